/*
 * onReceive acts only on the SDK's message-received action and ignores every other action. For
 * that action it copies the extras' title, message and extra strings into a new PushMessage and
 * sends it as the signal's object value.
 */
package com.belmevia.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.tp.tiptimes.common.Signal;
import com.tp.tiptimes.common.SignalManager;
import com.belmevia.model.PushMessage;

/**
 * Turns the push SDK's custom message into a PUSH_LISTENER signal for BaseController.
 */
public class PushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Bundle bundle = intent.getExtras();
            PushMessage pushMessage = new PushMessage();
            // A broadcast without extras still sends a signal, carrying a PushMessage whose three
            // fields are all null.
            if (bundle != null) {
                pushMessage.setTitle(bundle.getString(JPushInterface.EXTRA_TITLE));
                pushMessage.setMessage(bundle.getString(JPushInterface.EXTRA_MESSAGE));
                pushMessage.setExtra(bundle.getString(JPushInterface.EXTRA_EXTRA));
            }
            SignalManager.sendSignal(new Signal.Bulider().setTarget(BaseController.PUSH_LISTENER).setObjectValue(pushMessage).Build());
        }
    }
}

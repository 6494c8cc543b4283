/*
 * Activity base that builds a shared toolbar and reacts to push signals. A listener registered in
 * init stores the latest PushMessage delivered on the PUSH_LISTENER signal. onResume then reads
 * its extra JSON, and when type is 1 it starts an update check. The toolbar setters depend on
 * setToolBar having looked up the views first. Subclasses that override init must call super, or
 * the listener is never registered.
 */
package com.belmevia.common;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.tp.tiptimes.annotation.S;
import com.tp.tiptimes.common.Signal;
import com.tp.tiptimes.common.SignalListener;
import com.tp.tiptimes.common.SignalManager;
import com.tp.tiptimes.controller.AController;
import com.tp.tiptimes.util.L;
import com.belmevia.R;
import com.belmevia.model.PushMessage;
import com.belmevia.widget.ActionItem;
import com.belmevia.widget.QuickAction;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseController extends AController {
    public static final String PUSH_LISTENER = "pushListener";
    /**
     * Toolbar views stay null until setToolBar runs; setToolLeftButton, setToolTitleButton and
     * setToolRightButton dereference them directly.
     */
    LinearLayout toolbar, toolTitle;
    ImageView toolLeftBtn, toolRightBtn;
    TextView toolTv;
    ImageView toolImg;

    /**
     * Written by JPushListener and consumed once in onResume, which lets the signal arrive at any
     * time and be acted on when the screen is next visible.
     */
    PushMessage pushMessage = null;

    @Override
    public void beforeInitView() {

    }

    @Override
    public boolean handleSignal(Signal signal) {

        return false;
    }

    /**
     * @param title set title
     */
    public void setToolBar(String title) {
        // The layout must contain all six toolbar ids, or the casts or the setText call will fail.
        toolbar = (LinearLayout) findViewById(R.id.ui_toolbar);
        toolLeftBtn = (ImageView) findViewById(R.id.ui_toolbar_leftbtn);
        toolRightBtn = (ImageView) findViewById(R.id.ui_toolbar_rightbtn);
        toolTitle = (LinearLayout) findViewById(R.id.ui_toolbar_title);
        toolTv = (TextView) findViewById(R.id.ui_toolbar_tv);
        toolImg = (ImageView) findViewById(R.id.ui_toolbar_img);
        toolTv.setText(title);
        toolImg.setVisibility(View.GONE);
    }

    /**
     * set left button is visible
     */
    public void setToolLeftButton() {
        toolLeftBtn.setVisibility(View.VISIBLE);
        toolLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popController();
            }
        });
    }


    /**
     * @param items QuickAction items
     *              quickAction
     */
    public void setToolTitleButton(final List<ActionItem> items) {
        // Shows the title image, marking the title as tappable; each tap builds a new QuickAction
        // from the same items list.
        toolImg.setVisibility(View.VISIBLE);
        toolTitle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                QuickAction quickAction = new QuickAction(BaseController.this, items);
                quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
                    @Override
                    public void onItemClick(QuickAction source, int pos) {
                        L.e(L.TAG, "pos " + pos);
                    }
                });
                quickAction.show(v);
            }
        });
    }


    /**
     * set right button is visible
     */
    public void setToolRightButton() {
        toolRightBtn.setVisibility(View.VISIBLE);
        toolRightBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Registers the same listener instance that onDestroy removes, so the pair must use this
        // field.
        SignalManager.addSignalListener(jPushListener);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        SignalManager.removeSignalListener(jPushListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // JPush pause and resume calls are paired with the activity lifecycle.
        JPushInterface.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);

        // A message with a null extra is still cleared below without any action.
        if (pushMessage != null) {
            if (pushMessage.getExtra() != null) {
                String jsonStr = pushMessage.getExtra();
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    // A missing or non-integer type throws JSONException, which is printed; the
                    // message is still cleared.
                    int type = jsonObject.getInt("type");
                    if (type == 1) {//app 版本更新
                        CheckUpdate checkUpdate = new CheckUpdate(BaseController.this);
                        checkUpdate.check();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // Clearing prevents the same push from re-running the check on every later resume.
            pushMessage = null;
        }


    }

    /**
     * Held in a field so registration and removal refer to one object.
     */
    private SignalListener jPushListener = new JPushListener();

    private class JPushListener implements SignalListener {


        @S(name = PUSH_LISTENER)
        @Override
        public boolean handleSignal(Signal signal) {
            L.e(L.TAG, "JPUSH  Signal");
            PushMessage pushMessage = (PushMessage) signal.objectValue;
            BaseController.this.pushMessage = pushMessage;
            // Returns true, marking the signal as handled.
            return true;
        }
    }
}

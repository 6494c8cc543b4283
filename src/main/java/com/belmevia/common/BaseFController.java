/*
 * Fragment controller base whose lifecycle hooks do nothing and whose signal handler reports every
 * signal as unhandled.
 */
package com.belmevia.common;

import android.os.Bundle;

import com.tp.tiptimes.common.Signal;
import com.tp.tiptimes.controller.FController;

public abstract class BaseFController extends FController {
    @Override
    public boolean handleSignal(Signal signal) {
        return false;
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void init(Bundle savedInstanceState) {

    }
}

/*
 * Shows a splash screen, makes sure a base configuration string is stored in Preference, and then
 * leaves for MainController after a delay. On start, init either fetches the configuration through
 * the inherited request machinery or goes straight to startPush when a non-empty value is already
 * stored. A successful fetch stores the response and also calls startPush. startPush posts one
 * delayed message to mHandler, and mHandler pushes MainController and pops this controller.
 * onDestroy drops any pending message so navigation cannot fire after teardown.
 */
package com.belmevia.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.tp.tiptimes.annotation.C;
import com.tp.tiptimes.common.ActionBundle;
import com.tp.tiptimes.common.Preference;
import com.tp.tiptimes.common.Signal;
import com.belmevia.R;
import com.belmevia.common.ActionController;
import com.belmevia.common.Constants;

@C(Layout = R.layout.c_splash)
public class SplashController extends ActionController {
    /**
     * Delay in milliseconds before navigating, as passed to sendEmptyMessageDelayed.
     */
    private static final int TIME = 1500;
    private static final int GO_HOME = 100;
    private static final int GO_GUIDE_PAGE = 200;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Both message codes end the same way: MainController is pushed and then this splash
            // is popped off the stack.
            switch (msg.what) {
                case GO_HOME:
                    pushController(MainController.class);
                    popController();

                    break;
                case GO_GUIDE_PAGE:
                    // the guide page also leads to the main page
                    pushController(MainController.class);
                    popController();

                    break;
            }
        }
    };

    @Override
    public void setRequest() {
        // The response is read as a plain String (dataclass) and stored unparsed in handelResult.
        url = "http://www.api-host.example/api.php?_R=Modules&_M=JDI&_C=Person&_A=getConfig";
        dataclass = String.class;
        // Clearing first leaves "key" as the only request parameter, whatever the map held before.
        parameterMap.clear();
        parameterMap.put("key", "CAT_UN,COMPANY_CATEGORY,ZX_CATEGORY");
    }

    @Override
    public void handelResult(ActionBundle acitonBundle) {
        // On failure only a toast is shown and startPush is never called, so the splash stays on
        // screen.
        if (acitonBundle.isNomal) {
            Preference.set(Constants.BASE_CONFIG, (String) acitonBundle.data);
            startPush();
        } else {
            showBottomToast(acitonBundle.msg);
        }
    }

    @Override
    public boolean handleSignal(Signal signal) {
        return false;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // A null or empty stored value triggers a fetch. setRequest must run before doAction
        // because it fills url, dataclass and parameterMap.
        if (Preference.get(Constants.BASE_CONFIG) == null || Preference.get(Constants.BASE_CONFIG).equals("")) {
            setRequest();
            actionDeal.doAction();
        } else {
            startPush();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null token removes every pending GO_HOME or GO_GUIDE_PAGE message.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void startPush() {

        // A FIRST_IN that is null, empty or "1" selects GO_GUIDE_PAGE. Any other value, for
        // example "0", selects GO_HOME. Either message fires after TIME ms.
        if (Preference.get(Constants.FIRST_IN) == null || Preference.get(Constants.FIRST_IN).equals("") || Preference.get(Constants.FIRST_IN).equals("1")) {
            mHandler.sendEmptyMessageDelayed(GO_GUIDE_PAGE, TIME);
        } else {
            mHandler.sendEmptyMessageDelayed(GO_HOME, TIME);
        }

    }
}

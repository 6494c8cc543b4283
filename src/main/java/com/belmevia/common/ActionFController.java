/*
 * Fragment counterpart of ActionController. It keeps the same request fields and the same
 * actionDeal that hands results to handelResult. Here parameterMap is created in init rather than
 * beforeInitView, so it is null until init has run.
 */
package com.belmevia.common;

import android.os.Bundle;

import com.tp.tiptimes.common.ActionBundle;
import com.tp.tiptimes.common.ActionDeal;
import com.tp.tiptimes.common.DynamicDeal;
import com.tp.tiptimes.common.ParameterMap;
import com.tp.tiptimes.common.Signal;

public abstract class ActionFController extends BaseFController implements ActionRequest, ActionResult {


    public String url;
    public boolean isList = false;
    public ParameterMap parameterMap;
    public Class dataclass;
    public String dataname = "";

    /**
     * Builds a DynamicDeal from the current isList, dataclass and url each time doAction runs.
     */
    public ActionDeal actionDeal = new ActionDeal() {
        @Override
        public void doAction() {
            actionPerformed(this, new DynamicDeal(isList, dataclass, url), parameterMap);
        }

        @Override
        public void handleResult(ActionBundle acitonBundle) {
            handelResult(acitonBundle);
        }
    };

    @Override
    public void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        parameterMap = new ParameterMap();
    }

    @Override
    public boolean handleSignal(Signal signal) {
        return super.handleSignal(signal);
    }
}

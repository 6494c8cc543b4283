/*
 * Shows a paged list of received resume records, requested with doOrUnDo set to 0
 * (PendedListController sends 1), and opens ResumeController for a tapped row. A "pending" signal
 * whose booleanValue is true empties the list and reloads it from the start.
 */
package com.belmevia.ui;

import android.os.Bundle;
import android.view.View;

import com.tp.tiptimes.annotation.C;
import com.tp.tiptimes.annotation.S;
import com.tp.tiptimes.common.Signal;
import com.tp.tiptimes.common.SignalManager;
import com.tp.tiptimes.controller.Controller;
import com.tp.tiptimes.widget.swipe.adapters.BaseSwipeAdapter;
import com.tp.tiptimes.widget.xlistview.XListAdapter;
import com.belmevia.R;
import com.belmevia.common.ListFController;
import com.belmevia.model.Talent;

@C(Layout = R.layout.c_pend_list)
public class PendingListController extends ListFController {

    @Override
    public void setRequest() {
        url = "http://www.recruit-api.example/api.php?_R=Modules&_M=JDI&_C=Resume&_A=getReceiveRecord";
        dataclass = Talent.class;
        // dataname "pendinglist" separates this list from "pendedlist", even though both hit the
        // same getReceiveRecord endpoint.
        dataname = "pendinglist";
        parameterMap.clear();
        // The only request value that differs from PendedListController. Clearing the map first
        // keeps the request down to these three parameters.
        parameterMap.put("doOrUnDo", "0");
        parameterMap.put("page", "" + request_page_num);
        parameterMap.put("page_size", "" + PAGE_SIZE);
    }


    @S(name = "pending")
    @Override
    public boolean handleSignal(Signal signal) {
        // The list is cleared before startRefresh so the reload does not begin on top of old rows.
        // A false booleanValue is ignored, and true is returned anyway.
        if (signal.booleanValue) {
            dataList.clear();
            listview.startRefresh();
        }
        return true;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        initListView();
    }

    private void initListView() {
        // getActivity() is cast to Controller, so the host activity must be a Controller or this
        // line throws ClassCastException.
        adapter = new BaseSwipeAdapter((Controller) getActivity(), dataList, Talent.class, R.layout.item_talent, new String[]{"create_time", "resume_title", "r_title", "status_text"});
        listview.setAdapter(adapter);
        adapter.setDoSomeForView(new XListAdapter.DoSomeForView() {
            @Override
            public void doSome(final int position, View view, View convertview) {
                convertview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The signal carrying the tapped Talent is sent before ResumeController is
                        // pushed. This is the same "resume"/"pendResume" pair that
                        // PendedListController uses.
                        SignalManager.sendSignal(new Signal.Bulider().setTarget("resume").setAction("pendResume").setObjectValue(dataList.get(position)).Build());
                        pushController(ResumeController.class);
                    }
                });
            }
        });
    }
}

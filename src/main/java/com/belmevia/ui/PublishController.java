/*
 * Lists jobs page by page from the Recruitment lists endpoint with queryType 1, under a toolbar
 * titled in init, and opens JobController for a tapped row. Unlike the swipe lists beside it, rows
 * here use a plain XListAdapter with no swipe actions.
 */
package com.belmevia.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tp.tiptimes.annotation.C;
import com.tp.tiptimes.widget.xlistview.XListAdapter;
import com.belmevia.R;
import com.belmevia.common.ListController;
import com.belmevia.model.Job;

@C(Layout = R.layout.c_collection)
public class PublishController extends ListController {

    private ImageView IB_toolbar_leftbtn;
    private TextView IB_toolbar_tv;  //标题

    @Override
    public void setRequest() {
        url = "http://www.recruit-api.example/api.php?_R=Modules&_M=JDI&_C=Recruitment&_A=lists";
        dataclass = Job.class;
        dataname="publish";
        // Cleared each time so only queryType and the current page values are sent, with page
        // taken from request_page_num.
        parameterMap.clear();
        parameterMap.put("queryType", "1");
        parameterMap.put("page", "" + request_page_num);
        parameterMap.put("page_size", "" + PAGE_SIZE);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        IB_toolbar_tv.setText("我的发布");
        IB_toolbar_leftbtn.setVisibility(View.VISIBLE);
        IB_toolbar_leftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popController();
            }
        });
        initListView();
    }

    private void initListView() {
        // The four Job field names are given to the adapter for each item_job row.
        adapter = new XListAdapter(this, dataList, Job.class, R.layout.item_job, new String[]{"com_logo", "create_time", "com_name", "title"});
        listview.setAdapter(adapter);
        adapter.setDoSomeForView(new XListAdapter.DoSomeForView() {
            @Override
            public void doSome(final int position, View view, View convertview) {
                convertview.findViewById(R.id.item_container).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tapped Job goes out on the "jobdetail" signal before JobController
                        // is pushed. position is the final index captured when the row was bound.
                        sendSignal("jobdetail", dataList.get(position));
                        pushController(JobController.class);
                    }
                });
            }
        });
    }
}

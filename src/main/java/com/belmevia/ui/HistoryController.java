/*
 * Lists the user's resume submission records. A "historylist" signal with a true value empties the
 * list and starts a refresh at once. Tapping a row sends a "historyJob" signal to "jobdetail" that
 * carries the record as its object and its topic id as its int, then pushes JobController.
 */
package com.belmevia.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tp.tiptimes.annotation.C;
import com.tp.tiptimes.annotation.S;
import com.tp.tiptimes.common.Signal;
import com.tp.tiptimes.common.SignalManager;
import com.tp.tiptimes.widget.xlistview.XListAdapter;
import com.belmevia.R;
import com.belmevia.common.ListController;
import com.belmevia.model.ResumeRecord;

@C(Layout = R.layout.c_history)
public class HistoryController extends ListController{
	private TextView IB_toolbar_tv;
	private ImageView IB_toolbar_leftbtn;

	private Signal signal;
	
	@Override
	public void setRequest() {
		url = "http://www.jobsite.example/api.php?_R=Modules&_M=JDI&_C=Resume&_A=getResumeRecord";
		dataclass = ResumeRecord.class;
		// The records request sends no parameters, not even page or page_size.
		parameterMap.clear();
	}
	
	@Override
	@S(name="historylist")
	public boolean handleSignal(Signal signal) {
		// Emptying dataList first drops the old rows before the refresh reloads them.
		if(signal.booleanValue){
			dataList.clear();
			listview.startRefresh();
		}
		return true;
	}

	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		IB_toolbar_tv.setText("投递记录");
		IB_toolbar_leftbtn.setVisibility(View.VISIBLE);
		IB_toolbar_leftbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popController();
			}
		});
		
		initListView();
	}
	
	private void initListView(){
		adapter = new XListAdapter(this, dataList, ResumeRecord.class, R.layout.item_resume_record, new String[]{"r_title","c_title","resume_title","create_time","status_text"});
		listview.setAdapter(adapter);
		adapter.setDoSomeForView(new XListAdapter.DoSomeForView() {
			@Override
			public void doSome(final int position, View convertView, View subView) {
				subView.findViewById(R.id.item_container).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// The record is looked up at click time through the captured position.
						ResumeRecord rr = (ResumeRecord)dataList.get(position);
						SignalManager.sendSignal(new Signal.Bulider().setTarget("jobdetail")
								.setAction("historyJob")
								.setObjectValue(rr)
								.setIntValue(rr.getTopic_id())
								.Build());
						pushController(JobController.class);
					}
				});
			}
		});
	}
}

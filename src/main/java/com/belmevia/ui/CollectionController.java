/*
 * Lists the user's collected job postings and pages them through ListController with page and
 * page_size parameters. A "collectionlist" signal is stored, and init and onRestart consult it:
 * when its boolean is true, the list is emptied and a refresh starts. Tapping a row sends that job
 * to the "jobdetail" target and pushes JobController.
 */
package com.belmevia.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tp.tiptimes.annotation.C;
import com.tp.tiptimes.annotation.S;
import com.tp.tiptimes.common.Signal;
import com.tp.tiptimes.util.L;
import com.tp.tiptimes.widget.xlistview.XListAdapter;
import com.belmevia.R;
import com.belmevia.common.ListController;
import com.belmevia.model.Job;

@C(Layout = R.layout.c_collection)
public class CollectionController extends ListController{
	private TextView IB_toolbar_tv;
	private ImageView IB_toolbar_leftbtn;
	
	/**
	 * The last signal received; it is kept until replaced, so a true value makes every later
	 * onRestart refresh again.
	 */
	private Signal signal;
	
	/**
	 * Index of the last tapped row, only logged in onResume.
	 */
	private int pos = 0;
	
	@Override
	public void setRequest() {
		url = "http://www.jobsite.example/api.php?_R=Modules&_M=JDI&_C=Staff&_A=staffs";
		dataclass = Job.class;
		dataname = "collection";
		parameterMap.clear();
		// topic_table "recruitment" together with action "collect" selects the collected jobs, and
		// page follows request_page_num.
		parameterMap.put("topic_table", "recruitment");
		parameterMap.put("action", "collect");
		parameterMap.put("page", ""+request_page_num);
		parameterMap.put("page_size", ""+PAGE_SIZE);
	}
	
	@Override
	@S(name="collectionlist")
	public boolean handleSignal(Signal signal) {
		// Only stores the signal; the refresh it asks for happens in init or onRestart.
		this.signal = signal;
		return true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		L.e("position    ", ""+pos);
		
	}

	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		
		if(signal !=  null && signal.booleanValue){
			dataList.clear();
			listview.startRefresh();
		}
		
		IB_toolbar_tv.setText("我的收藏");
		IB_toolbar_leftbtn.setVisibility(View.VISIBLE);
		IB_toolbar_leftbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popController();
			}
		});
		initListView();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		if(signal !=  null && signal.booleanValue){
			dataList.clear();
			listview.startRefresh();
		}
	}

	private void initListView(){
		// The string array names the Job fields handed to the adapter together with the item_job
		// layout.
		adapter = new XListAdapter(this, dataList, Job.class, R.layout.item_job, new String[]{"com_logo","create_time","com_name","title"});
		listview.setAdapter(adapter);
		adapter.setDoSomeForView(new XListAdapter.DoSomeForView() {
			@Override
			public void doSome(final int position, View convertView,View subView) {
				subView.findViewById(R.id.item_container).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// position is the final copy captured when this row view was bound, so it
						// indexes dataList as the list stood at binding time.
						pos = position;
						sendSignal("jobdetail",dataList.get(position));
						pushController(JobController.class);
					}
				});
			}
		});
	}
}

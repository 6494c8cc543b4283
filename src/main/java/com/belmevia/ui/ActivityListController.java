/*
 * Lists jobs for one category picked from a popup in the toolbar. The categories come from the
 * Application. Picking one resets the page to 1, rebuilds the request and runs it through
 * actionDeal. handelResult then replaces the whole list. Pull-to-refresh and load-more go through
 * ListFController's listener instead. Tapping a row sends that job by signal to "jobdetail" and
 * pushes JobController.
 */
package com.belmevia.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tp.tiptimes.annotation.C;
import com.tp.tiptimes.common.ActionBundle;
import com.tp.tiptimes.common.Signal;
import com.tp.tiptimes.common.SignalManager;
import com.tp.tiptimes.controller.Controller;
import com.tp.tiptimes.widget.xlistview.XListAdapter;
import com.belmevia.Application;
import com.belmevia.R;
import com.belmevia.common.ListFController;
import com.belmevia.model.Job;
import com.belmevia.model.Ns;
import com.belmevia.widget.ActionItem;
import com.belmevia.widget.QuickAction;

import java.util.ArrayList;
import java.util.List;

@C(Layout = R.layout.c_activity_list)
public class ActivityListController extends ListFController{
	
	private List<Ns> categoryList;
	private QuickAction quickAction;
	private int position = 0;
	private ImageView  IB_toolbar_img;
	private LinearLayout IB_toolbar_title;
	private TextView  IB_toolbar_tv;
	private List<ActionItem> items = new ArrayList<ActionItem>();
	

	@Override
	public void init(Bundle savedInstanceState) {
		// Categories must be loaded before super.init, because super.init calls setRequest, which
		// reads categoryList to pick category_id.
		if(Application.getApplication().getActivityCategory() != null){
			categoryList = Application.getApplication().getActivityCategory();
			initToolBar();
		}
		super.init(savedInstanceState);
		// initListView comes after super.init, since it needs the dataList taken from the cache
		// and the listview found there.
		initListView();
	}
	
	
	private void initToolBar(){
		items.clear();
		IB_toolbar_img.setVisibility(View.VISIBLE);
		// position starts at 0, so the toolbar first shows the first category. This assumes the
		// category list is not empty.
		IB_toolbar_tv.setText(categoryList.get(position).getName());
		for(int i = 0; i < categoryList.size();i++){
			ActionItem item = new ActionItem(categoryList.get(i).getName(),null);
			items.add(item);
		}
		quickAction = new QuickAction(getActivity(),items);
	    IB_toolbar_title.setOnClickListener(new TitleOnClickListenner());
	}
	
	
	private class TitleOnClickListenner implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// The arrow stays selected while the popup is open, and the dismiss listener clears
			// it. Both listeners are set again on each click.
			IB_toolbar_img.setSelected(true);
			quickAction.setOnActionItemClickListener(new TitleItemOnClickListenner());
			quickAction.setOnDismissListener(new QuickAction.OnDismissListener() {
				
				@Override
				public void onDismiss() {
					   IB_toolbar_img.setSelected(false);
				}
			});
			quickAction.show(v);
		}
		
	}
	
	private class TitleItemOnClickListenner implements QuickAction.OnActionItemClickListener {

		@Override
		public void onItemClick(QuickAction source, int pos){
			// The chosen index is kept in position, which setRequest uses to look up category_id.
			position = pos;
			IB_toolbar_tv.setText(items.get(pos).getTitle());
			IB_toolbar_img.setSelected(false);
			// a new category starts again from the first page
			request_page_num = 1;
			setRequest();
			showWaitDialog("请稍等...", false);
			actionDeal.doAction();
		}
		
	}
	
	
	
	private void initListView(){
		adapter = new XListAdapter((Controller) getActivity(), dataList,
				Job.class,R.layout.item_job,new String[]{"com_logo","create_time","com_name","title"});
		listview.setAdapter(adapter);
		adapter.setDoSomeForView(new ListViewActionListenner());
	}
	
	private class ListViewActionListenner implements XListAdapter.DoSomeForView{

		@Override
		public void doSome(final int position, View view, View viewitem) {
			viewitem.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The signal's action is dataname, "activitylist", and its payload is the Job
					// at this row. It is sent before JobController is pushed.
					SignalManager.sendSignal(new Signal.Bulider().setTarget("jobdetail").setAction(dataname).setObjectValue(dataList.get(position)).Build());
					pushController(JobController.class);
				}
			});
			
		}
		
	}
	
	
	
	@Override
	@SuppressWarnings("unchecked")
	public void setRequest() {
		url = "http://www.recruit.example/api.php?_R=Modules&_M=JDI&_C=Recruitment&_A=lists";
		dataclass = Job.class;
		isList = true;
		dataname = "activitylist";
		parameterMap.clear();
		// Without loaded categories, a fixed category id is sent instead.
		if(categoryList != null){
		  parameterMap.put("category_id", categoryList.get(position).getId() + "");
		}else{
		  parameterMap.put("category_id", "9");
		}
		// page comes from request_page_num, which the list listener or the category picker set
		// before calling setRequest.
		parameterMap.put("page", request_page_num + "");
		parameterMap.put("page_size", PAGE_SIZE + "");
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handelResult(ActionBundle acitonBundle) {
		// This path serves the category switch, so a successful result replaces the rows rather
		// than appending them. The wait dialog is hidden on both outcomes.
		if(acitonBundle.isNomal){
			dataList.clear();
			dataList.addAll((List) acitonBundle.data);
			adapter.notifyDataSetChanged();
		}else{
		   showBottomToast(acitonBundle.msg);
		}
		hideWaitDialog();
	}

	
}

/*
 * Job list fragment with a title menu of six filters, a keyword search box and a slide-down filter
 * panel. Choosing a title item or pressing search sets the state, resets to page 1, rebuilds the
 * parameters with setRequest, shows a wait dialog and calls actionDeal. handelResult then replaces
 * the list contents and hides the dialog. The showFilter flag tracks the panel and disables the
 * title menu while it is open. Tapping a row sends the job to "jobdetail", with dataname as the
 * action, then pushes JobController.
 */
package com.belmevia.ui;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tp.tiptimes.annotation.C;
import com.tp.tiptimes.common.ActionBundle;
import com.tp.tiptimes.common.Preference;
import com.tp.tiptimes.common.Signal;
import com.tp.tiptimes.common.SignalManager;
import com.tp.tiptimes.controller.Controller;
import com.tp.tiptimes.util.L;
import com.tp.tiptimes.widget.xlistview.XListAdapter;
import com.belmevia.R;
import com.belmevia.common.Constants;
import com.belmevia.common.ListFController;
import com.belmevia.model.Job;
import com.belmevia.widget.ActionItem;
import com.belmevia.widget.QuickAction;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@C(Layout = R.layout.c_job_list)
public class JobListController extends ListFController{
	private LinearLayout IB_toolbar_title;
	private ImageView IB_toolbar_rightbtn;
	private ImageView IB_toolbar_img;
	private TextView IB_toolbar_tv;
	private EditText IB_search_et;
	private ImageView IB_search_btn;
	
	private RelativeLayout IB_filter;
	private View IB_blur;
	
	private QuickAction quickAction;
	
	private Job currentItem;
	
	/**
	 * ActionItems built from the filters array, so an item's index equals the position that
	 * setRequest maps.
	 */
	private List<ActionItem> items = new ArrayList<ActionItem>();

	/**
	 * Index of the chosen title filter; 0 adds neither order nor category.
	 */
	private int position = 0;
	
	/**
	 * True while the filter panel is shown; the right button uses it to choose between opening and
	 * closing.
	 */
	private boolean showFilter = false;
	
	@Override
	public void setRequest() {
		url = "http://www.jobsite.example/api.php?_R=Modules&_M=JDI&_C=Recruitment&_A=lists";
		dataclass = Job.class;
		dataname = "joblist";
		isList = true;
		parameterMap.clear();
		// map the selected title filter to sort order or category
		if(position != 0){
			// Indexes follow the filters array in initToolBar: 1 and 2 send an order value, 3 to 5
			// a category value; for example, the fourth title (index 3) sends category=2.
			switch (position) {
			case 1:
				parameterMap.put("order", "1");
				break;
			case 2:
				parameterMap.put("order", "2");
				break;
			case 3:
				parameterMap.put("category", "2");
				break;
			case 4:
				parameterMap.put("category", "0");
				break;
			case 5:
				parameterMap.put("category", "1");
				break;
			}
		}
		// The search text is added only when it is non-empty, and it can combine with the filter
		// parameters.
		if(IB_search_et.getText() != null && !IB_search_et.getText().toString().equals("")){
			parameterMap.put("search", IB_search_et.getText().toString());
		}
		
		parameterMap.put("page", ""+request_page_num);
		parameterMap.put("page_size", ""+PAGE_SIZE);
	}
	
	@Override
	public void handelResult(ActionBundle acitonBundle) {
		if(acitonBundle.isNomal){
			// Results replace the list rather than append to it, and a failed result empties the
			// list too, so rows from an earlier filter never remain.
			dataList.clear();
			dataList.addAll((List<Job>)acitonBundle.data);
			adapter.notifyDataSetChanged();
		}else{
			dataList.clear();
			adapter.notifyDataSetChanged();
			showBottomToast(acitonBundle.msg);
		}
		// The wait dialog is hidden in both branches.
		hideWaitDialog();
	}
	

	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		
		// The activity category from the base config is only logged, and a JSONException is only
		// printed.
		try {
			JSONObject jo = new JSONObject(Preference.get(Constants.BASE_CONFIG));
			L.e(L.TAG, jo.getString(Constants.ACTIVITY_CATEGORY));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		initToolBar();
		initListView();
	}
	
	private void initToolBar(){
		// Clearing first keeps a repeated init from adding the six items twice.
		items.clear();
		String[] filters = new String[]{"全部","最新","最热","机关企事业单位","国有企业","非公企业"};
		IB_toolbar_img.setVisibility(View.VISIBLE);
		// The title shows the label for the current position, which is "全部" on first load.
		IB_toolbar_tv.setText(filters[position]);
		for(int i =0 ; i < filters.length; i++){
			ActionItem item = new ActionItem(filters[i], null);
			items.add(item);
		}

		IB_toolbar_title.setOnClickListener(new TitleOnClickListenner());
		
		IB_toolbar_rightbtn.setVisibility(View.VISIBLE);
		IB_toolbar_rightbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each press toggles the panel according to showFilter.
				if(showFilter){
					hiddenFilter();
				}else{
					showFilter();
				}
			}
		});
		
		IB_search_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// a new search starts again from the first page
				request_page_num = 1;
				setRequest();
				hiddenFilter();
				showWaitDialog("正在查询...",false);
				actionDeal.doAction();
			}
		});
		
		// Giving the overlay a click listener makes it clickable, so taps on it are consumed
		// instead of reaching the views beneath; the handler itself only logs.
		IB_blur.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				L.e(L.TAG, "");
			}
		});
	}
	
	private void showFilter(){
		IB_blur.setVisibility(View.VISIBLE);
		IB_filter.setVisibility(View.VISIBLE);
		// The panel slides 200 px down into place over 500 ms.
		Animation animation = new TranslateAnimation(0, 0, -200, 0);
		animation.setDuration(500);
		IB_filter.startAnimation(animation);
		showFilter = true;
		IB_toolbar_title.setEnabled(false);
	}
	
	private void hiddenFilter(){
		IB_blur.setVisibility(View.GONE);
		
		// This reverses the slide. The overlay goes at once, but the panel becomes INVISIBLE only
		// when the animation ends, so it stays visible while it moves; the flag and the title menu
		// reset immediately.
		Animation animation = new TranslateAnimation(0, 0, 0, -200);
		animation.setDuration(500);
		animation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				IB_filter.setVisibility(View.INVISIBLE);
			}
		});
		IB_filter.startAnimation(animation);
		showFilter = false;
		IB_toolbar_title.setEnabled(true);
	}
	
	private class TitleOnClickListenner implements View.OnClickListener{
		@Override
		public void onClick(View view) {
			IB_toolbar_img.setSelected(true);
			// A new popup is built on each click over the shared items list, and dismissing it
			// clears the arrow's selected state.
			quickAction = new QuickAction(getActivity(), items);
			quickAction.setOnActionItemClickListener(new TitleItemOnClickListenner());
			quickAction.setOnDismissListener(new QuickAction.OnDismissListener() {
				@Override
				public void onDismiss() {
					IB_toolbar_img.setSelected(false);
				}
			});
			quickAction.show(view);
		}
	}
	
	private class TitleItemOnClickListenner implements QuickAction.OnActionItemClickListener{
		@Override
		public void onItemClick(QuickAction source, int pos) {
			position = pos;
			// Clearing the search box keeps an old keyword from narrowing the newly chosen filter.
			IB_search_et.setText("");
			IB_toolbar_tv.setText(items.get(pos).getTitle());
			IB_toolbar_img.setSelected(false);
			// a new category starts again from the first page
			request_page_num = 1;
			setRequest();
			showWaitDialog("请稍后...",false);
			actionDeal.doAction();
		}
	}
	
	private void initListView(){
		// The host activity is cast to Controller to supply the adapter with its controller.
		adapter = new XListAdapter((Controller)getActivity(), dataList, Job.class, R.layout.item_job, new String[]{"com_logo","create_time","com_name","title"});
		listview.setAdapter(adapter);
		adapter.setDoSomeForView(new ListViewActionListenner());
	}
	
	private class ListViewActionListenner implements XListAdapter.DoSomeForView{

		@Override
		public void doSome(final int position, View convertView,View subView) {
			subView.findViewById(R.id.item_container).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// dataname ("joblist") goes out as the action, alongside the tapped Job as the
					// object value.
					SignalManager.sendSignal(new Signal.Bulider().setTarget("jobdetail").setAction(dataname).setObjectValue(dataList.get(position)).Build());
					pushController(JobController.class);
				}
			});
		}
	}
}

/*
 * Base controller for paged list screens. init calls setRequest, takes the list cached under the
 * data class name plus dataname, and wires the XListView to a listener. If the list is empty, it
 * also starts a refresh. The listener's onRefresh asks for page 1, and onLoadMore works out the
 * next page from the list size. Its handleResult then replaces or appends the rows and notifies
 * the adapter. Subclasses fill url, dataclass, dataname and parameterMap in setRequest, and must
 * assign adapter before a result arrives.
 */
package com.belmevia.common;

import android.os.Bundle;

import com.tp.tiptimes.common.ActionBundle;
import com.tp.tiptimes.common.CacheManager;
import com.tp.tiptimes.common.DynamicDeal;
import com.tp.tiptimes.util.L;
import com.tp.tiptimes.widget.xlistview.EmptyTipView;
import com.tp.tiptimes.widget.xlistview.XListAdapter;
import com.tp.tiptimes.widget.xlistview.XListView;
import com.tp.tiptimes.widget.xlistview.XListViewDeal;
import com.belmevia.R;

import java.util.ArrayList;
import java.util.List;

public abstract class ListFController extends ActionFController{
	
	public XListView listview;
	public XListAdapter adapter;
	public EmptyTipView tipview;
	public List dataList;
	
	public int current_page_num = 1;
	public int request_page_num = 1;
	public int PAGE_SIZE = 10;
	
	
	@Override
	public void handelResult(ActionBundle acitonBundle) {
		
	}
	
	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		// setRequest runs first because it sets dataclass and dataname, which getCacheData needs
		// to build the cache key.
		setRequest();
		L.e(L.TAG, "DATA NAME " + dataname);
	    dataList = getCacheData();
	    tipview = (EmptyTipView) findViewById(R.id.tipview);
		listview = (XListView) findViewById(R.id.listview);
		listview.setDividerHeight(0);
		listview.setVerticalScrollBarEnabled(false);
		listview.setTipView(tipview);
		listview.setXListViewListener(xListViewDeal);
		// With no cached rows, the tip view is shown and a page-1 request starts at once through
		// the same listener used for pull-to-refresh.
		if(dataList == null || dataList.size() == 0){
			listview.mEmptyTipView.show(true);
			listview.mListViewListener.onRefresh();
		}
	}
	
	/**
	 * Returns the cached list for this data type, caching a new empty list if none exists.
	 * @return
	 */
	private List getCacheData(){
		List data;
	    // The key is the class name joined with dataname, so two screens that list the same class
	    // under different datanames keep separate lists.
	    if(CacheManager.getData(dataclass.getName() + dataname) != null){
			data = (List) CacheManager.getData(dataclass.getName() + dataname);
		}else{
			// This also assigns the dataList field, and init then assigns the returned value to it
			// again.
			dataList = new ArrayList();	
			CacheManager.putData(dataclass.getName() + dataname, dataList);
			data = dataList;
		}
		return data;
	}
	
	private XListViewDeal xListViewDeal = new XListViewDeal() {

		// This remembers whether the pending request was a refresh or a load-more, so handleResult
		// knows whether to replace or append.
		private boolean isRefresh;

		@Override
		public void onRefresh() {
			isRefresh = true;
			request_page_num = 1;
			setRequest();
			actionPerformed(this,new DynamicDeal(true,dataclass,url),parameterMap);
		}

		@Override
		public void onLoadMore() {
			isRefresh = false;
			// The next page comes from the row count. For example, 10 rows gives 10/10 = 1 with
			// remainder 0, so page 2. 15 rows gives remainder 5, so 1 + 2 = 3. 5 rows gives 5/10 =
			// 0, so page 2.
			if(dataList.size()/PAGE_SIZE > 0){
				if(dataList.size()%PAGE_SIZE > 0){
					request_page_num = dataList.size()/PAGE_SIZE + 2;
				}else{
					request_page_num = dataList.size()/PAGE_SIZE + 1;
				}
			}else{
				request_page_num = 2;
			}
			setRequest();
			actionPerformed(this,new DynamicDeal(true,dataclass,url),parameterMap);
		}

		@Override
		public void handleResult(ActionBundle acitonBundle) {
			// stop is called before the success check, so it runs on both success and failure.
			listview.stop();

			if (acitonBundle.isNomal) {
				if (!isRefresh) {
					List list = (List) acitonBundle.data;
					dataList.addAll(list);
					current_page_num ++;
				} else {
					dataList.clear();
					dataList.addAll((List)acitonBundle.data);
					current_page_num = 1;
				}
				adapter.notifyDataSetChanged();
			} else {
				// On failure, the tip view is shown only when there are no rows to display, and
				// the message is always toasted.
				if (dataList == null || dataList.size() == 0) {
				   tipview.show(false);
				} 
				showBottomToast(acitonBundle.msg);
			}
		}

	};
}

/*
 * Base callback for list loading: subclasses supply load-more and refresh, while doAction does
 * nothing.
 */
package com.tp.tiptimes.widget.xlistview;

import com.tp.tiptimes.common.ActionDeal;

/**
 * 提供加载更多与刷新回调
 */
public abstract class XListViewDeal<T> implements ActionDeal<T> {

	/**
	 * 执行加载更多操作
	 */
	public abstract void onLoadMore();

	/**
	 * 执行刷新
	 */
	public abstract void onRefresh();

	@Override
	public void doAction() {

	}

}

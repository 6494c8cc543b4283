/*
 * A ViewPager whose adapter serves a fixed list of views. Each page is the list element itself: it
 * is added to the pager when the page is created and removed when the page is destroyed, so a view
 * comes back as the same object.
 */
package com.tp.tiptimes.widget.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Shows the given views as pages that swipe.
 */
public class BannerView extends ViewPager {

	public BannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViews(final List<View> views) {
		setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Identity works here because instantiateItem returns the view itself as the page
				// key.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(views.get(position));
				return views.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}
}

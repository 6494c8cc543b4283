/*
 * Builds a screen with a toolbar title, a back button that pops this controller, and a two-page
 * pager. The pager shows PendingListController and PendedListController as fragments, with tabs
 * driven by a SmartTabLayout. init runs initToolbar and then initViewPager after super.init.
 */
package com.belmevia.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tp.tiptimes.annotation.C;
import com.tp.tiptimes.widget.smarttablayout.SmartTabLayout;
import com.tp.tiptimes.widget.smarttablayout.utils.v4.FragmentPagerItem;
import com.tp.tiptimes.widget.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.tp.tiptimes.widget.smarttablayout.utils.v4.FragmentPagerItems;
import com.belmevia.R;
import com.belmevia.common.BaseController;

@C(Layout = R.layout.c_talent)
public class TalentController extends BaseController {
    /**
     * The IB_ view fields are never assigned in this class, yet init uses them, so they must
     * already be set when init runs.
     */
    private ImageView IB_toolbar_leftbtn;
    private TextView IB_toolbar_tv;

    private ViewPager IB_viewpager;
    private ViewGroup IB_tab;

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        initToolbar();
        initViewPager();
    }

    private void initToolbar() {
        IB_toolbar_tv.setText("人才管理");
        IB_toolbar_leftbtn.setVisibility(View.VISIBLE);
        IB_toolbar_leftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popController();
            }
        });
    }


    private void initViewPager() {
        // attachToRoot is false, so the indicator is added to IB_tab by the explicit addView call
        // below.
        View indicator = LayoutInflater.from(this).inflate(R.layout.library_viewpager_indicator, IB_tab, false);
        IB_tab.addView(indicator);
        // The lookup runs after the indicator is attached to IB_tab.
        SmartTabLayout viewPagerTab = (SmartTabLayout) findViewById(R.id.viewpagertab);
        FragmentPagerItems pages = new FragmentPagerItems(this);
        // Array order sets page order: index 0 is the first tab (pending list) and index 1 is the
        // second.
        String[] titles = {"待处理", "已处理"};
        pages.add(FragmentPagerItem.of(titles[0], PendingListController.class));
        pages.add(FragmentPagerItem.of(titles[1],PendedListController.class));

        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);
        IB_viewpager.setAdapter(adapter);
        // Runs after setAdapter, so the tab strip can take its tab titles from the adapter that is
        // already set.
        viewPagerTab.setViewPager(IB_viewpager);
    }
}

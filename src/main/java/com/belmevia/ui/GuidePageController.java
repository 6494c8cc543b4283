/*
 * First-run guide made of two full-size image pages in a banner. Tapping the second page writes
 * "0" to the FIRST_IN preference, opens MainController and closes the guide. It takes no signals,
 * so handleSignal returns false.
 */
package com.belmevia.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tp.tiptimes.annotation.C;
import com.tp.tiptimes.common.Preference;
import com.tp.tiptimes.common.Signal;
import com.tp.tiptimes.widget.banner.BannerView;
import com.belmevia.R;
import com.belmevia.common.BaseController;
import com.belmevia.common.Constants;

import java.util.ArrayList;
import java.util.List;

@C(Layout = R.layout.c_guide_page)
public class GuidePageController extends BaseController{

	private BannerView IB_banner;

	@Override
	public boolean handleSignal(Signal signal) {
		return false;
	}

	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		// Both pages share this one layout params object, which fills the parent in both
		// directions.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		List<View> views = new ArrayList<View>();
		ImageView iv1 = new ImageView(this);
		iv1.setLayoutParams(lp);
		iv1.setImageDrawable(getResources().getDrawable(R.drawable.no_head));
		views.add(iv1);
		ImageView iv2 = new ImageView(this);
		iv2.setLayoutParams(lp);
		iv2.setImageDrawable(getResources().getDrawable(R.drawable.no_head));
		// tapping the last page marks the guide as seen and opens the main screen
		iv2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Pushing the main screen before popping leaves MainController showing with the
				// guide removed, and the stored "0" marks the guide as seen.
				Preference.set(Constants.FIRST_IN, "0");
				pushController(MainController.class);
				popController();
			}
		});
		views.add(iv2);
		IB_banner.setViews(views);
	}
	
}

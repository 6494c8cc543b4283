/*
 * Declares the contract for screen controllers: handling actions with parameters, finding views,
 * initialising from saved state, a pre-view hook, and receiving signals.
 */
package com.tp.tiptimes.controller;

import android.os.Bundle;
import android.view.View;

import com.tp.tiptimes.common.ActionDeal;
import com.tp.tiptimes.common.ParameterMap;
import com.tp.tiptimes.common.SignalListener;

public interface Controller extends SignalListener {
	public void actionPerformed(ActionDeal actionDeal, ParameterMap parameterMap);
	public View findViewById(int view_id);
	public void init(Bundle savedInstanceState);
	public void beforeInitView();
}

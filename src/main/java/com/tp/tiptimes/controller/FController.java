/*
 * A base fragment that builds its view from a layout chosen by a per-instance DynamicCode helper
 * and sends user actions through that helper. onCreate creates the helper and registers for
 * signals. onCreateView then inflates, binds and calls init, and onDestroy releases thread-pool
 * work and the signal registration. Subclasses also get navigation that can redirect to login,
 * toasts, a wait dialog, and overloads for sending signals.
 */
package com.tp.tiptimes.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.tp.tiptimes.common.ActionDeal;
import com.tp.tiptimes.common.DataParser;
import com.tp.tiptimes.common.DynamicCode;
import com.tp.tiptimes.common.DynamicDeal;
import com.tp.tiptimes.common.JDIParamParser;
import com.tp.tiptimes.common.ParamParser;
import com.tp.tiptimes.common.ParameterMap;
import com.tp.tiptimes.common.Signal;
import com.tp.tiptimes.common.SignalManager;
import com.tp.tiptimes.common.ThreadPoolManager;
import com.tp.tiptimes.widget.dialog.SimpleHUD;
import com.belmevia.Application;
import com.belmevia.ui.BasicInfoController;
import com.belmevia.ui.CollectionController;
import com.belmevia.ui.HistoryController;
import com.belmevia.ui.LoginController;
import com.belmevia.ui.MessageListController;
import com.belmevia.ui.ResumeController;

public abstract class FController extends Fragment implements Controller {
	/**
	 * Created in onCreate. The fragment lifecycle runs onCreate before onCreateView, so it exists
	 * by the time the layout id is read.
	 */
	private DynamicCode dynamicCode;
	/**
	 * Null until onCreateView runs, so findViewById works only after the view has been inflated.
	 */
	public  View mview;
	
    public View findViewById(int id){
    	return mview.findViewById(id);
    }
  
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// No parent is passed, so the root view is not attached here; the fragment returns it and
		// the framework adds it to the container.
		mview = inflater.inflate(dynamicCode.getLayoutId(), null);
		dynamicCode.bind();
		// Runs after bind so that subclass init code sees a fully inflated and bound view.
		init(savedInstanceState);
		return mview;
	}

	public String getModuleName(){
		return dynamicCode.getModuleName();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes the registrations made for this instance, pairing with the listener added in
		// onCreate.
		ThreadPoolManager.getInstance().controllerDestory(this);
		SignalManager.removeSignalListener(this);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dynamicCode = new DynamicCode(this);
		SignalManager.addSignalListener(this);
	}
	
	// These screens need a logged-in user; otherwise the login screen is opened instead.
	public final void pushController(Class<? extends Activity> ac){
		if(ac == BasicInfoController.class 
			||ac == ResumeController.class 
			||ac == CollectionController.class
			||ac == HistoryController.class
			||ac == MessageListController.class){
			// Without a login user the requested screen is never started; only the login screen
			// opens.
			if(Application.getApplication().getLoginUser() != null){
				Intent intent = new Intent(getActivity(), ac);
				startActivity(intent);
			}else{
				Intent intent = new Intent(getActivity(), LoginController.class);
				startActivity(intent);
			}
		}else{
			Intent intent = new Intent(getActivity(), ac);
			startActivity(intent);
		}
	}
	
	public final void popController(){
		getActivity().finish();
	}
	
	@Override
	public void actionPerformed(ActionDeal actionDeal,ParameterMap parameterMap) {
		// Each overload passes nulls for the deal handler or parser it does not take and, unless
		// one is given, a new JDIParamParser. Varargs strings are wrapped in a ParameterMap.
		dynamicCode.actionPerformed(actionDeal, null, null, new JDIParamParser(), parameterMap);
	}
	
	public void actionPerformed(ActionDeal actionDeal,String... args){
		dynamicCode.actionPerformed(actionDeal, null, null, new JDIParamParser(), new ParameterMap(args));
	}
	
	public void actionPerformed(ActionDeal actionDeal,DynamicDeal dynamicDeal,ParameterMap parameterMap) {
		dynamicCode.actionPerformed(actionDeal, dynamicDeal, null, new JDIParamParser(), parameterMap);
	}
	
	public void actionPerformed(ActionDeal actionDeal,DynamicDeal dynamicDeal,DataParser dataParser,ParamParser paramParser,String... arg) {
		dynamicCode.actionPerformed(actionDeal, dynamicDeal, dataParser, paramParser, new ParameterMap(arg));
	}
	
	public void showCentenrToast(String msg) {
		// A null message shows nothing instead of making a toast.
		if (msg != null) {
			Toast toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}
	
	public void showBottomToast(String msg) {
		if (msg != null) {
			Toast toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
			toast.show();
		}
	}
	
	protected void showWaitDialog(String msg, boolean lock) {
		SimpleHUD.showLoadingMessage(getActivity(), msg, lock);
	}

	protected void showDefaultWaitDialog(boolean cancle) {
		// Same as showWaitDialog but with an empty message; the flag goes in the same position as
		// lock.
		SimpleHUD.showLoadingMessage(getActivity(), "", cancle);
	}

	protected void hideWaitDialog() {
		SimpleHUD.dismiss();
	}
	
	public void sendSignal(String target,String action) {
		// With a String second argument, such as sendSignal("list", "refresh"), Java picks this
		// overload over the Object one and sets the action.
		SignalManager.sendSignal(new Signal.Bulider().setTarget(target).setAction(action).Build());
	}
	
	public void sendSignal(String target,boolean booelanValue) {
		SignalManager.sendSignal(new Signal.Bulider().setTarget(target).setBooleanValue(booelanValue).Build());
	}
	
	public void sendSignal(String target,Object object) {
		SignalManager.sendSignal(new Signal.Bulider().setTarget(target).setObjectValue(object).Build());
	}

}

/*
 * Base screen that wires the shared machinery into each activity. onCreate builds a DynamicCode
 * for the screen, sets its layout, binds it and registers for signals before the subclass's init
 * runs. onDestroy unregisters the screen and tells the thread pool to stop calling back into it.
 * Requests go through DynamicCode.actionPerformed, signals are built and sent through
 * SignalManager, and the toast and wait-dialog helpers wrap Toast and SimpleHUD.
 */
package com.tp.tiptimes.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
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

public abstract class AController extends FragmentActivity implements Controller {
	/**
	 * Created in onCreate, so getModuleName and every actionPerformed overload depend on onCreate
	 * having run first.
	 */
	private DynamicCode dynamicCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dynamicCode = new DynamicCode(this);
		// Runs before setContentView, so no views of this screen exist yet when it is called.
		beforeInitView();
		setContentView(dynamicCode.getLayoutId());
		dynamicCode.bind();
		// 注册后才收到留着的信号, 这时控件已绑定
		SignalManager.addSignalListener(this);
		init(savedInstanceState);
	}

	// Activity.findViewById is generic; this non-generic one implements Controller's.
	@Override
	public View findViewById(int id) {
		return super.findViewById(id);
	}

	public String getModuleName() {
		return dynamicCode.getModuleName();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops SignalManager from delivering to a destroyed screen; the pool
		// matches this screen's tasks by its identity hash.
		SignalManager.removeSignalListener(this);
		ThreadPoolManager.getInstance().controllerDestory(this);
	}

	// These screens need a logged-in user; otherwise the login screen is opened instead.
	public final void pushController(Class<? extends Activity> ac) {
		if (ac == BasicInfoController.class
				|| ac == ResumeController.class
				|| ac == CollectionController.class
				|| ac == HistoryController.class
				|| ac == MessageListController.class) {
			if (Application.getApplication().getLoginUser() != null) {
				startActivity(new Intent(this, ac));
			} else {
				startActivity(new Intent(this, LoginController.class));
			}
		} else {
			startActivity(new Intent(this, ac));
		}
	}

	public final void popController() {
		finish();
	}

	/**
	 * Every overload falls back to JDIParamParser when no param parser is given, and passes null
	 * for any dynamic deal or data parser it leaves out.
	 */
	@Override
	public void actionPerformed(ActionDeal actionDeal, ParameterMap parameterMap) {
		dynamicCode.actionPerformed(actionDeal, null, null, new JDIParamParser(), parameterMap);
	}

	public void actionPerformed(ActionDeal actionDeal, String... args) {
		dynamicCode.actionPerformed(actionDeal, null, null, new JDIParamParser(), new ParameterMap(args));
	}

	public void actionPerformed(ActionDeal actionDeal, DynamicDeal dynamicDeal, ParameterMap parameterMap) {
		dynamicCode.actionPerformed(actionDeal, dynamicDeal, null, new JDIParamParser(), parameterMap);
	}

	public void actionPerformed(ActionDeal actionDeal, DynamicDeal dynamicDeal, DataParser dataParser, ParamParser paramParser, String... arg) {
		dynamicCode.actionPerformed(actionDeal, dynamicDeal, dataParser, paramParser, new ParameterMap(arg));
	}

	public void showCentenrToast(String msg) {
		// A null message shows nothing; the toast is centred on the screen instead of sitting in
		// the default bottom position.
		if (msg != null) {
			Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	public void showBottomToast(String msg) {
		if (msg != null) {
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		}
	}

	public void showWaitDialog(String msg, boolean lock) {
		// lock is passed to SimpleHUD as the dialog's cancelable flag, so true lets the back key
		// close the dialog.
		SimpleHUD.showLoadingMessage(this, msg, lock);
	}

	public void showDefaultWaitDialog(boolean cancle) {
		// An empty message hides the text and leaves only the progress bar.
		SimpleHUD.showLoadingMessage(this, "", cancle);
	}

	public void hideWaitDialog() {
		// Closes whichever loading dialog SimpleHUD is showing, even one opened by another screen,
		// since SimpleHUD keeps a single static dialog.
		SimpleHUD.dismiss();
	}

	public void sendSignal(String target, String action) {
		// Each sendSignal sets one value and leaves the others at their defaults. A String
		// argument picks this overload over the Object one, so it travels as action and not as
		// objectValue.
		SignalManager.sendSignal(new Signal.Bulider().setTarget(target).setAction(action).Build());
	}

	public void sendSignal(String target, boolean booelanValue) {
		SignalManager.sendSignal(new Signal.Bulider().setTarget(target).setBooleanValue(booelanValue).Build());
	}

	public void sendSignal(String target, Object object) {
		SignalManager.sendSignal(new Signal.Bulider().setTarget(target).setObjectValue(object).Build());
	}

}

/*
 * Shows one Activity's HTML content in a WebView with JavaScript enabled. The Activity arrives
 * through the "activitydetail" signal, and init reads its title and content. The signal must
 * therefore set it before init runs, or init dereferences null.
 */
package com.belmevia.ui;

import android.os.Bundle;
import android.webkit.WebView;

import com.tp.tiptimes.annotation.C;
import com.tp.tiptimes.annotation.S;
import com.tp.tiptimes.common.ActionBundle;
import com.tp.tiptimes.common.Signal;
import com.tp.tiptimes.util.Toolkit;
import com.belmevia.R;
import com.belmevia.common.ActionController;
import com.belmevia.model.Activity;

@C(Layout = R.layout.c_activity)
public class ActivityController extends ActionController{
	
	private WebView IB_webview;
	
	private Activity activity;

	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		setToolBar(activity.getTitle());
		setToolLeftButton();
		IB_webview.getSettings().setJavaScriptEnabled(true);
		IB_webview.requestFocus();  
		IB_webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);  
		loadUrl();
	}
	
	
	private void loadUrl(){
		// A base tag plus the same base URL makes relative links and images in the content resolve
		// against the site root.
		String head = "<base href=\""+ "http://www.recruit.example" + "\"></base>";
		// The content is stored HTML-escaped, so Toolkit.htmlspecialchars_decode turns it back
		// into markup before loading.
		this.IB_webview.loadDataWithBaseURL("http://www.recruit.example", head+Toolkit.htmlspecialchars_decode(activity.getContent()) , "text/html", "utf-8", null);
	}
	

	@Override
	public void setRequest() {
	}

	@Override
	public void handelResult(ActionBundle acitonBundle) {	
		
	}

	@Override
	@S(name = "activitydetail")
	public boolean handleSignal(Signal signal) {
		// An object payload takes precedence. Only when there is none does a nonzero intValue
		// trigger actionDeal.doAction, and setRequest here leaves the request unset.
		if(signal.objectValue != null){
			activity = (Activity) signal.objectValue;
		}else if(signal.intValue != 0){
			actionDeal.doAction();
		}  
		return true;
	}
	
	
}

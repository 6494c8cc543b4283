/*
 * Shows one job posting. handleSignal stores either the job itself or, for the historyJob action,
 * a job id and an application record. init then renders the job at once or, given only an id,
 * requests it and renders the first result in handelResult. The HTML body goes into a WebView, and
 * a record with status 3 gets an accept button.
 */
package com.belmevia.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.tp.tiptimes.annotation.C;
import com.tp.tiptimes.annotation.S;
import com.tp.tiptimes.common.ActionBundle;
import com.tp.tiptimes.common.Signal;
import com.tp.tiptimes.util.Toolkit;
import com.belmevia.R;
import com.belmevia.common.ActionController;
import com.belmevia.common.ConstantsUrl;
import com.belmevia.model.Job;
import com.belmevia.model.ResumeRecord;
import com.belmevia.widget.materialdesign.views.ButtonRectangle;

import java.util.List;

@C(Layout = R.layout.c_job)
public class JobController extends ActionController{
	
	private WebView IB_webview;
	private TextView IB_job_com_name;
	private TextView IB_job_create_time;
	private ButtonRectangle IB_agree;
	
	private Job job;
	
	private ResumeRecord record;
	
	private int id;

	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		setToolBar("");
		setToolLeftButton();
		IB_webview.getSettings().setJavaScriptEnabled(true);
		IB_webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		if(job != null){
			showJob();
		}else if(id != 0){
			setRequest();
			actionDeal.doAction();
		}
		// an admitted application (status 3) is accepted from here
		if(record != null && record.getStatus() == 3){
			IB_agree.setVisibility(View.VISIBLE);
			IB_agree.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					sendSignal("agreeluqu", (Object) record.getId());
					pushController(AgreeLuQuController.class);
					popController();
				}
			});
		}
	}
	
	private void showJob(){
		setToolBar(job.getTitle());
		IB_job_com_name.setText(job.getCom_name());
		IB_job_create_time.setText(job.getCreate_time());
		// The base tag is prepended and BASE_URL is also passed as the base URL, so relative links
		// and images in the content resolve against the server.
		String head = "<base href=\""+ ConstantsUrl.BASE_URL + "\"></base>";
		IB_webview.loadDataWithBaseURL(ConstantsUrl.BASE_URL, head+Toolkit.htmlspecialchars_decode(job.getContent()), "text/html", "utf-8", null);
	}

	@Override
	public void setRequest() {
		url = ConstantsUrl.SERVER_URL + ConstantsUrl.JOB_URL;
		dataclass = Job.class;
		isList = true;
		parameterMap.clear();
		// The id is sent as a string, so id 42 gives ids=42; because isList is true, the parsed
		// data is a List of Job.
		parameterMap.put("ids", id + "");
	}

	@Override
	public void handelResult(ActionBundle acitonBundle) {
		// Only element 0 of the list is used; a failed result or an empty list shows the server's
		// msg instead.
		if(acitonBundle.isNomal && !((List) acitonBundle.data).isEmpty()){
			job = (Job) ((List) acitonBundle.data).get(0);
			showJob();
		}else{
			showBottomToast(acitonBundle.msg);
		}
	}

	@Override
	@S(name = "jobdetail")
	public boolean handleSignal(Signal signal) {
		// from the history the signal carries the job's id, otherwise the job itself
		if("historyJob".equals(signal.action)){
			id = signal.intValue;
			record = (ResumeRecord) signal.objectValue;
		}else if(signal.objectValue != null){
			job = (Job) signal.objectValue;
		}
		// Returns true on every path, even when no field changed.
		return true;
	}
	
}

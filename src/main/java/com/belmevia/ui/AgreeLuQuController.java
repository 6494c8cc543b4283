/*
 * Form screen that collects a name, a phone number and an ID number, then runs two requests in a
 * chain. The record id comes from the "agreeluqu" signal. Submitting posts the form to the
 * baoxiandan endpoint. When that succeeds, a second request to changeResumeStatus sets status 5
 * for the same id. When that succeeds, the screen signals "historylist", shows a toast and closes.
 * The action field records which of the two requests is pending.
 */
package com.belmevia.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tp.tiptimes.annotation.C;
import com.tp.tiptimes.annotation.S;
import com.tp.tiptimes.common.ActionBundle;
import com.tp.tiptimes.common.Signal;
import com.belmevia.R;
import com.belmevia.common.ActionController;
import com.belmevia.widget.materialdesign.views.ButtonRectangle;

@C(Layout = R.layout.c_agree_luqu)
public class AgreeLuQuController extends ActionController{
	
	private EditText IB_name;
	private EditText IB_phone;
	private EditText IB_num;
	private ButtonRectangle IB_send;
	
	private int id;
	
	private String action;
	
	private ImageView IB_toolbar_leftbtn;
	private TextView  IB_toolbar_tv;


	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		IB_toolbar_tv.setText("填写保险单基本信息");
		IB_toolbar_leftbtn.setVisibility(View.VISIBLE);
		IB_toolbar_leftbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popController();
			}
		});
		IB_send.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Fields are checked in order, and only the first empty one is reported. The
				// request starts only when all three have text.
				if(TextUtils.isEmpty(IB_name.getText().toString())){
					showBottomToast("姓名不能为空");
				}else if(TextUtils.isEmpty(IB_phone.getText().toString())){
					showBottomToast("电话不能为空");
				}else if(TextUtils.isEmpty(IB_num.getText().toString())){
					showBottomToast("身份证不能为空");
				}else{
					setRequest();
					actionDeal.doAction();
				}
			}
		});
	}

	@Override
	public void setRequest() {
		action = "agreeinterview";
		url = "http://www.recruit.example/api.php?_R=Modules&_M=JDI&_C=Resume&_A=baoxiandan";
		dataclass = String.class;
		isList = false;
		parameterMap.clear();
		parameterMap.put("id", id + "");
		parameterMap.put("name", IB_name.getText().toString());
		parameterMap.put("phone", IB_phone.getText().toString());
		parameterMap.put("sfz", IB_num.getText().toString());
	}

	@Override
	public void handelResult(ActionBundle acitonBundle) {
		if(acitonBundle.isNomal){
			 // "agreeinterview" marks the first request, so success here starts the status change.
			 // Any other action means the chain has finished.
			 if(action.equals("agreeinterview")){
				 setDoActionRequest();
				 actionDeal.doAction();
			 }else{
				 sendSignal("historylist", true);
				 showBottomToast("确认成功");
				 popController();
			 }
		}else{
			showBottomToast(acitonBundle.msg);
		}
	}

	@Override
	@S(name = "agreeluqu")
	public boolean handleSignal(Signal signal) {
		if(signal != null){
			// The payload is cast straight to Integer, so the sender must pass an Integer id.
			id =  (Integer) signal.objectValue;
		}
		return true;
	}
	
	
	private void setDoActionRequest(){
		action = "doaction";
		url = "http://www.recruit.example/api.php?_R=Modules&_M=JDI&_C=Resume&_A=changeResumeStatus";
		dataclass = String.class;
		isList = false;
		parameterMap.clear();
		parameterMap.put("id", id + "");
		// The status is sent as a fixed value of 5 for the id received by signal.
		parameterMap.put("status", "5");
	}

}

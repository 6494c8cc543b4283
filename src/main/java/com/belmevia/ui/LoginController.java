/*
 * Logs the user in with a username and password. The login button checks that neither field is
 * empty, shows a wait dialog, and calls setRequest and then doAction. On success handelResult
 * clears the data cache, stores the user and its sid, sends "login" to "maincontroller" and closes
 * this screen. A "login" signal with a true value replaces this screen with MainController, and
 * the register link pushes RegisterController.
 */
package com.belmevia.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tp.tiptimes.annotation.C;
import com.tp.tiptimes.annotation.S;
import com.tp.tiptimes.common.ActionBundle;
import com.tp.tiptimes.common.CacheManager;
import com.tp.tiptimes.common.JDIParamParser;
import com.tp.tiptimes.common.Signal;
import com.belmevia.Application;
import com.belmevia.R;
import com.belmevia.common.ActionController;
import com.belmevia.model.User;
import com.belmevia.widget.materialdesign.views.ButtonRectangle;

@C(Layout = R.layout.c_login)
public class LoginController extends ActionController{

	private EditText IB_username,IB_password;
	private ButtonRectangle IB_do_login;
	private TextView IB_do_regist;
	
	private String username,password;

	@Override
	public void setRequest() {
		url = "https://www.jobsite.example/api.php?_R=Modules&_M=JDI&_C=Person&_A=login";
		dataclass = User.class;
		parameterMap.clear();
		parameterMap.put("u",username);
		parameterMap.put("p",password);
		parameterMap.put("check_type","1,2");
	}

	@Override
	public void handelResult(ActionBundle acitonBundle) {
		hideWaitDialog();
		if(acitonBundle.isNomal){
			showBottomToast("登录成功");
			// Clearing the cache drops data such as the "basicinfo" profile, so
			// BasicInfoController fetches the profile again for the newly logged-in user.
			CacheManager.clearDataCache();
			Application.getApplication().setUser((User)acitonBundle.data);
			// The session id is stored on JDIParamParser's static sid field.
			JDIParamParser.sid = ((User)acitonBundle.data).getSid();
			sendSignal("maincontroller", "login");
			popController();
		}else{
			showBottomToast(acitonBundle.msg);
		}
	}
	
	@Override
	@S(name="login")
	public boolean handleSignal(Signal signal) {
		// Push then pop replaces the login screen with the main screen.
		if(signal.booleanValue){
			pushController(MainController.class);
			popController();
		}
		return true;
	}

	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		IB_do_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				username = IB_username.getText().toString();
				password = IB_password.getText().toString();
				// Only fully empty fields are rejected; whitespace-only input is sent to the
				// server as it is.
				if(username.equals("") || password.equals("")){
					showBottomToast("请输入用户名和密码。");
				}else{
					showWaitDialog("正在登录!", false);
					setRequest();
					actionDeal.doAction();
				}
			}
		});
		IB_do_regist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pushController(RegisterController.class);
			}
		});
	}
	
	
}

/*
 * Runs a two-step account registration screen: the first panel takes username, password, phone and
 * SMS code, and the second takes real name, student id, email and school. One request hook,
 * setRequest, builds either the SMS-code request or the register request depending on isVerify,
 * and handelResult branches on the same flag when the reply arrives. Each button reads its fields,
 * sets the flag, calls setRequest, then actionDeal.doAction. A background task loads the school
 * list from stored config for the popup, and the chosen pair comes back through the "register"
 * signal. The code must be fetched first, because the second panel opens only once server_verify
 * is set and matches the typed code.
 */
package com.belmevia.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tp.tiptimes.annotation.C;
import com.tp.tiptimes.annotation.S;
import com.tp.tiptimes.common.ActionBundle;
import com.tp.tiptimes.common.JDIParamParser;
import com.tp.tiptimes.common.Preference;
import com.tp.tiptimes.common.Signal;
import com.belmevia.Application;
import com.belmevia.R;
import com.belmevia.common.ActionController;
import com.belmevia.common.Constants;
import com.belmevia.common.StatusExpandAdapter;
import com.belmevia.model.Ns;
import com.belmevia.model.User;
import com.belmevia.widget.materialdesign.views.ButtonRectangle;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@C(Layout = R.layout.c_register)
public class RegisterController extends ActionController {

    private RelativeLayout IB_regist_top;

    private LinearLayout IB_regist_first_container;

    private LinearLayout IB_regist_second_container;

    private EditText IB_username;

    private EditText IB_password;

    private EditText IB_re_password;

    private EditText IB_phone;

    private EditText IB_verify;

    private ButtonRectangle IB_get_verify;

    private TextView IB_school;

    private ButtonRectangle IB_do_next;

    private EditText IB_real_name;

    private EditText IB_student_id;

    private EditText IB_email;

    private ButtonRectangle IB_do_register;

    private Handler handler = new Handler();

    /**
     * Seconds left on the resend countdown: set to 60 on each click and lowered once per second by
     * the posted runnable.
     */
    private int time = 0;
    private String verify;
    private String username;
    private String password;
    private String re_password;
    private String phone;
    private String real_name;
    private String student_id;
    private String email;

    /**
     * Ids of the two levels picked in the popup. They stay 0 until a selection arrives and are
     * sent as strings, so an unpicked school is sent as "0".
     */
    private int school1;
    private int school2;

    /**
     * Code returned by the verify request, compared as a plain string with what the user typed
     * before the second panel opens.
     */
    private String server_verify;

    /**
     * Filled on a background thread by InitFilterAsyncTask and handed to each new popup's adapter.
     * It is null if parsing failed or the task has not finished.
     */
    private List<Ns>eduNs;

    private FilterPopWindow filterPopWindow;

    private List<Ns>selectItem;

    // true while requesting the SMS code, false for the register request
    private boolean isVerify = false;

    /**
     * Sets url, result type and parameters from isVerify. It clears parameterMap every time so
     * keys from the other request never carry over, and it reads the fields, so the click handlers
     * capture input before calling it.
     */
    @Override
    public void setRequest() {
        if(isVerify){
            url = "https://api.example/api.php?_R=App&_M=Common&_C=User&_A=verifyPhoneRegister";
            dataclass = String.class;
            parameterMap.clear();
            parameterMap.put("phoneNum", phone);
        }else{
            url = "https://api.example/api.php?_R=Modules&_M=JDI&_C=Person&_A=register";
            dataclass = User.class;
            parameterMap.clear();
            parameterMap.put("phone", phone);
            parameterMap.put("username", username);
            parameterMap.put("password", password);
            parameterMap.put("re_password", password);
            parameterMap.put("real_name", real_name);
            parameterMap.put("email", email);
            // String concatenation turns the int ids into request values, e.g. 12 becomes "12".
            parameterMap.put("school1", "" + school1);
            parameterMap.put("school2", "" + school2);
            parameterMap.put("student_id", "" + student_id);
        }
    }

    /**
     * On success, a verify reply stores the code only, while a register reply sets the app user,
     * stores the sid, sends a "login" signal and closes this screen. On failure, only the server
     * message is shown.
     */
    @Override
    public void handelResult(ActionBundle acitonBundle) {
        if (acitonBundle.isNomal) {
            if(isVerify) {
                server_verify = (String) acitonBundle.data;
            }else{
                hideWaitDialog();
                showCentenrToast("注册成功!");
                Application.getApplication().setUser((User) acitonBundle.data);
                // Stores the session id from the returned user in the parser's static field.
                JDIParamParser.sid = ((User) acitonBundle.data).getSid();
                sendSignal("login", true);
                popController();
            }
        }else{
            showCentenrToast(acitonBundle.msg);
        }
    }

    /**
     * Expects a list whose first two items are the upper and lower school levels. It shows both
     * names joined by a space, keeps their ids and closes the popup. A null value changes nothing,
     * and it returns true either way.
     */
    @Override
    @S(name = "register")
    public boolean handleSignal(Signal signal){
        if(signal.objectValue != null){
            selectItem = (List<Ns>)signal.objectValue;
            IB_school.setText(selectItem.get(0).getName() + " "+  selectItem.get(1).getName());
            school1 = selectItem.get(0).getId();
            school2 = selectItem.get(1).getId();
            filterPopWindow.dismiss();
        }
        return true;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        // Starts loading the school list at init so it is likely ready before the popup is opened.
        InitFilterAsyncTask initFilterAsyncTask = new InitFilterAsyncTask();
        initFilterAsyncTask.execute();

        IB_get_verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone = IB_phone.getText().toString();
                // Only an empty phone is rejected here; the number's format is left to the server.
                if(phone != null && !phone.equals("")) {
                    isVerify = true;
                    setRequest();
                    // Countdown trace: the button shows "60秒" and is disabled; each tick lowers
                    // time by one and reposts itself, and at the 60th tick time reaches 0, so the
                    // button is re-enabled with the retry text.
                    time = 60;
                    IB_get_verify.setText(time + "秒");
                    IB_get_verify.setEnabled(false);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            IB_get_verify.setText(--time + "秒");
                            if (time <= 0) {
                                IB_get_verify.setEnabled(true);
                                IB_get_verify.setText("重新获取");
                            } else {
                                handler.postDelayed(this, 1000);
                            }
                        }
                    }, 1000);
                    // Fires the request right after scheduling the countdown; the reply reaches
                    // handelResult while isVerify is still true.
                    actionDeal.doAction();
                }else{
                    showCentenrToast("请先填写手机号!");
                }
            }
        });

        IB_do_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                username = IB_username.getText().toString();
                password = IB_password.getText().toString();
                re_password = IB_re_password.getText().toString();
                phone = IB_phone.getText().toString();
                verify = IB_verify.getText().toString();

                // Checks run in order (empty fields, length under 6, mismatch, no code fetched,
                // wrong code), and the first failure shows its toast and stops.
                if(username.equals("") || password.equals("") || re_password.equals("") || phone.equals("") || verify.equals("")){
                    showCentenrToast("输入不能为空!");
                    return;
                }
                if(password.length() < 6){
                    showCentenrToast("密码不能少于6位");
                    return;
                }
                if(!password.equals(re_password)){
                   showCentenrToast("两次密码输入不一致!");
                   return;
                }
                if(server_verify == null || server_verify.equals("")) {
                    showCentenrToast("您还未获取手机验证码呢,请点击获取!");
                    return;
                }
                if(!server_verify.equals(verify)) {
                    showCentenrToast("验证码输入错误!");
                    return;
                }
                // Clearing the flag makes the next setRequest build the register request and sends
                // the verify branch of handelResult out of use.
                isVerify = false;
                IB_regist_first_container.setVisibility(View.GONE);
                IB_regist_second_container.setVisibility(View.VISIBLE);
            }
        });

        IB_school.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh popup is built on every click, so it always uses the current eduNs.
                filterPopWindow = new FilterPopWindow();
                filterPopWindow.showAsDropDown(IB_school);

            }
        });

        IB_do_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                real_name = IB_real_name.getText().toString();
                student_id = IB_student_id.getText().toString();
                email = IB_email.getText().toString();
                // School is not checked here, so registration can proceed with both ids still 0.
                if(real_name.equals("") || student_id.equals("") || email.equals("")){
                    showCentenrToast("输入不能为空!");
                    return;
                }
                // Rebuilds parameters from the fields just read so the register request carries
                // the current input.
                setRequest();
                actionDeal.doAction();
            }
        });
    }

    /**
     * Reads the base config JSON from Preference and parses its CAT_UN array into Ns items. A
     * JSONException is logged and null returned, and onPostExecute adds nothing, so the list
     * reaches the popup only through eduNs.
     */
    private class InitFilterAsyncTask extends AsyncTask<String, Void, List<Ns>>{

        @Override
        protected List<Ns> doInBackground(String... params) {
            try {
                JSONObject jsonObject = new JSONObject(Preference.get(Constants.BASE_CONFIG));
                eduNs = JSON.parseArray(jsonObject.getString(Constants.CAT_UN), Ns.class);
                return eduNs;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<Ns> nses) {
            super.onPostExecute(nses);
        }
    }

    /**
     * Full-screen popup holding an expandable school list. The adapter gets this controller and
     * eduNs, and the selection arrives through handleSignal, which dismisses it.
     */
    public class FilterPopWindow extends PopupWindow{

        StatusExpandAdapter statusAdapter;

        public FilterPopWindow(){
            super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            View v = getLayoutInflater().inflate(R.layout.view_filter_pop_window, null);
            ExpandableListView expandableList = (ExpandableListView) v.findViewById(R.id.view_filter_listview);
            // Null removes the default expand arrow from group rows.
            expandableList.setGroupIndicator(null);
            statusAdapter = new StatusExpandAdapter(RegisterController.this, expandableList, eduNs);
            expandableList.setAdapter(statusAdapter);
            setContentView(v);
        }

    }
}

/*
 * Shows the logged-in user's profile as either a company or a student, chosen by the login user's
 * type (1 means company). On init it reads the education list from the stored base config and
 * wires the back button. If a profile is already cached under "basicinfo" it renders that;
 * otherwise it sends a request through actionDeal. handelResult then copies the fetched head path
 * and name into the login user, caches the object and renders it. setRequest must run before
 * doAction so that url and dataclass match the user type.
 */
package com.belmevia.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tp.tiptimes.annotation.C;
import com.tp.tiptimes.common.ActionBundle;
import com.tp.tiptimes.common.CacheManager;
import com.tp.tiptimes.common.Preference;
import com.tp.tiptimes.widget.imageview.CircleImageView;
import com.belmevia.Application;
import com.belmevia.R;
import com.belmevia.common.ActionController;
import com.belmevia.common.Constants;
import com.belmevia.model.Company;
import com.belmevia.model.Ns;
import com.belmevia.model.Student;
import com.belmevia.model.User;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@C(Layout = R.layout.c_basicinfo)
public class BasicInfoController extends ActionController{
	private CircleImageView IB_userhead;
	private TextView IB_name,IB_sex,IB_birthday,IB_email,IB_phone,IB_school,IB_build_time
	,IB_com_name,IB_com_category,IB_com_person,IB_com_email,IB_com_phone,IB_com_place;
	private TextView IB_toolbar_tv;
	private ImageView IB_toolbar_leftbtn;
	
	private LinearLayout IB_student_container,IB_company_container;
	
	private Student student;
	private Company company;
	
	/**
	 * Top-level education entries with their children, parsed from the base config;
	 * initStudentView walks them to turn the student's school ids into names.
	 */
	private List<Ns> eduNs;
	
	@Override
	public void setRequest() {
		// Type 1 selects the company endpoint and model, and every other type falls back to
		// student; handelResult and init branch on the same test, so the cast of the response
		// always matches the model requested here.
		if(Application.getApplication().getLoginUser().getType() == 1){
			dataclass = Company.class;
			url = "http://www.jobsite.example/api.php?_R=Modules&_M=JDI&_C=Person&_A=company";
		}else{
			dataclass = Student.class;
			url = "http://www.jobsite.example/api.php?_R=Modules&_M=JDI&_C=Person&_A=student";
		}
		// The profile request sends no parameters, and clearing drops any left over from an
		// earlier request on this controller.
		parameterMap.clear();
	}

	@Override
	public void handelResult(ActionBundle acitonBundle) {
		if(acitonBundle.isNomal){
			if(Application.getApplication().getLoginUser().getType() == 1){
				company = (Company) acitonBundle.data;
				// The fresh head path and name overwrite the login user's values, and setUser
				// stores the updated user back on the Application.
				User u = Application.getApplication().getLoginUser();
				u.setHead_path(company.getHead_path());
				u.setName(company.getName());
				Application.getApplication().setUser(u);	
				// The same key is checked in init, so later openings of this screen render from
				// the cache without a request.
				CacheManager.putData("basicinfo", company);
				initCompanyView();
			}else{
				student = (Student) acitonBundle.data;
				User u = Application.getApplication().getLoginUser();
				u.setHead_path(student.getHead_path());
				u.setName(student.getName());
				Application.getApplication().setUser(u);	
				CacheManager.putData("basicinfo", student);
				initStudentView();
			}
		}else{
			// On failure only the message is shown, and neither container is made visible.
			showBottomToast(acitonBundle.msg);
		}
	}

	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		
		// If parsing throws, the exception is only printed and eduNs stays null.
		try {
			JSONObject jo = new JSONObject(Preference.get(Constants.BASE_CONFIG));
			eduNs = JSON.parseArray(jo.getString(Constants.CAT_UN), Ns.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		initToolBar();
		
		// A cache miss needs setRequest before doAction so the request carries the right url and
		// model for the user type.
		if(CacheManager.getData("basicinfo") == null){
			setRequest();
			actionDeal.doAction();
		}else{
			if(Application.getApplication().getLoginUser().getType() == 1){
				company = (Company) CacheManager.getData("basicinfo");
				initCompanyView();
			}else{
				student = (Student) CacheManager.getData("basicinfo");
				initStudentView();
			}
		}
	}
	
	private void initToolBar(){
		IB_toolbar_leftbtn.setVisibility(View.VISIBLE);
		IB_toolbar_leftbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popController();
			}
		});
	}
	
	private void initCompanyView(){
		IB_toolbar_tv.setText("企业信息");
		IB_company_container.setVisibility(View.VISIBLE);
		IB_userhead.loadImage(this, company.getHead_path(), R.drawable.no_head);
		IB_com_name.setText(company.getName());
		IB_com_category.setText(company.getCategory());
		IB_build_time.setText(company.getBuild_time());
		IB_com_person.setText(company.getPerson());
		IB_com_email.setText(company.getEmail());
		IB_com_phone.setText(company.getPhone());
		IB_com_place.setText(company.getPlace());
	}
	
	private void initStudentView(){
		IB_toolbar_tv.setText("基本资料");
		IB_student_container.setVisibility(View.VISIBLE);
		IB_userhead.loadImage(this, student.getHead_path(), R.drawable.no_head);
		IB_name.setText(student.getName());
		// Only 1 gives the male label; 0 or any other value shows the female label.
		if(student.getSex() == 1){
			IB_sex.setText("男");
		}else{
			IB_sex.setText("女");
		}
		// A null birthday leaves the field at its layout default, while email and phone are set as
		// they come.
		if(student.getBirthday() != null)
		IB_birthday.setText(student.getBirthday());
		IB_email.setText(student.getEmail());
		IB_phone.setText(student.getPhone());
		// School id 0 means none is set, and the school text is then left untouched.
		if(student.getSchool1()!=0){
			// look up the school and its sub-entry names in the education config
			String school1="";
			String school2="";
			// Top-level ids match school1, while school2 is matched against the children of every
			// top entry, not only the matching one; for example, school1=5 and school2=12 take the
			// name of entry 5 and of any child with id 12.
			for(Ns ns : eduNs){
				if(ns.getId() == student.getSchool1()){
					school1 = ns.getName();
				}
				for(Ns nsc : ns.getChildren()){
					if(nsc.getId() == student.getSchool2()){
						school2 = nsc.getName();
					}
				}
			}
			// An id with no match leaves its part empty, so the text can read "name " or " name".
			IB_school.setText(school1+" "+school2);
		}
	}
}

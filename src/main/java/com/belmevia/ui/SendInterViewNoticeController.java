/*
 * Collects the interview place, time, contact person and phone for one candidate and submits them
 * in two chained requests. The candidate id arrives through the "sendinterview" signal. Tapping
 * send checks the four fields, then changes the status to 1. Only when that succeeds does
 * handelResult build and send the notice itself, and on the notice's success it signals pending
 * and pended, shows a toast and pops. The time field is filled from a date and time picker dialog
 * rather than typed text.
 */
package com.belmevia.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.tp.tiptimes.annotation.C;
import com.tp.tiptimes.annotation.S;
import com.tp.tiptimes.common.ActionBundle;
import com.tp.tiptimes.common.Signal;
import com.tp.tiptimes.widget.dialog.MaterialDialog;
import com.belmevia.R;
import com.belmevia.common.ActionController;
import com.belmevia.widget.materialdesign.views.ButtonRectangle;

@C(Layout = R.layout.c_send_interview_notice)
public class SendInterViewNoticeController extends ActionController {
    private ImageView IB_toolbar_leftbtn;
    private TextView IB_toolbar_tv;
    private EditText IB_place, IB_time, IB_people, IB_phone;
    private ButtonRectangle IB_send;
    private String action = "";
    int mYear, mMonth, mDay, mHour, mMinute;
    private int id;

    /**
     * Reads the four fields at the moment it is called. It therefore sends their contents as they
     * are when the status change succeeds, not as they were when send was tapped.
     */
    @Override
    public void setRequest() {
        action = "sendinterviewnotice";
        url = "https://www.resume-service.example/api.php?_R=Modules&_M=JDI&_C=Resume&_A=sendInterviewNotice";
        dataclass = String.class;
        isList = false;
        parameterMap.clear();
        parameterMap.put("id", "" + id);
        parameterMap.put("place", IB_place.getText().toString());
        parameterMap.put("time", IB_time.getText().toString());
        parameterMap.put("person", IB_people.getText().toString());
        parameterMap.put("phone", IB_phone.getText().toString());

    }

    @Override
    public void handelResult(ActionBundle acitonBundle) {
        if (acitonBundle.isNomal) {
            // The action tag decides the step. After the status change succeeds, the notice
            // request replaces the tag, so the next success falls to the else branch.
            if (action.equals("doaction")) {
                setRequest();
                actionDeal.doAction();
            } else {
                sendSignal("pending", true);
                sendSignal("pended", true);
                showBottomToast("发送成功");
                popController();
            }
        } else {
            showBottomToast(acitonBundle.msg);
        }
    }

    @Override
    @S(name = "sendinterview")
    public boolean handleSignal(Signal signal) {
        // A null objectValue keeps the previous id, which starts at 0. A non-null value must be an
        // Integer.
        if (signal.objectValue != null) {
            id = (Integer) signal.objectValue;
        }
        return true;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        IB_toolbar_tv.setText("发送面试通知");
        IB_toolbar_leftbtn.setVisibility(View.VISIBLE);
        IB_toolbar_leftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popController();
            }
        });
        IB_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final MaterialDialog dialog = new MaterialDialog(SendInterViewNoticeController.this);
                View v = getLayoutInflater().inflate(R.layout.view_time_picker, null);
                final DatePicker datePicker = (DatePicker) v.findViewById(R.id.datepicker);
                TimePicker timePicker = (TimePicker) v.findViewById(R.id.timepicker);
                // mHour and mMinute start at the time the picker shows and follow it when it is moved.
                mHour = timePicker.getCurrentHour();
                mMinute = timePicker.getCurrentMinute();
                timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
                    @Override
                    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                        mHour = hourOfDay;
                        mMinute = minute;
                    }
                });
                timePicker.setIs24HourView(true);
                dialog.setContentView(v);
                dialog.setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mYear = datePicker.getYear();
                        // DatePicker counts months from 0, hence the +1: month index 0 is shown as
                        // 1.
                        mMonth = datePicker.getMonth() + 1;
                        mDay = datePicker.getDayOfMonth();
                        // The parts are joined without zero padding. For example, month index 2,
                        // day 5 at 9:05 gives year-3-5 9:5.
                        IB_time.setText(mYear + "-" + mMonth + "-" + mDay + " " + mHour + ":" + mMinute);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        IB_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fields are checked in order and only the first empty one is reported. Nothing is
                // sent until all four hold text.
                if (TextUtils.isEmpty(IB_place.getText().toString())) {
                    showBottomToast("地址不能为空");
                } else if (TextUtils.isEmpty(IB_time.getText().toString())) {
                    showBottomToast("时间不能为空");
                } else if (TextUtils.isEmpty(IB_people.getText().toString())) {
                    showBottomToast("联系人不能为空");
                } else if (TextUtils.isEmpty(IB_phone.getText().toString())) {
                    showBottomToast("联系人电话不能为空");
                } else {
                    setDoActionRequest();
                    actionDeal.doAction();
                }
            }
        });
    }

    /**
     * Always sends status 1 through changeResumeStatus, the same call ResumeController makes with
     * next_status.
     */
    private void setDoActionRequest() {
        action = "doaction";
        url = "https://www.resume-service.example/api.php?_R=Modules&_M=JDI&_C=Resume&_A=changeResumeStatus";
        dataclass = String.class;
        isList = false;
        parameterMap.clear();
        parameterMap.put("id", "" + id);
        parameterMap.put("status", "1");
    }
}

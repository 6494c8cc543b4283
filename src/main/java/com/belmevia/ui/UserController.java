/*
 * Fragment for the user's menu page. It reads the logged-in user from Application in init and
 * again in onResume, then redraws through initView. A null user gets a login prompt and the
 * student layout. Type 1 gets the company layout, and any other type gets the student layout. Menu
 * rows open other controllers by view id, and the version row runs an update check. Tapping the
 * head image either opens login or offers to log out, and logging out clears the user, redraws,
 * and signals "maincontroller".
 */
package com.belmevia.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tp.tiptimes.annotation.C;
import com.tp.tiptimes.controller.AController;
import com.tp.tiptimes.controller.Controller;
import com.tp.tiptimes.widget.dialog.MaterialDialog;
import com.tp.tiptimes.widget.imageview.CircleImageView;
import com.belmevia.Application;
import com.belmevia.R;
import com.belmevia.common.BaseFController;
import com.belmevia.common.CheckUpdate;
import com.belmevia.model.User;

@C(Layout = R.layout.c_user)
public class UserController extends BaseFController {
    /**
     * Menu rows. initCompanyView and initStudentView toggle resume, collect, history, publish and
     * talent. basicinfo, msg and version are never hidden here.
     */
    private RelativeLayout IB_basicinfo;
    private RelativeLayout IB_resume;
    private RelativeLayout IB_publish;
    private RelativeLayout IB_collect;
    private RelativeLayout IB_talent;
    private RelativeLayout IB_history;
    private RelativeLayout IB_msg;
    private RelativeLayout IB_version;
    private LinearLayout IB_container;
    private TextView IB_username;
    private CircleImageView IB_userhead;

    /**
     * Among these titles, only IB_basicinfo_title is changed, by initCompanyView and
     * initStudentView.
     */
    private TextView IB_basicinfo_title;
    private TextView IB_resume_title;
    private TextView IB_collect_title;
    private TextView IB_history_title;
    private TextView IB_msg_title;
    private TextView IB_version_title;

    /**
     * A null value means no one is logged in. It is set in init and onResume and cleared on
     * logout.
     */
    private User user;
    /**
     * Replaced with a new instance each time the version row is clicked.
     */
    private CheckUpdate checkUpdate;

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        // Must be read before initView, which branches on user.
        user = Application.getApplication().getLoginUser();
        initView();

        IB_userhead.setOnClickListener(new HeadImageOnClickListernner());
        // Each row gets its own UserItemOnClick instance. Dispatch is by view id, so a row whose
        // id is not an R.id.ui_* case in the switch does nothing when clicked.
        IB_basicinfo.setOnClickListener(new UserItemOnClick());
        IB_resume.setOnClickListener(new UserItemOnClick());
        IB_publish.setOnClickListener(new UserItemOnClick());
        IB_talent.setOnClickListener(new UserItemOnClick());
        IB_collect.setOnClickListener(new UserItemOnClick());
        IB_history.setOnClickListener(new UserItemOnClick());
        IB_msg.setOnClickListener(new UserItemOnClick());
        IB_version.setOnClickListener(new UserItemOnClick());

    }

    private void initView() {
        if (user == null) {
            IB_username.setText("请登录");
            IB_userhead.setImageDrawable(getResources().getDrawable(R.drawable.no_head));
            IB_container.setVisibility(View.VISIBLE);
            initStudentView();
        } else {
            IB_username.setText(user.getName());
            // The same no_head drawable used for the logged-out state is passed as the third
            // argument.
            IB_userhead.loadImage((Controller) UserController.this.getActivity(), user.getHead_path(), R.drawable.no_head);
            IB_container.setVisibility(View.VISIBLE);
            // Only type 1 selects the company layout. Any other value, for example 0 or 2, falls
            // to the student layout.
            if (user.getType() == 1) {
                initCompanyView();
            } else {
                initStudentView();
            }
        }
    }

    /**
     * Company layout: resume, collect and history are hidden, while publish and talent are shown.
     * initStudentView does the exact inverse.
     */
    private void initCompanyView() {
        IB_basicinfo_title.setText("企业信息");
        IB_resume.setVisibility(View.GONE);
        IB_collect.setVisibility(View.GONE);
        IB_history.setVisibility(View.GONE);
        IB_publish.setVisibility(View.VISIBLE);
        IB_talent.setVisibility(View.VISIBLE);
    }

    private void initStudentView() {
        IB_basicinfo_title.setText("基本资料");
        IB_resume.setVisibility(View.VISIBLE);
        IB_collect.setVisibility(View.VISIBLE);
        IB_history.setVisibility(View.VISIBLE);
        IB_publish.setVisibility(View.GONE);
        IB_talent.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reading here makes a login or logout done on another screen show up when this
        // fragment returns.
        user = Application.getApplication().getLoginUser();
        initView();
    }


    private class UserItemOnClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ui_basicinfo:
                    pushController(BasicInfoController.class);
                    break;
                case R.id.ui_resume:
                    // The "resume" signal is sent before ResumeController is pushed.
                    sendSignal("resume","myResume");
                    pushController(ResumeController.class);
                    break;
                case R.id.ui_collect:
                    pushController(CollectionController.class);
                    break;
                case R.id.ui_publish:
                    pushController(PublishController.class);
                    break;
                case R.id.ui_history:
                    pushController(HistoryController.class);
                    break;
                case R.id.ui_talent:
                    pushController(TalentController.class);
                    break;
                case R.id.ui_msg:
                    pushController(MessageListController.class);
                    break;
                case R.id.ui_version:
                    // The hosting activity must be an AController, or this cast throws
                    // ClassCastException.
                    checkUpdate = new CheckUpdate((AController) UserController.this.getActivity());
                    checkUpdate.check();
                    break;
            }
        }
    }

    private class HeadImageOnClickListernner implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (user == null) {
                pushController(LoginController.class);
            } else {
                // The dialog is declared final so both button listeners can dismiss it.
                final MaterialDialog materialDialog = new MaterialDialog(UserController.this.getActivity());
                materialDialog.setMessage("是否注销登录？");
                materialDialog.setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The local user is cleared and initView redraws the logged-out state
                        // before "maincontroller" gets the "logout" signal.
                        Application.getApplication().logout();
                        user = null;
                        initView();
                        sendSignal("maincontroller","logout");
                        materialDialog.dismiss();
                    }
                });
                materialDialog.setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        materialDialog.dismiss();
                    }
                });
                materialDialog.show();
            }
        }
    }
}

/*
 * Shows one or more resumes and, when opened for a candidate, lets the user move that candidate's
 * status forward. Every server call uses the same inherited fields. A builder method sets action,
 * url, dataclass, isList and parameterMap, then actionDeal.doAction() sends the request.
 * handelResult chooses its branch by the action string that the last builder wrote. A "resume"
 * signal starts the flow: "pendResume" loads a single resume by id and then its timeline, and any
 * other action loads the resume list.
 */
package com.belmevia.ui;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tp.tiptimes.annotation.C;
import com.tp.tiptimes.annotation.S;
import com.tp.tiptimes.common.ActionBundle;
import com.tp.tiptimes.common.CacheManager;
import com.tp.tiptimes.common.Preference;
import com.tp.tiptimes.common.Signal;
import com.tp.tiptimes.widget.dialog.MaterialDialog;
import com.tp.tiptimes.widget.imageview.CircleImageView;
import com.belmevia.R;
import com.belmevia.common.ActionController;
import com.belmevia.common.Constants;
import com.belmevia.model.Action;
import com.belmevia.model.Ns;
import com.belmevia.model.Resume;
import com.belmevia.model.ResumeTimeLine;
import com.belmevia.model.Talent;
import com.belmevia.widget.ActionItem;
import com.belmevia.widget.QuickAction;
import com.belmevia.widget.materialdesign.views.ButtonRectangle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@C(Layout = R.layout.c_resume)
public class ResumeController extends ActionController {
    private ImageView IB_toolbar_leftbtn;
    private LinearLayout IB_toolbar_title;
    private TextView IB_toolbar_tv;
    private ImageView IB_toolbar_img;

    private CircleImageView IB_resume_head;
    private TextView IB_resume_name;
    private TextView IB_resume_sex, IB_resume_birthday;
    private TextView IB_resume_email;
    private TextView IB_resume_phone;
    private TextView IB_resume_graduation_time;
    private TextView IB_resume_intension;
    private TextView IB_resume_evaluation;
    private TextView IB_resume_school1, IB_resume_school2;
    private ButtonRectangle IB_resume_set;
    private ButtonRectangle IB_resume_luqu, IB_resume_jujue;
    private ButtonRectangle IB_resume_mianshi, IB_resume_return;
    private LinearLayout IB_resume_record;

    /**
     * Holds the resumes that initView draws and that the toolbar dropdown lists. It is null until
     * a result arrives, and it is a one-element list when the screen was opened through
     * pendResume.
     */
    private List<Resume> resumes;
    /**
     * position indexes resumes, and also indexes the cached list in the set-default branch. Only
     * the dropdown changes it, so it stays 0 in the single-resume case. resumeId is the id that
     * setResumeByIdRequest sends.
     */
    private int resumeId = 0, position = 0;
    private List<Ns> eduNs;
    /**
     * Set only by the pendResume signal. The timeline, status-change and withdraw requests read
     * its id, so that signal must arrive before any of them is built.
     */
    private Talent t;
    /**
     * Written by DoActionResumeListener before its dialog opens. handelResult reads it after the
     * request returns, and a value of 1 leads on to the interview notice screen.
     */
    private int next_status;//-1拒绝  1面试	3录取
    /**
     * Holds the tag of the request built last. Each builder must set it, because handelResult
     * routes a result to whichever builder ran most recently.
     */
    private String action = "";

    @Override
    public void setRequest() {
        // Loads the full resume list. action is cleared, so its result falls to the last branch of
        // handelResult.
        action = "";
        url = "https://www.resume-service.example/api.php?_R=Modules&_M=JDI&_C=Resume&_A=getResumes";
        dataclass = Resume.class;
        isList = true;
        parameterMap.clear();
    }

    @Override
    public void handelResult(ActionBundle acitonBundle) {
        // When isNomal is false, only the server message is shown in a toast and no state changes.
        if (acitonBundle.isNomal) {
            if (action.equals("setdefaut")) {
                IB_resume_set.setText("默认简历");
                IB_resume_set.setEnabled(false);
                // Mirrors the new default into the cached list. Every entry is reset to 0 and only
                // the entry at position becomes 1, so exactly one resume stays marked default.
                for (int i = 0; i < ((List<Resume>) CacheManager.getData("resume")).size(); i++) {
                    ((List<Resume>) CacheManager.getData("resume")).get(i).setIs_default(0);
                }
                ((List<Resume>) CacheManager.getData("resume")).get(position).setIs_default(1);
            } else if (action.equals("getresume")) {
                // The timeline request is built and sent before this resume is drawn. Building it
                // overwrites action, so the next result goes to the timeline branch, while this
                // branch already holds its own data in acitonBundle.
                setGetRecordRequest();
                actionDeal.doAction();
                // Wrapping the single resume in a list lets initView and initToolBar work
                // unchanged with position 0.
                resumes = new ArrayList<>();
                resumes.add((Resume) acitonBundle.data);
                initView();
                initToolBar();
                // With one resume there is nothing to pick, so the dropdown arrow is hidden and
                // the title no longer responds to clicks.
                IB_toolbar_img.setVisibility(View.GONE);
                IB_toolbar_tv.setClickable(false);
            } else if (action.equals("getresumetimeline")) {
                List<ResumeTimeLine> records = (List<ResumeTimeLine>) acitonBundle.data;
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                for (int i = 0; i < records.size(); i++) {
                    View v;
                    // The first record uses item_result and each later one uses item_result2. For
                    // example, three records give one item_result row and then two item_result2
                    // rows; an empty list adds no rows.
                    if (i == 0) {
                        v = getLayoutInflater().inflate(R.layout.item_result, null);
                    } else {
                        v = getLayoutInflater().inflate(R.layout.item_result2, null);
                    }
                    v.setLayoutParams(lp);
                    TextView tipTv = (TextView) v.findViewById(R.id.item_content);
                    TextView timeTv = (TextView) v.findViewById(R.id.item_create_time);
                    tipTv.setText(records.get(i).getTip());
                    timeTv.setText(records.get(i).getTime());
                    IB_resume_record.addView(v);
                }
            } else if (action.equals("doaction") || action.equals("return")) {
                // Both signals go out before this screen is popped. When next_status is 1, the
                // interview notice screen is pushed before the pop.
                sendSignal("pending", true);
                sendSignal("pended", true);
                if (next_status == 1) {//邀请面试
                    pushController(SendInterViewNoticeController.class);
                }
                popController();
            } else {
                // A code of 1 leaves the list unloaded and only hides the set-default button. Any
                // other code stores the list in resumes and in CacheManager under "resume", and
                // the set-default branch later updates that cached list.
                if (acitonBundle.code != 1) {
                    resumes = (List<Resume>) acitonBundle.data;
                    CacheManager.putData("resume", resumes);
                    initView();
                    initToolBar();
                } else {
                    IB_resume_set.setVisibility(View.GONE);
                }
            }
        } else {
            showBottomToast(acitonBundle.msg);
        }
    }

    @Override
    @S(name = "resume")
    public boolean handleSignal(Signal signal) {
        // For pendResume, objectValue must be a Talent. Its getBundle() value becomes the resume
        // id to load, and its id is used by the later requests.
        if (signal.action.equals("pendResume")) {
            t = (Talent) signal.objectValue;
            resumeId = t.getBundle();
            // A candidate's resume hides the set-default button and shows the timeline container
            // instead.
            IB_resume_set.setVisibility(View.GONE);
            IB_resume_record.setVisibility(View.VISIBLE);
            if (t.getOp() != null) {
                List<Action> actions = t.getOp().getAction();
                // Each allowed action reveals one button: 1 the interview button, -1 reject, 3
                // accept and -3 withdraw. Other values show nothing. The -1 and 3 buttons share
                // DoActionResumeListener, which tells them apart by view id.
                for (Action a : actions) {
                    switch (a.getNext_status()) {
                        case 1:
                            IB_resume_mianshi.setVisibility(View.VISIBLE);
                            IB_resume_mianshi.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The candidate id is signalled before the notice screen is
                                    // pushed, and this screen is popped right after. The change to
                                    // status 1 is therefore sent from that screen, not from here.
                                    sendSignal("sendinterview", t.getId());
                                    pushController(SendInterViewNoticeController.class);
                                    popController();
                                }
                            });
                            break;
                        case -1:
                            IB_resume_jujue.setVisibility(View.VISIBLE);
                            IB_resume_jujue.setOnClickListener(new DoActionResumeListener());
                            break;
                        case 3:
                            IB_resume_luqu.setVisibility(View.VISIBLE);
                            IB_resume_luqu.setOnClickListener(new DoActionResumeListener());
                            break;
                        case -3:
                            IB_resume_return.setVisibility(View.VISIBLE);
                            IB_resume_return.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    final MaterialDialog dialog = new MaterialDialog(ResumeController.this);
                                    dialog.setMessage("确定撤回？");
                                    dialog.setPositiveButton("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Withdraw is sent only after the user confirms, and
                                            // its result takes the "return" branch of
                                            // handelResult.
                                            setReturnRequest();
                                            actionDeal.doAction();
                                            dialog.dismiss();
                                        }
                                    });
                                    dialog.setNegativeButton("取消", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            dialog.dismiss();
                                        }
                                    });
                                    dialog.show();
                                }
                            });
                            break;
                    }
                }
            }
            // The resume request is sent after the buttons are set up, and its result then chains
            // the timeline request.
            setResumeByIdRequest();
            actionDeal.doAction();
        } else {
            // Any other action reloads the full list through setRequest.
            setRequest();
            actionDeal.doAction();
        }
        return true;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        initToolBar();
    }

    /**
     * Called first from init while resumes is still null, which shows the placeholder title. It is
     * called again after each load so the dropdown reflects the loaded list.
     */
    private void initToolBar() {
        IB_toolbar_leftbtn.setVisibility(View.VISIBLE);
        IB_toolbar_leftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popController();
            }
        });
        if (resumes != null) {
            // Dropdown entries follow the order of resumes, so the index picked in QuickAction is
            // also the index into resumes. The first title is shown, so resumes must hold at least
            // one entry here.
            final List<ActionItem> items = new ArrayList<>();
            for (int i = 0; i < resumes.size(); i++) {
                items.add(new ActionItem(resumes.get(i).getTitle(), null));
            }
            IB_toolbar_img.setVisibility(View.VISIBLE);
            IB_toolbar_tv.setText(resumes.get(0).getTitle());

            IB_toolbar_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The arrow image stays selected while the popup is open, and is cleared both
                    // when an entry is picked and when the popup is dismissed.
                    IB_toolbar_img.setSelected(true);
                    QuickAction quickAction = new QuickAction(ResumeController.this, items);
                    quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
                        @Override
                        public void onItemClick(QuickAction source, int pos) {
                            // Picking an entry only moves position and redraws the view; no
                            // request is sent.
                            position = pos;
                            IB_toolbar_tv.setText(items.get(pos).getTitle());
                            IB_toolbar_img.setSelected(false);
                            initView();
                        }
                    });
                    quickAction.setOnDismissListener(new QuickAction.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            IB_toolbar_img.setSelected(false);
                        }
                    });
                    quickAction.show(v);
                }
            });
        } else {
            IB_toolbar_tv.setText("暂无简历");
        }
    }

    /**
     * Draws resumes.get(position) into the views, so position must be a valid index.
     */
    private void initView() {
        try {
            // Reads the school tree from the stored base config on every call. On a JSONException
            // the stack trace is printed and eduNs keeps its earlier value.
            JSONObject jsonObject = new JSONObject(Preference.get(Constants.BASE_CONFIG));
            eduNs = JSON.parseArray(jsonObject.getString(Constants.CAT_UN), Ns.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Resume resume = resumes.get(position);
        IB_resume_head.loadImage(this, resume.getHead_path(),
                R.drawable.no_head);
        IB_resume_name.setText(resume.getName());
        // A sex value of 1 gets the first label, and every other value, including 0, gets the
        // second.
        if (resume.getSex() == 1) {
            IB_resume_sex.setText("男");
        } else {
            IB_resume_sex.setText("女");
        }
        IB_resume_birthday.setText(resume.getBirthday());
        IB_resume_email.setText(resume.getEmail());
        IB_resume_phone.setText(resume.getPhone());
        IB_resume_graduation_time.setText(resume.getGraduation_time());
        // Intension and evaluation are rendered as HTML with Html.fromHtml.
        IB_resume_intension.setText(Html.fromHtml(resume.getIntension()));
        IB_resume_evaluation.setText(Html.fromHtml(resume.getEvaluation()));
        // School names are filled only when school1 is non-zero; otherwise both views keep their
        // earlier text.
        if (resume.getSchool1() != 0) {
            String school1 = "";
            String school2 = "";
            // school1 is matched against top-level entries. school2 is matched against the
            // children of every top-level entry, not only the matched one. The last match with a
            // non-empty name wins, and no match leaves an empty string.
            for (Ns ns : eduNs) {
                if (ns.getId() == resume.getSchool1()) {
                    if (ns.getName() != null && !ns.getName().equals("")) {
                        school1 = ns.getName();
                    }
                }
                for (Ns ns2 : ns.getChildren()) {
                    if (ns2.getId() == resume.getSchool2()) {
                        if (ns2.getName() != null && !ns2.getName().equals("")) {
                            school2 = ns2.getName();
                        }
                    }
                }
            }
            IB_resume_school1.setText(school1);
            IB_resume_school2.setText(school2);
        }
        // A resume that is already the default disables the button, so setDefault cannot be sent
        // for it again.
        if (resume.getIs_default() == 1) {
            IB_resume_set.setText("默认简历");
            IB_resume_set.setEnabled(false);
        } else {
            IB_resume_set.setText("设为默认");
            IB_resume_set.setEnabled(true);
        }
        IB_resume_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDefautRequest();
                actionDeal.doAction();
            }
        });
    }

    /**
     * Fetches one resume by resumeId with model fixed to cresume. The result is a single Resume,
     * not a list.
     */
    private void setResumeByIdRequest() {
        action = "getresume";
        url = "https://www.resume-service.example/api.php?_R=Modules&_M=JDI&_C=Resume&_A=getResumeById";
        dataclass = Resume.class;
        isList = false;
        // Every builder clears parameterMap first, so keys from the previous request never carry
        // over.
        parameterMap.clear();
        parameterMap.put("id", "" + resumeId);
        parameterMap.put("model", "cresume");
    }

    private void setGetRecordRequest() {
        action = "getresumetimeline";
        url = "https://www.resume-service.example/api.php?_R=Modules&_M=JDI&_C=Resume&_A=getResumeTimeLine";
        dataclass = ResumeTimeLine.class;
        isList = true;
        parameterMap.clear();
        parameterMap.put("id", "" + t.getId());
    }

    /**
     * Sends next_status as the new status, so it must be set before this runs;
     * DoActionResumeListener sets it.
     */
    private void setDoActionRequest() {
        action = "doaction";
        url = "https://www.resume-service.example/api.php?_R=Modules&_M=JDI&_C=Resume&_A=changeResumeStatus";
        dataclass = String.class;
        isList = false;
        parameterMap.clear();
        parameterMap.put("id", "" + t.getId());
        parameterMap.put("status", "" + next_status);
    }

    /**
     * Withdraws using only the candidate id; no status is sent.
     */
    private void setReturnRequest() {
        action = "return";
        url = "https://www.resume-service.example/api.php?_R=Modules&_M=JDI&_C=Resume&_A=doProcessInvalid";
        dataclass = String.class;
        isList = false;
        parameterMap.clear();
        parameterMap.put("id", "" + t.getId());
    }

    /**
     * Uses the resume at position, so it targets whichever resume the dropdown selected last.
     */
    private void setDefautRequest() {
        action = "setdefaut";
        url = "https://www.resume-service.example/api.php?_R=Modules&_M=JDI&_C=Resume&_A=setDefault";
        dataclass = String.class;
        isList = false;
        parameterMap.clear();
        parameterMap.put("id", "" + resumes.get(position).getId());
    }

    /**
     * Serves both the accept and reject buttons, keyed on the clicked view's id. Any other id
     * leaves next_status unchanged and the message null.
     */
    private class DoActionResumeListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            String msg = null;
            switch (v.getId()) {
                case R.id.ui_resume_luqu:
                    next_status = 3;
                    msg = "确定发送录取通知？";
                    break;
                case R.id.ui_resume_jujue:
                    next_status = -1;
                    msg = "确定拒绝？";
                    break;
            }
            final MaterialDialog dialog = new MaterialDialog(ResumeController.this);
            dialog.setMessage(msg);
            dialog.setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The status request is built only on confirm; cancel just dismisses the
                    // dialog.
                    setDoActionRequest();
                    actionDeal.doAction();
                    dialog.dismiss();
                }
            });
            dialog.setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
}

/*
 * Hosts a four-tab main screen. init fires a one-off category request, creates the four tab
 * fragments once and shows the first one; each tab tap then swaps the fragment in the
 * ui_main_fragment container. Tab looks stay in step because setSelect resets all four tabs before
 * the chosen one is disabled, selected and recoloured. The category response arrives in
 * handelResult and is stored both on the Application object and in CacheManager. A "logout" signal
 * goes back to the first tab the same way a tap on it would.
 */
package com.belmevia.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.belmevia.common.Constants;
import com.belmevia.model.Ns;

import java.util.List;

@C(Layout = R.layout.c_main)
public class MainController extends ActionController {

    /**
     * The tab fragments are built once in init and reused, so each tab shows the same instance
     * every time it is switched to.
     */
    private HomeController homeController;
    private JobListController jobListController;
    private ActivityListController activityListController;
    private UserController userController;

    private RelativeLayout IB_main_item1;
    private RelativeLayout IB_main_item2;
    private RelativeLayout IB_main_item3;
    private RelativeLayout IB_main_item4;
    private ImageView IB_main_item1_ico;
    private TextView IB_main_item1_txt;
    private ImageView IB_main_item2_ico;
    private TextView IB_main_item2_txt;
    private ImageView IB_main_item3_ico;
    private TextView IB_main_item3_txt;
    private ImageView IB_main_item4_ico;
    private TextView IB_main_item4_txt;

    @S(name = "maincontroller")
    @Override
    public boolean handleSignal(Signal signal) {
        // Only the "logout" action is acted on. Any other action falls through and is still
        // reported as handled by returning true.
        if (signal.action.equals("logout")) {
            setSelect();
            IB_main_item1.setEnabled(false);
            IB_main_item1.setSelected(true);
            IB_main_item1_txt.setTextColor(Color.parseColor("#429ada"));
            replaceFragment(homeController);
        }
        return true;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // setRequest fills url, dataclass, dataname and isList before doAction is called, so the
        // request goes out with the category settings.
        setRequest();
        actionDeal.doAction();
        // The session id is copied into JDIParamParser only when a user is logged in; otherwise
        // sid keeps whatever value it already held.
        if (Application.getApplication().getLoginUser() != null) {
            JDIParamParser.sid = Application.getApplication().getLoginUser().getSid();
        }
        homeController = new HomeController();
        jobListController = new JobListController();
        activityListController = new ActivityListController();
        userController = new UserController();
        replaceFragment(homeController);

        // The first tab starts disabled as well as selected, so tapping the tab already shown does
        // not deliver a click to MainItem.
        IB_main_item1.setEnabled(false);
        IB_main_item1.setSelected(true);
    }

    public void replaceFragment(Fragment fragment) {
        // replace() drops whatever fragment is in the container, and commit() schedules the change
        // rather than running it at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.ui_main_fragment, fragment).commit();
    }

    /**
     * Click handler shared by the four tab views and dispatched on view id. Any other id only
     * resets the tabs through setSelect and shows no new fragment.
     */
    public void MainItem(View view) {
        setSelect();
        switch (view.getId()) {
            case R.id.ui_main_item1:
                IB_main_item1.setEnabled(false);
                IB_main_item1.setSelected(true);
                IB_main_item1_txt.setTextColor(Color.parseColor("#429ada"));
                replaceFragment(homeController);
                break;
            case R.id.ui_main_item2:
                IB_main_item2.setEnabled(false);
                IB_main_item2.setSelected(true);
                IB_main_item2_txt.setTextColor(Color.parseColor("#429ada"));
                replaceFragment(jobListController);
                break;
            case R.id.ui_main_item3:
                IB_main_item3.setEnabled(false);
                IB_main_item3.setSelected(true);
                IB_main_item3_txt.setTextColor(Color.parseColor("#429ada"));
                replaceFragment(activityListController);
                break;
            case R.id.ui_main_item4:
                // With no logged-in user the login screen is pushed, but the tab switch below
                // still runs, so the user tab ends up selected beneath it.
                if (Application.getApplication().getLoginUser() == null) {
                    showBottomToast("请先登录。");
                    pushController(LoginController.class);
                }
                IB_main_item4.setEnabled(false);
                IB_main_item4.setSelected(true);
                IB_main_item4_txt.setTextColor(Color.parseColor("#429ada"));
                replaceFragment(userController);
                break;
            default:
                break;
        }
    }

    /**
     * Puts all four tabs back to enabled, unselected and the default text colour. The icons are
     * left untouched. Callers then mark one tab as current.
     */
    private void setSelect() {

        IB_main_item1.setEnabled(true);
        IB_main_item2.setEnabled(true);
        IB_main_item3.setEnabled(true);
        IB_main_item4.setEnabled(true);

        IB_main_item1.setSelected(false);
        IB_main_item2.setSelected(false);
        IB_main_item3.setSelected(false);
        IB_main_item4.setSelected(false);

        IB_main_item1_txt.setTextColor(Color.parseColor("#67b948"));
        IB_main_item2_txt.setTextColor(Color.parseColor("#67b948"));
        IB_main_item3_txt.setTextColor(Color.parseColor("#67b948"));
        IB_main_item4_txt.setTextColor(Color.parseColor("#67b948"));
    }

    @Override
    public void setRequest() {
        url = "http://www.recruit-api.example/api.php?_R=Modules&_M=JDI&_C=Recruitment&_A=getZmzxCategory";
        dataclass = Ns.class;
        // dataname uses the same ACTIVITY_CATEGORY key that handelResult uses for the cache.
        dataname = Constants.ACTIVITY_CATEGORY;
        isList = true;
    }

    @Override
    public void handelResult(ActionBundle acitonBundle) {
        // A failed response is ignored without a message. On success the same list is stored on
        // the Application and in the cache under ACTIVITY_CATEGORY.
        if (acitonBundle.isNomal) {
            List<Ns> nsList = (List<Ns>) acitonBundle.data;
            Application.getApplication().setActivityCategory(nsList);
            CacheManager.putData(Constants.ACTIVITY_CATEGORY, nsList);
        }
    }
}

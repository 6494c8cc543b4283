/*
 * Keeps a single reachable instance of the running app and starts push messaging at launch. It
 * also holds the logged-in user and the activity categories for the process, with the user
 * persisted through Preference so it survives restarts.
 */
package com.belmevia;

import cn.jpush.android.api.JPushInterface;

import com.tp.tiptimes.common.CacheManager;
import com.tp.tiptimes.common.Preference;
import com.belmevia.model.Ns;
import com.belmevia.model.User;

import java.util.List;

public class Application extends android.app.Application {


    /**
     * Assigned in onCreate, so getApplication returns null before the app has been created.
     */
    private static Application mApplication;
    private User user;
    private List<Ns> activityCategory;

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = this;
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);

    }

    public static Application getApplication() {
        return mApplication;
    }


    public void setUser(User user) {
        this.user = user;
        Preference.set(user);
    }

    /**
     * Lazily reloads from Preference when the in-memory user is null, so the first call after a
     * restart reads storage and later calls reuse the field.
     */
    public User getLoginUser() {
        if (user != null) {
            return user;
        } else {
            user = Preference.get(User.class);
            return user;
        }
    }

    public List<Ns> getActivityCategory() {
        return activityCategory;
    }

    public void setActivityCategory(List<Ns> activityCategory) {
        this.activityCategory = activityCategory;
    }


    /**
     * Clears the field, the shared data cache and the stored user, so the next getLoginUser finds
     * nothing.
     */
    public void logout() {
        user = null;
        CacheManager.clearDataCache();
        Preference.remove(User.class);


    }
}

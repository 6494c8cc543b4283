package com.belmevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import apiserver.ApiServer;

import com.tp.tiptimes.common.CacheManager;
import com.tp.tiptimes.common.JDIParamParser;
import com.tp.tiptimes.common.Preference;
import com.tp.tiptimes.common.SignalManager;
import com.tp.tiptimes.widget.xlistview.XListView;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Runs each test against a fresh API server stand-in, with the app pointed at it through jdi.server. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected ApiServer server;

	@Before
	public void startServer() throws Exception {
		server = ApiServer.start();
		System.setProperty("jdi.server", server.url());
		// the framework's statics outlive one test: start each one without kept signals, listeners or cached data
		for (Field f : SignalManager.class.getDeclaredFields()) {
			if (Modifier.isStatic(f.getModifiers())) {
				f.setAccessible(true);
				Object o = f.get(null);
				if (o instanceof Collection) ((Collection) o).clear();
				if (o instanceof Map) ((Map) o).clear();
			}
		}
		CacheManager.clearDataCache();
		JDIParamParser.sid = null;
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds, failing after ten seconds. */
	public static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) return;
				if (System.currentTimeMillis() > end) fail("timed out");
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	public static void waitForToast(final String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	public static <T extends Activity> T start(Class<T> cls) {
		return Robolectric.buildActivity(cls).setup().get();
	}

	/** Builds the screen that the activity started, as the host would; null when it started none. */
	public static Activity next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) return null;
		try {
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	public static void assertNext(Class<?> expected, Activity from) {
		Intent intent = shadowOf(from).peekNextStartedActivity();
		assertEquals(expected.getName(), intent == null ? null : intent.getComponent().getClassName());
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The texts that a view shows, visible ones only, in layout order. */
	public static String texts(View v) {
		if (v.getVisibility() != View.VISIBLE) return "";
		StringBuilder sb = new StringBuilder();
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(((TextView) v).getText()).append(" | ");
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) sb.append(texts(g.getChildAt(i)));
		}
		return sb.toString();
	}

	/** Stores the config that the splash screen would, from the server's data. */
	protected void config() {
		Preference.set("BASE_CONFIG", server.data.getJSONObject("config").toJSONString());
	}

	/** The rows of a list screen, less its header and footer. */
	public static int rows(XListView list) {
		return list.getCount() - 2;
	}

	/** Presses a button of the latest dialog, which closes it; gives the texts that the dialog showed. */
	public static String press(String label) {
		Dialog d = ShadowDialog.getLatestDialog();
		String shown = texts(d.getWindow().getDecorView());
		ArrayList<View> found = new ArrayList<View>();
		d.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
		found.get(found.size() - 1).performClick();
		assertFalse(d.isShowing());
		shadowOf(Looper.getMainLooper()).idle();
		return shown;
	}

	/** Logs in through the app's own login screen. */
	public static void login(String user) {
		ShadowToast.reset();
		Activity login = start(com.belmevia.ui.LoginController.class);
		type(login, R.id.ui_username, user);
		type(login, R.id.ui_password, "123456");
		login.findViewById(R.id.ui_do_login).performClick();
		waitForToast("登录成功");
	}
}

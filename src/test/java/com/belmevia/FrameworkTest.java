/*
 * Checks the framework layer that every screen relies on. It covers binding of private IB_ fields
 * to layout views, delivery of signals through SignalManager (including one sent before its screen
 * exists), and JDIDataParser turning the server's status/code/msg/data envelope into an
 * ActionBundle. It also covers what a request does when no server answers or its controller is
 * gone. The listener test records deliveries in the shared static got list and clears it first.
 * Two tests point the jdi.server system property at a local port where nothing answers.
 */
package com.belmevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.belmevia.model.Job;
import com.belmevia.model.User;
import com.belmevia.ui.JobController;
import com.belmevia.ui.LoginController;
import com.tp.tiptimes.annotation.S;
import com.tp.tiptimes.common.ActionBundle;
import com.tp.tiptimes.common.DynamicDeal;
import com.tp.tiptimes.common.JDIDataParser;
import com.tp.tiptimes.common.Preference;
import com.tp.tiptimes.common.Signal;
import com.tp.tiptimes.common.SignalListener;
import com.tp.tiptimes.common.SignalManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The rules that every screen rests on: binding, signals, requests and their envelope. */
public class FrameworkTest extends AppTest {

	@Test
	public void bindsEachIbFieldToItsUiView() throws Exception {
		LoginController login = start(LoginController.class);
		// The field is private, so it is read through reflection; assertSame then demands the very
		// view instance registered under ui_username, not just an equal one.
		Field field = LoginController.class.getDeclaredField("IB_username");
		field.setAccessible(true);
		assertSame(login.findViewById(R.id.ui_username), field.get(login));
	}

	@Test
	public void aSignalSentBeforeItsScreenExistsReachesItBeforeInit() {
		Job job = new Job();
		job.setTitle("测试职位");
		// JobController does not exist yet when this is sent, so the toolbar can only show the
		// title if SignalManager held the signal and handed it to the new screen.
		SignalManager.sendSignal(new Signal.Bulider().setTarget("jobdetail").setObjectValue(job).Build());
		assertEquals("测试职位", text(start(JobController.class), R.id.ui_toolbar_tv));
	}

	/**
	 * Each delivery is logged as listener name plus the signal's int value, for example "b1" for
	 * listener b receiving value 1.
	 */
	static final List<String> got = new ArrayList<String>();

	/**
	 * Returning takes tells SignalManager whether this listener consumes the signal or lets it
	 * pass to an older listener.
	 */
	static class Listener implements SignalListener {
		final String name;
		final boolean takes;

		Listener(String name, boolean takes) {
			this.name = name;
			this.takes = takes;
		}

		/**
		 * Only signals whose target is "test" reach this handler, so the "other" signal sent below
		 * never appears in the log.
		 */
		@S(name = "test")
		@Override
		public boolean handleSignal(Signal signal) {
			got.add(name + signal.intValue);
			return takes;
		}
	}

	@Test
	public void newestListenerFirstUntilOneTakesItAndAKeptSignalGoesToTheNextListenerOnce() {
		// The log is static and shared, so it must be emptied before this test counts deliveries.
		got.clear();
		Listener a = new Listener("a", true);
		SignalManager.addSignalListener(a);
		// b is registered after a, so b is asked first: it logs b1 and declines, then a logs a1
		// and takes the signal.
		SignalManager.addSignalListener(new Listener("b", false));
		SignalManager.sendSignal(new Signal.Bulider().setTarget("test").setIntValue(1).Build());
		SignalManager.addSignalListener(new Listener("c", true)); // 1 was taken: nothing kept
		SignalManager.removeSignalListener(a);
		// With a removed, c is now the newest listener; it logs c2 and takes the value, so b never
		// sees it.
		SignalManager.sendSignal(new Signal.Bulider().setTarget("test").setIntValue(2).Build());
		// No listener is named for "other", so this signal produces no entry in the log.
		SignalManager.sendSignal(new Signal.Bulider().setTarget("other").setIntValue(3).Build());
		SignalManager.addSignalListener(new Listener("d", true)); // 2 was taken by c
		assertEquals(Arrays.asList("b1", "a1", "c2"), got);
	}

	@Test
	public void theEnvelopeBecomesAListATextOrAnObject() {
		JDIDataParser parser = new JDIDataParser();
		// A true first argument makes the data array come back as a List of Job; the second
		// element, with only an id, still yields a Job.
		ActionBundle list = parser.parse("{\"status\":true,\"code\":0,\"msg\":\"\",\"data\":[{\"id\":3,\"title\":\"A\"},{\"id\":4}]}",
				new DynamicDeal(true, Job.class, "u"));
		assertEquals(2, ((List<Job>) list.data).size());
		assertEquals("A", ((List<Job>) list.data).get(0).getTitle());
		// With String as the target type, object data is handed over as its raw JSON text, and the
		// envelope's code of 1 is copied into the bundle.
		ActionBundle json = parser.parse("{\"status\":true,\"code\":1,\"msg\":\"\",\"data\":{\"CAT_UN\":[{\"id\":1}]}}",
				new DynamicDeal(false, String.class, "u"));
		assertEquals("{\"CAT_UN\":[{\"id\":1}]}", json.data);
		assertEquals(1, json.code);
		// A data value that is a JSON string comes back as its plain content, without quotes.
		assertEquals("123456", parser.parse("{\"status\":true,\"code\":0,\"msg\":\"\",\"data\":\"123456\"}",
				new DynamicDeal(false, String.class, "u")).data);
		User user = (User) parser.parse("{\"status\":true,\"code\":0,\"msg\":\"\",\"data\":{\"sid\":\"s1\",\"type\":1}}",
				new DynamicDeal(false, User.class, "u")).data;
		assertEquals("s1", user.getSid());
		assertEquals(1, user.getType());
		// A status of false marks the bundle as not normal and carries the server's message
		// through, while data is null.
		ActionBundle refused = parser.parse("{\"status\":false,\"code\":0,\"msg\":\"用户名或密码错误\",\"data\":null}",
				new DynamicDeal(false, User.class, "u"));
		assertFalse(refused.isNomal);
		assertEquals("用户名或密码错误", refused.msg);
	}

	@Test
	public void aRequestThatReachesNoServerEndsInAMessage() {
		// Requests go to a local port where no server answers, so the connection itself fails.
		System.setProperty("jdi.server", "http://127.0.0.1:1");
		LoginController login = start(LoginController.class);
		type(login, R.id.ui_username, "student");
		type(login, R.id.ui_password, "123456");
		login.findViewById(R.id.ui_do_login).performClick();
		waitForToast("网络连接失败");
	}

	@Test
	public void noResultReachesADestroyedController() {
		// The activity is built through an ActivityController so the test can drive it through
		// pause, stop and destroy itself.
		ActivityController<LoginController> controller = Robolectric.buildActivity(LoginController.class).setup();
		LoginController login = controller.get();
		type(login, R.id.ui_username, "student");
		type(login, R.id.ui_password, "123456");
		login.findViewById(R.id.ui_do_login).performClick();
		// The controller is torn down right after the login tap, while its request is still in
		// flight.
		controller.pause().stop().destroy();
		// No event marks a result that never arrives, so the test waits a fixed 1.5 s of
		// wall-clock time, then checks that neither a toast nor a saved User appeared.
		final long until = System.currentTimeMillis() + 1500;
		waitFor(() -> System.currentTimeMillis() > until);
		assertNull(ShadowToast.getTextOfLatestToast());
		assertNull(Preference.get(User.class));
	}
}

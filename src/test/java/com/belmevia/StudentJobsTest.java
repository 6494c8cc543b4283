package com.belmevia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import apiserver.ApiServer;
import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belmevia.common.CheckUpdate;
import com.belmevia.model.User;
import com.belmevia.ui.*;
import com.tp.tiptimes.common.JDIParamParser;
import com.tp.tiptimes.common.Preference;
import com.tp.tiptimes.widget.xlistview.XListView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

/** The jobs of a visitor and a student, each from its start through the app's own screens. */
public class StudentJobsTest extends AppTest {
	/**
	 * Tab ids in the order home, job list, activity list, user; index 3 is the user tab, and its
	 * selection string reads "0001".
	 */
	static final int[] TABS = {R.id.ui_main_item1, R.id.ui_main_item2, R.id.ui_main_item3, R.id.ui_main_item4};

	private static void noServer() {
		System.setProperty("jdi.server", "http://127.0.0.1:1");
	}

	private static void idle() {
		// Runs only the tasks already due on the main looper; idleFor advances the looper clock as
		// well, so postDelayed work becomes due.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private ActivityController<MainController> main() {
		// Config is loaded before the activity is built, and the method returns only once the
		// application holds the activity categories that later tabs read.
		config();
		ActivityController<MainController> c = Robolectric.buildActivity(MainController.class).setup();
		waitFor(() -> Application.getApplication().getActivityCategory() != null);
		return c;
	}

	private static void tab(Activity m, int i) {
		m.findViewById(TABS[i]).performClick();
		idle();
	}

	private static String selected(Activity m) {
		String s = "";
		// One digit per tab in TABS order, so "0100" means only the job list tab is selected.
		for (int id : TABS) s += m.findViewById(id).isSelected() ? 1 : 0;
		return s;
	}

	private static Object fragment(MainController m) {
		// The class is returned rather than the instance so tests can compare it directly with
		// controller classes.
		return m.getSupportFragmentManager().findFragmentById(R.id.ui_main_fragment).getClass();
	}

	/** Taps the view and names the screen that this opened (null for none). */
	private static String opens(Activity a, int id) {
		a.findViewById(id).performClick();
		// getNextStartedActivity consumes the intent, so each later call sees only screens started
		// after this tap.
		Intent i = shadowOf(a).getNextStartedActivity();
		return i == null ? null : i.getComponent().getClassName().replace("com.belmevia.ui.", "");
	}

	private static String tv(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static XListView list(Activity a) {
		return (XListView) a.findViewById(R.id.listview);
	}

	private static View row(XListView lv, int i) {
		// Adapter position 0 is the list header, so data row i sits at i + 1.
		return lv.getAdapter().getView(i + 1, null, lv);
	}

	private static XListView waitRows(Activity a, int n) {
		XListView lv = list(a);
		// List rows arrive from a request, so the count is awaited rather than read once.
		waitFor(() -> rows(lv) == n);
		return lv;
	}

	private static String titles(XListView lv, int n) {
		String s = "";
		// Stops at the shown row count, so asking for 10 titles of a 3-row list gives exactly
		// those three, each followed by a comma as in "A,B,C,".
		for (int i = 0; i < Math.min(n, rows(lv)); i++) s += tv(row(lv, i), R.id.item_title) + ",";
		return s;
	}

	private JSONObject job(int id) {
		// Scans the server's job records by id and returns null when no record has that id.
		for (Object o : server.data.getJSONArray("jobs"))
			if (((JSONObject) o).getIntValue("id") == id) return (JSONObject) o;
		return null;
	}

	private String jobTitles(int... ids) {
		String s = "";
		// Builds the same comma-terminated form as titles, so expected and shown lists compare as
		// plain strings.
		for (int id : ids) s += job(id).getString("title") + ",";
		return s;
	}

	private void assertJob(Activity j, int id) {
		// The detail screen loads the job asynchronously, so its toolbar title is awaited before
		// the company name and creation time are compared with the server record.
		waitFor(() -> text(j, R.id.ui_toolbar_tv).equals(job(id).getString("title")));
		assertEquals(job(id).getString("com_name"), text(j, R.id.ui_job_com_name));
		assertEquals(job(id).getString("create_time"), text(j, R.id.ui_job_create_time));
	}

	private static ViewGroup popup() {
		// Returns the content view of the most recent popup window that the application showed.
		return (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** Taps the toolbar title and picks the popup's item. */
	private static void pick(Activity a, int item) {
		a.findViewById(R.id.ui_toolbar_title).performClick();
		// item is the child index in the popup, so 0 is its first entry.
		popup().getChildAt(item).performClick();
	}

	private static String dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Gives "" when no dialog exists or the latest one is hidden, so a test can assert that a
		// cancel closed it.
		return d != null && d.isShowing() ? texts(d.getWindow().getDecorView()) : "";
	}

	private static void hudGone() {
		// Assumes some dialog has already been shown, as the progress dialog of a reload is, and
		// waits until the latest one is hidden.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	private static Activity userTab(ActivityController<MainController> c) {
		tab(c.get(), 3);
		return c.get();
	}

	/**
	 * Resets the stored download id to -1 before and after every test, so an update started in one
	 * test cannot affect the download checks of the next.
	 */
	@Before
	@After
	public void noDownload() {
		CheckUpdate.loadId = -1;
	}

	@Test
	public void splashLoadsConfigAndOpensMainAfterTheDelay() {
		Activity s = start(SplashController.class);
		// The config request is asynchronous, so the test waits for it to be stored and then
		// compares it with the server's config object.
		waitFor(() -> Preference.get("BASE_CONFIG") != null);
		assertEquals(server.data.getJSONObject("config"), JSON.parseObject(Preference.get("BASE_CONFIG")));
		// Nothing has opened at 1400 ms and the main screen opens by 1500 ms, which pins the
		// splash delay between those two points.
		idleFor(1400);
		assertNull(shadowOf(s).peekNextStartedActivity());
		idleFor(100);
		assertNext(MainController.class, s);
		assertTrue(s.isFinishing());
	}

	@Test
	public void splashWithStoredConfigSendsNoRequest() throws Exception {
		// A config that is already stored makes the splash skip its request.
		Preference.set("BASE_CONFIG", "{}");
		Activity s = start(SplashController.class);
		idleFor(1500);
		assertNext(MainController.class, s);
		Thread.sleep(500); // a request, had one gone, would have stored the server's config by now
		idle();
		assertEquals("{}", Preference.get("BASE_CONFIG"));
	}

	@Test
	public void splashWithoutServerSaysSoAndStays() {
		noServer();
		Activity s = start(SplashController.class);
		waitForToast("网络连接失败");
		// Even after five more seconds of looper time the splash neither moves on nor finishes,
		// and no config is stored.
		idleFor(5000);
		assertNull(shadowOf(s).peekNextStartedActivity());
		assertFalse(s.isFinishing());
		assertNull(Preference.get("BASE_CONFIG"));
	}

	@Test
	public void mainLoadsCategoriesAndSwapsTabs() {
		MainController m = main().get();
		assertEquals("招聘会", Application.getApplication().getActivityCategory().get(0).getName());
		// The server's data yields three activity categories, the first with the expected name.
		assertEquals(3, Application.getApplication().getActivityCategory().size());
		assertEquals(HomeController.class, fragment(m));
		assertEquals("1000", selected(m));
		Object[] frags = {JobListController.class, ActivityListController.class, HomeController.class};
		String[] marks = {"0100", "0010", "1000"};
		for (int i = 0; i < 3; i++) {
			// Taps tabs 1, 2 and then 0, each time checking the fragment in the container and a
			// selection string with one 1, ending back at home as "1000".
			tab(m, (i + 1) % 3);
			assertEquals(frags[i], fragment(m));
			assertEquals(marks[i], selected(m));
		}
		// Logged out, the user tab opens the login screen and shows a toast asking the user to log
		// in first.
		assertEquals("LoginController", opens(m, R.id.ui_main_item4));
		assertEquals("请先登录。", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void jobListShowsFirstPageAndTapOpensThatJob() {
		MainController m = main().get();
		tab(m, 1);
		View r = row(waitRows(m, 10), 0);
		JSONObject j = job(14);
		// A job row's texts are its title, company name and creation time, each followed by " | ",
		// and the first row is job 14.
		assertEquals(j.getString("title") + " | " + j.getString("com_name") + " | " + j.getString("create_time") + " | ", texts(r));
		// The logo view's tag holds the full image address, made of the server address plus the
		// job's com_logo path.
		assertEquals(server.url() + j.getString("com_logo"), r.findViewById(R.id.item_com_logo).getTag());
		r.performClick();
		assertJob(next(m), 14);
	}

	/** Taps the footer of the whole job list and waits for its second page; a new choice starts from the first. */
	private static void secondPage(XListView lv) {
		// The footer is the adapter's last item; tapping it loads the second page, growing the
		// list from 10 rows to 14.
		lv.getAdapter().getView(lv.getCount() - 1, null, lv).performClick();
		waitFor(() -> rows(lv) == 14);
	}

	@Test
	public void jobListTitleFiltersAndSearchReload() {
		MainController m = main().get();
		tab(m, 1);
		XListView lv = waitRows(m, 10);
		secondPage(lv);
		// The toolbar label expected after each pick.
		String[] names = {"最新", "最热", "机关企事业单位", "国有企业", "非公企业", "全部"};
		// The expected first job ids for each filter, in the same order as names.
		int[][] ids = {{9, 6, 1, 7}, {9, 4, 6, 1}, {11, 10, 9}, {14, 13, 12, 5}, {8, 7, 6}, {14, 13, 12, 11}};
		for (int i = 0; i < 6; i++) {
			// Picks popup items 1 to 5 and then 0; each pick reloads from the first page, although
			// the list was first extended to its second page.
			pick(m, (i + 1) % 6);
			hudGone();
			assertEquals(names[i], text(m, R.id.ui_toolbar_tv));
			assertEquals(names[i], jobTitles(ids[i]), titles(lv, 4));
		}
		secondPage(lv);
		// The search also starts from the first page, after the list is extended once more; it
		// matches three jobs, so asking for ten titles yields only those.
		type(m, R.id.ui_search_et, "青禾");
		m.findViewById(R.id.ui_search_btn).performClick();
		hudGone();
		assertEquals(jobTitles(8, 7, 6), titles(lv, 10));
	}

	@Test
	public void activityListSwitchesCategoryAndTapOpensThatJob() {
		MainController m = main().get();
		tab(m, 2);
		XListView lv = waitRows(m, 5);
		assertEquals("招聘会", text(m, R.id.ui_toolbar_tv));
		// The first activity category lists five jobs, whose titles are compared in order.
		assertEquals(jobTitles(12, 9, 6, 4, 1), titles(lv, 5));
		pick(m, 1);
		hudGone();
		assertEquals("宣讲会", text(m, R.id.ui_toolbar_tv));
		assertEquals(jobTitles(14, 11, 8, 5, 2), titles(lv, 5));
		// The popup has one entry per activity category, in the server's order.
		assertEquals("招聘会 | 宣讲会 | 实习活动 | ", texts(popup()));
		// Row 1 of the second category is job 11, so its detail screen must show job 11.
		row(lv, 1).performClick();
		assertJob(next(m), 11);
	}

	@Test
	public void loginRefusesEmptyFieldsAndWrongPassword() {
		Activity l = start(LoginController.class);
		l.findViewById(R.id.ui_do_login).performClick();
		// Empty fields are refused on the device, so the toast is already there without waiting.
		assertEquals("请输入用户名和密码。", ShadowToast.getTextOfLatestToast());
		type(l, R.id.ui_username, "student");
		type(l, R.id.ui_password, "654321");
		l.findViewById(R.id.ui_do_login).performClick();
		// A wrong password reaches the server, which refuses it; the screen stays open and no user
		// is saved.
		waitForToast("用户名或密码错误");
		assertFalse(l.isFinishing());
		assertNull(Preference.get(User.class));
	}

	@Test
	public void loginFromUserTabSavesUserAndIsRestoredOnNextStart() throws Exception {
		ActivityController<MainController> c = main();
		Activity m = userTab(c);
		Activity l = next(m);
		type(l, R.id.ui_username, "student");
		type(l, R.id.ui_password, "123456");
		l.findViewById(R.id.ui_do_login).performClick();
		waitForToast("登录成功");
		assertTrue(l.isFinishing());
		// The session id that the login set is kept to check that it is restored after the
		// simulated restart.
		String sid = JDIParamParser.sid;
		assertNotNull(sid);
		assertEquals("张明", Preference.get(User.class).getName());
		// Pausing and resuming makes the user tab show the name of the user who just logged in.
		c.pause().resume();
		assertEquals("张明", text(m, R.id.ui_username));
		c.pause().stop().destroy();
		// the next start: a new process keeps only what was saved
		Field f = Application.class.getDeclaredField("user");
		f.setAccessible(true);
		f.set(Application.getApplication(), null);
		JDIParamParser.sid = null;
		m = userTab(main());
		// Opening main again restores the same session id and user name from storage.
		assertEquals(sid, JDIParamParser.sid);
		assertEquals("张明", text(m, R.id.ui_username));
	}

	private static void form(Activity r, String pw, String re, String phone, String code) {
		// Every registration in these tests uses the user name "newbie".
		type(r, R.id.ui_username, "newbie");
		type(r, R.id.ui_password, pw);
		type(r, R.id.ui_re_password, re);
		type(r, R.id.ui_phone, phone);
		type(r, R.id.ui_verify, code);
	}

	private String sms(String phone) throws Exception {
		Field f = ApiServer.class.getDeclaredField("codes");
		f.setAccessible(true);
		waitFor(() -> ((Map) f.get(server)).get(phone) != null);
		return (String) ((Map) f.get(server)).get(phone);
	}

	@Test
	public void registerCodeButtonNeedsPhoneThenCountsDown() {
		config();
		Activity r = start(RegisterController.class);
		TextView b = (TextView) r.findViewById(R.id.ui_get_verify);
		b.performClick();
		assertEquals("请先填写手机号!", ShadowToast.getTextOfLatestToast());
		type(r, R.id.ui_phone, "13900000009");
		b.performClick();
		// The countdown shows 60 at the tap and 59 after one second of looper time.
		assertEquals("60秒", b.getText().toString());
		assertFalse(b.isEnabled());
		idleFor(1000);
		assertEquals("59秒", b.getText().toString());
		// After 57 s in all the button is still disabled; by 62 s it is enabled again and shows
		// its retry label.
		idleFor(56000);
		assertFalse(b.isEnabled());
		idleFor(5000);
		assertEquals("重新获取", b.getText().toString());
		assertTrue(b.isEnabled());
	}

	@Test
	public void registerFirstStepChecksEachField() throws Exception {
		config();
		Activity r = start(RegisterController.class);
		View next = r.findViewById(R.id.ui_do_next);
		// Each row holds password, repeat, phone and code, plus the expected toast: empty fields,
		// a five-character password, passwords that differ, and no code requested.
		String[][] cases = {{"", "", "", "", "输入不能为空!"}, {"12345", "12345", "1", "1", "密码不能少于6位"},
				{"123456", "1234567", "1", "1", "两次密码输入不一致!"}, {"123456", "123456", "1", "1", "您还未获取手机验证码呢,请点击获取!"}};
		for (String[] c : cases) {
			form(r, c[0], c[1], c[2], c[3]);
			next.performClick();
			assertEquals(c[4], ShadowToast.getTextOfLatestToast());
		}
		type(r, R.id.ui_phone, "13900000009");
		r.findViewById(R.id.ui_get_verify).performClick();
		String code = sms("13900000009");
		// Types a code that is sure to differ from the one the server sent.
		type(r, R.id.ui_verify, code.equals("000000") ? "111111" : "000000");
		// Next is tapped repeatedly until the wrong-code toast appears, since the app may not have
		// taken in the sent code yet.
		waitFor(() -> {
			next.performClick();
			return "验证码输入错误!".equals(ShadowToast.getTextOfLatestToast());
		});
		type(r, R.id.ui_verify, code);
		next.performClick();
		assertEquals(View.GONE, r.findViewById(R.id.ui_regist_first_container).getVisibility());
		assertEquals(View.VISIBLE, r.findViewById(R.id.ui_regist_second_container).getVisibility());
	}

	@Test
	public void registerPicksSchoolLogsInAndLoginOpensMain() throws Exception {
		config();
		Activity l = start(LoginController.class);
		l.findViewById(R.id.ui_do_regist).performClick();
		Activity r = next(l);
		form(r, "123456", "123456", "13900000009", "");
		r.findViewById(R.id.ui_get_verify).performClick();
		type(r, R.id.ui_verify, sms("13900000009"));
		// Retries Next until the second step of the form becomes visible.
		waitFor(() -> {
			r.findViewById(R.id.ui_do_next).performClick();
			return r.findViewById(R.id.ui_regist_second_container).getVisibility() == View.VISIBLE;
		});
		r.findViewById(R.id.ui_do_register).performClick();
		// The second step, still blank, is refused with the empty-input toast.
		assertEquals("输入不能为空!", ShadowToast.getTextOfLatestToast());
		r.findViewById(R.id.ui_school).performClick();
		ExpandableListView e = (ExpandableListView) popup().findViewById(R.id.view_filter_listview);
		// Taps the first child of the first group in the school popup, which fills in the school
		// and college field.
		e.getExpandableListAdapter().getChildView(0, 0, false, null, e).findViewById(R.id.second_item).performClick();
		assertEquals("东江大学 计算机学院", text(r, R.id.ui_school));
		type(r, R.id.ui_real_name, "王小明");
		type(r, R.id.ui_student_id, "2024001");
		type(r, R.id.ui_email, "wxm@mail.example");
		r.findViewById(R.id.ui_do_register).performClick();
		waitForToast("注册成功!");
		assertTrue(r.isFinishing());
		User u = Preference.get(User.class);
		assertEquals("王小明", u.getName());
		assertEquals(u.getSid(), JDIParamParser.sid);
		// The newest server user record must carry the chosen user name and school ids 1 and 101.
		JSONObject s = (JSONObject) server.data.getJSONArray("users").get(server.data.getJSONArray("users").size() - 1);
		assertEquals("newbie 1 101", s.getString("username") + " " + s.get("school1") + " " + s.get("school2"));
		// After registering, the login screen that opened the registration goes on to the main
		// screen and finishes.
		assertNext(MainController.class, l);
		assertTrue(l.isFinishing());
	}

	@Test
	public void userTabLoggedOutShowsStudentRowsAndSendsToLogin() {
		Activity m = userTab(main());
		assertEquals("请登录", text(m, R.id.ui_username));
		assertEquals("基本资料 | 我的简历 | 我的收藏 | 投递记录 | 我的消息 | 检查更新 | ", texts(m.findViewById(R.id.ui_container)));
		shadowOf(m).getNextStartedActivity(); // the tab's own login
		// Logged out, every student row, the head included, leads to the login screen.
		for (int id : new int[] {R.id.ui_userhead, R.id.ui_basicinfo, R.id.ui_resume, R.id.ui_collect, R.id.ui_history, R.id.ui_msg})
			assertEquals("LoginController", opens(m, id));
	}

	@Test
	public void userTabOfStudentOpensEachRowsScreen() {
		login("student");
		Activity m = userTab(main());
		assertEquals("张明", text(m, R.id.ui_username));
		assertEquals("基本资料 | 我的简历 | 我的收藏 | 投递记录 | 我的消息 | 检查更新 | ", texts(m.findViewById(R.id.ui_container)));
		int[] ids = {R.id.ui_basicinfo, R.id.ui_resume, R.id.ui_collect, R.id.ui_history, R.id.ui_msg};
		String[] screens = {"BasicInfoController", "ResumeController", "CollectionController", "HistoryController", "MessageListController"};
		// Each student row opens its own screen, in the order of ids.
		for (int i = 0; i < ids.length; i++) assertEquals(screens[i], opens(m, ids[i]));
	}

	@Test
	public void userTabOfCompanyShowsItsRowsAndHeadLogsOut() {
		login("company");
		ActivityController<MainController> c = main();
		Activity m = userTab(c);
		TextView name = (TextView) m.findViewById(R.id.ui_username);
		View rows = m.findViewById(R.id.ui_container);
		assertEquals("东方远航科技集团", name.getText().toString());
		assertEquals("企业信息 | 我的发布 | 人才管理 | 我的消息 | 检查更新 | ", texts(rows));
		assertEquals("PublishController", opens(m, R.id.ui_publish));
		assertEquals("TalentController", opens(m, R.id.ui_talent));
		// For a company account, tapping the head opens no screen but asks in a dialog whether to
		// log out.
		assertNull(opens(m, R.id.ui_userhead));
		assertTrue(dialog().contains("是否注销登录？"));
		// Confirming clears the stored user, restores the logged-out student rows and text, and
		// returns the main screen to its home tab.
		press("确定");
		assertEquals("请登录", name.getText().toString());
		assertEquals("基本资料 | 我的简历 | 我的收藏 | 投递记录 | 我的消息 | 检查更新 | ", texts(rows));
		assertNull(Preference.get(User.class));
		assertEquals("1000", selected(m));
		assertEquals(HomeController.class, fragment(c.get()));
	}

	@Test
	public void basicInfoShowsStudentAndTheCacheOnNextOpen() {
		config();
		login("student");
		ActivityController<BasicInfoController> c = Robolectric.buildActivity(BasicInfoController.class).setup();
		Activity b = c.get();
		// The info loads asynchronously, so the name field is awaited before the section texts are
		// compared.
		waitFor(() -> text(b, R.id.ui_name).length() > 0);
		String shown = "姓名 | 张明 | 性别 | 男 | 出生日期 | 2002-05-18 | 邮箱 | zhangming@mail.example | 电话 | 13800000001 | 学校 | 东江大学 计算机学院 | ";
		assertEquals(shown, texts(b.findViewById(R.id.ui_student_container)));
		// The first screen is destroyed and student2 is logged in, so the next screen must show
		// student2's data.
		c.pause().stop().destroy();
		login("student2");
		Activity b2 = start(BasicInfoController.class);
		waitFor(() -> text(b2, R.id.ui_name).length() > 0);
		assertEquals("李华 女 南湖师范大学 文学院", text(b2, R.id.ui_name) + " " + text(b2, R.id.ui_sex) + " " + text(b2, R.id.ui_school));
		// With no server reachable, a new screen still shows student2's name, so the info must
		// come from a cache kept by the earlier load.
		noServer();
		assertEquals("李华", text(start(BasicInfoController.class), R.id.ui_name));
	}

	@Test
	public void resumesFromUserTabSwitchAndSetDefault() {
		login("student");
		Activity m = userTab(main());
		m.findViewById(R.id.ui_resume).performClick();
		Activity r = next(m);
		// The default resume opens first and its title appears in the toolbar.
		waitFor(() -> text(r, R.id.ui_toolbar_tv).equals("Java开发简历"));
		assertEquals("张明 男 2002-05-18 13800000001 东江大学 计算机学院 2024-07", text(r, R.id.ui_resume_name) + " " + text(r, R.id.ui_resume_sex) + " "
				+ text(r, R.id.ui_resume_birthday) + " " + text(r, R.id.ui_resume_phone) + " " + text(r, R.id.ui_resume_school1) + " "
				+ text(r, R.id.ui_resume_school2) + " " + text(r, R.id.ui_resume_graduation_time));
		TextView set = (TextView) r.findViewById(R.id.ui_resume_set);
		assertEquals("默认简历", set.getText().toString());
		// The default resume's button shows the default label and is disabled.
		assertFalse(set.isEnabled());
		pick(r, 1);
		assertEquals("产品运营简历", text(r, R.id.ui_toolbar_tv));
		assertTrue(text(r, R.id.ui_resume_intension).contains("产品助理、运营专员"));
		assertEquals("设为默认", set.getText().toString());
		// Setting the second resume as default makes the button disabled again and swaps the
		// is_default flags in the server's records.
		set.performClick();
		waitFor(() -> !set.isEnabled());
		assertEquals("默认简历", set.getText().toString());
		assertEquals(1, server.data.getJSONArray("resumes").getJSONObject(1).getIntValue("is_default"));
		assertEquals(0, server.data.getJSONArray("resumes").getJSONObject(0).getIntValue("is_default"));
		// Back on the first resume, which is no longer the default, the button can be pressed
		// again.
		pick(r, 0);
		assertEquals("设为默认", set.getText().toString());
		assertTrue(set.isEnabled());
	}

	@Test
	public void studentWithoutResumesSeesNoneAndNoButton() {
		login("student2");
		Activity m = userTab(main());
		m.findViewById(R.id.ui_resume).performClick();
		Activity r = next(m);
		// A student without resumes sees the set-default button removed entirely.
		waitFor(() -> r.findViewById(R.id.ui_resume_set).getVisibility() == View.GONE);
		assertEquals("暂无简历", text(r, R.id.ui_toolbar_tv));
	}

	@Test
	public void collectionListsJobsAndTapOpensThatJob() {
		login("student");
		Activity c = start(CollectionController.class);
		XListView lv = waitRows(c, 3);
		// The collection lists jobs 2, 6 and 9; row 1 is job 6.
		assertEquals(jobTitles(2, 6, 9), titles(lv, 3));
		row(lv, 1).performClick();
		assertJob(next(c), 6);
	}

	@Test
	public void historyListsRecordsAndTapLoadsTheJobById() {
		login("student");
		Activity h = start(HistoryController.class);
		XListView lv = waitRows(h, 7);
		// A history row shows job title, company, resume, time and status.
		assertEquals("财务实习生 | 东方远航科技集团 | Java开发简历 | 2024-03-13 15:00:00 | 已投递 | ", texts(row(lv, 0)));
		row(lv, 0).performClick();
		Activity j = next(h);
		// The tapped record's job is loaded by id and shows job 3, with the agree button hidden.
		assertJob(j, 3);
		assertEquals(View.GONE, j.findViewById(R.id.ui_agree).getVisibility());
	}

	@Test
	public void messagesOpenHistoryForStudentAndTalentForCompany() {
		login("student");
		Activity s = start(MessageListController.class);
		XListView lv = waitRows(s, 3);
		assertEquals("投递结果,面试邀请,录取通知,", titles(lv, 3));
		// A student's notice opens the history screen; a company's opens the talent screen.
		row(lv, 0).findViewById(R.id.item_container).performClick();
		assertEquals(HistoryController.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
		login("company");
		Activity c = start(MessageListController.class);
		XListView lc = waitRows(c, 2);
		row(lc, 0).findViewById(R.id.item_container).performClick();
		assertEquals(TalentController.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void messageDeleteAsksAndRemovesThatNoticeOrSaysWhyNot() {
		login("student");
		Activity s = start(MessageListController.class);
		XListView lv = waitRows(s, 3);
		row(lv, 1).findViewById(R.id.item_delete).performClick();
		// Delete asks first; cancelling closes the dialog without removing anything.
		assertTrue(dialog().contains("删除该消息？"));
		press("取消");
		assertEquals("", dialog());
		row(lv, 1).findViewById(R.id.item_delete).performClick();
		press("确定");
		hudGone();
		// Confirming removes the middle notice from the list and leaves four notices on the
		// server.
		assertEquals("投递结果,录取通知,", titles(lv, 3));
		assertEquals(4, server.data.getJSONArray("notices").size());
		server.data.getJSONArray("notices").remove(0); // notice 2, gone meanwhile
		// Deleting a notice the server no longer has brings the server's message as a toast and
		// leaves the list unchanged.
		row(lv, 1).findViewById(R.id.item_delete).performClick();
		press("确定");
		waitForToast("消息不存在");
		assertEquals("投递结果,录取通知,", titles(lv, 3));
	}

	private static ShadowDownloadManager downloads(Activity a) {
		return shadowOf((DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE));
	}

	private static void checkUpdate(Activity m) {
		// Taps the version row and waits for the update dialog, since the version check is a
		// request.
		m.findViewById(R.id.ui_version).performClick();
		waitFor(() -> dialog().contains("版本更新"));
	}

	@Test
	public void versionRowOffersUpdateDownloadsOnceAndKnowsLatest() {
		Activity m = userTab(main());
		checkUpdate(m);
		assertTrue(dialog().contains(server.data.getJSONObject("version").getString("description")));
		// Pressing update starts exactly one download; its address is https and carries the
		// download action.
		press("更新");
		assertEquals(1, downloads(m).getRequestCount());
		String uri = shadowOf(downloads(m).getRequest(CheckUpdate.loadId)).getUri().toString();
		assertTrue(uri, uri.startsWith("https://") && uri.contains("_A=downLoadApp"));
		// A second update while the first download is recorded is refused with a toast, and the
		// request count stays at one.
		checkUpdate(m);
		press("更新");
		assertEquals("当前任务正在下载", ShadowToast.getTextOfLatestToast());
		assertEquals(1, downloads(m).getRequestCount());
		// Lowering the server's version code to 1 makes the check report that the app is already
		// current.
		server.data.getJSONObject("version").put("code", 1);
		m.findViewById(R.id.ui_version).performClick();
		waitForToast("已经是最新版本了 ^ ^");
	}

	@Test
	public void pushOfTypeOneChecksForUpdateOnNextResume() {
		ActivityController<MainController> c = main();
		// a screen opened over the main one and closed again
		Robolectric.buildActivity(LoginController.class).setup().pause().stop().destroy();
		// A push message whose extra says type 1 is broadcast, and the next resume of main must
		// bring up the update dialog.
		Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":1}");
		RuntimeEnvironment.getApplication().sendBroadcast(push);
		idle();
		c.pause().resume();
		waitFor(() -> dialog().contains("版本更新"));
	}

	@Test
	public void finishedDownloadThatIsNotSignedLikeTheAppIsNotInstalled() {
		login("student");
		Activity m = userTab(main());
		checkUpdate(m);
		press("更新");
		long id = CheckUpdate.loadId;
		// Completion is broadcast for the started download; since the file does not pass the
		// signature check, no install screen starts and the stored id goes back to -1.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		idle();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals(-1, CheckUpdate.loadId);
	}
}

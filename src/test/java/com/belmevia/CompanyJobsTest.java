package com.belmevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belmevia.common.ListController;
import com.belmevia.common.ListFController;
import com.belmevia.ui.ActivityController;
import com.belmevia.ui.AgreeLuQuController;
import com.belmevia.ui.JobController;
import com.belmevia.ui.MainController;
import com.belmevia.ui.SendInterViewNoticeController;
import com.tp.tiptimes.common.Signal;
import com.tp.tiptimes.common.SignalManager;
import com.tp.tiptimes.widget.xlistview.XListAdapter;


import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

public class CompanyJobsTest extends AppTest {
	@Before
	public void setUp() {
		config();
	}

	/** Logs in, opens a row of the user tab and builds the screen it starts. */
	private static Activity fromUserTab(String user, int row) {
		login(user);
		Activity main = start(MainController.class);
		main.findViewById(R.id.ui_main_item4).performClick();
		waitFor(() -> main.findViewById(row) != null);
		main.findViewById(row).performClick();
		return next(main);
	}

	/** Each row's texts of the given views, rows separated by a space. */
	private static String rows(XListAdapter ad, ListView lv, int... ids) {
		StringBuilder sb = new StringBuilder();
		for (int r = 0; r < ad.getCount(); r++) {
			View v = ad.getView(r, null, lv);
			for (int id : ids) sb.append(((TextView) v.findViewById(id)).getText());
			sb.append(' ');
		}
		return sb.toString().trim();
	}

	private static ListFController page(FragmentActivity t, int i) {
		return (ListFController) t.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.ui_viewpager + ":" + i);
	}

	private static String talentRows(FragmentActivity t, int i) {
		return rows(page(t, i).adapter, page(t, i).listview, R.id.item_r_title, R.id.item_status_text);
	}

	private static FragmentActivity talent() {
		FragmentActivity t = (FragmentActivity) fromUserTab("company", R.id.ui_talent);
		waitFor(() -> page(t, 1) != null && !talentRows(t, 0).isEmpty() && !talentRows(t, 1).isEmpty());
		return t;
	}

	/** Taps a row of a talent list and waits for the resume and its timeline. */
	private static Activity resume(FragmentActivity t, int page, int row, int timeline) {
		ListFController f = page(t, page);
		f.listview.getAdapter().getView(row + 1, null, f.listview).performClick();
		Activity r = next(t);
		ViewGroup rec = (ViewGroup) r.findViewById(R.id.ui_resume_record);
		waitFor(() -> rec.getChildCount() == 1 + timeline);
		return r;
	}

	private static String buttons(Activity r) {
		return texts((View) r.findViewById(R.id.ui_resume_mianshi).getParent());
	}

	/** Lets a request that should not have been sent come back. */
	private static void settle() throws InterruptedException {
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(30);
		}
	}

	private JSONObject record(int id) {
		for (Object o : server.data.getJSONArray("records"))
			if (((JSONObject) o).getIntValue("id") == id) return (JSONObject) o;
		return null;
	}

	private static void send(Activity a, String toast) {
		a.findViewById(R.id.ui_send).performClick();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void basicInfoShowsTheCompany() {
		Activity a = fromUserTab("company", R.id.ui_basicinfo);
		waitFor(() -> text(a, R.id.ui_com_name).length() > 0);
		assertEquals("企业信息", text(a, R.id.ui_toolbar_tv));
		assertEquals("企业名称 | 东方远航科技集团 | 企业类型 | 国有企业 | 成立时间 | 1998-06-01 | 联系人 | 王经理 | 邮箱 | hr@dfyh.example | "
				+ "电话 | 020-88880001 | 地址 | 东江市高新区科技路8号 | ", texts(a.findViewById(R.id.ui_company_container)));
		assertEquals("", texts(a.findViewById(R.id.ui_student_container)));
	}

	@Test
	public void publishedListsOwnJobsAndOpensOne() {
		ListController p = (ListController) fromUserTab("company", R.id.ui_publish);
		waitFor(() -> p.adapter.getCount() > 0);
		assertEquals("我的发布", text(p, R.id.ui_toolbar_tv));
		assertEquals("行政助理 市场专员 财务实习生 产品经理助理 Java开发工程师", rows(p.adapter, p.listview, R.id.item_title));
		p.listview.getAdapter().getView(2, null, p.listview).findViewById(R.id.item_container).performClick();
		Activity j = next(p);
		assertTrue(j instanceof JobController);
		assertEquals("市场专员", text(j, R.id.ui_toolbar_tv));
		assertEquals("东方远航科技集团", text(j, R.id.ui_job_com_name));
	}

	@Test
	public void talentTabsListRecordsAndATapOpensTheResume() {
		FragmentActivity t = talent();
		assertEquals("人才管理", text(t, R.id.ui_toolbar_tv));
		ViewGroup tabs = (ViewGroup) t.findViewById(R.id.viewpagertab);
		assertEquals("待处理 | 已处理 | ", texts(tabs));
		tabs.getChildAt(1).performClick();
		assertEquals(1, ((ViewPager) t.findViewById(R.id.ui_viewpager)).getCurrentItem());
		assertEquals("财务实习生已投递 产品经理助理已投递 Java开发工程师已投递", talentRows(t, 0));
		assertEquals("市场专员邀请面试 行政助理已录取", talentRows(t, 1));
		Activity r = resume(t, 1, 0, 2);
		assertEquals("Java开发简历", text(r, R.id.ui_toolbar_tv));
		assertEquals("张明", text(r, R.id.ui_resume_name));
		assertEquals("东江大学", text(r, R.id.ui_resume_school1));
		ViewGroup rec = (ViewGroup) r.findViewById(R.id.ui_resume_record);
		TextView first = (TextView) rec.getChildAt(1).findViewById(R.id.item_content), second = (TextView) rec.getChildAt(2).findViewById(R.id.item_content);
		assertEquals("企业邀请您参加面试", first.getText().toString());
		assertEquals(0xff429ada, first.getCurrentTextColor()); // item_result
		assertEquals("简历已投递", second.getText().toString());
		assertEquals(0xff666666, second.getCurrentTextColor()); // item_result2
		assertEquals("录取 | 拒绝 | ", buttons(r));
	}

	@Test
	public void acceptAsksChangesStatusRefreshesBothListsAndCloses() {
		FragmentActivity t = talent();
		Activity r = resume(t, 1, 0, 2);
		r.findViewById(R.id.ui_resume_luqu).performClick();
		record(1).put("status", -1); // changed elsewhere: the pending list shows it only once it reloads
		assertTrue(press("确定").startsWith("确定发送录取通知？"));
		waitFor(r::isFinishing);
		assertEquals(3, record(4).getIntValue("status"));
		waitFor(() -> talentRows(t, 0).equals("财务实习生已投递 产品经理助理已投递")
				&& talentRows(t, 1).equals("Java开发工程师未通过 市场专员已录取 行政助理已录取"));
	}

	/** On pending record 3: a cancel changes nothing, a confirm moves it, refreshes both lists and closes. */
	private void asksThenMoves(int button, String question, int status, String processed) throws Exception {
		FragmentActivity t = talent();
		Activity r = resume(t, 0, 0, 1);
		assertEquals("邀请面试 | 拒绝 | 撤回 | ", buttons(r));
		r.findViewById(button).performClick();
		assertTrue(press("取消").startsWith(question));
		settle();
		assertFalse(r.isFinishing());
		assertEquals(0, record(3).getIntValue("status"));
		r.findViewById(button).performClick();
		press("确定");
		waitFor(r::isFinishing);
		assertEquals(status, record(3).getIntValue("status"));
		waitFor(() -> talentRows(t, 0).equals("产品经理助理已投递 Java开发工程师已投递") && talentRows(t, 1).equals(processed));
	}

	@Test
	public void rejectAsksAndACancelChangesNothing() throws Exception {
		asksThenMoves(R.id.ui_resume_jujue, "确定拒绝？", -1, "财务实习生未通过 市场专员邀请面试 行政助理已录取");
	}

	@Test
	public void returnAsksReturnsTheRecordRefreshesBothListsAndCloses() throws Exception {
		asksThenMoves(R.id.ui_resume_return, "确定撤回？", -3, "财务实习生已退回 市场专员邀请面试 行政助理已录取");
	}

	/** 邀请面试 on pending record 3 (a 财务实习生 application). */
	private static Activity invite(FragmentActivity t) {
		Activity r = resume(t, 0, 0, 1);
		r.findViewById(R.id.ui_resume_mianshi).performClick();
		assertTrue(r.isFinishing());
		Activity s = next(r);
		assertTrue(s instanceof SendInterViewNoticeController);
		return s;
	}

	@Test
	public void inviteChecksEachFieldThenChangesStatusAndSendsTheNotice() {
		FragmentActivity t = talent();
		Activity s = invite(t);
		assertEquals("发送面试通知", text(s, R.id.ui_toolbar_tv));
		send(s, "地址不能为空");
		type(s, R.id.ui_place, "科技路8号");
		send(s, "时间不能为空");
		s.findViewById(R.id.ui_time).performClick();
		TimePicker shown = (TimePicker) ShadowDialog.getLatestDialog().findViewById(R.id.timepicker);
		press("确定"); // the time as the picker shows it
		assertTrue(text(s, R.id.ui_time).endsWith(" " + shown.getHour() + ":" + shown.getMinute()));
		s.findViewById(R.id.ui_time).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((DatePicker) d.findViewById(R.id.datepicker)).updateDate(2024, 4, 20);
		((TimePicker) d.findViewById(R.id.timepicker)).setHour(14);
		((TimePicker) d.findViewById(R.id.timepicker)).setMinute(30);
		press("确定");
		assertEquals("2024-5-20 14:30", text(s, R.id.ui_time));
		send(s, "联系人不能为空");
		type(s, R.id.ui_people, "王经理");
		send(s, "联系人电话不能为空");
		type(s, R.id.ui_phone, "020-88880001");
		s.findViewById(R.id.ui_send).performClick();
		waitForToast("发送成功");
		assertTrue(s.isFinishing());
		assertEquals(1, record(3).getIntValue("status"));
		JSONArray tl = record(3).getJSONArray("timeline");
		assertEquals("面试通知：2024-5-20 14:30 科技路8号", tl.getJSONObject(tl.size() - 1).getString("tip"));
		JSONArray n = server.data.getJSONArray("notices");
		assertTrue(n.getJSONObject(n.size() - 1).getString("content").contains("联系人：王经理，电话：020-88880001"));
		waitFor(() -> talentRows(t, 0).equals("产品经理助理已投递 Java开发工程师已投递")
				&& talentRows(t, 1).equals("财务实习生邀请面试 市场专员邀请面试 行政助理已录取"));
	}

	@Test
	public void aRefusedInviteShowsTheMessageAndStays() {
		Activity s = invite(talent());
		record(3).put("status", -1); // refused meanwhile
		int notices = server.data.getJSONArray("notices").size();
		type(s, R.id.ui_place, "科技路8号");
		type(s, R.id.ui_time, "2024-5-20 14:30");
		type(s, R.id.ui_people, "王经理");
		type(s, R.id.ui_phone, "020-88880001");
		s.findViewById(R.id.ui_send).performClick();
		waitForToast("当前状态不能进行该操作");
		assertFalse(s.isFinishing());
		assertEquals(-1, record(3).getIntValue("status"));
		assertEquals(notices, server.data.getJSONArray("notices").size());
	}

	@Test
	public void acceptingTheOfferSendsInsuranceThenStatus5() {
		ListController h = (ListController) fromUserTab("student", R.id.ui_history);
		waitFor(() -> h.adapter.getCount() == 7);
		assertTrue(rows(h.adapter, h.listview, R.id.item_r_title, R.id.item_status_text).endsWith("行政助理已录取"));
		h.listview.getAdapter().getView(7, null, h.listview).performClick();
		Activity j = next(h);
		j.findViewById(R.id.ui_agree).performClick();
		assertTrue(j.isFinishing());
		Activity a = next(j);
		assertTrue(a instanceof AgreeLuQuController);
		assertEquals("填写保险单基本信息", text(a, R.id.ui_toolbar_tv));
		send(a, "姓名不能为空");
		type(a, R.id.ui_name, "张明");
		send(a, "电话不能为空");
		type(a, R.id.ui_phone, "13800000001");
		send(a, "身份证不能为空");
		type(a, R.id.ui_num, "440101200205180011");
		a.findViewById(R.id.ui_send).performClick();
		waitForToast("确认成功");
		assertTrue(a.isFinishing());
		assertEquals(5, record(5).getIntValue("status"));
		assertEquals("{\"name\":\"张明\",\"phone\":\"13800000001\",\"sfz\":\"440101200205180011\"}", record(5).getString("insurance"));
		waitFor(() -> rows(h.adapter, h.listview, R.id.item_r_title, R.id.item_status_text).endsWith("市场专员邀请面试 行政助理已确认录取"));
	}

	@Test
	public void activityDetailShowsTitleAndDecodedHtml() {
		com.belmevia.model.Activity act = new com.belmevia.model.Activity();
		act.setTitle("春季校园招聘会");
		act.setContent("&lt;p&gt;地点：&quot;体育馆&quot; &amp; 礼堂&#039;&lt;/p&gt;");
		SignalManager.sendSignal(new Signal.Bulider().setTarget("activitydetail").setObjectValue(act).Build());
		Activity a = start(ActivityController.class);
		assertEquals("春季校园招聘会", text(a, R.id.ui_toolbar_tv));
		ShadowWebView.LoadDataWithBaseURL l = shadowOf((WebView) a.findViewById(R.id.ui_webview)).getLastLoadDataWithBaseURL();
		assertEquals("http://www.recruit.example", l.baseUrl);
		assertTrue(l.data, l.data.endsWith("<p>地点：\"体育馆\" & 礼堂'</p>"));
	}
}

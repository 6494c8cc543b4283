/*
 * Checks the framework's own widgets through real screens: XListView paging and refresh,
 * EmptyTipView retry, SwipeLayout rows, SmartTabLayout with ViewPager, BannerView guide pages, the
 * title popup, image loading with cache reuse, and file download tasks. Gestures are built by drag
 * as ten-step touch sequences dispatched to a view. settle then advances the main looper a full
 * second so scrolls and animations finish. Job list tests open it through the main screen's second
 * tab after loading config.
 */
package com.belmevia;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import apiserver.ApiServer;

import com.alibaba.fastjson.JSONObject;
import com.belmevia.ui.*;
import com.tp.tiptimes.common.Preference;
import com.tp.tiptimes.common.*;
import com.tp.tiptimes.widget.banner.BannerView;
import com.tp.tiptimes.widget.smarttablayout.SmartTabLayout;
import com.tp.tiptimes.widget.swipe.SwipeLayout;
import com.tp.tiptimes.widget.xlistview.EmptyTipView;
import com.tp.tiptimes.widget.xlistview.XListView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class WidgetsTest extends AppTest {

	private View jobList() {
		// Config is loaded first, then the job list tab is tapped and the looper idled, so the
		// fragment's view exists when it is returned.
		config();
		MainController main = start(MainController.class);
		main.findViewById(R.id.ui_main_item2).performClick();
		shadowOf(getMainLooper()).idle();
		return main.getSupportFragmentManager().findFragmentById(R.id.ui_main_fragment).getView();
	}

	/** The text of the header (0) or the footer (-1). */
	private static String edge(XListView l, int i) {
		ListAdapter a = l.getAdapter();
		// A negative i selects the footer, the adapter's last item, and the text is read from the
		// first child of that row.
		View v = a.getView(i < 0 ? a.getCount() - 1 : i, null, l);
		return ((TextView) ((ViewGroup) v).getChildAt(0)).getText().toString();
	}

	private static View row(XListView l, int pos) {
		// Counts from the first visible position and skips the header, so it works only for rows
		// on screen.
		return l.getChildAt(pos + 1 - l.getFirstVisiblePosition());
	}

	/** A finger put down at (x, y) of v and moved by (dx, dy) in ten steps. */
	private static void drag(View v, float x, float y, float dx, float dy) {
		// The down event is at t, each move 10 ms after the last, and the up at t + 110 ms, each
		// move a tenth further along.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
	}

	private static void settle() {
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static void swipeRow(XListView l, int pos, float dx) {
		View r = row(l, pos);
		// The finger starts 250 px from the list's left edge, halfway down the row.
		drag(l, 250, r.getTop() + r.getHeight() / 2f, dx, 0);
		settle();
	}

	private static boolean open(SwipeLayout s) {
		boolean open = s.isOpen();
		// Open means the content child is shifted left by the full width of the menu child and the
		// menu is visible; closed means no shift and a hidden menu, within half a pixel.
		assertEquals(open ? -s.getChildAt(0).getWidth() : 0, s.getChildAt(1).getTranslationX(), 0.5);
		assertEquals(open, s.getChildAt(0).getVisibility() == View.VISIBLE);
		return open;
	}

	private static Bitmap shown(ImageView v) {
		// Returns null when the image view holds anything other than a bitmap drawable.
		return v.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) v.getDrawable()).getBitmap() : null;
	}

	@Test
	public void listRefreshesOnPullAndLoadsTheNextPageAtItsFooter() {
		View page = jobList();
		XListView list = page.findViewById(R.id.listview);
		EmptyTipView tip = page.findViewById(R.id.tipview);
		waitFor(() -> rows(list) == 10);
		assertEquals("", texts(tip));
		assertEquals("下拉刷新", edge(list, 0));
		list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
		// Tapping the footer switches it to its loading text at once, before the second page
		// arrives.
		assertEquals("正在加载...", edge(list, -1));
		waitFor(() -> rows(list) == 14);
		assertEquals("加载更多", edge(list, -1));
		// Adapter position 14 is the last of the 14 data rows, since the header takes position 0.
		assertEquals("Java开发工程师", ((TextView) list.getAdapter().getView(14, null, list).findViewById(R.id.item_title)).getText().toString());

		// A 200 px pull down from near the top starts a refresh, which resets the list to its
		// first 10 rows.
		drag(list, 100, 50, 0, 200);
		assertEquals("正在刷新...", edge(list, 0));
		waitFor(() -> rows(list) == 10);
		assertEquals("下拉刷新", edge(list, 0));
	}

	@Test
	public void aFailedLoadShowsARetryTipThatReloadsOnATap() {
		login("student");
		// Requests go to a local port where nothing answers, so the first load fails.
		System.setProperty("jdi.server", "http://127.0.0.1:1");
		Activity a = start(CollectionController.class);
		EmptyTipView tip = a.findViewById(R.id.tipview);
		XListView list = a.findViewById(R.id.listview);
		waitFor(() -> !tip.isProgress());
		assertEquals("加载失败，点击重试 | ", texts(tip));
		// With the server address restored, a tap on the tip shows progress and reloads the three
		// collected jobs, after which the tip is empty.
		System.setProperty("jdi.server", server.url());
		tip.performClick();
		assertTrue(tip.isProgress());
		assertEquals("正在加载... | ", texts(tip));
		waitFor(() -> rows(list) == 3);
		assertEquals("", texts(tip));
	}

	@Test
	public void messageRowsSwipeOpenOneAtATimeAndRecycledRowsKeepTheirOwnState() {
		login("student");
		Activity a = start(MessageListController.class);
		XListView list = a.findViewById(R.id.listview);
		// Waits until the rows are laid out as children, since row reads child views.
		waitFor(() -> rows(list) == 3 && list.getChildCount() > 3);
		SwipeLayout first = (SwipeLayout) row(list, 0), second = (SwipeLayout) row(list, 1);
		assertFalse(open(first));
		// A 150 px swipe left opens a row; a 20 px swipe leaves it closed.
		swipeRow(list, 0, -150);
		assertTrue(open(first));
		swipeRow(list, 1, -20);
		assertFalse(open(second));
		// Opening the second row closes the first, so only one row is open at a time.
		swipeRow(list, 1, -150);
		assertTrue(open(second));
		assertFalse(open(first));

		// Reusing the open second row's view for another position shows it closed, and reusing
		// that view again for the second row's position shows it open, so open state follows the
		// position rather than the view.
		View v = list.getAdapter().getView(3, second, list);
		assertFalse(open((SwipeLayout) v));
		assertTrue(open((SwipeLayout) list.getAdapter().getView(2, v, list)));
	}

	@Test
	public void talentTabsShowTheirPagesAndFollowASwipe() {
		login("company");
		TalentController t = start(TalentController.class);
		SmartTabLayout tabs = (SmartTabLayout) t.findViewById(R.id.viewpagertab);
		ViewPager pager = (ViewPager) t.findViewById(R.id.ui_viewpager);
		assertEquals("待处理 | 已处理 | ", texts(tabs));
		assertTrue(tabs.getChildAt(0).isSelected());
		tabs.getChildAt(1).performClick();
		settle();
		assertEquals(1, pager.getCurrentItem());
		assertTrue(tabs.getChildAt(1).isSelected());
		assertFalse(tabs.getChildAt(0).isSelected());
		// The pager's fragments are found by the tag that the fragment pager gives page 1.
		XListView pended = t.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.ui_viewpager + ":1")
				.getView().findViewById(R.id.listview);
		waitFor(() -> rows(pended) == 2);

		// A 250 px drag right returns the pager to page 0, and the tab selection follows it.
		drag(pager, 20, 200, 250, 0);
		settle();
		assertEquals(0, pager.getCurrentItem());
		assertTrue(tabs.getChildAt(0).isSelected());
		assertFalse(tabs.getChildAt(1).isSelected());
	}

	@Test
	public void theTwoGuidePagesSwipeAndATapOnTheSecondStoresFirstInAndOpensMain() {
		GuidePageController g = start(GuidePageController.class);
		BannerView banner = (BannerView) g.findViewById(R.id.ui_banner);
		assertEquals(2, banner.getAdapter().getCount());
		assertEquals(0, banner.getCurrentItem());
		// A 250 px drag left moves the banner to its second page.
		drag(banner, 280, 200, -250, 0);
		settle();
		assertEquals(1, banner.getCurrentItem());
		// A tap on the second page stores FIRST_IN as "0" and opens main, finishing the guide.
		banner.getChildAt(1).performClick();
		assertEquals("0", Preference.get("FIRST_IN"));
		assertNext(MainController.class, g);
		assertTrue(g.isFinishing());
	}

	@Test
	public void theJobListTitlePopupListsTheFiltersAndHandsOverTheTappedPosition() {
		View page = jobList();
		XListView list = page.findViewById(R.id.listview);
		waitFor(() -> rows(list) == 10);
		View title = page.findViewById(R.id.ui_toolbar_title), arrow = page.findViewById(R.id.ui_toolbar_img);
		title.performClick();
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(p.isShowing());
		assertTrue(arrow.isSelected());
		// The popup lists all the filters in order, and the arrow stays selected only while the
		// popup shows.
		assertEquals("全部 | 最新 | 最热 | 机关企事业单位 | 国有企业 | 非公企业 | ", texts(p.getContentView()));
		p.dismiss();
		assertFalse(arrow.isSelected());

		title.performClick();
		PopupWindow p2 = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ViewGroup) p2.getContentView()).getChildAt(4).performClick();
		assertFalse(p2.isShowing());
		assertEquals("国有企业", ((TextView) page.findViewById(R.id.ui_toolbar_tv)).getText().toString());
		waitFor(() -> rows(list) == 8);
	}

	@Test
	public void jobRowsShowTheirLogoOnceLoadedAndKeepTheDefaultOtherwise() throws Exception {
		// Job 14's logo points to a path the server lacks and job 13's is empty; these are the
		// first two rows.
		for (Object o : server.data.getJSONArray("jobs")) {
			JSONObject j = (JSONObject) o;
			if (j.getIntValue("id") == 14) j.put("com_logo", "/img/none.png");
			if (j.getIntValue("id") == 13) j.put("com_logo", "");
		}
		View page = jobList();
		XListView list = page.findViewById(R.id.listview);
		waitFor(() -> rows(list) == 10 && list.getChildCount() > 3);
		ImageView bad = row(list, 0).findViewById(R.id.item_com_logo), empty = row(list, 1).findViewById(R.id.item_com_logo);
		View goodRow = row(list, 2);
		ImageView good = goodRow.findViewById(R.id.item_com_logo);
		Bitmap byDefault = shown(empty);
		// The default image is 96 px wide, while the loaded logo is 48 px, which tells them apart.
		assertEquals(96, byDefault.getWidth());
		// Waits until the third row shows the very bitmap cached for its tag.
		waitFor(() -> good.getTag() != null && shown(good) == CacheManager.getImage((String) good.getTag()));
		assertEquals(48, shown(good).getWidth());
		// Gives the failing load time to finish; both the failed and the empty logo must still
		// show the default image.
		for (int i = 0; i < 10; i++) {
			Thread.sleep(30);
			shadowOf(getMainLooper()).idle();
		}
		assertSame(byDefault, shown(bad));
		assertSame(byDefault, shown(empty));

		// Reusing the good row's view for position 1, job 14, shows the default image; reusing it
		// for position 3 brings back the 48 px logo.
		list.getAdapter().getView(1, goodRow, list);
		assertSame(byDefault, shown(good));
		list.getAdapter().getView(3, goodRow, list);
		assertEquals(48, shown(good).getWidth());
	}

	@Test
	public void aFileTaskDownloadsIntoTheCacheAndHandsTheFileToItsListener() throws Exception {
		AtomicReference<Object> got = new AtomicReference<>();
		OnLoadListener<File> l = new OnLoadListener<File>() {
			public void loaded(File f, String url) { got.set(f); }
			public void loadFail(Message m) { got.set(m); }
			public void loading(float total, float progress) {}
		};
		String url = server.url() + "/img/logo2.png";
		// A file task for an image on the server hands the downloaded file to loaded.
		ThreadPoolManager.getInstance().addFileTask(new FileLoadInfo(null, url, l, false));
		waitFor(() -> got.get() != null);
		File f = (File) got.get();
		// The downloaded bytes equal the server's resource, and the cache returns the same file
		// for that address.
		assertArrayEquals(Files.readAllBytes(new File(ApiServer.class.getResource("logo2.png").toURI()).toPath()), Files.readAllBytes(f.toPath()));
		assertEquals(f, CacheManager.getFile(url));

		got.set(null);
		// A path the server lacks ends in loadFail, which hands over a Message instead of a file.
		ThreadPoolManager.getInstance().addFileTask(new FileLoadInfo(null, server.url() + "/img/none.png", l, false));
		waitFor(() -> got.get() != null);
		assertTrue(got.get() instanceof Message);
	}
}

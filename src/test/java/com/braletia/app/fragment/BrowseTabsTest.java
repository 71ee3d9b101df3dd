/*
 * Opens MainActivity under Robolectric against a local ShopServer and checks each of the five
 * tabs, switching to each with its tab button. start stores the activity in the shared field a. It
 * returns the tab's inner ListView, or null for the My tab at index 4. List contents are polled
 * with rows because the data comes from the server. Gestures are sent as synthetic MotionEvents so
 * the views see real touches. next and toastIs consume the shadow's queue of started intents and
 * the latest toast.
 */
package com.braletia.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.braletia.app.JobSupport;
import com.braletia.app.activity.Free_ItemDetailActivity;
import com.braletia.app.activity.Free_ItemOrderListActivity;
import com.braletia.app.activity.Home_ItemDetailActivity;
import com.braletia.app.activity.Home_ShoperPageActivity;
import com.braletia.app.activity.MainActivity;
import com.braletia.app.activity.My_ConfigureActivity;
import com.braletia.app.activity.My_LoginActivity;
import com.braletia.app.activity.My_OrderActivity;
import com.braletia.app.activity.My_VerifyActivity;
import com.braletia.app.activity.Sns_AddActivity;
import com.braletia.app.activity.Sns_DetailActivity;
import com.braletia.app.adapter.ItemAdapter;
import com.braletia.app.adapter.ShoperAdapter;
import com.braletia.app.adapter.SnsListAdapter;
import com.braletia.app.callback.HttpResponseCallback;
import com.braletia.app.common.AppComponent;
import com.braletia.app.executor.TaskExecutor;
import com.braletia.app.model.childer.ImgObj;
import com.braletia.app.model.childer.ItemData;
import com.braletia.app.tools.LoginPrefs;
import com.braletia.app.tools.utils.UserSession;
import com.braletia.app.tools.widget.pullrefresh.PullToRefreshListView2;
import com.huimeic.www.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/** J2 Home, J3 Free, J4 Local, J5 Sns and J6 My: the five tabs as MainActivity shows them. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTabsTest {

	/**
	 * Set by start, and read by toastIs, next and the My tab test.
	 */
	MainActivity a;

	ListView start(int tab, int tabId) throws Exception {
		a = Robolectric.buildActivity(MainActivity.class).setup().get();
		a.findViewById(tabId).performClick();
		// Index 4 is the My tab; indexes 0 to 3 each hold a pull-to-refresh list.
		return tab == 4 ? null : pull(tab).getRefreshableView();
	}

	static PullToRefreshListView2 pull(int tab) {
		return (PullToRefreshListView2) MainActivity.fragments[tab].getView().findViewById(R.id.pullrefreshview);
	}

	/**
	 * Waits for an exact count, so a page that is too long or too short makes the wait time out.
	 */
	static void rows(ListView list, int n) throws Exception {
		JobSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == n);
	}

	static String first(ListView list) {
		// Casts the adapter to ItemAdapter, so it applies to the Home tab's list.
		return ((ItemAdapter) list.getAdapter()).getItemData(0).getSname();
	}

	/** Scrolls to the end of the list, then drags up. */
	static void pullUp(PullToRefreshListView2 view) throws Exception {
		ListView list = view.getRefreshableView();
		// A large negative offset places the last row's top far above the view, leaving the list
		// at its end, which is where a pull-up starts.
		list.setSelectionFromTop(list.getCount() - 1, -100000);
		JobSupport.settle(50);
		long t = SystemClock.uptimeMillis();
		// Ten moves of 35 pixels drag from 400 up to 50. The up event at 50 then releases the
		// pull, which loads the next page.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
		for (int i = 1; i <= 10; i++)
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 400 - 35 * i, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, 50, 0));
	}

	/** A finger's tap on the row at the position. */
	static void tap(ListView list, int position) throws Exception {
		JobSupport.settle(50);
		// The child index is the position minus the first visible position, because a ListView has
		// children only for visible rows.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// A down and an up 50 ms apart at the row's centre form a tap; the 300 settle then gives
		// the click time to run.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		JobSupport.settle(300);
	}

	void toastIs(int res) throws Exception {
		String text = a.getString(res);
		JobSupport.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		// Resetting after a match lets a following toastIs with the same text wait for a new
		// toast.
		ShadowToast.reset();
	}

	/**
	 * Each call removes one intent from the queue; null means nothing else was started.
	 */
	Intent next() {
		return shadowOf(a).getNextStartedActivity();
	}

	/** J2: 8 retail items, 5 a page, newest first; search, price order, sub-category, "all". */
	@Test
	public void homePagesSearchesSortsAndFilters() throws Exception {
		JobSupport.startServer();
		ListView list = start(0, R.id.tab_home);
		Tab_HomeFragment f = (Tab_HomeFragment) MainActivity.fragments[0];
		// The first page holds 5 of the 8 items, newest first; pulling up adds the remaining 3.
		rows(list, 5);
		assertEquals("手工饼干", first(list));
		pullUp(pull(0));
		rows(list, 8);

		EditText search = (EditText) a.findViewById(R.id.etAddress);
		search.setText("手");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// The keyword 手 matches 4 items. Choosing the price order closes its popup and puts 手机壳
		// first.
		rows(list, 4);
		a.findViewById(R.id.rlyOrderBy).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.rlySelectPrice).performClick();
		assertFalse(popup.isShowing());
		JobSupport.waitUntil(() -> "手机壳".equals(first(list)));
		// no match: the empty row and the note below it; a tap on either opens nothing
		search.setText("无此商品");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		rows(list, 2);
		tap(list, 1);
		tap(list, 0);
		assertNull(next());
		// an empty search box searches without a keyword
		search.setText("");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// Without a keyword, a full page of 5 returns, now with 鲜榨果汁 first instead of 手工饼干.
		rows(list, 5);
		assertEquals("鲜榨果汁", first(list));

		a.findViewById(R.id.imgCategory).performClick();
		// The category panel loads four groups, and the first is 全部. Opening group 1 shows 上衣 as
		// its first subcategory, and tapping that icon filters the list to 2 items.
		JobSupport.waitUntil(() -> f.categoryGroups.size() == 4);
		assertEquals("全部", f.categoryGroupHolders.get(0).title.getText().toString());
		f.categoryGroupHolders.get(1).container.performClick();
		assertEquals("上衣", f.categoryTextViews.get(0).getText().toString());
		f.categoryIconViews.get(0).performClick();
		rows(list, 2);
		assertEquals("纯棉 T 恤", first(list));
		a.findViewById(R.id.imgCategory).performClick();
		// Choosing 全部 clears categoryId and restores a full page of 5.
		f.categoryGroupHolders.get(0).container.performClick();
		rows(list, 5);
		assertNull(f.categoryId);

		list.performItemClick(null, 0, 0);
		Intent detail = next();
		assertEquals(Home_ItemDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail intent carries itemid as a long, which is 4 for the first row here.
		assertEquals(4L, detail.getExtras().get("itemid"));
	}

	/** J3: 6 free items in two pages; "get" refused logged out, short of points, without contact info. */
	@Test
	public void freePagesAndChecksGet() throws Exception {
		JobSupport.startServer();
		ListView list = start(1, R.id.tab_free);
		// Five items arrive first, then the pull-up adds the sixth.
		rows(list, 5);
		pullUp(pull(1));
		rows(list, 6);
		ListAdapter rows = list.getAdapter();
		assertEquals("帆布袋", ((ItemData) rows.getItem(0)).getSname());

		// getView builds a fresh row for position 2 so its get button can be clicked without touch
		// events; while logged out the click is refused.
		rows.getView(2, null, list).findViewById(R.id.btGetFree).performClick();
		toastIs(R.string.not_login);
		JobSupport.login("13800000002"); // 300 points, item 103 wants 500
		rows.getView(2, null, list).findViewById(R.id.btGetFree).performClick();
		toastIs(R.string.score_not_enough);
		JobSupport.login("13800000003"); // 50 points, no contact info; item 102 wants 50
		rows.getView(1, null, list).findViewById(R.id.btGetFree).performClick();
		toastIs(R.string.pls_update_contactinfo);
		assertNull(next());
		// 13800000001 passes every check, so the order screen opens with item 101 held in the
		// static selectedItem.
		JobSupport.login("13800000001");
		rows.getView(0, null, list).findViewById(R.id.btGetFree).performClick();
		assertEquals(Free_ItemOrderListActivity.class.getName(), next().getComponent().getClassName());
		assertEquals(101L, (long) Free_ItemOrderListActivity.selectedItem.getItemid());
		// The row's icon opens the free item detail screen instead.
		rows.getView(0, null, list).findViewById(R.id.rlyItemicon).performClick();
		assertEquals(Free_ItemDetailActivity.class.getName(), next().getComponent().getClassName());
	}

	/** J4: the position from the location stand-in, shops nearest first, the map at the position. */
	@Test
	public void localListsShopsByDistance() throws Exception {
		JobSupport.startServer();
		// These properties give the device position; finally clears them for other tests.
		System.setProperty("hmc.location.lat", "39.80");
		System.setProperty("hmc.location.lng", "116.30");
		try {
			ListView list = start(2, R.id.tab_nearby);
			rows(list, 3);
			ShoperAdapter shops = (ShoperAdapter) list.getAdapter();
			// Shops are sorted nearest first from 39.80, 116.30, giving ids 3, 1 and 2.
			assertEquals(3L, (long) shops.getShoper(0).getShopid());
			assertEquals(1L, (long) shops.getShoper(1).getShopid());
			assertEquals(2L, (long) shops.getShoper(2).getShopid());
			Tab_LocalFragment f = (Tab_LocalFragment) MainActivity.fragments[2];
			// The map is centred on the same latitude, and lastLocation keeps the longitude.
			assertEquals(39.80, f.mapView.getMap().getLocationData().latitude, 1e-9);
			assertEquals(116.30, Tab_LocalFragment.lastLocation.longitude, 1e-9);

			// Position 1 is shop 1, so the shop page opens with s_uid 1.
			list.performItemClick(null, 1, 0);
			assertEquals(Home_ShoperPageActivity.class.getName(), next().getComponent().getClassName());
			assertEquals(1L, Home_ShoperPageFragment.s_uid);
		} finally {
			System.clearProperty("hmc.location.lat");
			System.clearProperty("hmc.location.lng");
		}
	}

	/** J4: a shop row bound again to a shop without an icon keeps the placeholder when the earlier shop's icon arrives. */
	@Test
	public void localRowReboundWithoutIconKeepsThePlaceholder() throws Exception {
		JobSupport.startServer();
		ListView list = start(2, R.id.tab_nearby);
		rows(list, 3);
		// Passes shop 1's icon holder so its URL can be blanked after the row has been bound to
		// shop 0.
		reboundWithoutIcon(list, ((ShoperAdapter) list.getAdapter()).getShoper(1).getIcondata(), R.id.icon21Bussis);
	}

	/** Binds the first row to item 0, then, before that icon arrives, to item 1 with no icon URL: the row keeps the placeholder. */
	static void reboundWithoutIcon(ListView list, ImgObj secondIcon, int iconId) throws Exception {
		// Lets the first icons load, then clears the image cache so item 0's icon has to load
		// again while the row is reused.
		JobSupport.settle(300);
		View row = list.getChildAt(0);
		AppComponent.imageLoader.clearCache();
		// Binds the existing row to item 0, which starts that icon loading.
		list.getAdapter().getView(0, row, list);
		// With no URL for item 1, binding it should leave the placeholder, and item 0's late icon
		// must not replace it.
		secondIcon.setImgurl("");
		list.getAdapter().getView(1, row, list);
		JobSupport.settle(300);
		// The row's drawable has to come from the placeholder resource.
		assertEquals(R.drawable.default_small_160_160, shadowOf(((ImageView) row.findViewById(iconId)).getDrawable()).getCreatedFromResId());
	}

	/** J5: 6 posts (3 added here) in two pages; a row opens the post; posting needs a login. */
	@Test
	public void snsPagesOpensPostsAndNeedsLoginToPost() throws Exception {
		JobSupport.startServer();
		JobSupport.login("13800000002");
		final int[] added = new int[1];
		// Adds three posts one at a time, waiting for each success so they are created in order;
		// the newest, 新动态3, then heads the list.
		for (int i = 1; i <= 3; i++) {
			HashMap<String, Object> p = new HashMap<String, Object>();
			p.put("method", "api.snsadd");
			p.put("action", 4627);
			p.put("isTokenPara", true);
			p.put("stxt", "新动态" + i);
			new TaskExecutor().request(new HttpResponseCallback() {
				public void onSuccess(Object o, int action) { added[0]++; }
				public void onError(String msg, int action) { }
				public void onNetError(String msg) { }
				public void onSystemError(String msg) { }
			}, p);
			final int n = i;
			JobSupport.waitUntil(() -> added[0] == n);
		}
		// Clearing the session makes the tab load as a guest and lets the new-post button check
		// for a login.
		UserSession.clearSession();
		ListView list = start(3, R.id.tab_sns);
		rows(list, 5);
		pullUp(pull(3));
		rows(list, 6);
		SnsListAdapter posts = (SnsListAdapter) list.getAdapter();
		assertEquals("新动态3", posts.getSnsData(0).getStxt());
		// Index 3 is the first of the server's own posts, which come after the three just added.
		assertEquals("周末满减活动", posts.getSnsData(3).getStxt());

		View newPost = MainActivity.fragments[3].getView().findViewById(R.id.rightView2);
		newPost.performClick();
		// This toast's text is matched directly, not through a string resource as toastIs does.
		JobSupport.waitUntil(() -> "请先登录示例商店".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(next());
		JobSupport.login("13800000002");
		newPost.performClick();
		assertEquals(Sns_AddActivity.class.getName(), next().getComponent().getClassName());

		// Row 3 opens the detail screen with snsid 3 in the static snsData.
		list.performItemClick(null, 3, 0);
		assertEquals(Sns_DetailActivity.class.getName(), next().getComponent().getClassName());
		assertEquals(3L, (long) Sns_DetailActivity.snsData.getSnsid());
	}

	/** J5: a post row bound again to a post without an icon keeps the placeholder when the earlier post's icon arrives. */
	@Test
	public void snsRowReboundWithoutIconKeepsThePlaceholder() throws Exception {
		JobSupport.startServer();
		ListView list = start(3, R.id.tab_sns);
		rows(list, 3);
		// Runs the same rebinding check on the post row's icon.
		reboundWithoutIcon(list, ((SnsListAdapter) list.getAdapter()).getSnsData(1).getIcondata(), R.id.imgIcon);
	}

	/** J6: guest header and login checks; then auto-login with saved credentials fills the header. */
	@Test
	public void myAsGuestThenLoggedIn() throws Exception {
		JobSupport.startServer();
		start(4, R.id.tab_my);
		assertEquals(View.VISIBLE, a.findViewById(R.id.rlyNologin).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.rlyInfo).getVisibility());
		// Each of these needs a login and shows the not-logged-in toast; none of them starts a
		// screen.
		for (int id : new int[] { R.id.lyOrder, R.id.lyFavorite, R.id.lyBussis, R.id.lyMyverify, R.id.imgRight }) {
			a.findViewById(id).performClick();
			toastIs(R.string.not_login);
		}
		assertNull(next());
		// Settings and the login image work without a login.
		a.findViewById(R.id.rlyConfigure).performClick();
		assertEquals(My_ConfigureActivity.class.getName(), next().getComponent().getClassName());
		a.findViewById(R.id.imgNoLogin).performClick();
		assertEquals(My_LoginActivity.class.getName(), next().getComponent().getClassName());
		// The guest activity is finished before a second MainActivity starts with saved
		// credentials.
		a.finish();

		LoginPrefs.getInstance().saveAccount("13800000001");
		LoginPrefs.getInstance().savePassword("123456");
		try {
			start(4, R.id.tab_my);
			// Auto-login fills the header for 13800000001: nickname, signature, score text, and
			// the level and verify badges.
			JobSupport.waitUntil(() -> a.findViewById(R.id.rlyInfo).getVisibility() == View.VISIBLE);
			assertEquals("老街小店", ((TextView) a.findViewById(R.id.tvNickname)).getText().toString());
			assertEquals("好货不贵", ((TextView) a.findViewById(R.id.tvSignature)).getText().toString());
			assertEquals("积分：800", ((TextView) a.findViewById(R.id.tvMyscore)).getText().toString());
			ImageView level = (ImageView) a.findViewById(R.id.imgLevel), verify = (ImageView) a.findViewById(R.id.imgVerify);
			assertEquals(R.drawable.hmc_level3, shadowOf(level.getDrawable()).getCreatedFromResId());
			assertEquals(View.VISIBLE, verify.getVisibility());
			assertEquals(R.drawable.hmc_verify3, shadowOf(verify.getDrawable()).getCreatedFromResId());
			a.findViewById(R.id.lyOrder).performClick();
			assertEquals(My_OrderActivity.class.getName(), next().getComponent().getClassName());
			a.findViewById(R.id.lyMyverify).performClick();
			assertEquals(My_VerifyActivity.class.getName(), next().getComponent().getClassName());
			a.findViewById(R.id.rlyCservice).performClick();
			// Customer service opens the web page screen with pageid 2.
			assertEquals(2, next().getIntExtra("pageid", -1));
		} finally {
			// Blanks the saved credentials so later tests do not auto-login.
			LoginPrefs.getInstance().saveAccount("");
			LoginPrefs.getInstance().savePassword("");
		}
	}
}

/*
 * Drives the buying screens end to end against a local server started through JobSupport, logging
 * in a buyer, and for sales the seller, before each flow. Server data is read back through ask,
 * which sends a request through TaskExecutor and blocks until a callback fills a one-slot array.
 * newestOrder, order and item build on ask to check what a screen saved. Screens are built with
 * Robolectric and clicked, and the intents they start are checked or fed back to them as results.
 * Static fields on activities and fragments pass the selected item or order in, so each test sets
 * them before it builds the screen.
 */
package com.braletia.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.baidu.mapapi.model.LatLng;
import com.braletia.app.JobSupport;
import com.braletia.app.activity.Free_ItemDetailActivity;
import com.braletia.app.activity.Free_ItemOrderListActivity;
import com.braletia.app.activity.Free_ItemShopSaleActivity;
import com.braletia.app.activity.Home_ItemDetailActivity;
import com.braletia.app.activity.Home_ItemOrderListActivity;
import com.braletia.app.activity.My_BussisActivity;
import com.braletia.app.activity.My_FavoriteActivity;
import com.braletia.app.activity.My_OrderActivity;
import com.braletia.app.activity.My_OrderCommentActivity;
import com.braletia.app.activity.My_ToPayActivityFree;
import com.braletia.app.activity.My_ToPayActivityNotFree;
import com.braletia.app.activity.OnlinePaymentActivity;
import com.braletia.app.activity.base.RatingBar;
import com.braletia.app.callback.HttpResponseCallback;
import com.braletia.app.executor.TaskExecutor;
import com.braletia.app.model.childer.CommentData;
import com.braletia.app.model.childer.ItemData;
import com.braletia.app.model.ex.RspBase;
import com.braletia.app.model.ex.basic.DBusinessListItem;
import com.braletia.app.model.ex.basic.DOrderListItem;
import com.braletia.app.model.ex.basic.RCommentList;
import com.braletia.app.model.ex.basic.RFavoriteList;
import com.braletia.app.model.ex.basic.RItemView;
import com.braletia.app.model.ex.basic.ROrderAdd0;
import com.braletia.app.model.ex.basic.ROrderList;
import com.braletia.app.model.ex.basic.RUserView;
import com.braletia.app.tools.utils.UserSession;
import com.braletia.app.tools.widget.pullrefresh.PullToRefreshListView2;
import com.huimeic.www.R;
import com.huimeic.www.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/** J16, J17, J19, J21-J26: ordering, paying (Alipay and WeChat stand-ins), my orders, sales and favourites. */
@RunWith(RobolectricTestRunner.class)
public class BuyingJobsTest {

	/**
	 * Both payment flags go back to false after every test, so a test that made payments succeed
	 * leaves nothing succeeding for the next one.
	 */
	@After
	public void unpaid() {
		PayTask.setTestPaid(false);
		WXAPIFactory.setTestPaid(false);
	}

	/** Asks the server through the app's request layer, with the session's token. */
	static <T> T ask(Class<T> reply, Object... kv) throws Exception {
		// A one-slot array lets the anonymous callback store the reply; the wait below ends once
		// any of the four callbacks fills it.
		final Object[] got = new Object[1];
		HashMap<String, Object> p = new HashMap<String, Object>();
		p.put("action", 1);
		p.put("isTokenPara", true);
		// kv alternates key and value. For example, ("method", "api.myorderlist", "pagenum", 1)
		// adds two entries; an odd length would index past the end.
		for (int i = 0; i < kv.length; i += 2)
			p.put((String) kv[i], kv[i + 1]);
		new TaskExecutor().request(new HttpResponseCallback() {
			public void onSuccess(Object o, int a) { got[0] = o; }
			public void onError(String m, int a) { got[0] = m; }
			public void onNetError(String m) { got[0] = m; }
			public void onSystemError(String m) { got[0] = m; }
		}, p, reply);
		JobSupport.waitUntil(() -> got[0] != null);
		// Errors store their message string, so on failure reply.cast throws ClassCastException
		// (unless reply is String) and the test fails instead of getting a reply of the wrong
		// type.
		return reply.cast(got[0]);
	}

	static DOrderListItem newestOrder() throws Exception {
		// Takes the first row of page 1, which the tests treat as the order placed last.
		return ask(ROrderList.class, "method", "api.myorderlist", "pagenum", 1).data.orderlist.get(0);
	}

	static String text(Activity a, int id) {
		// Searches the whole window's decor view, so views inside fragments are found too.
		return text(a.getWindow().getDecorView(), id);
	}

	static void toastIs(Activity a, int res) throws Exception {
		// Polls until the latest toast matches the resource's text. Earlier toasts are not
		// cleared, so two checks in a row need different messages.
		JobSupport.waitUntil(() -> a.getString(res).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void j16_orderRetailItem() throws Exception {
		JobSupport.startServer();
		JobSupport.login("13800000002");
		// The order screen reads the chosen item from this static during setup, so it is set
		// before building.
		Home_ItemOrderListActivity.selectedItem = item(2);
		Home_ItemOrderListActivity a = Robolectric.buildActivity(Home_ItemOrderListActivity.class).setup().get();
		// Cutting from 1 leaves the count at 1, so the count never drops below one.
		a.findViewById(R.id.imgCut).performClick();
		assertEquals("1", text(a, R.id.tvItemCount));
		a.findViewById(R.id.imgAdd).performClick();
		a.findViewById(R.id.imgAdd).performClick();
		assertEquals("3", text(a, R.id.tvItemCount));
		// Three of item 2 cost 387, that is 129 each; the same unit price gives 258 for two in
		// alipayConfirmed.
		assertEquals(String.format(a.getString(R.string.total_price), 387f), text(a, R.id.iconxx21Bussisx));

		a.findViewById(R.id.btn_exit1).performClick();
		// The payment screen is started for a result, and the count and price are handed over
		// through FragmentOnlinepayment.payInfo.
		ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(OnlinePaymentActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(OnlinePaymentActivity.requestCode, started.requestCode);
		assertEquals(3, FragmentOnlinepayment.payInfo.num);
		assertEquals(387f, FragmentOnlinepayment.payInfo.price, 0.001f);
		// Feeding RESULT_OK back to the order screen makes it finish.
		shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, null);
		assertTrue(a.isFinishing());
	}

	/** Two of item 2 at 258 paid through Alipay, as user 13800000002. */
	static OnlinePaymentActivity alipayConfirmed() throws Exception {
		JobSupport.startServer();
		JobSupport.login("13800000002");
		// Prepares the payment screen's static data before it is built; the Alipay row is chosen
		// before confirming.
		FragmentOnlinepayment.setPrePayInfo(item(2), null, 2, 258f, null);
		OnlinePaymentActivity a = Robolectric.buildActivity(OnlinePaymentActivity.class).setup().get();
		a.findViewById(R.id.rl_alipay).performClick();
		a.findViewById(R.id.tv_confirm).performClick();
		return a;
	}

	@Test
	public void j17_payOnlineWithAlipayAndWeChat() throws Exception {
		OnlinePaymentActivity a = alipayConfirmed();
		// With the flag still false the payment fails. Even so, an order already exists with
		// status 0 and count 2, and the screen stays open for a retry.
		toastIs(a, R.string.pay_failed);
		DOrderListItem o = newestOrder();
		assertEquals(0, o.sstatus);
		assertEquals(2, o.snum);
		assertFalse(a.isFinishing());
		// Once paying succeeds, the screen finishes with RESULT_OK, and the wait polls until the
		// server marks the order status 1.
		PayTask.setTestPaid(true);
		a.findViewById(R.id.tv_confirm).performClick();
		JobSupport.waitUntil(() -> a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		JobSupport.waitUntil(() -> newestOrder().sstatus == 1);

		// A second screen reuses the same static payment data. No method is clicked here, and the
		// reply comes back through weChatAnswers.
		OnlinePaymentActivity w = Robolectric.buildActivity(OnlinePaymentActivity.class).setup().get();
		// First a cancelled payment (flag false), then a successful one (flag true). Each round
		// checks its own toast, and only the second round closes the screen.
		for (int said : new int[] { R.string.pay_canceled, R.string.pay_succeeded }) {
			WXAPIFactory.setTestPaid(said == R.string.pay_succeeded);
			w.findViewById(R.id.tv_confirm).performClick();
			weChatAnswers(w);
			toastIs(w, said);
		}
		assertTrue(w.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(w).getResultCode());
		JobSupport.waitUntil(() -> newestOrder().sstatus == 1 && newestOrder().payflag == 1);
	}

	/**
	 * A Robolectric shadow that replaces PayTask.pay when a test lists it in Config. It records
	 * the order string the app sends and returns a fixed result without paying.
	 */
	@Implements(className = "com.alipay.sdk.app.PayTask", isInAndroidSdk = false)
	public static class AlipaySees {
		static String orderInfo;

		@Implementation
		protected String pay(String orderInfo, boolean showLoading) {
			AlipaySees.orderInfo = orderInfo;
			return "resultStatus={6001};memo={};result={}";
		}
	}

	/** J17 on a device in German, which writes decimals with a comma: Alipay still gets the amount with a point. */
	@Test
	@Config(qualifiers = "de-rDE", shadows = AlipaySees.class)
	public void j17_alipayAmountHasADecimalPointInAnyLanguage() throws Exception {
		alipayConfirmed();
		// The pay call does not finish within the click, so the test waits until the shadow has
		// seen it.
		JobSupport.waitUntil(() -> AlipaySees.orderInfo != null);
		// Under the de-DE locale a plain number format would give 258,00, but the order string
		// must still carry 258.00.
		assertTrue(AlipaySees.orderInfo, AlipaySees.orderInfo.contains("&total_fee=\"258.00\"&"));
	}

	@Test
	public void j19_claimFreeItemPayShippingPointsDeducted() throws Exception {
		JobSupport.startServer();
		JobSupport.login("13800000002");
		// The free order screen reads the last known location during setup. It is cleared right
		// after, so no later test sees it.
		Tab_LocalFragment.lastLocation = new LatLng(39.95, 116.46);
		Free_ItemOrderListActivity.selectedItem = item(101);
		Free_ItemOrderListActivity a = Robolectric.buildActivity(Free_ItemOrderListActivity.class).setup().get();
		Tab_LocalFragment.lastLocation = null;
		// The shop name appears once the screen's request returns; by then the second delivery
		// choice is selected and the first is not.
		JobSupport.waitUntil(() -> "老街小店（东门）".equals(text(a, R.id.userName21Bussis)));
		assertTrue(a.findViewById(R.id.imgCheck2).isSelected());
		assertFalse(a.findViewById(R.id.imgCheck1).isSelected());

		a.findViewById(R.id.btFreePay).performClick();
		Intent started = shadowOf(a).getNextStartedActivity();
		// For a free item only the shipping charge of 8 is paid.
		assertEquals(8f, FragmentOnlinepayment.payInfo.price, 0.001f);
		// The payment screen is built from the intent the order screen started, then paid through
		// WeChat.
		OnlinePaymentActivity p = Robolectric.buildActivity(OnlinePaymentActivity.class, started).setup().get();
		WXAPIFactory.setTestPaid(true);
		p.findViewById(R.id.tv_confirm).performClick();
		weChatAnswers(p);
		JobSupport.waitUntil(() -> p.isFinishing() && newestOrder().sstatus == 1);
		// Passing the payment screen's own result code back lets the order screen finish.
		shadowOf(a).receiveResult(started, shadowOf(p).getResultCode(), null);
		assertTrue(a.isFinishing());
		// After the claim, the session's points and the server's points must both be 200.
		assertEquals(200L, (long) UserSession.getUserData().getScore());
		assertEquals(200L, (long) ask(RUserView.class, "method", "api.userview", "stype", "0").data.userdata.getScore());
	}

	@Test
	public void j19_promotionLinkOnlyWhenTheShopHasASale() throws Exception {
		JobSupport.startServer();
		JobSupport.login("13800000002");
		// Item 103's shop has no sale, so the link only shows a toast and starts nothing.
		Free_ItemOrderListActivity.selectedItem = item(103);
		Free_ItemOrderListActivity a = Robolectric.buildActivity(Free_ItemOrderListActivity.class).setup().get();
		JobSupport.waitUntil(() -> "阿花花店".equals(text(a, R.id.userName21Bussis)));
		a.findViewById(R.id.rlyShopSale).performClick();
		toastIs(a, R.string.info_shop_nosale);
		assertEquals(null, shadowOf(a).getNextStartedActivity());

		// Item 101's shop has a sale, so the link opens the sale screen with shop id 1 in the
		// static.
		Free_ItemOrderListActivity.selectedItem = item(101);
		Free_ItemOrderListActivity b = Robolectric.buildActivity(Free_ItemOrderListActivity.class).setup().get();
		JobSupport.waitUntil(() -> "老街小店".equals(text(b, R.id.userName21Bussis)));
		b.findViewById(R.id.rlyShopSale).performClick();
		assertEquals(Free_ItemShopSaleActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
		assertEquals(1, Free_ItemShopSaleFragment.s_shopid);
	}

	/**
	 * The 2000dp tall screen lets every row be laid out as a child view, which the child counts,
	 * row and getChildAt rely on.
	 */
	@Test
	@Config(qualifiers = "h2000dp")
	public void j21_myOrdersPagingStatusActionsAndIcons() throws Exception {
		JobSupport.startServer();
		JobSupport.login("13800000002");
		// Two more orders of item 4 bring the list to six: five on the first page, and the sixth
		// after pulling up.
		for (int i = 0; i < 2; i++)
			ask(ROrderAdd0.class, "method", "api.orderadd", "itemid", 4, "snum", 1, "stype", "0");
		My_OrderActivity a = Robolectric.buildActivity(My_OrderActivity.class).setup().get();
		ListView list = list(a);
		JobSupport.waitUntil(() -> list.getChildCount() == 5);
		pullUp(a);
		JobSupport.waitUntil(() -> list.getChildCount() == 6);

		// A shipped order's action button opens its tracking address in a web screen through the
		// pageurl extra.
		View shipped = row(list, "HMC2");
		assertEquals(a.getString(R.string.mybuying_status_2), text(shipped, R.id.iconxx222Bussis));
		shipped.findViewById(R.id.iconxx21Bussis).performClick();
		assertEquals("http://www.shopsite.example/express?no=2", shadowOf(a).getNextStartedActivity().getStringExtra("pageurl"));

		// A finished order offers commenting and passes the order itself through
		// My_OrderCommentActivity.orderItem.
		View done = row(list, "HMC1");
		assertEquals(a.getString(R.string.mybuying_donext_comment), text(done, R.id.iconxx21Bussis));
		done.findViewById(R.id.iconxx21Bussis).performClick();
		assertStarted(a, My_OrderCommentActivity.class, -1);
		assertEquals("HMC1", My_OrderCommentActivity.orderItem.payorder);

		// An unpaid retail order opens the retail pay screen, and its picture opens the item
		// detail for item 3.
		View retail = row(list, "HMC3");
		assertEquals(a.getString(R.string.mybuying_status_0), text(retail, R.id.iconxx222Bussis));
		retail.findViewById(R.id.iconxx21Bussis).performClick();
		assertStarted(a, My_ToPayActivityNotFree.class, -1);
		assertEquals("HMC3", My_ToPayActivityNotFree.orderItem.payorder);
		retail.findViewById(R.id.icon21Bussis).performClick();
		assertStarted(a, Home_ItemDetailActivity.class, 3);

		// An unpaid free order opens the free pay screen, and its picture opens the free item
		// detail for item 101.
		View free = row(list, "HMC4");
		free.findViewById(R.id.iconxx21Bussis).performClick();
		assertStarted(a, My_ToPayActivityFree.class, -1);
		assertEquals("HMC4", My_ToPayActivityFree.orderItem.payorder);
		free.findViewById(R.id.icon21Bussis).performClick();
		assertStarted(a, Free_ItemDetailActivity.class, 101);
	}

	@Test
	public void j22_payUnpaidRetailOrderWithAlipay() throws Exception {
		JobSupport.startServer();
		JobSupport.login("13800000002");
		// The pay screen reads the order from this static during setup, so the order is looked up
		// on the server first.
		My_ToPayActivityNotFree.orderItem = order("HMC3");
		My_ToPayActivityNotFree a = Robolectric.buildActivity(My_ToPayActivityNotFree.class).setup().get();
		// The total of 176 comes from the order, and the add button is disabled, so the count
		// stays fixed.
		assertEquals(String.format(a.getString(R.string.total_price), 176f), text(a, R.id.iconxx21Bussisx));
		assertFalse(a.findViewById(R.id.imgAdd).isEnabled());
		a.findViewById(R.id.btn_exit1).performClick();
		// The first attempt fails with the flag false; the second succeeds, and the order turns to
		// status 1.
		toastIs(a, R.string.pay_failed);
		PayTask.setTestPaid(true);
		a.findViewById(R.id.btn_exit1).performClick();
		JobSupport.waitUntil(() -> a.isFinishing() && order("HMC3").sstatus == 1);
	}

	@Test
	public void j23_payShippingOfUnpaidFreeOrderWithWeChat() throws Exception {
		JobSupport.startServer();
		JobSupport.login("13800000002");
		// Creates an unpaid free order for item 101 directly through the API and keeps its
		// payorder to find it later.
		String payorder = ask(ROrderAdd0.class, "method", "api.orderadd", "itemid", 101, "stype", "1", "isexpress", 0, "payflag", 1)
				.data.orderdata.payorder;
		My_ToPayActivityFree.orderItem = order(payorder);
		My_ToPayActivityFree a = Robolectric.buildActivity(My_ToPayActivityFree.class).setup().get();
		// Only the shipping charge of 8 is due.
		assertEquals(String.format(a.getString(R.string.myshopper_total_price), 8f), text(a, R.id.iconxx21Bussisx));
		for (int said : new int[] { R.string.pay_canceled, R.string.pay_succeeded }) {
			WXAPIFactory.setTestPaid(said == R.string.pay_succeeded);
			a.findViewById(R.id.btFreePay).performClick();
			weChatAnswers(a);
			toastIs(a, said);
		}
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		JobSupport.waitUntil(() -> a.isFinishing() && order(payorder).sstatus == 1);
		// After paying, the points are 200 both in the session and on the server.
		assertEquals(200L, (long) UserSession.getUserData().getScore());
		assertEquals(200L, (long) ask(RUserView.class, "method", "api.userview", "stype", "0").data.userdata.getScore());
	}

	@Test
	public void j24_commentOnOrderOnceAndNotEmpty() throws Exception {
		JobSupport.startServer();
		JobSupport.login("13800000002");
		My_OrderCommentActivity.orderItem = order("HMC1");
		My_OrderCommentActivity a = Robolectric.buildActivity(My_OrderCommentActivity.class).setup().get();
		// Committing with nothing filled in is refused with the empty-input toast.
		a.findViewById(R.id.btn_commit).performClick();
		toastIs(a, R.string.errorhint_emptyinput);
		((RatingBar) a.findViewById(R.id.ratingbar)).getChildAt(3).performClick();
		((EditText) a.findViewById(R.id.et_commentcontent)).setText("合身");
		// Clicking child index 3 of the rating bar picks the fourth star, a rating of 4, which the
		// saved comment is checked for below.
		a.findViewById(R.id.btn_commit).performClick();
		toastIs(a, R.string.commenting_ok);
		assertTrue(a.isFinishing());
		// The new comment is the first one in item 1's comment list.
		CommentData c = ask(RCommentList.class, "method", "api.commentlist", "itemid", 1, "stype", 0).data.commentlist.get(0);
		assertEquals("合身", c.getTxt());
		assertEquals(4f, c.getSstar(), 0f);
		// A second commit for the same order is refused, and the order's havcomment stays at 1.
		a.findViewById(R.id.btn_commit).performClick();
		toastIs(a, R.string.errorhint_commented_theorder);
		assertEquals(1, order("HMC1").havcomment);
	}

	@Test
	@Config(qualifiers = "h2000dp")
	public void j25_mySalesPagingAndIcon() throws Exception {
		JobSupport.startServer();
		JobSupport.login("13800000002");
		// The buyer places two orders of item 5. The seller then logs in and sees the sales in two
		// pages, five and then six rows.
		for (int i = 0; i < 2; i++)
			ask(ROrderAdd0.class, "method", "api.orderadd", "itemid", 5, "snum", 1, "stype", "0");
		JobSupport.login("13800000001");
		My_BussisActivity a = Robolectric.buildActivity(My_BussisActivity.class).setup().get();
		ListView list = list(a);
		JobSupport.waitUntil(() -> list.getChildCount() == 5);
		pullUp(a);
		JobSupport.waitUntil(() -> list.getChildCount() == 6);
		// The sixth row, loaded by the pull, is the sale with order id 1.
		assertEquals(1, ((DBusinessListItem) list.getItemAtPosition(5)).orderid);
		// The first row's picture opens item 5's detail.
		list.getChildAt(0).findViewById(R.id.icon21Bussis).performClick();
		assertStarted(a, Home_ItemDetailActivity.class, 5);
	}

	@Test
	@Config(qualifiers = "h2000dp")
	public void j26_favouritesPagingIconAndRemove() throws Exception {
		JobSupport.startServer();
		JobSupport.login("13800000002");
		// After five favourites are added, the list shows five rows, pulling up gives six, and the
		// first row is item 6.
		for (int id : new int[] { 1, 2, 4, 5, 6 })
			ask(RspBase.class, "method", "api.favoriteadd", "itemid", id);
		My_FavoriteActivity a = Robolectric.buildActivity(My_FavoriteActivity.class).setup().get();
		ListView list = list(a);
		JobSupport.waitUntil(() -> list.getChildCount() == 5);
		pullUp(a);
		JobSupport.waitUntil(() -> list.getChildCount() == 6);
		list.getChildAt(0).findViewById(R.id.icon).performClick();
		assertStarted(a, Home_ItemDetailActivity.class, 6);

		// Removing the first favourite shows a toast and leaves five rows; the server's list then
		// starts with item 5.
		list.getChildAt(0).findViewById(R.id.iconxx).performClick();
		JobSupport.waitUntil(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()) && list.getChildCount() == 5);
		RFavoriteList left = ask(RFavoriteList.class, "method", "api.myfavoritelist", "pagenum", 1);
		assertEquals(5, left.data.favoritelist.size());
		assertEquals(5L, (long) left.data.favoritelist.get(0).getItemid());
	}

	static ItemData item(long id) throws Exception {
		return ask(RItemView.class, "method", "api.itemview", "itemid", id).data.itemdata;
	}

	static DOrderListItem order(String payorder) throws Exception {
		// Scans page after page from 1 and returns the first order whose payorder matches, so the
		// order must exist.
		for (int page = 1;; page++)
			for (DOrderListItem o : ask(ROrderList.class, "method", "api.myorderlist", "pagenum", page).data.orderlist)
				if (payorder.equals(o.payorder))
					return o;
	}

	/** WeChat answers by starting the app's WXPayEntryActivity, as the stand-in asked it to. */
	static void weChatAnswers(Activity payer) throws Exception {
		// peek leaves the intent queued; getNext below consumes it to build WXPayEntryActivity,
		// which carries the payment reply back to the payer.
		JobSupport.waitUntil(() -> shadowOf(payer).peekNextStartedActivity() != null);
		Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(payer).getNextStartedActivity()).setup();
	}

	static void assertStarted(Activity a, Class<?> screen, long itemid) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(screen.getName(), i.getComponent().getClassName());
		// A negative itemid skips the extra check, for screens that are not opened with an item
		// id.
		if (itemid >= 0)
			assertEquals(itemid, i.getLongExtra("itemid", -1));
	}

	static ListView list(Activity a) {
		// Returns the ListView that the pull-to-refresh widget wraps.
		return ((PullToRefreshListView2) a.findViewById(R.id.pullrefreshview)).getRefreshableView();
	}

	static View row(ListView list, String payorder) {
		// Only laid-out rows are children, so the order must be on screen, and adapter position i
		// is taken as child i.
		for (int i = 0; i < list.getChildCount(); i++)
			if (payorder.equals(((DOrderListItem) list.getItemAtPosition(i)).payorder))
				return list.getChildAt(i);
		throw new AssertionError("no row " + payorder);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The user drags the list up past the footer's height. */
	static void pullUp(Activity a) {
		View v = a.findViewById(R.id.pullrefreshview);
		// Event times start at the current uptime, so the gesture reads as happening now.
		long t = SystemClock.uptimeMillis();
		// Down at y 700, then ten moves 10 ms apart, each 60 px higher, ending at y 100, then up
		// at 120 ms: a 600 px drag.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 700, 0));
		for (int i = 1; i <= 10; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 700 - 60 * i, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, 100, 0));
	}
}

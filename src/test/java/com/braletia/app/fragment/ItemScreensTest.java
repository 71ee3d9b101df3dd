/*
 * Opens the item screens with Robolectric against a server started through JobSupport, and checks
 * what they show and which screen each tap starts. Screens get their input either from intent
 * extras built by item or from static fields set before open. rows and loaded poll until a
 * screen's asynchronous list or image is in place. favourite reads an item's favourite flag
 * straight from the server through TaskExecutor, so a tap can be checked against stored state.
 */
package com.braletia.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.braletia.app.JobSupport;
import com.braletia.app.activity.Activity_WebViewload;
import com.braletia.app.activity.Free_ItemDetailActivity;
import com.braletia.app.activity.Free_ItemOrderListActivity;
import com.braletia.app.activity.Free_ItemSendActivity;
import com.braletia.app.activity.Free_ItemShopGetActivity;
import com.braletia.app.activity.Free_ItemShopSaleActivity;
import com.braletia.app.activity.Home_ItemDescActivity;
import com.braletia.app.activity.Home_ItemDetailActivity;
import com.braletia.app.activity.Home_ItemOrderListActivity;
import com.braletia.app.activity.Home_ShoperPageActivity;
import com.braletia.app.activity.My_AgreeActivity;
import com.braletia.app.callback.HttpResponseCallback;
import com.braletia.app.executor.TaskExecutor;
import com.braletia.app.model.childer.ImgObj;
import com.braletia.app.model.ex.basic.RItemView;
import com.braletia.app.tools.album.ViewPhotoActivity;
import com.braletia.app.tools.widget.pullrefresh.PullToRefreshListView2;
import com.huimeic.www.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;

/** J13 retail detail, J14 description, J15 shop page, J18 free detail, J20 promotion, J31 web, J36 photos, J43. */
@RunWith(RobolectricTestRunner.class)
public class ItemScreensTest {

	static <T extends Activity> T open(Class<T> c, Intent intent) {
		// setup takes the activity through create, start and resume, so its views are ready when
		// this returns.
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	static Intent item(long id) {
		// Carries the id both as a long extra and as a minimal JSON item; for example, id 5 gives
		// {"itemid":5}.
		return new Intent().putExtra("itemid", id).putExtra("itemjson", "{\"itemid\":" + id + "}");
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static Intent next(Activity a, Class<?> expected) {
		// Consumes the next started intent and checks its target class.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(expected.getName(), i.getComponent().getClassName());
		return i;
	}

	static ListView rows(Activity a, int n) throws Exception {
		ListView list = ((PullToRefreshListView2) a.findViewById(R.id.pullrefreshview)).getRefreshableView();
		// Polls until the adapter exists and holds exactly n rows, header included.
		JobSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == n);
		return list;
	}

	static void loaded(Activity a, int id) throws Exception {
		ImageView v = (ImageView) a.findViewById(id);
		// A drawable made from a resource has a positive creating resource id, so this waits for
		// an image that was loaded from elsewhere.
		JobSupport.waitUntil(() -> v.getDrawable() != null && shadowOf(v.getDrawable()).getCreatedFromResId() <= 0);
	}

	static void toastIs(Activity a, int res) throws Exception {
		JobSupport.waitUntil(() -> a.getString(res).equals(ShadowToast.getTextOfLatestToast()));
		// Clearing the toasts makes the next check for the same message wait for a new toast.
		ShadowToast.reset();
	}

	static int favourite(long itemid) throws Exception {
		final RItemView[] got = new RItemView[1];
		HashMap<String, Object> p = new HashMap<String, Object>();
		p.put("method", "api.itemview");
		p.put("action", 4624);
		p.put("isTokenPara", true);
		p.put("itemid", itemid);
		new TaskExecutor().request(new HttpResponseCallback() {
			public void onSuccess(Object o, int action) { got[0] = (RItemView) o; }
			// Errors leave got[0] null, so only a successful reply ends the wait.
			public void onError(String msg, int action) { }
			public void onNetError(String msg) { }
			public void onSystemError(String msg) { }
		}, p, RItemView.class);
		JobSupport.waitUntil(() -> got[0] != null);
		return got[0].data.itemdata.isfavorite;
	}

	/** J13 and J14: header, carousel, 6 comments in two pages, favourite, shop, description, buy. */
	@Test
	public void retailDetailAndDescription() throws Exception {
		JobSupport.startServer();
		Home_ItemDetailActivity a = open(Home_ItemDetailActivity.class, item(5));
		ListView list = rows(a, 6); // header and 5 comments
		assertEquals("智能手机", text(a, R.id.tvSname));
		// The counter shows the current page over the total; moving one page on turns 1/2 into
		// 2/2.
		assertEquals("1/2", text(a, R.id.tvIconcount));
		ViewPager pager = (ViewPager) a.findViewById(R.id.img_view_pager);
		pager.setCurrentItem(pager.getCurrentItem() + 1);
		assertEquals("2/2", text(a, R.id.tvIconcount));
		// Pulling up loads the next page of comments, making 7 rows.
		BrowseTabsTest.pullUp((PullToRefreshListView2) a.findViewById(R.id.pullrefreshview));
		rows(a, 7);

		View fav = a.findViewById(R.id.imgCategory), buy = a.findViewById(R.id.rlyItemBuy);
		// While logged out, both favourite and buy show the not-logged-in toast and start nothing.
		fav.performClick();
		toastIs(a, R.string.not_login);
		buy.performClick();
		toastIs(a, R.string.not_login);
		assertNull(shadowOf(a).getNextStartedActivity());
		JobSupport.login("13800000002");
		// Once logged in, each tap toggles the icon, and the server's flag follows: 1, then 0.
		fav.performClick();
		JobSupport.waitUntil(() -> fav.isSelected());
		assertEquals(1, favourite(5));
		fav.performClick();
		JobSupport.waitUntil(() -> !fav.isSelected());
		assertEquals(0, favourite(5));

		// The shop row passes seller id 1 through the static Home_ShoperPageFragment.s_uid.
		a.findViewById(R.id.rlyShoper).performClick();
		next(a, Home_ShoperPageActivity.class);
		assertEquals(1L, Home_ShoperPageFragment.s_uid);
		buy.performClick();
		next(a, Home_ItemOrderListActivity.class);
		assertEquals(5L, (long) Home_ItemOrderListActivity.selectedItem.getItemid());
		a.findViewById(R.id.rlyItemName).performClick();
		// The second description image is hidden, and the first loads from the server.
		Home_ItemDescActivity d = open(Home_ItemDescActivity.class, next(a, Home_ItemDescActivity.class));
		assertEquals(View.GONE, d.findViewById(R.id.imgDesc2).getVisibility());
		loaded(d, R.id.imgDesc1);
	}

	/** J15: the shop's header and its 6 items in two pages; the header row opens nothing. */
	@Test
	public void shopPage() throws Exception {
		JobSupport.startServer();
		// The shop page reads the seller id from this static, so it is set before opening.
		Home_ShoperPageFragment.s_uid = 1;
		Home_ShoperPageActivity a = open(Home_ShoperPageActivity.class, new Intent());
		ListView list = rows(a, 6);
		assertEquals("老街小店", text(a, R.id.userName1));
		assertEquals("电话：13800000001", text(a, R.id.tvPhonenum));
		assertEquals("促销：全场满 100 减 20", text(a, R.id.tvNewsale));
		ImageView verify = (ImageView) a.findViewById(R.id.imgVerify);
		// The verification badge is drawn from a resource, so the resource id it was created from
		// can be compared.
		assertEquals(R.drawable.hmc_verify3, shadowOf(verify.getDrawable()).getCreatedFromResId());
		BrowseTabsTest.pullUp((PullToRefreshListView2) a.findViewById(R.id.pullrefreshview));
		rows(a, 7);
		// Position 0 is the header and starts nothing; position 1 opens item 8.
		list.performItemClick(null, 0, 0);
		assertNull(shadowOf(a).getNextStartedActivity());
		list.performItemClick(null, 1, 0);
		assertEquals(8L, next(a, Home_ItemDetailActivity.class).getExtras().get("itemid"));
	}

	/** J18: free item header; claiming needs a login. */
	@Test
	public void freeDetail() throws Exception {
		JobSupport.startServer();
		Free_ItemDetailActivity a = open(Free_ItemDetailActivity.class, item(101));
		JobSupport.waitUntil(() -> "帆布袋".equals(text(a, R.id.tvSname)));
		assertEquals("所需积分：100", text(a, R.id.tvScore));
		assertEquals("剩余 10 件，已领 2 件", text(a, R.id.tvStock));
		// Claiming while logged out only shows a toast; after login it opens the free order screen
		// with item 101 selected.
		a.findViewById(R.id.rlyItemBuy).performClick();
		toastIs(a, R.string.not_login);
		JobSupport.login("13800000002");
		a.findViewById(R.id.rlyItemBuy).performClick();
		next(a, Free_ItemOrderListActivity.class);
		assertEquals(101L, (long) Free_ItemOrderListActivity.selectedItem.getItemid());
	}

	/** J43 and J20: the title-only screens; "choose how to get" opens the given shop's promotion. */
	@Test
	public void titleOnlyScreensAndPromotion() throws Exception {
		JobSupport.startServer();
		Activity send = open(Free_ItemSendActivity.class, new Intent());
		assertEquals("确认订单", text(send, R.id.title));
		// The left title view closes each of these screens.
		send.findViewById(R.id.leftView).performClick();
		assertTrue(send.isFinishing());
		Activity agree = open(My_AgreeActivity.class, new Intent());
		agree.findViewById(R.id.leftView).performClick();
		assertTrue(agree.isFinishing());

		// With a shopid extra of 2, the sale link opens that shop's promotion.
		Activity get = open(Free_ItemShopGetActivity.class, new Intent().putExtra("shopid", 2L));
		assertEquals("选择领取方式", text(get, R.id.title));
		get.findViewById(R.id.rlyShopSale).performClick();
		Activity sale = open(Free_ItemShopSaleActivity.class, next(get, Free_ItemShopSaleActivity.class));
		JobSupport.waitUntil(() -> "新品八折".equals(text(sale, R.id.userName21Bussisxy)));
		assertEquals("老街小店（东门）", text(sale, R.id.userName21Bussis1));
		loaded(sale, R.id.icon1);

		// Opened with no shopid extra, the sale screen shows the sale of shop 1 from s_shopid,
		// with both images loaded.
		Free_ItemShopSaleFragment.s_shopid = 1;
		Activity sale1 = open(Free_ItemShopSaleActivity.class, new Intent());
		loaded(sale1, R.id.icon1);
		loaded(sale1, R.id.icon12);
		assertEquals("全场满 100 减 20", text(sale1, R.id.userName21Bussisxy));
	}

	/** J31: the four fixed pages, the tracking URL with its title, tel: links dial, back closes. */
	@Test
	public void webPages() throws Exception {
		String[] titles = { "用户协议", "积分规则", "客服中心", "关于我们" };
		String[] pages = { "useragreement", "jfgz", "ptkf", "about" };
		// pageid 0 to 3 selects each fixed page, whose title and address follow the order of the
		// two arrays.
		for (int i = 0; i < 4; i++) {
			Activity w = open(Activity_WebViewload.class, new Intent().putExtra("pageid", i));
			assertEquals(titles[i], text(w, R.id.tv_title));
			assertEquals("http://www.shopsite.example/myr.api/" + pages[i] + ".html",
					shadowOf((WebView) w.findViewById(R.id.state_webview)).getLastLoadedUrl());
		}
		String url = "http://www.shopsite.example/express?no=2";
		Activity w = open(Activity_WebViewload.class, new Intent().putExtra("pagetitle", "物流跟踪").putExtra("pageurl", url));
		WebView web = (WebView) w.findViewById(R.id.state_webview);
		assertEquals("物流跟踪", text(w, R.id.tv_title));
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		// Calling the client's onPageFinished as a finished load would hides the loading
		// animation.
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
		assertEquals(View.INVISIBLE, w.findViewById(R.id.loading_animation).getVisibility());
		// The screen takes over a tel: link, returning true, and opens the dialer with the same
		// number.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:13800000001"));
		Intent dial = shadowOf(w).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals(Uri.parse("tel:13800000001"), dial.getData());
		// The back view closes the screen.
		w.findViewById(R.id.ll_back).performClick();
		assertTrue(w.isFinishing());
	}

	/** J36: two feed photos full screen from the second; swiping back to the first. */
	@Test
	public void photosFullScreen() throws Exception {
		// Both photos are served from the local server's img path.
		String base = JobSupport.startServer().getUrl() + "img/";
		ArrayList<ImgObj> photos = new ArrayList<ImgObj>();
		for (String name : new String[] { "red.png", "blue.png" }) {
			ImgObj p = new ImgObj();
			p.setImgid(name);
			p.setImgurl(base + name);
			photos.add(p);
		}
		// Source 2 with index 1 opens the pager on the second photo.
		ViewPhotoActivity a = open(ViewPhotoActivity.class,
				new Intent().putExtra("source", 2).putExtra("list", photos).putExtra("index", 1));
		ViewPager pager = (ViewPager) a.findViewById(R.id.id_vp);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		// Polls until both pager pages hold a drawable, that is, until both photos have been
		// loaded.
		JobSupport.waitUntil(() -> {
			int shown = 0;
			for (int i = 0; i < pager.getChildCount(); i++) {
				Drawable d = ((ImageView) pager.getChildAt(i)).getDrawable();
				shown += d == null ? 0 : 1;
			}
			return shown == 2;
		});
		// Going back to the first page keeps the screen open.
		pager.setCurrentItem(0);
		assertEquals(0, pager.getCurrentItem());
		assertFalse(a.isFinishing());
	}
}

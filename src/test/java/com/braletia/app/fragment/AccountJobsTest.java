/*
 * Drives the account screens end to end under Robolectric with native graphics, against a local
 * ShopServer started through JobSupport. Small static helpers open an activity and let it settle,
 * type into fields, click and settle, wait for a given latest toast, and check the next started
 * activity. logIn, pickPicture, pickArea and main combine these into whole steps. Screens share
 * state through static holders such as UserSession, LoginPrefs, MainActivity.fragments and
 * ActivityStack. Results often come from server replies, so many steps wait with
 * JobSupport.waitUntil instead of asserting at once.
 */
package com.braletia.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.braletia.app.JobSupport;
import com.braletia.app.activity.Activity_WebViewload;
import com.braletia.app.activity.MainActivity;
import com.braletia.app.activity.My_AgreeActivity;
import com.braletia.app.activity.My_ChangepwdActivity;
import com.braletia.app.activity.My_ConfigureActivity;
import com.braletia.app.activity.My_ExitActivity;
import com.braletia.app.activity.My_LoginActivity;
import com.braletia.app.activity.My_ModInfoActivity;
import com.braletia.app.activity.My_RegisterActivity;
import com.braletia.app.activity.My_SetposActivity;
import com.braletia.app.activity.My_VerifyActivity;
import com.braletia.app.activity.base.AddressDataManager;
import com.braletia.app.activity.base.widget.WheelView;
import com.braletia.app.common.ActivityStack;
import com.braletia.app.fragment.util.AreaDialogFragment;
import com.braletia.app.fragment.util.PhotoFragment;
import com.braletia.app.model.childer.ShoperData;
import com.braletia.app.tools.LoginPrefs;
import com.braletia.app.tools.crop.CropImageActivity;
import com.braletia.app.tools.utils.UserSession;
import com.braletia.app.tools.widget.pullrefresh.PullToRefreshListView2;
import com.braletia.hmc.HmcApp;
import com.huimeic.www.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import stub.server.ShopServer;

/** The account jobs: log in, auto-login, register, reset the password, settings, log out, shop position, profile, verification, area pickers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountJobsTest {

	/**
	 * setup takes the activity through create, start and resume. The following settle of 150 gives
	 * work posted during startup time to finish before the test reads views.
	 */
	static <T extends Activity> T open(Class<T> c) throws Exception {
		T a = Robolectric.buildActivity(c).setup().get();
		JobSupport.settle(150);
		return a;
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Every click settles for 50 afterwards. Results that depend on a server reply still need
	 * toastIs or waitUntil.
	 */
	static void click(Activity a, int id) throws Exception {
		a.findViewById(id).performClick();
		JobSupport.settle(50);
	}

	/**
	 * Waits instead of asserting, since the toast may follow an asynchronous reply. Only the
	 * latest toast is compared, so a later toast replaces the one being waited for.
	 */
	static void toastIs(String text) throws Exception {
		JobSupport.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Looks the view up in the fifth entry of MainActivity's static fragments array, the My tab. A
	 * MainActivity must have been set up first.
	 */
	static View my(int id) {
		return MainActivity.fragments[4].getView().findViewById(id);
	}

	/**
	 * Takes the next started intent from the shadow's queue, so successive calls check successive
	 * starts in order.
	 */
	static void startedIs(Activity a, Class<?> c) {
		assertEquals(c.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Opens a fresh login screen each time, so a test can try several credentials in a row.
	 */
	static void logIn(String user, String pwd, String toast) throws Exception {
		My_LoginActivity a = open(My_LoginActivity.class);
		type(a, R.id.etUsername, user);
		type(a, R.id.etPasswd, pwd);
		click(a, R.id.btLogin);
		toastIs(toast);
	}

	/** Answers the screen's picker with one new picture, as the picker does. */
	static void pickPicture(Activity a, int id) throws Exception {
		// Writes a real 120×90 PNG to the cache directory so the screen can decode the returned
		// path. The id in the file name keeps the pictures for different buttons apart.
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic" + id + ".png");
		FileOutputStream out = new FileOutputStream(f);
		Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		click(a, id);
		// Delivers the picker's result by hand: the intent the click started, the OK code, and a
		// list holding the one path.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), PhotoFragment.RESULT_PICS_OK_CODE,
				new Intent().putStringArrayListExtra(PhotoFragment.RESULT_PICS_ARRAY, new ArrayList<String>(Arrays.asList(f.getPath()))));
	}

	/** Opens the wheel popup of the screen's area row, turns the wheels to the rows and confirms. */
	static void pickArea(Activity a, int province, int city) throws Exception {
		// The wheels need the area data, so the popup is opened only once AddressDataManager
		// reports it as loaded.
		JobSupport.waitUntil(() -> AddressDataManager.getInstance(a).isLoaded());
		click(a, R.id.tvArea);
		// The popup is read as the latest one the application shadow recorded, so no other popup
		// may open between the click and this lookup.
		View wheels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((WheelView) wheels.findViewById(R.id.id_province)).setCurrentItem(province);
		((WheelView) wheels.findViewById(R.id.id_city)).setCurrentItem(city);
		// Confirming writes the three names to the area row. For example, rows 1 and 1 read back
		// as 浙江省 宁波市 海曙区, and rows 2 and 0 as 广东省 广州市 越秀区.
		wheels.findViewById(R.id.tv_completed).performClick();
	}

	/** Starts the app with these saved credentials (saved by an earlier login; the password is 123456). */
	static ActivityController<MainActivity> main(String user) throws Exception {
		// The saved account and password are what MainActivity logs in with on start. The wait
		// returns once UserSession reports a login, then settles for 200 so the tabs can fill.
		LoginPrefs.getInstance().saveAccount(user);
		LoginPrefs.getInstance().savePassword("123456");
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		JobSupport.waitUntil(UserSession::isLoggedIn);
		JobSupport.settle(200);
		return main;
	}

	/** J7: empty phone and empty password refused, a wrong password gets the server's message; the login saves the credentials and closes the screen. */
	@Test
	public void logsIn() throws Exception {
		JobSupport.startServer();
		// Blanking the saved account keeps a stored phone number out of the field, so the first
		// click really has an empty phone.
		LoginPrefs.getInstance().saveAccount("");
		My_LoginActivity a = open(My_LoginActivity.class);
		click(a, R.id.btLogin);
		toastIs("请输入手机号");
		type(a, R.id.etUsername, "13800000002");
		click(a, R.id.btLogin);
		toastIs("请输入密码");
		// 654321 is not this account's password. The server's error text shows as the toast, and
		// no session is kept.
		type(a, R.id.etPasswd, "654321");
		click(a, R.id.btLogin);
		toastIs("用户名或密码错误");
		assertFalse(UserSession.isLoggedIn());
		type(a, R.id.etPasswd, "123456");
		click(a, R.id.btLogin);
		// The screen finishes on success. Waiting for that first means the toast checked next is
		// the success one.
		JobSupport.waitUntil(a::isFinishing);
		toastIs("登录成功");
		assertTrue(UserSession.isLoggedIn());
		assertEquals("小明", UserSession.getUserData().getNickname());
		// A second login screen is opened to show that the successful login stored both fields,
		// which now prefill it.
		My_LoginActivity again = open(My_LoginActivity.class);
		assertEquals("13800000002", ((TextView) again.findViewById(R.id.etUsername)).getText().toString());
		assertEquals("123456", ((TextView) again.findViewById(R.id.etPasswd)).getText().toString());
	}

	/** J6: on the next start the My tab logs in with the saved credentials and shows the user. */
	@Test
	public void autoLogsInOnTheNextStart() throws Exception {
		JobSupport.startServer();
		// A one-element array lets the lambda record the last event type it was given.
		HmcApp.EventType[] event = new HmcApp.EventType[1];
		HmcApp.sInstance.addListener(m -> event[0] = m.type);
		main("13800000003");
		// main waited only for any logged-in state, so this waits for the AUTO_LOGINED event
		// itself.
		JobSupport.waitUntil(() -> event[0] == HmcApp.EventType.AUTO_LOGINED);
		assertTrue(UserSession.isLoggedIn());
		// The nickname differs from the 13800000002 account's, which shows the header follows the
		// saved account.
		assertEquals("阿花", ((TextView) my(R.id.tvNickname)).getText().toString());
		assertEquals(View.VISIBLE, my(R.id.rlyInfo).getVisibility());
		assertEquals(View.GONE, my(R.id.rlyNologin).getVisibility());
	}

	/** J8: code request, the field checks, the agreement box and page, then a wrong and the right code. */
	@Test
	public void registersWithTheSmsCode() throws Exception {
		ShopServer server = JobSupport.startServer();
		My_RegisterActivity a = open(My_RegisterActivity.class);
		click(a, R.id.btGetScode);
		toastIs("请输入手机号");
		type(a, R.id.etUsername, "13900000009");
		click(a, R.id.btGetScode);
		toastIs("验证码短信已发送，请注意查收");
		// After a successful send, the code button is disabled.
		assertFalse(a.findViewById(R.id.btGetScode).isEnabled());
		type(a, R.id.etScode, "000000");
		// Five characters is under the six-character minimum named in the toast.
		type(a, R.id.etPasswd, "12345");
		click(a, R.id.btRegister);
		toastIs("密码长度限制为6~21位");
		type(a, R.id.etPasswd, "123456");
		click(a, R.id.btRegister);
		// Register also requires a referral code; 13800000001 is given as one.
		toastIs("请输入推荐码");
		type(a, R.id.etRefcode, "13800000001");
		click(a, R.id.btRegister);
		// 000000 is not the code the server issued, so this attempt is refused before the real
		// code is typed.
		toastIs("验证码错误");
		// Unticking the agreement box disables the register button; the later click on the same
		// box ticks it again.
		click(a, R.id.imgAgreeCheek);
		assertFalse(a.findViewById(R.id.btRegister).isEnabled());
		click(a, R.id.tvAgree);
		// Tapping the agreement text starts the web page screen with pageid set to the
		// UserProtocol ordinal.
		Intent page = shadowOf(a).getNextStartedActivity();
		assertEquals(Activity_WebViewload.class.getName(), page.getComponent().getClassName());
		assertEquals(Activity_WebViewload.PageType.UserProtocol.ordinal(), page.getIntExtra("pageid", -1));
		click(a, R.id.imgAgreeCheek);
		// server.smsCode gives the code the server issued for this phone.
		type(a, R.id.etScode, server.smsCode("13900000009"));
		click(a, R.id.btRegister);
		JobSupport.waitUntil(a::isFinishing);
		toastIs("注册成功");
		// The new account must be able to log in with the password chosen here.
		logIn("13900000009", "123456", "登录成功");
	}

	/** J9: a wrong code is refused; with the right one the new password logs in and the old one no longer does. */
	@Test
	public void resetsThePasswordWithACode() throws Exception {
		ShopServer server = JobSupport.startServer();
		My_ChangepwdActivity a = open(My_ChangepwdActivity.class);
		type(a, R.id.etUsername, "13800000003");
		click(a, R.id.btGetScode);
		toastIs("验证码短信已发送，请注意查收");
		type(a, R.id.etScode, "000000");
		type(a, R.id.etPasswd, "654321");
		// A wrong code makes the change fail, and the old password stays in place.
		click(a, R.id.btDo);
		toastIs("修改失败");
		type(a, R.id.etScode, server.smsCode("13800000003"));
		click(a, R.id.btDo);
		JobSupport.waitUntil(a::isFinishing);
		toastIs("修改成功");
		// After the change, the old password 123456 is refused and the new 654321 logs in.
		logIn("13800000003", "123456", "用户名或密码错误");
		logIn("13800000003", "654321", "登录成功");
	}

	/** J10: every row needs a login; setting the position also needs a verified account. */
	@Test
	public void settingsRowsCheckLoginAndVerification() throws Exception {
		JobSupport.startServer();
		My_ConfigureActivity a = open(My_ConfigureActivity.class);
		// While logged out, the rows answer with the login toast; exit is the row tried here.
		click(a, R.id.rlyExit);
		toastIs("请先登录");
		// 13800000002 is logged in but not verified, so set position is refused and starts
		// nothing, while change password still opens.
		JobSupport.login("13800000002");
		click(a, R.id.rlySetpos);
		toastIs("您的账号尚未认证");
		assertNull(shadowOf(a).getNextStartedActivity());
		click(a, R.id.rlyChangepwd);
		startedIs(a, My_ChangepwdActivity.class);
		// 13800000003 is verified, so set position opens, and exit then opens the exit screen.
		JobSupport.login("13800000003");
		click(a, R.id.rlySetpos);
		startedIs(a, My_SetposActivity.class);
		click(a, R.id.rlyExit);
		startedIs(a, My_ExitActivity.class);
	}

	/** J11: the server is told, the saved credentials are blanked, every screen closes, the session is cleared. */
	@Test
	public void logsOut() throws Exception {
		ShopServer server = JobSupport.startServer();
		MainActivity m = main("13800000001").get();
		My_ConfigureActivity c = open(My_ConfigureActivity.class);
		My_ExitActivity a = open(My_ExitActivity.class);
		// The auto-login in main created exactly one server session, and the exit has to remove
		// it.
		assertEquals(1, server.sessions());
		click(a, R.id.btExit);
		JobSupport.waitUntil(() -> !UserSession.isLoggedIn());
		assertEquals(0, server.sessions());
		assertEquals("", LoginPrefs.getInstance().getAccount());
		assertTrue(TextUtils.isEmpty(LoginPrefs.getInstance().getPassword()));
		// All three screens finish and ActivityStack ends empty, because exit closes every
		// registered screen.
		assertTrue(m.isFinishing() && c.isFinishing() && a.isFinishing());
		assertTrue(ActivityStack.getInstance().activities.isEmpty());
	}

	/**
	 * Returns the first row's shop name. It returns an empty string when the list has no adapter,
	 * has no rows, or has a first row that is not a ShoperData, so waitUntil gets a string instead
	 * of an exception while the list is still empty.
	 */
	static String firstShop(PullToRefreshListView2 list) {
		ListAdapter adapter = list.getRefreshableView().getAdapter();
		Object shop = adapter == null || adapter.getCount() == 0 ? null : adapter.getItem(0);
		return shop instanceof ShoperData ? ((ShoperData) shop).sname : "";
	}

	/** J12: refused before the first fix; then the shop takes the fix and the Local tab lists it first. */
	@Test
	public void correctsTheShopPosition() throws Exception {
		// The device position is taken from these properties; finally clears them so other tests
		// do not inherit it.
		System.setProperty("hmc.location.lat", "39.96");
		System.setProperty("hmc.location.lng", "116.47");
		try {
			JobSupport.startServer();
			JobSupport.login("13800000003");
			// Clearing the last known location means the first set-position attempt has no fix, so
			// it is refused.
			Tab_LocalFragment.lastLocation = null;
			click(open(My_SetposActivity.class), R.id.btSetpos);
			toastIs("尚未获取到位置，请稍后再试");
			// Starting MainActivity lets the Local tab pick up the position and list shops. Only
			// after that does set position succeed.
			main("13800000003");
			PullToRefreshListView2 shops = (PullToRefreshListView2) MainActivity.fragments[2].getView().findViewById(R.id.pullrefreshview);
			JobSupport.waitUntil(() -> "老街小店（东门）".equals(firstShop(shops)));
			assertEquals(39.96, Tab_LocalFragment.lastLocation.latitude, 1e-9);
			click(open(My_SetposActivity.class), R.id.btSetpos);
			toastIs("位置已校正");
			// A manual refresh reloads the list, after which the corrected shop 阿花花店 comes first.
			shops.doPullRefreshing(true, 0);
			JobSupport.waitUntil(() -> "阿花花店".equals(firstShop(shops)));
		} finally {
			System.clearProperty("hmc.location.lat");
			System.clearProperty("hmc.location.lng");
		}
	}

	/** J29: from the My tab: new avatar picked and cropped, nickname, area from the wheels; after the submit the My tab shows it. */
	@Test
	public void editsTheProfile() throws Exception {
		ShopServer server = JobSupport.startServer();
		ActivityController<MainActivity> main = main("13800000002");
		my(R.id.tvEditinfo).performClick();
		// The edit screen is built from the intent MainActivity started, so it gets the same
		// extras a real launch would. main is paused next and resumed after the edit.
		My_ModInfoActivity a = Robolectric.buildActivity(My_ModInfoActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
		main.pause();
		JobSupport.settle(150);
		type(a, R.id.etNickname, "小明同学");
		pickPicture(a, R.id.ivAvatar);
		// Picking a picture starts the crop screen. That intent is built into a CropImageActivity,
		// which saves, and its result is fed back to the edit screen by hand.
		Intent crop = shadowOf(a).getNextStartedActivity();
		CropImageActivity c = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
		JobSupport.settle(50);
		c.findViewById(R.id.gl_modify_avatar_save).performClick();
		shadowOf(a).receiveResult(crop, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
		pickArea(a, 1, 1);
		assertEquals("浙江省 宁波市 海曙区", ((TextView) a.findViewById(R.id.tvArea)).getText().toString());
		// Checks the layout places the submit button to the right of the left view, with no
		// overlap.
		assertTrue(a.findViewById(R.id.rightView2).getLeft() >= a.findViewById(R.id.leftView).getRight());
		click(a, R.id.rightView2);
		JobSupport.waitUntil(a::isFinishing);
		toastIs("修改成功");
		// The uploaded avatar URL is expected on this server under img/u.
		assertTrue(UserSession.getAvatarUrl().startsWith(server.getUrl() + "img/u"));
		// Resuming main after the edit has to refresh the My tab with the new nickname.
		main.resume();
		JobSupport.settle(100);
		assertEquals("小明同学", ((TextView) my(R.id.tvNickname)).getText().toString());
	}

	/** J30: shop type, name, a picture and the area; after the submit the My tab answers "waiting". */
	@Test
	public void appliesForVerification() throws Exception {
		JobSupport.startServer();
		ActivityController<MainActivity> main = main("13800000002");
		my(R.id.lyMyverify).performClick();
		My_VerifyActivity a = Robolectric.buildActivity(My_VerifyActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
		main.pause();
		JobSupport.settle(200);
		// rbShop chooses the shop type. With the name, address, picture and area filled in, the
		// submit is accepted.
		click(a, R.id.rbShop);
		type(a, R.id.etSname, "小明杂货");
		type(a, R.id.etAddress, "新村 3 栋");
		pickPicture(a, R.id.ivVerify1);
		pickArea(a, 2, 0);
		assertEquals("广东省 广州市 越秀区", ((TextView) a.findViewById(R.id.tvArea)).getText().toString());
		click(a, R.id.rightView2);
		JobSupport.waitUntil(a::isFinishing);
		toastIs("认证审核中，请耐心等待");
		// After submission the user's stype reads 3. Tapping verify again only repeats the waiting
		// toast and starts no screen.
		assertEquals(Integer.valueOf(3), UserSession.getUserData().getStype());
		main.resume();
		// Toasts are reset so the following wait has to see a new toast, not the one from
		// submission.
		ShadowToast.reset();
		my(R.id.lyMyverify).performClick();
		toastIs("认证审核中，请耐心等待");
		assertNull(shadowOf(main.get()).getNextStartedActivity());
	}

	/** J37 (wheels): a choice made in one popup leaves the area data as it was for the next one. */
	@Test
	public void wheelPopupKeepsTheAreaData() throws Exception {
		JobSupport.startServer();
		JobSupport.login("13800000002");
		My_ModInfoActivity a = open(My_ModInfoActivity.class);
		// The second popup must start from unchanged data: rows 0 and 0 give 江苏省 南京市 玄武区, even
		// after rows 1 and 1 were chosen first.
		pickArea(a, 1, 1);
		pickArea(a, 0, 0);
		assertEquals("江苏省 南京市 玄武区", ((TextView) a.findViewById(R.id.tvArea)).getText().toString());
	}

	/** J37 (list): province, city and area chosen level by level; the callback gets names and ids. */
	@Test
	public void listDialogPicksProvinceCityArea() throws Exception {
		// The agreement screen serves only as a FragmentActivity host for the dialog.
		FragmentActivity host = open(My_AgreeActivity.class);
		String[] got = new String[1];
		// The callback joins names, id and ids with slashes; x and y are not used.
		AreaDialogFragment d = AreaDialogFragment.newInstance((names, id, ids, x, y) -> got[0] = names + "/" + id + "/" + ids,
				AreaDialogFragment.AREA_SELECT);
		d.show(host.getSupportFragmentManager(), "area");
		JobSupport.settle(100);
		ListView list = (ListView) d.getDialog().findViewById(R.id.areaListView);
		// Rows 2, 1 and 1 pick a province, then a city, then an area, each followed by next. The
		// result is 广东省-深圳市-南山区, the area id 440305, and the chain of three ids.
		for (int row : new int[] { 2, 1, 1 }) {
			// Waits until the adapter has more rows than the index about to be clicked, because
			// each level fills its list separately.
			JobSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > row);
			// getView builds a fresh row for the position and clicks it directly instead of
			// tapping the list.
			list.getAdapter().getView(row, null, list).performClick();
			d.getDialog().findViewById(R.id.btn_next).performClick();
			JobSupport.settle(50);
		}
		assertEquals("广东省-深圳市-南山区/440305/440000-440300-440305", got[0]);
	}
}

/*
 * Tests the update download, the trend and upload-task database, the voice recorder, picture
 * uploads and assorted views. Tests that need a server start ShopServer through JobSupport and
 * poll with waitUntil until background work lands. MediaRecorder is replaced per test through
 * @Config with LoudRecorder or EarlyStopRecorder. Instance fields such as replies, picked and
 * states collect callback results, and JUnit gives each test a fresh instance, so they start empty
 * every time.
 */
package com.braletia.app.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.braletia.app.JobSupport;
import com.braletia.app.activity.My_AgreeActivity;
import com.braletia.app.adapter.ImageGridAdapter;
import com.braletia.app.adapter.MessageAdapter;
import com.braletia.app.common.ImageConfig;
import com.braletia.app.http.HttpHelper;
import com.braletia.app.http.HttpUploader;
import com.braletia.app.model.childer.ImgObj;
import com.braletia.app.model.childer.EHomeMessage;
import com.braletia.app.tools.database.dao.TrendDao;
import com.braletia.app.tools.database.dao.TrendService;
import com.braletia.app.tools.database.dao.UploadTaskDao;
import com.braletia.app.tools.database.model.TrendMessage;
import com.braletia.app.tools.database.model.TrendUploadRecord;
import com.braletia.app.tools.database.observer.DataChangeObserver;
import com.braletia.app.tools.utils.UpdateManager;
import com.braletia.app.tools.utils.UserSession;
import com.braletia.app.tools.utils.VoiceRecorder;
import com.braletia.app.tools.view.BRCheckBox;
import com.braletia.app.tools.view.CustomDialog;
import com.braletia.app.tools.view.KeyboardLayout;
import com.braletia.app.tools.view.MenuDialog;
import com.braletia.app.tools.view.OnlyImageView;
import com.braletia.app.tools.view.OnlyScrollView;
import com.braletia.app.tools.view.TitleBarView;
import com.braletia.app.tools.view.TitleBarView_Left;
import com.google.gson.Gson;
import com.huimeic.www.R;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import stub.server.ShopServer;

/** J39 update download, J40 trend database, J41 voice recording, J42 uploads, J44 views and dialogs for other screens. */
@RunWith(RobolectricTestRunner.class)
public class ToolsJobsTest {

	/**
	 * The progress notification is looked up with this tag together with PROGRESS.
	 */
	static final String TAG = "elutdownloadid";
	/**
	 * PROGRESS is looked up with TAG, while DONE is looked up without a tag.
	 */
	static final int PROGRESS = 13579001, DONE = 13579124;

	/** J39: the package comes down with a progress notification, which goes when the install is asked for; a missing file is reported. */
	@Test
	public void downloadsTheUpdateThenAsksToInstallIt() throws Exception {
		// The server serves update.apk, whose length is checked below, and has nothing at
		// missing.apk.
		ShopServer server = JobSupport.startServer();
		Application app = RuntimeEnvironment.getApplication();
		ShadowNotificationManager nm = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		UpdateManager um = UpdateManager.getInstance(app);
		// downloadApk returns immediately and the download carries on in the background.
		um.downloadApk(server.getUrl() + "update.apk");
		assertTrue(um.isDownloading());
		boolean progressShown = false;
		// Each pass either runs one pending main-looper task or sleeps 10 ms, for at most 600
		// passes, so posted work is drained while the download runs.
		for (int i = 0; i < 600 && um.isDownloading(); i++) {
			if (!shadowOf(Looper.getMainLooper()).isIdle())
				shadowOf(Looper.getMainLooper()).runOneTask();
			else
				Thread.sleep(10);
			Notification n = nm.getNotification(TAG, PROGRESS);
			// The notification is sampled on every pass because it is cancelled before the loop
			// ends, as the check after the loop shows.
			progressShown |= n != null && (n.flags & Notification.FLAG_ONGOING_EVENT) != 0;
		}
		assertTrue(progressShown);
		assertNull(nm.getNotification(TAG, PROGRESS));
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// 300 × 1024 = 307200 bytes, the full package.
		assertEquals(300 * 1024, new File(install.getData().getPath()).length());

		// A missing file ends with the failure text on the DONE notification and no install
		// activity.
		um.downloadApk(server.getUrl() + "missing.apk");
		JobSupport.waitUntil(() -> !um.isDownloading());
		assertEquals(app.getString(R.string.version_manager_download_falure),
				nm.getNotification(DONE).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// getNextStartedActivity consumed the first install intent, so null here means no second
		// one was started.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	/** J40: two posts saved with their upload tasks, found, counted up, renamed, tied to the server, deleted; every insert is announced. */
	@Test
	public void keepsTrendsAndTheirUploadTasks() {
		TrendDao.releaseInstance();
		UploadTaskDao.releaseInstance();
		final List<Object> told = new ArrayList<Object>();
		// Each observer carries its own number, 1 for trends and 2 for tasks, and the listener
		// records it each time an insert is announced.
		DataChangeObserver trends = new DataChangeObserver(null, 1), tasks = new DataChangeObserver(null, 2);
		trends.setListener(told::add);
		tasks.setListener(told::add);
		// notifyForDescendants is true, so changes announced on item URIs under the contract URI
		// also reach the observer.
		RuntimeEnvironment.getApplication().getContentResolver().registerContentObserver(TrendDao.TrendContract.CONTENT_URI, true, trends);
		RuntimeEnvironment.getApplication().getContentResolver().registerContentObserver(UploadTaskDao.UploadTaskContract.CONTENT_URI, true, tasks);
		TrendService.saveTrendWithItems(5L, "a", Arrays.asList("/p/1.jpg", "/p/2.jpg"), 1, 3, 100L);
		TrendService.saveTrendWithItems(5L, "b", Arrays.asList("/p/3.jpg"), 1, 4, 50L);
		// Each post announces the trend (1), then its head task and one task per photo (2 each):
		// post a gives 1,2,2,2 and post b gives 1,2,2.
		assertEquals(Arrays.asList(1, 2, 2, 2, 1, 2, 2), told);

		assertEquals(2, TrendService.findUploadableTrendsByClass(5L).size());
		List<TrendUploadRecord> b = TrendService.findUploadableTrendsByType(5L, 4);
		assertEquals("b", b.get(0).getTrendText());
		Long a = TrendService.findUploadableTrendsByType(5L, 3).get(0).getId();
		// Post a has two photos; after two increments it is no longer uploadable, so the count
		// drops from 2 to 1.
		TrendService.incrementUploadIndex(a);
		TrendService.incrementUploadIndex(a);
		assertEquals(1, TrendService.findUploadableTrendsByClass(5L).size());

		// There are two pending update messages, one head per post, and three sync messages, one
		// per photo (2 + 1).
		assertEquals(2, TrendService.findPendingUpdateMessages().size());
		List<TrendMessage> files = TrendService.findPendingSyncMessages();
		assertEquals(3, files.size());
		TrendMessage first = files.get(0);
		TrendService.updateFileName("srv1.jpg", first.getId());
		// The server id is set on trend a, and reading it back from the first sync message shows
		// that message belongs to a.
		TrendService.updateServerTrendId(900L, a);
		assertEquals("srv1.jpg", UploadTaskDao.getInstance().findById(first.getId()).getFileName());
		assertEquals(Long.valueOf(900), UploadTaskDao.getInstance().findById(first.getId()).getServerTrendId());

		// Deleting one sync message leaves 3 − 1 = 2.
		TrendService.deleteTrendMessages(first.getId());
		assertEquals(2, TrendService.findPendingSyncMessages().size());
		// Deleting a's messages removes its head, leaving only b's pending update message.
		TrendService.deleteMessagesByTrendId(a);
		assertEquals(1, TrendService.findPendingUpdateMessages().size());
		TrendService.deleteTrend(a);
		assertNull(TrendDao.getInstance().findById(a));

		// A statement that fails (here on a missing table) leaves no transaction open for later writes
		try {
			TrendDao.getInstance().execSql("insert into no_such_table default values");
		} catch (android.database.SQLException e) {
		}
		assertFalse(TrendDao.getInstance().getDbHelper().getWritableDatabase().inTransaction());
	}

	@Implements(MediaRecorder.class)
	public static class LoudRecorder extends ShadowMediaRecorder {
		@Implementation
		protected int getMaxAmplitude() {
			// Every poll reports the same amplitude, 1000.
			return 1000;
		}
	}

	/** J41: a second of loud sound (20 log10 1000 = 60 dB) is recorded to the file; the display volume grows by 7/90, however often it is read. */
	@Test
	@Config(shadows = LoudRecorder.class)
	public void recordsVoice() throws Exception {
		VoiceRecorder recorder = VoiceRecorder.getInstance();
		String path = ImageConfig.VOICE_DIR + "/v1.m4a";
		recorder.setOutputPath(path);
		recorder.start();
		// Durations are counted in whole seconds, so 1.3 s of recording gives 1.
		Thread.sleep(1300);
		recorder.stop();
		assertTrue(new File(path).exists());
		assertEquals(1, recorder.getDurationSeconds());
		assertEquals(64, recorder.getDisplayVolume());
		assertEquals(64, recorder.getDisplayVolume());
	}

	@Implements(MediaRecorder.class)
	public static class EarlyStopRecorder extends ShadowMediaRecorder {
		/**
		 * This keeps the shadow whose stop ran, so the test can read its state after
		 * VoiceRecorder.stop returns.
		 */
		static EarlyStopRecorder last;

		@Implementation
		protected void stop() {
			last = this;
			// as on a device when stop comes before any audio was captured
			throw new RuntimeException("stop failed");
		}
	}

	/** J41: a stop right after the start, before any audio, still releases the recorder. */
	@Test
	@Config(shadows = EarlyStopRecorder.class)
	public void stopRightAfterStartReleasesTheRecorder() {
		VoiceRecorder recorder = VoiceRecorder.getInstance();
		recorder.setOutputPath(ImageConfig.VOICE_DIR + "/v2.m4a");
		recorder.start();
		recorder.stop();
		// The test only reaches this check if recorder.stop did not pass the exception on; the
		// recorder must still end up released.
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, EarlyStopRecorder.last.getState());
	}

	/**
	 * Slot 0 takes the reply to the upload with a token, slot 1 the reply to the upload with an
	 * empty token.
	 */
	String[] replies = new String[2];

	/** J42: a picture through HttpUploader and through HttpHelper.postMultipart; without a session the server refuses. */
	@Test
	public void uploadsPictures() throws Exception {
		ShopServer server = JobSupport.startServer();
		// Logging in gives UserSession the token that the first upload sends.
		JobSupport.login("13800000002");
		Application app = RuntimeEnvironment.getApplication();
		File pic = new File(app.getCacheDir(), "up.png");
		FileOutputStream out = new FileOutputStream(pic);
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		List<String> files = Collections.singletonList(pic.getPath());
		HttpUploader.create(app, server.getUrl() + "upload", r -> replies[0] = r,
				Arrays.asList(new BasicNameValuePair("token", UserSession.getToken())), files, null);
		HttpUploader.create(app, server.getUrl() + "upload", r -> replies[1] = r,
				Arrays.asList(new BasicNameValuePair("token", "")), files, null);
		JobSupport.waitUntil(() -> replies[0] != null && replies[1] != null);
		ImgObj img = new Gson().fromJson(replies[0], ImgObj.class);
		// The uploaded image is fetched back from the URL in the reply, and its byte count must
		// equal the local file's.
		InputStream in = new URL(img.getImgurl()).openStream();
		assertEquals(pic.length(), in.readAllBytes().length);
		in.close();
		// The reply serves as the failure message; "rc":2 is the server's refusal of the empty
		// token.
		assertTrue(replies[1], replies[1].contains("\"rc\":2"));

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", UserSession.getToken());
		// postMultipart returns the server's reply directly, without a callback.
		String reply = HttpHelper.postMultipart(server.getUrl() + "upload", params, pic.getPath());
		assertTrue(reply, new Gson().fromJson(reply, ImgObj.class).getImgurl().startsWith(server.getUrl() + "img/"));

		// GETs answered 404 give "" and leave the client's connections free for the next one
		assertEquals("", HttpHelper.httpGet(server.getUrl() + "none"));
		assertEquals("", HttpHelper.httpGet(server.getUrl() + "none"));
		assertEquals(pic.length(), HttpHelper.httpGet(img.getImgurl()).length());
	}

	int picked = -1;
	List<Integer> states = new ArrayList<Integer>();

	/** J44: the action sheet renders every row and reports the item tapped; the dialog, keyboard layout, check box and unused adapters work. */
	@Test
	public void viewsAndDialogsForOtherScreens() {
		Activity a = Robolectric.buildActivity(My_AgreeActivity.class).setup().get();
		Dialog sheet = MenuDialog.showMenuDialog(a, "分享", new String[] { "微信", "微博" }, "保存", i -> picked = i);
		ListView rows = (ListView) sheet.findViewById(R.id.content_list);
		// Two items and a cancel label give 5 rows, counting rows that do not come straight from
		// the array.
		assertEquals(5, rows.getAdapter().getCount());
		for (int i = 0; i < 5; i++)
			assertNotNull(rows.getAdapter().getView(i, null, rows));
		assertFalse(rows.getAdapter().isEnabled(0));
		// Row 2 reports index 1, so the reported index is the row position minus one, and the tap
		// closes the sheet.
		rows.performItemClick(null, 2, 2);
		assertEquals(1, picked);
		assertFalse(sheet.isShowing());

		CustomDialog dialog = new CustomDialog(a, new TextView(a), R.style.dialog, 0);
		// The dialog's width is the display width minus 80.
		assertEquals(a.getWindowManager().getDefaultDisplay().getWidth() - 80, dialog.getWindow().getAttributes().width);

		KeyboardLayout keyboard = new KeyboardLayout(a);
		keyboard.setOnkbdStateListener(new KeyboardLayout.OnKbdStateListener() {
			public void onVisibilityChanged(boolean init) { }
			public void onStateCode(int code) { states.add(code); }
		});
		// Heights of 800, then 500, then 800 again report -1 for the first layout, -3 for the
		// shrink and -2 for growing back.
		keyboard.layout(0, 0, 100, 800);
		keyboard.layout(0, 0, 100, 500);
		keyboard.layout(0, 0, 100, 800);
		assertEquals(Arrays.asList(-1, -3, -2), states);

		// The left padding is the checkbox size plus 3 pixels.
		assertEquals(a.getResources().getDimensionPixelSize(R.dimen.checkbox_size) + 3, new BRCheckBox(a).getCompoundPaddingLeft());

		ImgObj none = new ImgObj();
		none.setImgurl("");
		// A picture with an empty URL must still produce a view.
		assertNotNull(new ImageGridAdapter(a, Arrays.asList(none), 4, "").getView(0, null, rows));
		assertNotNull(new MessageAdapter(a, Arrays.asList(new EHomeMessage())).getView(0, null, rows));
	}

	/** J44: both title bars made in code take titles and icons; title and tab taps reach their own listeners with no icon listener set. */
	@Test
	public void titleBarsMadeInCode() {
		Activity a = Robolectric.buildActivity(My_AgreeActivity.class).setup().get();
		List<String> taps = new ArrayList<String>();
		TitleBarView bar = new TitleBarView(a);
		bar.setTitleAndIcons("t", R.drawable.bg_mini, 0);
		assertEquals("t", bar.getTitleTextView().getText().toString());
		bar.setTitleClickListener(v -> taps.add("title"));
		// The title is tapped before the tabs are shown; the title listener fires without any icon
		// listener set.
		bar.getTitleTextView().performClick();
		bar.showNotifyTabs(new TitleBarView.NotifyTabListener() {
			public void onMyNotifyClick(View v) { taps.add("my"); }
			public void onSysNotifyClick(View v) { taps.add("sys"); }
		});
		bar.findViewById(R.id.sysNotifyBtn).performClick();
		// The tapped tab is also marked selected.
		assertTrue(bar.findViewById(R.id.sysNotifyBtn).isSelected());

		TitleBarView_Left left = new TitleBarView_Left(a);
		left.setTitleIcons("l", 0, R.drawable.bg_mini);
		left.setTitleClickListener(v -> taps.add("left title"));
		left.findViewById(R.id.title).performClick();
		left.setNotifyTabs(new TitleBarView_Left.NotifyTabListener() {
			public void onMyNotifyClick(View v) { taps.add("left my"); }
			public void onSysNotifyClick(View v) { taps.add("left sys"); }
		});
		left.findViewById(R.id.sysNotifyBtn).performClick();
		// Each tap reaches only its own bar's listener, in the order tapped.
		assertEquals(Arrays.asList("title", "sys", "left title", "left sys"), taps);
	}

	/** J44: the zoom view takes a drag before it has a picture, then draws the picture it gets. */
	@Test
	public void zoomViewDraggedBeforeItsPicture() {
		Activity a = Robolectric.buildActivity(My_AgreeActivity.class).setup().get();
		OnlyImageView view = new OnlyImageView(a, null);
		// The view is given a parent before layout, so touch and draw run as they would inside a
		// hierarchy.
		new FrameLayout(a).addView(view);
		view.layout(0, 0, 100, 100);
		// A MOVE with no earlier DOWN arrives while there is no bitmap; it must not fail.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 10, 0));
		Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
		view.draw(canvas);
		view.setImageBitmap(Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888));
		// The view is drawn both before and after it gets a bitmap.
		view.draw(canvas);
	}

	/** J44: the waterfall shows a page of pictures; blanked out of sight, they load again back in sight. */
	@Test
	public void waterfallReloadsPicturesBackInSight() throws Exception {
		ShopServer server = JobSupport.startServer();
		Activity a = Robolectric.buildActivity(My_AgreeActivity.class).setup().get();
		OnlyScrollView scroll = new OnlyScrollView(a);
		LinearLayout child = new LinearLayout(a);
		// The scroll view finds its content and its three columns by these ids.
		child.setId(R.id.child);
		for (int id : new int[] { R.id.first_column, R.id.second_column, R.id.third_column }) {
			LinearLayout column = new LinearLayout(a);
			column.setId(id);
			child.addView(column);
		}
		scroll.addView(child);
		List<ImgObj> pictures = new ArrayList<ImgObj>();
		for (String name : new String[] { "red.png", "blue.png" }) {
			ImgObj picture = new ImgObj();
			picture.setImgurl(server.getUrl() + "img/" + name);
			// The URL doubles as the id, which keeps the two pictures' ids distinct.
			picture.setImgid(picture.getImgurl());
			pictures.add(picture);
		}
		scroll.setup(a, pictures, 1, 3);
		// Columns 100 wide and a viewport 1000 tall put both pictures in sight without a real
		// measure pass.
		scroll.columnWidth = 100;
		scroll.viewportHeight = 1000;
		JobSupport.waitUntil(() -> scroll.imageViews.size() == 2);
		// A zero-height viewport puts both pictures out of sight, so this refresh blanks them.
		scroll.viewportHeight = 0;
		scroll.refreshImages();
		scroll.viewportHeight = 1000;
		scroll.refreshImages();
		// Right after coming back into sight, the first picture shows the bg_mini placeholder.
		assertEquals(R.drawable.bg_mini, shadowOf(scroll.imageViews.get(0).getDrawable()).getCreatedFromResId());
		// -1 means the drawable no longer comes from a resource, so both pictures were loaded
		// again.
		JobSupport.waitUntil(() -> shadowOf(scroll.imageViews.get(0).getDrawable()).getCreatedFromResId() == -1
				&& shadowOf(scroll.imageViews.get(1).getDrawable()).getCreatedFromResId() == -1);
	}
}

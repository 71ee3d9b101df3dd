/*
 * Robolectric tests of the Sns post detail and posting screens against the seeded server. feed
 * fetches the feed through the app's own request layer. toastIs waits for the latest toast text.
 * drag sends a finger gesture. With JobSupport's login and waits, the tests check list sizes after
 * typing, tapping and pulling.
 */
package com.braletia.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.braletia.app.JobSupport;
import com.braletia.app.callback.HttpResponseCallback;
import com.braletia.app.activity.util.PhotoPickerActivity;
import com.braletia.app.executor.TaskExecutor;
import com.braletia.app.fragment.util.PhotoFragment;
import com.braletia.app.model.Erc;
import com.braletia.app.model.childer.SnsData;
import com.braletia.app.tools.widget.pullrefresh.PullToRefreshListView2;
import com.huimeic.www.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import stub.server.ShopServer;

/** J27 post detail with comments, J28 posting to the feed. */
@RunWith(RobolectricTestRunner.class)
public class SnsJobsTest {

	/** The feed as the Sns tab gets it. */
	static Erc feed() throws Exception {
		// An array holds the reply because the anonymous callback can only write through a final
		// reference.
		final Erc[] got = new Erc[1];
		HashMap<String, Object> p = new HashMap<String, Object>();
		p.put("method", "api.snslist");
		p.put("action", 4641);
		p.put("isTokenPara", false);
		p.put("stype", 0);
		p.put("pagenum", 1);
		new TaskExecutor().request(new HttpResponseCallback() {
			public void onSuccess(Object o, int action) { got[0] = (Erc) o; }
			public void onError(String msg, int action) { }
			public void onNetError(String msg) { }
			public void onSystemError(String msg) { }
		}, p);
		JobSupport.waitUntil(() -> got[0] != null);
		return got[0];
	}

	static void toastIs(String text) throws Exception {
		// An earlier toast with the same text would match at once, so loops reset the toasts
		// first.
		JobSupport.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Sends DOWN at fromY, then ten MOVEs 10 ms apart, each a tenth of the way, then UP at 120 ms,
	 * all at x = 100; from 300 to 20 the MOVEs go 272, 244 and so on down to 20.
	 */
	static void drag(View view, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		for (int i = 1; i <= 10; i++)
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, toY, 0));
	}

	/** J27: header from the post, comments paged 5 at a time, comments refused logged out and empty. */
	@Test
	public void postDetailPagesAndAddsComments() throws Exception {
		ShopServer server = JobSupport.startServer();
		SnsData post = null;
		// Takes the post with snsid 2; if the feed lacks it, post stays null.
		for (SnsData s : feed().getSnslist())
			if (s.getSnsid() == 2)
				post = s;
		// The detail screen reads this static when it starts, so it must be set before the
		// activity is built.
		Sns_DetailActivity.snsData = post;
		Sns_DetailActivity a = Robolectric.buildActivity(Sns_DetailActivity.class).setup().get();
		PullToRefreshListView2 pull = (PullToRefreshListView2) a.findViewById(R.id.pullrefreshview);
		ListView list = pull.getRefreshableView();
		// the header row, one comment
		JobSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertEquals("花店开张啦", ((TextView) a.findViewById(R.id.userNaxme2)).getText().toString());

		EditText input = (EditText) a.findViewById(R.id.etNickname);
		View send = a.findViewById(R.id.imgCategory32);
		input.setText("好");
		// The first send comes before any login, so it is refused.
		send.performClick();
		toastIs("请先登录");
		// Logs in as the unverified seed user.
		JobSupport.login("13800000002");
		input.setText("");
		send.performClick();
		toastIs("请输入内容");
		// blanks pass the screen's check; the server's refusal is shown
		input.setText(" ");
		send.performClick();
		toastIs("请输入评论内容");
		for (int i = 1; i <= 5; i++) {
			ShadowToast.reset();
			input.setText("评论" + i);
			send.performClick();
			toastIs("评论成功");
			assertEquals("", input.getText().toString());
			// Rows are shown comments (at most 5) plus the header: with i = 1 that is 1 + 1
			// comments, 3 rows; with i = 5 there are 6 comments but 5 + 1 = 6 rows.
			final int rows = Math.min(5, i + 1) + 1;
			JobSupport.waitUntil(() -> list.getAdapter().getCount() == rows);
		}
		// the list reloaded after the last comment; scrolled to the end, then pulled up
		JobSupport.settle(500);
		// Row 5 is the last one: the header is row 0 and comments are rows 1 to 5.
		list.setSelection(5);
		JobSupport.settle(50);
		// Pulling up at the end loads the next page, which brings in the sixth comment for 7 rows.
		drag(pull, 300, 20);
		JobSupport.waitUntil(() -> list.getAdapter().getCount() == 7);
		// the network gone: a pull-down ends with its header closed again
		server.stop();
		list.setSelection(0);
		JobSupport.settle(50);
		drag(pull, 20, 400);
		View header = pull.getChildAt(0);
		assertTrue(header.getLayoutParams().height > 0);
		JobSupport.waitUntil(() -> header.getLayoutParams().height == 0);
	}

	/** J28: from the Sns tab, text and two photos from the picker (empty text, no photo refused), uploaded and posted; the tab then shows it. */
	@Test
	public void postsToTheFeedWithPhotos() throws Exception {
		JobSupport.startServer();
		// Logs in as the verified shop user before the main screen is built.
		JobSupport.login("13800000001");
		ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = mc.get();
		main.findViewById(R.id.tab_sns).performClick();
		JobSupport.settle(100);
		// Fragment 3 is the Sns tab; its rightView2 starts the add screen.
		MainActivity.fragments[3].getView().findViewById(R.id.rightView2).performClick();
		// Reading the started intent takes it, so later reads see only newer starts.
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(Sns_AddActivity.class.getName(), next.getComponent().getClassName());
		Sns_AddActivity a = Robolectric.buildActivity(Sns_AddActivity.class, next).setup().get();
		JobSupport.settle(100);
		View check = a.findViewById(R.id.rightView2);
		check.performClick();
		toastIs("请输入话题");
		((EditText) a.findViewById(R.id.etContent)).setText("新到的花");
		check.performClick();
		toastIs("请至少选择1张图片");

		GridView grid = (GridView) a.findViewById(R.id.gvPhotos);
		// Cell 0 is built fresh with no recycled view and clicked directly, which starts the
		// picker for a result.
		grid.getAdapter().getView(0, null, grid).performClick();
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(PhotoPickerActivity.class.getName(), pick.getComponent().getClassName());
		ArrayList<String> paths = new ArrayList<String>();
		for (String name : new String[] { "a.png", "b.png" }) {
			// Writes real 8 by 8 PNG files into the cache dir so the upload has files to send.
			File f = new File(a.getCacheDir(), name);
			FileOutputStream out = new FileOutputStream(f);
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			paths.add(f.getPath());
		}
		// Delivers the result the picker would give: its OK code and the list of paths.
		shadowOf(a).receiveResult(pick, PhotoFragment.RESULT_PICS_OK_CODE,
				new Intent().putStringArrayListExtra(PhotoFragment.RESULT_PICS_ARRAY, paths));
		// Three cells: the two picked photos and one more.
		assertEquals(3, grid.getAdapter().getCount());
		check.performClick();
		toastIs("发表成功");
		assertTrue(a.isFinishing());

		// Pausing and resuming the main screen makes the Sns tab fetch again, and the new post is
		// expected at the top.
		mc.pause().resume();
		ListView list = ((PullToRefreshListView2) MainActivity.fragments[3].getView().findViewById(R.id.pullrefreshview)).getRefreshableView();
		JobSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		SnsData top = (SnsData) list.getAdapter().getItem(0);
		assertEquals("新到的花", top.getStxt());
		assertEquals(2, top.getImglist().size());
	}
}

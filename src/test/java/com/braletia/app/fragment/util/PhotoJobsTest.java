/*
 * Drives the photo picker, the publish screen, the camera-or-album dialog and an upload through
 * Robolectric, against a content provider registered as "media" and backed by in-memory SQLite.
 * Rows inserted through the resolver become the images the picker's background scan reads back,
 * and picture writes real PNG files for them. The tests poll with JobSupport.waitUntil because
 * loading finishes off the test's own flow. Static state is shared across tests: Media.scanned,
 * Completion.info and PhotoAdapter.selectedPaths keep their values after a test ends.
 */
package com.braletia.app.fragment.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.braletia.app.JobSupport;
import com.braletia.app.activity.My_AgreeActivity;
import com.braletia.app.activity.util.DisbNewsActivity;
import com.braletia.app.activity.util.PhotoPickerActivity;
import com.braletia.app.tools.database.dao.TrendDao;
import com.braletia.app.tools.database.dao.TrendService;
import com.braletia.app.tools.database.dao.UploadTaskDao;
import com.braletia.app.tools.database.model.TrendUploadRecord;
import com.braletia.third.photo.PhotoAdapter;
import com.huimeic.www.R;
import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** J32 the photo picker, J34 publishing its photos as a local post, J33 camera-or-album, and the Qiniu put of J42. */
@RunWith(RobolectricTestRunner.class)
public class PhotoJobsTest {

	/** The device's media store: tables per volume and kind, e.g. external_images_media. */
	public static class Media extends ContentProvider {
		SQLiteDatabase db;

		public boolean onCreate() {
			// create(null) opens an in-memory database, so every setupContentProvider call starts
			// with empty tables.
			db = SQLiteDatabase.create(null);
			// Both volumes get the same two tables, so a query against either internal or external
			// URIs finds a table and does not fail.
			for (String v : new String[] { "external", "internal" }) {
				db.execSQL("create table " + v + "_images_media (_id integer primary key, _data text, mime_type text, date_modified integer)");
				db.execSQL("create table " + v + "_images_thumbnails (_id integer primary key, image_id integer, _data text)");
			}
			return true;
		}

		static String table(Uri uri) {
			return TextUtils.join("_", uri.getPathSegments());
		}

		public Cursor query(Uri uri, String[] cols, String where, String[] args, String order) {
			// Projection, selection, arguments and order pass straight to SQLite, with no grouping
			// or having clause.
			return db.query(table(uri), cols, where, args, null, null, order);
		}

		public Uri insert(Uri uri, ContentValues values) {
			// The new row id is appended to the caller's URI; SQLiteDatabase.insert returns -1 on
			// failure, so a failed insert yields an address ending in -1.
			return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
		}

		/** The camera's output file is announced to the store, which answers with its content address. */
		public Bundle call(String method, String path, Bundle extras) {
			// The path goes into a static field so the camera step can find the output file when
			// the intent carries a content address instead of a file path.
			scanned = path;
			Bundle out = new Bundle();
			// The same address, id 0 under external images, is returned whatever path is passed
			// in.
			out.putParcelable(Intent.EXTRA_STREAM, Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "0"));
			return out;
		}

		static String scanned;

		public String getType(Uri uri) { return null; }

		/**
		 * Delete and update change nothing and report zero rows.
		 */
		public int delete(Uri uri, String where, String[] args) { return 0; }

		public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
	}

	static File picture(File dir, String name) throws Exception {
		// mkdirs returns false when the folder already exists, which is ignored; only the file
		// write below must succeed.
		dir.mkdirs();
		File f = new File(dir, name);
		FileOutputStream out = new FileOutputStream(f);
		// Real 8x8 PNG bytes are written so anything decoding the file gets a valid image; the
		// quality value 100 has no effect on PNG.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return f;
	}

	static View cell(PhotoFragment f, int position) {
		// A fresh cell is built with null convertView and parent, and its image view is returned
		// because that is where the adapter's click handling sits.
		return f.picAdapter.getView(position, null, null).findViewById(R.id.id_item_image);
	}

	/** J32 and J34: eight device images in two folders, at most six picked, folder popup, remove, camera, confirm; then the post is published. */
	@Test
	public void picksPhotosAndPublishesThemAsALocalPost() throws Exception {
		// The picker only scans once external storage reports as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// "media" is the authority of MediaStore URIs, so the picker's resolver queries reach this
		// provider.
		Robolectric.setupContentProvider(Media.class, "media");
		File root = Environment.getExternalStorageDirectory();
		for (int i = 0; i < 8; i++) {
			ContentValues v = new ContentValues();
			// Images 0–4 go to DCIM/a and 5–7 to Pictures/b, giving five and three pictures in the
			// two folders counted at the popup check.
			v.put("_data", picture(new File(root, i < 5 ? "DCIM/a" : "Pictures/b"), "p" + i + ".png").getPath());
			v.put("mime_type", "image/png");
			// Distinct date_modified values make any ordering by date deterministic.
			v.put("date_modified", i);
			RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
		}
		Activity a = Robolectric.buildActivity(PhotoPickerActivity.class).setup().get();
		PhotoFragment f = PhotoFragment.getInstance();
		// 9 is the eight pictures plus the camera cell at position 0.
		JobSupport.waitUntil(() -> f.dirPopup != null && f.picAdapter.getCount() == 9);

		// Seven pictures are clicked; the seventh exceeds the limit of six, so it raises the toast
		// and the counts stay at 6.
		for (int position = 1; position <= 7; position++)
			cell(f, position).performClick();
		assertEquals("图片已经超过6张", ShadowToast.getTextOfLatestToast());
		assertEquals(6, f.bottomLayout.getChildCount());
		assertEquals("6/6", f.selCountText.getText().toString());

		a.findViewById(R.id.rightView2).performClick();
		assertTrue(f.dirPopup.isShowing());
		ListView dirs = (ListView) f.dirPopup.getContentView().findViewById(R.id.id_list_dir);
		assertEquals(2, dirs.getAdapter().getCount());
		// Picking position 1, the second folder, must close the popup and bring the window alpha
		// back to exactly 1.
		dirs.performItemClick(null, 1, 1);
		assertFalse(f.dirPopup.isShowing());
		assertEquals(1f, a.getWindow().getAttributes().alpha, 0f);

		// Removing one selection leaves room for the camera shot: 6 − 1 = 5.
		f.bottomLayout.getChildAt(0).findViewById(R.id.id_item_close).performClick();
		assertEquals(5, f.bottomLayout.getChildCount());
		assertEquals("5/6", f.selCountText.getText().toString());

		cell(f, 0).performClick();
		Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// the framework may have turned the file address into the store's content address
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// A file address gives the path directly; otherwise the path Media.call recorded is used.
		File shot = new File("file".equals(output.getScheme()) ? output.getPath() : Media.scanned);
		// The picture is written where the camera would put it before the result is delivered, so
		// the picker finds an existing file.
		picture(shot.getParentFile(), shot.getName());
		// The result carries no data, so the picker has to rely on the output location it chose
		// itself.
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
		// Five earlier picks plus the shot make 6.
		assertEquals(6, PhotoAdapter.selectedPaths.size());
		assertTrue(PhotoAdapter.selectedPaths.contains(shot.getPath()));

		a.findViewById(R.id.id_ok).performClick();
		assertTrue(a.isFinishing());
		Intent publish = shadowOf(a).getNextStartedActivity();
		assertEquals(DisbNewsActivity.class.getName(), publish.getComponent().getClassName());
		assertEquals(6, publish.getStringArrayListExtra(PhotoFragment.RESULT_PICS_ARRAY).size());

		TrendDao.releaseInstance();
		UploadTaskDao.releaseInstance();
		// The publish screen gets the picker's own intent, so it receives the six paths.
		Activity d = Robolectric.buildActivity(DisbNewsActivity.class, publish).setup().get();
		((EditText) d.findViewById(R.id.etContent)).setText("周末出游");
		d.findViewById(R.id.btSend).performClick();
		assertTrue(d.isFinishing());
		List<TrendUploadRecord> trends = TrendService.findUploadableTrendsByClass(0L);
		assertEquals(1, trends.size());
		assertEquals("周末出游", trends.get(0).getTrendText());
		// The upload size matches the number of photos in the post.
		assertEquals(6, trends.get(0).getUploadSize());
		// the head message and one per photo
		assertEquals(7, UploadTaskDao.getInstance().queryTaskList(null, null, null).size());
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// Only the latest broadcast is checked; it must be the news action carrying newsInfo.
		assertEquals("com.action.news", sent.get(sent.size() - 1).getAction());
		assertNotNull(sent.get(sent.size() - 1).getSerializableExtra("newsInfo"));
	}

	/** J32: a picture the store still lists after its folder was deleted; the folder scan still ends with the popup built. */
	@Test
	public void folderScanEndsWhenAListedPicturesFolderIsGone() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(Media.class, "media");
		File root = Environment.getExternalStorageDirectory();
		// Gone/p0.png is listed in the store but never written, so its folder does not exist; only
		// DCIM/a gets a real file.
		for (File f : new File[] { new File(root, "Gone/p0.png"), picture(new File(root, "DCIM/a"), "p1.png") }) {
			ContentValues v = new ContentValues();
			v.put("_data", f.getPath());
			v.put("mime_type", "image/png");
			RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
		}
		Robolectric.buildActivity(PhotoPickerActivity.class).setup();
		PhotoFragment f = PhotoFragment.getInstance();
		JobSupport.waitUntil(() -> f.dirPopup != null);
		// Only the folder that exists on disk is counted.
		assertEquals(1, f.folders.size());
	}

	/** The media store when it fails: every query answers null. */
	public static class Unavailable extends Media {
		public Cursor query(Uri uri, String[] cols, String where, String[] args, String order) {
			return null;
		}
	}

	/** J32 while the device's media store answers null: the picker still ends loading. */
	@Test
	public void pickerEndsLoadingWhenTheMediaStoreAnswersNull() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(Unavailable.class, "media");
		Robolectric.buildActivity(PhotoPickerActivity.class).setup();
		PhotoFragment f = PhotoFragment.getInstance();
		// Loading counts as ended once the popup exists and the progress dialog is no longer
		// showing.
		JobSupport.waitUntil(() -> f.dirPopup != null && !f.progressDialog.isShowing());
	}

	/**
	 * JUnit makes a new instance per test method, so chosen starts at -1 in each run.
	 */
	int chosen = -1;

	/** J33: album and camera each reach the callback and close the dialog. */
	@Test
	public void choosesCameraOrAlbum() throws Exception {
		FragmentActivity a = Robolectric.buildActivity(My_AgreeActivity.class).setup().get();
		// One activity is reused for both buttons, with a new fragment and callback each time.
		for (int button : new int[] { R.id.btn_album, R.id.btn_camera }) {
			ImageSelectFragment f = ImageSelectFragment.newInstance();
			f.setCallback(new ImageSelectFragment.PhotoSelectCallback() {
				public void selectPhoto(int type) { chosen = type; }
			});
			f.show(a.getSupportFragmentManager(), "select");
			// The pauses around the click let showing and dismissing take effect before the dialog
			// is read.
			JobSupport.settle(50);
			f.getDialog().findViewById(button).performClick();
			JobSupport.settle(50);
			// The album button reports 1 and the camera button reports 0.
			assertEquals(button == R.id.btn_album ? 1 : 0, chosen);
			// A null dialog also passes, since a dismissed dialog fragment may no longer hold one.
			assertTrue(f.getDialog() == null || !f.getDialog().isShowing());
		}
	}

	/**
	 * The shadowed class is named by string because it is not in the Android SDK; only complete is
	 * replaced, so the test can capture the ResponseInfo.
	 */
	@Implements(className = "com.braletia.app.fragment.util.UploadCompletionHandler", isInAndroidSdk = false)
	public static class Completion {
		/**
		 * The field is static because Robolectric creates the shadow instance, and the test reads
		 * the value through the class.
		 */
		static ResponseInfo info;

		@Implementation
		protected void complete(String key, ResponseInfo info, JSONObject response) {
			Completion.info = info;
		}
	}

	/** J42 Qiniu put: without the file only a toast; with it the put ends in the completion handler with an error (no Qiniu here). */
	@Test
	@Config(shadows = Completion.class)
	public void qiniuPutReachesItsCompletionHandler() throws Exception {
		ImageSelectFragment f = ImageSelectFragment.newInstance();
		f.uploadPic();
		// The first call runs before any file exists, so it can only end in the missing-picture
		// toast.
		JobSupport.waitUntil(() -> "图片不存在".equals(ShadowToast.getTextOfLatestToast()));
		// The file is written with the exact name and folder that uploadPic reads from.
		picture(Environment.getExternalStorageDirectory(), "1414548843492.jpg");
		f.uploadPic();
		JobSupport.waitUntil(() -> Completion.info != null);
		// No upload service is reachable in the test, so the put must end with a failed response.
		assertFalse(Completion.info.isOK());
	}
}

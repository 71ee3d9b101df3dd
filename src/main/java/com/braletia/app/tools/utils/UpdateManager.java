/*
 * Downloads an APK into ImageConfig.apkDownloadDir on a worker thread and shows progress in a
 * notification. When done it posts a success or failure notification and opens the package
 * installer. downloadApk builds a DownloadTask whose execute marks the download as running and
 * starts a DownloadRunnable; DownloadHandler, on the thread that created the task, turns the
 * worker's messages into updateProgressNotification calls and a final onFinished. totalLength,
 * downloadedLength and connection live on the single UpdateManager, so every task shares them, and
 * onFinished resets the counters.
 */
package com.braletia.app.tools.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import com.huimeic.www.R;
import com.braletia.app.activity.MainActivity;
import com.braletia.app.common.ImageConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UpdateManager {

	public static final String saveDir = ImageConfig.apkDownloadDir;

	private final String TAG = "UpdateManagerNew";

	private Context context;

	private static UpdateManager instance = null;

	private RemoteViews remoteViews;

	private final String downloadDir = saveDir;

	static private final int NOTIFY_ID_UPDATE = 13579124; // 安装APK Notify_ID

	static private final int DOWNLOAD_NOTIFY_ID = 13579001; // 下载进度 Notify_ID

	private final boolean forceUpdate = false;

	private String updateInfo;

	int tickCount = 0;

	private int downloadIndex;

	/**
	 * Overwritten by each downloadApk call. It is joined to downloadDir by plain concatenation, so
	 * saveDir must end with a separator.
	 */
	private String apkFileName = "hgmm.apk";

	private boolean downloading = false;

	private File apkFile;

	/**
	 * Starts at 1 and is reset to 1 in onFinished; during a download it holds the content length,
	 * which is -1 when the server gives none.
	 */
	private int totalLength = 1;

	private int downloadedLength = 0;

	private HttpURLConnection connection = null;

	private URL url = null;

	private String appName = "一路通";

	private NotificationManager notificationManager;

	private String versionTag = "";

	private Handler handler = new Handler();

	private UpdateManager(Context context) {
		this.context = context;
		this.notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
		baseNotification = createBaseNotification();
	}

	/**
	 * The context from the first call is kept for the process's life; contexts passed later are
	 * ignored.
	 */
	public static synchronized UpdateManager getInstance(Context context) {
		if (instance == null) {
			instance = new UpdateManager(context);
		}
		return instance;
	}

	private void createDownloadDir() throws SecurityException {
		File dir = new File(downloadDir);
		if (!dir.isDirectory()) {
			dir.mkdirs();
		}
	}

	public void downloadApk(String downloadUrl) {
		// Starts a new task on every call without checking isDownloading. The task's handler binds
		// to the calling thread's looper, so the caller needs a thread that has one.
		apkFileName = "elut" + Helper.getFileNameSuffix() + ".apk";
		new DownloadTask(downloadUrl, apkFileName).execute();
	}

	private void notifyDownloadFailure() {
		Notification notification = createNotification();
		notification.tickerText = context.getString(R.string.version_manager_download_falure);
		Intent intent = new Intent(context, MainActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// setLatestEventInfo is gone from the SDK: the builder sets the same title, text and intent
		notification = new Notification.Builder(context).setSmallIcon(notification.icon).setTicker(notification.tickerText).setDefaults(notification.defaults).setAutoCancel(true)
				.setContentTitle(context.getString(R.string.version_manager_download_tips)).setContentText(context.getString(R.string.version_manager_download_falure)).setContentIntent(contentIntent).build();
		notificationManager.notify(NOTIFY_ID_UPDATE, notification);
	}

	@SuppressWarnings("deprecation")
	private HttpURLConnection openConnection(String url) {
		try {
			this.url = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		// Returns null when openConnection throws IOException; only the connect phase gets the 15
		// s timeout, since no read timeout is set.
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) this.url.openConnection();
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setConnectTimeout(15000);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return conn;
	}

	/**
	 * apkFile is built once and cached, keeping the name in effect at the first call; the result
	 * is null while the file can't be read, such as before any download.
	 */
	public File getApkFile() {
		if (apkFile == null) {
			apkFile = new File(downloadDir + apkFileName);

		}
		if (!apkFile.canRead()) {
			return null;
		} else {
			return apkFile;
		}
	}

	private Notification createBaseNotification() {
		Notification notification = new Notification();
		notification.when = System.currentTimeMillis();
		// without an icon a notification is refused
		notification.icon = R.drawable.ic_launcher;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		return notification;
	}

	private Notification createNotification() {
		Notification notification = createBaseNotification();
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		return notification;
	}

	public String getUpdateInfo() {
		return updateInfo;
	}

	private void onProgress(int downloadIndex) {

	}

	public void installApk(File apkFile) {
		if (apkFile == null) {
			return;
		} else if (!apkFile.canRead()) {
			return;
		}
		// Clears the install notification first. FLAG_ACTIVITY_NEW_TASK is needed because context
		// need not be an Activity.
		notificationManager.cancel(NOTIFY_ID_UPDATE);
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	public boolean isDownloading() {
		return downloading;
	}

	/**
	 * One instance is reused for every progress update, so flags and views set on it persist
	 * across downloads.
	 */
	final Notification baseNotification;

	final void updateProgressNotification() {
		tickCount++;
		// Rebuilds the notification only on ticks 1, 201, 401 and so on, because a progress
		// message arrives for every 1024-byte read.
		if (tickCount % 200 == 1) {
			// FLAG_ONGOING_EVENT keeps the user from dismissing the progress entry.
			baseNotification.flags |= Notification.FLAG_ONGOING_EVENT;
			baseNotification.ledOffMS = 0;
			baseNotification.ledOnMS = 0;

			RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.view_upgrade_dialog);
			remoteViews.setProgressBar(R.id.download_bar, totalLength, downloadedLength, false);
			// 100L keeps the product in long: 30,000,000 bytes times 100 would overflow an int.
			// With 5,242,880 of 10,485,760 bytes the text shows 50%, and a length of -1 shows 0%.
			int pct = totalLength > 0 ? (int) (downloadedLength * 100L / totalLength) : 0;
			baseNotification.tickerText = context.getString(R.string.version_manager_download_text);
			remoteViews.setTextViewText(R.id.download_tv, context.getString(R.string.version_manager_download_text) + " " + pct + "%");
			baseNotification.contentView = remoteViews;
			Intent intent = new Intent(context, MainActivity.class);
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			baseNotification.contentIntent = contentIntent;

			// This tag and id must match the cancel in notifyDownloadFinished for the progress
			// entry to be removed.
			notificationManager.notify("elutdownloadid", DOWNLOAD_NOTIFY_ID, baseNotification);
		}
	}

	/**
	 * Posts a tap-to-install notification, removes the progress entry and opens the installer at
	 * once. installApk then cancels NOTIFY_ID_UPDATE, so the install notification is dropped
	 * whenever the file is readable.
	 */
	private void notifyDownloadFinished(File apkFile) {
		Notification notification = createNotification();
		notification.tickerText = context.getString(R.string.version_manager_download_finish2, appName);
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent = contentIntent;
		notification = new Notification.Builder(context).setSmallIcon(notification.icon).setTicker(notification.tickerText).setDefaults(notification.defaults).setAutoCancel(true)
				.setContentTitle(context.getString(R.string.version_manager_download_tips)).setContentText(context.getString(R.string.version_manager_install)).setContentIntent(contentIntent).build();
		notificationManager.notify(NOTIFY_ID_UPDATE, notification);

		notificationManager.cancel("elutdownloadid", DOWNLOAD_NOTIFY_ID);

		installApk(apkFile);
	}

	/**
	 * One download from url into downloadDir + fileName; the worker sets outputFile and succeeded,
	 * and onFinished reads them after the what-1 message.
	 */
	class DownloadTask {
		private String url;
		File outputFile;
		boolean succeeded;
		private String fileName;

		// 外部的 UpdateManager，供进度 Handler 使用
		final UpdateManager outer = UpdateManager.this;

		/**
		 * Created along with the task, so its messages are handled on the looper of the thread
		 * that called downloadApk.
		 */
		Handler progressHandler = new DownloadHandler(this);

		DownloadTask(String url, String fileName) {
			super();
			this.url = url;
			this.fileName = fileName;
			succeeded = false;
		}

		protected boolean download() {
			boolean result = false;
			try {
				InputStream is = null;
				createDownloadDir();
				outputFile = new File(downloadDir + fileName);
				outputFile.delete();
				outputFile.createNewFile();
				if (outputFile.canWrite()) {
					connection = openConnection(url);
					if (connection != null) {
						is = connection.getInputStream();
						totalLength = connection.getContentLength();
						FileOutputStream fos = new FileOutputStream(outputFile);
						byte[] block = new byte[1024];
						connection.connect();
						// A non-200 response returns false with the empty file left in place, so
						// onFinished reports failure through succeeded.
						if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
							while (true) {
								int count = is.read(block);
								downloadedLength += count;
								if (count == -1) {
									connection.disconnect();
									break;
								}
								// Progress is posted before each chunk is written; the handler
								// reads the shared counters, not msg.obj.
								sendProgress();
								fos.write(block, 0, count);
							}
							if (fos != null) {
								fos.flush();
								fos.close();
							}
							if (is != null) {
								is.close();
							}
							result = true;
						}
					}
				}
			} catch (Exception e) {
				// On any exception the partial file is deleted and outputFile is set to null,
				// which onFinished treats as failure.
				e.printStackTrace();
				notificationManager.cancel(NOTIFY_ID_UPDATE);
				if (outputFile != null) {
					outputFile.delete();
					outputFile = null;
				}
			}
			return result;
		}

		private void sendProgress() {
			Message msg = progressHandler.obtainMessage(0);
			msg.obj = downloadedLength;
			msg.sendToTarget();
		}

		/**
		 * Runs on the handler thread after the worker's what-1 message, resetting the shared
		 * counters for the next download before posting the result.
		 */
		protected void onFinished(File result) {
			downloadedLength = 0;
			totalLength = 1;
			notificationManager.cancel(NOTIFY_ID_UPDATE);
			downloading = false;
			if (outputFile != null) {
				if (succeeded) {
					notifyDownloadFinished(outputFile);
				} else {
					notifyDownloadFailure();
				}
			} else {
				notifyDownloadFailure();
			}
		}

		protected void onStart() {
			downloading = true;
			sendProgress();
		}

		protected void execute() {
			// onStart runs first, on the calling thread, so downloading is already true before the
			// worker starts.
			onStart();
			new Thread(new DownloadRunnable(this)).start();
		}
	}
}

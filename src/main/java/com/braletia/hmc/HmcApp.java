/*
 * Runs once per process before any activity: it records itself in sInstance, initialises the
 * app-wide helpers with this context, and chooses the image directory root. It keeps a
 * TaskExecutor for callers, and a listener set to which sendEvent delivers EventMessages on the
 * main thread.
 */
package com.braletia.hmc;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.braletia.app.common.AppComponent;
import com.braletia.app.common.ImageConfig;
import com.braletia.app.executor.TaskExecutor;
import com.braletia.app.tools.LoginPrefs;
import com.braletia.app.tools.database.DatabaseInitializer;
import com.braletia.app.tools.utils.ImageUtils;
import com.braletia.app.tools.utils.ToastManager;
import com.braletia.app.tools.utils.UserSession;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The Application: starts the app-wide helpers, holds the request object and passes app events
 * to the registered listeners on the main thread.
 */
public class HmcApp extends Application {
	/**
	 * Null until onCreate runs.
	 */
	public static HmcApp sInstance;

	private TaskExecutor helper;
	/**
	 * A copy-on-write set, so a listener can add or remove listeners while an event is being
	 * delivered, and adding the same listener twice has no effect.
	 */
	private final CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<EventListener>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public interface EventListener {
		void OnEvent(EventMessage message);
	}

	public enum EventType {
		AUTO_LOGINED, WEIXIN_PAY_OK
	}

	public static class EventMessage {
		public final EventType type;
		public final int arg1;
		public final int arg2;
		public final Object obj;

		public EventMessage(EventType type, int arg1, int arg2, Object obj) {
			this.type = type;
			this.arg1 = arg1;
			this.arg2 = arg2;
			this.obj = obj;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		sInstance = this;
		UserSession.init(this);
		LoginPrefs.init(this);
		ToastManager.init(this);
		AppComponent.getInstance().setContext(this);
		AppComponent.densityDpi = getResources().getDisplayMetrics().densityDpi;
		// getExternalFilesDir returns null when external storage is unavailable; the internal
		// files dir is used then.
		File root = getExternalFilesDir(null);
		ImageConfig.initDirs((root != null ? root : getFilesDir()).getPath());
		AppComponent.imageLoader = new ImageUtils();
		helper = new TaskExecutor();
		// A failed database copy is ignored and startup continues.
		try {
			DatabaseInitializer.copyDatabase(this);
		} catch (IOException e) {
		}
	}

	public TaskExecutor getHelper() {
		return helper;
	}

	public void addListener(EventListener listener) {
		listeners.add(listener);
	}

	public void removeListener(EventListener listener) {
		listeners.remove(listener);
	}

	/** Delivered later on the main thread, to the listeners registered at that moment. */
	public void sendEvent(final EventMessage message) {
		// Posting keeps delivery on the main thread even when sendEvent is called from a worker
		// thread.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				for (EventListener listener : listeners) {
					listener.OnEvent(message);
				}
			}
		});
	}
}

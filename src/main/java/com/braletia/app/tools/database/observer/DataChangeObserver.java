package com.braletia.app.tools.database.observer;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * 数据变化监视器
 */
public class DataChangeObserver extends ContentObserver {

	private Listener listener;

	/**
	 * Handed to the listener on every change, so one listener can tell several observers apart.
	 */
	private int index;

	/**
	 * Creates a content observer.
	 * 
	 * @param handler
	 *            The handler to run {@link #onChange} on, or null if none.
	 * @param index
	 *            监视器索引
	 */
	public DataChangeObserver(Handler handler, int index) {
		super(handler);
		this.index = index;
	}

	@Override
	public boolean deliverSelfNotifications() {
		return super.deliverSelfNotifications();
	}

	public Listener getListener() {
		return listener;
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	/**
	 * Does nothing beyond the base class when no listener is set. The listener receives the index,
	 * not selfChange.
	 */
	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		if (listener != null) {
			listener.onDataChanged(index);
		}
	}

	// 数据变化监听接口
	public interface Listener {
		public void onDataChanged(Object obj);
	}
}

/*
 * Base for dialog fragments that talk to the network. Android lifecycle callbacks create the view,
 * run the subclass init hooks and rebuild a main-looper MessageHandler that is given this fragment
 * as listener. An HTTP success becomes a Message whose what is the request type and whose obj is
 * the response. beginHandleMessage passes such messages to the subclass's UIRefreshHandle. Errors
 * end in a toast via commonError. Subclasses must supply createView, onInit and UIRefreshHandle,
 * and may override the empty hooks.
 */
package com.braletia.app.fragment.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.braletia.app.activity.base.ActivityCallback;
import com.braletia.app.callback.HttpResponseCallback;
import com.braletia.app.callback.UiCallback;
import com.braletia.app.executor.TaskExecutor;
import com.braletia.app.http.MessageHandler;
import com.braletia.app.tools.utils.ToastManager;
import com.braletia.app.tools.view.TitleBarView;
import com.braletia.hmc.HmcApp;

/**
 * Fragment父类
 * 
 */
public abstract class BaseDialogFragment extends DialogFragment implements HttpResponseCallback,
		UiCallback,MessageHandler.MessageListener,TitleBarView.OnTitleClickListener{
	public static final String TAG = "BaseDialogFragment";
	protected ActivityCallback activity;
	/**
	 * Set in onCreate. The first onResume clears it and calls onFirstResume, and every later
	 * resume calls reloadData instead.
	 */
	protected boolean needInit;
	protected Context context;
	protected TaskExecutor apiRequester;
	protected View rootView;
	/**
	 * Null until the first onResume, so results that arrive earlier are not delivered.
	 */
	protected MessageHandler uiHandler = null;
 

	public void beginHandleMessage(Message msg) {
		UIRefreshHandle(msg);
	}

	public void cancelProgress() { 
	}

	public void commonError(String message) {
		cancelProgress();
		ToastManager.showToastAsync(message);
	}

	protected void initView() {
	}

	public abstract void UIRefreshHandle(Message msg);
	
	protected View findView(int viewId) {
		return rootView.findViewById(viewId);
	}
	protected abstract View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState);
	/**
	 * Builds a Message with the request type as what and the payload as obj, so UIRefreshHandle
	 * can switch on the request type; for example, onSuccess(list, 3) yields what 3 with obj list.
	 */
	public Message getMessage(Object param, int code) {
		Message msg = new Message();
		msg.what = code;
		msg.obj = param;
		return msg;
	}
	protected void initData() {
	}
	protected void initListeners() {
	}
	public void invokeLock() {

	}
	protected abstract void onInit();

	protected void onFirstResume() {
	}
	public void NotificationUIWithMsgId(Object param, int code) {

		sendUIMessage(getMessage(param, code));
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// If the host activity does not implement ActivityCallback, the cast throws; the exception
		// is caught and printed, which leaves activity null and skips onInit.
		try {
			activity = (ActivityCallback) getActivity();
			onInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// context and apiRequester are filled before any view is built, so createView and the init
		// hooks can use them.
		context = getActivity();
		apiRequester = HmcApp.sInstance.getHelper();
		needInit = true;
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// rootView must be assigned before initView, initListeners and initData run, because
		// findView reads it.
		rootView = createView(inflater, container, savedInstanceState);
		initView();
		initListeners();
		initData();

		return rootView;
	}
	@Override
	public void onError(String errorInfo, int code) {
		commonError(errorInfo);
	}
	@Override
	public void onLeftButtonClick(View view) {
		activity.onBackKeyPressed();
		
	}
	@Override
	public void onNetError(String errorInfo) {
		cancelProgress();
		
	}
	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onResume() {
		super.onResume();
		uiHandler = null;
		// A new handler is built on every resume and replaces the previous one.
		uiHandler = new MessageHandler(Looper.getMainLooper(), this);

		if (needInit) {
			needInit = false;
			onFirstResume();
		} else {
			reloadData();
		}
	}

	@Override
	public void onRightButton2Click(View view) {
		
	}

	@Override
	public void onRightButtonClick(View view) {
		
	}
	@Override
	public void onSuccess(Object response, int requestType) {
		NotificationUIWithMsgId(response, requestType);
		
	}
	@Override
	public void onSystemError(String systemError) {
		cancelProgress();
	}
	protected void reloadData() {
	} 

	/**
	 * Sends nothing while uiHandler is null; cancelProgress runs only when a message is actually
	 * sent.
	 */
	public void sendUIMessage(Message msg) {
		if (uiHandler != null) {
			cancelProgress();
			uiHandler.sendMessage(msg);
		}
	}

	public void showProgress(String msg) {
	}
}

/*
 * Base for content fragments. It inflates the subclass view and keeps an optional title bar found
 * under the shared id in whichever of the two bar fields matches its type. On the first resume it
 * wires that bar's clicks to this fragment and calls onTitleBarReady. An HTTP success becomes a
 * Message (what is the request type, obj is the response) posted after 100 ms to a main-looper
 * MessageHandler that has this fragment as listener; beginHandleMessage forwards to
 * UIRefreshHandle. A second handler turns string error messages into toasts, and helpers end
 * pull-to-refresh states and stamp the refresh time.
 */
package com.braletia.app.fragment.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huimeic.www.R;
import com.braletia.app.activity.base.ActivityCallback;
import com.braletia.app.common.ToastUtils;
import com.braletia.app.callback.HttpResponseCallback;
import com.braletia.app.callback.UiCallback;
import com.braletia.app.executor.TaskExecutor;
import com.braletia.app.http.MessageHandler;
import com.braletia.app.tools.utils.ToastManager;
import com.braletia.app.tools.view.TitleBarView;
import com.braletia.app.tools.view.TitleBarView_Left;
import com.braletia.app.tools.widget.pullrefresh.PullToRefreshListView;
import com.braletia.app.tools.widget.pullrefresh.PullToRefreshListView2;
import com.braletia.app.tools.widget.pullrefresh.PullToRefreshListView3;
import com.braletia.hmc.HmcApp;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class BaseFragment extends Fragment implements View.OnClickListener,HttpResponseCallback,
		UiCallback,MessageHandler.MessageListener,TitleBarView.OnTitleClickListener,TitleBarView_Left.TitleBarClickListener { 
	public static final String TAG = "BaseFragment";
	protected ActivityCallback activity;
	/**
	 * True from onCreate until the first onResume, which uses it to run one-time setup; later
	 * resumes reload data instead.
	 */
	protected boolean needInit;
	/**
	 * Host activity captured in onCreate.
	 */
	public Context context;
	protected TaskExecutor apiRequester;
	protected View rootView;
	/**
	 * Rebuilt on every resume and null before the first one.
	 */
	protected MessageHandler uiHandler = null;
	protected TitleBarView titleBar;
	protected TitleBarView_Left titleBarLeft;
	/**
	 * Unlike uiHandler, this exists from construction onward, so updateMsg works at any point; it
	 * is bound to the looper of the thread that constructs the fragment.
	 */
	protected Handler handler = new ErrorMessageHandler(this);
	/**
	 * Private and used only by formatTime, so this one non-thread-safe SimpleDateFormat is only
	 * touched from there.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");


	public void beginHandleMessage(Message msg) {
		UIRefreshHandle(msg);
	}

	public void cancelProgress() { 
		if(activity!=null){
		}
	}

	public void commonError(String message) {
		ToastUtils.showToast(message);
	}

	protected void initViews() {
	}
	public abstract void UIRefreshHandle(Message msg);
	protected abstract View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState);
	protected View findView(int viewId) {
		return rootView.findViewById(viewId);
	}

	/**
	 * 格式化刷新时间
	 */
	private String formatTime(long time) {
		// A zero time gives an empty label instead of a formatted epoch; the setRefreshTime
		// callers always pass the current time.
		if (0 == time) {
			return "";
		}
		return dateFormat.format(new Date(time));
	}
	protected void initTitleBar() {
		
	}
	
	public TitleBarView getFragmentTitleBar() {
		return titleBar;
	}
	public TitleBarView_Left getFragmentTitleBar_Left() {
		return titleBarLeft;
	}
	/**
	 * Wraps a payload for the UI handler: for example, response list with request type 5 becomes
	 * what 5 and obj list.
	 */
	public Message getMessage(Object param, int code) {
		Message msg = new Message();
		msg.what = code;
		msg.obj = param;
		return msg;
	}
	
	public void handlerErrorMessage() {
		
	}
	
	public void handlerErrorMessage(String content) {
		ToastManager.showToastAsync(content);
		
	}
	protected abstract void onTitleBarReady();
	//加载数据
	protected void initData() {

	}
	protected void onFirstResume() {
	}
	public void NotificationUIWithMsgId(Object param, int code) {

		sendUIMessage(getMessage(param, code));
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The host activity must implement ActivityCallback, or the cast throws. initViews and
		// initData run here, after onCreateView, so rootView and any title bar are already set.
		activity = (ActivityCallback) getActivity();
		initViews();
		initData();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		apiRequester = HmcApp.sInstance.getHelper();
		needInit = true;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = createView(inflater, container, savedInstanceState);
		// The title bar is optional. It is kept in the field that matches its type, and a view of
		// any other type leaves both fields null.
		View view = rootView.findViewById(R.id.title_bar);
		if(view!=null) {
			try {
				if(view instanceof TitleBarView) {
					titleBar = (TitleBarView) view;
				}else if (view instanceof TitleBarView_Left) {
					titleBarLeft = (TitleBarView_Left) view;
				}
			} catch (Exception e) { }
		}
		// Runs before onResume attaches the click listener, so it can configure the bar, but
		// clicks are not routed to this fragment yet.
		initTitleBar();
		return rootView;
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	@Override
	public void onError(String errorInfo, int code) {
		// Toasts the message, then calls the empty handlerErrorMessage hook, which subclasses can
		// override to reset their state.
		commonError(errorInfo);
		handlerErrorMessage();
	}
	@Override
	public void onLeftButtonClick(View view) {
		activity.onBackKeyPressed(); 
		
	}
	@Override
	public void onNetError(String errorInfo) {
		handlerErrorMessage();
	}
	@Override
	public void onPause() {
		super.onPause();
		if(titleBar==null) {
		}
		if(titleBar!=null) {
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if(titleBar==null) {
		}
		uiHandler = null;
		
		// Each resume swaps in a fresh handler on the main looper. Messages sent before the first
		// resume never reach UIRefreshHandle, because sendUIMessage drops them.
		uiHandler = new MessageHandler(Looper.getMainLooper(), this);

		// One-time setup: onFirstResume runs, then the found title bar gets this fragment as click
		// listener and onTitleBarReady is called. onTitleBarReady is skipped when neither bar
		// exists. Every later resume calls reLoadData.
		if (needInit) {
			needInit = false;
			onFirstResume();
			if(titleBar!=null) {
				titleBar.setOnClickTitleListener(this);
				onTitleBarReady();
			}else if(titleBarLeft!=null){
				titleBarLeft.setOnClickTitleListener(this); 
				onTitleBarReady();
			}
		} else {
			reLoadData();
		}
	}

	@Override
	public void onRightButton2Click(View view) {
		
	}

	@Override
	public void onRightButtonClick(View view) {
		
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	@Override
	public void onSuccess(Object response, int requestType) {
		NotificationUIWithMsgId(response, requestType);
		
	}
	@Override
	public void onSystemError(String systemError) {
	}
	
	
	
	/**
	 * Ends both the pull-down and the pull-up state, whichever one was active, and then stamps the
	 * current time. The three overloads differ only in list type.
	 */
	protected void finishRefresh(PullToRefreshListView pullToRefresh) {
		pullToRefresh.onPullDownRefreshComplete();
		pullToRefresh.onPullUpRefreshComplete();
		setRefreshTime(pullToRefresh);
	}

	protected void finishRefresh(PullToRefreshListView2 pullToRefresh) {
		pullToRefresh.onPullDownRefreshComplete();
		pullToRefresh.onPullUpRefreshComplete();
		setRefreshTime(pullToRefresh);
	}

	protected void finishRefresh(PullToRefreshListView3 pullToRefresh) {
		pullToRefresh.onPullDownRefreshComplete();
		pullToRefresh.onPullUpRefreshComplete();
		setRefreshTime(pullToRefresh);
	}
	
	public void reLoadData() {

	}

	public void sendUIMessage(Message msg) {
		if (uiHandler != null) {
			// Delivery is delayed by 100 ms. While uiHandler is still null, the message is dropped
			// with no error.
			uiHandler.sendMessageDelayed(msg, 100);
		}
	}
	protected void setRefreshTime(PullToRefreshListView pullToRefresh) {
		// The label is the current time in month-day hour:minute form, for example "07-04 09:30".
		String label = formatTime(System.currentTimeMillis());
		pullToRefresh.setLastUpdatedLabel(label);
	}
	protected void setRefreshTime(PullToRefreshListView2 pullToRefresh) {
		String label = formatTime(System.currentTimeMillis());
		pullToRefresh.setLastUpdatedLabel(label);
	}
	protected void setRefreshTime(PullToRefreshListView3 pullToRefresh) {
		String label = formatTime(System.currentTimeMillis());
		pullToRefresh.setLastUpdatedLabel(label);
	}
	public void showProgress(String msg) {
		// Relies on activity having been set in onActivityCreated before any call.
		activity.onPageChanged(1);
	}

	public void updateMsg(String content, int what) {
		// obtainMessage binds the message to handler, so sendToTarget delivers it to
		// ErrorMessageHandler. For example, updateMsg("Timeout", 1111) toasts "Timeout", while any
		// other what is ignored there.
		Message msg = handler.obtainMessage(what);
		msg.obj = content;
		msg.sendToTarget();
	}
}

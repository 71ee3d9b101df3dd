/*
 * Base for fragment activities: onCreate hides the title bar and runs a fixed setup sequence that
 * subclasses fill in, and the ActivityCallback methods give shared back-key, finish and page
 * hooks. exitOnBack implements a two-press exit that clears the user session and finishes every
 * activity recorded in ActivityStack before finishing this one. View clicks can be routed through
 * onViewClick, which forwards the view id to the subclass's onViewClicked.
 */
package com.braletia.app.activity.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.huimeic.www.R;
import com.braletia.app.common.ActivityStack;
import com.braletia.app.tools.utils.ToastManager;
import com.braletia.app.tools.utils.UserSession;

public abstract class BaseFragmentActivity extends FragmentActivity implements ActivityCallback {
    /**
     * Time of the last back press that showed the exit hint; starting at 0 means the first press
     * always shows it.
     */
    private long lastBackPressTime = 0;
    /**
     * 处理Back键点击事件
     */
    public void exitOnBack() {
        exitApp();
    }
    private void exitApp() {
        // Example: a press at time t shows the hint; another at t + 1500 ms exits, while one at t
        // + 2500 ms shows the hint again and restarts the two-second window.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastManager.showToastAsync("再按一次返回键关闭程序");
            lastBackPressTime = System.currentTimeMillis();
        } else {
            UserSession.clearSession(); // 直接调用登出
            // 移除所有已开启的页面
            ActivityStack activityStack = ActivityStack.getInstance();
            // Finishes each activity recorded in ActivityStack and drops its entry, then clears
            // the stack and finishes this activity as well.
            if (!activityStack.activities.isEmpty()) {
                for (String key : activityStack.activities.keySet()) {
                    activityStack.activities.get(key).finish();
                    activityStack.activities.remove(key);
                }
            }
            activityStack.clear();
            finish();
        }
    }

    /**
     * 根据传入的Activity关键字，关闭对应的Activity并将其从页面记录中移除
     * @param activityName - 要关闭的Activity关键字
     */
    public void closeActivity(String activityName) {
        // 关闭对应的Activity并移除记录
        ActivityStack activityStack = ActivityStack.getInstance();
        // When the key is not recorded nothing is finished and only the transition override below
        // applies; the key must match the one the activity was stored under.
        if (activityStack.activities.containsKey(activityName)) {
            activityStack.activities.get(activityName).finish();
            activityStack.activities.remove(activityName);
        }
        // 覆盖路由跳转的动画效果
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    public void finishActivity() {
        // 关闭掉当前的这个Activity
        this.finish();
    }


    public void onPreInit() {
        // 在初始化视图和初始化数据之后、初始化监听事件之前调用
    }

    /**
     * Hides the keyboard only when some view has focus, since the window token is taken from that
     * view.
     */
    public void hideSoftKeyboard() {
        // 获取InputMethodManager
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // 获取当前获得焦点的View
        View view = getCurrentFocus();
        if (view != null) {
            // 隐藏键盘
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void onPostInit() {
        // 在这里做一些后处理，在初始化视图和初始化数据之后
    }

    // 处理Back键事件，这个事件是单独暴露出来的，可以由BaseActivity统一处理，也可以由子类自行处理
    @Override
    public void onBackKeyPressed() {
        // 如果当前Activity是TaskRoot（即在自己这个任务栈里面的RootActivity），那么就直接关闭
        // 否则就执行onBackPressed()
        if (isTaskRoot()) {
            finishActivity();
        } else {
            onBackPressed();
        }
    }

    public abstract void initData();
    public abstract void initViews();
    /**
     * 初始化监听事件
     */
    public abstract void initListeners();
    /**
     * 控件被点击
     * @param viewId - 被点击控件的id
     */
    public abstract void onViewClicked(int viewId);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature is requested before initViews because window features must be
        // requested before a content view is set.
        super.onCreate(savedInstanceState);
        // 去除Title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Activity初始化
        initViews();
        initData();
        onPreInit();
        onPostInit();
        initListeners(); // 初始化监听事件
    }

    @Override
    protected void onDestroy() { super.onDestroy(); }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) { return super.dispatchTouchEvent(ev); }

    @Override
    protected void onSaveInstanceState(Bundle outState) { super.onSaveInstanceState(outState); }

    @Override
    protected void onStop() { super.onStop(); }


    /* -------- 页面切换时的监听器 -------- */
    @Override
    public void onPageSelected(int position) {
        // 目前BaseFragmentActivity还不需要这个功能
    }
    @Override
    public void onPageChanged(int position) {
    }

    /* -------- 控件点击事件 -------- */
    public void onViewClick(View view) {
        // An id of 0 is not forwarded; any other id, including View.NO_ID, reaches onViewClicked.
        final int viewId = view.getId();
        if(viewId != 0) onViewClicked(viewId);
    }

}

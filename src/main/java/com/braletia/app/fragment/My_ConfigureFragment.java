/*
 * Settings screen whose three rows open the My_SetposActivity, My_ChangepwdActivity and
 * My_ExitActivity screens. Every row first checks UserSession.isLoggedIn and shows the not_login
 * message otherwise. The My_SetposActivity row also requires the user's isverify value to be 2 or
 * 3. Each allowed row opens its screen through AndroidUtils.startActivityAndFinish.
 */
package com.braletia.app.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huimeic.www.R;
import com.braletia.app.activity.My_ChangepwdActivity;
import com.braletia.app.activity.My_ExitActivity;
import com.braletia.app.activity.My_SetposActivity;
import com.braletia.app.common.ToastUtils;
import com.braletia.app.fragment.base.BaseFragment;
import com.braletia.app.tools.AndroidUtils;
import com.braletia.app.tools.utils.ToastManager;
import com.braletia.app.tools.utils.UserSession;

/**
 * 设置页面
 */
public class My_ConfigureFragment extends BaseFragment {

    /**
     * The no-argument Handler constructor binds it to the Looper of the thread that runs this
     * constructor.
     */
    Handler mainHandler;

    public My_ConfigureFragment() {
        super();
        mainHandler = new Handler();
    }
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.my_configure_fragment, null);
        v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        return v;
    }

    @Override
    public void handlerErrorMessage() {
    }
    @Override
    public void handlerErrorMessage(String msg) {
        ToastManager.showToastAsync(msg);
    }
    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void onTitleBarReady() {
        // Unlike the other screens here, the title is set up with 0 in place of the icon_left
        // drawable.
        getFragmentTitleBar().initTitle(getString(R.string.title_configure), 0, 0, 0);
        getFragmentTitleBar().setOnClickTitleListener(new ConfigureTitleBarListener(this));
    }

    @Override
    protected void initViews() {
        super.initViews();

        // All three rows send their clicks to onClick, which dispatches on the view id.
        findView(R.id.rlySetpos).setOnClickListener(this);
        findView(R.id.rlyChangepwd).setOnClickListener(this);
        findView(R.id.rlyExit).setOnClickListener(this);

    }

    @Override
    protected void onFirstResume() {
        super.onFirstResume();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.rlyChangepwd:
                if (UserSession.isLoggedIn()) {
                    AndroidUtils.startActivityAndFinish(getActivity(),
                            My_ChangepwdActivity.class, 0, 0);
                } else {
                    ToastUtils.showMessage(R.string.not_login);
                }
                break;

            case R.id.rlySetpos:
                if (UserSession.isLoggedIn()) {
                    // Null checks on user data and isverify come before intValue, so a missing
                    // value shows info_user_noverify instead of unboxing null. Example: isverify 1
                    // or null shows info_user_noverify; 2 or 3 opens the screen.
                    if (UserSession.getUserData() != null && UserSession.getUserData().getIsverify() != null &&
                            (UserSession.getUserData().getIsverify().intValue() == 2
                                    || UserSession.getUserData().getIsverify().intValue() == 3)){
                        AndroidUtils.startActivityAndFinish(getActivity(),
                                My_SetposActivity.class, 0, 0);
                    } else {
                        ToastUtils.showMessage(R.string.info_user_noverify);
                    }
                } else {
                    ToastUtils.showMessage(R.string.not_login);
                }
                break;
            case R.id.rlyExit:
                if (UserSession.isLoggedIn()) {
                    AndroidUtils.startActivityAndFinish(getActivity(),
                            My_ExitActivity.class, 0, 0);
                } else {
                    ToastUtils.showMessage(R.string.not_login);
                }
                break;
        }
    }

    @Override
    public void onError(String errorInfo, int action) {
        // The failure is reported as message 1111 on handler, not on mainHandler.
        handler.sendEmptyMessage(1111);
    }

    @Override
    public void reLoadData() {
        super.reLoadData();
    }

    @Override
    public void UIRefreshHandle(Message msg) {
    }
}

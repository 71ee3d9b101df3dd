/*
 * Logout screen: the exit button sends a logout request if a session exists, then at once blanks
 * the saved account and password and finishes the activities held in ActivityStack. The session
 * itself is cleared when the logout reply arrives or when the request fails, so either outcome
 * ends it. Both paths dismiss the progress HUD.
 */
package com.braletia.app.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.huimeic.www.R;
import com.braletia.app.common.ActivityStack;
import com.braletia.app.fragment.base.BaseFragment;
import com.braletia.app.model.ex.RspBase;
import com.braletia.app.tools.LoginPrefs;
import com.braletia.app.tools.utils.ToastManager;
import com.braletia.app.tools.utils.UserSession;

import java.util.HashMap;

/**
 * 退出登录页面
 */
public class My_ExitFragment extends BaseFragment {

    private Button exitButton;

    HashMap<String, Object> params = new HashMap<String, Object>();

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.my_exit_fragment, null);
        v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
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
        getFragmentTitleBar().initTitle(getString(R.string.title_exit), R.drawable.icon_left, 0, 0);
        getFragmentTitleBar().setOnClickTitleListener(new ExitTitleBarListener(this));
    }

    @Override
    protected void initViews() {
        super.initViews();

        exitButton = (Button)findView(R.id.btExit);
        exitButton.setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btExit:
                // requestExit only sends the call; the steps below run at once without waiting for
                // the server's reply.
                requestExit();
                // 清除保存的用户名和密码
                LoginPrefs.getInstance().saveAccount("");
                LoginPrefs.getInstance().savePassword("");
                ActivityStack stack = ActivityStack.getInstance();
                // Finishes the activities stored in the stack under their keys and removes their
                // entries, then clears the stack.
                if (!stack.activities.isEmpty()) {
                    for (String key : stack.activities.keySet()) {
                        stack.activities.get(key).finish();
                        stack.activities.remove(key);
                    }
                    stack.clear();
                }
                break;
        }
    }

    @Override
    public void onError(String errorInfo, int action) {
        SVProgressHUD.dismiss(getActivity());
        // Clearing here as well means a failed logout call still ends the local session.
        UserSession.clearSession();

    }


    @Override
    public void UIRefreshHandle(Message msg){
        SVProgressHUD.dismiss(getActivity());
        switch (msg.what){
            case 4611:
                // 4611 is the action code requestExit sends.
                UserSession.clearSession();
                break;
        }
    }

    protected void requestExit() {
        // With no session, nothing is sent, so neither reply path runs and the session is left as
        // it is.
        if (UserSession.isLoggedIn()) {
            params.clear();
            params.put("method", "api.exit");
            params.put("action", 4611);
            params.put("isTokenPara", true);

            apiRequester.request(this, params, RspBase.class);
        }
    }

}

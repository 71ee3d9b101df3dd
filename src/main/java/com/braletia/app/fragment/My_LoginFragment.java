/*
 * Lets a user sign in. The form is prefilled from stored credentials, and a login request is built
 * in the shared params map and sent through apiRequester. The reply comes back in UIRefreshHandle,
 * where the action number picks the branch. A successful login (4610) stores the entered account
 * and password, finishes the "My_LoginActivity" entry in ActivityStack, saves the returned Erc as
 * the session and posts an AUTO_LOGINED event. Failures reach onError, which hides the progress
 * overlay and toasts the message.
 */
package com.braletia.app.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.huimeic.www.R;
import com.braletia.app.activity.My_ChangepwdActivity;
import com.braletia.app.activity.My_RegisterActivity;
import com.braletia.app.common.ActivityStack;
import com.braletia.app.common.ToastUtils;
import com.braletia.app.fragment.base.BaseFragment;
import com.braletia.app.model.Erc;
import com.braletia.app.model.ex.basic.RUserView;
import com.braletia.app.tools.AndroidUtils;
import com.braletia.app.tools.LoginPrefs;
import com.braletia.app.tools.utils.Md5Util;
import com.braletia.app.tools.utils.ToastManager;
import com.braletia.app.tools.utils.UserSession;
import com.braletia.hmc.HmcApp;

import java.util.HashMap;

public class My_LoginFragment extends BaseFragment {

    private TextView tvLostPwd;
    private Button btRegister;
    private Button btLogin;
    private ImageView imgLeftReturn;
    private EditText etUsername;
    private EditText etPasswd;

    /**
     * One map is shared by the login and user-info requests, so each request clears it first to
     * keep keys from the previous call out of the next one.
     */
    HashMap<String,Object> params = new HashMap<String,Object>();

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent the root's XML layout params are dropped, so the next line sets
        // MATCH_PARENT in both directions explicitly.
        View view = inflater.inflate(R.layout.my_login_fragment,null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return view;
    }
    @Override
    public void handlerErrorMessage() {

    }

    @Override
    public void handlerErrorMessage(String str) {
        ToastManager.showToastAsync(str);
    }

    @Override
    protected void initData() {
        super.initData();

        tvLostPwd = (TextView) findView(R.id.tvLostPwd);
        // Every clickable view uses the fragment as its listener, and onClick dispatches on the
        // view id.
        tvLostPwd.setOnClickListener(this);
        tvLostPwd.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tvLostPwd.getPaint().setAntiAlias(true);

        btRegister = (Button) findView(R.id.btRegister);
        btRegister.setOnClickListener(this);

        btLogin = (Button) findView(R.id.btLogin);
        btLogin.setOnClickListener(this);

        imgLeftReturn = (ImageView) findView(R.id.imgLeftReturn);
        imgLeftReturn.setOnClickListener(this);

    }
    @Override
    protected void onTitleBarReady() {

    }

    @Override
    protected void initViews() {
        super.initViews();

        etUsername = (EditText) findView(R.id.etUsername);
        etPasswd = (EditText) findView(R.id.etPasswd);

        // Both fields are prefilled only when a stored account and a stored password are both
        // non-empty; if either is missing, the fields keep their layout defaults.
        String userName = LoginPrefs.getInstance().getAccount();
        String passWord = LoginPrefs.getInstance().getPassword();
        if (userName != null && userName.length() > 0 && passWord != null && passWord.length() > 0) {
            etUsername.setText(userName);
            // Moves the cursor to the end of the prefilled username.
            etUsername.setSelection(userName.length());
            etPasswd.setText(passWord);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgLeftReturn: {
                getActivity().finish();
            } break;
            case R.id.tvLostPwd: {
                AndroidUtils.startActivityAndFinish(getActivity(),My_ChangepwdActivity.class,0,0);
            } break;
            case R.id.btRegister: {
                AndroidUtils.startActivityAndFinish(getActivity(),My_RegisterActivity.class,0,0);

            } break;
            case R.id.btLogin: {
                login();
            } break;
            default:
                break;
        }
    }
    private void login() {
        // The username is checked first, so with both fields blank only the phone prompt shows. No
        // request is sent until both fields have text.
        if (TextUtils.isEmpty(etUsername.getText())) {
            ToastUtils.showToast(R.string.pls_input_phone);
        } else if (TextUtils.isEmpty(etPasswd.getText())) {
            ToastUtils.showToast(R.string.pls_input_pass);
        } else {
            params.clear();
            params.put("method", "api.login");
            // This action number comes back as msg.what in UIRefreshHandle and selects the login
            // branch there.
            params.put("action", 4610);
            params.put("isTokenPara", false);
            params.put("username", etUsername.getText());
            // The password is sent as the MD5 hex digest of the field text, not as typed.
            params.put("password", new Md5Util().md5Hex(etPasswd.getText().toString()));
            apiRequester.request(this, params);
            // The overlay shown here is dismissed in both onError and UIRefreshHandle, so either
            // outcome clears it.
            SVProgressHUD.show(getActivity());

        }
    }

    @Override
    public void onError(String errStr, int requestId) {
        //隐藏菊花
        SVProgressHUD.dismiss(getActivity());
        // Routes the server text to the toast override above.
        handlerErrorMessage(errStr);
    }

    @Override
    public void UIRefreshHandle(Message msg) {

        //隐藏菊花
        SVProgressHUD.dismiss(getActivity());

        switch (msg.what) {
            case 4610: {
                ToastUtils.showToast(R.string.login_success);
                //保存用户名和用户密码
                LoginPrefs.getInstance().saveAccount(etUsername.getText().toString());
                // These saved values are what initViews reads back to prefill the form next time.
                LoginPrefs.getInstance().savePassword(etPasswd.getText().toString());

                //关闭登陆页面
                ActivityStack stack = ActivityStack.getInstance();
                String loginKey = "My_LoginActivity";
                // The key is checked first because the login activity may not be registered.
                // Removing it afterwards keeps the stack from holding a finished activity.
                if (stack.activities.containsKey(loginKey)) {
                    stack.activities.get(loginKey).finish();
                    stack.activities.remove(loginKey);
                }

                //保存登陆信息
                Erc loginResult = (Erc) msg.obj;
                // A null reply skips saving the session, but the AUTO_LOGINED event below is still
                // sent.
                if (loginResult != null) {
                    UserSession.saveLoginSession(loginResult);
                }
                // 模拟已登录
                HmcApp.sInstance.sendEvent(
                        new HmcApp.EventMessage(HmcApp.EventType.AUTO_LOGINED, 0, 0,
                                null));
            } break;
            case 4613: {
                // The reply for action 4613, the one requestUserInfo sets, is cast to RUserView.
                RUserView userView = (RUserView) msg.obj;
                UserSession.setUserData(userView.data.userdata);
            } break;

        }
    }

    void requestUserInfo() {
        params.clear();
        params.put("method", "api.userview");
        params.put("action", 4613);
        // A token is requested only when UserSession reports a logged-in session.
        params.put("isTokenPara", UserSession.isLoggedIn());

        // 用户基本信息
        params.put("stype", "0");
        // Passing RUserView.class asks for the reply in that type, while login passes no class.
        apiRequester.request(this, params, RUserView.class);

    }

}

/*
 * Resets the password with a verification code: one button asks the server to send a code for the
 * entered phone number, another submits username, code and new password. requestScode starts a
 * 60-second countdown that disables the code button and shows the seconds left. Both requests show
 * a progress HUD, which UIRefreshHandle or onError dismisses. A reply for the reset action toasts
 * success and finishes the hosting activity, while a reply for the code action only toasts. The
 * params map is shared and cleared before each request.
 */
package com.braletia.app.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.huimeic.www.R;
import com.braletia.app.fragment.base.BaseFragment;
import com.braletia.app.tools.LoginPrefs;
import com.braletia.app.tools.utils.Md5Util;
import com.braletia.app.tools.utils.ToastManager;

import java.util.HashMap;

/**
 * 修改密码
 */
public class My_ChangepwdFragment extends BaseFragment {

    private EditText inputEdit;
    private EditText usernameEdit;  //用户名
    private EditText scodeEdit;
    private Button getScodeButton;
    private EditText passwordEdit;
    private Button submitButton;

    /**
     * Built in initViews with a 60000 ms total and 1000 ms ticks, and started by requestScode.
     */
    private ScodeCountDownTimer scodeTimer;

    HashMap<String, Object> params = new HashMap<String, Object>();

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.my_changepwd_fragment, null);
        v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return v;
    }

    @Override
    public void handlerErrorMessage(String msg) {
        ToastManager.showToastAsync(msg);
        resetState();
    }
    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void onTitleBarReady() {
        getFragmentTitleBar().initTitle(getString(R.string.title_changepwd), R.drawable.icon_left, 0, 0);
        getFragmentTitleBar().setOnClickTitleListener(new ChangepwdTitleBarListener(this));
    }
    @Override
    protected void initViews() {
        super.initViews();

        usernameEdit = (EditText)findView(R.id.etUsername);

        scodeEdit = (EditText)findView(R.id.etScode);
        passwordEdit = (EditText)findView(R.id.etPasswd);
        getScodeButton = (Button)findView(R.id.btGetScode);
        getScodeButton.setOnClickListener(this);
        submitButton= (Button)findView(R.id.btDo);
        submitButton.setOnClickListener(this);

        scodeTimer = new ScodeCountDownTimer(60000,1000);  //60秒后可重新获取验证码

        // Prefills the saved account and puts the cursor at its end by selecting at the account's
        // length.
        if (LoginPrefs.getInstance().getAccount() != null){
            usernameEdit.setText(LoginPrefs.getInstance().getAccount());
            usernameEdit.setSelection(LoginPrefs.getInstance().getAccount().length());
        }
    }

    @Override
    protected void onFirstResume() {
        super.onFirstResume();
    }

    private void requestScode(){
        // Checked before the timer starts, so an empty field never locks the code button.
        if (TextUtils.isEmpty(usernameEdit.getText())) {
            ToastManager.showToastAsync("请输入手机号");
            return;
        }
        // The countdown starts before the request is sent, and onError does not cancel it, so the
        // button stays disabled for the full minute even if sending fails.
        scodeTimer.start();

        params.clear();
        params.put("method", "api.scodeget");
        params.put("action", 4608);
        // The code request sets isTokenPara to false, while the reset request sets it to true.
        params.put("isTokenPara", false);
        // getText() returns the Editable itself, so the map holds the field's text object rather
        // than a String; only the password is turned into a String with toString.
        params.put("username", usernameEdit.getText());
        apiRequester.request(this, params);
        SVProgressHUD.show(getActivity());
    }
    private void submitReset(){
        if (TextUtils.isEmpty(usernameEdit.getText())) {
            ToastManager.showToastAsync("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(scodeEdit.getText())) {
            ToastManager.showToastAsync("请输入验证码");
            return;
        }
        if (TextUtils.isEmpty(passwordEdit.getText())) {
            ToastManager.showToastAsync("请设置密码");
            return;
        }
        // Bounds are inclusive: 5 characters is rejected, 6 and 21 pass, 22 is rejected.
        if (passwordEdit.getText().length() < 6 || passwordEdit.getText().length() > 21){
            ToastManager.showToastAsync("密码长度限制为6~21位");
            return;
        }
        params.clear();
        params.put("method", "api.passwordreset");
        params.put("action", 4612);
        params.put("isTokenPara", true);
        params.put("username", usernameEdit.getText());
        params.put("scode", scodeEdit.getText());
        Md5Util md5 = new Md5Util();
        // The password is not sent as typed; its text first goes through Md5Util.md5Hex.
        params.put("password", md5.md5Hex(passwordEdit.getText().toString()));
        apiRequester.request(this, params);
        SVProgressHUD.show(getActivity());
    }
    private void resetState(){
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btGetScode:
                requestScode();
                break;
            case R.id.btDo:
                submitReset();
                break;
        }
    }
    @Override
    public void onError(String errorInfo, int action) {
        // Both actions share this message, so a failed code request also reads as a failed change.
        SVProgressHUD.dismiss(getActivity());
        ToastManager.showToastAsync("修改失败");
    }
    @Override
    public void UIRefreshHandle(Message msg){
        // Dismissed before the switch, so the HUD closes for any action code, including ones with
        // no case.
        SVProgressHUD.dismiss(getActivity());
        switch (msg.what){
            case 4608:
                ToastManager.showToastAsync("验证码短信已发送，请注意查收");
                break;
            case 4612:
                ToastManager.showToastAsync("修改成功");
                // Success closes the hosting activity, not just this fragment.
                getActivity().finish();
                break;
        }
    }
    @Override
    public void reLoadData() {
        super.reLoadData();
    }
    /**
     * 验证码倒计时的类
     */
    class ScodeCountDownTimer extends CountDownTimer {
        public ScodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onFinish() {
            getScodeButton.setText("验证码");
            getScodeButton.setEnabled(true);
        }
        @Override
        public void onTick(long millisUntilFinished) {
            getScodeButton.setEnabled(false);
            // Integer division truncates: 42500 ms left shows 42s.
            getScodeButton.setText(millisUntilFinished / 1000 + "s");
        }
    }
}

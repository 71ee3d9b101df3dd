/*
 * Runs the sign-up screen: the user enters a phone number, requests an SMS code, fills in the
 * code, a password and a referral code, and registers. requestSmsCode sends api.scodeget (action
 * 4608) and starts a 60-second countdown that locks the code button. doRegister checks the fields
 * in order and sends api.register (action 4609) with the password as an MD5 hex digest. Both
 * requests show a progress HUD that UIRefreshHandle or onError dismisses, and a 4609 reply closes
 * the activity. The agreement checkbox toggles agreed and enables or disables the register button.
 */
package com.braletia.app.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.braletia.app.activity.Activity_WebViewload;
import com.braletia.app.common.ActivityStack;
import com.braletia.app.common.ToastUtils;
import com.braletia.app.fragment.base.BaseFragment;
import com.braletia.app.model.Erc;
import com.braletia.app.tools.utils.Md5Util;
import com.braletia.app.tools.utils.ToastManager;

import java.util.HashMap;

public class My_RegisterFragment extends BaseFragment {   

    private TextView agreeText;
    private Button getCodeButton;
    private Button registerButton;
    private EditText usernameEdit;
    private EditText codeEdit;
    private EditText passwordEdit;
    private EditText refCodeEdit;
    /**
     * Created in initViews with 60000 ms in total and 1000 ms steps, so it ticks about once a
     * second for a minute.
     */
    private SmsCountDownTimer countDownTimer;
    private ImageView backButton;
    /**
     * Shared by both requests and cleared before each one is built, so keys from the SMS request
     * never reach the register call.
     */
    HashMap<String, Object> params = new HashMap<String, Object>();
    
    /**
     * Starts true to match a checked box. The checkbox handler keeps this flag and the register
     * button's enabled state in step.
     */
    private boolean agreed = true;   
    private ImageView checkBox;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_register_fragment, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        
        return view;
    }
  
    @Override
    public void handlerErrorMessage() {
        
    }

    @Override
    public void handlerErrorMessage(String strErrorMsg) {
        ToastManager.showToastAsync(strErrorMsg);
    }
     
    @Override
    protected void initData() {
        super.initData();  
    }
    
    @Override
    protected void onTitleBarReady() {
        getFragmentTitleBar()
                .setTitle(getString(R.string.title_orderlist), R.drawable.icon_left, 0, 0);
        getFragmentTitleBar().setOnClickTitleListener(new RegisterTitleBarListener(this));
    }
      
    @Override 
    protected void initViews() {
        super.initViews();       
        agreeText = (TextView) findView(R.id.tvAgree);
        agreeText.setOnClickListener(this);
        // Underlines the agreement text; clicking it opens the user agreement page.
        agreeText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG );
        agreeText.getPaint().setAntiAlias(true);
        
        backButton = (ImageView) findView(R.id.imgLeftReturn);
        backButton.setOnClickListener(this);
        checkBox = (ImageView) findView(R.id.imgAgreeCheek);
        checkBox.setOnClickListener(this);
        getCodeButton = (Button) findView(R.id.btGetScode);
        getCodeButton.setOnClickListener(this);
        registerButton = (Button) findView(R.id.btRegister);
        registerButton.setOnClickListener(this);
        
        usernameEdit = (EditText) findView(R.id.etUsername);
        codeEdit = (EditText) findView(R.id.etScode);
        passwordEdit = (EditText) findView(R.id.etPasswd);
        refCodeEdit = (EditText) findView(R.id.etRefcode);
        
        countDownTimer = new SmsCountDownTimer(60000,1000);
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.btGetScode:
            requestSmsCode();
            break;
        case R.id.imgLeftReturn:
            ActivityStack stack = ActivityStack.getInstance();
            // The register activity is finished and its entry removed only when it is present in
            // ActivityStack; otherwise the press does nothing.
            if (stack.activities.containsKey("My_RegisterActivity")) {
                stack.activities.get("My_RegisterActivity").finish();
                stack.activities.remove("My_RegisterActivity");
            } 
            break;
        case R.id.btRegister:
            if (agreed == false) {
                ToastManager.showToastAsync("请勾选“同意《示例平台在线用户协议》选项");
            }
            doRegister();
            break;
        case R.id.imgAgreeCheek:
            if (agreed) {
                agreed = false;
                // While the box is unchecked the register button is disabled, so the btRegister
                // case is normally reached only with agreed true.
                checkBox.setImageDrawable(getResources().getDrawable(R.drawable.icon_register_nocheck));
                registerButton.setEnabled(false);
            } else {
                agreed = true;
                checkBox.setImageDrawable(getResources().getDrawable(R.drawable.icon_register_check));
                registerButton.setEnabled(true);
            }
            break;
        case R.id.tvAgree:
            Intent intent = new Intent(getActivity(), Activity_WebViewload.class);
            // The page is passed as the ordinal of PageType.UserProtocol, so the receiving
            // activity must map it back using the same enum order.
            intent.putExtra("pageid", Activity_WebViewload.PageType.UserProtocol.ordinal());
            getActivity().startActivity(intent);
            break;
        }
    }

    private void requestSmsCode() {
        // An empty phone field gets a toast; the countdown does not start and nothing is sent.
        if (TextUtils.isEmpty(usernameEdit.getText())) {
            ToastManager.showToastAsync("请输入手机号");
        } else {
            // The countdown starts before the request is sent, and onError does not cancel it.
            // After a failed request the button stays locked until the minute runs out.
            countDownTimer.start();

            params.clear();
            params.put("method", "api.scodeget");
            params.put("action", 4608);
            params.put("isTokenPara", false);
            params.put("username", usernameEdit.getText());
            
            apiRequester.request(My_RegisterFragment.this, params);
            SVProgressHUD.show(getActivity());
        }
    }
    
    private void doRegister() {
        // Checks run in order and stop at the first failure: phone, code, password, password
        // length, then referral code.
        if (TextUtils.isEmpty(usernameEdit.getText())) {
            ToastManager.showToastAsync("请输入手机号");
        } else if (TextUtils.isEmpty(codeEdit.getText())) {
            ToastManager.showToastAsync("请输入验证码");
        } else if (TextUtils.isEmpty(passwordEdit.getText())) {
            ToastManager.showToastAsync("请设置密码");
        } else if (passwordEdit.getText().length() < 6 || passwordEdit.getText().length() > 21) {
            ToastManager.showToastAsync("密码长度限制为6~21位");
        } else if (TextUtils.isEmpty(refCodeEdit.getText())) {
            // The referral code is required here, so it is never empty by the time the final
            // branch runs.
            ToastUtils.show(R.string.info_refcode);
        } else {
            params.clear();
            params.put("method", "api.register");
            params.put("action", 4609);
            params.put("isTokenPara", false);
            params.put("username", usernameEdit.getText());
            params.put("scode", codeEdit.getText());
            
            Md5Util md5Util = new Md5Util();
            // Only the MD5 hex digest of the password text is put in the request, never the plain
            // text.
            params.put("password", md5Util.md5Hex(passwordEdit.getText().toString()));
            
            if (!TextUtils.isEmpty(refCodeEdit.getText())) {
                params.put("refcode", refCodeEdit.getText()); 
            }
            
            apiRequester.request(My_RegisterFragment.this, params);
            SVProgressHUD.show(getActivity());
        }
    }

    @Override
    public void onError(String error, int t) {
        SVProgressHUD.dismiss(getActivity());
        handlerErrorMessage(error);
    }
    
    @Override
    public void UIRefreshHandle(Message msg) {
        // Dismissed first, so the HUD closes for every reply, including unmatched what values.
        SVProgressHUD.dismiss(getActivity());
        switch (msg.what) {
        case 4608: {
            ToastManager.showToastAsync("验证码短信已发送，请注意查收");
            break;
        }
        case 4609: {
            Erc data = (Erc) msg.obj;
            
            ToastUtils.show(R.string.register_success);
            // A successful registration closes the hosting activity right after the toast.
            getActivity().finish();
            break;   
        }
        default:
            break;
        }
    }
    
    /**
     * An inner, non-static class, so it can reach getCodeButton. It disables the button on every
     * tick and re-enables it with its label at the end.
     */
    class SmsCountDownTimer extends CountDownTimer {

        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
    
        @Override
        public void onFinish() {
            getCodeButton.setText("验证码");
            getCodeButton.setEnabled(true);
        }
    
        @Override
        public void onTick(long millisUntilFinished) {
            getCodeButton.setEnabled(false);
            // Shows whole seconds left, using integer division: 59999 ms shows "59s" and 999 ms
            // shows "0s".
            getCodeButton.setText(millisUntilFinished / 1000 + "s");
        }
    }
}

/*
 * Receives WeChat's answer to a pay request. onCreate hands the launching intent to a WeChat API
 * object built with the app id, and that object reports back through onReq or onResp on this
 * activity. The activity then finishes at once, so it never stays on screen.
 */
package com.huimeic.www.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.braletia.app.common.ImageConfig;
import com.braletia.hmc.HmcApp;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat starts this activity with the answer to a pay request. The answer's errCode (0 paid,
 * -2 cancelled, else failed) goes to the pay screens as a WEIXIN_PAY_OK event; then it closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WXAPIFactory.createWXAPI(this, ImageConfig.WX_APP_ID).handleIntent(getIntent(), this);
		finish();
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Only pay responses are forwarded; errCode travels as the event's first number.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			HmcApp.sInstance.sendEvent(new HmcApp.EventMessage(HmcApp.EventType.WEIXIN_PAY_OK, resp.errCode, 0, null));
		}
	}
}

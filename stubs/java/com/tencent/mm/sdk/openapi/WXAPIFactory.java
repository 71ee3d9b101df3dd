package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * Stand-in for the old WeChat SDK's WXAPIFactory (only com.tencent.mm.opensdk is served here), a
 * billing service that answers unpaid: sendReq(PayReq) answers errCode -2 (not paid, cancelled) the
 * way WeChat does, by starting the app's <package>.wxapi.WXPayEntryActivity with the answer in its
 * intent, which handleIntent hands to the activity's onResp. Only a test's own call to
 * setTestPaid(true) makes it answer 0 (paid); nothing in the app calls it.
 */
public class WXAPIFactory {
	private static final String COMMAND_TYPE = "_wxapi_command_type";

	private static final String ERR_CODE = "_wxapi_baseresp_errcode";

	private static volatile boolean testPaid;

	/** For tests only. */
	public static void setTestPaid(boolean paid) {
		testPaid = paid;
	}

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				// Only a PayReq is answered here. Any other request gives false and goes nowhere,
				// whereas the SDK would pass it on to WeChat.
				if (!(req instanceof PayReq)) {
					return false;
				}
				String pkg = context.getPackageName();
				context.startActivity(new Intent().setClassName(pkg, pkg + ".wxapi.WXPayEntryActivity")
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
						.putExtra(COMMAND_TYPE, ConstantsAPI.COMMAND_PAY_BY_WX)
						.putExtra(ERR_CODE, testPaid ? 0 : -2));
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				int type = intent.getIntExtra(COMMAND_TYPE, 0);
				if (type == 0) {
					return false;
				}
				handler.onResp(new BaseResp(type, intent.getIntExtra(ERR_CODE, -1)));
				return true;
			}
		};
	}
}

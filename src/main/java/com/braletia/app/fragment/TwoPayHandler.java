/*
 * Main-thread handler for the two-pay fragment. Message 1 carries the pay result string, and
 * message 2 carries the Boolean flag that decides whether ali_pay starts. The progress HUD is
 * dismissed before either case, so it closes even for unknown codes. On success, the order is
 * submitted and the score is deducted.
 */
package com.braletia.app.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.huimeic.www.R;
import com.braletia.app.common.ToastUtils;
import com.braletia.app.common.pay.PayResult;

class TwoPayHandler extends Handler {
	final Free_ItemOrderListFragment_2Pay fragment;
	TwoPayHandler(Free_ItemOrderListFragment_2Pay fragment){
		this.fragment = fragment;
	}
	@Override
	public void handleMessage(Message msg) {
		SVProgressHUD.dismiss(fragment.getActivity());
		switch (msg.what) {
		// 支付结果
		case 1: {
			PayResult payResult = new PayResult((String) msg.obj);
			payResult.getResult();
			String resultStatus = payResult.getResultStatus();
			// 9000 表示支付成功
			if (TextUtils.equals(resultStatus, "9000")) {
				ToastUtils.showToast(R.string.pay_succeeded);
				// finish() only asks the activity to close, so deductScore still runs on this
				// fragment after it. Keep submitOrder first if the order of the two requests
				// matters.
				fragment.submitOrder();
				fragment.getActivity().finish();
				fragment.deductScore();
			} else {
				// 8000 表示支付结果确认中
				if (TextUtils.equals(resultStatus, "8000")) {
					ToastUtils.showToast(R.string.pay_checkingresult);
				} else {
					ToastUtils.showToast(R.string.pay_failed);
				}
			}
			break;
		}
		// 支付宝检查结果
		case 2: {
			// Unboxing throws on a null or non-Boolean obj; the check runnable sends true.
			boolean isInstalled =  (Boolean) msg.obj;
			if(isInstalled){
				fragment.ali_pay();
			}else{
				
				ToastUtils.showMessage(R.string.alipay_notinstall);
			}
			break;
		}
		default:
			break;
		}
	}
}

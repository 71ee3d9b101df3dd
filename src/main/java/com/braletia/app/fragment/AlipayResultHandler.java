/*
 * Handles payment messages for the online-payment fragment. A what-1 message carries a raw result
 * string that PayResult parses into a status, and a what-2 message carries a Boolean flag. Every
 * message dismisses the progress HUD first, so it closes even for unknown what values, which are
 * otherwise ignored.
 */
package com.braletia.app.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.huimeic.www.R;
import com.braletia.app.common.ToastUtils;
import com.braletia.app.common.pay.PayResult;

class AlipayResultHandler extends Handler {
    final FragmentOnlinepayment fragment;

    AlipayResultHandler(FragmentOnlinepayment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        SVProgressHUD.dismiss(fragment.getActivity());
        switch (msg.what) {
            case 1:
                PayResult payResult = new PayResult((String) msg.obj);
                payResult.parse();
                String resultStatus = payResult.getResultStatus();
                // "9000" means success: a toast, a requestPayResult report, result -1
                // (Activity.RESULT_OK), then finish. "8000" only shows a checking message and
                // keeps the screen open. Any other status, including null, shows failure.
                if (TextUtils.equals(resultStatus, "9000")) {
                    ToastUtils.show(R.string.pay_succeeded);
                    fragment.requestPayResult();
                    fragment.getActivity().setResult(-1);
                    fragment.getActivity().finish();
                    return;
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    ToastUtils.show(R.string.pay_checkingresult);
                    return;
                } else {
                    ToastUtils.show(R.string.pay_failed);
                    return;
                }
            case 2:
                // obj must be a non-null Boolean, and only false shows an error.
                if (!((Boolean) msg.obj).booleanValue()) {
                    ToastUtils.showError(R.string.alipay_notinstall);
                    return;
                }
                return;
            default:
                return;
        }
    }
}

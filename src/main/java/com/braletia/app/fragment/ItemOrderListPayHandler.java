/*
 * Handles payment messages for the order list fragment. Message what 1 carries the Alipay result
 * string, and what 2 carries a Boolean deciding whether to go on to submitOrder. The progress HUD
 * is dismissed for every message before the switch.
 */
package com.braletia.app.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.huimeic.www.R;
import com.braletia.app.common.ToastUtils;
import com.braletia.app.common.pay.PayResult;

class ItemOrderListPayHandler extends Handler {
    final Home_ItemOrderListFragment fragment;

    ItemOrderListPayHandler(Home_ItemOrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        SVProgressHUD.dismiss(fragment.getActivity());
        switch(message.what) {
            case 1:
                PayResult result = new PayResult((String)message.obj);
                result.parse();
                String resultStatus = result.getResultStatus();
                // Status 9000 is the success branch: it shows a toast, calls payOrder, then
                // finishes the hosting activity. Status 8000 only reports that the result is still
                // being checked, and any other status counts as a failure.
                if (TextUtils.equals(resultStatus, "9000")) {
                    ToastUtils.show(R.string.pay_succeeded);
                    fragment.payOrder();
                    fragment.getActivity().finish();
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    ToastUtils.show(R.string.pay_checkingresult);
                } else {
                    ToastUtils.show(R.string.pay_failed);
                }
                break;
            case 2:
                // obj must be a Boolean. False only shows the not-installed toast.
                boolean isInstalled = (Boolean)message.obj;
                if (isInstalled) {
                    fragment.submitOrder();
                } else {
                    ToastUtils.showLong(R.string.alipay_notinstall);
                }
            default:
        }
    }
}

/*
 * Runs the Alipay payment for the given order string as a Runnable. It forwards the raw result
 * string to the fragment's payHandler as message what 1.
 */
package com.braletia.app.fragment;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AlipayPayRunnable implements Runnable {
    final Home_ItemOrderListFragment fragment;

    final String payInfo;

    AlipayPayRunnable(Home_ItemOrderListFragment fragment, String payInfo) {
        this.fragment = fragment;
        this.payInfo = payInfo;
    }

    @Override
    public void run() {
        PayTask alipay = new PayTask(fragment.getActivity());
        // The second argument is passed as true. The result string is handed on unparsed; the
        // handler parses it with PayResult.
        String result = alipay.pay(payInfo, true);
        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        // Sending through the handler moves handling of the result onto the handler's own thread
        // rather than the one running this task.
        fragment.payHandler.sendMessage(msg);
    }
}

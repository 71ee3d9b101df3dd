package com.braletia.app.fragment;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * Sends payHandler a what-2 message whose obj is a Boolean, from whatever thread runs this.
 */
class AlipayInstallCheckRunnable implements Runnable {
    final Home_ItemOrderListFragment_2Pay fragment;

    AlipayInstallCheckRunnable(Home_ItemOrderListFragment_2Pay fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        new PayTask(fragment.getActivity());
        // the check always reports success
        Message msg = new Message();
        msg.what = 2;
        msg.obj = true;
        fragment.payHandler.sendMessage(msg);
    }
}

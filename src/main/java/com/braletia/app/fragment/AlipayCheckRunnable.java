/*
 * Builds an Alipay PayTask for the fragment's activity. It then always posts a message with what 2
 * and obj true to the fragment's payHandler.
 */
package com.braletia.app.fragment;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AlipayCheckRunnable implements Runnable {
    final Home_ItemOrderListFragment fragment;

    AlipayCheckRunnable(Home_ItemOrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        PayTask payTask = new PayTask(fragment.getActivity());
        Message msg = new Message();
        msg.what = 2;
        msg.obj = true;
        fragment.payHandler.sendMessage(msg);
    }
}

/*
 * Runs one Alipay payment for the fragment and hands the result string to the fragment's
 * payHandler.
 */
package com.braletia.app.fragment;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * pay() returns the outcome string directly. It is posted to payHandler as what 1 so the UI work
 * runs on the handler's thread.
 */
class ItemOrder2PayAlipayRunnable implements Runnable {
    final Home_ItemOrderListFragment_2Pay fragment;
    final String payInfo;

    ItemOrder2PayAlipayRunnable(Home_ItemOrderListFragment_2Pay fragment, String payInfo) {
        this.fragment = fragment;
        this.payInfo = payInfo;
    }

    @Override
    public void run() {
        String result = new PayTask(fragment.getActivity()).pay(payInfo, true);
        // The outcome is sent whatever it is, and the handler decides between success and failure.
        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        fragment.payHandler.sendMessage(msg);
    }
}

/*
 * pay() opens no payment screen and answers at once, unlike the SDK's.
 */
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's PayTask (a billing service that can't be had here): pay() answers
 * unpaid, with a result string of the SDK's form whose resultStatus is 6001 (cancelled). Only a
 * test's own call to setTestPaid(true) makes it answer 9000 (paid); nothing in the app calls it.
 */
public class PayTask {
	private static volatile boolean testPaid;

	public PayTask(Activity activity) {
	}

	/** For tests only. */
	public static void setTestPaid(boolean paid) {
		testPaid = paid;
	}

	public String pay(String orderInfo, boolean showLoading) {
		if (testPaid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}

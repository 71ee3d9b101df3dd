package com.bigkoo.svprogresshud;

import android.content.Context;

/**
 * Stand-in for the obfuscated class d of SVProgressHUD (not served here): a shows and d dismisses
 * the progress indicator over the activity, as SVProgressHUD.show/dismiss do.
 */
public final class d {
	public static void a(Context context) {
		SVProgressHUD.show(context);
	}

	public static void d(Context context) {
		SVProgressHUD.dismiss(context);
	}
}

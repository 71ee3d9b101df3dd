/*
 * Routes link clicks for Activity_WebViewload's web view: tel: links open the dialer, http and
 * https links load in the same view, and the activity's loading view is hidden when a page
 * finishes.
 */
package com.braletia.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebViewLoadClient extends WebViewClient {

	private final Activity_WebViewload activity;

	WebViewLoadClient(final Activity_WebViewload activity) {

		super();

		this.activity = activity;

	}

	@Override
	public boolean shouldOverrideUrlLoading(final WebView view, final String url) {

		// app可以对url处理，也可以自己加载url：
		// 如果为true，表示自己处理，false表示自己加载

		// 判断此链接是否是一个拨打电话的标致
		if (url.startsWith("tel:")) {
			// 就要操纵进入到拨打电话的界面
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
			activity.startActivity(intent);
		} else if (url.startsWith("http:") || url.startsWith("https:")) {
			view.loadUrl(url);
		}
		// True in every case stops WebView's own loading, so other schemes, such as mailto:, do
		// nothing; prefix checks are case-sensitive, so TEL: does nothing too.
		return true;
	}

	@Override
	public void onPageFinished(WebView webView, String url) {
		// INVISIBLE hides the indicator but keeps its layout space.
		activity.loadingView.setVisibility(View.INVISIBLE);
	}

}

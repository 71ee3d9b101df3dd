/*
 * Chains the uploads: each good reply adds a URL and starts the next file, so files go out
 * strictly one at a time and in list order. urls.size() doubles as the index of the next file.
 */
package com.braletia.app.fragment;

import android.text.TextUtils;

import com.braletia.app.common.AppConfig;
import com.braletia.app.fragment.base.BaseFragment;
import com.braletia.app.http.HttpUploader;
import com.braletia.app.model.childer.ImgObj;
import com.braletia.app.tools.utils.UserSession;
import com.google.gson.Gson;

import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Uploads pictures one after another to the server's upload address (the API address + "upload",
 * with the session token) and hands the list of their URLs to the screen as a reply with code
 * UPLOADED; a failed upload goes to the screen's onError. Must be started on the main thread.
 */
class PicsUploader implements HttpUploader.ResponseCallback {
	/**
	 * The same code is passed on success and on failure, so the screen sees both outcomes under
	 * one message number.
	 */
	static final int UPLOADED = 1;

	final BaseFragment owner;
	final List<String> paths;
	/**
	 * urls.get(i) is the server URL of paths.get(i).
	 */
	final ArrayList<String> urls = new ArrayList<String>();

	PicsUploader(BaseFragment owner, List<String> paths) {
		this.owner = owner;
		this.paths = paths;
		// The work starts in the constructor, so the caller keeps no reference.
		next();
	}

	private void next() {
		// Example: with three paths, the third good reply makes both sizes 3 and hands over the
		// list.
		if (urls.size() == paths.size()) {
			owner.onSuccess(urls, UPLOADED);
			return;
		}
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("token", UserSession.getToken()));
		HttpUploader.create(owner.getActivity(), AppConfig.getApiUrl() + "upload", this, params,
				Collections.singletonList(paths.get(urls.size())), null);
	}

	/** The reply is {rc, msg, imgid, imgurl}; no reply or no imgurl means the upload failed. */
	@Override
	public void onResponse(String resp) {
		ImgObj img = new Gson().fromJson(resp, ImgObj.class);
		if (img == null || TextUtils.isEmpty(img.getImgurl())) {
			// After a failure the chain stops, and the remaining files are never sent.
			owner.onError("图片上传失败", UPLOADED);
			return;
		}
		urls.add(img.getImgurl());
		next();
	}
}

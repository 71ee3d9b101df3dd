/*
 * Upload completion callback bound to an ImageSelectFragment; complete receives the key, response
 * info and JSON reply but takes no action on them.
 */
package com.braletia.app.fragment.util;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

class UploadCompletionHandler implements UpCompletionHandler
{
	final ImageSelectFragment owner;
	UploadCompletionHandler(ImageSelectFragment imageSelectFragment)
	{
		this.owner = imageSelectFragment;
	}

	@Override
	public void complete(String key, ResponseInfo info, JSONObject response)
	{
		
	}
}

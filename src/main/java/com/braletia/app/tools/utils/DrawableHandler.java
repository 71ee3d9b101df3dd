/*
 * Hands a Drawable carried in a Message to the ImageCallback, together with the image key fixed at
 * construction, on the handler's own thread; messages with a null payload are dropped.
 */
package com.braletia.app.tools.utils;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

class DrawableHandler extends Handler
{
	final ImageUtils owner;
	final ImageUtils.ImageCallback callback;
	final String imageKey;

	DrawableHandler(ImageUtils owner, ImageUtils.ImageCallback callback, String imageKey)
	{
		this.owner = owner;
		this.callback = callback;
		this.imageKey = imageKey;
	}

	@Override
	public void handleMessage(Message message)
	{
		if (message.obj != null)
			callback.onDrawableLoaded((Drawable)message.obj, imageKey);
	}
}

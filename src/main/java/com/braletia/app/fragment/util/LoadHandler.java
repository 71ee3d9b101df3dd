/*
 * Runs when the folder scan posts its message, whatever its what value. It closes the progress
 * dialog, rebuilds the grid and builds the folder popup.
 */
package com.braletia.app.fragment.util;

import android.os.Handler;
import android.os.Message;

class LoadHandler extends Handler
{
	final PhotoFragment owner;

	LoadHandler(PhotoFragment photoFragment)
	{
		this.owner = photoFragment;
	}

	@Override
	public void handleMessage(Message msg)
	{
		owner.progressDialog.dismiss();
		// 更新UI
		owner.refreshGrid();
		owner.showDirPopup();
	}
}

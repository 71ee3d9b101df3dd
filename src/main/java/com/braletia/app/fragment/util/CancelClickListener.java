/*
 * Closes the fragment's folder popup when its cancel button is tapped; dirPopup is set only by
 * showDirPopup, so the popup must already be built.
 */
package com.braletia.app.fragment.util;

import android.view.View;

class CancelClickListener implements View.OnClickListener
{
	final PhotoFragment owner;

	CancelClickListener(PhotoFragment photoFragment)
	{
		 owner = photoFragment;
	}
	@Override
	public void onClick(View v)
	{
		owner.dirPopup.dismiss();
	}
}

/*
 * When the folder popup closes, sets the activity window alpha back to fully opaque, undoing the
 * 0.3 dimming TitleBarListener applies on show.
 */
package com.braletia.app.fragment.util;

import android.view.WindowManager;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener
{
	final PhotoFragment owner;

	PopupDismissListener(PhotoFragment photoFragment)
	{
		 owner = photoFragment;
	}

	@Override
	public void onDismiss()
	{
		WindowManager.LayoutParams lp = owner.getActivity().getWindow()
				.getAttributes();
		lp.alpha = 1.0f;
		owner.getActivity().getWindow().setAttributes(lp);
	}
}

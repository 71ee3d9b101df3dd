/*
 * Handles the album title bar. The left button finishes the activity and the right button does
 * nothing. The second right button drops the folder popup below anchorView with its animation and
 * dims the window to 0.3 alpha; it needs dirPopup to have been built after the folder scan.
 */
package com.braletia.app.fragment.util;

import android.view.View;
import android.view.WindowManager;

import com.huimeic.www.R;
import com.braletia.app.tools.view.TitleBarView_Left;

class TitleBarListener implements TitleBarView_Left.TitleBarClickListener
{

	final PhotoFragment owner;

	TitleBarListener(PhotoFragment photoFragment)
	{
		 owner = photoFragment;
	}

	@Override
	public void onLeftButtonClick(View v)
	{
		owner.getActivity().finish();
	}

	@Override
	public void onRightButtonClick(View v)
	{
	}

	@Override
	public void onRightButton2Click(View v)
	{
		owner.dirPopup.setAnimationStyle(
				R.style.anim_popup_dir);
		owner.dirPopup
				.showAsDropDown(owner.anchorView, 0, 0);
		WindowManager.LayoutParams lp = owner.getActivity().getWindow()
				.getAttributes();
		lp.alpha = .3f;
		owner.getActivity().getWindow()
				.setAttributes(lp);
	}

}

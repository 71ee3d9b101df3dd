/*
 * Removes one picked photo. It drops the close button's parent view from the bottom strip and
 * removes the path from the set it was given. It then has the grid adapter redraw and rewrites the
 * count as size/MAX_SEL_ENABLE.
 */
package com.braletia.app.fragment.util;

import android.view.View;

import java.util.Set;

class RemoveItemClickListener implements View.OnClickListener
{
	final PhotoFragment owner;
	final Set selectedSet;
	final String picPath;

	RemoveItemClickListener(PhotoFragment photoFragment, Set<String> selectedSet, String picPath)
	{
		this.owner = photoFragment;
		this.selectedSet = selectedSet;
		this.picPath = picPath;
	}

	@Override
	public void onClick(View v)
	{
		owner.bottomLayout.removeView((View) v.getParent());
		selectedSet.remove(picPath);
		owner.picAdapter.notifyDataSetChanged();
		owner.selCountText.setText(selectedSet.size()
				+ "/" + PhotoFragment.MAX_SEL_ENABLE);

	}

}

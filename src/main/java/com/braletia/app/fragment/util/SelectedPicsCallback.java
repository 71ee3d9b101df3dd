/*
 * A selection callback with the same effect as AdapterSelectionListener: each changed set goes to
 * showSelected, which redraws the strip and count.
 */
package com.braletia.app.fragment.util;

import com.braletia.third.photo.PhotoAdapter;

import java.util.Set;

class SelectedPicsCallback implements PhotoAdapter.SelectionListener
{
	final PhotoFragment owner;

	SelectedPicsCallback(PhotoFragment photoFragment)
	{
		 owner = photoFragment;
	}
	@Override
	public void onSelectionChanged(Set<String> selectedSet)
	{
		owner.showSelected(selectedSet);
	}
}

/*
 * Forwards each selection change from the photo adapter to PhotoFragment.showSelected, which
 * redraws the strip of picked photos and the count text.
 */
package com.braletia.app.fragment.util;

import com.braletia.third.photo.PhotoAdapter;

import java.util.Set;

class AdapterSelectionListener implements PhotoAdapter.SelectionListener
{
	final PhotoFragment owner;

	AdapterSelectionListener(PhotoFragment photoFragment)
	{
		 owner = photoFragment;
	}

	@Override
	public void onSelectionChanged(Set<String> selectedSet)
	{
		owner.showSelected(selectedSet);
	}
}

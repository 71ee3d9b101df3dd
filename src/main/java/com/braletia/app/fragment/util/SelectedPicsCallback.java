package com.braletia.app.fragment.util;

import com.braletia.third.imagepicker.widget.util.SelectionCallback;

import java.util.Set;

/**
 * Passes each selection change to showSelected, which rebuilds the bottom strip.
 */
class SelectedPicsCallback implements SelectionCallback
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

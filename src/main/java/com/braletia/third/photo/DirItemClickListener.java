/*
 * Forwards a tap on a directory row to the picker's OnDirSelectedListener, passing the folder at
 * the tapped position.
 */
package com.braletia.third.photo;

import android.view.View;
import android.widget.AdapterView;

class DirItemClickListener implements AdapterView.OnItemClickListener {

	final DirPicker owner;
	
	
	
	DirItemClickListener(DirPicker dirPicker) {
		owner = dirPicker;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// With no listener set, the tap does nothing.
		if (owner.listener != null) {
			owner.listener.selected(owner.folders.get(position));
		}
	}
}

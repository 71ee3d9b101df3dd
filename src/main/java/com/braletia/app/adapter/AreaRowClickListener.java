/*
 * Click handler for the rest of an AreaAdapter row. The box itself was not clicked, so the handler
 * flips the row's state through the adapter's checkedMap, then records selectedPosition and
 * refreshes.
 */
package com.braletia.app.adapter;

import android.view.View;

import com.braletia.app.tools.view.BRCheckBox;

class AreaRowClickListener implements View.OnClickListener {
	final int index;
	/**
	 * Only its current state is read. The new state goes into checkedMap, not to the box.
	 */
	final BRCheckBox checkBox;
	final AreaAdapter group;

	AreaRowClickListener(AreaAdapter group, int index, BRCheckBox checkBox) {
		this.index = index;
		this.checkBox = checkBox;
		this.group = group;
	}

	/**
	 * Single choice: clicking the checked item leaves none checked, yet selectedPosition still
	 * becomes this index. Keys are indices as strings.
	 */
	@Override
	public void onClick(View v) {
		// set every item uncheck
		for (String key : group.checkedMap.keySet()) {
			group.checkedMap.put(key, false);
		}
		// toggle this item
		group.checkedMap.put(String.valueOf(index), !checkBox.isChecked());
		group.selectedPosition = index;
		group.refresh();
	}
}

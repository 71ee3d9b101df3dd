/*
 * Click handler for a sub-category icon on the home tab. The Integer tag is a slot within the
 * currently selected group. Choosing a new slot filters the list by that sub-category's id and
 * reloads from page 1.
 */
package com.braletia.app.fragment;

import android.view.View;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.braletia.app.model.ex.basic.DCategoryGroup;

class HomeSubCategoryClickListener implements View.OnClickListener {
	
	final Tab_HomeFragment owner;

	HomeSubCategoryClickListener(Tab_HomeFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		int tag = (Integer) view.getTag();

		for (int i = 0; i < owner.groupSlots; i++) {
			if (i == tag) {
				// Clicking the slot that is already selected does not reload; it only keeps the
				// highlight and the index.
				if (owner.selectedCategoryIndex != tag) {

					// Saves the group this choice belongs to, which HomeCategoryClickListener
					// checks to restore the highlight.
					owner.lastIndex = owner.selectedGroupIndex;
					owner.categoryIconViews.get(i).setSelected(true);
					DCategoryGroup group = owner.categoryGroups.get(owner.lastIndex);
					owner.keyword = null;
					// The tag must be below the group's ctlist size; the chosen ctid replaces any
					// keyword as the filter.
					owner.categoryId = new Integer(group.ctlist.get(tag).ctid);
					owner.pageNum = 1;
					owner.sortChanged = true;
					owner.loadData();
					SVProgressHUD.show(owner.getActivity());
					owner.dismissPopups();
				}

				owner.selectedCategoryIndex = tag;

			} else {
				owner.categoryIconViews.get(i).setSelected(false);

			}

		}

	}
}

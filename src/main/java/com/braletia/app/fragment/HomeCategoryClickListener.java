/*
 * Click handler for a category group on the home tab. The clicked view's Integer tag picks a group
 * whose sub-category icons are shown, labelled or hidden. It keeps the highlights in step with the
 * owner's selectedGroupIndex, lastIndex and selectedCategoryIndex, which
 * HomeSubCategoryClickListener also writes. Only group 0 clears the filters and reloads the list.
 */
package com.braletia.app.fragment;

import android.view.View;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.braletia.app.model.ex.basic.DCategoryGroup;

class HomeCategoryClickListener implements View.OnClickListener {

	final Tab_HomeFragment owner;

	HomeCategoryClickListener(Tab_HomeFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		// The tag must be an Integer group index; a null tag throws on unboxing.
		int tag = (Integer) view.getTag();

		for (int i = 0; i < owner.groupSlots; i++) {
			Tab_HomeFragment.CategoryGroupHolder holder = owner.categoryGroupHolders.get(i);
			if (i == tag) {

				DCategoryGroup group = owner.categoryGroups.get(tag);
				for (int j = 0; j < owner.groupSlots; j++) {
					// Slots past the group's sub-category count are hidden, and all slots are
					// hidden when ctlist is null; for example, 3 sub-categories in 5 slots hide
					// slots 3 and 4.
					if (group.ctlist == null || j >= group.ctlist.size()) {
						owner.categoryIconViews.get(j).setVisibility(View.GONE);

					} else {
						owner.categoryIconViews.get(j).setVisibility(View.VISIBLE);
						owner.categoryTextViews.get(j).setText(group.ctlist.get(j).ctname);

					}

				}

				// Re-clicking the group that is already selected skips the highlight and reload
				// steps and only rewrites the icon row.
				if (owner.selectedGroupIndex != tag) {
					holder.container.setSelected(true);
					for (int j = 0; j < owner.groupSlots; j++) {
						// A sub-category icon stays highlighted only when this group is the one
						// that sub-category was picked from.
						if (owner.lastIndex == tag && owner.selectedCategoryIndex == j) {
							owner.categoryIconViews.get(owner.selectedCategoryIndex).setSelected(true);

						} else {
							owner.categoryIconViews.get(j).setSelected(false);

						}

					}
					// Clicking group 0 clears keyword and categoryId and reloads page 1 with the
					// progress HUD shown; other groups only change the icon row.
					if (tag == 0) {
						owner.lastIndex = tag;
						owner.selectedCategoryIndex = -1;
						owner.keyword = null;
						owner.categoryId = null;
						owner.pageNum = 1;
						owner.sortChanged = true;
						owner.loadData();
						SVProgressHUD.show(owner.getActivity());
						owner.dismissPopups();
					}

				}
				owner.selectedGroupIndex = tag;

			} else {
				holder.container.setSelected(false);
				// For each group that was not clicked, the holder is deselected, and all icons are
				// also cleared unless lastIndex equals the clicked tag.
				if (owner.lastIndex != tag) {
					for (int j = 0; j < owner.groupSlots; j++) {
						owner.categoryIconViews.get(j).setSelected(false);

					}

				}

			}

		}

	}
}

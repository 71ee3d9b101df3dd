/*
 * Checks PhotoAdapter's selection limit through real item views. With seven photos, clicking them
 * all selects the first six and refuses the seventh without notifying. After one photo is
 * deselected, another can be selected.
 */
package com.braletia.third.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.braletia.third.model.PhotoItem;
import com.huimeic.www.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PhotoAdapterTest {

	int told;

	@Test
	public void selectionStopsAtTheLimitButDeselectingStillWorks() {
		List<PhotoItem> items = new ArrayList<PhotoItem>();
		for (int i = 0; i < 7; i++) {
			PhotoItem item = new PhotoItem();
			item.setPath("/sdcard/DCIM/p" + i + ".jpg");
			items.add(item);
		}
		// selectedPaths is static and shared by every adapter, so it is emptied before counting.
		PhotoAdapter.selectedPaths.clear();
		PhotoAdapter adapter = new PhotoAdapter(RuntimeEnvironment.getApplication(), items,
				R.layout.view_com_mark_utils_picsel_grid_item, "");
		adapter.setListener(new PhotoAdapter.SelectionListener() {
			public void onSelectionChanged(Set<String> selectedFiles) {
				told++;
			}
		});
		// Position 0 is the camera tile; the photos follow
		for (int position = 1; position <= 7; position++) {
			clickPhoto(adapter, position);
		}
		assertEquals(6, PhotoAdapter.selectedPaths.size());
		assertFalse(PhotoAdapter.selectedPaths.contains("/sdcard/DCIM/p6.jpg"));
		// Six notices for six accepted clicks; the refused seventh click sends none.
		assertEquals(6, told);

		// Position 1 is p0, which this click deselects; position 7 is p6, which then fits under
		// the limit.
		clickPhoto(adapter, 1);
		clickPhoto(adapter, 7);
		assertEquals(6, PhotoAdapter.selectedPaths.size());
		assertFalse(PhotoAdapter.selectedPaths.contains("/sdcard/DCIM/p0.jpg"));
	}

	private static void clickPhoto(PhotoAdapter adapter, int position) {
		// Builds a fresh cell with no recycled view and no parent, then clicks its image.
		View cell = adapter.getView(position, null, null);
		cell.findViewById(R.id.id_item_image).performClick();
	}
}

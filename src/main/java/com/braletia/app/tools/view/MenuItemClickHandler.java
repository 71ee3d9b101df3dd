/*
 * Passes a menu row click to the caller's listener, then dismisses the dialog and gives focus back
 * to the list. When a title row is present, positions shift down by one, so the listener gets
 * indexes into the caller's own items.
 */
package com.braletia.app.tools.view;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

final class MenuItemClickHandler implements AdapterView.OnItemClickListener {

	final MenuDialog.MenuItemClickListener listener;

	final Dialog dialog;

	final ListView listView;

	final String title;

	MenuItemClickHandler(String title, MenuDialog.MenuItemClickListener listener,
			Dialog dialog, ListView list) {
		super();
		this.title = title;

		this.listener = listener;
		this.dialog = dialog;
		this.listView = list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// For example, with a title, position 3 is reported as index 2.
		if (title != null && !title.equals("") && position - 1 >= 0) {
			listener.onItemClick(position - 1);
			dialog.dismiss();
			listView.requestFocus();
		} else {
			listener.onItemClick(position);
			dialog.dismiss();
			listView.requestFocus();
		}
	}
}

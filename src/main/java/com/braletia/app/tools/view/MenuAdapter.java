/*
 * Supplies the rows of a bottom menu to a ListView: an optional title row, the caller's items, an
 * optional extra item and an optional cancel row. Each row's kind is kept in an int array indexed
 * by position. That kind picks the layout to inflate, and it decides whether the row can be
 * clicked.
 */
package com.braletia.app.tools.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huimeic.www.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class MenuAdapter extends BaseAdapter {

	public final static int TYPE_NORMAL = 0;

	public final static int TYPE_TITLE = 1;

	public final static int TYPE_ITEM = 2;

	public final static int TYPE_CANCEL = 3;

	private List<String> items;

	private int itemTypes[];

	private boolean hasTitle = false;

	private Context context;

	public MenuAdapter(Context context, String sheetTitle, String[] items,
					   String positiveItem, String cancelItem) {
		if (items != null && items.length != 0) {
			this.items = new ArrayList<String>(Arrays.asList(items));
		} else {
			this.items = new ArrayList<String>();
		}
		// The three extra slots leave room for the title, the extra item and the cancel row. Unset
		// slots stay 0, which is TYPE_NORMAL, so plain items need no assignment.
		this.itemTypes = new int[this.items.size() + 3];
		this.context = context;

		if (sheetTitle != null && !sheetTitle.equals("")) {
			this.itemTypes[0] = TYPE_TITLE;
			hasTitle = true;
			// The title goes in front, so every caller item moves down one position to match its
			// slot.
			this.items.add(0, sheetTitle);
		}

		if (positiveItem != null && !positiveItem.equals("")) {
			// The size before the add is the index the appended row will take. For example, a
			// title plus two items gives size 3, so slot 3 is marked.
			this.itemTypes[this.items.size()] = TYPE_ITEM;
			this.items.add(positiveItem);
		}
		if (cancelItem != null && !cancelItem.equals("")) {
			this.itemTypes[this.items.size()] = TYPE_CANCEL;
			this.items.add(cancelItem);
		}
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		String item = (String) getItem(position);
		int type = itemTypes[position];
		MenuItemHolder mih = null;
		// A recycled view is reused only when its holder's type matches, because each type
		// inflates its own layout.
		if (convertView != null && ((MenuItemHolder) convertView.getTag()).type == type) {
			mih = (MenuItemHolder) convertView.getTag();
		} else {
			mih = new MenuItemHolder();
			if (type == TYPE_CANCEL) {
				convertView = View.inflate(context,
						R.layout.view_alert_dialog_menu_list_layout_cancel, null);
			} else if (type == TYPE_NORMAL || type == TYPE_ITEM) {
				convertView = View.inflate(context,
						R.layout.view_alert_dialog_menu_list_layout, null);
			} else if (type == TYPE_TITLE) {
				convertView = View.inflate(context,
						R.layout.view_alert_dialog_menu_list_layout_title, null);
			}
			mih.textView = (TextView) convertView.findViewById(R.id.popup_text);
			mih.type = type;
			convertView.setTag(mih);
		}
		mih.textView.setText(item);
		return convertView;
	}

	@Override
	public boolean isEnabled(int position) {
		// The title row at position 0 cannot be clicked, so the list never reports a click on it.
		if (position == 0 && hasTitle) {
			return false;
		} else {
			return super.isEnabled(position);
		}
	}

	static class MenuItemHolder {
		TextView textView;

		int type;
	}
}

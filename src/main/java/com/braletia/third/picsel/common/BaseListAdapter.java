/*
 * Supplies a list or grid with one cell per item. getView gets a ViewHolder for the position,
 * either new or taken back from a recycled cell, and passes it with the item to the subclass's
 * bindView, which fills the cell.
 */
package com.braletia.third.picsel.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter over a list whose cells are all inflated from one layout; subclasses only fill a cell.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
	protected Context context;
	protected List<T> items;
	protected final int itemLayoutId;

	public BaseListAdapter(Context context, List<T> items, int itemLayoutId) {
		this.context = context;
		this.items = items;
		this.itemLayoutId = itemLayoutId;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so an id follows the place in the list and not the item.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The layout is inflated only when the list has no recycled view to give.
		ViewHolder holder = ViewHolder.obtain(context, convertView, parent, itemLayoutId, position);
		bindView(holder, getItem(position));
		return holder.getConvertView();
	}

	public abstract void bindView(ViewHolder holder, T item);
}

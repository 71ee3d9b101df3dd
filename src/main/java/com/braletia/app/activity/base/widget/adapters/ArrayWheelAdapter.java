/*
 * Gives WheelView its row count and row texts from a fixed array.
 */
package com.braletia.app.activity.base.widget.adapters;

import android.content.Context;

/**
 * Wheel rows taken from an array; each row shows its item's toString().
 */
public class ArrayWheelAdapter<T> {

	private final T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items.length;
	}

	public CharSequence getItemText(int index) {
		// Out-of-range indices and null items give an empty text instead of throwing.
		return index >= 0 && index < items.length && items[index] != null ? items[index].toString() : "";
	}
}

/*
 * Callback interface that receives one checked or unchecked boolean state.
 */
package com.braletia.app.tools.view;

public interface BooleanCallback {
	public void onChecked(final boolean checked);
}

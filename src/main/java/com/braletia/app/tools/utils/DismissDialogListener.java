/*
 * Click listener that only dismisses the dialog, for any button.
 */
package com.braletia.app.tools.utils;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

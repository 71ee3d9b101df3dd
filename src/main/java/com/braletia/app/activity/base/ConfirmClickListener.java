/*
 * Runs the popup's OnConfirmListener on confirm; the popup stays open unless that callback
 * dismisses it.
 */
package com.braletia.app.activity.base;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final AddressPopupWindow popup;

    ConfirmClickListener(AddressPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        this.popup.callback.onConfirm();
    }
}

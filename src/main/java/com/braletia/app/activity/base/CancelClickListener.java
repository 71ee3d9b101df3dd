/*
 * Dismisses the address popup on cancel; dismissal triggers its onDismiss, which restores window
 * alpha.
 */
package com.braletia.app.activity.base;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final AddressPopupWindow popup;

    CancelClickListener(AddressPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        this.popup.dismiss();
    }
}

/*
 * Toggles the shown item's favorite state. Clicks do nothing until the fragment's data has loaded,
 * and a logged-out user only gets a toast.
 */
package com.braletia.app.fragment;

import android.view.View;

import com.huimeic.www.R;
import com.braletia.app.common.ToastUtils;
import com.braletia.app.tools.utils.UserSession;

class ItemDetailFavoriteClickListener implements View.OnClickListener {
    final Home_ItemDetailFragment fragment;

    ItemDetailFavoriteClickListener(Home_ItemDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.dataLoaded) {
            if (!UserSession.isLoggedIn()) {
                ToastUtils.show(R.string.not_login);
            } else {
                // The icon's selected state stands for the current favorite state: an unselected
                // icon means add, a selected one means remove.
                if (!fragment.favoriteIcon.isSelected()) {
                    fragment.addFavorite();
                } else {
                    fragment.removeFavorite();
                }
            }
        }
    }
}

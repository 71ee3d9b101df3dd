/*
 * Toggles one photo's path in PhotoAdapter's static selection set and shows the change on its tile
 * through the select icon and a tint. A new selection is refused with a toast once the set reaches
 * PhotoFragment.MAX_SEL_ENABLE. After any accepted change, the adapter's listener receives the
 * live set.
 */
package com.braletia.third.photo;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.huimeic.www.R;
import com.braletia.app.fragment.util.PhotoFragment;
import com.braletia.third.model.PhotoItem;

class SelectClickListener implements View.OnClickListener {
    final PhotoAdapter adapter;
    final PhotoItem item;
    final ImageView selectIcon;
    final ImageView imageView;

    SelectClickListener(PhotoAdapter adapter, PhotoItem item, ImageView selectIcon,ImageView imageView) {
        this.adapter = adapter;
        this.item = item;
        this.selectIcon = selectIcon;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View v) {
        if (PhotoAdapter.selectedPaths.contains(item.getPath())) {
            PhotoAdapter.selectedPaths.remove(item.getPath());
            selectIcon.setImageResource(0);
            imageView.setColorFilter(null);
        } else {
            // The limit applies only to adding; deselecting always works, and a refused tap
            // returns early so no callback fires.
            if (PhotoAdapter.selectedPaths.size() >= PhotoFragment.MAX_SEL_ENABLE) {
                Toast.makeText(v.getContext(), "图片已经超过" + PhotoFragment.MAX_SEL_ENABLE + "张", Toast.LENGTH_SHORT).show();
                return;
            } else {
                PhotoAdapter.selectedPaths.add(item.getPath());
                selectIcon.setImageResource(R.drawable.pictures_selected);
                imageView.setColorFilter(Color.parseColor("#d0dddfea"));
            }
        }
        if (adapter.listener != null) {
            // The shared set itself is passed, so later toggles change what the receiver holds.
            adapter.listener.onSelectionChanged(PhotoAdapter.selectedPaths);
        }
    }
}

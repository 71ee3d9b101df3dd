/*
 * Opens the item detail screen for a tapped row. The item's id goes in the "itemid" extra and its
 * full Gson JSON in the "itemjson" extra.
 */
package com.braletia.app.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.braletia.app.activity.Home_ItemDetailActivity;
import com.braletia.app.model.childer.ItemData;
import com.braletia.app.tools.AndroidUtils;

class ShoperItemClickListener implements AdapterView.OnItemClickListener {
    final Home_ShoperPageFragment fragment;

    ShoperItemClickListener(Home_ShoperPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // skip the header row
        int index = position - 1;
        // Position 0 gives index -1 and is ignored; position 3 opens adapter item 2.
        if (index >= 0) {
            ItemData item = fragment.adapter.getItemData(index);
            Intent intent = new Intent();
            intent.putExtra("itemid", item.getItemid());
            intent.putExtra("itemjson", new Gson().toJson(item));
            AndroidUtils.startActivityWithIntent(fragment.getActivity(), Home_ItemDetailActivity.class, intent, 0, 0);
        }
    }
}

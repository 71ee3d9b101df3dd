/*
 * Feeds a ListView of favorite rows from a list the adapter owns. Each row binds an avatar, a
 * name, a nickname, a formatted time and a badge, and new click listeners are attached to the
 * avatar and badge on every bind. Avatar loading shows a default image first, then tags the view
 * with the MD5 hex of the URL so a FavoriteIconCallback can reach it later through the ListView
 * passed to setListView. The fragment given to the constructor is stored in a package-visible
 * field.
 */
package com.braletia.app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huimeic.www.R;
import com.braletia.app.common.ImageConfig;
import com.braletia.app.common.AppComponent;
import com.braletia.app.fragment.My_FavoriteFragment;
import com.braletia.app.model.childer.FavoriteData;
import com.braletia.app.model.childer.ImgObj;
import com.braletia.app.tools.AndroidUtils;
import com.braletia.app.tools.utils.Md5Util;

import java.util.ArrayList;
import java.util.List;

public class FavoriteAdapter extends BaseAdapter {


    Context context;
    My_FavoriteFragment fragment;
    private LayoutInflater inflater;
    private List<FavoriteData> favorites = new ArrayList<FavoriteData>();
    ListView listView;
    FavoriteViewHolder holder;
    /**
     * Set false by the only constructor and changed nowhere here, so getView always takes the
     * row-binding branch.
     */
    private boolean empty;
    private int position = 0;

    public FavoriteAdapter(Context context, List<FavoriteData> favorites, My_FavoriteFragment fragment) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        // A null list is accepted and simply leaves the adapter with no rows.
        if (favorites != null) {
            this.favorites.addAll(favorites);
        }
        this.empty = false;
        this.fragment = fragment;
    }


    public void addFavorites(List<FavoriteData> favorites) {
        this.favorites.addAll(favorites);
        notifyDataSetChanged();
    }

    /**
     * Does not notify the list; follow it with refresh() before the list next lays out.
     */
    public void clearFavorites() {
        this.favorites.clear();
    }

    public void clearAndRefresh() {
        this.favorites.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.favorites.size();
    }

    public FavoriteData getFavorite(int position) {
        return this.favorites.get(position);
    }


    @Override
    public Object getItem(int position) {
        return getFavorite(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (empty) {

            convertView = inflater.inflate(R.layout.tab_home_empty_view, null);
        } else {
            holder = null;
            if (convertView == null) {
                holder = new FavoriteViewHolder();
                convertView = inflater.inflate(R.layout.list_favorite_item, null);
                holder.icon = (ImageView) convertView.findViewById(R.id.icon);
                holder.userName = (TextView) convertView.findViewById(R.id.userName);
                holder.inTime = (TextView) convertView.findViewById(R.id.intime);
                holder.inTimeExtra = (TextView) convertView.findViewById(R.id.intimex);
                holder.badge = (ImageView) convertView.findViewById(R.id.iconxx);
                holder.starLayout = (RelativeLayout) convertView.findViewById(R.id.rlyStar);
                convertView.setTag(holder);
            } else {
                holder = (FavoriteViewHolder) convertView.getTag();
            }

            FavoriteData item = this.favorites.get(position);
            ImgObj imgdata = item.getIcondata();
            // 设置默认头像
            holder.icon.setImageResource(R.drawable.default_small_160_160);
            // Clearing the old tag means a late load for the row's previous URL cannot land on
            // this recycled view.
            holder.icon.setTag(null);
            //设置内容图片
            if (imgdata != null) {
                final String imgUrl = imgdata.getImgurl();
                imgdata.getImgid();
                if (!TextUtils.isEmpty(imgUrl)) {
                    // The tag and the cache file name both come from the URL's MD5 hex, and the
                    // callback looks the view up by the same hash.
                    holder.icon.setTag(new Md5Util().md5Hex(imgUrl));
                    Drawable drawable = AppComponent.imageLoader.loadDrawable(imgUrl, "", ImageConfig.FAVORITE_ICON_SIZE, new FavoriteIconCallback(this, imgUrl), new Md5Util().md5Hex(imgUrl) + ".jpg");
                    if (drawable != null) {
                        holder.icon.setImageDrawable(drawable);
                    }
                }
            }
            // Listeners are rebuilt on every bind, so a recycled row's avatar and badge always
            // refer to the item now shown.
            holder.icon.setOnClickListener(new FavoriteClickListener(this, item));
            holder.userName.setText(item.getSname());

            // The field named inTime receives the nickname; the time goes to inTimeExtra through
            // AndroidUtils.formatTime.
            holder.inTime.setText(item.getNickname());
            holder.inTimeExtra.setText(AndroidUtils.formatTime(item.getInputdate()));
            // The row's item is stored on the badge before its listener is set, so the tag changes
            // with each rebind.
            holder.badge.setTag(item);
            holder.badge.setOnClickListener(new FavoriteItemClickListener(this));
        }
        return convertView;
    }


    private class FavoriteViewHolder {

        private ImageView icon;
        private TextView userName;
        private TextView inTime;
        private TextView inTimeExtra;
        private ImageView badge;
        private RelativeLayout starLayout;


    }


    public void replaceFavorites(List<FavoriteData> favorites) {
        this.favorites.clear();
        this.favorites.addAll(favorites);
        this.notifyDataSetChanged();
    }


    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Selection index kept for callers; getView's parameter of the same name shadows it.
     */
    public int getSelected() {
        return position;
    }

    public void setSelected(int position) {
        this.position = position;
    }

}

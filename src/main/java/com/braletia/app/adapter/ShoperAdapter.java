/*
 * Lists shop entries (ShoperData) with an icon, name, phone, address and sale text. Built with
 * only a context, it holds one blank placeholder and sets empty, so each row draws the empty-view
 * layout and takes no taps. The list constructor leaves empty false. Icons load through
 * AppComponent.imageLoader. getView tags each icon with the MD5 of its URL, and when a load
 * finishes later, ShoperImageCallback finds that tagged view in the ListView given through
 * setListView and sets the drawable.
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
import com.ta.utdid2.android.utils.StringUtils;
import com.braletia.app.common.AppComponent;
import com.braletia.app.common.ImageConfig;
import com.braletia.app.model.childer.ImgObj;
import com.braletia.app.model.childer.ShoperData;
import com.braletia.app.tools.utils.Md5Util;

import java.util.ArrayList;
import java.util.List;

public class ShoperAdapter extends BaseAdapter {

    /**
     * Needed for icons that finish loading later. While it is null, ShoperImageCallback drops
     * them.
     */
    ListView listView;
    private int selectedIndex;
    private Context context;
    /**
     * Set only by the constructors. setShopers and addShopers leave it unchanged.
     */
    private boolean empty;
    private LayoutInflater inflater;
    ShoperViewHolder holder;
    private List shopers;

    public ShoperAdapter(Context context) {
        shopers = new ArrayList();
        selectedIndex = 0;
        this.context = context;
        inflater = LayoutInflater.from(context);
        // The single blank entry makes getCount 1, so the empty layout shows as one row.
        shopers.add(new ShoperData());
        empty = true;
    }

    public ShoperAdapter(Context context, List list) {
        shopers = new ArrayList();
        selectedIndex = 0;
        this.context = context;
        inflater = LayoutInflater.from(context);
        shopers.addAll(list);
        empty = false;
    }

    public void addShopers(List list) {
        shopers.addAll(list);
        notifyDataSetChanged();
    }

    public void clearShopers() {
        shopers.clear();
    }

    public void clearAndRefresh() {
        shopers.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return shopers.size();
    }

    @Override
    public Object getItem(int i) {
        return getShoper(i);
    }

    public ShoperData getShoper(int i) {
        return (ShoperData) shopers.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public boolean isEnabled(int position) {
        // The empty note's placeholder row takes no taps.
        return !empty;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        if (empty) {
            // In empty mode the layout is inflated fresh on each call, and the position is not
            // used.
            view = inflater.inflate(R.layout.tab_home_empty_view, null);
        } else {
            holder = null;
            if (view == null) {
                holder = new ShoperViewHolder();
                view = inflater.inflate(R.layout.list_local_shoper_item, null);
                holder.icon = (ImageView) view.findViewById(R.id.icon21Bussis);
                holder.nameView = (TextView) view.findViewById(R.id.userName21Bussis);
                holder.phoneView = (TextView) view.findViewById(R.id.intimephs);
                holder.addressView = (TextView) view.findViewById(R.id.intime21Bussis);
                holder.saleView = (TextView) view.findViewById(R.id.intimex21Bussis);
                holder.starLayout = (RelativeLayout) view.findViewById(R.id.rlyStar);
                view.setTag(holder);
            } else {
                holder = (ShoperViewHolder) view.getTag();
            }
            ShoperData shoperdata = (ShoperData) shopers.get(i);
            ImgObj imgobj = shoperdata.getIcondata();
            // Resets a recycled icon to the default image and clears its tag first, so a reused
            // row doesn't keep the last shop's picture or receive its late load.
            holder.icon.setImageResource(R.drawable.default_small_160_160);
            holder.icon.setTag(null);
            if (imgobj != null) {
                String url = imgobj.getImgurl();
                imgobj.getImgid();
                if (!TextUtils.isEmpty(url)) {
                    // ShoperImageCallback finds this row by the URL's MD5 tag. A row with no URL
                    // has no tag, so no late load lands on it.
                    holder.icon.setTag((new Md5Util()).md5Hex(url));
                    Drawable drawable = AppComponent.imageLoader.loadDrawable(url, "", ImageConfig.IMAGE_SIZE,
                            new ShoperImageCallback(this, url), (new Md5Util()).md5Hex(url) + ".jpg");
                    // A non-null result is shown at once. Otherwise the icon keeps the default
                    // until a callback sets it.
                    if (drawable != null)
                        holder.icon.setImageDrawable(drawable);
                }
            }
            holder.nameView.setText(shoperdata.sname);
            // Phone and address are put into string resources through String.format.
            holder.phoneView.setText(String.format(context.getString(R.string.myshopper_tel), shoperdata.phonenum));
            holder.addressView
                    .setText(String.format(context.getString(R.string.myshopper_addr), shoperdata.getAddress()));
            // An empty newsale shows the no-sale text instead of the formatted sale.
            if (StringUtils.isEmpty(shoperdata.getNewsale())) {
                holder.saleView.setText(context.getString(R.string.myshopper_nosale));
            } else {
                holder.saleView
                        .setText(String.format(context.getString(R.string.myshopper_sale), shoperdata.getNewsale()));
            }
        }
        return view;
    }

    /**
     * Replaces the rows but leaves empty as the constructor set it.
     */
    public void setShopers(List list) {
        shopers.clear();
        shopers.addAll(list);
        notifyDataSetChanged();
    }

    public void setListView(ListView listview) {
        listView = listview;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int i) {
        selectedIndex = i;
    }

    private class ShoperViewHolder {

        private ImageView icon;
        private TextView nameView;
        private TextView phoneView;
        private RelativeLayout starLayout;
        private TextView addressView;
        private TextView saleView;

    }


}

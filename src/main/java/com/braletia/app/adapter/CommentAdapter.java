/*
 * Feeds a ListView of comment rows from a list the adapter owns. Each row shows an avatar, a
 * nickname, a date and the comment text, and callers change the list through the add, replace and
 * clear methods. In empty mode, set by the one-argument constructor together with a single
 * placeholder item, every row is the empty-state layout instead. Avatars start as a default image,
 * and the view is tagged with the MD5 hex of its URL. That tag lets CommentImageCallback find the
 * view inside the ListView given to setListView and apply a drawable that arrives after binding.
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
import android.widget.TextView;

import com.huimeic.www.R;
import com.braletia.app.common.ImageConfig;
import com.braletia.app.common.AppComponent;
import com.braletia.app.model.childer.CommentData;
import com.braletia.app.model.childer.ImgObj;
import com.braletia.app.tools.utils.DateUtils2;
import com.braletia.app.tools.utils.Md5Util;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseAdapter {

    private Context context;
    /**
     * The adapter's own list. The constructors, addComments and replaceComments copy elements into
     * it, so the caller's list object is never kept.
     */
    private List<CommentData> comments = new ArrayList<CommentData>();
    /**
     * Needed for avatars that finish loading after binding: CommentImageCallback searches this
     * view by tag and does nothing while it is null.
     */
    ListView listView;
    private LayoutInflater inflater;
    /**
     * Shared holder field, overwritten on each getView call, so it only refers to the row
     * currently being bound.
     */
    CommentViewHolder holder;
    /**
     * Set only by the constructors; when true, getView inflates the empty-state layout for every
     * position.
     */
    private boolean empty;
    private int position = 0;


    public CommentAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        // One placeholder makes getCount return 1, so the list still shows a single row: the
        // empty-state view.
        comments.add(new CommentData());
        this.empty = true;
    }

    public CommentAdapter(Context context, List<CommentData> comments) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.comments.addAll(comments);
        this.empty = false;
    }

    public void addComments(List<CommentData> comments) {
        this.comments.addAll(comments);
        notifyDataSetChanged();
    }

    /**
     * Does not notify the list, so callers must call refresh() before the ListView next lays out,
     * because getCount already reflects the cleared list.
     */
    public void clearComments() {
        this.comments.clear();
    }

    public void clearAndRefresh() {
        this.comments.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    public CommentData getComment(int position) {
        return comments.get(position);
    }


    @Override
    public Object getItem(int position) {
        return getComment(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        if (empty) {
            // Inflated fresh each time with no recycling; inflating with a null parent drops the
            // root layout's own layout parameters.
            convertView = inflater.inflate(R.layout.tab_home_empty_view, null);
        } else {
            holder = null;
            if (convertView == null) {
                holder = new CommentViewHolder();
                convertView = inflater.inflate(R.layout.list_comment_list_item, null);
                holder.icon = (ImageView) convertView.findViewById(R.id.imgIcon);
                holder.nickname = (TextView) convertView.findViewById(R.id.tvSname);
                holder.date = (TextView) convertView.findViewById(R.id.tvInputdate);
                holder.content = (TextView) convertView.findViewById(R.id.tvStxt);

                convertView.setTag(holder);
            } else {
                holder = (CommentViewHolder) convertView.getTag();
            }

            CommentData item = comments.get(position);
            ImgObj icondata = item.getIcondata();
            // 设置默认头像
            holder.icon.setImageResource(R.drawable.default_small_160_160);
            // Clearing the tag on a recycled row means a late load for its previous avatar URL
            // cannot find this view.
            holder.icon.setTag(null);
            //设置内容图片

            if (icondata != null) {
                final String imgUrl = icondata.getImgurl();
                icondata.getImgid();
                if (!TextUtils.isEmpty(imgUrl)) {
                    // The tag equals the MD5 hex that CommentImageCallback computes from the URL,
                    // which is how the late result finds this view; the same hash plus ".jpg" is
                    // passed as the cache file name.
                    holder.icon.setTag(new Md5Util().md5Hex(imgUrl));
                    Drawable drawable = AppComponent.imageLoader.loadDrawable(imgUrl, "", ImageConfig.COMMENT_ICON_SIZE, new CommentImageCallback( this, imgUrl), new Md5Util().md5Hex(imgUrl) + ".jpg");
                    // A null return leaves the default avatar in place until the callback applies
                    // the loaded image.
                    if (drawable != null) {
                        holder.icon.setImageDrawable(drawable);
                    }
                }
            }

            //昵称
            holder.nickname.setText(item.getNickname());
            //日期
            if (item.getInputdate() != null) {
                // The pattern gives month/day followed by 24-hour time. A null date blanks the
                // field so a recycled row does not keep the previous comment's date.
                holder.date.setText(DateUtils2.formatMillis(item.getInputdate(), "MM/dd HH:mm"));
            } else {
                holder.date.setText("");
            }
            holder.content.setText(item.getTxt());//内容
        }

        return convertView;
    }

    private class CommentViewHolder {
        private ImageView icon;
        private TextView nickname;
        private TextView date;
        private TextView content;
    }


    public void replaceComments(List<CommentData> comments) {
        this.comments.clear();
        this.comments.addAll(comments);
        this.notifyDataSetChanged();
    }


    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * A selection index kept for callers; getView's position parameter shadows this field.
     */
    public int getSelected() {
        return position;
    }

    public void setSelected(int position) {
        this.position = position;
    }

}

/*
 * Feeds a ListView with regular item rows showing an icon, name, shop name, price, comment count,
 * star rating and a recommend or sale badge. An empty flag is fixed at construction: the
 * one-argument constructor holds one blank ItemData, drawn as the empty layout and refused for
 * taps by isEnabled. Icons are requested from AppComponent.imageLoader and tagged with the MD5 of
 * their URL. ItemImageCallback uses that tag to find them in listView once setListView has been
 * called.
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
import com.braletia.app.common.AppComponent;
import com.braletia.app.common.ImageConfig;
import com.braletia.app.model.childer.ImgObj;
import com.braletia.app.model.childer.ItemData;
import com.braletia.app.tools.utils.Md5Util;

import java.util.ArrayList;
import java.util.List;

public class ItemAdapter extends BaseAdapter {

    /**
     * 数据集
     */
    private List<ItemData> items = new ArrayList<ItemData>();

    /**
     * 上下文
     */
    private Context context;

    /**
     * 当前选中的索引
     */
    private int selectedIndex = 0;

    /**
     * LayoutInflate，用于加载布局文件
     */
    private LayoutInflater inflater;

    /**
     * 是否为空
     */
    private boolean empty;
	
    /**
     * Caches one row's child views and is stored as the row view's tag, so a recycled row skips
     * findViewById.
     */
    private class ItemViewHolder {
		private ImageView icon;
		private ImageView saleImage;
		private ImageView recommendImage;
		private TextView name;
		private TextView shopName;
		private TextView price;
		private TextView commentCount;
		private RelativeLayout starLayout;
		com.braletia.app.activity.base.RatingBar ratingBar;
	}

	/**
	 * Package-private so ItemImageCallback can search it for tagged icons; it stays null until
	 * setListView is called.
	 */
	ListView listView;
	
	/**
	 * Shared across getView calls and reassigned on each non-empty bind.
	 */
	ItemViewHolder holder;
	
	@Override
	public Object getItem(int position) {
		return getItemData(position);
	}

    /**
     * 构造器，初始化LayoutInflater
     *
     * @param context 上下文
     */
    public ItemAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // The single blank entry makes getCount return 1, so the list shows one empty-layout row.
        items.add(new ItemData());
        empty = true;
    }

    /**
     * 构造器，初始化LayoutInflater
     *
     * @param context 上下文
     */
    public ItemAdapter(Context context, List<ItemData> list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        items.addAll(list);
        // empty stays false for the life of the adapter, even when the given list is empty.
        empty = false;
    }

    /**
     * 添加数据集
     *
     * @param newItems 数据集
     */
    public void appendItems(List<ItemData> newItems) {
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    /**
     * 清空数据集
     */
    public void clearItems() {
        // Sends no notification; call refresh afterwards so the ListView sees the new count.
        items.clear();
    }

    /**
     * 重置所有
     */
    public void reset() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * 根据索引返回数据对象
     *
     * @param index 索引
     * @return 数据对象
     */
    public ItemData getItemData(int index) {
        return items.get(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Since empty never changes, an adapter built with the placeholder constructor also disables
     * any rows appended later.
     */
    @Override
    public boolean isEnabled(int position) {
        // The empty note's placeholder row takes no taps.
        return !empty;
    }

    @Override
    public View getView(int index, View view, ViewGroup parent) {
    	// In empty mode a fresh empty layout is inflated on every call, and the recycled view is
    	// ignored.
    	if (empty) {
            view = inflater.inflate(R.layout.tab_home_empty_view, null);
        } else {
            holder = null;
            if (view == null) {
                holder = new ItemViewHolder();
                view = inflater.inflate(R.layout.list_item_item,
                        null);
                holder.icon = (ImageView)view.findViewById(R.id.imgIcon);
                holder.saleImage = (ImageView)view.findViewById(R.id.imgSale);
                holder.recommendImage = (ImageView)view.findViewById(R.id.imgRecommend);
                holder.name= (TextView)view.findViewById(R.id.tvSname);
                holder.shopName= (TextView)view.findViewById(R.id.tvShopname);
                holder.price= (TextView)view.findViewById(R.id.tvPrice);
                holder.commentCount= (TextView)view.findViewById(R.id.tvCommentcount);
                holder.starLayout = (RelativeLayout)view.findViewById(R.id.rlyStar);
                holder.ratingBar = (com.braletia.app.activity.base.RatingBar)view.findViewById(R.id.ratingbar);
               
                view.setTag(holder);
            } else {
                holder = (ItemViewHolder) view.getTag();
            }

            ItemData item = items.get(index);
            ImgObj imgObj = item.getIcondata();
            // The default image and a null tag are set first, so a recycled row neither keeps nor
            // matches the previous item's icon.
            holder.icon.setImageResource(R.drawable.default_small_160_160);
            holder.icon.setTag(null);
            if (null != imgObj) {
	            String imgurl = imgObj.getImgurl();
	            imgObj.getImgid();
	            if (!TextUtils.isEmpty(imgurl)) {
	            	// The MD5 tag must equal the string ItemImageCallback computes from the same
	            	// URL.
	            	holder.icon.setTag(new Md5Util().md5Hex(imgurl));
		            // The cache file name is the URL's MD5 plus ".jpg"; a non-null result is
		            // available at once and shown directly.
		            Drawable cachedImage = AppComponent.imageLoader.loadDrawable(
		            		imgurl, "", ImageConfig.ICON_IMAGE, new ItemImageCallback(ItemAdapter.this, imgurl)
		                    , new Md5Util().md5Hex(imgurl) + ".jpg");
		            if (cachedImage != null) {
		            	holder.icon.setImageDrawable(cachedImage); 
		            }   
	            }
            }
            
            holder.name.setText(item.getSname());
            // A null count shows the no-comments label; for example, a count of 5 gives （5人评论）.
            if(item.getCommentcount() != null) {
            	holder.commentCount.setText("（" + item.getCommentcount() + "人评论）");
            }
            else {
            	holder.commentCount.setText("（暂无评论）");
            }
            
            holder.shopName.setText(item.getNickname());
            holder.price.setText(String.format(context.getString(R.string.i_price)
	    			, item.getPrice()));
            holder.ratingBar.setStar(item.sstar);
            // Null counts as 0. Only a value of exactly 1 shows the recommend badge, and that
            // branch does not touch the sale badge's visibility.
            int isrecommend = item.getIsrecommend()!= null ? item.getIsrecommend() : 0;
            if(isrecommend == 1) {
        	
	            holder.recommendImage.setVisibility(View.VISIBLE);
            }
            else {
            	holder.recommendImage.setVisibility(View.GONE);
            	
            	// Null counts as 0; only a value of exactly 1 shows the sale badge, and the
            	// recommend badge is hidden in this branch.
            	int isSales = item.getSsales()!= null ? item.getSsales() : 0;
                if(isSales == 1) {
    	            holder.saleImage.setVisibility(View.VISIBLE);
                }
                else {
                	holder.saleImage.setVisibility(View.GONE);
                }
            }
        }

        return view;
    }
    

    /**
     * Swaps in new data and redraws; the empty flag keeps its constructor value.
     */
    public void replaceItems(List<ItemData> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }
    
    /**
     * Must be called before late icon downloads can be placed into rows.
     */
    public void setListView(ListView listview) {
        listView = listview;
    }

    /**
     * ListView刷新
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * 获取当前选中的索引
     *
     * @return 索引
     */
    public int getSelectedIndex() {
        // selectedIndex is only stored and returned here; getView does not read it.
        return selectedIndex;
    }

    /**
     * 设置当前选中的索引
     *
     * @param index 索引值
     */
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }
}

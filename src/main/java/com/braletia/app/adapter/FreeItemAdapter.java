/*
 * Feeds a ListView with rows describing free items, each with a cover image, prices, stock, brand
 * and click targets. The adapter keeps a list of ItemData and an empty flag fixed at construction:
 * the one-argument constructor stores one blank placeholder drawn as the empty layout, while the
 * list constructor draws real rows. Cover images are requested from AppComponent.imageLoader, and
 * each cover ImageView is tagged with the MD5 of its URL. FreeItemImageCallback uses that tag to
 * find the view again through listView, which must be set with setListView for late downloads to
 * show. Rows create FreeItemClickListener, ItemDetailClickListener and FreeOrderClickListener,
 * which read context back from this adapter.
 */
package com.braletia.app.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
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

public class FreeItemAdapter extends BaseAdapter {

    /**
     * 数据集
     */
    private List<ItemData> items = new ArrayList<ItemData>();

    /**
     * 上下文
     */
    Context context;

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
     * Set by setListView and searched by FreeItemImageCallback for a cover tagged with a URL's
     * MD5; while it is null, late-loaded images are not placed.
     */
    ListView listView;
    
	/**
	 * Shared across getView calls; it is reset at the start of each non-empty bind and then points
	 * at the holder of the row being bound.
	 */
	FreeItemViewHolder holder;

	/**
	 * Caches one row's child views and is stored as the row view's tag, so a recycled row skips
	 * findViewById.
	 */
	class FreeItemViewHolder {
		private RelativeLayout iconLayout;
		private RelativeLayout nameLayout;
		private ImageView iconCount;
		private ImageView rightArrow;
		private TextView iconCountText;
		private TextView name;
		private TextView score;
		private TextView price;
		private TextView shippingCost;
		private TextView stock;
		private TextView brand;
		private TextView code;
		private Button getFreeButton;
		ImageView cover;
		int index;
	}
	
	@Override
	public Object getItem(int position) {
		return getItemData(position);
	}

    /**
     * 构造器，初始化LayoutInflater
     *
     * @param context 上下文
     */
    public FreeItemAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // The single blank ItemData makes getCount return 1, so the list shows one row, and
        // empty=true makes getView render it as the empty layout.
        items.add(new ItemData());
        empty = true;
    }

    /**
     * 构造器，初始化LayoutInflater
     *
     * @param context 上下文
     */
    public FreeItemAdapter(Context context, List<ItemData> list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // The empty flag is never changed after construction: an adapter built here keeps drawing
        // normal rows even with zero items, and one built with the placeholder constructor draws
        // appended items as empty layouts.
        items.addAll(list);
        empty = false;
    }

    /**
     * 添加数据集
     *
     * @param newItems 数据集
     */
    public void appendItems(List<ItemData> newItems) {
        // Notifies the list so the new rows are drawn right away.
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    /**
     * 清空数据集
     */
    public void clearItems() {
        // Unlike reset, no notifyDataSetChanged is sent, so call refresh afterwards so the
        // ListView sees the new count.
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

    @Override
    public View getView(int index, View view, ViewGroup parent) {
    	// In empty mode every call inflates a fresh empty layout and ignores any recycled view, so
    	// no holder tag is attached.
    	if (empty) {
            view = inflater.inflate(R.layout.tab_home_empty_view, null);
        } else {
            // A recycled view is assumed to come from this adapter's row layout, since its tag is
            // cast to FreeItemViewHolder.
            holder = null;
            if (view == null) {
                holder = new FreeItemViewHolder();
                view = inflater.inflate(R.layout.list_freeitem_item,
                        null);
                holder.iconLayout = (RelativeLayout)view.findViewById(R.id.rlyItemicon);
                holder.nameLayout = (RelativeLayout)view.findViewById(R.id.rlyItemName);
                holder.iconCount = (ImageView)view.findViewById(R.id.imgIconcount);
                holder.rightArrow = (ImageView)view.findViewById(R.id.imgRight);
                holder.name= (TextView)view.findViewById(R.id.tvSname);
                holder.iconCountText= (TextView)view.findViewById(R.id.tvIconcount);
                holder.name= (TextView)view.findViewById(R.id.tvSname);
                holder.score= (TextView)view.findViewById(R.id.tvScore);
                holder.price= (TextView)view.findViewById(R.id.tvItemprice);
                // setFlags replaces all of the paint's flags with strike-through alone, which is
                // why anti-aliasing is turned back on in the next line.
                holder.price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//加删除线
                holder.price.getPaint().setAntiAlias(true);//抗锯齿
                holder.shippingCost= (TextView)view.findViewById(R.id.tvShippingcost);
                holder.stock= (TextView)view.findViewById(R.id.tvStock);
                holder.brand= (TextView)view.findViewById(R.id.tvBrandname);
                holder.code= (TextView)view.findViewById(R.id.tvItemcode);
                holder.iconLayout = (RelativeLayout)view.findViewById(R.id.rlyItemicon);
                holder.getFreeButton = (Button)view.findViewById(R.id.btGetFree);
                holder.cover= (ImageView) view.findViewById(R.id.iv_cover);
                
                // The count icon and its text are hidden once when the row is inflated, and
                // nothing later in getView shows them again.
                holder.iconCount.setVisibility(View.GONE);
                holder.iconCountText.setVisibility(View.GONE);
                
                view.setTag(holder);
            } else {
                holder = (FreeItemViewHolder) view.getTag();
            }

            ItemData item = items.get(index);
            ImgObj iconData = item.getIcondata();
            // The default image and a null tag are set first, so a recycled row neither shows nor
            // matches the previous item's cover.
            holder.cover.setImageResource(R.drawable.default_large_750_378);
            holder.cover.setTag(null);
            if (item.getShowimglist() != null && item.getShowimglist().size() > 0) {
            	ImgObj obj = item.getShowimglist().get(0);
	            String url = obj.getImgurl();
	            if (!TextUtils.isEmpty(url)) {
	            	// The tag is the MD5 hex of the URL; FreeItemImageCallback computes the same
	            	// string to find this view in listView.
	            	holder.cover.setTag(new Md5Util().md5Hex(url));
		            // The loader receives the URL, an empty string, the cover config, a callback
		            // bound to this URL and a cache file name of the URL's MD5 plus ".jpg".
		            Drawable cachedImage = AppComponent.imageLoader.loadDrawable(
		                    url, "", ImageConfig.COVER_IMAGE, new FreeItemImageCallback(FreeItemAdapter.this, url)
		                    , new Md5Util().md5Hex(url) + ".jpg");
		            // A non-null result is a drawable available right away and is shown at once.
		            if (cachedImage != null) {
		            	holder.cover.setImageDrawable(cachedImage); 
		            }   
	            }
            }
           
            // New listeners are built on every bind with the current item, so a recycled row
            // always acts on the item it now shows; the icon area opens the free item detail
            // screen.
            holder.iconLayout.setOnClickListener(new FreeItemClickListener(FreeItemAdapter.this, item));
            // The name area opens the same detail screen through ItemDetailClickListener.
            holder.nameLayout.setOnClickListener(new ItemDetailClickListener(FreeItemAdapter.this, item));
            holder.name.setText(item.getSname());
            // Each text is a string resource used as a format pattern and filled with the item's
            // field, here the score.
            holder.score.setText(String.format(context.getString(R.string.good_score)
    				, item.getScore()));
            // With no original price the struck-through price is hidden; because rows are
            // recycled, the other branch must restore VISIBLE.
            if(item.getItemprice() != null) {
            	holder.price.setVisibility(View.VISIBLE);
            	holder.price.setText(String.format(context.getString(R.string.i_price)
            			, item.getItemprice()));//原价
            }
            else {
            	holder.price.setVisibility(View.GONE);
            }
            
            holder.shippingCost.setText(String.format(context.getString(R.string.myshopper_transfee)
            		, item.getShippingcost()));
            // This format takes two arguments: the stock still left and the count already issued.
            holder.stock.setText(String.format(context.getString(R.string.good_store)
            		, item.getStock(), item.getIssuecount()));//还剩余数量和已领量
            holder.shippingCost.setText(String.format(context.getString(R.string.myshopper_transfee)
            		, item.getShippingcost()));
            holder.brand.setText(String.format(context.getString(R.string.myshopper_brand)
            		, item.getBrandname()));
            holder.code.setText(String.format(context.getString(R.string.myshopper_goodcode)
            		, item.getItemcode()));
            
            // The get-free button runs the login, points and contact checks in
            // FreeOrderClickListener for this item.
            holder.getFreeButton.setOnClickListener(new FreeOrderClickListener(FreeItemAdapter.this, item));
        }

        return view;
    }
    

    /**
     * Replaces the data in place and redraws; the empty flag keeps its constructor value.
     */
    public void replaceItems(List<ItemData> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }
    
    /**
     * Needed before images arrive asynchronously, since the image callbacks search this ListView
     * for their target views.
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
        // selectedIndex is only stored and returned; getView does not read it.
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

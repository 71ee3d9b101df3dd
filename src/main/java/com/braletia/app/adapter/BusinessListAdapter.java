/*
 * Feeds business rows to a ListView from a list held in memory, either as one empty-state row or
 * as item rows showing icon, shop name, order number, date, nickname and status text. Icons load
 * through AppComponent.imageLoader, and BusinessIconCallback later finds the row by its tagged
 * ImageView inside the ListView given to setListView. Taps on the icon go to
 * BusinessItemClickListener, which opens a detail screen using this adapter's context.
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
import com.braletia.app.common.AppComponent;
import com.braletia.app.common.ImageConfig;
import com.braletia.app.model.childer.ImgObj;
import com.braletia.app.model.ex.basic.DBusinessListItem;
import com.braletia.app.tools.AndroidUtils;
import com.braletia.app.tools.utils.Md5Util;

import java.util.ArrayList;
import java.util.List;

public class BusinessListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<DBusinessListItem> items = new ArrayList<DBusinessListItem>();
	/**
	 * Only stored and handed back to callers; getView never reads it.
	 */
	private int selectedPosition = 0;
	/**
	 * Only the constructors set this, so the adapter keeps its empty-state or item mode for its
	 * whole lifetime.
	 */
	private boolean empty;
	Context context;
	ListView listView;
	private class BusinessViewHolder {
		private ImageView icon;
		private TextView shopName;
		private TextView orderNumber;
		private TextView inputDate;
		private TextView statusText;
		private TextView nickname;
	}

	@Override
	public Object getItem(int i) {
		return getBusinessItem(i);
	}

	/**
	 * One blank placeholder item makes getCount return 1, so the ListView draws exactly one
	 * empty-state view.
	 */
	public BusinessListAdapter(Context c) {
		inflater = LayoutInflater.from(c);
		this.context = c;
		items.add(new DBusinessListItem());
		empty = true;
	}

	public BusinessListAdapter(Context c, List<DBusinessListItem> items) {
		inflater = LayoutInflater.from(c);
		this.context = c;
		this.items.addAll(items);
		empty = false;
	}

	public void appendItems(List<DBusinessListItem> items) {
		this.items.addAll(items);
		notifyDataSetChanged();
	}
	/**
	 * Does not notify the list; call refresh afterward so the ListView learns of the change.
	 */
	public void clearItems() {
		this.items.clear();
	}
	public void clearAndNotify() {
		this.items.clear();
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return items.size();
	}

	public DBusinessListItem getBusinessItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift whenever items are inserted or removed.
		return position;
	}
	/**
	 * A shared field that each getView call overwrites; each row keeps its own holder in its view
	 * tag.
	 */
	BusinessViewHolder holder;

	@Override
	public View getView(int position, View conv, ViewGroup parent) {
		View v = conv;
		if (empty) {
			// A new empty-state view is inflated on every call, and conv is not reused.
			v = inflater.inflate(R.layout.tab_home_empty_view, null);
		} else {
			holder = null;
			if (v == null) {
				holder = new BusinessViewHolder();
				v = inflater.inflate(R.layout.list_business_item, null);
				holder.icon = (ImageView) v.findViewById(R.id.icon21Bussis);
				holder.shopName = (TextView) v
						.findViewById(R.id.userName21Bussis);
				holder.orderNumber = (TextView) v.findViewById(R.id.intime21Bussis);
				holder.inputDate = (TextView) v.findViewById(R.id.intimex21Bussis);
				holder.statusText = (TextView) v.findViewById(R.id.iconxx222Bussis);
				holder.nickname = (TextView) v.findViewById(R.id.iconxx21Bussis);
				v.setTag(holder);
			} else {
				holder = (BusinessViewHolder) v.getTag();
			}
			DBusinessListItem item = items.get(position);
			ImgObj icondata = item.icondata;
			// Resetting the image and clearing the tag first keeps a recycled row from showing, or
			// later receiving, the earlier item's icon.
			holder.icon.setImageResource(R.drawable.default_small_160_160);
			holder.icon.setTag(null);
			if (icondata!=null) {
				String imgurl = icondata.getImgurl();
				String imgid = icondata.getImgid();
				if (!TextUtils.isEmpty(imgurl)) {
					// the hashed url tag lets the load callback find this view in the list
					holder.icon.setTag(new Md5Util().md5Hex(imgurl));
					// Icons here are decoded to IMAGE_SIZE and cached, named by the url's MD5 hex plus
					// ".jpg".
					Drawable cachedImage = AppComponent.imageLoader.loadDrawable(imgurl, "", ImageConfig.IMAGE_SIZE,
							new BusinessIconCallback(this,imgurl), new Md5Util()
									.md5Hex(imgurl) + ".jpg");
					// A non-null return is shown right away; otherwise the callback sets the icon
					// later, but only if the tag still matches.
					if (cachedImage != null) {
						holder.icon.setImageDrawable(cachedImage);
					}
				}
			}
			// Only the icon takes taps, and a new listener is bound on every call so it always
			// carries the current item.
			holder.icon.setOnClickListener(new BusinessItemClickListener(this, item));
			holder.shopName.setText(item.sname);
			holder.orderNumber.setText(String.format(context.getString(R.string.order_format),
					item.orderid));
			holder.inputDate.setText(AndroidUtils.formatTime(item.inputdate));
			holder.nickname.setText(item.nickname);
			String status = "";
			// An sstatus of 0 to 3 picks a status string. Any other value, such as 5, leaves the
			// text blank, which also wipes a recycled row's old status.
			switch (item.sstatus) {
			case 0:
				status = context.getString(R.string.mybuying_status_0);
				context.getString(R.string.mybuying_donext_pay);
				break;
			case 1:
				status = context.getString(R.string.mybuying_status_1);
				break;
			case 2:
				status = context.getString(R.string.mybuying_status_2);
				break;
			case 3:
				status = context.getString(R.string.mybuying_status_3);
				break;
			default:
				break;
			}
			holder.statusText.setText(status);
		}
		return v;
	}

	public void replaceItems(List<DBusinessListItem> items) {
		this.items.clear();
		this.items.addAll(items);
		notifyDataSetChanged();
	}
	public void setListView(ListView listView) {
		this.listView = listView;
	}
	public void refresh(){
		notifyDataSetChanged();
	}
	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

}

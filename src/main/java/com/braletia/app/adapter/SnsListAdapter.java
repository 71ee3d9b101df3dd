/*
 * Feeds rows of SnsData to a ListView, or a single disabled empty-state row. Each row shows an
 * author icon, up to two pictures, a nickname, a publish time, text and a comment count. Each
 * image is fetched through AppComponent.imageLoader, and its ImageView is tagged with the url's
 * MD5 hex. SnsIconCallback, SnsFirstImageCallback and SnsSecondImageCallback use that tag to find
 * the view later in the ListView passed to setListView. Every row field is rewritten on each bind,
 * so a recycled view keeps nothing from its earlier item.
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
import com.braletia.app.model.childer.SnsData;
import com.braletia.app.tools.utils.DateUtils2;
import com.braletia.app.tools.utils.Md5Util;

import java.util.ArrayList;
import java.util.List;

public class SnsListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<SnsData> items = new ArrayList<SnsData>();
	private int selectedPosition = 0;
	/**
	 * Only the constructors set this, and it decides both the layout getView uses and the result
	 * of isEnabled.
	 */
	private boolean empty;
	private Context context;
	ListView listView;
	private class SnsViewHolder {
		private ImageView icon;
		private ImageView firstImage;
		private ImageView secondImage;
		private TextView sellerName;
		private TextView inputDate;
		private TextView content;
		private TextView commentCount;
		private RelativeLayout imageLayout;
	}

	@Override
	public Object getItem(int i) {
		return getSnsData(i);
	}

	/**
	 * The one blank SnsData makes getCount return 1, so the list draws exactly one empty-state
	 * row.
	 */
	public SnsListAdapter(Context c) {
		inflater = LayoutInflater.from(c);
		this.context = c;
		items.add(new SnsData());
		empty = true;
	}

	public SnsListAdapter(Context c, List<SnsData> items) {
		inflater = LayoutInflater.from(c);
		this.context = c;
		this.items.addAll(items);
		empty = false;
	}
	public void appendItems(List<SnsData> items) {
		this.items.addAll(items);
		notifyDataSetChanged();
	}
	/**
	 * The ListView is not told of the change until refresh or another notifying call runs.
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

	public SnsData getSnsData(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions serve as ids, so ids do not stay stable when the data changes.
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		// The empty note's placeholder row takes no taps.
		return !empty;
	}
	/**
	 * A shared scratch field, reassigned on every getView; the row's own holder lives in its view
	 * tag.
	 */
	SnsViewHolder holder;
	@Override
	public View getView(int position, View conv, ViewGroup parent) {
		View v = conv;
		if (empty) {
			// Inflated fresh on every call, and this view carries no holder tag.
			v = inflater.inflate(R.layout.tab_home_empty_view, null);
		} else {
			holder = null;
			if (v == null) {
				holder = new SnsViewHolder();
				v = inflater.inflate(R.layout.list_sns_item, null);
				holder.icon = (ImageView) v.findViewById(R.id.imgIcon);
				holder.firstImage = (ImageView) v.findViewById(R.id.imgSns1);
				holder.secondImage = (ImageView) v.findViewById(R.id.imgSns2);
				holder.sellerName = (TextView) v.findViewById(R.id.tvSname);
				holder.inputDate = (TextView) v.findViewById(R.id.tvInputdate);
				holder.content = (TextView) v.findViewById(R.id.tvStxt);
				holder.commentCount = (TextView) v.findViewById(R.id.tvCommentcount);
				holder.imageLayout = (RelativeLayout) v.findViewById(R.id.rlySnsimg);
				v.setTag(holder);
			} else {
				holder = (SnsViewHolder) v.getTag();
			}
			SnsData data = items.get(position);
			ImgObj icondata = data.getIcondata();
			// The placeholder goes in before the load, so a recycled row never shows the previous
			// item's icon while its own icon loads; the tag is cleared so that a late load of the
			// previous item's icon finds no row.
			holder.icon.setImageResource(R.drawable.default_small_160_160);
			holder.icon.setTag(null);
			if (icondata!=null) {
				String imgurl = icondata.getImgurl();
				String imgid = icondata.getImgid();
				if (!TextUtils.isEmpty(imgurl)) {
					// the hashed url tag lets the load callback find this view in the list
					holder.icon.setTag(new Md5Util().md5Hex(imgurl));
					// Author icons use SMALL_IMAGE_SIZE, while the pictures below use IMAGE_SIZE.
					// Both are cached under the url's MD5 hex plus .jpg.
					Drawable cachedImage = AppComponent.imageLoader.loadDrawable(imgurl, "", ImageConfig.SMALL_IMAGE_SIZE, new SnsIconCallback(this,imgurl),new Md5Util().md5Hex(imgurl) + ".jpg");
					// Shown at once when returned; otherwise the callback fills it in later, but
					// only if the tag still matches.
					if (cachedImage != null) {
						holder.icon.setImageDrawable(cachedImage);
					}
				}
			}
			// A null or empty list hides the whole picture block. Only indices 0 and 1 are ever
			// shown, so a post with 3 pictures shows two.
			if (data.getImglist()!=null&&data.getImglist().size()!=0) {
				holder.imageLayout.setVisibility(View.VISIBLE);
				if (data.getImglist().size()>=1) {
					// The placeholder is set and the tag cleared first, for the same recycling
					// reason as the icon.
					holder.firstImage.setImageResource(R.drawable.default_mid_200_124);
					holder.firstImage.setTag(null);
					String imgurl = data.getImglist().get(0).getImgurl();
					String imgid = data.getImglist().get(0).getImgid();
					if (!TextUtils.isEmpty(imgurl)) {
						holder.firstImage.setTag(new Md5Util().md5Hex(imgurl));
						Drawable cachedImage = AppComponent.imageLoader.loadDrawable(imgurl, "", ImageConfig.IMAGE_SIZE, new SnsFirstImageCallback(this,imgurl),new Md5Util().md5Hex(imgurl) + ".jpg");
						if (cachedImage != null) {
							holder.firstImage.setImageDrawable(cachedImage);
						}
					}
					if (data.getImglist().size()>=2) {
						// Made visible again because a recycled row may have hidden this slot for
						// a one-picture post.
						holder.secondImage.setVisibility(View.VISIBLE);
						holder.secondImage.setImageResource(R.drawable.default_mid_200_124);
						holder.secondImage.setTag(null);
						String imgurl2 = data.getImglist().get(1).getImgurl();
						String imgid2 = data.getImglist().get(1).getImgid();
						if (!TextUtils.isEmpty(imgurl2)) {
							holder.secondImage.setTag(new Md5Util().md5Hex(imgurl2));
							Drawable cachedImage = AppComponent.imageLoader.loadDrawable(imgurl2, "", ImageConfig.IMAGE_SIZE, new SnsSecondImageCallback(this,imgurl2),new Md5Util().md5Hex(imgurl2) + ".jpg");
							if (cachedImage != null) {
								holder.secondImage.setImageDrawable(cachedImage);
							}
						}
					} else {
						// With exactly one picture, the second slot is hidden.
						holder.secondImage.setVisibility(View.GONE);
					}
				}
			} else {
				holder.imageLayout.setVisibility(View.GONE);
			}
			holder.sellerName.setText(data.getNickname());
			// A null publish date writes an empty string, so a recycled row does not keep the
			// previous item's date.
			if (data.getPublishdate()!=null) {
				holder.inputDate.setText(DateUtils2.formatMillis(data.getPublishdate(), "MM/dd HH:mm"));
			}
			else {
				holder.inputDate.setText("");
			}
				holder.content.setText(data.getStxt());
			// commentnum is read directly as a field and fed to the comment_count format string.
			holder.commentCount.setText(String.format(context.getString(R.string.comment_count),
					data.commentnum));
		}
		return v;
	}
	public void replaceItems(List<SnsData> newItems) {
		items.clear();
		items.addAll(newItems);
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

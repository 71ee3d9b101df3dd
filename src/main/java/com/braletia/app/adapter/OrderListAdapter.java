/*
 * ListView adapter for order rows, each showing shop name, order number, input time, a status text
 * and an optional action link chosen from the order's sstatus. Built with only a Context, it holds
 * one placeholder item and draws every row as the empty-note layout with taps disabled; built with
 * a list, it draws real rows. The mode is set only in the constructors, so items added later to an
 * empty-mode adapter are still drawn with the empty layout. Rows are recycled through a ViewHolder
 * kept as the view tag, and icons come from AppComponent.imageLoader, keyed by the MD5 hex of the
 * image URL.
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
import com.braletia.app.model.ex.basic.DOrderListItem;
import com.braletia.app.tools.AndroidUtils;
import com.braletia.app.tools.utils.Md5Util;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends BaseAdapter
{
    /**
     * getCount returns this list's size, so the placeholder alone gives exactly one row.
     */
    List<DOrderListItem> items = new ArrayList<DOrderListItem>();
    private LayoutInflater inflater;
    /**
     * A single shared field, reassigned on every getView call.
     */
    ViewHolder holder;
    private boolean emptyMode;
    Context context;
    private int selectedPosition = 0;
    ListView listView; // 记住我的listview;

    private class ViewHolder
    {
        private ImageView icon;
        private TextView userName;
        private TextView inTime;
        private TextView payTime;
        private TextView statusText;
        private TextView actionText;
    }

    @Override
    public Object getItem(int position)
    {
        return getOrderItem(position);
    }

    public OrderListAdapter(Context context)
    {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // One empty item makes the list draw exactly one row, the empty note.
        this.items.add(new DOrderListItem());
        this.emptyMode = true;
    }

    public OrderListAdapter(Context context, List<DOrderListItem> items)
    {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items.addAll(items);
        this.emptyMode = false;
    }

    public void appendItems(List<DOrderListItem> items)
    {
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    /**
     * Unlike resetItems, this does not notify; the caller must call refreshView or
     * notifyDataSetChanged before the list draws again.
     */
    public void clearItems()
    {
        this.items.clear();
    }

    public void resetItems()
    {
        this.items.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return this.items.size();
    }

    public DOrderListItem getOrderItem(int position)
    {
        // Out-of-range positions throw IndexOutOfBoundsException from the list.
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The id is just the position, so it changes when items move.
        return position;
    }

    @Override
    public boolean isEnabled(int position)
    {
        // The empty note's placeholder row takes no taps.
        return !emptyMode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (emptyMode)
        {
            // A new empty-note view is inflated on every call; convertView is not reused in this
            // mode.
            convertView = inflater.inflate(R.layout.tab_home_empty_view, null);
        }
        else
        {
            this.holder = null;
            if (convertView == null)
            {
                this.holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.list_ordere_item, null);
                this.holder.icon = ((ImageView)convertView.findViewById(R.id.icon21Bussis));
                this.holder.userName = ((TextView)convertView.findViewById(R.id.userName21Bussis));
                this.holder.inTime = ((TextView)convertView.findViewById(R.id.intime21Bussis));
                this.holder.payTime = ((TextView)convertView.findViewById(R.id.intimex21Bussis));

                this.holder.statusText = ((TextView)convertView.findViewById(R.id.iconxx222Bussis));
                this.holder.actionText = ((TextView)convertView.findViewById(R.id.iconxx21Bussis));
                convertView.setTag(holder);
            }
            else
            {
                this.holder = ((ViewHolder)convertView.getTag());
            }
            DOrderListItem item = this.items.get(position);
            ImgObj icondata = item.icondata;
            // The default image and a null tag are set first, so a recycled row never keeps the
            // previous order's icon while the new one loads.
            this.holder.icon.setImageResource(R.drawable.default_small_160_160);
            this.holder.icon.setTag(null);
            if (icondata != null)
            {
                String imgurl = icondata.getImgurl();
                icondata.getImgid();
                if (!TextUtils.isEmpty(imgurl))
                {
                    // The tag is the URL's MD5 hex, the same name the image is cached under
                    // without the ".jpg" suffix.
                    holder.icon.setTag(new Md5Util().md5Hex(imgurl));
                    Drawable dr = AppComponent.imageLoader.loadDrawable(imgurl, "", ImageConfig.IMAGE_SIZE, new OrderIconCallback(this, imgurl), new Md5Util().md5Hex(imgurl) + ".jpg");
                    // A non-null drawable is shown at once; on null the default image stays and
                    // the load goes through OrderIconCallback.
                    if (dr != null)
                    {
                        holder.icon.setImageDrawable(dr);
                    }
                }
            }
            holder.icon.setOnClickListener(new OrderDetailClickListener(this, item));
            holder.userName.setText(item.sname);
            String orderFormat = context.getString(R.string.order_format);
            // The order_format string is filled with the order id.
            holder.inTime.setText(String.format(orderFormat, item.orderid));
            holder.payTime.setText(AndroidUtils.formatTime(item.inputdate));
            String statusString = "";
            String actionString = "";
            // Status 0 offers the pay action; 1 shows the status only; 2 offers the check action
            // only when expressurl is non-empty; 3 offers the comment action only when havcomment
            // is 0 or less. Any other value leaves both texts empty. Example: status 3 with
            // havcomment 1 shows the status and hides the action.
            switch (item.sstatus)
            {
                case 0:
                    statusString = this.context.getString(R.string.mybuying_status_0);
                    actionString = context.getString(R.string.mybuying_donext_pay);
                    break;
                case 1:
                    statusString = this.context.getString(R.string.mybuying_status_1);
                    break;
                case 2:
                    statusString = this.context.getString(R.string.mybuying_status_2);
                    if ((item.expressurl != null) && (item.expressurl.length() > 0))
                        actionString = context.getString(R.string.mybuying_donext_check);
                    break;
                case 3:
                    statusString = this.context.getString(R.string.mybuying_status_3);
                    if (item.havcomment <= 0)
                        actionString = context.getString(R.string.mybuying_donext_comment);
                    break;
                default:
                    break;
            }
            holder.statusText.setText(statusString);
            // An empty action string hides the view with GONE, which also frees its space.
            if (actionString.length() <= 0)
            {
                holder.actionText.setVisibility(View.GONE);
            }
            else
            {
                holder.actionText.setVisibility(View.VISIBLE);
                holder.actionText.setText(actionString);
                // The tag holds the row position as an Integer, set only when the action is shown.
                holder.actionText.setTag(Integer.valueOf(position));
            }
            holder.actionText.setOnClickListener(new OrderActionClickListener(this));
        }
        return convertView;
    }

    public void replaceItems(List<DOrderListItem> items)
    {
        // Clears and refills in one step, then notifies once.
        this.items.clear();
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    public void setListView(ListView listView)
    {
        this.listView = listView;
    }

    public void refreshView()
    {
        this.notifyDataSetChanged();
    }

    public int getSelectedPosition()
    {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition)
    {
        this.selectedPosition = selectedPosition;
    }

}

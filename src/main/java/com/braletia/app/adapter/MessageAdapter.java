/*
 * Supplies message rows to a list from a list of EHomeMessage held by the adapter. Rows are
 * inflated from view_msg_list_item, and their child views are cached in a MessageViewHolder stored
 * as the view's tag. The data can be appended to, replaced, reset or cleared. appendMessages,
 * replaceMessages and reset notify the list, while clearMessages does not.
 */
package com.braletia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huimeic.www.R;
import com.braletia.app.model.childer.EHomeMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器
 *
 */
public class MessageAdapter extends BaseAdapter {

    /**
     * 数据集
     */
    private List<EHomeMessage> messages = new ArrayList<EHomeMessage>();

    /**
     * 上下文
     */
    private Context context;

    /**
     * LayoutInflate，用于加载布局文件
     */
    private LayoutInflater inflater;

    /**
     * Shared across getView calls and reassigned on each bind.
     */
    MessageViewHolder holder;

	private class MessageViewHolder {
		private ImageView icon;
		private TextView className;
		private TextView inTime;
		private TextView content;
	}

	@Override
	public Object getItem(int position) {
		return getMessage(position);
	}

    /**
     * 构造器，初始化LayoutInflater
     *
     * @param context 上下文
     */
    public MessageAdapter(Context context, List<EHomeMessage> msgs) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // The elements are copied into this adapter's own list, so items later added to the
        // caller's list do not appear here.
        messages.addAll(msgs);
    }

    /**
     * 添加数据集
     *
     * @param newMsgs 数据集
     */
    public void appendMessages(List<EHomeMessage> newMsgs) {
        messages.addAll(newMsgs);
        notifyDataSetChanged();
    }

    /**
     * 清空数据集
     */
    public void clearMessages() {
        // Sends no notification; call refresh afterwards so the ListView sees the new count.
        messages.clear();
    }

    /**
     * 重置所有
     */
    public void reset() {
        messages.clear();
        notifyDataSetChanged();
    }

    /**
     * 返回数据集的数量
     *
     * @return 长度
     */
    @Override
    public int getCount() {
        return messages.size();
    }

    /**
     * 根据索引返回数据对象
     *
     * @param index 索引
     * @return 数据对象
     */
    public EHomeMessage getMessage(int index) {
        // An index outside 0 to getCount()-1 throws IndexOutOfBoundsException.
        return messages.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int index, View view, ViewGroup parent) {
            holder = null;
            // A null view means there is nothing to recycle, so a new row and holder are made.
            // Otherwise the tag is cast back, which assumes the recycled view came from this
            // adapter.
            if (view == null) {
                holder = new MessageViewHolder();
                view = inflater.inflate(R.layout.view_msg_list_item,
                        null);
                holder.icon = (ImageView)view.findViewById(R.id.icon);
                holder.className = (TextView)view.findViewById(R.id.className);
                holder.inTime = (TextView)view.findViewById(R.id.intime);
                holder.content = (TextView)view.findViewById(R.id.content);
                view.setTag(holder);
            } else {
                holder = (MessageViewHolder) view.getTag();
            }
        return view;
    }

    /**
     * Clears and refills the list, then redraws with a single notification.
     */
    public void replaceMessages(List<EHomeMessage> newMsgs) {
        messages.clear();
        messages.addAll(newMsgs);
        notifyDataSetChanged();
    }

    /**
     * ListView刷新
     */
    public void refresh() {
        notifyDataSetChanged();
    }

}

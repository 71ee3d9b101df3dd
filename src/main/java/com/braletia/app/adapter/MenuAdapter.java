/*
 * Supplies the text rows of a menu, built once from two flags in the constructor. A favorite state
 * of 1 adds cancel-favorite first and 0 adds favorite, while any other value adds no favorite row.
 * The report row is always added, and delete is added only when the delete flag is 1. Each getView
 * call inflates a new row and sets its title.
 */
package com.braletia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huimeic.www.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器
 *
 */
public class MenuAdapter extends BaseAdapter {

	/**
     * 标签
     */
    private List<String> titles = new ArrayList<String>();

    /**
     * 上下文
     */
    private Context context;

    /**
     * LayoutInflate，用于加载布局文件
     */
    private LayoutInflater inflater;

    /**
     * 是否已收藏
     */
    private int favoriteState;
    
    /**
     * 是否可以删除
     */
    private int canDelete;

    @Override
	public Object getItem(int position) {
		return getItemText(position);
	}

    /**
     * 构造器，初始化LayoutInflater
     *
     * @param context 上下文
     */
    public MenuAdapter(Context context, int state, int delete) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        favoriteState = state;
        canDelete = delete;
        // Example: state 1 with delete 1 gives three rows, 取消收藏, 举报, 删除; state 2 with delete 0
        // gives only 举报.
        if(favoriteState == 1) {
        	titles.add("取消收藏");
        }
        else if(favoriteState == 0) {
        	titles.add("收藏");
        }
        titles.add("举报");
        if(canDelete == 1) {
        	titles.add("删除");
        }
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    public String getItemText(int index) {
        // An index outside 0 to getCount()-1 throws IndexOutOfBoundsException.
        return titles.get(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int index, View view, ViewGroup parent) {
            // A new row is inflated on every call and the recycled view is never reused, so the
            // holder only wraps the title for this call.
            MenuViewHolder holder = new MenuViewHolder();
            String itemTitle = getItemText(index);
            view = inflater.inflate(R.layout.tab_menu_item, null);
            holder.title = (TextView) view.findViewById(R.id.title);
            holder.title.setText(itemTitle);
        return view;
    }
    
    static class MenuViewHolder {
    	TextView title;
    }
}

package com.braletia.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.huimeic.www.R;
import com.braletia.app.model.childer.EArea;
import com.braletia.app.tools.view.BRCheckBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Single-selection list of EArea rows. checkedMap keys are positions written as decimal strings,
 * and only the selected key maps to true.
 */
public class AreaAdapter extends BaseAdapter {

    HashMap<String, Boolean> checkedMap;
    AreaViewHolder holder;
    int selectedPosition;
    private List areas;
    private Context context;
    private LayoutInflater inflater;
    private int areaId;

    public AreaAdapter(Context context1, List list) {
        checkedMap = new HashMap();
        // The caller's list is copied, so later changes to it don't show here until one of the set
        // methods is called.
        areas = new ArrayList();
        context = context1;
        inflater = LayoutInflater.from(context1);
        areas.addAll(list);
        checkedMap.clear();
        selectedPosition = 0;
        checkedMap.put("0", Boolean.valueOf(true));
    }

    /**
     * Position i must be a valid index into list for getSelectedArea to return a row.
     */
    public AreaAdapter(Context context1, List list, int i) {
        checkedMap = new HashMap();
        areas = new ArrayList();
        context = context1;
        inflater = LayoutInflater.from(context1);
        areas.addAll(list);
        checkedMap.clear();
        selectedPosition = i;
        checkedMap.put((new StringBuilder()).append("").append(selectedPosition).toString(), Boolean.valueOf(true));
    }

    public void addAreas(List list) {
        areas.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * The view is not refreshed here; call refresh() or another notifying method afterwards.
     */
    public void clearAreas() {
        areas.clear();
    }

    public void clearAndRefresh() {
        areas.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return areas.size();
    }

    @Override
    public Object getItem(int i) {
        return getArea(i);
    }

    public EArea getArea(int i) {
        return (EArea) areas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(String s) {
        if (!TextUtils.isEmpty(s)) {
            // A non-numeric id throws NumberFormatException. A null or empty id returns with the
            // selection unchanged.
            areaId = Integer.valueOf(s).intValue();
        } else {
            return;
        }
        // Select the position of the area with this id; fall back to the first entry
        int i = 0;
        boolean flag = false;
        for (Iterator iterator = areas.iterator(); iterator.hasNext(); ) {
            if (areaId != ((EArea) iterator.next()).getAreaid()) {
                i++;
                continue;
            }
            flag = true;
            break;
        }

        // A match at index 0 and no match both end at position 0. For example, an id found third
        // in the list gives i = 2.
        if (i <= 0 || !flag) {
            checkedMap.clear();
            checkedMap.put("0", Boolean.valueOf(true));
            selectedPosition = 0;
        } else {
            checkedMap.clear();
            checkedMap.put((new StringBuilder()).append("").append(i).toString(), Boolean.valueOf(true));
            selectedPosition = i;
        }
    }

    /**
     * Throws on an empty list, because the selection defaults to position 0.
     */
    public EArea getSelectedArea() {
        return getArea(selectedPosition);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        holder = null;
        if (view == null) {
            holder = new AreaViewHolder();
            view = inflater.inflate(R.layout.view_area_list_item, null);
            holder.checkBox = (BRCheckBox) view.findViewById(R.id.area_cb);
            view.setTag(holder);
        } else {
            holder = (AreaViewHolder) view.getTag();
        }
        EArea earea = (EArea) areas.get(i);
        holder.checkBox.setText(earea.getAreaname());
        BRCheckBox brcheckbox = (BRCheckBox) view.findViewById(R.id.area_cb);
        // Listeners are rebuilt on every bind, so they capture this row's position rather than the
        // one the recycled view was first made for.
        view.findViewById(R.id.layout).setOnClickListener(new GroupCheckItemListener(this, i, brcheckbox));
        holder.checkBox.setOnClickListener(new GroupCheckItemClickListener(this, i, brcheckbox));
        boolean flag;
        // A position with no entry is stored as false, so the map gains a key for every position
        // drawn.
        if (checkedMap.get(String.valueOf(i)) != null && ((Boolean) checkedMap.get(String.valueOf(i))).booleanValue()) {
            flag = true;
        } else {
            checkedMap.put(String.valueOf(i), Boolean.valueOf(false));
            flag = false;
        }
        holder.checkBox.setChecked(flag);
        return view;
    }

    public void setAreas(List list) {
        areas.clear();
        areas.addAll(list);
        checkedMap.clear();
        selectedPosition = 0;
        checkedMap.put("0", Boolean.valueOf(true));
        notifyDataSetChanged();
    }

    public void setAreasAt(List list, int i) {
        areas.clear();
        areas.addAll(list);
        checkedMap.clear();
        selectedPosition = i;
        checkedMap.put((new StringBuilder()).append("").append(selectedPosition).toString(), Boolean.valueOf(true));
        notifyDataSetChanged();
    }

    public void setAreasAtWithId(List list, int i, String s) {
        areas.clear();
        areas.addAll(list);
        checkedMap.clear();
        selectedPosition = i;
        checkedMap.put((new StringBuilder()).append("").append(selectedPosition).toString(), Boolean.valueOf(true));
        // A non-empty id replaces position i with the matching position, or with 0 if nothing
        // matches. An empty id keeps i.
        setAreaId(s);
        notifyDataSetChanged();
    }

    public void setAreasWithId(List list, String s) {
        areas.clear();
        areas.addAll(list);
        checkedMap.clear();
        selectedPosition = 0;
        checkedMap.put("0", Boolean.valueOf(true));
        setAreaId(s);
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    private class AreaViewHolder {

        private BRCheckBox checkBox;

    }

}

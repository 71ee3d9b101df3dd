/*
 * Backs a list of EArea rows and tracks one selected row. Each row shows as a checkbox labelled
 * with the area name. The selection is kept in two places that move together: selectedPosition,
 * and checkedMap, which maps a position's decimal string to true for the selected row. The
 * constructors and the set methods clear the map and mark one position, and setAreaId moves that
 * mark to the row whose area id matches. getView reads the map to tick boxes and gives the row and
 * checkbox click listeners this adapter, the position and the checkbox.
 */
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

public class AreaAdapter extends BaseAdapter {

    /**
     * Keys are positions written as decimal strings. getView shows a missing key as unchecked and
     * stores false for it.
     */
    HashMap<String, Boolean> checkedMap;
    AreaViewHolder holder;
    /**
     * Index into areas that getSelectedArea reads without a range check. It throws
     * IndexOutOfBoundsException when the index is past the end, for example after clearAreas.
     */
    int selectedPosition;
    private List areas;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Holds the last non-empty id parsed by setAreaId, and is zero until then.
     */
    private int areaId;

    /**
     * Starts with row 0 selected, whether or not the list has any rows.
     */
    public AreaAdapter(Context context, List list) {
        checkedMap = new HashMap();
        areas = new ArrayList();
        this.context = context;
        inflater = LayoutInflater.from(context);
        areas.addAll(list);
        checkedMap.clear();
        selectedPosition = 0;
        checkedMap.put("0", Boolean.valueOf(true));
    }

    /**
     * position must be a valid index into list for getSelectedArea to return a row.
     */
    public AreaAdapter(Context context, List list, int position) {
        checkedMap = new HashMap();
        areas = new ArrayList();
        this.context = context;
        inflater = LayoutInflater.from(context);
        areas.addAll(list);
        checkedMap.clear();
        selectedPosition = position;
        checkedMap.put(String.valueOf(selectedPosition), Boolean.valueOf(true));
    }

    public void addAreas(List list) {
        areas.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Unlike clearAndRefresh, it doesn't call notifyDataSetChanged, so the attached view isn't
     * told until refresh or another notifying call. The selection is also left as it was.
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
    public Object getItem(int position) {
        return getArea(position);
    }

    public EArea getArea(int i) {
        return (EArea) areas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(String id) {
        if (!TextUtils.isEmpty(id)) {
            // Integer.valueOf throws NumberFormatException for a non-numeric id before areaId or
            // the selection change.
            areaId = Integer.valueOf(id).intValue();
        } else {
            // A null or empty id leaves areaId and the current selection as they were.
            return;
        }
        // Select the position of the area with this id; fall back to the first entry
        int position = 0;
        boolean found = false;
        // Counts rows up to the first match, so when ids repeat the earliest row wins.
        for (Iterator iterator = areas.iterator(); iterator.hasNext(); ) {
            if (areaId != ((EArea) iterator.next()).getAreaid()) {
                position++;
                continue;
            }
            found = true;
            break;
        }

        // A match at index 0 and no match both end at position 0. For example, an id found third
        // in the list gives position 2.
        if (position <= 0 || !found) {
            checkedMap.clear();
            checkedMap.put("0", Boolean.valueOf(true));
            selectedPosition = 0;
        } else {
            checkedMap.clear();
            checkedMap.put(String.valueOf(position), Boolean.valueOf(true));
            selectedPosition = position;
        }
    }

    public EArea getSelectedArea() {
        return getArea(selectedPosition);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // holder is a shared field that is reset on each call. It is then filled with a new holder
        // for a fresh view, or with the one tagged on a recycled view.
        holder = null;
        if (view == null) {
            holder = new AreaViewHolder();
            view = inflater.inflate(R.layout.view_area_list_item, null);
            holder.checkBox = (BRCheckBox) view.findViewById(R.id.area_cb);
            view.setTag(holder);
        } else {
            holder = (AreaViewHolder) view.getTag();
        }
        EArea area = (EArea) areas.get(position);
        holder.checkBox.setText(area.getAreaname());
        BRCheckBox checkBox = (BRCheckBox) view.findViewById(R.id.area_cb);
        // The listeners are built again on every bind, so they carry this row's position and not
        // the one the recycled view last showed.
        view.findViewById(R.id.layout).setOnClickListener(new AreaRowClickListener(this, position, checkBox));
        holder.checkBox.setOnClickListener(new AreaCheckBoxClickListener(this, position, checkBox));
        boolean checked;
        // A position with no entry, or with false, is drawn unchecked and written as false, so the
        // map gains an entry for each row drawn.
        if (checkedMap.get(String.valueOf(position)) != null && checkedMap.get(String.valueOf(position)).booleanValue()) {
            checked = true;
        } else {
            checkedMap.put(String.valueOf(position), Boolean.valueOf(false));
            checked = false;
        }
        holder.checkBox.setChecked(checked);
        return view;
    }

    /**
     * Replaces all rows and resets the selection to row 0.
     */
    public void setAreas(List list) {
        areas.clear();
        areas.addAll(list);
        checkedMap.clear();
        selectedPosition = 0;
        checkedMap.put("0", Boolean.valueOf(true));
        notifyDataSetChanged();
    }

    /**
     * Works like setAreas but selects the given position, which isn't checked against the new
     * list's size.
     */
    public void setAreasAt(List list, int position) {
        areas.clear();
        areas.addAll(list);
        checkedMap.clear();
        selectedPosition = position;
        checkedMap.put(String.valueOf(selectedPosition), Boolean.valueOf(true));
        notifyDataSetChanged();
    }

    public void setAreasAtWithId(List list, int position, String id) {
        areas.clear();
        areas.addAll(list);
        checkedMap.clear();
        selectedPosition = position;
        checkedMap.put(String.valueOf(selectedPosition), Boolean.valueOf(true));
        // A non-empty id replaces this position with the matching one, or with 0 if nothing
        // matches. An empty id keeps it.
        setAreaId(id);
        notifyDataSetChanged();
    }

    /**
     * Selects row 0, then lets setAreaId move the selection to the matching area when id is
     * non-empty.
     */
    public void setAreasWithId(List list, String id) {
        areas.clear();
        areas.addAll(list);
        checkedMap.clear();
        selectedPosition = 0;
        checkedMap.put("0", Boolean.valueOf(true));
        setAreaId(id);
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    private class AreaViewHolder {

        private BRCheckBox checkBox;

    }

}

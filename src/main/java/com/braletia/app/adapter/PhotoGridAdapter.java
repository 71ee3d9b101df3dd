package com.braletia.app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.huimeic.www.R;
import com.braletia.third.imagepicker.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of photo paths plus one extra cell. While the grid is not full, cell 0 is the add button
 * and cell k shows photo k-1.
 */
public class PhotoGridAdapter extends BaseAdapter {

    private int height;
    private int width;
    private int sizes[];
    private Context context;
    private Drawable addDrawable;
    LayoutInflater inflater;
    List photos;
    OnAddPhotoListener listener;
    boolean full;

    public PhotoGridAdapter(Context context1, OnAddPhotoListener onaddphotolistener) {
        photos = new ArrayList();
        full = false;
        context = context1;
        listener = onaddphotolistener;
        addDrawable = context.getResources().getDrawable(R.drawable.btn_add_photo_selector);
    }

    public PhotoGridAdapter(Context context1, List list) {
        photos = new ArrayList();
        full = false;
        context = context1;
        addDrawable = context.getResources().getDrawable(R.drawable.btn_add_photo_selector);
        photos.addAll(list);
    }

    public void addPhoto(String s) {
        photos.add(s);
        // At most 4 photos are kept. A fifth evicts the oldest and sets full, which only the
        // constructors ever set back to false, so the add cell stops responding.
        if (photos.size() > 4) {
            photos.remove(0);
            full = true;
        }
        notifyDataSetChanged();
    }

    public void removePhoto(int i) {
        photos.remove(i);
        notifyDataSetChanged();
    }

    public void clearAddDrawable() {
        addDrawable = null;
    }

    @Override
    public int getCount() {
        // One more than the photo count, to leave room for the add cell.
        return photos.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        return Integer.valueOf(i);
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    public List getPhotos() {
        return photos;
    }

    public OnAddPhotoListener getListener() {
        return listener;
    }

    public void setListener(OnAddPhotoListener onaddphotolistener) {
        listener = onaddphotolistener;
    }

    public int getItemType(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        // A fresh view is inflated for every cell, so the recycled view passed in is never reused.
        view = LayoutInflater.from(context).inflate(R.layout.view_photo_gridview_item, null);
        ImageView imageview = (ImageView) view.findViewById(R.id.photo_imageview);
        if (!full && i == 0) {
            imageview.setBackgroundResource(R.drawable.btn_add_photo_selector);
        } else {
            // The offset of one skips the add cell at position 0.
            ImageLoader.getInstance(3, ImageLoader.LoadType.LIFO).loadImage((String) photos.get(i - 1), imageview);
        }
        view.setOnClickListener(new AddPhotoClickListener(this, i));
        return view;
    }

    public boolean isFull() {
        return full;
    }

    public void setPhotos(List list) {
        photos.clear();
        photos.addAll(list);
        notifyDataSetChanged();
    }

    public void setSize(int i, int j) {
        width = j;
        height = i;
    }


    public static interface OnAddPhotoListener {

        public abstract void onAddPhoto();
    }

}

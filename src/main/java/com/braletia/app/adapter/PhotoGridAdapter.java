/*
 * Shows picked photo paths in a grid with one extra cell at position 0 for adding a photo.
 * getCount is therefore the photo count plus one, and photo k sits at position k+1. ImageLoader
 * loads the paths into the cells. addPhoto keeps at most four paths by dropping the oldest, and
 * sets full whenever it drops one. AddPhotoClickListener reads full and listener directly, so a
 * tap on cell 0 calls onAddPhoto only while the grid isn't full.
 */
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

public class PhotoGridAdapter extends BaseAdapter {

    private int height;
    private int width;
    private int sizes[];
    private Context context;
    private Drawable addDrawable;
    LayoutInflater inflater;
    List photos;
    OnAddPhotoListener listener;
    /**
     * Set only by addPhoto. removePhoto and setPhotos leave it as it is.
     */
    boolean full;

    public PhotoGridAdapter(Context context, OnAddPhotoListener listener) {
        photos = new ArrayList();
        full = false;
        this.context = context;
        this.listener = listener;
        addDrawable = context.getResources().getDrawable(R.drawable.btn_add_photo_selector);
    }

    public PhotoGridAdapter(Context context, List list) {
        photos = new ArrayList();
        full = false;
        this.context = context;
        addDrawable = context.getResources().getDrawable(R.drawable.btn_add_photo_selector);
        photos.addAll(list);
    }

    /**
     * Example: with four paths, a fifth is appended, the list reaches five, the first path is
     * removed, and full becomes true.
     */
    public void addPhoto(String path) {
        photos.add(path);
        if (photos.size() > 4) {
            photos.remove(0);
            full = true;
        }
        notifyDataSetChanged();
    }

    /**
     * Removes by index into photos, which is one less than that photo's grid position.
     */
    public void removePhoto(int position) {
        photos.remove(position);
        notifyDataSetChanged();
    }

    public void clearAddDrawable() {
        addDrawable = null;
    }

    @Override
    public int getCount() {
        return photos.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        return Integer.valueOf(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public List getPhotos() {
        return photos;
    }

    public OnAddPhotoListener getListener() {
        return listener;
    }

    public void setListener(OnAddPhotoListener listener) {
        this.listener = listener;
    }

    public int getItemType(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A new cell is inflated on every call, and the recycled view passed in is not reused.
        view = LayoutInflater.from(context).inflate(R.layout.view_photo_gridview_item, null);
        ImageView imageview = (ImageView) view.findViewById(R.id.photo_imageview);
        if (!full && position == 0) {
            imageview.setBackgroundResource(R.drawable.btn_add_photo_selector);
        } else {
            ImageLoader.getInstance(3, ImageLoader.LoadType.LIFO).loadImage((String) photos.get(position - 1), imageview);
        }
        view.setOnClickListener(new AddPhotoClickListener(this, position));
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

    public void setSize(int height, int width) {
        this.width = width;
        this.height = height;
    }


    public static interface OnAddPhotoListener {

        public abstract void onAddPhoto();
    }

}

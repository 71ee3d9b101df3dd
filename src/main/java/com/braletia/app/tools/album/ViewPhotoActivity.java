/*
 * Shows a full-screen, swipeable gallery of ImgObj images passed in the launching Intent. The int
 * extra "source" (0, 1 or 2) decides which of three lists receives the serializable "list" extra,
 * and both getCount and createPhotoView read that list through the same source switch. Each page
 * is a PhotoView that gets its drawable at once if the image loader returns one, or later through
 * PhotoLoadCallback. The pager opens on the page given by the "index" extra.
 */
package com.braletia.app.tools.album;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.huimeic.www.R;
import com.braletia.app.common.ActivityStack;
import com.braletia.app.common.AppComponent;
import com.braletia.app.model.childer.ImgObj;
import com.braletia.app.tools.utils.Md5Util;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class ViewPhotoActivity extends Activity {

    /**
     * Only the list that matches source is filled; the other two stay null.
     */
    public List<ImgObj> albumImages, chatImages, feedImages;
    private int source;
    private ViewPager viewPager;
    private int startIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this instance under its class name, dropping any earlier entry first, so the
        // shared stack holds the newest viewer.
        ActivityStack stack = ActivityStack.getInstance();
        if (stack.activities.containsKey("ViewPhotoActivity")) {
            stack.activities.remove("ViewPhotoActivity");
        }
        stack.activities.put("ViewPhotoActivity", this);

        // Must run before setContentView, because the window refuses feature requests once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.setContentView(R.layout.view_photo_fragment);
        viewPager = (HackyViewPager) findViewById(R.id.id_vp);
        source = getIntent().getIntExtra("source", 0);
        if (source == 0) {
            albumImages = (ArrayList<ImgObj>) getIntent().getSerializableExtra("list");
        } else if (source == 1) {
            chatImages = (ArrayList<ImgObj>) getIntent().getSerializableExtra("list");
        } else if (source == 2) {
            feedImages = (ArrayList<ImgObj>) getIntent().getSerializableExtra("list");
        }
        startIndex = getIntent().getIntExtra("index", 0);
        PhotoPagerAdapter pagerAdapter = new PhotoPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // Only works once the adapter is set; a missing "index" extra gives 0, the first page.
        viewPager.setCurrentItem(startIndex);
    }

    class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            return createPhotoView(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the PhotoView that createPhotoView added, so removing it undoes that
            // add.
            container.removeView((View) object);
        }

        /**
         * Any source other than 0, 1 or 2 gives an empty pager.
         */
        @Override
        public int getCount() {
            if (source == 0) {
                return albumImages.size();
            } else if (source == 1) {
                return chatImages.size();
            } else if (source == 2) {
                return feedImages.size();
            }
            return 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // An identity check is enough because instantiateItem returns the PhotoView itself as
            // the page key.
            return view == object;
        }

        public View createPhotoView(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            // An unknown source leaves imgUrl empty, so no load starts and the page stays blank.
            String imgUrl = "", imgId = "";
            switch (source) {
                case 0: {
                    ImgObj gallery = albumImages.get(position);
                    imgUrl = gallery.getImgurl();
                    imgId = gallery.getImgid();
                    break;
                }
                case 1: {
                    ImgObj gallery = chatImages.get(position);
                    imgUrl = gallery.getImgurl();
                    imgId = gallery.getImgid();
                    break;
                }
                case 2: {
                    ImgObj gallery = feedImages.get(position);
                    imgUrl = gallery.getImgurl();
                    imgId = gallery.getImgid();
                    break;
                }
            }
            String bigImgHref = imgId + "_big";
            Drawable drawable = null;
            if (!TextUtils.isEmpty(imgUrl)) {
                // The cache file name is the MD5 hex of the URL plus ".jpg", so the same URL
                // always maps to the same file name.
                drawable = AppComponent.imageLoader.loadDrawable(
                        imgUrl,
                        "",
                        720,
                        new PhotoLoadCallback(this, photoView),
                        new Md5Util().md5Hex(imgUrl) + ".jpg");
                // A non-null return means the image was available right away; otherwise
                // PhotoLoadCallback fills the view when the load finishes.
                if (drawable != null) {
                    photoView.setImageDrawable(drawable);
                    photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    photoView.setAdjustViewBounds(true);
                }
            }

            // Each page fills the pager in both directions.
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            return photoView;
        }

    }

}

/*
 * Lays out image items in a three-column waterfall inside a scroll view, loading each image on a
 * background AsyncTask. setup binds the three column layouts. On its first call only, it also
 * measures the viewport and column width and starts loading the current page. appendImgObjs grows
 * the shared list and loads another page. Each ImageLoadTask looks in the memory cache, then the
 * disk cache file, then downloads, and back on the UI thread adds a scaled ImageView to the
 * shortest column, recording its top and bottom in tags. refreshImages uses those tags to reload
 * visible images and blank the rest.
 */
package com.braletia.app.tools.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.huimeic.www.R;
import com.braletia.app.common.ImageConfig;
import com.braletia.app.model.childer.EClassImgListData;
import com.braletia.app.model.childer.ImgObj;
import com.braletia.app.tools.utils.Md5Util;
import com.braletia.third.image.loader.cache.ImageCache;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import magick.ImageInfo;
import magick.MagickImage;

public class OnlyScrollView extends ScrollView implements View.OnTouchListener {

    public LinearLayout childLayout;

    private LinearLayout firstColumn;

    private LinearLayout secondColumn;

    private LinearLayout thirdColumn;

    private EClassImgListData classData = null;

    /**
     * Running pixel heights of the three columns. They start at zero and grow by each new image's
     * scaled height in placeInColumn.
     */
    public int firstColumnHeight;

    public int secondColumnHeight;

    public int thirdColumnHeight;

    /**
     * Set by the first setup call, so later calls neither re-measure nor reload the page.
     */
    public boolean initialized;

    /**
     * The same list object is handed to every task built with the list constructor, so items added
     * by appendImgObjs are visible to later tasks by index.
     */
    public List<ImgObj> imgObjs;

    /**
     * Every ImageView created by addImageView, in the order added; refreshImages walks this list.
     */
    public List<ImageView> imageViews = new ArrayList<ImageView>();

    /**
     * One-based page number; page n covers items from (n-1)*20 up to, but not including, n*20.
     */
    public int pageNumber;

    public int viewportHeight;

    public int columnWidth;

    private int columnCount;

    public final int itemsPerPage = 20;

    public int selectedIndex = -1;

    public ImageCache imageCache;

    /**
     * Tasks started by loadCurrentPage; each removes itself in onDrawableLoaded.
     */
    public Set<ImageLoadTask> loadTasks;

    Context context;

    public OnlyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OnlyScrollView(Context context) {
        super(context);
    }

    /**
     * Must run after layout, because getHeight and getWidth return zero before the view is
     * measured, and columnWidth sizes every image. The view lookups and a fresh empty loadTasks
     * set happen on every call; measuring and loading happen only on the first.
     */
    public void setup(Context ct, List<ImgObj> list, int pageno, int columns) {
        context = ct;
        imgObjs = list;
        pageNumber = pageno;
        columnCount = columns;

        // 声明初始变量
        imageCache = ImageCache.getInstance();
        loadTasks = new HashSet<ImageLoadTask>();
        childLayout = (LinearLayout) findViewById(R.id.child);
        firstColumn = (LinearLayout) findViewById(R.id.first_column);
        secondColumn = (LinearLayout) findViewById(R.id.second_column);
        thirdColumn = (LinearLayout) findViewById(R.id.third_column);
        if (!initialized) {
            // 获取控件高度
            viewportHeight = getHeight();
            // 指定图片控件的宽度为列宽
            columnWidth = firstColumn.getWidth();
            initialized = true;
            loadCurrentPage();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    // 加载当前页
    public void loadCurrentPage() {
        // Example: pageNumber 2 with 27 items gives start 20 and end 40, which is clamped to 27,
        // so seven tasks load positions 20 through 26. A page starting at or past the end only
        // shows a toast. A null or empty list shows a different toast.
        if (imgObjs != null && imgObjs.size() > 0) {
            int start = (pageNumber - 1) * itemsPerPage;
            int end = (pageNumber - 1) * itemsPerPage + itemsPerPage;
            if (start < imgObjs.size()) {
                if (end > imgObjs.size()) {
                    end = imgObjs.size();
                }
                for (int i = start; i < end; i++) {
                    // Each position gets its own task with no ImageView, so its result becomes a
                    // new view placed by placeInColumn.
                    ImageLoadTask task = new ImageLoadTask(imgObjs);
                    loadTasks.add(task);
                    task.execute(new Integer[] { i });
                }
            } else {
                Toast.makeText(context, "已没有更多图片", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, "未发现SD卡", Toast.LENGTH_SHORT).show();
        }
    }

    // 重新加载布局中图片
    public void refreshImages() {
        // A view counts as visible when it overlaps the window from getScrollY to getScrollY plus
        // viewportHeight. Example: top 500, bottom 800, scrollY 600 and viewportHeight 400 give
        // 800 > 600 and 500 < 1000, so that view is reloaded.
        for (int i = 0; i < imageViews.size(); i++) {
            ImageView view = imageViews.get(i);
            int border_top = (Integer) view.getTag(R.string.border_top);
            int border_bottom = (Integer) view.getTag(R.string.border_bottom);
            // 对可见图片重新加载，不可见则替换为空白
            if (border_bottom > getScrollY()
                    && border_top < getScrollY() + viewportHeight) {
                // The image_url tag holds the hashed fileName, which is the same key loadDrawable
                // uses for the memory cache.
                String imageUrl = (String) view.getTag(R.string.image_url);
                Drawable drawable = imageCache.getDrawable(imageUrl);
                if (drawable != null) {
                    view.setImageDrawable(drawable);
                } else {
                    // The view's plain tag holds the position of its item in imgObjs.
                    ImageLoadTask task = new ImageLoadTask(view);
                    // The task is built with the view, so on completion it only swaps that view's
                    // drawable instead of adding a new view.
                    task.execute(new Integer[] { (Integer) view.getTag() });
                }
            } else {
                // Off-screen views get the placeholder resource in place of their loaded drawable.
                view.setImageResource(R.drawable.bg_mini);
            }
        }
    }

    private boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED
                .equals(Environment.getExternalStorageState());
    }

    public void appendImgObjs(List<ImgObj> list, int pageno) {
        // Requires setup to have run with a non-null list. The new items join the same list the
        // tasks read, and loadCurrentPage then loads the page given by pageno.
        imgObjs.addAll(list);
        pageNumber = pageno;
        loadCurrentPage();
    }

    /**
     * Returns null for a null or recycled bitmap; otherwise it wraps the bitmap and requests a
     * garbage collection before returning.
     */
    public Drawable createDrawable(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            BitmapDrawable drawable = new BitmapDrawable(bitmap);
            if (drawable != null) {
                System.gc();
                return drawable;
            }
        }
        return null;
    }

    /**
     * Runs loadDrawable off the UI thread for one list position, then onDrawableLoaded on the UI
     * thread. With an ImageView it only refreshes that view; without one it creates and places a
     * new view. position, imageUrl and fileName are set in the background step and read afterwards
     * by addImageView.
     */
    class ImageLoadTask extends AsyncTask {

        private String imageUrl;

        private String fileName;

        private ImageView imageView;

        int position;

        List<ImgObj> imgObjs;

        public ImageLoadTask(ImageView image) {
            this.imageView = image;
            this.imgObjs = OnlyScrollView.this.imgObjs;
        }

        public ImageLoadTask(List<ImgObj> imgObjs) {
            this.imgObjs = imgObjs;
        }

        public ImageLoadTask() {
        }

        /**
         * An empty or missing URL leaves the result null, and onDrawableLoaded then adds nothing.
         * The memory cache key is the MD5 hex of the URL plus .jpg.
         */
        protected Drawable loadDrawable(Integer... params) {
            position = params[0];
            Drawable drawable = null;
            if (imgObjs != null && imgObjs.get(position) != null) {
                ImgObj imgObj = imgObjs.get(position);
                if (imgObj != null) {
                    if (!TextUtils.isEmpty(imgObj.getImgurl())) {
                        imageUrl = imgObj.getImgurl();
                        fileName = new Md5Util().md5Hex(imgObj.getImgurl())
                                + ".jpg";
                        // 如果缓存过就从缓存中取出图片
                        drawable = imageCache.getDrawable(fileName);
                        if (drawable == null) {
                            drawable = loadLocalOrRemote(imgObj);
                        }
                    }
                }
            }
            return drawable;
        }

        protected void onDrawableLoaded(Drawable drawable) {
            if (drawable != null) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                // Scales to the column width while keeping the aspect ratio. Example: a 720 by 960
                // bitmap in a 240-pixel column gives ratio 3.0 and height 320.
                double ratio = bitmap.getWidth() / (columnWidth * 1.0);
                int scaledHeight = (int) (bitmap.getHeight() / ratio);
                addImageView(drawable, columnWidth, scaledHeight);
            }
            // Runs whether or not a drawable arrived, so failed loads also leave loadTasks.
            loadTasks.remove(this);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadDrawable((Integer[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onDrawableLoaded((Drawable) result);
        }

        private Drawable loadLocalOrRemote(final ImgObj obj) {
            Drawable drawable = null;
            // 如果本地已缓存过该文件，则直接从本地读取并映射为图片
            File file = new File(getCachePath(obj));
            if (!file.exists()) {
                // 从网上下载图片
                Bitmap bitmap = downloadBitmap(obj.getImgurl(), 360);
                new ImageSaveThread(this, bitmap, obj).start();
                if (bitmap != null) {
                    drawable = createDrawable(bitmap);
                }
            } else {
                if (obj.getImgurl() != null) {
                    // A cached file is decoded with the column width passed to
                    // ImageCache.decodeFile and stored in the memory cache, so the next lookup in
                    // loadDrawable finds it there.
                    Bitmap bitmap = ImageCache.decodeFile(file.getPath(),
                            columnWidth);
                    if (bitmap != null) {
                        imageCache.putBitmap(new Md5Util().md5Hex(obj
                                .getImgurl()) + ".jpg", bitmap);
                        if (bitmap != null) {
                            drawable = createDrawable(bitmap);
                        }
                    }
                }
            }
            return drawable;
        }

        /**
         * Copies the stream to path in 1 KB chunks after creating parent directories. Both streams
         * are closed only after a full copy, and read or write errors propagate to the caller.
         */
        private void saveStreamToFile(String path, InputStream in)
                throws IOException {
            String fname = path.trim();
            File f = new File(fname);

            // Make sure the directory exists.
            f.getParentFile().mkdirs();
            try {
                f.createNewFile();
            } catch (IOException ie) {
                ie.printStackTrace();
            }

            byte[] buff = new byte[1024];

            /* Buffer the data read from the input stream */
            BufferedInputStream bis = new BufferedInputStream(in);

            /*
             * Create an Output Stream to write the image data to a file
             */
            FileOutputStream bmpOut = new FileOutputStream(fname);

            int read = 0;
            while ((read = bis.read(buff)) != -1) {
                /*
                 * Write out the amount read into the buffer to the file
                 */
                bmpOut.write(buff, 0, read);
            }

            bmpOut.close();
            bis.close();
        }

        /**
         * Two-pass decode: the first pass reads bounds only, the second decodes with a sample
         * size. Any Exception or Error, including running out of memory, yields null.
         */
        private Bitmap downloadBitmap(String pictureUrl, int maxSize) {
            Bitmap b = null;
            try {
                URL url = new URL(pictureUrl);
                // This first stream is used up by the bounds-only decode and closed, so the real
                // decode below fetches the URL again.
                InputStream in = (InputStream) (url.getContent());
                // 为防长时间占用内存，此处对图片进行压缩处理
                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;

                BitmapFactory.decodeStream(in, null, options);
                in.close();
                // 重置标志位以读取 bitmap
                options.inJustDecodeBounds = false;
                // 根据最大边长计算缩放比例
                int longestSide = options.outWidth > options.outHeight ? options.outWidth
                        : options.outHeight;
                // This is the ceiling of longestSide / maxSize. Examples: 1000 with maxSize 360
                // gives 1359/360, so 3; 200 gives 1; and 0 gives 0, which the next line raises to
                // 1.
                int size = (int) ((longestSide + maxSize - 1) / (float) maxSize);
                options.inSampleSize = size > 0 ? size : 1;
                in = (InputStream) url.getContent();
                b = BitmapFactory.decodeStream(in, null, options);
                in.close();

                // 无法直接解码（如CMYK图片）时，用ImageMagick转换色彩空间后再解码
                if (b == null) {
                    File fileDir = new File(ImageConfig.tempImagePath);
                    if (!fileDir.exists()) {
                        fileDir.mkdirs();
                    }
                    String inFileName = ImageConfig.tempImagePath + "/cmyk.jpg";
                    File f = new File(inFileName);
                    if (f.exists() && f.isFile())
                        f.delete();
                    saveStreamToFile(inFileName, url.openStream());
                    ImageInfo info = new ImageInfo(inFileName);
                    MagickImage image = new MagickImage(info);
                    image.transformRgbImage(12);
                    String outFileName = ImageConfig.tempImagePath + "/cmyk_rgb.jpg";
                    File tf = new File(outFileName);
                    if (tf.exists() && tf.isFile())
                        tf.delete();
                    image.setFileName(outFileName);
                    image.writeImage(info);
                    File inf = new File(inFileName);
                    if (inf.exists() && inf.isFile())
                        inf.delete();
                    // This decode passes no options, so the converted image is not downsampled. If
                    // it still fails, a blank bitmap of the image's dimensions is returned
                    // instead.
                    b = BitmapFactory.decodeFile(outFileName);
                    if (b == null) {
                        b = Bitmap.createBitmap(image.getWidth(),
                                image.getHeight(), Bitmap.Config.ARGB_8888);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                b = null;
            } catch (Error e) {
                b = null;
            }
            return b;
        }

        /**
         * Writes JPEG at quality 85 unless the name ends in png in any letter case, which gets PNG
         * at 100. For example, photo.PNG is written as PNG, while a name with no dot is written as
         * JPEG. A null bitmap writes nothing.
         */
        void saveBitmap(Bitmap bitmap, String fileName) {
            if (bitmap == null)
                return;
            String localName = fileName.trim();
            // 如果不存在本地文件夹则创建文件夹
            File file = new File(localName);
            file.getParentFile().mkdirs();
            try {
                file.createNewFile();
            } catch (IOException ie) {
                ie.printStackTrace();
            }
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(localName);
                // 根据文件类型判断文件格式
                if (localName.lastIndexOf(".") == -1
                        || !localName
                                .substring(localName.lastIndexOf(".") + 1,
                                        localName.length()).equalsIgnoreCase(
                                        "png")) {
                    if (out != null) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
                    }
                } else {
                    if (out != null) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                }
                out.flush();
                out.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * New views carry the cache key and list position as tags. refreshImages later uses them
         * to look up the image and to start a task for the same position.
         */
        private void addImageView(Drawable drawable, int width, int height) {
            if (imageView != null) {
                imageView.setImageDrawable(drawable);
            } else {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(params);
                imageView.setImageDrawable(drawable);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setPadding(5, 5, 5, 5);
                imageView.setTag(R.string.image_url, fileName);
                imageView.setTag(position);
                imageView.setOnClickListener(new ViewPhotoClickListener(this));
                LinearLayout columnLayout = placeInColumn(imageView, height);
                columnLayout.addView(imageView);
                imageViews.add(imageView);
            }
        }

        // 放入当前最矮的一列，并记录图片的上下边界
        private LinearLayout placeInColumn(ImageView imageView, int height) {
            if (firstColumnHeight <= secondColumnHeight) {
                if (firstColumnHeight <= thirdColumnHeight) {
                    imageView.setTag(R.string.border_top, firstColumnHeight);
                    firstColumnHeight += height;
                    imageView
                            .setTag(R.string.border_bottom, firstColumnHeight);
                    return firstColumn;
                } else {
                    imageView.setTag(R.string.border_top, thirdColumnHeight);
                    thirdColumnHeight += height;
                    imageView
                            .setTag(R.string.border_bottom, thirdColumnHeight);
                    return thirdColumn;
                }
            } else {
                if (secondColumnHeight <= thirdColumnHeight) {
                    imageView.setTag(R.string.border_top, secondColumnHeight);
                    secondColumnHeight += height;
                    imageView.setTag(R.string.border_bottom, secondColumnHeight);
                    return secondColumn;
                } else {
                    imageView.setTag(R.string.border_top, thirdColumnHeight);
                    thirdColumnHeight += height;
                    imageView
                            .setTag(R.string.border_bottom, thirdColumnHeight);
                    return thirdColumn;
                }
            }
        }

        private void downloadImage(final ImgObj obj) {
            HttpURLConnection conn = null;
            BufferedInputStream in = null;
            BufferedOutputStream out = null;
            File f = null;
            try {
                URL url = new URL(obj.getImgurl());
                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(5 * 1000);
                conn.setReadTimeout(15 * 1000);
                conn.setDoInput(true);
                in = new BufferedInputStream(conn.getInputStream());
                f = new File(getCachePath(obj));
                out = new BufferedOutputStream(new FileOutputStream(f));

                int length = 0;
                byte[] b = new byte[1024];
                while ((length = in.read(b)) != -1) {
                    out.write(b, 0, length);
                    out.flush();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                try {
                    if (in != null)
                        in.close();
                    if (out != null)
                        out.close();
                    if (conn != null)
                        conn.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (f != null) {
                Bitmap bitmap = ImageCache.decodeFile(f.getPath(), columnWidth);
                if (bitmap != null) {
                    imageCache.putBitmap(
                            new Md5Util().md5Hex(obj.getImgurl()) + ".jpg",
                            bitmap);
                }
            }
        }

        /**
         * 获得缓存文件地址，如果文件夹不存在，则新建一个
         */
        final String getCachePath(ImgObj obj) {
            String path = ImageConfig.imageCachePath + "/";
            File file = new File(path);
            if (!file.exists())
                file.mkdirs();
            // The name is the MD5 hex of the image id plus .jpg, so each id maps to one file
            // whatever its URL.
            path = path + new Md5Util().md5Hex(obj.getImgid()) + ".jpg";
            return path;
        }
    }
}

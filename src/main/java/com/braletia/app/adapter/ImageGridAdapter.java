/*
 * Fills a StaggeredGridView with image cells from an owned list of ImgObj, and also contains
 * FileHelper, a set of file utilities for app-private and external storage. getView records the
 * parent as grid, obtains a recycled or new holder, and hands it to bindView. bindView sizes the
 * cell, shows a placeholder, starts a load tagged by the URL's MD5 hex for GridImageCallback to
 * find in grid, and sets a PhotoClickListener carrying the cell's index. FileHelper resolves
 * relative paths against one of two bases: rootPath, the external storage root, and filesPath, the
 * app's files directory when it is built with a Context.
 */
package com.braletia.app.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.v4.widget.StaggeredGridView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.huimeic.www.R;
import com.braletia.app.common.AppComponent;
import com.braletia.app.model.childer.ImgObj;
import com.braletia.app.tools.utils.Md5Util;
import com.braletia.third.picsel.common.ViewHolder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter extends  BaseAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    /**
     * Owned list. PhotoClickListener passes the whole list plus a cell's index to the photo
     * viewer, so indexes must stay in step with positions.
     */
    protected ArrayList<ImgObj> images =new ArrayList<ImgObj>();
    protected final int columns;
    /**
     * This is the view most recently bound by bindView.
     */
    View currentView;
    /** The grid the cells are laid out in; GridImageCallback looks for the target image view in it. */
    ViewGroup grid;
    private String tag;


    public ImageGridAdapter(Context context, List<ImgObj> images, int columns,String tag) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        // images must be non-null; its elements are copied into the adapter's own list.
        this.images.addAll(images);
        this.columns = columns;
        this.tag = tag;

    }

    public void addImages(List<ImgObj> images) {
        this.images.addAll(images);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return images.size();
    }

    public ImgObj getImage(int position) {
        return images.get(position);
    }


    @Override
    public Object getItem(int position) {
        return getImage(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reassigned on every call, so it tracks whichever parent last requested a cell.
        grid = parent;
        ViewHolder holder = obtainHolder(position, convertView, parent);
        bindView(holder, getImage(position));
        return holder.getConvertView();
    }


    private ViewHolder obtainHolder(int position, View convertView, ViewGroup parent) {
        // the holder inflates the item layout (the column count is not a layout)
        return ViewHolder.obtain(context, convertView, parent, R.layout.view_com_mark_utils_picsel_grid_item, position);
    }


    public void bindView(ViewHolder holder, ImgObj imgObj) {
        // The cell height is a quarter of the holder's width, so a width of 720 gives 180-pixel
        // cells.
        int cellHeight = holder.width/4;

        currentView = holder.getConvertView();

        // The constructor argument is the cell height, and span 1 keeps each cell to a single
        // column.
        StaggeredGridView.LayoutParams lp = new StaggeredGridView.LayoutParams(cellHeight);
        lp.span = 1;

        currentView.setLayoutParams(lp);
        // A recycled cell is reset to the placeholder and its tag is cleared before any new load,
        // so an older load cannot match it.
        holder.setImageResource(R.id.id_item_image, R.drawable.pictures_no);
        ImageView cellImage = (ImageView) currentView.findViewById(R.id.id_item_image);
        cellImage.setTag(null);
        final String imgUrl = imgObj.getImgurl();
        imgObj.getImgid();
        if(!TextUtils.isEmpty(imgUrl)){
            // The tag is the MD5 hex of the URL, matching what GridImageCallback computes; the
            // same hash plus ".jpg" names the cached file.
            cellImage.setTag(new Md5Util().md5Hex(imgUrl));
            Drawable drawable = AppComponent.imageLoader.loadDrawable(imgObj.getImgurl(), "",250, new GridImageCallback(this, imgUrl),new Md5Util().md5Hex(imgUrl)+".jpg");
            // A null return keeps the placeholder until the callback sets the image.
            if (drawable != null){
                cellImage.setImageDrawable(drawable);
            }
        }
        ImageView imageView = (ImageView) holder.getView(R.id.id_item_image);
        // Clears any color filter a recycled cell may still carry.
        imageView.setColorFilter(null);

        // The holder's position becomes the start index into images that the viewer receives.
        int index = holder.getPosition();
        imageView.setOnClickListener(new PhotoClickListener(this, index));


    }


    /**
     * Independent of the adapter. Most boolean methods report a null or blank path, or a path of
     * the wrong kind, as false, while the stream openers throw IOException.
     */
    public static class FileHelper {

        /**
         * External storage root with a trailing slash; it is the base for the External methods
         * unless replaced by setExternalPath.
         */
        private String rootPath;
        /**
         * App files directory with a trailing separator. It is set only by the Context
         * constructor, which the internal and private methods therefore need.
         */
        private String filesPath;
        private Context context;

        /**
         * Reads the asset named "emoji" as UTF-8 and returns one string per line. An empty asset
         * gives an empty list, and any IOException gives null.
         */
        public static List<String> readEmojiList(Context context){
            List<String> emojis = null;
            try {
                emojis = new ArrayList<String>();
                AssetManager assetManager = context.getResources().getAssets();
                InputStream inputStream = assetManager.open("emoji");
                BufferedReader bufReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                String line = "";
                while ((line = bufReader.readLine()) != null) {
                    emojis.add(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
                emojis = null;
            }
            return emojis;
        }


        public FileHelper() {
            // Concatenation puts "/" after the external storage path, so callers pass names
            // without a leading slash.
            rootPath = Environment.getExternalStorageDirectory() + "/";
        }

        public static FileHelper newInstance() {
            return new FileHelper();
        }

        public FileHelper(Context context) {
            this();
            this.context = context;
            // java.io.File collapses the repeated slash, so paths built from filesPath still
            // resolve inside the files directory.
            filesPath = context.getFilesDir().getPath() + "//";
        }


        /**
         * Opens filename as a full path in append mode after creating its parent directories. The
         * mkdir result is ignored, so a failure there surfaces as an IOException from the stream
         * constructor.
         */
        public OutputStream openOutputStream(final String filename) throws IOException {
            final File file = new File(filename);
            final File parent = file.getParentFile();

            createDir(parent);
            return new FileOutputStream(file, true);
        }


        /**
         * Opens an app-private file through Context in append mode, unlike
         * openPrivateOutputStream, which truncates.
         */
        public OutputStream openInternalOutputStream(final String filename) throws IOException {
            return context.openFileOutput(filename, Context.MODE_APPEND);
        }

        public OutputStream openExternalOutputStream(final String filename) throws IOException {
            return openOutputStream(rootPath + filename);
        }

        /**
         * Both arguments are relative to filesPath.
         */
        public boolean copyDirInternal(String sourcePath, String destPath) {
            sourcePath = filesPath + sourcePath;
            destPath = filesPath + destPath;
            return copyDir(new File(sourcePath), new File(destPath));
        }


        public boolean copyFileInternal(String sourcePath, String destPath) {
            sourcePath = filesPath + sourcePath;
            destPath = filesPath + destPath;
            return copyFile(new File(sourcePath), new File(destPath));
        }


        /**
         * Requires an existing source directory and a destination that already is, or can become,
         * a directory. Entries are then copied recursively without checking their individual
         * results, so true means only that those preconditions held.
         */
        public boolean copyDir(File source, File dest) {
            if (source == null || dest == null) return false;
            if (!(fileExists(source) && isDirectory(source))) return false;
            if (!(fileExists(dest) && isDirectory(dest) || createDir(dest))) return false;
            for (File temp : source.listFiles()) {
                if (temp.isFile()) {
                    copyFile(temp, new File(dest.getPath() + "//" + temp.getName()));
                } else if (temp.isDirectory()) {
                    copyDir(temp, new File(dest.getPath() + "//" + temp.getName()));
                }
            }
            return true;
        }


        /**
         * Refuses a missing source, a source that is not a regular file, or a destination that
         * exists but is not a regular file; an existing destination file is overwritten.
         */
        public boolean copyFile(File source, File dest) {
            if (source == null || dest == null) return false;
            if (!(fileExists(source) && isRegularFile(source))) return false;
            if (!(!fileExists(dest) || isRegularFile(dest))) return false;
            if (!createDir(dest.getParentFile())) return false;
            FileInputStream in = null;
            FileOutputStream out = null;
            // Set true only after every byte is written and flushed; a failure while closing turns
            // it back to false.
            boolean copied = false;
            try {
                in = new FileInputStream(source);
                out = new FileOutputStream(dest);
                // Copies in 1 KB chunks until read returns -1, so a 2500-byte file takes three
                // reads of 1024, 1024 and 452 bytes.
                byte[] buffer = new byte[1024];
                int i = 0;
                while ((i = in.read(buffer)) != -1) {
                    out.write(buffer, 0, i);
                }
                out.flush();
                copied = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    out.close();
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    copied = false;
                }
            }

            return copied;
        }


        public boolean copyDirExternal(String sourcePath, String destPath) {
            return copyDir(new File(rootPath + sourcePath), new File(rootPath + destPath));
        }


        public boolean copyFileExternal(String sourcePath, String destPath) {
            return copyFile(new File(rootPath + sourcePath), new File(rootPath + destPath));
        }


        /**
         * Leaves an empty regular file at the path. A missing path is created, and an existing
         * file is deleted then recreated. An existing directory yields false, because createFile
         * finds a non-file there.
         */
        public boolean replaceFile(File file) {
            if (file == null) return false;
            if ((!fileExists(file) || !isRegularFile(file)) || file.delete()) return createFile(file);
            return false;
        }

        public boolean replaceFilePath(String path) {
            if (path == null) return false;
            if (path.trim().equals("")) return false;
            return replaceFile(new File(path.trim()));
        }


        /**
         * An existing path counts as success only if it is a regular file. Otherwise parents are
         * created and createNewFile is tried, so a bare name with no parent directory returns
         * false.
         */
        public boolean createFile(File file) {
            if (file == null) return false;
            if (fileExists(file)) return isRegularFile(file);
            if (createDir(file.getParentFile())) try {
                return file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return false;
        }

        public boolean createFilePath(String path) {
            if (path == null) return false;
            if (path.trim().equals("")) return false;
            return createFile(new File(path.trim()));

        }


        /**
         * An existing path counts only if it is a directory; mkdirs creates any missing ancestors.
         */
        public boolean createDir(File dir) {
            if (dir == null) return false;
            if (fileExists(dir)) {
                return isDirectory(dir);
            } else {
                return dir.mkdirs();
            }
        }


        public boolean createDirPath(String path) {

            if (path == null) return false;
            if (path.trim().equals("")) return false;
            return createDir(new File(path.trim()));
        }


        public boolean createInternalFile(String path) {
            return createFile(new File(filesPath + path));
        }


        public boolean createInternalDir(String path) {
            return createDir(new File(filesPath + path));
        }


        public boolean createExternalFile(String path) {
            return createFile(new File(rootPath + path));
        }


        public boolean createExternalDir(String path) {
            return createDir(new File(rootPath + path));
        }


        public boolean deleteInternalPath(String path) {
            return deleteDir(new File(filesPath + path));
        }


        public boolean deleteInternalFile(String path) {
            return deleteFile(new File(filesPath + path));
        }


        public boolean deleteExternalDir(String path) {
            return deleteDir(new File(rootPath + path));
        }


        public boolean deleteExternalFile(String path) {
            return deleteFile(new File(rootPath + path));
        }


        /**
         * Deletes depth-first, removing files and subdirectories before the directory itself. The
         * first failure returns false, and whatever was already deleted stays gone. A missing
         * directory counts as deleted.
         */
        public boolean deleteDir(File dir) {
            if (dir == null) return false;
            if (!fileExists(dir)) return true;
            if (!isDirectory(dir)) return false;
            for (File file : dir.listFiles()) {
                if (file.isFile()) {
                    if (!deleteFile(file)) return false;
                } else if (file.isDirectory()) {
                    if (!deleteDir(file)) return false;
                }
            }
            return dir.delete();
        }


        /**
         * A missing file counts as deleted, while a directory path returns false; deleteDir
         * handles directories.
         */
        public boolean deleteFile(File file) {
            if (file == null) return false;
            if (!fileExists(file)) return true;
            if (file.isDirectory()) return false;
            return file.delete();
        }


        public String getInternalPath() {
            return filesPath;
        }


        public String getExternalPath() {
            return rootPath;
        }


        public void setExternalPath(String path) {
            rootPath = path;
        }

        public boolean isDirectory(File dir) {
            if (dir == null) return false;
            return dir.isDirectory();
        }


        public boolean isDirectoryPath(String path) {
            if (path == null) return false;
            if (path.trim().equals("")) return false;
            return isDirectory(new File(path.trim()));
        }


        public boolean isRegularFile(File file) {

            if (file == null) return false;
            return file.isFile();
        }


        public boolean isRegularFilePath(String path) {
            if (path == null) return false;
            if (path.trim().equals("")) return false;
            return isRegularFile(new File(path.trim()));
        }


        public boolean fileExists(File file) {
            if (file == null) return false;
            return file.exists();
        }


        public boolean fileExistsPath(String path) {
            if (path == null) return false;
            if (path.trim().equals("")) return false;
            return fileExists(new File(path.trim()));
        }


        /**
         * Compares against MEDIA_MOUNTED, the state in which external storage is readable and
         * writable.
         */
        public boolean isExternalStorageMounted() {
            return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        }


        /**
         * Resolves path against rootPath without the null and trim checks that the *Path methods
         * apply.
         */
        public boolean externalExists(String path) {
            return new File(rootPath + path).exists();
        }


        public boolean moveInternalDir(String sourcePath, String destPath) {
            sourcePath = filesPath + sourcePath;
            destPath = filesPath + destPath;
            return moveDir(new File(sourcePath), new File(destPath));
        }


        public boolean moveInternalFile(String sourcePath, String destPath) {
            sourcePath = filesPath + sourcePath;
            destPath = filesPath + destPath;
            return moveFile(new File(sourcePath), new File(destPath));
        }


        /**
         * Each entry is copied, then removed from the source once copied (a subdirectory once
         * emptied). The source directory itself is not deleted, and per-entry results are not
         * returned.
         */
        public boolean moveDir(File source, File dest) {
            if (source == null || dest == null) return false;
            if (!(fileExists(source) && isDirectory(source))) return false;
            if (!(fileExists(dest) && isDirectory(dest) || createDir(dest))) return false;
            for (File temp : source.listFiles()) {
                if (temp.isFile()) {
                    if (copyFile(temp, new File(dest.getPath() + "//" + temp.getName()))) deleteFile(temp);
                } else if (temp.isDirectory()) {
                    moveDir(temp, new File(dest.getPath() + "//" + temp.getName()));
                    temp.delete();
                }
            }
            return true;
        }

        /**
         * Copies, then deletes the source; if the copy fails, the source is kept. The result is
         * the delete's result, so a successful copy with a failed delete returns false and leaves
         * both files in place.
         */
        public boolean moveFile(File source, File dest) {
            if (source != null && dest != null && copyFile(source, dest)) return deleteFile(source);
            return false;
        }


        public boolean moveExternalDir(String sourcePath, String destPath) {
            return moveDir(new File(rootPath + sourcePath), new File(rootPath + destPath));
        }


        public boolean moveExternalFile(String sourcePath, String destPath) throws IOException {
            return moveFile(new File(rootPath + sourcePath), new File(rootPath + destPath));

        }

        public boolean moveExternalFileQuiet(String sourcePath, String destPath) {

            return moveFile(new File(rootPath + sourcePath), new File(rootPath + destPath));

        }


        /**
         * Opens filename exactly as given, not under filesPath; openExternalInputStream reaches it
         * with rootPath prepended.
         */
        public InputStream openInternalInputStream(final String filename) throws IOException {
            final File file = new File(filename);
            return new FileInputStream(file);
        }


        public InputStream openPrivateInputStream(final String filename) throws IOException {
            return context.openFileInput(filename);
        }


        public InputStream openExternalInputStream(final String filename) throws IOException {
            return openInternalInputStream(rootPath + filename);
        }


        /**
         * MODE_PRIVATE truncates an existing private file, unlike the MODE_APPEND used by
         * openInternalOutputStream.
         */
        public OutputStream openPrivateOutputStream(final String filename) throws IOException {
            return context.openFileOutput(filename, Context.MODE_PRIVATE);
        }


        public boolean saveStreamExternal(String filename, InputStream input) {
            return saveStream(rootPath + filename, input);
        }

        /**
         * Like openOutputStream but without append, so an existing file is truncated.
         */
        public OutputStream openFileOutputStream(String filename) throws IOException {

            File file = new File(filename);
            File parent = file.getParentFile();
            createDir(parent);
            return new FileOutputStream(file);
        }


        public OutputStream openExternalFileOutput(String filename) throws IOException {
            return openFileOutputStream(rootPath + filename);
        }


        /**
         * Reads the input stream to its end but does not close it, so the caller keeps ownership.
         * The file is truncated, written in 4 KB chunks, and reported as saved only if no
         * exception occurred before the flush.
         */
        public boolean saveStream(String filename, InputStream input) {

            if (filename == null) return false;
            filename = filename.trim();
            if (filename.equals("")) return false;
            if (!createDir(new File(filename).getParentFile())) return false;
            OutputStream output = null;
            // Holds -1 before the copy, 1 after a full write and flush, and 0 after an exception;
            // only 1 counts as success.
            int i = -1;
            try {
                File file = new File(filename);
                output = new FileOutputStream(file);
                byte[] buffer = new byte[4096];
                int n = 0;
                while (-1 != (n = input.read(buffer))) {
                    output.write(buffer, 0, n);
                }
                output.flush();
                i = 1;
            } catch (Exception e) {
                i = 0;
                e.printStackTrace();
            } finally {
                try {
                    output.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return i == 1;
        }


    }
}

/*
 * Feeds a staggered photo-picker grid: position 0 is a camera tile spanning two columns, and each
 * later position shows the list item one index lower. Selected photos are tracked by path in a
 * static set shared by every adapter instance and by SelectClickListener. The listener changes
 * that set on tap, and bindItem reads it back so a recycled tile shows the right state. The nested
 * FileUtils holds an external storage root and, when built with a Context, the app's internal
 * files root. Its path-string wrappers add a root and call File-based copy, move, create and
 * delete helpers that report failure by returning false.
 */
package com.braletia.third.photo;

import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.support.v4.widget.StaggeredGridView;
import android.view.View;
import android.widget.ImageView;

import com.huimeic.www.R;
import com.braletia.third.picsel.common.BaseListAdapter;
import com.braletia.third.picsel.common.ViewHolder;
import com.braletia.third.model.PhotoItem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PhotoAdapter extends BaseListAdapter {
    /**
     * Callback that SelectClickListener invokes after each accepted toggle, passing the live
     * shared set itself.
     */
    public interface SelectionListener {
        void onSelectionChanged(Set<String> selectedFiles);
    }
    /**
     * Static, so a selection outlives any one adapter or rebind. Entries are PhotoItem paths:
     * SelectClickListener adds and removes them, and bindItem only reads them.
     */
    public static Set<String> selectedPaths = new HashSet<String>();
    /**
     * Package-private so SelectClickListener can read it directly; when it is null, a toggle
     * notifies no one.
     */
    SelectionListener listener;
    private String tag;
    /**
     * File helpers whose only state is the two roots and the Context; the internal-storage methods
     * need an instance built with a Context.
     */
    public static class FileUtils{

        private Context context;
        /**
         * Fixed when the instance is created and ends in "/", so a relative link is appended
         * straight onto it; a value given to setExternalRoot must also end in a separator for this
         * concatenation to work.
         */
        private String externalRoot = Environment.getExternalStorageDirectory()+"/";
        /**
         * Set only by the Context constructor; otherwise it stays null.
         */
        private String internalRoot;
        /**
         * 读取assets中的emoji列表，每行一项
         */
        public static List<String> readEmojiList(Context context){
            InputStream inputStream = null;
            try {
                List<String> emojiList = new ArrayList<String>();

                inputStream = context.getResources().getAssets().open("emoji");
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                String str = "";
                while((str=bufferedReader.readLine())!=null){
                    emojiList.add(str);
                }
                return emojiList;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        public FileUtils(Context context){
            // this() runs the empty constructor after field initializers, so externalRoot is
            // already set; the internal root ends in "//", e.g. files dir "/x/files" plus "a.txt"
            // gives "/x/files//a.txt", which java.io.File collapses to a single separator.
            this();
            this.context = context;
            internalRoot = this.context.getFilesDir().getPath()+"//";
        }

        public FileUtils() {
        }

        /**
         * Returns a new Context-less instance on every call, so only the absolute-path and
         * external-storage methods work on it.
         */
        public static FileUtils getInstance(){
            return new FileUtils();
        }

        public OutputStream openFileAppend(String link) throws IOException {
            File file = new File(link);
            // Missing parent directories are created first and the result is ignored; append mode
            // keeps existing bytes and creates the file if it is absent.
            createDir(file.getParentFile());
            return new FileOutputStream(file, true);
        }

        /**
         * 打开内部存储作末尾附加方式流操作
         */
        public OutputStream openInternalAppend(String fileName) throws IOException {
            return context.openFileOutput(fileName,Context.MODE_APPEND);
        }

        /**
         * 打开外部存储作末尾附加方式流操作
         */
        public OutputStream openExternalAppend(String fileName) throws IOException {
            return openFileAppend(externalRoot+fileName);
        }

        /**
         * 内部存储复制目录
         */
        public boolean copyInternalDir(String oldPath,String newPath){
            return copyDirectory(new File(internalRoot+oldPath),new File(internalRoot+newPath));
        }

        /**
         * 内部存储复制文件
         */
        public boolean copyInternalFile(String oldPath,String newPath){
            return copyFile(new File(internalRoot+oldPath),new File(internalRoot+newPath));
        }

        /**
         * 复制目录

         * @param oldFile 原目录
         * @param newFile 目标目录
         */
        public boolean copyDirectory(File oldFile,File newFile){
            // True only when the source is an existing directory and the target either already is
            // a directory or can be created. Children are then copied depth-first, and their
            // failures do not change the result. Example: source a/ holding x.txt and sub/ gives
            // b//x.txt and a recursive copy into b//sub.
            boolean status=false;
            if(oldFile!=null&&newFile!=null&&exists(oldFile)&&isDirectory(oldFile)){
                if(exists(newFile)&&isDirectory(newFile)||createDir(newFile)){
                    status=true;
                }
            }
            if(status){
                File[] list=oldFile.listFiles();
                for(File file:list){
                    // Children that are neither a file nor a directory are skipped.
                    if(file.isFile()){
                        copyFile(file,new File(newFile.getPath()+"//"+file.getName()));
                    }else if(file.isDirectory()){
                        copyDirectory(file,new File(newFile.getPath()+"//"+file.getName()));
                    }
                }
            }
            return status;
        }
        /**
         * 复制文件
         * @param oldFile 原文件
         * @param newFile 目标文件
         */
        public boolean copyFile(File oldFile, File newFile) {
            boolean status=false;
            // The source must be a regular file, and the target must be absent or a regular file;
            // an existing directory at the target is refused.
            if(oldFile!=null&&newFile!=null&&exists(oldFile)&&isFile(oldFile)&&(!exists(newFile)||isFile(newFile))){
                // A target with no parent, such as a bare relative name, has a null getParentFile,
                // so createDir returns false and nothing is copied.
                if(createDir(newFile.getParentFile())){
                    FileInputStream input=null;
                    FileOutputStream output=null;
                    try{
                        input=new FileInputStream(oldFile);
                        // Opened without append, so an existing target is truncated and
                        // overwritten.
                        output=new FileOutputStream(newFile);
                        // Copies in 1 KiB blocks; read returns -1 at end of stream, and the last
                        // partial block is written using its real length.
                        byte[] buf = new byte[1024];
                        int bytesRead;
                        while ((bytesRead = input.read(buf)) != -1) {
                            output.write(buf, 0, bytesRead);
                        }
                        output.flush();
                        status=true;
                    }catch (Exception e){
                        status=false;
                        e.printStackTrace();
                    }finally {
                        // A failure while closing also turns the result to false, even when every
                        // byte was copied.
                        try {
                            output.close();
                            input.close();
                        } catch (Exception e) {
                            status=false;
                            e.printStackTrace();
                        }
                    }
                }
            }
            return status;
        }
        /**
         * 外部存储复制目录
         */
        public boolean copyExternalDir(String oldPath,String newPath){
            return copyDirectory(new File(externalRoot+oldPath),new File(externalRoot+newPath));
        }
        /**
         * 外部存储复制文件
         * @param oldFile 原文件路径
         * @param newFile 目标文件路径
         */
        public boolean copyExternalFile(String oldFile, String newFile) {
            return copyFile(new File(externalRoot+oldFile),new File(externalRoot+newFile));
        }

        /**
         * 重置文件
         * @param file 目标文件
         */
        public boolean resetFile(File file) {
            // A missing path, or a regular file that deletes successfully, is recreated empty. A
            // directory at the path reaches createFile, whose createNewFile returns false because
            // the name exists. A regular file that cannot be deleted gives false.
            if(file!=null){
                if(!exists(file)||!isFile(file)||file.delete()){
                    return createFile(file);
                }
            }
            return false;
        }
        /**
         * 重置文件
         * @param link 目标文件的地址
         */
        public boolean resetFile(String link) {
            if(link!=null){
                // Every String overload here follows this pattern: trim, answer false for null or
                // blank, otherwise wrap in a File and delegate.
                link=link.trim();
                if(!link.equals("")){
                    return resetFile(new File(link));
                }
            }
            return false;
        }

        /**
         * 创建文件
         * @param file 文件路径
         */
        public boolean createFile(File file) {
            // An existing regular file counts as success. Otherwise the parent directories are
            // created and createNewFile decides, returning false if the name is already taken, for
            // example by a directory.
            boolean status=false;
            if(file!=null){
                if(exists(file)&&isFile(file)){
                    status=true;
                }else{
                    if(createDir(file.getParentFile())){
                        try {
                            status=file.createNewFile();
                        } catch (IOException e) {
                            status=false;
                            e.printStackTrace();
                        }
                    }
                }
            }
            return status;
        }

        /**
         * 创建文件
         *
         * @param link 文件链接地址
         */
        public boolean createFile(String link) {
            if(link!=null){
                link=link.trim();
                if(!link.equals("")){
                    return createFile(new File(link));
                }
            }
            return false;
        }

        /**
         * 创建文件夹
         * @param file 文件夹路径
         */
        public boolean createDir(File file) {
            // An existing directory counts as success; mkdirs creates any missing parents and
            // returns false if a regular file sits at the path.
            if(file==null){
                return false;
            }
            if(exists(file)&&isDirectory(file)){
                return true;
            }else{
                return file.mkdirs();
            }
        }

        /**
         * 创建文件夹
         * @param link 文件夹链接地址
         */
        public boolean createDir(String link) {
            if(link!=null){
                link=link.trim();
                if(!link.equals("")){
                    return createDir(new File(link));
                }
            }
            return false;
        }

        /**
         * 内部存储创建文件
         */
        public boolean createInternalFile(String link) {
            return createFile(new File(internalRoot + link));
        }

        /**
         * 内部存储创建一个文件夹
         */
        public boolean createInternalDir(String link) {
            return createDir(new File(internalRoot+link));
        }

        /**
         * 外部存储创建文件
         * @param link 文件路径
         */
        public boolean createExternalFile(String link) {
            return createFile(new File(externalRoot+link));
        }

        /**
         * 外部存储创建一个文件夹
         * @param link 文件夹路径
         */
        public boolean createExternalDir(String link) {
            return createDir(new File(externalRoot+link));
        }

        /**
         *删除指定文件夹
         *@param link 文件夹路径
         */
        public boolean deleteInternalDirectory(String link) {
            return deleteDirectory(new File(internalRoot+link));
        }

        /**
         * 内部存储删除文件
         * @param link 文件路径
         */
        public boolean deleteInternalFile(String link) {
            return deleteFile(new File(internalRoot + link));
        }
        /**
         * 删除文件夹
         * @param file 文件夹
         */
        public boolean deleteDirectory(File file) {
            // A missing path counts as deleted. A regular file at the path returns false, because
            // only directories are handled. Children are removed depth-first and the first failure
            // returns false at once, leaving the rest; the directory itself is deleted only after
            // it is emptied.
            boolean tag=false;
            if(file!=null){
                if(!exists(file)){
                    tag=true;
                }else{
                    if(isDirectory(file)){
                        File[] list=file.listFiles();
                        for(File child:list){
                            if(child.isFile()){
                                if(!deleteFile(child)){
                                    return false;
                                }
                            }else if(child.isDirectory()){
                                if(!deleteDirectory(child)){
                                    return false;
                                }
                            }
                        }
                        return file.delete();
                    }
                }
            }
            return tag;
        }

        /**
         * 删除文件
         * @param file 文件
         */
        public boolean deleteFile(File file) {
            // A missing file counts as deleted; a directory is refused with false.
            boolean tag=false;
            if(file!=null){
                if(!exists(file)){
                    tag=true;
                }else{
                    if(!file.isDirectory()){
                        tag=file.delete();
                    }
                }
            }
            return tag;
        }

        /**
         * 外部存储删除文件夹
         * @param link 文件夹路径
         */
        public boolean deleteExternalDirectory(String link) {
            return deleteDirectory(new File(externalRoot+link));
        }

        /**
         * 外部存储删除文件
         * @param link 文件路径
         */
        public boolean deleteExternalFile(String link) {
            return deleteFile(new File(externalRoot+link));
        }

        public String getInternalRoot(){
            return internalRoot;
        }

        public String getExternalRoot(){
            return externalRoot;
        }

        /**
         * Affects every later external-storage call on this instance.
         */
        public void setExternalRoot(String externalRoot){
            this.externalRoot=externalRoot;
        }

        /**
         * 判断是否为一个文件夹
         * @param file 文件夹
         * @return 该链接是否为一个文件夹
         */
        public boolean isDirectory(File file) {
            return file==null? false : file.isDirectory();
        }

        /**
         * 判断是否为一个文件夹
         * @param link 文件夹链接
         * @return 该链接是否为一个文件夹
         */
        public boolean isDirectory(String link) {
            if(link!=null){
                link=link.trim();
                if(!link.equals("")){
                    return isDirectory(new File(link));
                }
            }
            return false;
        }

        /**
         * 判断是不是一个文件
         * @param file 文件
         */
        public boolean isFile(File file) {
            return file==null? false : file.isFile();
        }

        /**
         * 判断是不是一个文件
         * @param link 文件
         */
        public boolean isFile(String link) {
            if(link!=null){
                link=link.trim();
                if(!link.equals("")){
                    return isFile(new File(link));
                }
            }
            return false;
        }

        /**
         * 判断文件是否存在
         * @param file 文件
         */
        public boolean exists(File file) {
            return file==null? false : file.exists();
        }

        /**
         * 判断文件链接是否存在
         * @param link 文件链接
         */
        public boolean exists(String link) {
            if(link!=null){
                link=link.trim();
                if(!link.equals("")){
                    return exists(new File(link));
                }
            }
            return false;
        }

        /**
         * 判断sd卡是否可用
         */
        public boolean isExternalStorageMounted(){
            // Only the fully mounted state counts; a read-only mount does not.
            return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        }

        /**
         * 判断外部存储link文件是否存在
         * @param link 文件地址
         */
        public boolean existsExternal(String link) {
            // Unlike exists(String), the link is neither trimmed nor null-checked before it is
            // appended to the root.
            File file = new File(externalRoot+link);
            return file.exists();
        }

        /**
         * 内部存储移动一个目录
         */
        public boolean moveInternalDir(String oldPath, String newPath) {
            return moveDirectory(new File(internalRoot + oldPath), new File(internalRoot + newPath));
        }

        /**
         * 内部存储移动一个文件
         */
        public boolean moveInternalFile(String oldFile, String newFile) {
            return moveFile(new File(internalRoot + oldFile), new File(internalRoot + newFile));
        }

        /**
         * 移动文件夹

         * @param oldFile 原文件夹
         * @param newFile 目标文件夹
         */
        public boolean moveDirectory(File oldFile,File newFile){
            boolean status=false;
            if(oldFile!=null&&newFile!=null&&exists(oldFile)&&isDirectory(oldFile)){
                if(exists(newFile)&&isDirectory(newFile)||createDir(newFile)){
                    status=true;
                }
            }
            if(status){
                File[] list=oldFile.listFiles();
                // Each child is copied and its source removed only once copied; a subdirectory goes
                // only once emptied, so a child that fails to copy stays. The old directory itself
                // remains. As in copyDirectory, the return value reflects only the target directory.
                for(File file:list){
                    if(file.isFile()){
                        if(copyFile(file,new File(newFile.getPath()+"//"+file.getName()))){
                            deleteFile(file);
                        }
                    }else if(file.isDirectory()){
                        moveDirectory(file,new File(newFile.getPath()+"//"+file.getName()));
                        file.delete();
                    }
                }
            }
            return status;
        }
        /**
         * 移动文件

         * @param oldFile 原文件
         * @param newFile 目标文件
         */
        public boolean moveFile(File oldFile,File newFile){
            // Short-circuits, so the source is deleted only after a successful copy. If that
            // delete fails the result is false and both copies remain. This is a byte copy, not a
            // rename, even on the same volume.
            return oldFile != null&&newFile != null&&copyFile(oldFile, newFile)&&deleteFile(oldFile);
        }
        /**
         * 外部存储移动文件夹
         */
        public boolean moveExternalDir(String oldPath,String newPath){
            return moveDirectory(new File(externalRoot+oldPath),new File(externalRoot+newPath));
        }
        /**
         * 外部存储移动文件
         * @param oldPath 原来的路径
         * @param newPath 现在的路径
         */
        public boolean moveExternalFile(String oldPath,String newPath) throws IOException {
            return moveFile(new File(externalRoot+oldPath),new File(externalRoot+newPath));
        }
        /**
         * 打开link路径下文件的输入流
         *
         * @param link 文件路径
         * @return 输入流
         * @throws IOException
         */
        public InputStream openFileInput(String link) throws IOException {
            File file = new File(link);
            return new FileInputStream(file);
        }

        /**
         * 打开内部存储file文件的输入流
         *
         * @param file 文件路径
         * @return 新建立的输入流
         */
        public InputStream openInternalInput(String file) throws IOException {
            return context.openFileInput(file);
        }

        /**
         * 打开外部存储的文件的输入流
         *
         * @param link 文件路径
         * @throws IOException
         */
        public InputStream openExternalInput(String link) throws IOException {
            return openFileInput(externalRoot + link);
        }

        /**
         * 在外部存储的文件转移操作

         * @param oldPath 原来的路径
         * @param newPath 现在的路径
         */
        public boolean moveExternalFileSafely(String oldPath, String newPath) {
            // Same move as moveExternalFile, but declares no checked exception.
            return moveFile(new File(externalRoot + oldPath), new File(externalRoot + newPath));
        }

        /**
         * 以私有模式打开内部存储的输出流
         */
        public OutputStream openInternalWorldWritable(String file) throws IOException {
            // MODE_PRIVATE truncates any existing file, and the file stays private to the app.
            return context.openFileOutput(file, Context.MODE_PRIVATE);
        }

        /**
         * 外部存储更新文件内容
         *
         * @param link  文件路径
         * @param input 输入流
         */
        public boolean writeExternalStream(String link, InputStream input) {
            return writeFileStream(externalRoot + link, input);
        }

        /**
         * 打开link路径下文件的输出流
         *
         * @param link 文件路径
         * @return 输出流
         * @throws IOException
         */
        public OutputStream openFileWrite(String link) throws IOException {
            File file = new File(link);
            // Parent directories are created first; the stream is opened without append, so
            // existing content is replaced.
            createDir(file.getParentFile());
            return new FileOutputStream(file);
        }

        /**
         * 打开外部存储的输出流
         *
         * @param link 文件的路径
         * @throws IOException
         */
        public OutputStream openExternalWrite(String link) throws IOException {
            return openFileWrite(externalRoot + link);
        }

        /**
         * 写入流
         *
         * @param link 文件路径
         * @param input 读取流
         */
        public boolean writeFileStream(String link, InputStream input) {
            // Reads the input to its end in 4 KiB blocks and overwrites the target. Only the
            // output stream is closed here, so the caller still owns the input. Returns true only
            // after the copy is flushed.
            boolean status = false;
            if (link != null) {
                link = link.trim();
                if (!link.equals("")&&createDir(new File(link).getParentFile())) {
                    OutputStream output = null;
                    try {
                        File file = new File(link);
                        output = new FileOutputStream(file);
                        int len;
                        byte[] buffer = new byte[4096];
                        while ((len = input.read(buffer)) != -1) {
                            output.write(buffer, 0, len);
                        }
                        output.flush();
                        status = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            output.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            return status;
        }

    }
    /**
     * The list becomes the base adapter's items; position 0 is added on top of it, so the list
     * holds only real photos.
     */
    public PhotoAdapter(Context context, List<PhotoItem> items, int layoutId,String tag) {
        super(context, items, layoutId);
        this.tag = tag;
    }

    @Override
    public void bindView(ViewHolder holder, Object item) {
        bindItem(holder,(PhotoItem)item);
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int i) {
        // Maps positions to list indices, so positions 0 and 1 both give id 0, and position 3
        // gives id 2.
        return i == 0 ? 0 : i - 1;
    }

    // 位置0为拍照入口，其余位置依次对应列表中的图片
    public PhotoItem getItemAt(int i) {
        // The camera slot gets a new empty PhotoItem on each call; for example, position 1 returns
        // items.get(0).
        return i == 0 ? new PhotoItem() : (PhotoItem)items.get(i-1);
    }

    @Override
    public int getCount() {
        // One extra cell for the camera tile, so an empty list still shows a grid with one cell.
        return items.size() + 1;
    }

    public void bindItem(final ViewHolder holder,final PhotoItem photoItem){
        // The holder's position, not the item, decides whether this is the camera tile or a photo.
        final int i = holder.getPosition();
        // A quarter of the holder width is the unit: the camera tile gets twice that with span 2,
        // and each photo gets one unit with span 1.
        final int w = holder.width/4;
        View itemView = holder.getConvertView();
        if(i == 0){
            StaggeredGridView.LayoutParams param = new StaggeredGridView.LayoutParams(w * 2);
            param.span = 2;
            itemView.setLayoutParams(param);
            holder.setImageResource(R.id.id_item_image, R.drawable.selpiccamera);
            ImageView img = holder.getView(R.id.id_item_image);
            ImageView selectIcon = holder.getView(R.id.id_item_select);
            // Views are recycled, so a select mark and tint left by a photo previously bound to
            // this view are cleared.
            selectIcon.setImageResource(0);
            img.setColorFilter(null);
            img.setOnClickListener(new CameraClickListener(this));
        }else{
            StaggeredGridView.LayoutParams param = new StaggeredGridView.LayoutParams(w);
            param.span = 1;
            itemView.setLayoutParams(param);
            // The placeholder and a cleared select icon come first, so a recycled view does not
            // show the previous photo or mark before the new path is applied.
            holder.setImageResource(R.id.id_item_image, R.drawable.pictures_no);
            holder.setImageResource(R.id.id_item_select, 0);

            holder.setImageByPath(R.id.id_item_image, photoItem.getPath());
            ImageView img = holder.getView(R.id.id_item_image);
            ImageView selectIcon = holder.getView(R.id.id_item_select);
            img.setColorFilter(null);
            // A new listener is made on each bind, so a tap acts on the item and views bound now,
            // not on an earlier occupant.
            img.setOnClickListener(new SelectClickListener(this,photoItem,selectIcon,img));
            // Selection is restored from the shared set, so rebinding keeps the same look the
            // click listener gave it.
            if (selectedPaths.contains(photoItem.getPath())) {
                selectIcon.setImageResource(R.drawable.pictures_selected);
                img.setColorFilter(Color.parseColor("#d0dddfea"));
            }
        }

    }

    public SelectionListener getListener() {
        return listener;
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }
}

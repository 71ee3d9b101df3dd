/*
 * Maps TrendMessage objects to rows of the update_task_info table by overriding the BaseDao hooks
 * toContentValues, fromCursor, init, getColumns and getTableName. A lazily created singleton uses
 * the context from AppComponent, and releaseInstance closes its database so the next getInstance
 * builds a new one. Inserts through the TrendMessage overload notify content observers at
 * CONTENT_URI with the new row id appended.
 */
package com.braletia.app.tools.database.dao;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.braletia.app.common.AppComponent;
import com.braletia.app.tools.database.model.TrendMessage;

import java.util.ArrayList;

/**
 * 上传任务数据库操作类
 * 表名：update_task_info
 */
public class UploadTaskDao extends BaseDao {
    public final static String TABLE_NAME = "update_task_info";
    private static UploadTaskDao instance;
    /**
     * Context whose content resolver sends change notifications after inserts.
     */
    public Context context;

    /**
     * 数据库 Uri
     *
     */
    public static class UploadTaskContract {
        /**
         * Base URI for change notifications; a row's URI is this with its id appended.
         */
        public final static Uri CONTENT_URI = Uri.parse("content://com.braletia.hmc/update_task_info");
        public final static String MIME_TYPE_DIR = "vnd.android.cursor.dir/vnd.yuyou.upload";
        public final static String MIME_TYPE_ITEM = "vnd.android.cursor.item/vnd.yuyou.upload";
    }

    /**
     * 初始化 UploadTaskDao
     *
     */
    public UploadTaskDao(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 获取单例
     *
     */
    public static UploadTaskDao getInstance() {
        // Created on first call with the context from AppComponent.
        if(null == instance) {
            instance = new UploadTaskDao(AppComponent.getInstance().getContext());
        }
        return instance;
    }

    /**
     * 释放单例
     *
     */
    public static void releaseInstance() {
        // Closes the database before dropping the instance; a later getInstance builds a new one.
        if(null != instance) {
            instance.closeDatabase();
        }
        instance = null;
    }

    /**
     * 将 TrendMessage 转换为 ContentValues
     *
     */
    @Override
    protected ContentValues toContentValues(Object o, Boolean withoutId) {
        // Casting to TrendMessage picks the typed overload; any other object fails with
        // ClassCastException.
        return toContentValues((TrendMessage)o, withoutId);
    }

    /**
     * 读取 TrendMessage 信息
     *
     */
    @Override
    protected Object fromCursor(Cursor cursor) {
        return cursorToTask(cursor);
    }

    /**
     * 插入上传任务
     *
     */
    @Override
    public void insertOrReplace(Object o, Boolean withoutId) {
        // The same cast routes the call to the typed overload below, so generic inserts also send
        // the change notification.
        insertOrReplace((TrendMessage)o, withoutId);
    }

    @Override
    protected void init()
    {
        tableName = TABLE_NAME;
    }

    /**
     * 将上传任务转换为 ContentValues
     *
     */
    protected ContentValues toContentValues(TrendMessage task, Boolean withoutId) {
        ContentValues values = new ContentValues();
        // When withoutId is true the id column is left out, so the row's id does not come from the
        // task.
        if(!withoutId) {
            values.put("id", task.getId());
        }

        // Columns pair with fields as written here, for example retrycnt holds updateType, ctype
        // holds uploadIndex and topicid holds fileSize; cursorToTask must read each column back
        // into the same field.
        values.put("trendid", task.getTrendId());
        values.put("server_trend_id", task.getServerTrendId());
        values.put("classid", task.getClassId());
        values.put("updatetext", task.getTrendText());
        values.put("updatetype", task.getTrendType());
        values.put("path", task.getContent());
        values.put("status", task.getStatus());
        values.put("retrycnt", task.getUpdateType());
        values.put("filename", task.getFileName());
        values.put("createdate", task.getCreateDate());
        values.put("resourcesize", task.getUploadSize());
        values.put("ctype", task.getUploadIndex());
        values.put("topicid",task.getFileSize());

        return values;
    }

    /**
     * 从游标读取上传任务
     *
     */
    protected TrendMessage cursorToTask(Cursor cursor) {
        TrendMessage task = new TrendMessage();

        // Mirrors toContentValues; every column read here must be in the query's projection, since
        // getColumnIndex returns -1 for a missing one.
        task.setId(cursor.getLong(cursor.getColumnIndex("id")));
        task.setClassId(cursor.getLong(cursor.getColumnIndex("classid")));
        task.setTrendId(cursor.getLong(cursor.getColumnIndex("trendid")));
        task.setServerTrendId(cursor.getLong(cursor.getColumnIndex("server_trend_id")));
        task.setTrendText(cursor.getString(cursor.getColumnIndex("updatetext")));
        task.setTrendType(cursor.getInt(cursor.getColumnIndex("updatetype")));
        task.setContent(cursor.getString(cursor.getColumnIndex("path")));
        task.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        task.setFileName(cursor.getString(cursor.getColumnIndex("filename")));
        task.setUpdateType(cursor.getInt(cursor.getColumnIndex("retrycnt")));
        task.setCreateDate(cursor.getLong(cursor.getColumnIndex("createdate")));
        task.setUploadSize(cursor.getInt(cursor.getColumnIndex("resourcesize")));
        task.setUploadIndex(cursor.getInt(cursor.getColumnIndex("ctype")));
        task.setFileSize(cursor.getLong(cursor.getColumnIndex("topicid")));

        return task;
    }

    /**
     * 查询上传任务
     *
     */
    @Override
    public ArrayList<TrendMessage> queryList(String where, String[] args) {
        // Rows come from rawQueryCursor; an empty result gives an empty list, and the cursor is
        // closed after reading.
        ArrayList<TrendMessage> list = new ArrayList<TrendMessage>();

        Cursor cursor = rawQueryCursor(where, args);
        if(cursor.moveToFirst()) {
            list.add(readTask(cursor));
            while(cursor.moveToNext()) {
                list.add(readTask(cursor));
            }
        }
        cursor.close();

        return list;
    }

    /**
     * 查询上传任务
     *
     */
    public ArrayList<TrendMessage> queryTasks(String where, String[] args, String orderBy) {
        ArrayList<TrendMessage> list = new ArrayList<TrendMessage>();

        // Each row is read with cursorToTask; an empty cursor gives an empty list.
        Cursor cursor = queryCursor(where, args, orderBy, null);
        if(cursor.moveToFirst()) {

            list.add(cursorToTask(cursor));
            while(cursor.moveToNext()) {
                list.add(cursorToTask(cursor));
            }
        }
        cursor.close();

        return list;
    }

    /**
     * 查询上传任务表
     *
     */
    public ArrayList<TrendMessage> queryTaskList(String where, String[] args, String orderBy) {
        // Same query and row reading as queryTasks.
        ArrayList<TrendMessage> list = new ArrayList<TrendMessage>();

        Cursor cursor = queryCursor(where, args, orderBy, null);
        if(cursor.moveToFirst()) {

            list.add(cursorToTask(cursor));
            while(cursor.moveToNext()) {
                list.add(cursorToTask(cursor));
            }
        }
        cursor.close();

        return list;
    }

    /**
     * Public entry to the row mapping, used by queryList.
     */
    public TrendMessage readTask(Cursor cursor) {
        return cursorToTask(cursor);
    }

    @Override
    public String[] getColumns() {
        // The same fourteen columns that toContentValues writes and cursorToTask reads.
        String[] columns = {"id", "trendid", "server_trend_id", "classid", "updatetext", "updatetype", "path", "filename", "status", "retrycnt", "createdate", "resourcesize", "ctype", "topicid"};
        return columns;
    }

    public TrendMessage findById(Long id) {
        // The id is bound as a string argument and the result is cast to TrendMessage.
        return (TrendMessage)queryFirst("id = ?", new String[] {String.valueOf(id)});
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }

    /**
     * 插入上传任务并通知数据改变
     *
     */
    public void insertOrReplace(TrendMessage task, Boolean withoutId)
    {
        super.insertOrReplace(task, withoutId);

        // lastInsertId is read after the parent insert and reset to 0, so a later call that
        // inserts nothing does not notify again. Example: id 42 notifies CONTENT_URI with /42
        // appended.
        if(lastInsertId > 0) {
            Uri uri = ContentUris.withAppendedId(UploadTaskContract.CONTENT_URI, lastInsertId);

            context.getContentResolver().notifyChange(uri, null);
            lastInsertId = 0;
        }

        return;
    }
}

/*
 * DAO for pending trend uploads in the trend_info table, kept as a singleton. toContentValues maps
 * a record to a row, and readRecord maps a row back. Each insert that yields a positive row id
 * notifies content observers on the table URI with that id appended. releaseInstance closes the
 * database and lets getInstance build a fresh DAO.
 */
package com.braletia.app.tools.database.dao;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.braletia.app.common.AppComponent;
import com.braletia.app.tools.database.model.TrendUploadRecord;

import java.util.ArrayList;

/**
 * 保存将要上传的说说基本信息
 */
public class TrendDao extends BaseDao<TrendUploadRecord> {

    public static class TrendContract {
        public static final String CONTENT_TYPE_DIR = "vnd.android.cursor.dir/vnd.yuyou.trend";
        public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/vnd.yuyou.trend";
        public static final Uri CONTENT_URI = Uri.parse("content://" + PACKAGE_NAME + "/" + TABLE_NAME);
    }

    public static final String TABLE_NAME = "trend_info";

    private static TrendDao instance = null;
    /**
     * Set after super returns, so it is still null while init runs.
     */
    public Context context;

    @Override
    protected TrendUploadRecord fromCursor(Cursor c) {
        return readRecord(c);
    }

    public TrendDao(Context ctx) {
        super(ctx);
        context = ctx;
    }

    @Override
    protected void init() {
        // Runs from BaseDao's constructor, before this class's constructor body.
        tableName = TABLE_NAME;
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String[] getColumns() {
        return new String[]{
                "id",
                "classid",
                "trendtext",
                "trendtype",
                "paths",
                "uploadsize",
                "uploadindex",
                "createdate"
        };
    }

    @Override
    protected ContentValues toContentValues(TrendUploadRecord trend, Boolean withoutId) {
        ContentValues val = new ContentValues();
        // withoutId true omits id so the table assigns one. false writes the id and replaces
        // that row.
        if (!withoutId) {
            val.put("id", trend.getId());
        }
        val.put("classid", trend.getClassId());
        val.put("trendtext", trend.getTrendText());
        val.put("trendtype", trend.getTrendType());
        val.put("paths", trend.getPaths());
        val.put("createdate", trend.getCreateDate());
        val.put("uploadindex", trend.getUploadIndex());
        val.put("uploadsize", trend.getUploadSize());
        // findUploadableTrendsByType selects on it
        val.put("ctype", trend.getCtype());

        return val;
    }

    /**
     * The cursor must hold all eight columns read here. ctype, status and fileSize are not read,
     * so they stay at their defaults.
     */
    protected TrendUploadRecord readRecord(Cursor c) {

        TrendUploadRecord trend = new TrendUploadRecord();
        trend.setId(c.getLong(c.getColumnIndex("id")));
        trend.setClassId(c.getLong(c.getColumnIndex("classid")));
        trend.setTrendText(c.getString(c.getColumnIndex("trendtext")));
        trend.setTrendType(c.getInt(c.getColumnIndex("trendtype")));
        trend.setPaths(c.getString(c.getColumnIndex("paths")));
        trend.setCreateDate(c.getLong(c.getColumnIndex("createdate")));
        trend.setUploadIndex(c.getInt(c.getColumnIndex("uploadindex")));
        trend.setUploadSize(c.getInt(c.getColumnIndex("uploadsize")));

        return trend;
    }

    @Override
    public ArrayList<TrendUploadRecord> queryList(String selection, String[] selectionArgs) {
        ArrayList<TrendUploadRecord> lst = new ArrayList<TrendUploadRecord>();
        Cursor c = rawQueryCursor(selection, selectionArgs);
        if (c.moveToFirst()) {
            TrendUploadRecord m = parseRecord(c);
            lst.add(m);
            while (c.moveToNext()) {
                m = parseRecord(c);
                lst.add(m);
            }
        }
        c.close();
        return lst;
    }


    public TrendUploadRecord findById(Long id) {
        return queryFirst("id = ?",
                new String[]{String.valueOf(id)});
    }


    /**
     * Calls BaseDao's insert directly, so the override below, which zeroes lastInsertId after
     * notifying, does not run before the id is returned. A -1 from a failed replace gives 0.
     */
    public long insertRecord(TrendUploadRecord trendUploadRecord) {
        super.insertOrReplace(trendUploadRecord, true);

        if (lastInsertId > 0) {
            Uri uri = ContentUris.withAppendedId(
                    TrendContract.CONTENT_URI, lastInsertId);
            context.getContentResolver().notifyChange(uri, null);

            return  lastInsertId;
        }

        return 0;
    }

    @Override
    public void insertOrReplace(TrendUploadRecord trendUploadRecord, Boolean withoutId) {
        super.insertOrReplace(trendUploadRecord, withoutId);

        if (lastInsertId > 0) {
            Uri uri = ContentUris.withAppendedId(
                    TrendContract.CONTENT_URI, lastInsertId);
            context.getContentResolver().notifyChange(uri, null);
            lastInsertId = 0;
        }
    }


    public TrendUploadRecord parseRecord(Cursor cursor) {
        return readRecord(cursor);
    }

    /**
     * Builds the singleton from the application context on first use.
     */
    public static TrendDao getInstance() {
        if (instance == null)
            instance = new TrendDao(AppComponent.getInstance().getContext());
        return instance;
    }

    /**
     * Closes the helper and handle; the next getInstance opens the file again.
     */
    public static void releaseInstance() {
        if (instance != null)
            instance.closeDatabase();

        instance = null;
    }

}

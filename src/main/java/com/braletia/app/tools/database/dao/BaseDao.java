/*
 * Generic data access over one SQLite file. Subclasses name their table and columns and supply the
 * two mappings between entity and row, and the base class builds inserts, updates, deletes and
 * queries from them. Each database call opens the database through the helper inside one static
 * lock and keeps the handle in the database field. The lock is released once a Cursor is returned,
 * and the list and single-row helpers walk it with fromCursor and close it themselves.
 * closeDatabase drops both handle and helper, so later calls on the same instance find no helper.
 */
package com.braletia.app.tools.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.braletia.app.common.AppComponent;

import java.util.ArrayList;

public abstract class BaseDao<T> {

    /**
     * 数据库版本
     */
    private static final int DATABASE_VERSION = 2;

    /**
     * 数据库操作同步锁
     */
    private final static byte[] lock = new byte[0];

    /**
     * 包名
     */
    public static final String PACKAGE_NAME = "com.braletia.hmc";

    /**
     * 数据库操作辅助对象
     */
    private SQLiteOpenHelper dbHelper = null;

    /**
     * 数据库
     */
    protected SQLiteDatabase database;
    /**
     * Set by a subclass in init. Insert, update, delete and queryCursor all use it, while
     * rawQueryCursor ignores it.
     */
    protected String tableName;

    /**
     * 上次新插入记录ID
     */
    public long lastInsertId;

    /**
     * 上次更新的记录数
     */
    public long affectedRows;

    /**
     * init runs first, from inside this superclass constructor, so an override sees none of its
     * own subclass fields yet and should only set tableName. A given ctx is used; a null ctx falls
     * back to the application context. With neither, dbHelper stays null and any later database
     * call fails.
     */
    protected BaseDao(Context ctx) {
        init();
        if (dbHelper == null) {
            if (ctx != null) {
                dbHelper = new DatabaseHelper(ctx);
            } else if (dbHelper == null && AppComponent.getInstance() != null
                    && AppComponent.getInstance().getContext() != null) {
                dbHelper = new DatabaseHelper(AppComponent.getInstance().getContext());
            }
        }

        if (dbHelper != null) {
            return;
        }

    }

    protected void init() {

    }

    /**
     * Closes the cached handle before the helper and nulls both, so a new instance is needed to
     * open the file again.
     */
    protected void closeDatabase() {
        if (database != null) {
            database.close();
            database = null;
        }

        if (dbHelper != null) {
            dbHelper.close();
            dbHelper = null;
        }

    }

    protected abstract String getTableName();

    protected abstract String[] getColumns();

    protected abstract ContentValues toContentValues(T entity, Boolean withoutId);

    protected abstract T fromCursor(Cursor c);

    /**
     * withoutId true leaves id out so the table assigns it; replace
     * returns -1 on error, and that value lands in lastInsertId. A null entity writes nothing and
     * leaves lastInsertId unchanged.
     */
    public void insertOrReplace(T entity, Boolean withoutId) {
        synchronized (lock) {
            database = dbHelper.getWritableDatabase();
            if (entity != null) {
                ContentValues val = toContentValues(entity, withoutId);
                // replace inserts the row; a row that clashes on id or another unique key is
                // replaced by it.
                lastInsertId = database.replace(tableName, null, val);
                return;
            }
        }

    }

    /**
     * Writes the entity without its id to the rows matching whereClause and returns how many
     * changed, or -1 for a null entity. Unlike updateValues, it leaves affectedRows unchanged.
     */
    public int updateEntity(T entity, String whereClause, String[] whereArgs) {
        synchronized (lock) {
            database = dbHelper.getWritableDatabase();
            if (entity == null)
                return -1;
            ContentValues val = toContentValues(entity, true);

            int affect = database.update(tableName, val, whereClause,
                    whereArgs);

            return affect;
        }

    }

    public int updateValues(ContentValues vals, String whereClause, String[] whereArgs) {
        synchronized (lock) {
            database = dbHelper.getWritableDatabase();
            affectedRows = database.update(tableName, vals, whereClause, whereArgs);
            return (int) affectedRows;
        }

    }

    /**
     * sql is a full statement run through rawQueryCursor, and the count is the number of rows it
     * yields, so a SELECT COUNT(*) would report 1.
     */
    public int countRows(String sql, String[] whereArgs) {
        Cursor c = rawQueryCursor(sql, whereArgs);
        int count = c.getCount();
        c.close();
        return count;
    }

    /**
     * Counts rows of this table after limit is applied, e.g. limit "10" on 25 matches gives 10.
     */
    public int countRowsOrdered(String whereClause, String[] whereArgs, String orderby, String limit) {
        Cursor c = queryCursor(whereClause, whereArgs, orderby, limit);
        int count = c.getCount();
        c.close();
        return count;
    }

    /**
     * The caller owns the returned Cursor and must close it; the lock covers opening it, not
     * reading it.
     */
    public Cursor queryCursor(String whereClause, String[] whereArgs, String orderby, String limit) {
        synchronized (lock) {
            database = dbHelper.getReadableDatabase();
            return database.query(tableName, getColumns(), whereClause,
                    whereArgs, null, null, orderby, limit);
        }

    }

    public Cursor rawQueryCursor(String sql, String[] whereArgs) {
        synchronized (lock) {
            database = dbHelper.getReadableDatabase();
            return database.rawQuery(sql, whereArgs);
        }
    }

    public void deleteWhere(String whereClause, String[] whereArgs) {
        synchronized (lock) {
            database = dbHelper.getWritableDatabase();
            database.delete(tableName, whereClause, whereArgs);
            return;
        }
    }

    public void deleteAll() {
        synchronized (lock) {
            database = dbHelper.getWritableDatabase();
            database.delete(tableName, null, null);
            return;
        }
    }

    public void deleteByColumn(String colName, String id) {
        synchronized (lock) {
            database = dbHelper.getWritableDatabase();
            String whereClause = colName + " = ?";
            String[] whereArgs = new String[1];
            whereArgs[0] = id;
            database.delete(tableName, whereClause, whereArgs);
            return;
        }
    }

    public void deleteWhereArgs(String whereClause, String[] whereArgs) {
        synchronized (lock) {
            database = dbHelper.getWritableDatabase();
            database.delete(tableName, whereClause, whereArgs);
            return;
        }
    }

    /**
     * Execute SQL in a transaction
     *
     * @param sql
     */
    public void execSql(String sql) {
        // The transaction is marked successful only if execSQL returns; it is ended either way.
        synchronized (lock) {
            database = dbHelper.getWritableDatabase();
            database.beginTransaction();
            try {
                database.execSQL(sql);
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
            return;
        }
    }

    /**
     * selection is a full SQL statement, not a where clause. Each row is mapped by fromCursor, and
     * an empty result gives an empty list.
     */
    public ArrayList<T> queryList(String selection, String[] selectionArgs) {
        ArrayList<T> lst = new ArrayList<T>();
        Cursor c = rawQueryCursor(selection, selectionArgs);
        if (c.moveToFirst()) {
            T entity = fromCursor(c);
            lst.add(entity);
            while (c.moveToNext()) {
                T entity1 = fromCursor(c);
                lst.add(entity1);
            }
        }
        c.close();
        return lst;
    }

    public ArrayList<T> queryListOrdered(String whereClause, String[] whereArgs, String orderby) {
        ArrayList<T> lst = new ArrayList<T>();
        Cursor c = queryCursor(whereClause, whereArgs, orderby, null);
        if (c.moveToFirst()) {
            T entity = fromCursor(c);
            lst.add(entity);
            while (c.moveToNext()) {
                T entity1 = fromCursor(c);
                lst.add(entity1);
            }
        }
        c.close();
        return lst;
    }

    public ArrayList<T> queryListUnordered(String whereClause, String[] whereArgs) {
        ArrayList<T> lst = new ArrayList<T>();
        Cursor c = queryCursor(whereClause, whereArgs, null, null);
        if (c.moveToFirst()) {
            T entity = fromCursor(c);
            lst.add(entity);
            while (c.moveToNext()) {
                T entity1 = fromCursor(c);
                lst.add(entity1);
            }
        }
        c.close();
        return lst;
    }


    /**
     * colName is concatenated into the SQL while id is bound as an argument, so colName must be a
     * real column of this table. The first matching row is returned, or null if none match.
     */
    public T queryOneByColumn(String colName, String id) {
        T val = null;
        String whereClause = colName + " = ?";
        String[] selectionArgs = new String[1];
        selectionArgs[0] = id;
        Cursor c = queryCursor(whereClause, selectionArgs, null, null);
        if (c.moveToFirst()) {
            val = fromCursor(c);
        }
        c.close();
        return val;
    }

    public T queryOneWithOrder(String whereClause, String[] selectionArgs,
                               String orderBy, String limit) {
        T val = null;
        Cursor c = queryCursor(whereClause, selectionArgs,
                orderBy, limit);
        if (c.moveToFirst()) {
            val = fromCursor(c);
        }
        c.close();
        return val;
    }


    /**
     * Despite the parameter name, sql is a where clause on this table, not a full statement;
     * returns the first row or null.
     */
    public T queryFirst(String sql, String[] selectionArgs) {
        T val = null;
        Cursor c = queryCursor(sql, selectionArgs, null, null);
        if (c.moveToFirst()) {
            val = fromCursor(c);

        }
        c.close();
        return val;
    }

    public T queryOneOrdered(String whereClause, String[] whereArgs, String orderby) {
        T val = null;
        Cursor c = queryCursor(whereClause, whereArgs, orderby, null);
        if (c.moveToFirst()) {
            val = fromCursor(c);
        }
        c.close();
        return val;
    }

    public SQLiteOpenHelper getDbHelper() {
        return dbHelper;
    }

    /**
     * Opens hmc.db, the same file DatabaseInitializer copies in.
     */
    private final class DatabaseHelper extends SQLiteOpenHelper {
        public DatabaseHelper(Context context) {
            super(context, "hmc.db", null, DATABASE_VERSION);
        }

        /**
         * Creates no tables, so a fresh file has none unless they come from elsewhere, such as the
         * copied resource.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        /**
         * Only an old version of 1 gets the jsoncontent column on messagelist; any other older
         * version commits an empty transaction.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            try {
                db.beginTransaction();
                if (oldVersion == 1) {
                    db.execSQL("ALTER TABLE messagelist ADD COLUMN jsoncontent TEXT;");

                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }

        }

    }

}

/*
 * A schema-less DAO singleton for raw SQL such as DatabaseInitializer's sqlite_master lookup. It
 * supplies no table, columns or mappings, so methods that take a whole statement, like
 * rawQueryCursor, are the ones that work without a subclass.
 */
package com.braletia.app.tools.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.braletia.app.tools.database.EntityBase;

/**
 * 通用操作Dao，与EntityBase一起使用
 */
public class GenericDao extends BaseDao<EntityBase> {

    private static GenericDao instance = null;

    protected GenericDao(Context ctx) {
        super(ctx);
    }

    @Override
    protected void init() {
    }

    protected EntityBase parseCursor(Cursor cursor) {
        return null;
    }

    @Override
    protected EntityBase fromCursor(Cursor c) {
        return parseCursor(c);
    }

    @Override
    protected String getTableName() {
        return null;
    }

    @Override
    protected String[] getColumns() {
        return null;
    }

    @Override
    protected ContentValues toContentValues(EntityBase entity, Boolean withoutId) {
        return buildValues(entity, withoutId);
    }

    protected ContentValues buildValues(EntityBase entity, Boolean withoutId) {
        return null;
    }

    /**
     * The context of the first call builds the instance; contexts passed later are ignored.
     */
    public static GenericDao getInstance(Context context) {
        if (instance == null)
            instance = new GenericDao(context);

        return instance;
    }
}

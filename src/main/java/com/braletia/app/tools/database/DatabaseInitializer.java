/*
 * Prepares the app's SQLite file and reads its schema. copyDatabase writes the bundled raw
 * resource to the path that BaseDao's helper opens under the same file name, but only when no file
 * exists there yet. It therefore has to run before the first DAO opens the database; otherwise the
 * helper creates the file first and the copy is skipped. tableSqlContains reads a table's CREATE
 * statement from sqlite_master through the GenericDao singleton.
 */
package com.braletia.app.tools.database;

import android.content.Context;
import android.database.Cursor;

import com.huimeic.www.R;
import com.braletia.app.common.AppComponent;
import com.braletia.app.tools.database.dao.GenericDao;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Copy DB from the raw resources
 */
public class DatabaseInitializer {


    /**
     * A missing parent directory is created first, then the resource is streamed across in
     * 8192-byte chunks. A file already at the path, even a stale one, is never overwritten.
     */
    public static void copyDatabase(Context context) throws IOException {
        String path = context.getDatabasePath("hmc.db").getPath();
        File file = new File(path);
        if (!file.exists()) {
            file = file.getParentFile();
            if (!file.exists()) {
                file.mkdir();
            }
            FileOutputStream foStream = null;
            InputStream inputStream = null;
            try {
                foStream = new FileOutputStream(path);
                inputStream = AppComponent.getInstance().getContext().getResources().openRawResource(R.raw.hmc);
                byte[] buffer = new byte[8192];
                int count = 0;
                // read returns -1 at end of stream, which ends the loop.
                while ((count = inputStream.read(buffer)) > 0) {
                    foStream.write(buffer, 0, count);
                    foStream.flush();
                }
            } catch (IOException e) {
                // a failed copy leaves no partial file, so the next start copies again; the streams are closed below
                new File(path).delete();
            } finally {
                try {
                    if (inputStream != null)
                        inputStream.close();
                    if (foStream != null)
                        foStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Returns true when the stored CREATE sql of tblName contains text, and false when no such
     * table exists.
     */
    private static Boolean tableSqlContains(String text, String tblName, Context context) {
        String sql = "select * from sqlite_master where type='table' and tbl_name = ?";
        Cursor c = GenericDao.getInstance(context).rawQueryCursor(sql, new String[]{String.valueOf(tblName)});
        int index = c.getColumnIndex("sql");
        Boolean flag = false;
        if (c.moveToFirst()) {
            String tableSql = c.getString(index);
            flag = tableSql.indexOf(text) != -1 ? true : false;
        } else {
            c.close();
        }
        return flag;
    }

}

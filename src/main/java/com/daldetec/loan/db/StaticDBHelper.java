/*
 * Keeps a local copy of a bundled SQLite file in step with a version number. The constructor
 * compares the version stored in shared preferences under the database name and copies the
 * subclass's stream over the file when the versions differ or the file is missing. After
 * construction, openDatabase opens the file and closeDatabase closes a handle.
 */
package com.daldetec.loan.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class StaticDBHelper {

    private File mDBFile;

    /**
     * Shared-preferences file that holds one stored version per database name.
     */
    private String PREF_NAME = "DB_VERSION";

    public StaticDBHelper(Context ctx, String dbName, int versionCode) {
        mDBFile = createDatabaseFile(ctx, dbName, versionCode);

        SharedPreferences pref = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        int lastVerCode = pref.getInt(dbName, -1);
        // 本地数据库版本有变化, 覆盖本地数据库
        if (lastVerCode == -1 || lastVerCode != versionCode || !mDBFile.exists()) {
            try {
                // copyDB calls the subclass's createDatabaseInputStream inside this constructor,
                // before the subclass's own fields are initialized.
                copyDB(ctx);
                // The version is recorded only after a successful copy, so a failed copy is tried
                // again on the next construction.
                pref.edit().putInt(dbName, versionCode).commit();
            } catch (IOException e) {
                createDatabaseError(e);
            }
        }
    }

    protected File createDatabaseFile(Context ctx, String dbName, int versionCode) {
        return ctx.getDatabasePath(dbName);
    }

    public SQLiteDatabase openDatabase() {
        return SQLiteDatabase.openOrCreateDatabase(mDBFile, null);
    }

    public static void closeDatabase(SQLiteDatabase db) {
        if (db != null && db.isOpen()) {
            db.close();
        }
    }

    public abstract InputStream createDatabaseInputStream(Context ctx);

    public abstract void createDatabaseError(Exception e);

    private void copyDB(Context ctx) throws IOException {
        if (!mDBFile.getParentFile().exists()) {
            mDBFile.getParentFile().mkdirs();
        }

        byte buff[] = new byte[8 * 1024];

        BufferedInputStream bis = new BufferedInputStream(createDatabaseInputStream(ctx), buff.length);
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(mDBFile), buff.length);

        int len;
        while ((len = bis.read(buff)) != -1) {
            bos.write(buff, 0, len);
        }

        bos.flush();
        bis.close();
        bos.close();
    }
}

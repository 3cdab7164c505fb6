/*
 * Provides one app-wide handle to a SQLite database shipped as a raw resource. It hands
 * StaticDBHelper the file name, the version and the resource stream, and StaticDBHelper copies
 * that stream into the databases folder when needed. Copy failures are only logged.
 */
package com.daldetec.loan.db;

import android.content.Context;
import android.util.Log;

import com.daldetec.loan.AppContext;
import com.daldetec.loan.R;

import java.io.InputStream;

public class DaldeTecDBHelper extends StaticDBHelper {

    private static DaldeTecDBHelper sInstance;

    /**
     * Builds the single instance lazily with the application context, locking only while it is
     * still null.
     */
    public static DaldeTecDBHelper getInstance() {
        if (sInstance == null) {
            synchronized (DaldeTecDBHelper.class) {
                if (sInstance == null) {
                    sInstance = new DaldeTecDBHelper(AppContext.getContext());
                }
            }
        }
        return sInstance;
    }

    private static final String DB_NAME = "ppd_city.db";
    private static final int DB_VERSION = 2;

    private DaldeTecDBHelper(Context ctx) {
        super(ctx, DB_NAME, DB_VERSION);
    }

    @Override
    public InputStream createDatabaseInputStream(Context ctx) {
        return ctx.getResources().openRawResource(R.raw.ppd_city);
    }

    @Override
    public void createDatabaseError(Exception e) {
        Log.e("DaldeTecDBHelper", "createDatabaseError", e);
    }
}

/*
 * Background task that reads the province list from the database and wraps each row as a
 * ProvinceItem for the panel's first list.
 */
package com.daldetec.loan.framgment;

import android.database.sqlite.SQLiteDatabase;

import com.daldetec.loan.db.DaldeTecDao;

import java.util.Collections;
import java.util.List;

final class ProvinceLoadTask extends LocationChoosePanel.LocationLoadTask<List<LocationChoosePanel.ProvinceItem>> {

    @Override
    protected List<LocationChoosePanel.ProvinceItem> queryInBackground(SQLiteDatabase sqlitedatabase) {
        return queryProvinces(sqlitedatabase);
    }

    public List<LocationChoosePanel.ProvinceItem> queryProvinces(SQLiteDatabase sqlitedatabase) {
        return LocationChoosePanel.ProvinceItem.toItems(DaldeTecDao.getProvinceList(sqlitedatabase));
    }

    /**
     * Returned instead of querying once the database reference is cleared; onPostExecute then
     * skips the callback, as the reference stays cleared.
     */
    @Override
    protected List<LocationChoosePanel.ProvinceItem> emptyResult() {
        return Collections.emptyList();
    }

    /**
     * No extra state: the base class keeps the database weakly along with the callback.
     */
    ProvinceLoadTask(SQLiteDatabase sqlitedatabase, ResultCallback2<List<LocationChoosePanel.ProvinceItem>> resultcallback2) {
        super(sqlitedatabase, resultcallback2);
    }

}

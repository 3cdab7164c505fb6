/*
 * Background task that loads the cities of one province from the database and wraps them as
 * CityItem rows for the panel's city list.
 */
package com.daldetec.loan.framgment;

import android.database.sqlite.SQLiteDatabase;

import com.daldetec.loan.db.DaldeTecDao;

import java.util.Collections;
import java.util.List;

final class CityLoadTask extends LocationChoosePanel.LocationLoadTask<List<LocationChoosePanel.CityItem>> {

    /**
     * Province id given to loadCities, turned into text for the query, so 11 is looked up as "11".
     */
    final int cityId;

    @Override
    protected List<LocationChoosePanel.CityItem> queryInBackground(SQLiteDatabase sqlitedatabase) {
        return queryCities(sqlitedatabase);
    }

    public List<LocationChoosePanel.CityItem> queryCities(SQLiteDatabase sqlitedatabase) {
        return LocationChoosePanel.CityItem.toItems(DaldeTecDao.getCityListByProvinceId(sqlitedatabase, cityId + ""));
    }

    /**
     * Returned in place of a query once the database reference is cleared.
     */
    @Override
    protected List<LocationChoosePanel.CityItem> emptyResult() {
        return Collections.emptyList();
    }

    CityLoadTask(SQLiteDatabase sqlitedatabase, ResultCallback2<List<LocationChoosePanel.CityItem>> resultcallback2, int i) {
        super(sqlitedatabase, resultcallback2);
        cityId = i;
    }
}

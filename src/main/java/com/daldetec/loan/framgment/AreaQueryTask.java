/*
 * Looks up a province, and then a city inside it, in the local SQLite database, using the
 * shortened names that the fragment's geocoding step produces. It returns them as a
 * province-then-city array for AreaQueryCallback, or null when either one is not found.
 */
package com.daldetec.loan.framgment;

import android.database.sqlite.SQLiteDatabase;

import com.daldetec.loan.db.DaldeTecDao;
import com.daldetec.loan.model.db.City;
import com.daldetec.loan.model.db.Province;

class AreaQueryTask extends LocationChoosePanel.LocationLoadTask<Object[]> {
    final PersonalInfoOtherFragment fragment;
    final String province;
    final String city;

    AreaQueryTask(PersonalInfoOtherFragment fragment, SQLiteDatabase database, ResultCallback2<Object[]> resultCallback2, String province, String city) {
        super(database, resultCallback2);
        this.fragment = fragment;
        this.province = province;
        this.city = city;
    }

    @Override
    protected Object[] queryInBackground(SQLiteDatabase database) {
        return queryProvinceCity(database);
    }

    protected Object[] queryProvinceCity(SQLiteDatabase database) {
        try {
            Province province = DaldeTecDao.getProvinceByName(database, this.province);
            if (province != null) {
                // The province id becomes a string through concatenation, so the city is searched
                // only inside the province just found.
                City city = DaldeTecDao.getProvinceCityByName(database, province.getProvinceId() + "", this.city);
                if (city != null) {
                    return new Object[]{province, city};
                }
            }
        } catch (Exception e) {
        }
        // Any exception during the lookup also ends here with null, which AreaQueryCallback
        // ignores, so the current selection stays unchanged.
        return null;
    }
}

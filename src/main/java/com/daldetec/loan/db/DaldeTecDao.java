/*
 * Reads province, city and school rows from the copied reference database and turns each cursor
 * row into a model object. Every method takes a database the caller has already opened and must
 * close, closes its own cursor before returning, and reads columns by position in projection
 * order. List methods return an empty list when nothing matches, and the single-row lookups return
 * null. The nested interfaces hold the table and column names the queries are built from.
 */
package com.daldetec.loan.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.daldetec.loan.model.db.City;
import com.daldetec.loan.model.db.Province;
import com.daldetec.loan.model.db.SchoolArea;
import com.daldetec.loan.model.db.SchoolName;

import java.util.ArrayList;
import java.util.List;

public class DaldeTecDao {

    /** 通过省份名称获取大学、学校名称列表 */
    public static List<SchoolName> getSchoolNameListByProvinceName(SQLiteDatabase database, String provinceName) {

        // Distinct query grouped by name, so a school listed twice under the same area appears
        // once; column 0 is the area and column 1 the name.
        Cursor cursor = database.query(true, TheSchool.TABLE_NAME, new String[] { TheSchool.COLUMN_AREA,
                TheSchool.COLUMN_NAME }, TheSchool.COLUMN_AREA + "=?", new String[] { provinceName },
                TheSchool.COLUMN_NAME, null, null, null);

        List<SchoolName> items = new ArrayList<SchoolName>(0);
        while (cursor.moveToNext()) {
            items.add(new SchoolName(cursor.getString(0), cursor.getString(1)));
        }
        cursor.close();

        return items;
    }

    /** 获取大学、学校地区划分信息 */
    public static List<SchoolArea> getSchoolAreaList(SQLiteDatabase database) {

        // Distinct area values only, giving one SchoolArea per area that appears in the school
        // table.
        Cursor cursor = database.query(true, TheSchool.TABLE_NAME, new String[] { TheSchool.COLUMN_AREA }, null, null,
                TheSchool.COLUMN_AREA, null, null, null);

        List<SchoolArea> items = new ArrayList<SchoolArea>(0);
        while (cursor.moveToNext()) {
            items.add(new SchoolArea(cursor.getString(0)));
        }
        cursor.close();

        return items;

    }

    /** 获取城市参考列表 */
    public static List<City> getCityListByProvinceId(SQLiteDatabase database, String provinceId) {

        // The province id is bound as a string argument; the column order is city id, province id,
        // city name, which matches the City constructor.
        Cursor cursor = database.query(TheCity.TABLE_NAME, new String[] { TheCity.COLUMN_CITY_ID,
                TheCity.COLUMN_PROV_ID, TheCity.COLUMN_CITY_NAME }, TheCity.COLUMN_PROV_ID + "=?",
                new String[] { provinceId }, null, null, null, null);

        List<City> items = new ArrayList<City>(0);
        while (cursor.moveToNext()) {
            City item = new City(cursor.getInt(0), cursor.getInt(1), cursor.getString(2));
            items.add(item);
        }
        cursor.close();

        return items;
    }

    /* 获取省份列表 */
    public static List<Province> getProvinceList(SQLiteDatabase database) {
        Cursor cursor = database.query(TheProvince.TABLE_NAME, new String[] { TheProvince.COLUMN_ID,
                TheProvince.COLUMN_NAME }, null, null, null, null, null, null);

        List<Province> items = new ArrayList<Province>(0);
        while (cursor.moveToNext()) {
            items.add(new Province(cursor.getInt(0), cursor.getString(1)));
        }

        cursor.close();
        return items;
    }

    /** 根据省份名称, 获取省份信息 */
    public static Province getProvinceByName(SQLiteDatabase database, String provName) {

        // Prefix match: the argument gets a trailing %, so a name that is only the start of a
        // stored province name still matches, and when several rows match only the first row
        // returned is used.
        Cursor cursor = database.query(TheProvince.TABLE_NAME, new String[] { TheProvince.COLUMN_ID,
                TheProvince.COLUMN_NAME }, TheProvince.COLUMN_NAME + " LIKE ?", new String[] { provName + "%" }, null,
                null, null, null);

        Province item = cursor.moveToNext() ? new Province(cursor.getInt(0), cursor.getString(1)) : null;

        cursor.close();

        return item;
    }

    /** 根据省份ID, 城市名称获取城市信息 */
    public static City getProvinceCityByName(SQLiteDatabase database, String provId, String cityName) {

        // Filters on an exact province id and a city-name prefix; as with provinces, only the
        // first matching row is kept.
        Cursor cursor = database.query(TheCity.TABLE_NAME, new String[] { TheCity.COLUMN_CITY_ID,
                TheCity.COLUMN_PROV_ID, TheCity.COLUMN_CITY_NAME }, String.format("%s=? AND %s LIKE ?",
                TheCity.COLUMN_PROV_ID, TheCity.COLUMN_CITY_NAME), new String[] { provId, cityName + "%" }, null, null,
                null, null);

        City item = cursor.moveToNext() ? new City(cursor.getInt(0), cursor.getInt(1), cursor.getString(2)) : null;

        cursor.close();
        return item;
    }

    /**
     * Table and column names shared by every City query, so a renamed column only needs changing
     * here.
     */
    interface TheCity {
        String TABLE_NAME = "City";

        String COLUMN_CITY_ID = "CityID";
        String COLUMN_PROV_ID = "ProvinceID";
        String COLUMN_CITY_NAME = "CityName";
    }

    interface TheSchool {
        String TABLE_NAME = "School";
        String COLUMN_AREA = "Province";
        String COLUMN_NAME = "Name";
    }

    interface TheProvince {
        String TABLE_NAME = "province";
        String COLUMN_ID = "provinceId";
        String COLUMN_NAME = "provinceName";
    }
}

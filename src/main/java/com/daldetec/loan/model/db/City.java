package com.daldetec.loan.model.db;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 城市 (ppd_city.db 表 City)
 */
public class City implements Parcelable {

    private final int cityId;
    private final int provinceId;
    private final String cityName;

    public City(int cityId, int provinceId, String cityName) {
        this.cityId = cityId;
        this.provinceId = provinceId;
        this.cityName = cityName;
    }

    public int getCityID() {
        return cityId;
    }

    public int getProvinceID() {
        return provinceId;
    }

    public String getCityName() {
        return cityName;
    }

    @Override
    public String toString() {
        return cityName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(cityId);
        dest.writeInt(provinceId);
        dest.writeString(cityName);
    }

    public static final Creator<City> CREATOR = new Creator<City>() {
        @Override
        public City createFromParcel(Parcel source) {
            return new City(source.readInt(), source.readInt(), source.readString());
        }

        @Override
        public City[] newArray(int size) {
            return new City[size];
        }
    };
}

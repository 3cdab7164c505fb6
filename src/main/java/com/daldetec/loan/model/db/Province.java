package com.daldetec.loan.model.db;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 省份 (ppd_city.db 表 province)
 */
public class Province implements Parcelable {

    private final int provinceId;
    private final String provinceName;

    public Province(int provinceId, String provinceName) {
        this.provinceId = provinceId;
        this.provinceName = provinceName;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    @Override
    public String toString() {
        return provinceName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(provinceId);
        dest.writeString(provinceName);
    }

    public static final Creator<Province> CREATOR = new Creator<Province>() {
        @Override
        public Province createFromParcel(Parcel source) {
            return new Province(source.readInt(), source.readString());
        }

        @Override
        public Province[] newArray(int size) {
            return new Province[size];
        }
    };
}

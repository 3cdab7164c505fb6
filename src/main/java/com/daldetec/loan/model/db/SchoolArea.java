package com.daldetec.loan.model.db;

/**
 * 学校所在地区 (ppd_city.db 表 School 的 Province 列)
 */
public class SchoolArea {

    private final String area;

    public SchoolArea(String area) {
        this.area = area;
    }

    public String getArea() {
        return area;
    }
}

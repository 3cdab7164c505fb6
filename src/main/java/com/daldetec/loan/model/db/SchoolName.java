package com.daldetec.loan.model.db;

/**
 * 学校 (ppd_city.db 表 School: Province, Name)
 */
public class SchoolName {

    private final String area;
    private final String school;

    public SchoolName(String area, String school) {
        this.area = area;
        this.school = school;
    }

    public String getArea() {
        return area;
    }

    public String getSchool() {
        return school;
    }
}

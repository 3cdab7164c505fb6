#!/usr/bin/env python3
# Stand-in data: builds src/main/res/raw/ppd_city, the SQLite database that the SDK's
# StaticDBHelper copies to databases/ppd_city.db. Schema as DaldeTecDao queries it:
#   province(provinceId, provinceName), City(CityID, ProvinceID, CityName), School(Province, Name)
# Usage: python3 stubs/server/make_ppd_city.py [output]
import os
import sqlite3
import sys

PROVINCES = [
    (1, "北京市", ["北京市"]),
    (2, "上海市", ["上海市"]),
    (3, "重庆市", ["重庆市"]),
    (4, "广东省", ["广州市", "深圳市", "珠海市", "东莞市"]),
    (5, "浙江省", ["杭州市", "宁波市", "温州市"]),
    (6, "江苏省", ["南京市", "苏州市", "无锡市"]),
    (7, "四川省", ["成都市", "绵阳市"]),
    (8, "湖北省", ["武汉市", "宜昌市"]),
]

SCHOOLS = [
    ("北京市", ["北京大学", "清华大学", "中国人民大学", "北京师范大学"]),
    ("上海市", ["复旦大学", "上海交通大学", "同济大学"]),
    ("重庆市", ["重庆大学", "西南大学"]),
    ("广东省", ["中山大学", "华南理工大学", "深圳大学"]),
    ("浙江省", ["浙江大学", "宁波大学"]),
    ("江苏省", ["南京大学", "东南大学", "苏州大学"]),
    ("四川省", ["四川大学", "电子科技大学"]),
    ("湖北省", ["武汉大学", "华中科技大学"]),
]


def build(path):
    if os.path.exists(path):
        os.remove(path)
    db = sqlite3.connect(path)
    db.execute("CREATE TABLE province (provinceId INTEGER PRIMARY KEY, provinceName TEXT)")
    db.execute("CREATE TABLE City (CityID INTEGER PRIMARY KEY, ProvinceID INTEGER, CityName TEXT)")
    db.execute("CREATE TABLE School (Province TEXT, Name TEXT)")
    db.execute("CREATE TABLE android_metadata (locale TEXT)")
    db.execute("INSERT INTO android_metadata VALUES ('zh_CN')")
    city_id = 1
    for pid, pname, cities in PROVINCES:
        db.execute("INSERT INTO province VALUES (?, ?)", (pid, pname))
        for cname in cities:
            db.execute("INSERT INTO City VALUES (?, ?, ?)", (city_id, pid, cname))
            city_id += 1
    for area, names in SCHOOLS:
        for name in names:
            db.execute("INSERT INTO School VALUES (?, ?)", (area, name))
    db.commit()
    db.execute("PRAGMA user_version = 2")
    db.close()


if __name__ == "__main__":
    root = os.path.dirname(os.path.dirname(os.path.dirname(os.path.abspath(__file__))))
    out = sys.argv[1] if len(sys.argv) > 1 else os.path.join(root, "src", "main", "res", "raw", "ppd_city")
    build(out)
    print(out)

/*
 * Loads a province, city and area JSON asset once into a static map and serves lists and name
 * lookups from it. Each outer key is a comma-joined path of keys: "0" for provinces,
 * "0,<provinceKey>" for that province's cities and "0,<provinceKey>,<cityKey>" for its areas; each
 * value maps child key to display name. The name-to-key and name-to-position methods share static
 * state: province lookups store tempProvinceKey, which city lookups read, and city lookups store
 * tempCityKey, which area lookups read, so calls must go province, then city, then area. clear()
 * drops the map so the next list call reads the asset again.
 */
package com.wellatra.loanking.utils;

import android.content.res.AssetManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellatra.loanking.application.VkerApplication;
import com.wellatra.loanking.entities.ProvinceCity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class AllCityDataUtil {

	private static final String PROVINCE_CITY_FILE_NAME = "province_4_0";

	/**
	 * Null until the first list call parses the asset, and again after clear().
	 */
	private static TreeMap<String, Map<String, String>> mProvinceCityMap;

	/**
	 * Index of the last match in its list, or -1; only the lookups that find a name overwrite
	 * these.
	 */
	private static int provincePositon = -1;
	private static int cityPositon = -1;
	private static int areaPosition = -1;

	/**
	 * Key of the last province, city or area looked up by name; it is set to "" when the name is
	 * not found.
	 */
	private static String tempProvinceKey;
	private static String tempCityKey;
	private static String tempAreaKey;

	private static void init() {
		parseAllData();
	}

	private static void parseAllData() {
		// Parses only on the first call, so later list calls reuse the cached map.
		if (null == mProvinceCityMap) {
			String json = getJsonString();
			Gson gson = new Gson();
			mProvinceCityMap = gson.fromJson(json,
					new TypeToken<TreeMap<String, TreeMap<String, String>>>() {
					}.getType());
		}
	}

	/**根据省份名称获取实体类
	 * @param province
	 * @return
	 */
	public static ProvinceCity getProvinceByName(String province) {

		// An empty name returns null without loading or scanning any data.
		if (!Util.isEmpty(province)) {
			List<ProvinceCity> list = getProviceList();
			for (ProvinceCity info : list) {
				if (null != info) {
					if (province.equals(info.getName())) {
						return info;
					}
				}
			}
		}
		return null;
	}

	/**根据市名称获取实体类
	 * @param cityName  市名称
	 * @param provinceKey  对应省的key
	 * @return
	 */
	public static ProvinceCity getCityByName(String cityName,String provinceKey) {
		if (!Util.isEmpty(cityName)) {
			// A province key such as "11" gives the outer key "0,11", whose entries are that
			// province's cities.
			List<ProvinceCity> list = getCityList("0" + "," +provinceKey);
			for (ProvinceCity info : list) {
				if (null != info) {
					if (cityName.equals(info.getName())) {
						return info;
					}
				}
			}
		}
		return null;
	}

	/**根据区名称获取实体类
	 * @param zoneName 区名称
	 * @param provinceKey   对应省key
	 * @param cityKey   对应市key
	 * @return
	 */
	public static ProvinceCity getZoneByName(String zoneName,String provinceKey,String cityKey) {
		if (!Util.isEmpty(zoneName)) {
			// A province key "11" and city key "01" give the outer key "0,11,01", which lists that
			// city's areas.
			List<ProvinceCity> list = getAreaList("0" + "," +provinceKey + "," +cityKey);
			for (ProvinceCity info : list) {
				if (null != info) {
					if (zoneName.equals(info.getName())) {
						return info;
					}
				}
			}
		}
		return null;
	}

	/**通过名字获取key
	 * @param name
	 * @return
	 */
	public static String getProvinceKeyByName(String name) {
		String key = "";
		List<ProvinceCity> list = getProviceList();
		for (ProvinceCity info : list) {
			if (name.equals(info.getName())) {
				key = info.getKey();
				// The position is the index in a list built in ascending key order, so it matches
				// any list from getProviceList().
				provincePositon = list.indexOf(info);
				break;
			}
		}
		// Stored even when empty, so a following city lookup then builds "0," and finds no cities.
		tempProvinceKey = key;
		return key;
	}

	/**通过名字得到key,通过key得到索引
	 * @param name
	 * @return
	 */
	public static int getProvincePositon(String name) {
		// Reset first because getProvinceKeyByName writes the position only on a match; without it
		// a stale index from an earlier call would be returned.
		provincePositon = -1;
		getProvinceKeyByName(name);
		return provincePositon;
	}

	/**获取key和省索引
	 * @param name
	 * @return
	 */
	public static String[] getProvinceKeyAndPosition(String name) {
		String[] keyAndPosition = null;
		String key = "";
		int position = -1;
		List<ProvinceCity> list = getProviceList();
		for (ProvinceCity info : list) {
			if (info.getName().equals(name)) {
				key = info.getKey();
				position = list.indexOf(info);
				break;
			}
		}
		tempProvinceKey = key;
		// The position is returned as text, "-1" when no province has that name.
		keyAndPosition = new String[]{key,position+""};
		return keyAndPosition;
	}

	/**通过名字得到key
	 * @param name
	 * @return
	 */
	public static String getCityKeyByName(String name) {
		String key = "";
		// Reads the key left by the last province lookup; before any such call the outer key is
		// "0,null" and the list is empty.
		List<ProvinceCity> list = getCityList("0" + "," + tempProvinceKey);
		for (ProvinceCity info : list) {
			if (name.equals(info.getName())) {
				key = info.getKey();
				cityPositon = list.indexOf(info);
				break;
			}
		}
		tempCityKey = key;
		return key;
	}

	/**通过名字得到市的索引
	 * @param name
	 * @return
	 */
	public static int getCityPosition(String name) {
		cityPositon = -1;
		getCityKeyByName(name);
		return cityPositon;
	}

	/**通过名字得到key和位置
	 * @param name
	 * @return
	 */
	public static String[] getCityKeyAndPositon(String name) {
		String[] keyAndPosition = null;
		String key = "";
		int position = -1;
		List<ProvinceCity> list = getCityList("0" + "," + tempProvinceKey);
		for (ProvinceCity info : list) {
			if (name.equals(info.getName())) {
				key = info.getKey();
				position = list.indexOf(info);
				break;
			}
		}
		tempCityKey = key;
		keyAndPosition = new String[]{key,position+""};
		return keyAndPosition;
	}

	/**通过名字获取key
	 * @param name
	 * @return
	 */
	public static String getAreaKeyByName(String name) {
		String key = "";
		// Needs both earlier lookups; an empty or stale province or city key gives the wrong list
		// or an empty one.
		List<ProvinceCity> list = getAreaList("0" + "," + tempProvinceKey + "," + tempCityKey);
		for (ProvinceCity info : list) {
			if (name.equals(info.getName())) {
				key = info.getKey();
				areaPosition = list.indexOf(info);
				break;
			}
		}
		tempAreaKey = key;
		return key;
	}

	/**通过名字获取区的索引
	 * @param name
	 * @return
	 */
	public static int getAreaPosition(String name) {
		areaPosition = -1;
		getAreaKeyByName(name);
		return areaPosition;
	}
	
	/**通过名字获取区的key和位置
	 * @param name
	 * @return
	 */
	public static String[] getAreaKeyAndPosition(String name) {
		String[] keyAndPosition = null;
		String key = "";
		int position = -1;
		List<ProvinceCity> list = getAreaList("0" + "," + tempProvinceKey+ "," + tempCityKey);
		for (ProvinceCity info : list) {
			if (name.equals(info.getName())) {
				key = info.getKey();
				position = list.indexOf(info);
				break;
			}
		}
		tempAreaKey = key;
		keyAndPosition = new String[]{key,position+""};
		return keyAndPosition;
	}

	/**
	 * 获取所有省份
	 * @return
	 */
	public static List<ProvinceCity> getProviceList() {
		init();
		return processData("0");
	}

	/**获取市的列表
	 * @param keyStr
	 * @return
	 */
	public static List<ProvinceCity> getCityList(String keyStr) {
		init();
		return processData(keyStr);
	}

	/**获取区的列表
	 * @param keyStr
	 * @return
	 */
	public static List<ProvinceCity> getAreaList(String keyStr) {
		init();
		return processData(keyStr);
	}

	/**处理data
	 * @param key
	 * @return
	 */
	private static List<ProvinceCity> processData(String key) {
		// Builds a new list on each call; a null key or a key with no entries gives an empty list.
		List<ProvinceCity> list = new ArrayList<ProvinceCity>();
		if (key != null) {
			Map<String, String> citysMap = mProvinceCityMap.get(key);// 获取省下面的子城市Map
			if ((null != citysMap) && (!citysMap.isEmpty() )) {
				// The inner maps are TreeMaps, so entries come in ascending key order.
				Iterator<Map.Entry<String, String>> iter = citysMap.entrySet().iterator();
				while (iter.hasNext()) {
					ProvinceCity info = new ProvinceCity();
					Map.Entry<String, String> entry = iter.next();
					info.setKey(entry.getKey());
					info.setName(entry.getValue());
					list.add(info);
				}
			}
		}
		return list;
	}

	/**
	 * Reads the whole asset as UTF-8 text one character at a time and returns null if opening or
	 * reading throws an IOException.
	 */
	private static String getJsonString() {
		String str = null;
		InputStream is = null;
		StringBuffer sb = null;
		InputStreamReader isr;
		BufferedReader br;
		AssetManager am = null;

		try {
			am = VkerApplication.getInstance().getAssets();
			is = am.open(PROVINCE_CITY_FILE_NAME);

			if (null != is) {
				sb = new StringBuffer();
				isr = new InputStreamReader(is, "utf-8");
				br = new BufferedReader(isr);
				int data = br.read();
				while (data > -1) {
					sb.append((char) data);
					data = br.read();
				}
				br.close();
				str = sb.toString();
			}

		} catch (IOException e) {
			str = null;
		} finally {
			if (null != is) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
		return str;
	}

	/**
	 * Empties and drops the cache; the next list call parses the asset again.
	 */
	public static void clear() {
		if(null != mProvinceCityMap)
			mProvinceCityMap.clear();
		mProvinceCityMap = null;
	}

}

/*
 * smarttop AddressSelector 的替代: 地址字典。原库用自带的数据库, 这里读应用的 assets/province.json
 * ([{"name":省, "city":[{"name":市, "area":[区县...]}]}]), 按顺序编出 id 与代码
 * (省 "11", 市 "1101", 区县 "110101"); 该文件没有街道一级, 街道列表总是空的。
 */
package com.smarttop.library.db.manager;

import android.content.Context;
import android.util.Log;

import com.smarttop.library.bean.City;
import com.smarttop.library.bean.County;
import com.smarttop.library.bean.Province;
import com.smarttop.library.bean.Street;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressDictManager {
    private static final String ASSET = "province.json";
    private static List<Province> provinces;
    private static final Map<Integer, List<City>> cities = new HashMap<>();
    private static final Map<Integer, List<County>> counties = new HashMap<>();

    public AddressDictManager(Context context) {
        load(context.getApplicationContext());
    }

    public List<Province> getProvinceList() {
        return provinces;
    }

    public List<City> getCityList(int provinceId) {
        List<City> list = cities.get(provinceId);
        return list == null ? Collections.emptyList() : list;
    }

    public List<County> getCountyList(int cityId) {
        List<County> list = counties.get(cityId);
        return list == null ? Collections.emptyList() : list;
    }

    public List<Street> getStreetList(int countyId) {
        return Collections.emptyList();
    }

    private static synchronized void load(Context context) {
        if (provinces != null) return;
        provinces = new ArrayList<>();
        int nextId = 1;
        try {
            JSONArray array = new JSONArray(readAsset(context));
            for (int p = 0; p < array.length(); p++) {
                JSONObject pj = array.getJSONObject(p);
                Province province = new Province();
                province.id = nextId++;
                province.name = pj.optString("name");
                // Codes count positions in province.json, so a province's code shifts whenever
                // entries before it are added or removed; the library reads fixed codes from its
                // own database instead.
                province.code = String.format("%02d", p + 11);
                provinces.add(province);
                List<City> cityList = new ArrayList<>();
                JSONArray cityArray = pj.optJSONArray("city");
                for (int c = 0; cityArray != null && c < cityArray.length(); c++) {
                    JSONObject cj = cityArray.getJSONObject(c);
                    City city = new City();
                    city.id = nextId++;
                    city.name = cj.optString("name");
                    city.code = province.code + String.format("%02d", c + 1);
                    cityList.add(city);
                    List<County> countyList = new ArrayList<>();
                    JSONArray areaArray = cj.optJSONArray("area");
                    for (int a = 0; areaArray != null && a < areaArray.length(); a++) {
                        County county = new County();
                        county.id = nextId++;
                        county.name = areaArray.getString(a);
                        county.code = city.code + String.format("%02d", a + 1);
                        countyList.add(county);
                    }
                    counties.put(city.id, countyList);
                }
                cities.put(province.id, cityList);
            }
        } catch (Exception e) {
            Log.e("AddressDictManager", "cannot read assets/" + ASSET, e);
        }
    }

    private static String readAsset(Context context) throws IOException {
        try (InputStream in = context.getAssets().open(ASSET)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            return out.toString("UTF-8");
        }
    }
}

/*
 * Loads the china.json asset into static fields once and answers city lookups from them. init
 * parses the file into china, then groups every city by firstLetter in a TreeMap. The list getters
 * call init on demand while that map is null. Both caches are shared by all callers for the life
 * of the process.
 */
package com.lanlevan.vr.data.location;

import android.content.Context;

import com.google.gson.Gson;
import com.umeng.socialize.utils.ContextUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CityGetter {
    private static China china;
    private static Map<String, List<City>> mapCity;
    private static Gson gson = new Gson();

    public static void init(Context context)  {
        if (mapCity == null) {
            try {
                // An already parsed china is reused, so only the grouping is rebuilt.
                if (china == null) {
                    InputStream inputStream =  context.getAssets().open("china.json");
                    InputStreamReader reader = new InputStreamReader(inputStream, "utf-8");
                    china = gson.fromJson(reader, China.class);
                }
                // TreeMap sorts the letter keys, so getCityList yields groups in key order, and
                // each group keeps file order.
                mapCity = new TreeMap<>();
                for (Province province :china.provinces) {
                    for (City city : province.citys) {
                        List<City> citys = mapCity.get(city.firstLetter);
                        if (citys == null) {
                            citys = new ArrayList<>();
                            mapCity.put(city.firstLetter, citys);
                        }
                        citys.add(city);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static List<City> getCityList(Context context) {
        if (mapCity == null) {
            init(context);
        }
        List<City> cityList = new ArrayList<>();
        for (String key : mapCity.keySet()) {
            cityList.addAll(mapCity.get(key));
        }
        return cityList;
    }

    public static List<City> getCityListByFirstAlphabet(String key) {
        if (mapCity == null) {
            init(ContextUtil.getContext());
        }
        // A letter with no cities gives null, not an empty list.
        return mapCity.get(key);
    }

    public static String getPrivinceName(String cityName) {
        // Reads only the loaded china, so the result is null before init or when no city name
        // matches exactly.
        if (china != null) {
            for (Province p : china.provinces) {
                for (City c : p.citys) {
                    if (c.name.equals(cityName)) {
                        return p.name;
                    }
                }
            }
            return null;
        }
        return null;
    }
}

/*
 * Lets the user pick a city and returns it to the caller as a "city" result extra, with its
 * province in front when needed. initViews wires the side letter bar and the frequent-location
 * grid, then starts loadCities. loadCities builds the letter-to-row index off the main thread and
 * hands the list to showCities on the UI thread. Taps on the grid and on the list both end in
 * finishWithCity, which sets RESULT_OK and finishes. letterPositions is shared state: loadCities
 * writes it and the letter bar listener reads it.
 */
package com.lanlevan.vr.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlevan.module.libs.ViewUtil;
import com.lanlevan.vr.R;
import com.lanlevan.vr.data.location.City;
import com.lanlevan.vr.data.location.CityGetter;
import com.lanlevan.vr.ui.ActivityBase;
import com.lanlevan.vr.ui.widget.SideLetterBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_location_chooser)
public class ActivityLocationChooser extends ActivityBase {

    public static final int KEY_BACK_CODE = 4;
    /**
     * Key of the result extra that callers read; its value is the city name built in
     * finishWithCity, with or without a province prefix.
     */
    public static final String EXTRA_CITY = "city";

    @ViewById(R.id.gv)
    GridView frequentGridView;
    @ViewById(R.id.slb)
    SideLetterBar letterBar;
    @ViewById(R.id.lv_city)
    ListView cityListView;

    /**
     * Maps a first letter to the index of the first city with that letter in the loaded list; it
     * is empty until loadCities has run, so letter taps before then do nothing.
     */
    Map<String, Integer> letterPositions = new HashMap<>();
    /**
     * Names that finishWithCity returns as they are, with no province put in front.
     */
    private List<String> municipalities = new ArrayList<>();

    public ActivityLocationChooser() {
        municipalities.add("北京市");
        municipalities.add("上海市");
        municipalities.add("天津市");
        municipalities.add("重庆市");
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitle(R.string.card_company_address);

        setupLetterBar();
        setupFrequentGrid();

        loadCities();
    }

    private void setupFrequentGrid() {
        String[] frequentLocations = getResources().getStringArray(R.array.frequent_locations);
        frequentGridView.setAdapter(new FrequentLocationAdapter(this, 0, frequentLocations));

        frequentGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String item = ((FrequentLocationAdapter) frequentGridView.getAdapter()).getItem(position);
                finishWithCity(item);
            }
        });
    }

    private void setupLetterBar() {
        letterBar.setOnLetterChangedListener(new SideLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                // The letter is lower-cased before the lookup, so only keys stored in lower case
                // match; a letter with no city is ignored and the list keeps its position.
                if (letterPositions.containsKey(letter.toLowerCase())) {
                    int pos = letterPositions.get(letter.toLowerCase());
                    cityListView.setSelection(pos);
                }
            }
        });
    }

    private void finishWithCity(String cityName) {
        // Empty for a name in municipalities; otherwise the province from CityGetter plus one
        // space, so a city "X" in province "P" gives "P X".
        String privinceName;
        if (municipalities.contains(cityName)) {
            privinceName = "";
        } else {
            privinceName = CityGetter.getPrivinceName(cityName) + " ";
        }
        cityName = privinceName + cityName;

        Intent intent = new Intent();
        intent.putExtra(EXTRA_CITY, cityName);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Runs on a background thread through the subclass. Only the first index seen for each
     * firstLetter is kept, so the list is expected to be grouped by letter: letters a, a, b give
     * {a=0, b=2}. The map is cleared first so a reload keeps no stale indices.
     */
    @Background
    void loadCities() {
        List<City> cities = CityGetter.getCityList(this);

        //Set letter position
        int size = cities.size();
        letterPositions.clear();
        for (int i = 0; i < size; i++) {
            City city = cities.get(i);
            if (!letterPositions.containsKey(city.firstLetter)) {
                letterPositions.put(city.firstLetter, i);
            }
        }

        showCities(cities);
    }

    @UiThread
    void showCities(List<City> cities) {
        // With a null list the old adapter stays in place, but the click listener is still set.
        if (cities != null) {
            cityListView.setAdapter(new CityListAdapter(this, 0, cities));
        }
        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the item from the current adapter rather than a captured list, so the
                // result matches the row shown.
                City item = ((CityListAdapter) cityListView.getAdapter()).getItem(position);
                finishWithCity(item.name);
            }
        });
    }

    /**
     * Passes 0 as the layout because getView here inflates item_city itself and never calls
     * super.getView.
     */
    private class CityListAdapter extends ArrayAdapter<City> {
        public CityListAdapter(Context context, int resource, List<City> objects) {
            super(context, resource, objects);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CityViewHolder holder;
            // A new row inflates its layout and caches both TextViews in a holder; a recycled row
            // takes the holder back from its tag.
            if (convertView == null) {
                holder = new CityViewHolder();
                convertView = View.inflate(parent.getContext(), R.layout.item_city, null);
                holder.indicatorView = (TextView) ViewUtil.findViewById(convertView, R.id.tv_indicator);
                holder.titleView = (TextView) ViewUtil.findViewById(convertView, R.id.tv_title);

                convertView.setTag(holder);
            } else {
                holder = (CityViewHolder) convertView.getTag();
            }

            City item = getItem(position);
            holder.titleView.setText(item.name);
            holder.indicatorView.setText(item.firstLetter.toUpperCase());

            // A letter header shows on the first row and on any row whose letter differs from the
            // row above; for letters a, a, b that gives show, hide, show.
            boolean showIndicator = position == 0
                    || (position >= 1
                    && !(item.firstLetter.equals(getItem(position - 1).firstLetter)));
            holder.indicatorView.setVisibility(showIndicator ? View.VISIBLE : View.GONE);

            return convertView;
        }
    }

    private class CityViewHolder {
        TextView indicatorView;
        TextView titleView;
    }

    private class FrequentLocationAdapter extends ArrayAdapter<String> {
        public FrequentLocationAdapter(Context context, int resource, String[] objects) {
            super(context, resource, objects);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The root of item_location_frequent must be a TextView, since the inflated view is
            // cast directly.
            TextView tv = (TextView) View.inflate(parent.getContext(), R.layout.item_location_frequent, null);

            String label = getItem(position);
            // A null label leaves the layout's own text in place.
            if (label != null) {
                tv.setText(label);
            }

            return tv;
        }
    }
}

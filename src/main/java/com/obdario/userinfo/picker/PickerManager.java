/*
 * Holds the option lists for the profile's pickers in one process-wide instance and opens
 * OptionPicker dialogs over them. setProvinces and setCities copy the region lists in. The age
 * lists are built once, in the constructor. The income and education lists start empty and can
 * only be filled through the lists their getters return. Every show path ends in open, which skips
 * an empty first column, preselects two indexes and wraps the caller's listener so that it also
 * receives a value object.
 */
package com.obdario.userinfo.picker;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.obdario.nearby.entity.SearchParameterEntity;
import com.obdario.picker.OptionPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * The profile's pickers that need shared option lists: hometown and partner location (provinces
 * and their cities, handed in by setProvinces/setCities once the region data is loaded), partner
 * height, age, income and education. Each show* opens an OptionPicker preselecting the current
 * value; the listener gets, besides the chosen indexes, the second column's lists (the list of
 * lists the second index reads from; null for one column). A region picker asked for before the
 * regions are loaded opens when notifyRegionReady is called, if its screen is still open.
 */
public class PickerManager {

    public interface OnPickerSelectListener {
        void onSelect(Object optionsValue, int position1, int position2, int position3, View view);
    }

    /** The first entry of the partner lists: no condition. */
    public static final String UNLIMITED = "不限";
    public static final int MIN_AGE = 18;
    public static final int MAX_AGE = 80;

    private static final PickerManager INSTANCE = new PickerManager();

    private final List<String> provinces = new ArrayList<>();
    /**
     * cities.get(i) are the cities of provinces.get(i); setCities copies each inner list and turns
     * null entries into empty lists.
     */
    private final List<List<String>> cities = new ArrayList<>();
    private final List<String> incomeOptions = new ArrayList<>();
    private final List<String> educationOptions = new ArrayList<>();
    private final List<SearchParameterEntity.OptionsEntity> ageOptions = new ArrayList<>();
    /**
     * maxAgeOptions.get(i) is the second column for ageOptions.get(i): only UNLIMITED for index 0,
     * otherwise the ages from that entry's age up to MAX_AGE.
     */
    private final List<List<SearchParameterEntity.OptionsEntity>> maxAgeOptions = new ArrayList<>();
    /**
     * Only the most recent region request made before loading waits; a newer request replaces it.
     */
    private Runnable pendingRegionPicker;

    public static PickerManager getInstance() {
        return INSTANCE;
    }

    private PickerManager() {
        buildAgeOptions();
    }

    public List<String> getProvinces() {
        // The live list, not a copy, so changing it changes what later pickers show.
        return provinces;
    }

    public List<List<String>> getCities() {
        return cities;
    }

    /**
     * The contents are replaced rather than the list, so references taken from getProvinces stay
     * valid.
     */
    public void setProvinces(List<String> list) {
        provinces.clear();
        if (list != null) {
            provinces.addAll(list);
        }
    }

    public void setCities(List<List<String>> list) {
        cities.clear();
        if (list != null) {
            for (List<String> l : list) {
                cities.add(l == null ? new ArrayList<String>() : new ArrayList<>(l));
            }
        }
    }

    /** The region lists are filled: opens the region picker that was waiting for them. */
    public void notifyRegionReady() {
        Runnable pending = pendingRegionPicker;
        pendingRegionPicker = null;
        // The pending picker is cleared before it runs, so it opens at most once; if provinces are
        // still empty, the request is dropped rather than kept.
        if (pending != null && !provinces.isEmpty()) {
            pending.run();
        }
    }

    public boolean isRegionReady() {
        return !provinces.isEmpty();
    }

    public List<String> getIncomeOptions() {
        return incomeOptions;
    }

    public List<String> getEducationOptions() {
        return educationOptions;
    }

    /** Minimum ages: "不限", then 18 to 80 (name "N岁", value "N"). */
    public List<SearchParameterEntity.OptionsEntity> getAgeOptions() {
        return ageOptions;
    }

    public void showHometown(Context context, Window window, String province, String city, OnPickerSelectListener listener) {
        showRegion(context, window, province, city, listener);
    }

    public void showMarriageLocation(Context context, Window window, String province, String city, OnPickerSelectListener listener) {
        showRegion(context, window, province, city, listener);
    }

    private void showRegion(final Context context, final Window window, final String province, final String city,
                            final OnPickerSelectListener listener) {
        if (provinces.isEmpty()) {
            pendingRegionPicker = () -> {
                // A context that is not an Activity always opens the picker; an Activity that is
                // finishing or destroyed gets none.
                if (!(context instanceof Activity) || !((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                    // notifyRegionReady runs this only once provinces is non-empty, so the call
                    // opens the picker instead of waiting again.
                    showRegion(context, window, province, city, listener);
                }
            };
            return;
        }
        // Unknown or null values fall back to index 0; a city missing from its province's list
        // selects that province's first city.
        int p = Math.max(0, provinces.indexOf(province));
        // Guards against cities being shorter than provinces, which can happen if the two setters
        // were given lists of different lengths.
        int c = p < cities.size() ? Math.max(0, cities.get(p).indexOf(city)) : 0;
        show(context, window, provinces, cities, p, c, listener);
    }

    /**
     * Partner height: the first column is heights (its first entry "不限"), the second the heights
     * from the first column's choice up (only "不限" next to "不限").
     */
    public void showMarriageHeight(Context context, Window window, String minHeight, String maxHeight,
                                   List<String> heights, OnPickerSelectListener listener) {
        // Example: heights [UNLIMITED, 150, 160] give second columns [[UNLIMITED], [150, 160],
        // [160]], so no maximum below the chosen minimum can be picked.
        List<String> first = heights == null ? new ArrayList<String>() : heights;
        List<List<String>> second = new ArrayList<>();
        for (int i = 0; i < first.size(); i++) {
            List<String> ups = new ArrayList<>();
            // UNLIMITED gets only itself as partner wherever it stands in the list, not only at
            // index 0.
            if (UNLIMITED.equals(first.get(i))) {
                ups.add(UNLIMITED);
            } else {
                for (int j = i; j < first.size(); j++) {
                    ups.add(first.get(j));
                }
            }
            second.add(ups);
        }
        int p = Math.max(0, first.indexOf(minHeight));
        int c = p < second.size() ? Math.max(0, second.get(p).indexOf(maxHeight)) : 0;
        show(context, window, first, second, p, c, listener);
    }

    /** Partner age: minimum age, then the ages from it up (only "不限" next to "不限"). */
    public void showMarriageAge(Context context, Window window, String minAge, String maxAge, OnPickerSelectListener listener) {
        List<String> names = new ArrayList<>();
        int p = 0;
        // p stays 0 (UNLIMITED) when minAge matches no value.
        for (int i = 0; i < ageOptions.size(); i++) {
            SearchParameterEntity.OptionsEntity e = ageOptions.get(i);
            names.add(e.getName());
            if (e.getValue() != null && e.getValue().equals(minAge)) {
                p = i;
            }
        }
        List<List<String>> secondNames = new ArrayList<>();
        int c = 0;
        for (int i = 0; i < maxAgeOptions.size(); i++) {
            List<String> l = new ArrayList<>();
            List<SearchParameterEntity.OptionsEntity> ups = maxAgeOptions.get(i);
            for (int j = 0; j < ups.size(); j++) {
                l.add(ups.get(j).getName());
                // Only the row of the chosen minimum is searched for maxAge. Example: minAge "20"
                // is index 3, whose row starts at 20, so maxAge "25" gives c = 5.
                if (i == p && ups.get(j).getValue() != null && ups.get(j).getValue().equals(maxAge)) {
                    c = j;
                }
            }
            secondNames.add(l);
        }
        // Unlike the other pickers, the listener's value object here is maxAgeOptions, so the
        // listener can read entity values rather than display names.
        open(context, window, names, secondNames, p, c, maxAgeOptions, listener);
    }

    public void showMarriageIncome(Context context, Window window, String value, OnPickerSelectListener listener) {
        // One column: an unknown value makes indexOf return -1, which is clamped to index 0.
        show(context, window, incomeOptions, null, Math.max(0, incomeOptions.indexOf(value)), 0, listener);
    }

    public void showMarriageEducation(Context context, Window window, String value, OnPickerSelectListener listener) {
        show(context, window, educationOptions, null, Math.max(0, educationOptions.indexOf(value)), 0, listener);
    }

    private void show(Context context, Window window, List<String> first, List<List<String>> second,
                      int p1, int p2, OnPickerSelectListener listener) {
        // The value object handed to the listener is the second column itself, or null for a
        // one-column picker.
        open(context, window, first, second, p1, p2, second, listener);
    }

    private void open(Context context, Window window, List<String> first, List<List<String>> second, int p1, int p2,
                      final Object optionsValue, final OnPickerSelectListener listener) {
        // An empty first column opens nothing and never calls the listener, as with incomeOptions
        // before anything fills it.
        if (first == null || first.isEmpty()) {
            return;
        }
        OptionPicker.Builder builder = OptionPicker.Builder.create(context, new OptionPicker.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                if (listener != null) {
                    listener.onSelect(optionsValue, options1, options2, options3, v);
                }
            }
        }, window);
        // The third index is always 0, since at most two columns are ever set.
        builder.setSelectOptions(p1, p2, 0);
        OptionPicker picker = builder.build();
        if (second == null) {
            picker.setPicker(first);
        } else {
            picker.setPicker(first, second);
        }
        picker.show();
    }

    private void buildAgeOptions() {
        // Index 0 of both lists is UNLIMITED so the two lists stay aligned. With MIN_AGE 18 and
        // MAX_AGE 80 there are 64 minimum entries, and the row for age N holds 81 - N entries.
        ageOptions.add(option(UNLIMITED, UNLIMITED));
        List<SearchParameterEntity.OptionsEntity> unlimited = new ArrayList<>();
        unlimited.add(option(UNLIMITED, UNLIMITED));
        maxAgeOptions.add(unlimited);
        for (int age = MIN_AGE; age <= MAX_AGE; age++) {
            ageOptions.add(option(age + "岁", String.valueOf(age)));
            List<SearchParameterEntity.OptionsEntity> ups = new ArrayList<>();
            for (int max = age; max <= MAX_AGE; max++) {
                ups.add(option(max + "岁", String.valueOf(max)));
            }
            maxAgeOptions.add(ups);
        }
    }

    private static SearchParameterEntity.OptionsEntity option(String name, String value) {
        SearchParameterEntity.OptionsEntity e = new SearchParameterEntity.OptionsEntity();
        e.setName(name);
        e.setValue(value);
        return e;
    }
}

package com.rentatro.ezpass.utils;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.rentatro.ezpass.R;
import com.rentatro.ezpass.signupflow.datamodels.responsemodels.dynamiccache.DynamicCache;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills a country drop-down and its state drop-down from the dynamic cache ("key~value" lists),
 * the way the address and plate forms use them: the state list follows the country (USA states,
 * Canadian provinces, none for other countries), and the zip field takes digits for the USA and
 * letters and digits elsewhere. The listener hears about every country and state pick.
 */
public class CountryStateHelper {

    public interface OnCountryChangedListener {
        /** isUS: the picked country is the USA. */
        void onCountryChanged(boolean isUS);

        void onStateChanged();
    }

    private static final String USA = "USA";

    private CountryStateHelper() {
    }

    public static void updateCountryAndStateLists(Context context, AutoCompleteTextView tvCountry, AutoCompleteTextView tvState,
                                                  EditText zipCode, TextInputLayout zipCodeLayout, TextInputLayout stateLayout,
                                                  DynamicCache cache, String selectedState, OnCountryChangedListener listener) {
        if (context == null || tvCountry == null || tvState == null || cache == null) {
            return;
        }
        List<String> countries = ResponseUtils.getCountryList(cache.getCountryList(), cache.getDefaultCountry());
        ArrayAdapter<String> countryAdapter = new ArrayAdapter<>(context, R.layout.item_default_spinner, countries);
        tvCountry.setAdapter(countryAdapter);

        String country = tvCountry.getText() != null ? tvCountry.getText().toString() : "";
        if (country.isEmpty()) {
            country = cache.getDefaultCountry() != null ? cache.getDefaultCountry() : USA;
            setText(tvCountry, country);
        }
        applyCountry(context, country, tvState, zipCode, zipCodeLayout, stateLayout, cache, selectedState, listener);

        tvCountry.setOnItemClickListener((parent, view, position, id) -> {
            Object item = parent.getItemAtPosition(position);
            String picked = item != null ? item.toString() : "";
            // A new country empties the state, so an old state never travels with it.
            setText(tvState, "");
            applyCountry(context, picked, tvState, zipCode, zipCodeLayout, stateLayout, cache, "", listener);
            if (listener != null) {
                listener.onCountryChanged(isUsa(picked));
            }
        });
        tvState.setOnItemClickListener((parent, view, position, id) -> {
            if (stateLayout != null) {
                stateLayout.setError(null);
            }
            if (listener != null) {
                listener.onStateChanged();
            }
        });
    }

    /** Country picks routed through AdapterItemClickRouter: tells the listener whether it is the USA. */
    public static void onCountryChanged(OnCountryChangedListener listener, AdapterView<?> parent, View view, int position, long id) {
        Object item = parent != null ? parent.getItemAtPosition(position) : null;
        listener.onCountryChanged(item != null && isUsa(item.toString()));
    }

    private static void applyCountry(Context context, String country, AutoCompleteTextView tvState, EditText zipCode,
                                     TextInputLayout zipCodeLayout, TextInputLayout stateLayout, DynamicCache cache,
                                     String selectedState, OnCountryChangedListener listener) {
        List<String> states;
        String defaultState = null;
        if (isUsa(country)) {
            states = ResponseUtils.getStateList(cache.getUsaStateList(), null);
            defaultState = cache.getDefaultState();
        } else if (isCanada(country)) {
            states = ResponseUtils.getStateList(cache.getCanStateList(), null);
        } else {
            states = new ArrayList<>();
        }
        ArrayAdapter<String> stateAdapter = new ArrayAdapter<>(context, R.layout.item_default_spinner, states);
        tvState.setAdapter(stateAdapter);
        if (stateLayout != null) {
            stateLayout.setError(null);
        }

        String current = tvState.getText() != null ? tvState.getText().toString() : "";
        if (selectedState != null && !selectedState.isEmpty() && states.contains(selectedState)) {
            setText(tvState, selectedState);
        } else if (states.isEmpty() || (!current.isEmpty() && !states.contains(current))) {
            setText(tvState, "");
        } else if (current.isEmpty() && defaultState != null && states.contains(defaultState)) {
            setText(tvState, defaultState);
        }

        if (zipCode != null) {
            zipCode.setInputType(isUsa(country) ? InputType.TYPE_CLASS_NUMBER
                    : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        }
        if (zipCodeLayout != null) {
            zipCodeLayout.setError(null);
        }
    }

    /** The cache lists countries as "key~value", for example "USA~USA" and "CAN~CANADA". */
    private static boolean isUsa(String country) {
        return country != null && (country.equalsIgnoreCase(USA) || country.equalsIgnoreCase("US"));
    }

    private static boolean isCanada(String country) {
        return country != null && (country.equalsIgnoreCase("CAN") || country.equalsIgnoreCase("CANADA"));
    }

    private static void setText(AutoCompleteTextView view, String text) {
        // false: no filtering, so the drop-down does not pop open.
        view.setText(text, false);
    }
}

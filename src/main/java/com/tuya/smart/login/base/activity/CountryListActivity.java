/*
 * Shows the countries a presenter supplies and posts the search text on the event bus instead of
 * filtering here. The presenter is built with the caller's countryCode extra and loads the list,
 * then hands rows back through updateView. A tap and the back key both go to its
 * finishWithSelection, with null for back. The shown list and the adapter rows are kept in the
 * same order, so a tapped position indexes shown.
 */
package com.tuya.smart.login.base.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.tuya.smart.login.R;
import com.tuya.smart.login.base.bean.CountryData;
import com.tuya.smart.login.base.view.ICountryView;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.CountryListPresenter;
import unnamed.SearchKeywordEvent;

/**
 * Lists the cloud's countries ("name +code"), filtered by the search box; a tap answers the
 * caller with the country (PHONE_CODE, COUNTRY_NAME, flag_url).
 */
public class CountryListActivity extends BaseActivity implements ICountryView {

    private CountryListPresenter presenter;
    private ArrayAdapter<String> adapter;
    /**
     * Kept in the same order as the adapter rows and replaced as a whole in updateView.
     */
    private final List<CountryData> shown = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_country_list);
        setTitle(R.string.login_choose_country);
        ListView list = (ListView) findViewById(R.id.login_country_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position matches shown because updateView fills both lists from one copy, in one
                // order.
                presenter.finishWithSelection(shown.get(position));
            }
        });
        ((EditText) findViewById(R.id.login_country_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Posted, trimmed, after every edit; the list itself changes only when updateView
                // runs again.
                TuyaSdk.getEventBus().post(new SearchKeywordEvent(s.toString().trim()));
            }
        });
        presenter = new CountryListPresenter(this, this, getIntent().getStringExtra("countryCode"));
        // Starts the first fill; the list stays empty until updateView is called.
        presenter.loadCountries();
    }

    @Override
    public boolean needLogin() {
        return false;
    }

    @Override
    public void updateView(List<CountryData> countries) {
        // The input is copied first, so clearing shown cannot empty it when the caller passes
        // shown itself. Example: a country with code 86 appears as its name followed by " +86".
        List<CountryData> copy = new ArrayList<>(countries);
        shown.clear();
        shown.addAll(copy);
        adapter.clear();
        for (CountryData country : copy) {
            adapter.add(country.getCountryName() + " +" + country.getCountryCode());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key does not close the page by itself.
        presenter.finishWithSelection(null);
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }
}

package com.tuya.smart.panel.alarm.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.alarm.adapter.AlarmOptionAdapter;

import unnamed.ChooseDayPresenter;

/**
 * Chooses the days a timer repeats on from the mask "extra_choose_day" (Sunday first) and hands
 * the new mask back under the same name; done returns it.
 */
public class ChooseDayActivity extends BaseActivity {

    private ChooseDayPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_alarm_option);
        presenter = new ChooseDayPresenter(this);
        String mask = getIntent().getStringExtra("extra_choose_day");
        presenter.setDayMask(mask == null ? "0000000" : mask);
        presenter.setupToolbar((Toolbar) findViewById(R.id.toolbar_option));
        AlarmOptionAdapter adapter = new AlarmOptionAdapter(this);
        presenter.bindOptions(adapter);
        ListView list = (ListView) findViewById(R.id.lv_alarm_option);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                presenter.toggleDay(view, position);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.panel_menu_done, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_done) {
            presenter.saveResult();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }
}

package com.tuya.smart.panel.alarm.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.AlarmDpBean;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.alarm.adapter.AlarmListAdapter;
import com.tuya.smart.panel.alarm.view.IAlarmListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AlarmListPresenter;

/**
 * The timers of a device ("extra_gwid", "extra_devid"), setting the dps a panel hands over
 * ("extra_dp", a JSON list of AlarmDpBean), of one task when "extra_task_name" is given. A row
 * opens the timer, a long press offers to delete it, its switch turns it on or off; the add
 * button makes a new one.
 */
public class AlarmActivity extends BaseActivity implements IAlarmListView {

    protected AlarmListPresenter presenter;
    protected List<AlarmDpBean> dpList;
    private AlarmListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_alarm_list);
        String title = getIntent().getStringExtra("extra_task_name");
        setTitle(TextUtils.isEmpty(title) ? getString(R.string.clock_timer) : title);
        setDisplayHomeAsUpEnabled();
        String dp = getIntent().getStringExtra("extra_dp");
        dpList = TextUtils.isEmpty(dp) ? new ArrayList<AlarmDpBean>() : JSON.parseArray(dp, AlarmDpBean.class);
        ListView list = (ListView) findViewById(R.id.lv_alarm_list);
        list.setEmptyView(findViewById(R.id.tv_alarm_empty));
        presenter = createPresenter();
        adapter = new AlarmListAdapter(this, dpList, presenter);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                presenter.openTimerSetting(adapter.getItem(position));
            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                presenter.confirmDelete(adapter.getItem(position));
                return true;
            }
        });
    }

    protected AlarmListPresenter createPresenter() {
        return new AlarmListPresenter(this, this, getIntent().getStringExtra("extra_gwid"),
                getIntent().getStringExtra("extra_devid"), getIntent().getStringExtra("extra_task_name"), dpList);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.panel_menu_alarm_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_add) {
            presenter.addTimer();
            return true;
        }
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void update(List<AlarmTimerBean> timers) {
        adapter.setData(timers);
    }

    @Override
    public void updateListSwitchButton(AlarmTimerBean timer) {
        adapter.replace(timer);
    }

    @Override
    public void delete(AlarmTimerBean timer) {
        adapter.remove(timer);
    }

    @Override
    public int getTitleColorSegment() {
        return getIntent().getIntExtra("extra_title_background_color", 0);
    }
}

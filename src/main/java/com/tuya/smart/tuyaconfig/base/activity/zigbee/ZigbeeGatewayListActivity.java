/*
 * Lists gateways and lets the user either start binding one or open one that is already connected.
 * onCreate subscribes this screen to the SDK event bus and sets up the toolbar and the
 * RecyclerView. Each ZigbeeGwListEvent with a non-null list replaces mGWList and pushes it to the
 * adapter. A tap on a row's activate button sends that gateway id and the intent token to the
 * presenter's showGatewayBindFragment. A tap on the row itself goes to gotoGateway. Fragments
 * shown through showFragment are first cleared from mFragments by clearFragments and then added
 * under their toString() tag.
 */
package com.tuya.smart.tuyaconfig.base.activity.zigbee;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.AnimRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.adapter.GatewayAdapter;
import com.tuya.smart.tuyaconfig.base.adapter.SpacesItemDecoration;
import com.tuya.smart.tuyaconfig.base.adapter.ZigbeeGatewayAdapter;
import com.tuya.smart.tuyaconfig.base.event.ScanZigbeeGWEvent;
import com.tuya.smart.tuyaconfig.base.view.IZigbeeConfigView;
import com.syteno.stencil.base.fragment.BaseFragment;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.ZigbeeConfigPresenter;
import unnamed.ZigbeeGwListEvent;

public class ZigbeeGatewayListActivity extends BaseConfigActivity implements ScanZigbeeGWEvent, IZigbeeConfigView {

    private final String TAG = "ZigbeeGatewayListActivity";

    /**
     * Starts empty, so clicks made before the first event hit the early returns below. It is
     * replaced wholesale by each non-null event list, and a click position is used as an index
     * into it.
     */
    private List<HgwBean> mGWList = new ArrayList<>();

    private ZigbeeGatewayAdapter mGatewayAdapter;

    private RecyclerView mRecyclerView;

    /**
     * Stays null until initPresenter reads the "token" extra, then is passed unchanged to
     * showGatewayBindFragment.
     */
    private String token = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_zigbee_gateway_list);
        // Registering here lets onEvent receive gateway lists. onDestroy unregisters it so the bus
        // stops delivering to a destroyed activity.
        TuyaSdk.getEventBus().register(this);
        initTitle();
        initView();
    }

    private void initTitle() {
        initToolbar();
        setTitle(getString(R.string.ty_zigbee_gateway_connect));
        setDisplayHomeAsUpEnabled();
    }

    @Override
    protected void initView() {
        super.initView();
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_gateway);
        mGatewayAdapter = new ZigbeeGatewayAdapter(this);
        mGatewayAdapter.setOnActivateListener(new GatewayAdapter.OnItemActivateClickListener() {
            @Override
            public void onActivateClick(View view, int postion) {
                if (mGWList == null || mGWList.size() <= 0) {
                    return;
                }
                // Any exception from the lookup or the presenter, such as a position outside
                // mGWList, is only printed, and the click does nothing.
                try {
                    HgwBean bean = mGWList.get(postion);
                    String devId = bean.getGwId();
                    mPresenter.showGatewayBindFragment(devId, token);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mGatewayAdapter.setOnItemClickListener(new ZigbeeGatewayAdapter.onZigbeeItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (mGWList == null || mGWList.size() <= 0) {
                    return;
                }
                // ZigbeeGatewayAdapter calls this only for rows whose gateway is already in the
                // current home's device list.
                gotoGateway(ZigbeeGatewayListActivity.this, mGWList.get(position).getGwId());
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(10));
        mRecyclerView.setAdapter(mGatewayAdapter);
    }

    @Override
    public void showFragment(BaseFragment fragment) {
        // The four animations slide in and out horizontally, and -1 selects the default container
        // R.id.ll_main.
        addFragment(fragment, R.anim.slide_in_right,
                R.anim.slide_out_left, R.anim.slide_in_left,
                R.anim.slide_out_right, -1);
    }

    /**
     * The fragment's toString() is both its transaction tag and its key in mFragments.
     * clearFragments relies on that to find it again. commitAllowingStateLoss avoids an exception
     * when committing after state is saved, but the add may then be lost on restore.
     */
    public void addFragment(BaseFragment baseFragment, @AnimRes int enter, @AnimRes int exit, @AnimRes int popEnter, @AnimRes int popExit, int layoutRes) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(enter, exit, popEnter, popExit);
        // clearFragments commits its own removal transactions before this add is committed.
        clearFragments();
        mFragments.put(baseFragment.toString(), baseFragment);
        if (layoutRes == -1) {
            fragmentTransaction.add(R.id.ll_main, baseFragment, baseFragment.toString()).commitAllowingStateLoss();
        } else {
            fragmentTransaction.add(layoutRes, baseFragment, baseFragment.toString()).commitAllowingStateLoss();
        }
    }

    @Override
    public void initPresenter() {
        token = this.getIntent().getStringExtra("token");
        mPresenter = new ZigbeeConfigPresenter(this, this);
    }

    @Override
    protected String getPageName() {
        return "ZigbeeGatewayListActivity";
    }

    @Override
    public void onEvent(ZigbeeGwListEvent model) {
        L.d(TAG, "zigbee list size=" + (model.getGwList() == null ? 0 : model.getGwList().size()));
        // A null list leaves the current rows unchanged, while an empty list does replace them and
        // clears the adapter.
        if (model.getGwList() != null) {
            mGWList = model.getGwList();
            mGatewayAdapter.updateData(mGWList);
        }
    }

    /**
     * Returns early if the manager reports no fragment list. Otherwise it walks mFragments and
     * removes each fragment that the manager finds by its key and that is not detached, committing
     * one transaction per fragment. Entries whose fragment is missing or detached stay in the map.
     */
    @Override
    public void clearFragments() {
        FragmentManager fm = getSupportFragmentManager();
        List<Fragment> fragments = fm.getFragments();
        if ((null == fragments)) {
            return;
        }
        L.d(TAG, "fragment size:" + fragments.size());

        Iterator<Map.Entry<String, BaseFragment>> it = mFragments.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, BaseFragment> entry = it.next();
            Fragment f = fm.findFragmentByTag(entry.getKey());
            if (null != f && !f.isDetached()) {
                fm.beginTransaction().remove(f).commitAllowingStateLoss();
                // Removing through the iterator keeps the loop over mFragments from throwing
                // ConcurrentModificationException.
                it.remove();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }

    /**
     * The context is cast to Activity, so passing any other Context throws ClassCastException. The
     * target screen receives the gateway id under the "devid" extra.
     */
    public static void gotoGateway(Context context, String devid) {
        Intent intent = new Intent(context, SmartGatewayActivity.class);
        intent.putExtra("devid", devid);
        ActivityUtils.startActivity((Activity) context, intent, 0, true);
    }


}

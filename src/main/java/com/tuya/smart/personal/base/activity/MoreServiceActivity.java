/*
 * Lists the cloud's third-party integrations grouped under headings, built by hand as TextViews
 * inside a LinearLayout. onCreate asks PersonalBusiness for the integrations. On success the raw
 * list goes through MoreServiceModelImpl.buildServiceList, and showServices draws one heading per
 * group and one tappable row per entry. On failure the server's error message is toasted and the
 * list stays empty. A tap hands the entry's URL and title to UrlRouter, and the business object is
 * released in onDestroy.
 */
package com.tuya.smart.personal.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.bean.ServiceBean;
import com.tuya.smart.personal.base.bean.SingleServiceBean;
import com.tuya.smart.personal.base.bean.ThirdIntegrationBean;
import com.syteno.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.MoreServiceModelImpl;
import unnamed.PersonalBusiness;
import unnamed.ToastUtil;
import unnamed.UrlRouter;

/**
 * More services (route "more_service"): the cloud's third-party integrations under the headings
 * MoreServiceModelImpl groups them in; a tap opens the entry's page in the app's web page.
 */
public class MoreServiceActivity extends BaseActivity {
    private static final String TAG = "MoreServiceActivity";

    /**
     * Created with the activity and destroyed in onDestroy; the request's success callback reaches
     * showServices through it.
     */
    private final PersonalBusiness mBusiness = new PersonalBusiness();
    private LinearLayout mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_more_service);
        initToolbar();
        setTitle(R.string.personal_more_services);
        setDisplayHomeAsUpEnabled();
        mList = (LinearLayout) findViewById(R.id.more_service_list);
        mBusiness.getThirdIntegrations(new Business.ResultListener<ArrayList<ThirdIntegrationBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<ThirdIntegrationBean> list, String apiName) {
                ToastUtil.showToast(MoreServiceActivity.this, bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<ThirdIntegrationBean> list, String apiName) {
                // The list is regrouped on each success, and showServices clears the old views
                // first, so a repeated answer doesn't duplicate rows.
                showServices(new MoreServiceModelImpl().buildServiceList(list));
            }
        });
    }

    private void showServices(List<ServiceBean> services) {
        mList.removeAllViews();
        for (ServiceBean service : services) {
            // Headings take no taps; only the entries below them open a page.
            TextView heading = new TextView(this);
            // Padding values are raw pixels, so the spacing varies with screen density.
            heading.setPadding(40, 40, 40, 10);
            heading.setText(service.getTitle());
            mList.addView(heading);
            for (final SingleServiceBean entry : service.getList()) {
                TextView row = new TextView(this);
                row.setPadding(40, 30, 40, 30);
                row.setText(entry.getTitle());
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // The entry's title goes along under the key Title to the page UrlRouter
                        // opens.
                        bundle.putString("Title", entry.getTitle());
                        UrlRouter.open(MoreServiceActivity.this, entry.getUrl(), bundle);
                    }
                });
                mList.addView(row);
            }
        }
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mBusiness.onDestroy();
    }
}

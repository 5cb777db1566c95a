package com.tuya.smart.mistbase;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tuya.android.mist.api.Env;
import com.tuya.android.mist.api.MistCore;
import com.tuya.android.mist.api.TemplateModel;
import com.tuya.android.mist.flex.MistItem;
import com.tuya.smart.base.R;
import com.syteno.stencil.base.activity.BaseActivity;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A page drawn from a Mist template, as ActivityNavigator / TemplateActivityLauncher start it: the
 * extra "_template_id_" names the template, "_template_data_" is its data and "_title_" the
 * title shown in the page's toolbar.
 */
public class MistReactPageActivity extends BaseActivity {

    protected MistItem mMistItem;
    protected Toolbar mToolBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mistbase_activity_page);
        Serializable data = getIntent().getSerializableExtra("_template_data_");
        Env env = new Env();
        env.packageName = getPackageName();
        TemplateModel model = new TemplateModel(getIntent().getStringExtra("_template_id_"), null, null);
        mMistItem = MistCore.getInstance().createMistItem(this, model, env, data == null ? new HashMap() : data);
        FrameLayout content = (FrameLayout) findViewById(R.id.mist_page_content);
        content.addView(mMistItem.render(this, content), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows the page's toolbar with the title of the extra "_title_".
     */
    protected void initToolbar() {
        mToolBar = (Toolbar) findViewById(R.id.mist_page_toolbar);
        mToolBar.setVisibility(View.VISIBLE);
        String title = getIntent().getStringExtra("_title_");
        if (!TextUtils.isEmpty(title)) {
            mToolBar.setTitle(title);
        }
    }

    /**
     * The page's own toolbar once shown, so that a page's menu goes on it.
     */
    @Override
    public Toolbar getToolBar() {
        return mToolBar != null ? mToolBar : super.getToolBar();
    }

    /**
     * The toolbar's back arrow leaves the page.
     */
    protected void setDisplayHomeAsUpEnabled() {
        mToolBar.setNavigationIcon(R.drawable.mistbase_back);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onDestroy() {
        mMistItem.clear();
        super.onDestroy();
    }
}

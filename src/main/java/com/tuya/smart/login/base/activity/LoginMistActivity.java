/*
 * Renders a template page into a frame of its own layout and keeps the template item for the life
 * of the page. onCreate reads the title and data extras and asks getTemplateName, which subclasses
 * override, for the template. Activity results and destruction both go through mMistItem, so they
 * rely on onCreate having run.
 */
package com.tuya.smart.login.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tuya.android.mist.api.Env;
import com.tuya.android.mist.api.MistCore;
import com.tuya.android.mist.api.TemplateModel;
import com.tuya.android.mist.flex.ItemController;
import com.tuya.android.mist.flex.MistItem;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.view.ILoginHelperView;
import com.syteno.stencil.base.activity.BaseActivity;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A login page drawn from a Mist template: the extra "_template_id_" names the template,
 * "_template_data_" is its data and "_title_" its title. Results of the pages it opens go to the
 * template's controller.
 */
public class LoginMistActivity extends BaseActivity {

    /**
     * Set in onCreate, used in onActivityResult and cleared in onDestroy.
     */
    protected MistItem mMistItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_mist);
        String title = getIntent().getStringExtra("_title_");
        // An empty or absent title leaves the activity's default title in place.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        Serializable data = getIntent().getSerializableExtra("_template_data_");
        Env env = new Env();
        env.packageName = getPackageName();
        TemplateModel model = new TemplateModel(getTemplateName(), null, null);
        // Missing data becomes an empty map, so the template always receives a data object.
        mMistItem = MistCore.getInstance().createMistItem(this, model, env, data == null ? new HashMap() : data);
        FrameLayout content = (FrameLayout) findViewById(R.id.login_mist_content);
        // Rendered at full width and wrapped height, so the template decides its own height.
        content.addView(mMistItem.render(this, content), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    protected String getTemplateName() {
        return getIntent().getStringExtra("_template_id_");
    }

    @Override
    public boolean needLogin() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ItemController controller = mMistItem.getController();
        // A controller that is not an ILoginHelperView receives no result.
        if (controller instanceof ILoginHelperView) {
            ((ILoginHelperView) controller).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        mMistItem.clear();
        super.onDestroy();
    }
}

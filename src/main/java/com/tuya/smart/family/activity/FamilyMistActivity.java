/*
 * Builds a page from the template named in the intent, renders it into a frame and feeds it the
 * intent's template data as a Map. Template actions come back through the static PageController,
 * which finds the hosting page from the item's context and routes taps and text changes to the
 * subclass hooks. Subclasses push values into the template only through setState, which works once
 * onCreate has created the item.
 */
package com.tuya.smart.family.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tuya.android.mist.api.Env;
import com.tuya.android.mist.api.MistCore;
import com.tuya.android.mist.api.TemplateModel;
import com.tuya.android.mist.flex.ItemController;
import com.tuya.android.mist.flex.MistItem;
import com.tuya.android.mist.flex.event.NodeEvent;
import com.tuya.smart.family.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A family page drawn from the Mist template named by "_template_id_", with "_template_data_" as
 * its data. The template's controller is {@link PageController}: its "tap" action hands the
 * params' "do" (and the whole params) to {@link #onTap}, its "change" action the typed text to
 * {@link #onInput}. The page sets what the template shows with {@link #setState}.
 */
public abstract class FamilyMistActivity extends FamilyBaseActivity {

    protected MistItem mMistItem;
    /**
     * After onCreate this is never null: a missing or non-Map extra becomes an empty map, so
     * subclasses can call get freely.
     */
    protected Map mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_mist);
        Serializable data = getIntent().getSerializableExtra("_template_data_");
        mData = data instanceof Map ? (Map) data : new HashMap();
        Env env = new Env();
        env.packageName = getPackageName();
        TemplateModel model = new TemplateModel(getIntent().getStringExtra("_template_id_"), null, null);
        // The data map itself is handed to the item; no copy is made here.
        mMistItem = MistCore.getInstance().createMistItem(this, model, env, mData);
        FrameLayout content = (FrameLayout) findViewById(R.id.family_mist_content);
        content.addView(mMistItem.render(this, content), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows the value where the template reads ${key}.
     */
    protected void setState(String key, Object value) {
        // Without a controller, the value is dropped silently.
        ItemController controller = mMistItem.getController();
        if (controller != null) {
            Map<String, Object> map = new HashMap<>();
            map.put(key, value);
            // Sends one key per call, so several values need several calls.
            controller.updateState(map);
        }
    }

    protected abstract void onTap(String what, Map params);

    /**
     * Empty by default, so pages without text fields ignore change events.
     */
    protected void onInput(String what, String text) {
    }

    @Override
    protected void onDestroy() {
        // Releases the item before the activity is torn down.
        mMistItem.clear();
        super.onDestroy();
    }

    /**
     * The controller of the family templates.
     */
    public static class PageController extends ItemController {

        public PageController(MistItem mistItem) {
            super(mistItem);
        }

        private FamilyMistActivity page() {
            Object context = mistItem.getMistContext().context;
            // A template hosted by any other context yields null, and both actions then do
            // nothing.
            return context instanceof FamilyMistActivity ? (FamilyMistActivity) context : null;
        }

        public void tap(NodeEvent event, Object params) {
            FamilyMistActivity page = page();
            if (page != null && params instanceof Map) {
                // A missing "do" becomes the string "null", which no page's switch matches.
                page.onTap(String.valueOf(((Map) params).get("do")), (Map) params);
            }
        }

        public void change(NodeEvent event, Object params) {
            FamilyMistActivity page = page();
            // Only a text view's current text is sent; change events from other views are dropped.
            if (page != null && params instanceof Map && event.view instanceof TextView) {
                page.onInput(String.valueOf(((Map) params).get("do")), ((TextView) event.view).getText().toString());
            }
        }
    }
}

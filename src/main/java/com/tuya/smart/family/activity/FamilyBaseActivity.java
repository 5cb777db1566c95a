/*
 * Gives every family page a title, an up arrow and a helper that builds uniform text rows for the
 * list pages.
 */
package com.tuya.smart.family.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syteno.stencil.base.activity.BaseActivity;

/**
 * The family module's pages: the title from "_title_" (or the page's own), a back arrow, and rows
 * of text that the list pages add to their containers.
 */
public class FamilyBaseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("_title_");
        // A null or empty extra keeps the page's default title, and subclasses that call setTitle
        // after super.onCreate override it anyway.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        setDisplayHomeAsUpEnabled();
    }

    /**
     * Adds a row showing the text to the container; a listener makes it tappable.
     */
    protected TextView addRow(LinearLayout container, String text, View.OnClickListener listener) {
        TextView row = new TextView(this);
        row.setText(text);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // 14 dp converted to pixels: density 2.0 gives 28 px on every side, and 2.625 gives
        // round(36.75) = 37 px.
        int padding = Math.round(14 * getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        if (listener != null) {
            row.setOnClickListener(listener);
        }
        // Rows get full width by default; callers that put rows side by side replace these params
        // afterwards.
        container.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return row;
    }
}

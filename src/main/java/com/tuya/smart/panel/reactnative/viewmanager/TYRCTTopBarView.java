/*
 * Builds a horizontal bar of three text views: a back arrow, a centred title and a "more" label.
 * The back arrow calls the given activity's onBackPressed. The owner sets the title, the text
 * colour and the more handler afterwards.
 */
package com.tuya.smart.panel.reactnative.viewmanager;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 面板顶栏：返回、标题、更多；返回关闭面板，更多交给调用方
 */
public class TYRCTTopBarView extends LinearLayout {

    private final TextView back;
    private final TextView title;
    private final TextView more;

    /**
     * activity may be null; the back arrow then does nothing when tapped.
     */
    public TYRCTTopBarView(Context context, final Activity activity) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        back = new TextView(context);
        back.setText("<");
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        more = new TextView(context);
        more.setText("...");
        addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Zero width with weight 1 lets the title take all the space left between the two buttons,
        // so its centred text sits mid-bar.
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(more, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public CharSequence getTitle() {
        return title.getText();
    }

    /**
     * A null listener hides "more" with GONE, and the title then widens into its space. Until this
     * is called, "more" shows but does nothing.
     */
    public void setOnMoreClickListener(OnClickListener listener) {
        more.setOnClickListener(listener);
        more.setVisibility(listener == null ? GONE : VISIBLE);
    }

    /**
     * One colour for all three labels, so the arrow and "more" always match the title.
     */
    public void setTextColor(int color) {
        back.setTextColor(color);
        title.setTextColor(color);
        more.setTextColor(color);
    }
}

/*
 * Builds its screen in code: a tip line, the dot grid, a number field and a confirm button. Both
 * the drawn gesture and the typed digits go through the same onGesture check. onGesture acts on
 * mode and verified: while needsCheck() holds, it compares the encoded input with the stored one.
 * Once that passes, it either returns the result or switches to taking a new gesture, which it
 * encodes, saves and flags as set. The grid's listener reads back the tip text to decide whether
 * to mark the drawn dots wrong or clear them.
 */
package com.tuya.smart.personal.base.gesturePassword.activity;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.gesturePassword.widget.GestureGridView;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.utils.PreferencesUtil;

import unnamed.GesturePasswordUtil;

/**
 * The gesture lock. The gesture is the order of the dots 1..9 of a 3x3 grid, drawn on the grid or
 * entered as those digits (at least 4). "mode_type": "1" checks it (RESULT_OK when right), "2" sets a new
 * one, "3" checks the old one and then sets a new one.
 */
public class GesturePasswordActivity extends BaseActivity {

    /**
     * Only these two modes check first. Any other value, "2" included, goes straight to setting a
     * new gesture.
     */
    private static final String MODE_VERIFY = "1";
    private static final String MODE_MANAGE = "3";

    private String mode;
    /**
     * Set once the old gesture has matched and stays true for this screen, so any later input is
     * taken as the new gesture.
     */
    private boolean verified;
    private TextView tip;
    private EditText input;
    private GestureGridView grid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.ty_profile_gesture);
        // Null when the extra is missing. needsCheck() is then false, so the screen sets a new
        // gesture without checking an old one.
        mode = getIntent().getStringExtra("mode_type");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        tip = new TextView(this);
        input = new EditText(this);
        // A numeric password field, so typed digits are masked.
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        Button confirm = new Button(this);
        confirm.setText(R.string.ty_confirm);
        grid = new GestureGridView(this);
        grid.setOnGestureListener(new GestureGridView.OnGestureListener() {
            @Override
            public void onGesture(String gesture) {
                // Must run before the tip is read, because the only sign of the result is the text
                // onGesture leaves.
                GesturePasswordActivity.this.onGesture(gesture);
                String shown = tip.getText().toString();
                // Compares the visible text, so the grid shows the error only when onGesture set
                // one of these two messages. Any other outcome clears the dots for the next try.
                if (shown.equals(getString(R.string.personal_gesture_wrong)) || shown.equals(getString(R.string.personal_gesture_too_short))) {
                    grid.showError();
                } else {
                    grid.clear();
                }
            }
        });
        root.addView(tip);
        root.addView(grid);
        root.addView(input);
        root.addView(confirm);
        setContentView(root);
        // Asks for the old gesture only when there is one to check.
        tip.setText(needsCheck() ? R.string.personal_gesture_draw_old : R.string.personal_gesture_draw_new);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGesture(input.getText().toString());
                // Cleared after each try so digits don't carry over into the next one.
                input.setText("");
            }
        });
    }

    private boolean needsCheck() {
        return (MODE_VERIFY.equals(mode) || MODE_MANAGE.equals(mode)) && !verified;
    }

    private void onGesture(String gesture) {
        // Accepts four to nine digits from 1 to 9. For example "1235" passes, while "123" and
        // "1230" fail. The pattern allows repeated digits, though the grid never produces them.
        if (!gesture.matches("[1-9]{4,9}")) {
            tip.setText(R.string.personal_gesture_too_short);
            return;
        }
        // Only the encoded form is ever compared or stored.
        String encoded = GesturePasswordUtil.encodePassword(gesture);
        if (needsCheck()) {
            // Checked against the value saved under "gesture_password". A mismatch records a
            // failed try and leaves the screen waiting for more input.
            if (!encoded.equals(PreferencesUtil.getString("gesture_password"))) {
                GesturePasswordUtil.recordFailedTry();
                tip.setText(R.string.personal_gesture_wrong);
                return;
            }
            // A match resets the failure count before the mode decides what follows.
            GesturePasswordUtil.clearFailedTries();
            verified = true;
            // Verify mode ends here with RESULT_OK. Manage mode stays open and asks for the new
            // gesture, which the next valid call saves.
            if (MODE_VERIFY.equals(mode)) {
                setResult(RESULT_OK);
                finish();
            } else {
                tip.setText(R.string.personal_gesture_draw_new);
            }
            return;
        }
        // Reached in set mode, or in manage mode after the check. The first valid input is saved,
        // with no second entry to confirm it.
        GesturePasswordUtil.saveGesturePassword(encoded);
        // Flags that a gesture now exists, alongside the saved value.
        PreferencesUtil.set("setting_gesture_password", true);
        setResult(RESULT_OK);
        finish();
    }
}

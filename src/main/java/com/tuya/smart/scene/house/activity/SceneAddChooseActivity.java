/*
 * Two rows open the scene editor for a manual scene or an automation by class name. The chooser
 * then finishes, so Back skips it. The defaultBg extra from the caller is passed on unchanged.
 */
package com.tuya.smart.scene.house.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.tuya.smart.scene.R;

/**
 * Asks which kind of scene to create: a manual scene (run by a tap) or an automation (run when its
 * conditions are met). The choice opens the scene editor in add mode and passes the default
 * covers ("defaultBg") on to it.
 */
public class SceneAddChooseActivity extends AppCompatActivity {

    /**
     * The targets are named by string and opened with setClassName, so renaming those classes is
     * not caught at compile time.
     */
    private static final String MANUAL_ADD = "com.tuya.smart.scene.house.activity.ManualAddActivity";
    private static final String SMART_ADD = "com.tuya.smart.scene.house.activity.SmartAddActivity";

    public static Intent getStartSceneAddIntent(Context context) {
        return new Intent(context, SceneAddChooseActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_add_choose);
        findViewById(R.id.rl_manual).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEditor(MANUAL_ADD);
            }
        });
        findViewById(R.id.rl_smart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEditor(SMART_ADD);
            }
        });
    }

    private void openEditor(String editor) {
        // setClassName resolves against this app's package; a missing class fails only when
        // startActivity runs.
        Intent intent = new Intent().setClassName(this, editor);
        // If the caller passed no defaultBg, null is forwarded and the editor reads null.
        intent.putExtra("defaultBg", getIntent().getSerializableExtra("defaultBg"));
        startActivity(intent);
        // Finishing here takes the chooser off the back stack, so leaving the editor returns to
        // the page before it.
        finish();
    }
}

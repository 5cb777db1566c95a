/*
 * Consent screen that BuglyService opens for a result when a saved crash record exists. Confirm
 * stores the checkbox state in the "open_bugly" preference. When the box is checked, it also
 * initialises BuglyManager and reports the Throwable passed in the "throwable" extra. Confirm
 * always ends with RESULT_OK, and back ends with RESULT_CANCELED without touching the preference.
 */
package com.tuya.smart.bugly;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.uispecs.component.CheckBox;
import com.syteno.stencil.utils.PreferencesGlobalUtil;

import unnamed.BuglyManager;

public class CrashReportGrantAct extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crash_report_grant);

        findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox) findViewById(R.id.check);
                /**
                 * 是否勾选了
                 */
                if(cb.isChecked()){
                    PreferencesGlobalUtil.set("open_bugly",true);
                    // BuglyManager is initialised before reportException is called on the passed
                    // Throwable.
                    BuglyManager.init();
                    Intent intent = getIntent();
                    if(intent != null){
                        // A missing extra yields null, and then nothing is reported, though the
                        // preference stays on.
                        Throwable throwable = (Throwable)intent.getSerializableExtra("throwable");
                        if(throwable != null){BuglyManager.reportException(throwable);}//上报异常
                    }
                }else {
                    PreferencesGlobalUtil.set("open_bugly",false);
                }
                setResult(Activity.RESULT_OK);
                finish();
            }
        });

    }


    @Override
    public void onBackPressed() {
        L.i("CrashReportGrantAct", "onBackPressed");
        setResult(Activity.RESULT_CANCELED);
        finish();
    }
}

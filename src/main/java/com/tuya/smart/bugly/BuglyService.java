/*
 * Implements CrashReportService by passing reports to BuglyManager and keeping the "open_bugly"
 * preference, which records whether reporting is on. initBugly turns it on, restartApp turns it
 * off before relaunching, and buglyOpen reads it back. existExceptionRecord checks the private
 * "crashinfo" file. When the file holds text, the text is wrapped in a Throwable and
 * CrashReportGrantAct is opened for a result so the user can agree to send it. The file is then
 * emptied so the same record is not offered twice.
 */
package com.tuya.smart.bugly;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.push.api.CrashReportService;
import com.syteno.stencil.utils.PreferencesGlobalUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

import unnamed.AppContextHolder;
import unnamed.AppUncaughtExceptionHandler;
import unnamed.BuglyManager;
import unnamed.LoadingDialogUtil;

public class BuglyService extends CrashReportService {

    @Override
    public void postCatchedException(Throwable throwable) {
        L.i("BuglyService", "postCatchedException");
        BuglyManager.reportException(throwable);
    }

    @Override
    public void postELog(String e) {
        L.i("BuglyService", "postELog");
        BuglyManager.logError("error_string", e);
    }

    @Override
    public void initBugly() {
        L.d("BuglyService", "init bugly");
        PreferencesGlobalUtil.set("open_bugly",true);
        BuglyManager.init();
    }

    @Override
    public void ininCaughtExceptionHandler() {
        L.i("BuglyService", "ininCaughtExceptionHandler");
        // The handler is installed only in the main process, whose name equals the package name;
        // other processes are left as they are.
        if (AppContextHolder.getInstance().getProcessName().equals(AppContextHolder.getAppContext().getPackageName())){
            AppUncaughtExceptionHandler.getInstance().init(AppContextHolder.getAppContext());
        }
    }

    @Override
    public void restartApp(final Context context) {
        L.d("BuglyService", "restartApp");
        PreferencesGlobalUtil.set("open_bugly",false);
        LoadingDialogUtil.showLoadingDialog(context, R.string.ty_loading);
        Handler handler = new Handler();
        // After 1000 ms the launch intent starts as a new task with the old task cleared. This
        // process is then killed, and it is killed even when no launch intent is found.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                if (intent != null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                }

                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(10);
            }
        }, 1000);
    }

    @Override
    public boolean buglyOpen() {
        Boolean isSupportBugly = PreferencesGlobalUtil.getBoolean("open_bugly");

        return isSupportBugly;
    }


    /**
     * 判断是否有记录
     */
    @Override
    public boolean existExceptionRecord(Context context, int requestcode) {
        boolean isExistRecord = false;
        try {
            // A missing file throws FileNotFoundException, which is caught, so the method returns
            // false.
            FileInputStream fis = AppContextHolder.getAppContext().openFileInput("crashinfo");
            InputStreamReader isr = new InputStreamReader(fis,"UTF-8");
            char[] input = new char[fis.available()];
            isr.read(input);

            isr.close();
            fis.close();
            String readed = new String(input);

            // Only non-empty content counts as a record, so a file emptied by the step below
            // returns false on the next check.
            if (!TextUtils.isEmpty(readed)){
                //存在记录
                Throwable thread = new Throwable(readed);
                startCrashReportGrant(thread,context, requestcode);

                //清空之
                FileOutputStream fileOutputStream = AppContextHolder.getAppContext().openFileOutput("crashinfo", 0);
                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream, "UTF-8");
                outputStreamWriter.write("");
                outputStreamWriter.flush();
                fileOutputStream.flush();
                outputStreamWriter.close();
                fileOutputStream.close();
                // true tells the caller that the grant screen was started and a result will come
                // back under requestcode.
                isExistRecord = true;
            }
        }catch (FileNotFoundException e) {
            e.printStackTrace();
        }catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }catch (IOException e) {
            e.printStackTrace();
        }
        return isExistRecord;
    }

    @Override
    public boolean showCrashSwitch() {
        String china = "86";
        // Hides the switch only when the user's phone code is "86"; any other code, including
        // null, shows it.
        String userPhoneCode = TuyaHomeSdk.getUserInstance().getUser().getPhoneCode();
        return !china.equals(userPhoneCode);
    }

    /**
     * context must be an Activity because the screen is started for a result. The Throwable
     * travels as a Serializable extra.
     */
    private void startCrashReportGrant(Throwable throwable, Context context, int requestcode) {
        Intent intent = new Intent(context, CrashReportGrantAct.class);
        intent.putExtra("throwable",throwable);

        ((Activity)context).startActivityForResult(intent,requestcode);


    }
}

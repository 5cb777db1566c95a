/*
 * Holds a year and month, set to today's at construction, and a selected day, and builds a dialog
 * listing that month's recorded days from a map the caller supplies. Tapping a listed day stores
 * it as the selection, closes the dialog and calls the choose listener. Static helpers pack days
 * into yyyyMMdd strings and unpack them for the rest of the playback code.
 */
package com.tuya.smart.camera.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The playback calendar: the month shown, the selected day, and the days of the month that have
 * recordings, shown in a dialog whose days can be chosen.
 */
public class CalendarManager {
    private final Activity mActivity;
    private OnCalenderOperateListener mShiftListener;
    private Calendar.OnChooseListener mChooseListener;
    private boolean mQuery;
    private int mCurYear;
    private int mCurMonth;
    /**
     * Stays -3 until setCurrentSelectedDay or resetSelectCurrentDay stores a day.
     */
    private int mSelectedYear = -3;
    private int mSelectedMonth;
    private int mSelectedDay;
    private Dialog mDialog;

    public interface OnCalenderOperateListener {
        void onPreMonthClick(int year, int month);

        void onNextMonthClick(int year, int month);

        void cancel();
    }

    public CalendarManager(Activity activity) {
        mActivity = activity;
        java.util.Calendar now = java.util.Calendar.getInstance();
        mCurYear = now.get(java.util.Calendar.YEAR);
        // java.util.Calendar counts months from 0, so one is added to store months 1 to 12.
        mCurMonth = now.get(java.util.Calendar.MONTH) + 1;
    }

    public static String getDayString(int year, int month, int day) {
        // Zero-pads to a fixed eight-digit string, so 2024, 3, 5 gives 20240305, the form that
        // getYear, getMonth and getDay slice back apart.
        return String.format(Locale.US, "%04d%02d%02d", year, month, day);
    }

    public static int getYear(String day) {
        // Reads characters 0 to 3 of a yyyyMMdd string; a shorter string throws
        // StringIndexOutOfBoundsException, and non-digits throw NumberFormatException.
        return Integer.parseInt(day.substring(0, 4));
    }

    public static int getMonth(String day) {
        return Integer.parseInt(day.substring(4, 6));
    }

    public static int getDay(String day) {
        return Integer.parseInt(day.substring(6, 8));
    }

    public void setOnCalenderShiftListener(OnCalenderOperateListener listener) {
        mShiftListener = listener;
    }

    public void setOnChooseListener(Calendar.OnChooseListener listener) {
        mChooseListener = listener;
    }

    public void setQuery(boolean query) {
        mQuery = query;
    }

    public int getCurYear() {
        return mCurYear;
    }

    public int getCurMonth() {
        return mCurMonth;
    }

    public int getSelectedYear() {
        return mSelectedYear;
    }

    public int getSelectedMonth() {
        return mSelectedMonth;
    }

    public int getSelectedDay() {
        return mSelectedDay;
    }

    public void resetSelectCurrentDay() {
        java.util.Calendar now = java.util.Calendar.getInstance();
        // Adds one to the zero-based month so the stored month runs 1 to 12, like every other
        // month in this class.
        setCurrentSelectedDay(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1, now.get(java.util.Calendar.DAY_OF_MONTH));
    }

    public void setCurrentSelectedDay(int year, int month, int day) {
        mSelectedYear = year;
        mSelectedMonth = month;
        mSelectedDay = day;
    }

    /**
     * Shows the month's days with recordings (month key yyyy + M -> days "dd"); choosing one tells
     * the choose listener.
     */
    public void addUsableDays(Map<String, List<String>> dataDays) {
        // The key joins year and month without padding, so March 2024 looks up 20243 and December
        // 2024 looks up 202412; when the key is missing, the list stays empty but the dialog still
        // opens.
        List<String> days = dataDays.get(String.valueOf(mCurYear) + String.valueOf(mCurMonth));
        LinearLayout list = new LinearLayout(mActivity);
        list.setOrientation(LinearLayout.VERTICAL);
        if (days != null) {
            for (final String day : days) {
                TextView item = new TextView(mActivity);
                // The day string is used as given after the padded year and month, so day 05 of
                // March 2024 reads 2024-03-05.
                item.setText(String.format(Locale.US, "%04d-%02d-%s", mCurYear, mCurMonth, day));
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int d = Integer.parseInt(day);
                        setCurrentSelectedDay(mCurYear, mCurMonth, d);
                        // At click time mDialog is the dialog holding this item, so it closes
                        // before the listener runs.
                        mDialog.dismiss();
                        if (mChooseListener != null) {
                            java.util.Calendar c = java.util.Calendar.getInstance();
                            // The month goes back to zero-based for java.util.Calendar, so
                            // DAY_OF_WEEK, which runs from 1 for Sunday to 7 for Saturday, matches
                            // the chosen day; isOverdue and gapOfToday are always passed as false
                            // and 0.
                            c.set(mCurYear, mCurMonth - 1, d);
                            mChooseListener.onSingleChoose(mCurYear, mCurMonth, d, false, 0, c.get(java.util.Calendar.DAY_OF_WEEK));
                        }
                    }
                });
                list.addView(item);
            }
        }
        // A dialog from an earlier call is closed before the new one replaces it, so repeated
        // calls do not stack dialogs.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        mDialog = new Dialog(mActivity);
        mDialog.setContentView(list);
        mDialog.show();
    }
}

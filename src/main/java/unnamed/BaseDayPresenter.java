/*
 * Contract for a presenter behind a day or option picker: the subclass keeps the '0'/'1' mask,
 * flips one flag per tapped row, fills the option adapter and toolbar, and returns the mask on
 * save.
 */
package unnamed;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.panel.alarm.adapter.AlarmOptionAdapter;

/**
 * A page choosing options of a timer by a mask of '0'/'1' (e.g. the days it repeats on).
 */
public abstract class BaseDayPresenter extends BasePresenter {

    public BaseDayPresenter(Activity activity) {
        super(activity);
    }

    /**
     * Takes the mask the page starts with, one '0'/'1' flag per option row.
     */
    public abstract void setDayMask(String mask);

    /** The row at position (its tag the mark view) was tapped. */
    public abstract void toggleDay(View view, int position);

    /** Hands the mask back to the page that opened this one. */
    public abstract void saveResult();

    public abstract void bindOptions(AlarmOptionAdapter alarmOptionAdapter);

    public abstract void setupToolbar(Toolbar toolbar);
}

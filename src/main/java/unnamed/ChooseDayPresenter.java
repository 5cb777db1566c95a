/*
 * Backs a weekday picker. It holds a seven-character mask of '0' and '1', flips one character per
 * tap, and feeds the mask and day names to the option adapter. saveResult returns the mask to the
 * caller as the activity result. setDayMask must be called before toggleDay or bindOptions, since
 * both read the mask.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.panel.alarm.adapter.AlarmOptionAdapter;
import com.syteno.stencil.R;

import java.util.ArrayList;

public class ChooseDayPresenter extends BaseDayPresenter {

    private ArrayList<Integer> dayOptions;
    private String dayMask;

    /**
     * Order matches the mask positions: index 0 is Sunday and index 6 is Saturday.
     */
    private static final int[] dayNameIds = {
            R.string.sunday,
            R.string.monday,
            R.string.tuesday,
            R.string.wednesday,
            R.string.thursday,
            R.string.friday,
            R.string.saturday
    };

    private Activity activity;

    public ChooseDayPresenter(Activity activity) {
        super(activity);
        this.activity = activity;
        initDayOptions();
    }

    private void initDayOptions() {
        dayOptions = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            dayOptions.add(dayNameIds[i]);
        }
    }

    @Override
    public void setDayMask(String mode) {
        dayMask = mode;
    }

    @Override
    public void toggleDay(View view, int position) {
        // The row's tag holds another view. It is hidden when the day goes from '1' to '0' and
        // shown when it goes from '0' to '1'.
        View tagView = (View) view.getTag();
        char choose = dayMask.charAt(position);
        tagView.setVisibility(choose == '1' ? View.GONE : View.VISIBLE);
        String before = dayMask.substring(0, position);
        String after = "";
        // The mask is rebuilt around the flipped character. For example, mask "0100000" with
        // position 1 gives "0" + '0' + "00000" = "0000000".
        if (position < 7) {
            after = dayMask.substring(position + 1, 7);
        }
        dayMask = before + (choose == '1' ? '0' : '1') + after;
    }

    @Override
    public void saveResult() {
        L.d("ChooseDayPresenter", "option");
        Intent intent = new Intent();
        intent.putExtra("extra_choose_day", dayMask);
        // The caller reads the new mask from the "extra_choose_day" extra once this screen
        // finishes.
        activity.setResult(activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void bindOptions(AlarmOptionAdapter alarmOptionAdapter) {
        alarmOptionAdapter.setOptionList(dayOptions, dayMask);
        alarmOptionAdapter.notifyDataSetChanged();
    }

    @Override
    public void setupToolbar(Toolbar mToolbar) {
        mToolbar.setTitle(R.string.repeat);
    }
}

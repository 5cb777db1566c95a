/*
 * Presenter for the weekday picker. It keeps a seven-character pattern of '0' and '1', one per day
 * starting on Sunday, which must be set through setRepeatMode before toggleDay or bindOptions is
 * used. toggleDay flips one day when its row is tapped, and bindOptions gives the adapter the day
 * names with the current pattern. confirmDays returns the pattern as the activity result under
 * "extra_choose_day".
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.house.adapter.TimerOptionAdapter;

import java.util.ArrayList;

public class WeekRepeatPresenter extends BasePresenter{

    /**
     * The order matches the pattern index: 0 is Sunday through 6 is Saturday.
     */
    private static final int[] dayNameRes = {
            R.string.sunday,
            R.string.monday,
            R.string.tuesday,
            R.string.wednesday,
            R.string.thursday,
            R.string.friday,
            R.string.saturday
    };

    private ArrayList<Integer> dayNameIds;
    //当前的按钮状态
    private String repeatMode;
    private Activity activity;

    public WeekRepeatPresenter(Activity activity) {
        this.activity = activity;
        initDayNameIds();
    }

    /**
     * 绑定需要显示的选项数据
     */
    private void initDayNameIds() {
        dayNameIds = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            dayNameIds.add(dayNameRes[i]);
        }
    }

    public void setRepeatMode(String mode) {
        repeatMode = mode;
    }

    /**
     * 修改某一天的重复状态
     *
     * @param v        被点击的view
     * @param position 第几天
     */
    public void toggleDay(View v, int position) {
        // The tapped row's tag must hold its checkbox ImageView.
        ImageView ivCheckBox = (ImageView) v.getTag();

        char mode = repeatMode.charAt(position);
        // The icon shows the state after the flip: a day at '1' turns unchecked and a day at '0'
        // turns checked and tinted.
        ivCheckBox.setImageResource(mode == '1' ? //是否要变成已勾选状态
                R.drawable.uispecs_svg_unchecked : R.drawable.uispecs_svg_checked);
        ivCheckBox.setColorFilter(repeatMode.charAt(position) == '1' ? 0 : activity.getResources().getColor(R.color.primary_button_bg_color));
        String pre = repeatMode.substring(0, position);
        String after = "";
        // For position 6 the remaining part is empty, so the flipped character ends the string.
        if (position < 7) {
            after = repeatMode.substring(position + 1, 7);
        }
        //拼接新字符出来
        repeatMode = pre + (mode == '1' ? '0' : '1') + after;
    }

    /**
     * 绑定Adapter
     *
     * @param adapter 显示的选项列表
     */
    public void bindOptions(TimerOptionAdapter adapter) {
        adapter.setOptionList(dayNameIds, repeatMode);
        adapter.notifyDataSetChanged();
    }

    public void confirmDays() {
        Intent data = new Intent();
        data.putExtra("extra_choose_day", repeatMode);
        // Only the result is set here; the activity is not finished by this method.
        activity.setResult(Activity.RESULT_OK, data);
    }
}

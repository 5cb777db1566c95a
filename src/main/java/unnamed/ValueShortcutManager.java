/*
 * Shortcut dialog for a numeric data point bounded by the min, max and step of a
 * ValueDpOperateBean. bindView wires two step buttons and a seek bar, and bindData picks the mode.
 * A range wider than 30 shows the large view with the seek bar and a value or percent label;
 * otherwise the small view shows step buttons and a plain number. Each change writes the new value
 * into the bean first, so getShortcutName and the labels read it back from there. Step taps
 * confirm at once, and seek-bar drags confirm when the touch ends.
 */
package unnamed;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.family.operate.DpOperateBean;
import com.tuya.smart.homepage.family.operate.ValueDpOperateBean;
import com.tuya.smart.homepage.shortcut.BaseShortcutManager;

public class ValueShortcutManager extends BaseShortcutManager {

    private TextView percentText, valueText;
    private SeekBar valueSeekBar;
    private View largeModelView, smallModelView;

    @Override
    protected DpOperateBean parseOperateBean(String jasonData) {
        return parseValueBean(jasonData);
    }

    public ValueShortcutManager(Activity mActivity, String homeUiBeanId, String jsonData, OnShortcutConfirmListener confirmListener) {
        super(mActivity, homeUiBeanId, jsonData, confirmListener);
    }

    /**
     * These getters cast operateBean, so they rely on parsing having produced a
     * ValueDpOperateBean.
     */
    private int getMax2() {
        return ((ValueDpOperateBean) operateBean).getMax();
    }

    private int getMin2() {
        return ((ValueDpOperateBean) operateBean).getMin();
    }

    private int getStep2() {
        return ((ValueDpOperateBean) operateBean).getStep();
    }

    private int getCurValue() {
        // Narrows the stored value to int, which requires the bean to hold a numeric object.
        return (int) operateBean.getCurDpValue();
    }

    ValueDpOperateBean parseValueBean(String jasonData) {
        ValueDpOperateBean mData = JSONObject.parseObject(jasonData, ValueDpOperateBean.class);
        return mData;
    }

    @Override
    protected String getTitle() {
        return operateBean != null ? operateBean.getName() : "";
    }

    // 点击小模式下的增减按钮时，实时改变界面数值
    private void onStepButtonClick(View view) {
        // Example: min 0, max 10, step 3, current 9: add gives 12, clamped to 10; sub from 1 gives
        // -2, clamped to 0.
        int curValue = getCurValue();
        if (view.getId() == R.id.iv_add_small) {
            curValue += getStep2();
            if (curValue > getMax2()) {
                curValue = getMax2();
            }
        } else if (view.getId() == R.id.iv_sub_small) {
            curValue -= getStep2();
            if (curValue < getMin2()) {
                curValue = getMin2();
            }
        }

        // Written back before confirming, so getShortcutName reads the new value.
        operateBean.setCurDpValue(curValue);

        confirmListener.onConfirm(uiBeanId, getShortcutName(), getDevId(), getGroupId());
        // Redraws so the small-mode label shows the clamped value.
        bindData();
    }


    private void setupStepButton(View parentView, int resId) {
        ImageView iv = (ImageView) parentView.findViewById(resId);
        // Clicks are handled through the touch listener below, not an OnClickListener.
        iv.setClickable(true);
        iv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                boolean isUpEvent = false;
                // Only ACTION_UP triggers a step; other actions return false, so the view's own
                // touch handling still runs for them.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    onStepButtonClick(view);
                    isUpEvent = true;
                }
                return isUpEvent;
            }
        });
    }

    private void refreshValueText() {
        if ("percent".equals(operateBean.getShowType())) {
            // Percent of the range: min 0, max 200, current 50 gives 50 * 1.0 / 200 = 0.25, shown
            // as "25%"; the float factor avoids integer division.
            int percent = (int) (((getCurValue() - getMin2()) * 1.0f / (getMax2() - getMin2())) * 100);
            percentText.setText(String.valueOf(percent) + "%");
        } else {
            // Outside percent mode, the raw stored value is shown.
            percentText.setText(operateBean.getCurDpValue().toString());
        }
    }

    @Override
    protected void bindView(View parentView) {
        setupStepButton(parentView, R.id.iv_add_small);
        setupStepButton(parentView, R.id.iv_sub_small);

        largeModelView = parentView.findViewById(R.id.ll_large_model);
        smallModelView = parentView.findViewById(R.id.rl_small_model);
        percentText = (TextView) parentView.findViewById(R.id.tv_large_value_num);
        valueText = (TextView) parentView.findViewById(R.id.tv_current_value);

        // 数值过大（Max-Min>30）时使用滑块
        valueSeekBar = (SeekBar) parentView.findViewById(R.id.sb_value_choose);
        // Progress 0 maps to min and progress max-min maps to max, since the seek bar itself
        // always starts at 0.
        valueSeekBar.setMax(getMax2() - getMin2());
        valueSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int curValue, boolean isFromClick) {
                //拖动过程中实时更新百分比数值
                if (isFromClick) {
                    operateBean.setCurDpValue(getMin2() + curValue);
                    refreshValueText();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Confirms once per drag, when the finger lifts, not on every progress step.
                confirmListener.onConfirm(uiBeanId, getShortcutName(), getDevId(), getGroupId());
            }
        });

    }

    @Override
    protected void bindData() {
        // Example: min 0, max 100 gives a range of 100, above 30, so the slider is used; min 1,
        // max 10 gives 9, so the step buttons are used.
        if (getMax2() - getMin2() > 30) {
            largeModelView.setVisibility(View.VISIBLE);
            smallModelView.setVisibility(View.GONE);

            valueSeekBar.setMax(getMax2() - getMin2());
            valueSeekBar.setProgress(getCurValue() - getMin2());
            refreshValueText();
        } else {
            largeModelView.setVisibility(View.GONE);
            smallModelView.setVisibility(View.VISIBLE);

            // valueText is used only in small mode and percentText only in large mode.
            valueText.setText(String.valueOf(getCurValue()));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.homepage_dialog_shortcut_value;
    }

    @Override
    protected String getShortcutName() {
        // The current value itself is the key for the dps lookup.
        return operateBean == null ? "" : operateBean.getDps(getCurValue());
    }
}

/*
 * Returns a TextWatcher that, after each edit, resizes a TextView so its text's one-line measured
 * width fits the view's inner width, within the given sp limits. Sizes are stepped in sp but
 * measured with a scratch Paint in pixels. The two units are converted with the scaledDensity of
 * the app context held by AppContextHolder.
 */
package unnamed;

import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.widget.TextView;

/**
 * 自动缩放字体大小
 * <pre>
 *     mTextView.addTextChangedListener(AutoFitText.createAutoFitWatcher(mTextView, 15, 20));
 * </pre>
 */
public final class AutoFitText {

    public static TextWatcher createAutoFitWatcher(final TextView tv, final int MIN_SP, final int MAX_SP) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Inner width excludes padding; before layout getWidth returns 0, so this is zero
                // or negative and the grow branch cannot run.
                int tvWidth = tv.getWidth() - tv.getPaddingRight() - tv.getPaddingLeft();
                Paint paint = new Paint();
                float textSize = pxToSp(tv.getTextSize());
                paint.setTextSize(spToPx(textSize));

                String text = tv.getText().toString();
                float textWidth = paint.measureText(text);

                if (textWidth < tvWidth) {
                    // 实际宽度小于上限，放大字体
                    while (textWidth < tvWidth && textSize <= MAX_SP) {
                        textSize += 1;
                        paint.setTextSize(spToPx(textSize));
                        textWidth = paint.measureText(text);
                    }
                    // The grow loop exits one step past the last fitting size (or past MAX_SP), so
                    // this steps back; e.g. from 15 sp, if 18 sp is the first too wide, textSize
                    // ends at 17.
                    textSize -= 1;
                } else {
                    // 缩小字体，直到宽度合适且不超过上限，最小为下限
                    while (textWidth > tvWidth || textSize > MAX_SP) {
                        // The clamp happens only after the size has dropped below MIN_SP, so the
                        // loop stops at a fitting size or at MIN_SP even when the text is still
                        // too wide.
                        if (textSize < MIN_SP) {
                            textSize = MIN_SP;
                            break;
                        }
                        textSize -= 1;
                        paint.setTextSize(spToPx(textSize));
                        textWidth = paint.measureText(text);
                    }
                }

                // The applied size is one sp below the loop's result on both branches, so the grow
                // example above becomes 16 sp and a clamp at MIN_SP 15 becomes 14.
                tv.setTextSize(textSize - 1);

            }
        };
    }

    private static float pxToSp(float px) {
        DisplayMetrics displayMetrics = AppContextHolder.getAppContext().getResources().getDisplayMetrics();
        return px / displayMetrics.scaledDensity;
    }

    private static float spToPx(float sp) {
        DisplayMetrics displayMetrics = AppContextHolder.getAppContext().getResources().getDisplayMetrics();
        return sp * displayMetrics.scaledDensity;
    }
}

/*
 * Mixes two ARGB colors channel by channel, and scales a color's alpha, using Color to split and
 * rebuild the channels.
 */
package unnamed;

import android.graphics.Color;

/**
 * <b>Description:</b> 颜色处理类
 */

public class ColorUtils {

    /**
     * Linear interpolation rounded to the nearest int: prev 0, cur 255 and precent 0.5 give 127.5,
     * which rounds to 128.
     */
    private static int lerpChannel(int prev, int cur, float precent) {
        return Math.round(prev + (cur - prev) * precent);
    }

    /**
     * 按百分比blend颜色，precent:0-1.0
     * 示例：
     * precent =0.5f，则得到prevColor和curColor的中间色
     */
    public static int blendColor(int prevColor, int curColor, float precent) {
        // Equal colors and the exact ends 0 and 1.0 skip the channel math.
        if (prevColor == curColor) {
            return curColor;
        } else if (precent == 0) {
            return prevColor;
        } else if (precent == 1.0f) {
            return curColor;
        }
        final int A = ColorUtils.lerpChannel(Color.alpha(prevColor), Color.alpha(curColor), precent);
        final int R = ColorUtils.lerpChannel(Color.red(prevColor), Color.red(curColor), precent);
        final int G = ColorUtils.lerpChannel(Color.green(prevColor), Color.green(curColor), precent);
        final int B = ColorUtils.lerpChannel(Color.blue(prevColor), Color.blue(curColor), precent);
        return Color.argb(A, R, G, B);
    }

    public static int withAlpha(int color, float alpha) {
        // Scales the existing alpha rather than replacing it: alpha 200 with factor 0.5 gives 100,
        // which is shifted into the top byte while the mask keeps the RGB bits.
        final int newColor = Math.round(Color.alpha(color) * alpha);
        return (newColor << 24) | (0x00ffffff & color);
    }

}

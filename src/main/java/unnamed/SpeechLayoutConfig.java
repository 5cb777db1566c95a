/*
 * Computes a layout offset from a shared static base: 10 normally, or 20 once any instance is
 * built for an app without speech support, since the field is static; this gives 130 or 140.
 */
package unnamed;

import android.content.Context;

import com.syteno.stencil.config.TuyaAppConfig;

public class SpeechLayoutConfig {

    // 全局唯一，标志偏移值
    private static volatile int defaultValue = 10;

    public SpeechLayoutConfig(Context context) {

        if (!TuyaAppConfig.getAppConfigBean(context).isSupportSpeech()) {
            // 不支持语音时为 20
            synchronized (this) {
                defaultValue = 20;
            }
        }
    }

    public int getOffset() {
        return defaultValue + 60 + 20 + 40;
    }
}

/*
 * Version constants for gateway checks. A version string passes when TuyaUtil.checkHgwVersion
 * accepts it against the 3.2 minimum, or when it equals exactly "1.1".
 */
package com.tuya.smart.common;

import android.text.TextUtils;

import com.tuya.smart.android.common.utils.TuyaUtil;

public class HgwVersions {
    public static final float VERSION_1_0 = 1.0f;
    public static final float VERSION_3_1 = 3.1f;
    public static final float VERSION_3_2_ALT = 3.2f;
    public static final float HGW_MIN_VERSION_3_2 = 3.2f;

    /**
     * For example, "1.1" passes by exact string match even though it is below 3.2, while "1.10" is
     * not matched and depends only on checkHgwVersion.
     */
    public static boolean isSupportedVersion(String version) {
        return TuyaUtil.checkHgwVersion(version, HGW_MIN_VERSION_3_2)||TextUtils.equals(version,VERSION_1_1_STR);
    }

    public static final float VERSION_1_1 = 1.1f;

    public static final String VERSION_1_1_STR = "1.1";
}

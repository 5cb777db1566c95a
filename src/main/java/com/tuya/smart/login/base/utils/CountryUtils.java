package com.tuya.smart.login.base.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tuya.smart.android.base.bean.CountryBean;
import com.tuya.smart.android.base.provider.ApiUrlProvider;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.login.base.bean.CountryData;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.utils.PreferencesGlobalUtil;

import java.util.Locale;

/**
 * The country the login pages start with: the one of the last successful login ("countryName",
 * "phoneCode"), else the SIM card's, else the system region's.
 */
public class CountryUtils {

    /**
     * ISO country -> phone code, for the countries of ApiUrlProvider's built-in list.
     */
    private static final String[][] PHONE_CODES = {
            {"CN", "86"}, {"HK", "852"}, {"MO", "853"}, {"TW", "886"}, {"US", "1"}, {"GB", "44"},
            {"DE", "49"}, {"FR", "33"}, {"IT", "39"}, {"ES", "34"}, {"RU", "7"}, {"JP", "81"},
            {"KR", "82"}, {"IN", "91"}, {"AU", "61"}, {"BR", "55"},
    };

    private static final String DEFAULT_ISO = "US";

    /**
     * Phone code of an ISO country ("cn" -> "86"); that of the default country when unknown.
     */
    public static String getPhoneCode(String iso) {
        String code = phoneCode(iso);
        return code != null ? code : phoneCode(DEFAULT_ISO);
    }

    /**
     * ISO country of the SIM card, "" when there is none.
     */
    public static String getSimCountryIso(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String iso = tm == null ? null : tm.getSimCountryIso();
        return iso == null ? "" : iso.toUpperCase(Locale.ROOT);
    }

    /**
     * Shown name of an ISO country.
     */
    public static String getCountryName(String iso) {
        String name = nameOfPhoneCode(getPhoneCode(iso));
        return name != null ? name : new Locale("", iso).getDisplayCountry();
    }

    /**
     * ISO country of the system region, the default country when it has none we know.
     */
    public static String getSystemCountryIso(Context context) {
        String iso = Locale.getDefault().getCountry();
        return phoneCode(iso) != null ? iso.toUpperCase(Locale.ROOT) : DEFAULT_ISO;
    }

    public static CountryData getCountryData(Context context) {
        return getCurrentCountry(context);
    }

    public static CountryData getCurrentCountry(Context context) {
        String phoneCode = PreferencesGlobalUtil.getString("phoneCode");
        String name = PreferencesGlobalUtil.getString("countryName");
        if (TextUtils.isEmpty(phoneCode)) {
            String iso = getSimCountryIso(context);
            if (TextUtils.isEmpty(iso) || phoneCode(iso) == null) {
                iso = getSystemCountryIso(context);
            }
            phoneCode = getPhoneCode(iso);
            name = getCountryName(iso);
        } else if (TextUtils.isEmpty(name)) {
            name = nameOfPhoneCode(phoneCode);
        }
        return new CountryData(name, phoneCode, null, name);
    }

    private static String phoneCode(String iso) {
        if (iso == null) {
            return null;
        }
        for (String[] row : PHONE_CODES) {
            if (row[0].equalsIgnoreCase(iso)) {
                return row[1];
            }
        }
        return null;
    }

    private static String nameOfPhoneCode(String phoneCode) {
        boolean zh = TuyaUtil.isZh(TuyaSdk.getApplication());
        for (CountryBean bean : ApiUrlProvider.getDefaultCountryData()) {
            if (bean.getCode().equals(phoneCode)) {
                return zh ? bean.getChinese() : bean.getEnglish();
            }
        }
        return null;
    }
}

package unnamed;

import android.content.Context;
import android.text.TextUtils;

/**
 * Account and screen helpers.
 */
public class AccountUtil {

    /**
     * The status bar height in px from the system dimension; 0 when the system has none.
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * A phone number: digits only, optionally with a leading "+" or an area code prefix such as
     * "86-", at least 5 digits.
     */
    public static boolean isPhoneNumber(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        return str.matches("\\+?(\\d{1,4}-)?\\d{5,}");
    }
}

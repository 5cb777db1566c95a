/*
 * Prepares URLs by appending device and build parameters. processUrl sends non-null URLs through
 * appendCommonParams, which skips URLs that already hold a ttid parameter and otherwise adds imei,
 * imsi and ttid via appendParam. appendParam inserts a query parameter before any fragment,
 * choosing '?' or '&' by whether a '?' already exists.
 */
package unnamed;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.PhoneUtil;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.app.GlobalConfig;

public class UrlUtils {

    public static String processUrl(String rawUrl) {
        String url = rawUrl;
        if (rawUrl == null) {
            L.d("URL", "URL is null");
            // A null URL yields a fixed default host with no parameters added.
            url = "m.taobao.com";
        } else {
            url = appendCommonParams(url);
        }
        return url;
    }

    public static String appendParam(String url, String param) {
        int pos = url.indexOf("?");
        // Example: "a?x=1" with "y=2" gives "&y=2", while "a" gives "?y=2".
        String arg = pos != -1 ? "&" + param : "?" + param;

        // 此处简单使用indexOf，有深化需要换成Matcher和正则
        int hashAt = url.indexOf("#");
        if (hashAt != -1) {
            // 保证与‘?’一致的位置关系，达到参数插入正确位置
            if (hashAt < pos) {
                // A '#' before the '?' means the '?' lies inside the fragment, and the URL is
                // returned unchanged; "a#f" has no '?', so it goes on to become "a?y=2#f".
                return url;
            }

            // Splits at '#': "a?x=1#f" becomes "a?x=1" + "&y=2" + "#f".
            String temp1 = url.substring(0, hashAt);
            String temp2 = url.substring(hashAt);
            StringBuilder sb = new StringBuilder(temp1.length() + temp2.length() + arg.length());
            sb.append(temp1).append(arg).append(temp2);
            url = sb.toString();
        } else {
            url = url + arg;
        }

        return url;
    }

    private static String appendCommonParams(String url) {
        // 对于带了ttid参数的URL，认为已经自给自足，不作修改
        if (url.contains("ttid=")) {
            return url;
        }

        StringBuilder cp = new StringBuilder("imei=").append(
                PhoneUtil.getImei(TuyaSdk.getApplication()))
                .append("&imsi=").append(PhoneUtil.getImsi(TuyaSmartSdk.getApplication()));

        cp.append("&ttid=").append(GlobalConfig.getFlavor());

        url = appendParam(url, cp.toString());

        return url;
    }

}

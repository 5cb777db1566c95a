/*
 * Bridges Firebase Cloud Messaging into the app's push handling. registerToken reads the current
 * FCM token and registers it with the home SDK's push service, and deleteToken drops the Firebase
 * instance ID when Google Play services are present. onPushReceived turns an incoming message's
 * data map into JSON, takes its "link" string, parses it into a PushBean and hands that to the
 * PushCenterService found through the ServiceLocator. One lazily created instance is shared
 * through getInstance.
 */
package unnamed;

import android.text.TextUtils;

import com.google.firebase.iid.FirebaseInstanceId;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.PushCenterService;
import com.tuya.smart.api.bean.PushBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.pushcenter.utils.PushUtil;
import com.tuya.smart.sdk.api.IResultCallback;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class FcmManager {

    private static FcmManager instance;

    private FcmManager() {

    }

    /**
     * synchronized makes the null check and the creation one atomic step, so concurrent first
     * callers get the same instance.
     */
    public synchronized static FcmManager getInstance() {
        if (instance == null) {
            instance = new FcmManager();
        }
        return instance;
    }

    public void onPushReceived(PushMessage push) {
        L.d("FcmManager", "push data--->" + push.getData());
        JSONObject jsonObject = mapToJson(push.getData());
        L.d("FcmManager", "push jsonObject--->" + jsonObject);

        try {
            // getString throws JSONException when "link" is absent, so such a message is only
            // logged and never reaches the push center.
            String msg = jsonObject.getString("link");
            PushBean pushBean = PushUtil.parseMessage(msg);
            PushCenterService pushCenterService = (PushCenterService) ServiceLocator.getInstance().getService(PushCenterService.class.getName());
            pushCenterService.onPostData(pushBean);

        } catch (JSONException e) {
            L.e("FcmManager", e.toString());
        }
    }


    public void registerToken() {
        // getToken can return null before Firebase has produced a token; the empty check below
        // then skips registration, so nothing is registered on that call.
        String token = FirebaseInstanceId.getInstance().getToken();
        L.d("FcmManager", "FCMManager token empty=" + TextUtils.isEmpty(token));

        if (!TextUtils.isEmpty(token)) {
            TuyaHomeSdk.getPushInstance().registerDevice(token, "gcm", new IResultCallback() {
                @Override
                public void onError(String s, String s1) {
                    L.d("FcmManager", "register device failed" + s);
                }

                @Override
                public void onSuccess() {
                    L.d("FcmManager", "register device success");
                }
            });
        }
    }

    /**
     * Google Play服务可用时删除FCM token
     */
    public void deleteToken() {
        if (GooglePlayServicesUtils.isGooglePlayAvailable(AppContextHolder.getAppContext())) {
            try {
                // deleteInstanceId blocks while it does network work and throws IOException on
                // failure, which is only printed here.
                FirebaseInstanceId.getInstance().deleteInstanceId();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies each entry of the raw map into a new JSONObject, reading keys as String; a key whose
     * put throws JSONException is printed and skipped while the rest are still copied, e.g.
     * {link=x, a=1} gives {"link":"x","a":"1"}.
     */
    public static JSONObject mapToJson(Map data) {
        JSONObject jsonObject = new JSONObject();
        Set<String> keySetList = data.keySet();
        for (String key : keySetList) {
            try {
                jsonObject.put(key, data.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }
}

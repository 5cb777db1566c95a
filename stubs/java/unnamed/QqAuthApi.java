// Stand-in for the QQ connect SDK's Tencent class (com.tencent.tauth), which no registry serves,
// under the name the app uses for it: only the members the app calls.
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A plain QQ client: login starts the QQ app's sign-in page for a result (request code
 * REQUEST_LOGIN); the host hands that result to handleLoginData. QQ answers with the extra
 * "key_response" (JSON with openid and access_token) or "key_error_code" / "key_error_msg"; no
 * answer is a cancel.
 */
public class QqAuthApi {

    public static final int REQUEST_LOGIN = 11101;

    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static final String QQ_AUTH_ACTIVITY = "com.tencent.open.agent.AgentActivity";

    private final String appId;
    private String accessToken;

    private QqAuthApi(String appId) {
        this.appId = appId;
    }

    public static QqAuthApi createInstance(String appId, Context context) {
        return new QqAuthApi(appId);
    }

    /**
     * Any stored token counts as a valid session in this stub, unlike the QQ connect SDK's Tencent
     * class, which also checks that the token has not expired.
     */
    public boolean isSessionValid() {
        return accessToken != null;
    }

    public void logout(Context context) {
        accessToken = null;
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(QQ_PACKAGE, QQ_AUTH_ACTIVITY));
        intent.putExtra("client_id", appId);
        intent.putExtra("scope", scope);
        try {
            activity.startActivityForResult(intent, REQUEST_LOGIN);
        } catch (ActivityNotFoundException e) {
            listener.onError(new QqUiError(-1, "QQ is not installed", null));
        }
    }

    public void handleLoginData(Intent data, IUiListener listener) {
        if (data == null) {
            listener.onCancel();
            return;
        }
        String error = data.getStringExtra("key_error_code");
        if (error != null) {
            listener.onError(new QqUiError(Integer.parseInt(error), data.getStringExtra("key_error_msg"), null));
            return;
        }
        String response = data.getStringExtra("key_response");
        if (response == null) {
            listener.onCancel();
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            accessToken = json.optString("access_token", null);
            listener.onComplete(json);
        } catch (JSONException e) {
            listener.onError(new QqUiError(-4, "bad QQ answer", response));
        }
    }
}

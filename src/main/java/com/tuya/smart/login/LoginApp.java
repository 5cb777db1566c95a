/*
 * Maps a target name to the page that opens for it and fills the extras that page expects. The
 * login targets replace the whole task. The other targets go through start, which asks for a
 * result only when the caller is an Activity and passes a non-negative requestCode. Both password
 * targets end in foundPassword, which builds the template page's extras from a Map. The
 * phone-binding targets fill in default template extras only when the caller gave none.
 */
package com.tuya.smart.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.login.base.activity.CountryListActivity;
import com.tuya.smart.login.base.activity.ForgetPasswordActivity;
import com.tuya.smart.login.base.activity.LoginActivity;
import com.tuya.smart.login.base.activity.LoginMistActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import unnamed.AppLogger;
import unnamed.BaseRouter;
import unnamed.MistConfigManager;

/**
 * Router of the login module.
 * <ul>
 * <li>login_register, login_registerstyle1: the login page, in place of all other pages</li>
 * <li>country_list: picks a country; the caller gets PHONE_CODE, COUNTRY_NAME, flag_url</li>
 * <li>account_confirm (extra_account, extra_country_code, extra_account_confirm_mode,
 * extra_account_platform), change_password (obj: username, countryCode, mode, isPhoneType,
 * title): the found / update password page (Mist config foundPassword)</li>
 * <li>bind_cellphone, bind_cellphone_change, bind_cellphonestyle1: binds a phone number to the
 * account (Mist config phoneBind)</li>
 * </ul>
 */
public class LoginApp extends BaseRouter {

    private static final String TAG = "LoginApp";

    /**
     * An unknown target is only logged, and nothing opens.
     */
    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        switch (target) {
            case "login_register":
            case "login_registerstyle1": {
                Intent intent = new Intent(context, LoginActivity.class);
                intent.putExtras(bundle);
                // Because the task is cleared, requestCode is ignored here and no page stays
                // behind to receive a result.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
                break;
            }
            case "country_list":
                start(context, new Intent(context, CountryListActivity.class).putExtras(bundle), requestCode);
                break;
            case "account_confirm": {
                Map<String, Object> data = new HashMap<>();
                data.put("username", bundle.getString("extra_account"));
                data.put("countryCode", bundle.getString("extra_country_code"));
                // When the extras are missing, mode defaults to 0 and platform to 1. isPhoneType
                // is true only for platform 1, so platform 0 gives false.
                data.put("mode", bundle.getInt("extra_account_confirm_mode", 0));
                data.put("isPhoneType", bundle.getInt("extra_account_platform", 1) == 1);
                start(context, foundPassword(context, data, null), requestCode);
                break;
            }
            case "change_password": {
                Serializable obj = bundle.getSerializable("obj");
                // An obj that is missing or is not a Map gives an empty map. The title is then
                // null, and foundPassword falls back to the forget-password string.
                Map data = obj instanceof Map ? (Map) obj : new HashMap();
                start(context, foundPassword(context, data, (String) data.get("title")), requestCode);
                break;
            }
            case "bind_cellphone":
            case "bind_cellphone_change":
            case "bind_cellphonestyle1": {
                Intent intent = new Intent(context, LoginMistActivity.class);
                intent.putExtras(bundle);
                // The caller's extras are copied first. Only when the caller names no template id
                // are the phone-bind template, its mode data and the binding title added.
                if (!bundle.containsKey("_template_id_")) {
                    Map<String, Object> data = new HashMap<>();
                    data.put("mode", "phone_bind");
                    intent.putExtra("_template_id_", MistConfigManager.getInstance().getConfig().getPhoneBind().getName());
                    intent.putExtra("_template_data_", (Serializable) data);
                    intent.putExtra("_title_", context.getString(R.string.mobile_binding));
                }
                start(context, intent, requestCode);
                break;
            }
            default:
                AppLogger.log(TAG, "invalid target: " + target);
                break;
        }
    }

    /**
     * The data is copied into a new HashMap, so the extra is Serializable whatever Map the caller
     * passed. A null title takes the default string.
     */
    private static Intent foundPassword(Context context, Map data, String title) {
        Intent intent = new Intent(context, ForgetPasswordActivity.class);
        intent.putExtra("_title_", title == null ? context.getString(R.string.ty_login_forget_keyword) : title);
        intent.putExtra("_template_id_", MistConfigManager.getInstance().getConfig().getFoundPassword().getName());
        intent.putExtra("_template_json_", "");
        intent.putExtra("_template_data_", (Serializable) new HashMap(data));
        intent.putExtra("style", "style2");
        return intent;
    }

    private static void start(Context context, Intent intent, int requestCode) {
        // Example: an Activity with requestCode 3 starts for a result, and the same Activity with
        // -1 starts plainly. An Application context with 3 also starts plainly, with NEW_TASK
        // added, because Android requires that flag when starting from outside an Activity.
        if (context instanceof Activity && requestCode >= 0) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}

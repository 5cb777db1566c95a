/*
 * Maps route targets to activities of the family module and passes the incoming bundle on as
 * extras. A null bundle is replaced by an empty one, so the lookups and putExtras calls always
 * have a bundle. start uses startActivityForResult only for an Activity context with a
 * non-negative requestCode, and otherwise calls startActivity, adding NEW_TASK when the context is
 * not an Activity. Unknown targets, and familyAction with neither action nor homeId, are only
 * logged.
 */
package com.tuya.smart.family;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.family.activity.AddFamilyActivity;
import com.tuya.smart.family.activity.FamilyManageActivity;
import com.tuya.smart.family.activity.FamilySettingActivity;
import com.tuya.smart.family.activity.MapActivity;
import com.tuya.smart.family.activity.RoomManageActivity;

import java.util.HashMap;

import unnamed.AppLogger;
import unnamed.BaseRouter;

/**
 * Router of the family module.
 * <ul>
 * <li>familyAction: action=no_family opens the create-family page (family_add_family.mist);
 * homeId opens that family's settings</li>
 * <li>family_manage: the user's families</li>
 * <li>family_setting: the current family's settings (or homeId's)</li>
 * <li>family_location_setting (homeId, familyName): the family's location</li>
 * <li>room_manage: the rooms of the current family</li>
 * </ul>
 */
public class FamilyApp extends BaseRouter {

    private static final String TAG = "FamilyApp";

    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        switch (target) {
            case "familyAction":
                // When a bundle has both action=no_family and homeId, the create page wins.
                if ("no_family".equals(bundle.getString("action"))) {
                    Intent intent = new Intent(context, AddFamilyActivity.class);
                    // The create page gets only these title, template and empty template-data
                    // extras; the rest of the bundle is not passed to it.
                    intent.putExtra("_title_", context.getString(R.string.family_add));
                    intent.putExtra("_template_id_", "family_add_family.mist");
                    intent.putExtra("_template_data_", new HashMap<String, Object>());
                    start(context, intent, requestCode);
                } else if (bundle.containsKey("homeId")) {
                    // homeId, and anything else in the bundle, is passed to the settings page as
                    // extras.
                    start(context, new Intent(context, FamilySettingActivity.class).putExtras(bundle), requestCode);
                } else {
                    AppLogger.log(TAG, "familyAction without action or homeId");
                }
                break;
            case "family_manage":
                start(context, new Intent(context, FamilyManageActivity.class).putExtras(bundle), requestCode);
                break;
            case "family_setting":
                start(context, new Intent(context, FamilySettingActivity.class).putExtras(bundle), requestCode);
                break;
            case "family_location_setting":
                start(context, new Intent(context, MapActivity.class).putExtras(bundle), requestCode);
                break;
            case "room_manage":
                start(context, new Intent(context, RoomManageActivity.class).putExtras(bundle), requestCode);
                break;
            default:
                AppLogger.log(TAG, "invalid target: " + target);
                break;
        }
    }

    private static void start(Context context, Intent intent, int requestCode) {
        // A negative requestCode means no result is wanted: for example, -1 from an Activity goes
        // to startActivity without NEW_TASK, while 5 from a non-Activity context also goes to
        // startActivity, so no result comes back.
        if (context instanceof Activity && requestCode >= 0) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            if (!(context instanceof Activity)) {
                // Android requires NEW_TASK when an activity is started from a non-Activity
                // context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}

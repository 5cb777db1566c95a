/*
 * Builds an Intent aimed at a caller-chosen activity class and hands it to ActivityUtils with
 * launch flags. The Intent carries the template title, id, JSON content, data, scroll flag, login
 * flag and style as extras under fixed keys. The two short forms fill in an empty title and
 * content, no scrolling, login required and flags 0. The receiving activity must read the same key
 * strings.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.syteno.stencil.utils.ActivityUtils;

import java.io.Serializable;

public class ActivityNavigator {

    public static void startTemplateActivity(Class contextClass, Activity context, String type, String tplId, String tplContent,
                                             Object tplData, boolean contentScrollable, boolean needLogin, String style, int flags) {
        Intent intent = new Intent(context, contextClass);
        intent.putExtra("_title_", type);
        intent.putExtra("_template_id_", tplId);
        intent.putExtra("_template_json_", tplContent);
        // tplData is cast to Serializable, so a non-null value of any other type throws
        // ClassCastException here, before anything is launched.
        intent.putExtra("_template_data_", (Serializable) tplData);
        intent.putExtra("_scroll_", contentScrollable);
        intent.putExtra("_needlogin_", needLogin);
        intent.putExtra("style", style);
        ActivityUtils.startActivity(context, intent, flags, false);

    }

    public static void startTemplateActivityForResult(Class contextClass, Activity context, String type, String tplId, String tplContent,
                                                      Object tplData, boolean contentScrollable, boolean needLogin, int requestCode, int flags, String style) {
        Intent intent = new Intent(context, contextClass);
        intent.putExtra("_title_", type);
        intent.putExtra("_template_id_", tplId);
        intent.putExtra("_template_json_", tplContent);
        intent.putExtra("_template_data_", (Serializable) tplData);
        intent.putExtra("_scroll_", contentScrollable);
        intent.putExtra("_needlogin_", needLogin);
        intent.putExtra("style", style);
        ActivityUtils.startActivityForResult(context, intent, requestCode, flags, false);

    }

    // TemplateActivityForResult
    public static void startTemplateForResult(Class contextClass, Activity context, String tplId, Object tplData, int requestCode) {
        // requestCode passes through unchanged, and style is always empty here, while
        // startTemplate forwards the caller's style.
        startTemplateActivityForResult(contextClass, context, "", tplId, "", tplData, false, true, requestCode, 0, "");

    }

    // TemplateActivity
    public static void startTemplate(Class contextClass, Activity context, String tplId, Object tplData, String style) {
        startTemplateActivity(contextClass, context, "", tplId, "", tplData, false, true, style, 0);
    }

}

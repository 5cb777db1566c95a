/*
 * Starts template-driven activities: the full overload packs title, template id, template JSON,
 * data, and the scroll and login flags into intent extras under fixed keys, then starts the
 * activity for a result through ActivityUtils. The short overloads fill in defaults and call the
 * full one.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.syteno.stencil.utils.ActivityUtils;

import java.io.Serializable;

public class TemplateActivityLauncher {

    /**
     * start activity
     *
     * @param context
     * @param title
     * @param id
     * @param templatejson
     * @param data
     */
    public static void startTemplateActivity(Class cls,final Activity context, String title, String id, String templatejson, Object data, boolean scroll, boolean needlogin,int requestcode,int rotateDirection){

        Intent intent = new Intent(context, cls);
        intent.putExtra("_title_", title);
        intent.putExtra("_template_id_",id);
        intent.putExtra("_template_json_", templatejson);
        // data must be Serializable or null; any other object throws ClassCastException at this
        // cast.
        intent.putExtra("_template_data_", (Serializable) data);
        intent.putExtra("_scroll_",scroll);
        intent.putExtra("_needlogin_",needlogin);
        ActivityUtils.startActivityForResult(context,intent,requestcode,rotateDirection, false);
    }

    public static void startTemplateActivityForResult(Class cls,Activity context,String id,Object data,int requestCode){
        startTemplateActivity(cls,context,id,data,requestCode);
    }

    public static void startTemplateActivity(Class cls,Activity context,String id,Object data,int requestCode){
        // Defaults here are an empty title and JSON, no scrolling, login required and rotate
        // direction 0.
        startTemplateActivity(cls,context,"",id,"",data,false,true,requestCode,0);
    }

}

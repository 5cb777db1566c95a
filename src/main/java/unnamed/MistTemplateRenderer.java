/*
 * Downloads one Mist template by id. If the download call reports success, it builds the template
 * against an empty JSON data object and appends the rendered view to the given container.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.tuya.android.mist.api.MistCore;
import com.tuya.android.mist.api.TemplateModel;
import com.tuya.android.mist.flex.MistItem;

import java.util.Collections;

public class MistTemplateRenderer {

    public static void renderTemplate(ViewGroup rootView, String templateID){
        TemplateModel templateModel = new TemplateModel(templateID, null, null);
        // The Env comes from the shared MistEnvManager; if the download fails, nothing is added
        // and no error is surfaced.
        boolean isSuccess = MistCore.getInstance().downloadTemplate(
                rootView.getContext(),
                MistEnvManager.getInstance().getEnv(),
                Collections.singletonList(templateModel));
        if (isSuccess) {
            MistItem mistItem = MistCore.getInstance().createMistItem(
                    rootView.getContext(),
                    templateModel,
                    MistEnvManager.getInstance().getEnv(),
                    new JSONObject());
            // The display node is built before render, and the resulting view becomes the
            // container's last child.
            mistItem.buildDisplayNode();
            View view = mistItem.render(rootView.getContext(), rootView);
            rootView.addView(view);
        }
    }
}

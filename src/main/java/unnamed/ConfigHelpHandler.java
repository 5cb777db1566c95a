/*
 * Only passes context and handler to BaseModel; onDestroy is empty because nothing is started.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;

/**
 * The help page's model: the page asks nothing of the cloud, so it holds no requests.
 */
public class ConfigHelpHandler extends BaseModel {

    public ConfigHelpHandler(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    @Override
    public void onDestroy() {
    }
}

/*
 * A BaseModel that only passes the context and handler to its parent and issues no calls of its
 * own.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;

/**
 * The pairing web page's model: the page talks to its plugins only, so it holds no requests.
 */
public class WebViewPluginHandler extends BaseModel {

    public WebViewPluginHandler(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    /**
     * Left empty because the model holds nothing to release.
     */
    @Override
    public void onDestroy() {
    }
}

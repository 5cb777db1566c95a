/*
 * A model that makes no requests: it only passes the context and handler to BaseModel, and
 * onDestroy has nothing to release.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;

/**
 * Model of the echo (voice assistant) guide page; it loads nothing yet.
 */
public class EchoGuideModel extends BaseModel {

    public EchoGuideModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void onDestroy() {
    }
}

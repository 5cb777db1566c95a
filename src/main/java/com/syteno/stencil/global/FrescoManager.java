/*
 * A single shared instance loads pictures, but the static initialize must run first. initialize
 * returns at once when Fresco is already set up, so repeated calls do nothing more.
 */
package com.syteno.stencil.global;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilderSupplier;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.tuya.smart.android.common.utils.L;

/**
 * Loads a picture from its address into an image view: Fresco's drawee views fetch it themselves;
 * a plain image view keeps its own picture and is tagged with the address.
 */
public class FrescoManager {

    private static final FrescoManager INSTANCE = new FrescoManager();

    public static FrescoManager getInstance() {
        return INSTANCE;
    }

    /**
     * Sets Fresco up once, before the first page with drawee views. Where its native library
     * loader cannot start (a host without the app's native libraries), the image pipeline and the
     * drawee views are set up on their own.
     */
    public static void initialize(Context context) {
        if (Fresco.hasBeenInitialized()) {
            return;
        }
        // Any Throwable is caught, including linkage errors from native library loading, so that
        // startup goes on with the fallback instead of crashing.
        try {
            Fresco.initialize(context);
        } catch (Throwable e) {
            L.e("FrescoManager", "Fresco without native loader: " + e);
            // The fallback sets up the image pipeline and gives SimpleDraweeView its controller
            // supplier, the two pieces drawee views need to fetch pictures.
            ImagePipelineFactory.initialize(context);
            SimpleDraweeView.initialize(new PipelineDraweeControllerBuilderSupplier(context));
        }
    }

    public void load(String url, ImageView view) {
        if (view == null || TextUtils.isEmpty(url)) {
            return;
        }
        // The tag is set before the type check, so every view, drawee or not, records the last
        // address asked of it. A null view or an empty address returns early and leaves the view
        // untouched.
        view.setTag(url);
        if (view instanceof SimpleDraweeView) {
            ((SimpleDraweeView) view).setImageURI(Uri.parse(url));
        }
    }
}

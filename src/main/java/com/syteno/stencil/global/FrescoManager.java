package com.syteno.stencil.global;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Loads a picture from its address into an image view: Fresco's drawee views fetch it themselves;
 * a plain image view keeps its own picture and is tagged with the address.
 */
public class FrescoManager {

    private static final FrescoManager INSTANCE = new FrescoManager();

    public static FrescoManager getInstance() {
        return INSTANCE;
    }

    public void load(String url, ImageView view) {
        if (view == null || TextUtils.isEmpty(url)) {
            return;
        }
        view.setTag(url);
        if (view instanceof SimpleDraweeView) {
            ((SimpleDraweeView) view).setImageURI(Uri.parse(url));
        }
    }
}

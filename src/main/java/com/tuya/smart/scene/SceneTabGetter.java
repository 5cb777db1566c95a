/*
 * Gives the scene tab to the app shell. getTabFragment sets up Fresco and then returns a new
 * HouseSceneFragment, and getTabView builds the tab button from TAB_KEY. The Fresco setup runs at
 * most once across calls, because hasBeenInitialized guards it.
 */
package com.tuya.smart.scene;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilderSupplier;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.tab.ITabGetter;
import com.tuya.smart.scene.house.fragment.HouseSceneFragment;
import com.tuya.smart.sdk.TuyaSdk;

import unnamed.TabConfig2;

/**
 * The scene ("smart") tab of the app shell: the page lists the current family's scenes and
 * automations, the tab shows the scene icon and title of TabConfig2.
 */
public class SceneTabGetter implements ITabGetter {

    /**
     * The key under which createTabView builds this tab's view.
     */
    private static final String TAB_KEY = "scene";

    private static final String TAG = "SceneTabGetter";

    @Override
    public Fragment getTabFragment() {
        // Runs before the fragment is made, so the fragment's image views find Fresco ready.
        initImageLoader(TuyaSdk.getApplication());
        return HouseSceneFragment.newInstance();
    }

    /**
     * The scene covers are drawn by Fresco, which is set up once before the first scene page.
     * Where its native library loader cannot start (a host without the app's native libraries),
     * the image pipeline and the drawee views are set up on their own.
     */
    private static void initImageLoader(Context context) {
        // Every new tab fragment passes through here; a second setup is skipped.
        if (Fresco.hasBeenInitialized()) {
            return;
        }
        // Throwable is caught rather than Exception, because a native library that fails to load
        // raises an Error.
        try {
            Fresco.initialize(context);
        } catch (Throwable e) {
            L.e(TAG, "Fresco without native loader: " + e);
            // The pipeline is set up first, because the controller builder supplier on the next
            // line reads it.
            ImagePipelineFactory.initialize(context);
            SimpleDraweeView.initialize(new PipelineDraweeControllerBuilderSupplier(context));
        }
    }

    /**
     * Icon over title; the title takes the nav bar font colour when the tab is selected.
     */
    @Override
    public View getTabView(Context context) {
        return ITabGetter.createTabView(context, TAB_KEY);
    }
}

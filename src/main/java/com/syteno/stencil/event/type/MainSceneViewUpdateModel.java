/*
 * Carries an int type fixed at construction. Receivers compare getType with SCENE_VIEW_UPDATE to
 * learn that the scene view must be redrawn.
 */
package com.syteno.stencil.event.type;

/**
 * 首页场景视图更新事件
 */
public class MainSceneViewUpdateModel {

    /**
     * 场景有变化，首页场景视图需要更新
     */
    public static final int SCENE_VIEW_UPDATE = 1000;

    private final int type;

    public MainSceneViewUpdateModel(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}

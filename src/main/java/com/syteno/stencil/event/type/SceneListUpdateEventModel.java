package com.syteno.stencil.event.type;

/**
 * 场景列表加载完成后发出
 */
public class SceneListUpdateEventModel {
}

package com.syteno.stencil.event.type;

/**
 * 请求刷新场景列表
 */
public class SceneRefreshModel {
}

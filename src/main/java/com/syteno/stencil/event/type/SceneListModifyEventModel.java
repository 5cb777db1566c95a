package com.syteno.stencil.event.type;

/**
 * 场景列表被修改，收到后重新加载场景列表
 */
public class SceneListModifyEventModel {
}

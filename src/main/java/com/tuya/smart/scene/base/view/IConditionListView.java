package com.tuya.smart.scene.base.view;

/**
 * A list of conditions (weather, device) to choose from.
 */
public interface IConditionListView extends IFuncListView {
}

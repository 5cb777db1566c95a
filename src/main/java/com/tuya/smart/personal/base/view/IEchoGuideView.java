/*
 * Empty view contract that adds nothing to the MVP IView interface.
 */
package com.tuya.smart.personal.base.view;

import com.tuya.smart.android.mvp.view.IView;

public interface IEchoGuideView extends IView{
}

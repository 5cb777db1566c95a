/*
 * Base for panel functions whose press sends one fixed empty message, chosen at construction, to
 * the handler passed to onOperate. Subclasses still supply the icon and name ids.
 */
package com.tuya.smart.camera.typlayer.func.panel;

import android.os.Handler;

import com.tuya.smart.camera.camerasdk.ISyteNoCamera;

/**
 * 功能操作类：继承自BasePanelFunc，实现IPanelFunc。
 * handler的消息类型都相同的功能类均可继承这个类。
 */
public abstract class HandlerFunc extends BasePanelFunc {

    private int mMsgWhat;


    /**
     * 构造方法，参数列表增加参数为handler消息类型
     */
    public HandlerFunc(ISyteNoCamera smartCamera, int msgWhat) {
        super(smartCamera);
        mMsgWhat = msgWhat;
    }

    @Override
    public void onOperate(String tag, Handler handler) {
        handler.sendEmptyMessage(mMsgWhat);
    }
}

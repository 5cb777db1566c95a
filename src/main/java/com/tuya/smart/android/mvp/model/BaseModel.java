/*
 * Base for models that report results asynchronously. Subclasses call resultSuccess or resultError
 * with a message code. Both wrap the value in a Result and post it through the handler given at
 * construction, so the presenter gets it in handleMessage on that handler's thread.
 */
package com.tuya.smart.android.mvp.model;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;

/**
 * model 基类：结果以 Message 的形式发给 presenter 的 handler，msg.what 为调用方给的编号，
 * msg.obj 为 {@link Result}
 */
public abstract class BaseModel implements IModel {

    protected Context mContext;

    protected SafeHandler mHandler;

    /**
     * This constructor leaves the handler null, so send drops every result.
     */
    public BaseModel(Context ctx) {
        this(ctx, null);
    }

    public BaseModel(Context ctx, SafeHandler handler) {
        this.mContext = ctx;
        this.mHandler = handler;
    }

    /**
     * 成功结果，obj 放在 Result.obj 里
     */
    protected void resultSuccess(int what, Object obj) {
        send(what, new Result(obj));
    }

    /**
     * 失败结果，错误码和错误信息放在 Result 里
     */
    protected void resultError(int what, String errorCode, String error) {
        send(what, new Result(errorCode, error));
    }

    private void send(int what, Result result) {
        // 没有 handler 的 model（只做同步查询）直接丢掉结果
        if (mHandler == null) {
            return;
        }
        // obtainMessage takes a pooled Message with what and obj already set. The receiver reads
        // msg.what and casts msg.obj to Result.
        Message msg = mHandler.obtainMessage(what, result);
        mHandler.sendMessage(msg);
    }
}

/*
 * Stand-in for the Kookong IR remote SDK (com.hzy.tvmao / com.kookong.*), which no registry serves:
 * only the members the panel's Kookong modules call.
 */
package com.hzy.tvmao.interf;

public interface IRequestResult<T> {

    void onSuccess(String msg, T result);

    void onFail(Integer errorCode, String msg);
}

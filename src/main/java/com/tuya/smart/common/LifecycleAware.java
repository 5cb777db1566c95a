/*
 * Declares onDestroy, which the owner calls once the object is no longer needed.
 */
package com.tuya.smart.common;

/**
 * 用完时要释放的对象
 */
public interface LifecycleAware {
    void onDestroy();
}

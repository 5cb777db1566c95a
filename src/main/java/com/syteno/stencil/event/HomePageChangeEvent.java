/*
 * Subscriber contract taking one HomePageChangeEventModel per home page tab switch.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.HomePageChangeEventModel;

/**
 * 首页切换 tab 的订阅接口
 */
public interface HomePageChangeEvent {

    void onEvent(HomePageChangeEventModel event);
}

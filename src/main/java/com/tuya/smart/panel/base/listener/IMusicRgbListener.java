/*
 * Callback that receives each colour computed by the music-rhythm feature.
 */
package com.tuya.smart.panel.base.listener;

/**
 * 音乐律动算出的颜色：r、g、b（0-255）和亮度
 */
public interface IMusicRgbListener {

    void onRgbChange(int red, int green, int blue, int brightness);
}

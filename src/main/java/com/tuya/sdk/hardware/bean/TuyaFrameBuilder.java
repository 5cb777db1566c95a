/*
 * Factory for prebuilt frames; heartBeat builds a new TuyaFrame typed HEART_BEAT on every call.
 */
package com.tuya.sdk.hardware.bean;

import com.tuya.sdk.hardware.enums.FrameTypeEnum;

public class TuyaFrameBuilder {

    public static TuyaFrame heartBeat() {
        TuyaFrame hearBeat = new TuyaFrame();
        hearBeat.setType(FrameTypeEnum.HEART_BEAT.type);
        return hearBeat;
    }

}

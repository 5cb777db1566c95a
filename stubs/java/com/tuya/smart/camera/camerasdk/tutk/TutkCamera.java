// Stand-in for the TUTK (IOTC) camera client of the camera SDK (the TUTK library is not to be had):
// the same loopback client as the Tuya player stand-in.
package com.tuya.smart.camera.camerasdk.tutk;

import com.tuya.smart.camera.camerasdk.typlayer.player.TuyaCameraPlayer;

public class TutkCamera extends TuyaCameraPlayer {
    public TutkCamera(Object context) {
    }
}

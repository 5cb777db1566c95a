/*
 * Maps a CameraSdkProvider value to a new ICameraP2P implementation, so each call gets a fresh
 * instance. TUTK yields a TutkCamera built with a null argument; TUYA, TOCO and any other value
 * yield a TuyaCameraPlayer.
 */
package com.tuya.smart.camera.camerasdk;

import com.tuya.smart.camera.camerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.camerasdk.tutk.TutkCamera;
import com.tuya.smart.camera.camerasdk.typlayer.player.TuyaCameraPlayer;

public class CameraStrategy {
    public static ICameraP2P getCamera(CameraSdkProvider provider){
        ICameraP2P iCameraP2P;

        // A null provider throws NullPointerException from the switch itself, so the default
        // branch never handles it.
        switch (provider){

            case TUYA:
                iCameraP2P = new TuyaCameraPlayer();
                break;
            case TUTK:
                iCameraP2P = new TutkCamera(null);
                break;
            case TOCO:
                iCameraP2P = new TuyaCameraPlayer();
                break;
            default:
                iCameraP2P = new TuyaCameraPlayer();
        }

        return iCameraP2P;
    }
}

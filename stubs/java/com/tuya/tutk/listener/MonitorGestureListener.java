// Stand-in for the TUTK video view's gesture callback (the TUTK library is not to be had).
package com.tuya.tutk.listener;

public interface MonitorGestureListener {
    void onActionUp();
}

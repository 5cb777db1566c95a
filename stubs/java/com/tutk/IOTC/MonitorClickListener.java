// Stand-in for the TUTK (IOTC) library's click callback of its video view (not to be had).
package com.tutk.IOTC;

public interface MonitorClickListener {
    void OnClick();
}

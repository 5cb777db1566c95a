package com.tuya.smart.tuyaconfig.base.view;

import android.content.Intent;

public interface IOnResultView {
    void handleActivityResult(int resultCode, int requestCode, Intent data);
}

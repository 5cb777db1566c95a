package com.tuya.smart.bluemesh;

import com.tuya.smart.android.common.utils.L;

import unnamed.MeshGlobalManager;
import unnamed.PipeLineRunnable;

public class MeshAppAsyncPipeLine extends PipeLineRunnable {
    @Override
    public void run() {
        // Runs as a pipeline step: MeshGlobalManager follows the app to the foreground and back, and hears its events.
        L.e("MeshAppAsyncPipeLine", "init MeshGlobalManager");
        MeshGlobalManager.getInstance().registerActivityCallbacks();
        MeshGlobalManager.getInstance().registerEvents();
    }
}

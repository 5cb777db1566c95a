package com.tuya.smart.bluemesh;

import com.tuya.smart.android.common.utils.L;

import unnamed.MeshGlobalManager;
import unnamed.PipeLineRunnable;

public class MeshAppAsyncPipeLine extends PipeLineRunnable {
    @Override
    public void run() {
        // Runs as a pipeline step. Its only work is registering MeshGlobalManager's events.
        L.e("MeshAppAsyncPipeLine", "init MeshGlobalManager");
        MeshGlobalManager.getInstance().registerEvents();
    }
}

package com.tuya.smart.common;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshClient;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshSearchListener;
import com.tuya.smart.android.blemesh.bean.MeshClientStatusEnum;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.blemesh.builder.SearchBuilder;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.sdk.bean.BlueMeshBean;

/**
 * getTuyaBlueMeshClient() 的实现：startClient 用 BlueMeshSearcher 按 mesh 名（mesh 的 code）找节点，
 * 找的时候是 CONNECTING，到时没找到就回到 DISCONNECTED
 */
public class TuyaBlueMeshClient implements ITuyaBlueMeshClient {
    private static final String TAG = "TuyaBlueMeshClient";

    /** startSearch 一次找多久 */
    private static final int SEARCH_TIME = 10 * 1000;

    private static final TuyaBlueMeshClient INSTANCE = new TuyaBlueMeshClient();

    private String meshId;
    private String meshName;
    private MeshClientStatusEnum status = MeshClientStatusEnum.DISCONNECTED;
    private BlueMeshSearcher clientSearcher;
    private BlueMeshSearcher searcher;
    private final java.util.Set<String> onlineNodes = new java.util.HashSet<>();

    public static TuyaBlueMeshClient getInstance() {
        return INSTANCE;
    }

    @Override
    public synchronized void initMesh(String meshId) {
        L.d(TAG, "initMesh " + meshId);
        if (this.meshId != null && !this.meshId.equals(meshId)) {
            stopClient();
        }
        this.meshId = meshId;
    }

    @Override
    public synchronized void destroyMesh() {
        stopClient();
        stopSearch();
        meshId = null;
        meshName = null;
    }

    @Override
    public synchronized void startClient(BlueMeshBean meshBean, long searchTime) {
        if (meshBean == null) {
            return;
        }
        if (status != MeshClientStatusEnum.DISCONNECTED && meshBean.getMeshId().equals(meshId)) {
            return;
        }
        stopClient();
        meshId = meshBean.getMeshId();
        meshName = meshBean.getCode();
        status = MeshClientStatusEnum.CONNECTING;
        L.d(TAG, "startClient " + meshId + ", search " + searchTime + "ms");
        final BlueMeshSearcher started = new BlueMeshSearcher(new SearchBuilder()
                .setMeshName(meshName)
                .setTimeOut((int) searchTime)
                .setTuyaBlueMeshSearchListener(new ITuyaBlueMeshSearchListener() {
                    @Override
                    public void onSearched(SearchDeviceBean deviceBean) {
                        L.d(TAG, "mesh node found: " + deviceBean.getMacAdress());
                    }

                    @Override
                    public void onSearchFinish() {
                        synchronized (TuyaBlueMeshClient.this) {
                            if (status == MeshClientStatusEnum.CONNECTING) {
                                L.d(TAG, "no mesh node to connect to");
                                status = MeshClientStatusEnum.DISCONNECTED;
                            }
                        }
                    }
                }));
        clientSearcher = started;
        started.startSearch();
    }

    @Override
    public synchronized void stopClient() {
        if (clientSearcher != null) {
            clientSearcher.stopSearch();
            clientSearcher = null;
        }
        status = MeshClientStatusEnum.DISCONNECTED;
    }

    /**
     * 找当前 mesh 里的节点，只记日志；没有 startClient 过的 mesh 时不找
     */
    @Override
    public synchronized void startSearch() {
        if (meshName == null) {
            L.d(TAG, "startSearch: no mesh started");
            return;
        }
        stopSearch();
        searcher = new BlueMeshSearcher(new SearchBuilder()
                .setMeshName(meshName)
                .setTimeOut(SEARCH_TIME)
                .setTuyaBlueMeshSearchListener(new ITuyaBlueMeshSearchListener() {
                    @Override
                    public void onSearched(SearchDeviceBean deviceBean) {
                        L.d(TAG, "searched " + deviceBean.getMacAdress());
                    }

                    @Override
                    public void onSearchFinish() {
                        L.d(TAG, "search finished");
                    }
                }));
        searcher.startSearch();
    }

    @Override
    public synchronized void stopSearch() {
        if (searcher != null) {
            searcher.stopSearch();
            searcher = null;
        }
    }

    @Override
    public synchronized MeshClientStatusEnum getStatus() {
        return status;
    }

    public synchronized String getMeshId() {
        return meshId;
    }

    /**
     * 节点经连上的 mesh 在线：客户端连着这个 mesh，节点最近一次报的是在线
     */
    public synchronized boolean isNodeOnline(String meshId, String nodeId) {
        return status == MeshClientStatusEnum.CONNECTED && meshId != null && meshId.equals(this.meshId)
                && onlineNodes.contains(nodeId);
    }
}

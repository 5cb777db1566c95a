/*
 * Turns mesh and home status changes into event objects and passes each one to the send method
 * inherited from BaseEventSender. Every method is static, builds exactly one event from its
 * arguments as given and sends it at once, so callers need no instance and no set-up order.
 */
package com.tuya.smart.common;

import com.tuya.smart.android.base.event.BaseEventSender;
import com.tuya.smart.interior.device.bean.BlueMeshBatchReportBean;

import java.util.List;

public class MeshEventSender extends BaseEventSender {

    public static void sendDpsReport(String meshId, String nodeId, String devId, int type, String dps) {
        MeshDpsEvent meshDpsEvent = new MeshDpsEvent(meshId, nodeId, devId, type, dps);
        send(meshDpsEvent);
    }

    /**
     * Carries both the online and the offline id lists for one device in a single event.
     */
    public static void sendSubDeviceStatus(String meshId, String devId, List<String> online, List<String> offline) {
        MeshSubDeviceStatusEvent meshSubDeviceStatusEvent = new MeshSubDeviceStatusEvent(meshId, devId, online, offline);
        send(meshSubDeviceStatusEvent);
    }

    /**
     * The raw bytes are passed through without parsing.
     */
    public static void sendMeshRawData(String meshId, byte[] raw) {
        MeshRawDataEvent rawDataEvent = new MeshRawDataEvent(meshId, raw);
        send(rawDataEvent);
    }

    public static void sendBatchReport(String topicId, List<BlueMeshBatchReportBean> blueMeshBatchReportBeen) {
        BatchReportEvent batchReportEvent = new BatchReportEvent(topicId, blueMeshBatchReportBeen);
        send(batchReportEvent);
    }

    public static void sendHomeMeshEvent(long homeId, String meshId) {
        HomeMeshEvent meshEvent = new HomeMeshEvent(homeId, meshId);
        send(meshEvent);
    }

    /**
     * Like sendSubDeviceStatus but with no device id, so it reports online and offline lists for
     * the mesh as a whole.
     */
    public static void sendOnlineStatus(String meshId, List<String> online, List<String> offline) {
        MeshStatusEvent meshStatusEvent = new MeshStatusEvent(meshId, online, offline);
        send(meshStatusEvent);
    }

    public static void sendNote(String noteId) {
        NoteEvent noteEvent = new NoteEvent(noteId);
        send(noteEvent);
    }

    public static void sendConnectionState(boolean isConnect) {
        ConnectionStateEvent noteEvent = new ConnectionStateEvent(isConnect);
        send(noteEvent);
    }

}

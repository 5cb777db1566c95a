/*
 * Plain holder that CameraBusiness fills from the "tuya.m.ipc.config.get" answer. It carries the
 * P2P id and password used to connect, the init string nested in P2pConfig and the audio abilities
 * nested in AudioAttributes. A field the answer leaves out stays null.
 */
package com.tuya.smart.camera.camerasdk.bean;

import java.util.List;

/**
 * The camera's peer-to-peer settings from the cloud ("tuya.m.ipc.config.get"): its P2P id and
 * password, the init string of the P2P service and the audio abilities.
 */
public class CameraInfoBean {
    private String p2pId;
    private String password;
    private P2pConfig p2pConfig;
    private AudioAttributes audioAttributes;

    public String getP2pId() {
        return p2pId;
    }

    public void setP2pId(String p2pId) {
        this.p2pId = p2pId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public P2pConfig getP2pConfig() {
        return p2pConfig;
    }

    public void setP2pConfig(P2pConfig p2pConfig) {
        this.p2pConfig = p2pConfig;
    }

    public AudioAttributes getAudioAttributes() {
        return audioAttributes;
    }

    public void setAudioAttributes(AudioAttributes audioAttributes) {
        this.audioAttributes = audioAttributes;
    }

    /**
     * A nested object of the answer; its init string is the one that createDevice takes.
     */
    public static class P2pConfig {
        private String initStr;

        public String getInitStr() {
            return initStr;
        }

        public void setInitStr(String initStr) {
            this.initStr = initStr;
        }
    }

    /**
     * Both lists hold integer codes and are null, not empty, when the answer leaves them out.
     */
    public static class AudioAttributes {
        private List<Integer> callMode;
        private List<Integer> hardwareCapability;

        public List<Integer> getCallMode() {
            return callMode;
        }

        public void setCallMode(List<Integer> callMode) {
            this.callMode = callMode;
        }

        public List<Integer> getHardwareCapability() {
            return hardwareCapability;
        }

        public void setHardwareCapability(List<Integer> hardwareCapability) {
            this.hardwareCapability = hardwareCapability;
        }
    }
}

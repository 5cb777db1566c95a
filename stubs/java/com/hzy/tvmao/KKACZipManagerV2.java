/*
 * Stand-in for the Kookong IR remote SDK's air-conditioner state machine (com.hzy.tvmao), which no
 * registry serves: only the members the panel's "KKACZipManagerV2" module calls. It keeps power
 * (0 on, 1 off), mode (0-4), temperature (16-30, cooling and heating modes only), wind speed (0-3),
 * up-down wind direction, expand keys and a timer, and gives the key code as the state's bytes.
 */
package com.hzy.tvmao;

import com.hzy.tvmao.ir.ac.ACStateV2;
import com.kookong.app.data.IrData;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KKACZipManagerV2 {

    private static final int MIN_TEMP = 16;
    private static final int MAX_TEMP = 30;
    private static final int MODES = 5;
    private static final int SPEEDS = 4;
    private static final int DIRECTS = 4;

    private IrData irData;
    private int power = 1;
    private int mode;
    private int temp = 26;
    private int speed;
    private int direct;
    private boolean swing;
    private final Map<Integer, Integer> expandKeys = new HashMap<>();
    private int timerMinutes;
    private long timerEnd;

    public void initIRData(IrData data) {
        irData = data;
    }

    public boolean stateIsEmpty() {
        return irData == null;
    }

    public String getACStateV2InString() {
        return power + "," + mode + "," + temp + "," + speed + "," + direct + "," + (swing ? 1 : 0);
    }

    public void setACStateV2FromString(String state) {
        String[] p = state.split(",");
        power = Integer.parseInt(p[0]);
        mode = Integer.parseInt(p[1]);
        temp = Integer.parseInt(p[2]);
        speed = Integer.parseInt(p[3]);
        direct = Integer.parseInt(p[4]);
        swing = "1".equals(p[5]);
    }

    public byte[] getACKeyIr() {
        return getACStateV2InString().getBytes(StandardCharsets.US_ASCII);
    }

    public byte[] getAcParams() {
        return irData == null ? new byte[0] : String.valueOf(irData.rid).getBytes(StandardCharsets.US_ASCII);
    }

    public void changePowerState() {
        power = power == 0 ? 1 : 0;
    }

    public int getPowerState() {
        return power;
    }

    public int getCurModelType() {
        return mode;
    }

    public void changeACModel() {
        mode = (mode + 1) % MODES;
    }

    public boolean changeACTargetModel(int target) {
        if (!isContainsTargetModel(target)) {
            return false;
        }
        mode = target;
        return true;
    }

    public boolean isContainsTargetModel(int target) {
        return target >= 0 && target < MODES;
    }

    public ACStateV2.UDWindDirectType getCurUDDirectType() {
        return ACStateV2.UDWindDirectType.UDDIRECT_FULL;
    }

    public void changeUDWindDirect(ACStateV2.UDWindDirectKey key) {
        swing = key == ACStateV2.UDWindDirectKey.UDDIRECT_KEY_SWING;
    }

    public boolean setTargetUDWindDirect(int target) {
        if (target < 0 || target >= DIRECTS) {
            return false;
        }
        direct = target;
        return true;
    }

    public int getCurUDDirect() {
        return direct;
    }

    public List<Integer> getUDWindDirectList() {
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < DIRECTS; i++) {
            list.add(i);
        }
        return list;
    }

    /** temperature is set in cooling (1) and heating (2) modes only */
    public boolean isTempCanControl() {
        return power == 0 && (mode == 1 || mode == 2);
    }

    public int getCurTemp() {
        return temp;
    }

    public boolean increaseTmp() {
        return setTargetTemp(temp + 1);
    }

    public boolean decreaseTmp() {
        return setTargetTemp(temp - 1);
    }

    public boolean setTargetTemp(int target) {
        if (!isTempCanControl() || target < MIN_TEMP || target > MAX_TEMP) {
            return false;
        }
        temp = target;
        return true;
    }

    public int getMinTemp() {
        return MIN_TEMP;
    }

    public int getMaxTemp() {
        return MAX_TEMP;
    }

    public boolean isWindSpeedCanControl() {
        return power == 0;
    }

    public int getCurWindSpeed() {
        return speed;
    }

    public boolean changeWindSpeed() {
        return setTargetWindSpeed((speed + 1) % SPEEDS);
    }

    public boolean setTargetWindSpeed(int target) {
        if (!isWindSpeedCanControl() || target < 0 || target >= SPEEDS) {
            return false;
        }
        speed = target;
        return true;
    }

    public boolean isExpandCanUse(int function) {
        return power == 0;
    }

    public boolean isUsedAtCurPower(int powerState) {
        return powerState == power;
    }

    public boolean isUsedAcCurModel(int model) {
        return model == mode;
    }

    public int getExpandKeyState(int key) {
        Integer state = expandKeys.get(key);
        return state == null ? 0 : state;
    }

    public void changeExpandKeyState(int key) {
        expandKeys.put(key, getExpandKeyState(key) == 0 ? 1 : 0);
    }

    public boolean isExpandKeyCanClose(int key) {
        return getExpandKeyState(key) != 0;
    }

    public boolean isSingleStateKey(int key) {
        return true;
    }

    public boolean isMoreTwoStateKey(int key) {
        return false;
    }

    public List<Integer> getExpandKeySupportModel(int key) {
        return new ArrayList<>(Arrays.asList(0, 1, 2, 3, 4));
    }

    public boolean isTimeingCanUse() {
        return true;
    }

    public boolean isHsBeenSet() {
        return timerEnd > 0;
    }

    /** starts the timer with the minutes set, or stops a running one */
    public void operateTimeing(int fid) {
        timerEnd = timerEnd > 0 ? 0 : System.currentTimeMillis() + timerMinutes * 60000L;
    }

    public int getDisplayTime(int fid) {
        return timerMinutes;
    }

    public int increaseTime(int fid) {
        timerMinutes = Math.min(24 * 60, timerMinutes + 30);
        return timerMinutes;
    }

    public int decreaseTime(int fid) {
        timerMinutes = Math.max(0, timerMinutes - 30);
        return timerMinutes;
    }

    public long getTimeingEndTime(int fid) {
        return timerEnd;
    }

    /** a timer that has run out switches the power over and clears itself */
    public void timeingCheck() {
        if (timerEnd > 0 && System.currentTimeMillis() >= timerEnd) {
            timerEnd = 0;
            changePowerState();
        }
    }
}

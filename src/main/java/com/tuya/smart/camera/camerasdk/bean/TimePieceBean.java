/*
 * Holds a recorded slice's start, end and play time as ints. Ordering compares start times only,
 * so sorting a day's slices puts them in time order, and two slices with the same start compare as
 * equal.
 */
package com.tuya.smart.camera.camerasdk.bean;

/**
 * One recorded slice of a day on the camera's SD card, in seconds since the epoch; slices sort by
 * start time.
 */
public class TimePieceBean implements Comparable<TimePieceBean> {
    private int startTime;
    private int endTime;
    private int playTime;

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public int getPlayTime() {
        return playTime;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    @Override
    public int compareTo(TimePieceBean o) {
        // Integer.compare avoids the overflow that subtracting two far-apart values could hit.
        return Integer.compare(startTime, o.startTime);
    }
}

/*
 * A mutable state holder for one step of the network check. The check's source fills in its name
 * and icons, then updates the result text, the tip and the two flags as the step runs. The view
 * redraws rows from these fields.
 */
package com.tuya.smart.panel.base.bean;

/**
 * One step of the device network check: its name, the result icon (resId) or the spinner behind
 * it while it runs (resBackId), and once finished the result text and a tip.
 */
public class NetworkCheckBean {

    private String id;
    /**
     * Drawable resource ids; 0 until set, and 0 is not a valid resource.
     */
    private int resId;
    private int resBackId;
    private String checkName;
    /**
     * Filled in only when the step finishes; checkName is the label shown while it runs.
     */
    private String resultCheckName;
    private String checkTips;
    /**
     * False while the step runs; the view's done flag refers to the whole check, this flag to one
     * step.
     */
    private boolean finishedCheck;
    private boolean showLeft;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public int getResBackId() {
        return resBackId;
    }

    public void setResBackId(int resBackId) {
        this.resBackId = resBackId;
    }

    public String getCheckName() {
        return checkName;
    }

    public void setCheckName(String checkName) {
        this.checkName = checkName;
    }

    public String getResultCheckName() {
        return resultCheckName;
    }

    public void setResultCheckName(String resultCheckName) {
        this.resultCheckName = resultCheckName;
    }

    public String getCheckTips() {
        return checkTips;
    }

    public void setCheckTips(String checkTips) {
        this.checkTips = checkTips;
    }

    public boolean isFinishedCheck() {
        return finishedCheck;
    }

    public void setFinishedCheck(boolean finishedCheck) {
        this.finishedCheck = finishedCheck;
    }

    /**
     * Set once the check has ended: the row then shows its result on the left.
     */
    public boolean isShowLeft() {
        return showLeft;
    }

    public void setShowLeft(boolean showLeft) {
        this.showLeft = showLeft;
    }
}

/*
 * Serializable data holder with no logic of its own. selected and realSelected are indices into
 * the parallel rangeKeys and rangeValues lists. Nothing here checks that those indices are in
 * range or that the two lists have the same size.
 */
package com.syteno.stencil.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A dp that a timer can set, as a panel hands it to the timer pages ("extra_dp", a JSON list):
 * its id and name, the values it takes (rangeKeys) with their names (rangeValues), and the index
 * of the value chosen by default (selected). realSelected is the index the timer being edited
 * sets; -1 leaves the dp out.
 */
public class AlarmDpBean implements Serializable {

    /**
     * A String here, unlike the long dp id of ActionBeanWrapper.
     */
    private String dpId;
    private String dpName;
    private List<Object> rangeKeys;
    private List<String> rangeValues;
    /**
     * Defaults to 0, the first value, when never set.
     */
    private int selected;
    /**
     * Starts at -1, so a new bean leaves the dp out until an index is set.
     */
    private int realSelected = -1;

    public String getDpId() {
        return dpId;
    }

    public void setDpId(String dpId) {
        this.dpId = dpId;
    }

    public String getDpName() {
        return dpName;
    }

    public void setDpName(String dpName) {
        this.dpName = dpName;
    }

    public List<Object> getRangeKeys() {
        return rangeKeys;
    }

    public void setRangeKeys(List<Object> rangeKeys) {
        this.rangeKeys = rangeKeys;
    }

    public List<String> getRangeValues() {
        return rangeValues;
    }

    public void setRangeValues(List<String> rangeValues) {
        this.rangeValues = rangeValues;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public int getRealSelected() {
        return realSelected;
    }

    public void setRealSelected(int realSelected) {
        this.realSelected = realSelected;
    }
}

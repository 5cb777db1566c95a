/*
 * Implemented by the list items the message delegates bind. Mode and selection can be changed, so
 * a row can be toggled without rebuilding its item.
 */
package com.tuya.smart.personal.base.item;

/**
 * An item of the message lists: its text, icon, time and action address, and whether it is
 * picked while the list is in choose mode.
 */
public interface IDisplayableItem {

    enum SelectMode {
        /**
         * CHOOSE shows the row's checkbox and turns row taps into selection.
         */
        NORMAL, CHOOSE
    }

    String getId();

    String getActionUrl();

    String getIconUrl();

    String getMessage();

    String getTime();

    boolean isSelected();

    void setSelected(boolean selected);

    SelectMode getMode();

    void setMode(SelectMode mode);
}

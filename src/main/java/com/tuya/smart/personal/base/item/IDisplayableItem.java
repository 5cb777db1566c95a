package com.tuya.smart.personal.base.item;

/**
 * A row of the message centre: the message, where a tap leads, and its state in select mode.
 */
public interface IDisplayableItem {

    enum SelectMode {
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

/*
 * Mutable data holder implementing IDisplayableItem. The content fields (id, action and icon URLs,
 * message, time) can be written only through this class's setters. Selection mode and the selected
 * flag are the only state the interface itself can change.
 */
package unnamed;

import com.tuya.smart.personal.base.item.IDisplayableItem;

public class BaseDisplayableItem implements IDisplayableItem {

    String id;
    String actionUrl;
    String iconUrl;
    String message;
    /**
     * New items start in NORMAL mode; setMode stores whatever is passed, including null, with no
     * check.
     */
    IDisplayableItem.SelectMode mode = IDisplayableItem.SelectMode.NORMAL;
    /**
     * The selection flag is independent of mode: changing the mode leaves it as it was.
     */
    boolean selected = false;
    String time;

    public void setId(String id) {
        this.id = id;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getActionUrl() {
        return actionUrl;
    }

    @Override
    public String getIconUrl() {
        return iconUrl;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public String getTime() {
        return time;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public IDisplayableItem.SelectMode getMode() {
        return mode;
    }

    @Override
    public void setMode(IDisplayableItem.SelectMode mode) {
        this.mode = mode;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

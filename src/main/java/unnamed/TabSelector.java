/*
 * Tracks which selectable tab is current and tells the shell view to hide the old tab and show the
 * new one.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.view.View;

import com.tuya.smart.appshell.view.IAppShellView;

import java.util.List;

public class TabSelector {
    private final IAppShellView view;
    /**
     * Stays -1 until the first selection, so nothing is hidden then.
     */
    private int selectedIndex = -1;

    private TabManager tabManager;

    public TabSelector(IAppShellView view, TabManager config) {
        this.view = view;
        this.tabManager = config;
    }

    public void selectTab(int index, boolean isAnimation) {
        // An out-of-range index, including -1, falls back to tab 0; for example, 5 with two
        // selectable tabs selects 0.
        if (index < 0 || index >= tabManager.getSelectableViews().size()) {
            index = 0;
        }
        if (index != this.selectedIndex) {
            if (this.selectedIndex >= 0) {
                view.hideTab(this.selectedIndex);
            }
            view.selectTab(index, isAnimation);
            this.selectedIndex = index;
        }
    }

    public List<Fragment> getFragments() {
        return tabManager.getFragments();
    }

    public List<View> getTabViews() {
        return tabManager.getTabViews();
    }

    public List<View> getSelectableViews() {
        return tabManager.getSelectableViews();
    }
}

/*
 * Chooses and drives the container that hosts an activity's tab pages. The create methods load the
 * tab configuration into a TabManager. They return a multi-page shell when more than one tab view
 * was built, and a single-page shell otherwise. The base class only stores the activity,
 * configuration and container id; its lifecycle and tab hooks do nothing and its fragment getters
 * return null unless a subclass overrides them.
 */
package unnamed;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import java.util.List;

public abstract class AppShell {
    protected final FragmentActivity activity;
    protected TabManager config;
    protected int contentId;

    /**
     * Uses the asset named tab_config.json as the configuration.
     */
    public static AppShell create(FragmentActivity activity, int contentId) {
        return create(activity, "tab_config.json", contentId);
    }

    public static AppShell create(FragmentActivity activity, String configAssertPath, int contentId) {
        TabManager config = new TabManager(activity, configAssertPath);
        return config.getTabViews().size() > 1 ?
                new MultiPageAppShellView(activity, config, contentId)
                : new SinglePageAppShell(activity, config, contentId);
    }

    protected AppShell(FragmentActivity activity, TabManager config, int contentId) {
        this.activity = activity;
        this.config = config;
        this.contentId = contentId;
    }

    public void setOffscreenPageLimit(int limit) {
    }

    public List<Fragment> getFragments() {
        return null;
    }

    public Fragment getCurrentFragment() {
        return null;
    }

    public void setTabAnimation(boolean showTabAnimation) {
    }

    public void setTabBackground(int background) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onStart() {
    }

    public void handleIntent(Intent intent) {
    }
}

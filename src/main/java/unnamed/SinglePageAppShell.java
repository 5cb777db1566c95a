/*
 * Hosts exactly one page. The first fragment from the TabManager is added to the fl_main container
 * when the shell is built, and tab selection calls do nothing.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.tuya.smart.appshell.R;
import com.tuya.smart.appshell.view.IAppShellView;

import java.util.ArrayList;
import java.util.List;

public class SinglePageAppShell extends AppShell implements IAppShellView {
    private Fragment fragment;
    private TabSelector tabSelector;

    public SinglePageAppShell(FragmentActivity activity, TabManager config, int contentId) {
        super(activity, config, contentId);
        setupFragment(config);
    }

    private void setupFragment(TabManager config) {
        tabSelector = new TabSelector(this, config);
        // get(0) throws if TabManager produced no fragments; the fragment's toString serves as its
        // tag.
        fragment = tabSelector.getFragments().get(0);
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        // commitAllowingStateLoss lets the add go through even if the activity has already saved
        // its state.
        transaction.add(R.id.fl_main, fragment, fragment.toString()).commitAllowingStateLoss();
    }

    @Override
    public void selectTab(int index, boolean isAnimation) {

    }

    @Override
    public void hideTab(int index) {

    }

    @Override
    public List<Fragment> getFragments() {
        // Builds a new one-element list on every call.
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(fragment);
        return fragments;
    }

    @Override
    public Fragment getCurrentFragment() {
        return fragment;
    }
}

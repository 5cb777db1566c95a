/*
 * Subclasses call initToolbar with their inflated view before using setTitle or setMenu. Until
 * then, or when the layout has no tool bar, both methods do nothing. onResume logs the page name
 * every time the fragment resumes.
 */
package com.syteno.stencil.base.fragment;

import android.support.annotation.MenuRes;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.syteno.stencil.R;
import com.tuya.smart.android.common.utils.L;

import unnamed.ToastUtil;

/**
 * Base of the app's fragments: the tool bar of the page layout (R.id.toolbar_top_view, with its
 * title in R.id.toolbar_title) and the page name.
 */
public abstract class BaseFragment extends Fragment {

    private static final String TAG = "BaseFragment";

    protected Toolbar mToolBar;

    /**
     * Finds the tool bar in the page's layout; pages without one keep mToolBar null.
     */
    protected void initToolbar(View contentView) {
        // The cast throws ClassCastException if the id belongs to a view that is not a Toolbar.
        mToolBar = (Toolbar) contentView.findViewById(R.id.toolbar_top_view);
    }

    protected void setTitle(String title) {
        if (mToolBar == null) {
            return;
        }
        View titleView = mToolBar.findViewById(R.id.toolbar_title);
        // Prefers a TextView with the title id inside the bar, and otherwise falls back to the
        // bar's own title.
        if (titleView instanceof TextView) {
            ((TextView) titleView).setText(title);
        } else {
            mToolBar.setTitle(title);
        }
    }

    protected void setMenu(@MenuRes int menuRes) {
        if (mToolBar != null) {
            // Clearing first keeps repeated calls from stacking duplicate items.
            mToolBar.getMenu().clear();
            mToolBar.inflateMenu(menuRes);
        }
    }

    public void showToast(String msg) {
        // getActivity returns null when the fragment is not attached, and that null is passed on
        // unchanged.
        ToastUtil.showToast(getActivity(), msg);
    }

    public void showToast(int resId) {
        ToastUtil.showToast(getActivity(), resId);
    }

    /**
     * Asked before the host leaves on back; false keeps the page.
     */
    public boolean onBackDown() {
        // By default the host is allowed to go back.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        L.d(TAG, "page resumed: " + getPageName());
    }

    protected abstract String getPageName();
}

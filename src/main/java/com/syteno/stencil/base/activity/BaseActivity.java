/*
 * Lifecycle hooks shared by the app's pages. onCreate locks portrait unless a subclass opts out,
 * registers the page with Constant and then calls initSystemBarColor. onDestroy unregisters the
 * page before the framework teardown. The tool bar is looked up lazily and cached in mToolBar, and
 * the menu and colour helpers all work through it. The home arrow is routed to onBackPressed.
 * Subclasses adjust behaviour by overriding the small hook methods rather than the lifecycle
 * calls.
 */
package com.syteno.stencil.base.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.MenuRes;
import android.view.MenuItem;
import android.view.View;
import android.support.v7.widget.Toolbar;
import android.support.v7.app.AppCompatActivity;

import com.syteno.stencil.app.Constant;

import unnamed.ToastUtil;

/**
 * Base of the app's pages: each open page is attached to Constant, so that a logout can close
 * them all.
 */
public class BaseActivity extends AppCompatActivity {

    /** The root view of a page that inflates its own content (e.g. the gateway page). */
    protected View mPanelTopView;
    protected Toolbar mToolBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first so that the window exists before the orientation and bar
        // colour are set.
        super.onCreate(savedInstanceState);
        // Called from onCreate, so an override runs before the rest of the subclass's onCreate has
        // set its fields.
        if (isDefaultScreenOrientation()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        Constant.attachActivity(this);
        // Runs inside the subclass's call to super.onCreate, before the rest of that subclass's
        // onCreate.
        initSystemBarColor();
    }

    /**
     * Sets the status bar's look for the page; pages with a look of their own override it.
     */
    public void initSystemBarColor() {
    }

    @Override
    protected void onDestroy() {
        // Detached before super.onDestroy so that Constant no longer lists a page that is being
        // torn down.
        Constant.detachActivity(this);
        super.onDestroy();
    }

    /**
     * Whether the page is only for a logged-in user.
     */
    public boolean needLogin() {
        return true;
    }

    /**
     * The page's name in usage events.
     */
    protected String getPageName() {
        return getClass().getSimpleName();
    }

    /**
     * true keeps the page in portrait.
     */
    protected boolean isDefaultScreenOrientation() {
        return true;
    }

    /**
     * The pages use the window's action bar of the app theme as their tool bar, so there is
     * nothing to set up here; pages with a tool bar of their own override this.
     */
    protected void initToolbar() {
    }

    /**
     * Shows the action bar's back arrow, which closes the page.
     */
    protected void setDisplayHomeAsUpEnabled() {
        // The action bar is null when the theme has none, and then nothing is shown.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    public void showToast(String msg) {
        ToastUtil.showToast(this, msg);
    }

    public void showToast(int resId) {
        ToastUtil.showToast(this, resId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow goes through onBackPressed, so pages that override back handling also
        // catch the arrow.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The page's tool bar: the layout's R.id.toolbar_top_view if it has one, else a detached one,
     * so that pages without a tool bar of their own may still set its menu and colours.
     */
    public Toolbar getToolBar() {
        // The lookup happens once. If a detached bar was made, a tool bar added to the layout
        // later is never picked up.
        if (mToolBar == null) {
            View found = findViewById(com.syteno.stencil.R.id.toolbar_top_view);
            // A detached Toolbar is never added to the window, so menus and colours set on it are
            // not seen.
            mToolBar = found instanceof Toolbar ? (Toolbar) found : new Toolbar(this);
        }
        return mToolBar;
    }

    /**
     * Hides the line under the tool bar, for pages whose first view joins the bar.
     */
    protected void hideTitleBarLine() {
        // setViewGone ignores a null view, so layouts without the line are left alone.
        setViewGone(findViewById(com.syteno.stencil.R.id.v_title_down_line));
    }

    protected void setToolBarColor(int color) {
        getToolBar().setBackgroundColor(color);
    }

    protected void setMenu(@MenuRes int menuRes, Toolbar.OnMenuItemClickListener listener) {
        Toolbar toolbar = getToolBar();
        // Clearing first keeps repeated calls from stacking duplicate items.
        toolbar.getMenu().clear();
        toolbar.inflateMenu(menuRes);
        toolbar.setOnMenuItemClickListener(listener);
    }

    public static void setViewGone(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public static void setViewVisible(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Leaves the page; pages that only close a step of their flow override it.
     */
    public void finishActivity() {
        // A plain finish. Constant's list is updated later, when onDestroy runs.
        finish();
    }
}

/*
 * Fragment that shows the current home's devices by room in tabbed pages (FamilyDevTabsView)
 * inside a pull-to-refresh layout, with an optional dashboard header and a scene view in the tabs
 * view's tools area. onCreateView builds everything in a fixed order: initView creates the tabs
 * view, presenter, swipe layout, adapter and optional dashboard; initMenu wires the toolbar;
 * initLoad asks the presenter for the home and appends the scene view. The presenter then drives
 * the UI through the IFamilyHomeListFragmentView callbacks, such as updateData, loadStart,
 * loadFinish and clearUICache. The static sHomeId records the home the dashboard last loaded, so
 * dashboard reloads happen only when the current home differs. The event bus registration made in
 * onCreate is undone in onDetach.
 */
package com.tuya.smart.homepage.family.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.tuya.android.mist.flex.node.text.MistFontManager;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.api.tab.BackPressObserver;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.event.ChangeFaimilyLocationSuccessEvent;
import com.tuya.smart.homepage.family.adapter.RoomDevAdapter;
import com.tuya.smart.homepage.family.bean.HomeItemUIBean;
import com.tuya.smart.homepage.family.manager.HomeFuncManager;
import com.tuya.smart.homepage.family.manager.SwipeSlideManager;
import com.tuya.smart.homepage.family.view.IFamilyHomeListFragmentView;
import com.tuya.smart.scene.api.SceneService;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.SwipeToLoadLayout;
import com.tuya.smart.uispecs.component.swipetoloadlayout.OnRefreshListener;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.base.fragment.BaseFragment;
import com.syteno.stencil.bean.RoomUIBean;
import com.syteno.stencil.config.TuyaAppConfig;
import com.syteno.stencil.manager.FamilyManager;
import com.syteno.stencil.utils.EnvUtils;
import com.syteno.stencil.utils.PreferencesGlobalUtil;
import com.syteno.stencil.utils.TYRCTFileUtil;
import com.syteno.stencil.utils.ViewUtil;

import java.io.File;
import java.util.List;

import unnamed.AppContextHolder;
import unnamed.UrlRouter;
import unnamed.FamilyLocationChangeEvent;
import unnamed.FamilyDevTabsView;
import unnamed.HomeHeadViewManager;
import unnamed.FamilyHomeListPresenter;
import unnamed.DensityUtil3;
import unnamed.LoadingDialogUtil;
import unnamed.ViewVisibility;

/**
 * Use the {@link FamilyMistDeviceListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FamilyMistDeviceListFragment extends BaseFragment implements BackPressObserver,
        ChangeFaimilyLocationSuccessEvent, IFamilyHomeListFragmentView {

    // 记录看板最近一次加载的家庭 homeId
    private static long sHomeId = 0;

    /**
     * Null until initSwipeRefreshLayout runs; the callbacks that touch it check for null first.
     */
    private SwipeToLoadLayout mSwipeRefreshLayout = null;
    private View mNetworkTip;

    private RoomDevAdapter mRoomDevAdapter;

    /**
     * Set by addHeadScene from the service lookup; stays null while there is no current home or no
     * service is found, so refresh and onDetach check it.
     */
    private SceneService mSceneManager;

    /**
     * Created only when the dashboard is enabled; otherwise null, and every dashboard refresh path
     * is skipped.
     */
    private HomeHeadViewManager mHomeHeadViewManager;

    /**
     * Read from the is_dashboard_enable resource in initView. When true, the dashboard is the
     * first tools-layout child, which shifts the expected child counts and the scene view's index
     * below.
     */
    private boolean isDashboardEnable;

    private FamilyHomeListPresenter mPresenter;

    private FamilyDevTabsView mHomeFamilyDeviceListManager;

    private static final String TAG = "FamilyFragment";
    private HomeFuncManager mHomeFuncManager;
    private View mContentView;
    private LayoutInflater mInflater;
    private ViewGroup mContainer;

    private static final int NUM_300 = 300;
    /**
     * Expected tools-layout child counts: with the dashboard, 1 child means dashboard only and 2
     * means dashboard plus scene; without it, 0 means empty and 1 means scene only. Subtracting 1
     * from the *_SCENE counts gives the scene view's index (1 or 0).
     */
    private static final int NUM_VIEW_NO_DASHBOARD = 0;
    private static final int NUM_VIEW_CONTAIN_DASHBOARD = 1;
    private static final int NUM_VIEW_NO_DASHBOARD_SCENE = 1;
    private static final int NUM_VIEW_CONTAIN_DASHBOARD_SCENE = 2;

    /**
     * Top padding of the scene view, in dp, converted to px in addHeadScene.
     */
    private final static int DP_VALUE = 10;


    /**
     * Shared by the toolbar title and the update button. The title closes the HomeFuncManager
     * popup, and the update button shows a loading dialog before asking the presenter to reload.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.toolbar_title) {
                mHomeFuncManager.dismiss();
            } else if (v.getId() == R.id.iv_update) {
                if (getActivity() != null) {
                    LoadingDialogUtil.showLoading(getActivity(), R.string.loading);
                }
                mPresenter.refreshFamilyData();
            }
        }
    };


    /**
     * Attaches an empty Bundle, so getArguments() is non-null but carries no keys.
     */
    public static FamilyMistDeviceListFragment newInstance() {
        FamilyMistDeviceListFragment fragment = new FamilyMistDeviceListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public FamilyMistDeviceListFragment() {
        // Required empty public constructor
    }

    /**
     * Initialize SwipeRefreshLayout
     */
    private void initSwipeRefreshLayout() {
        mSwipeRefreshLayout = (SwipeToLoadLayout) mContentView.findViewById(R.id.swipe_layout_container);
        mSwipeRefreshLayout.setRefreshCompleteDelayDuration(1000);
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Called on every pull, before the network check.
                mPresenter.openFamilyCreate();
                if (NetworkUtil.isNetworkAvailable(getContext())) {
                    mPresenter.refreshFamilyData();
                    if (mSceneManager != null) {
                        mSceneManager.getSceneList(getActivity());
                    }
                    if (mHomeHeadViewManager != null) {
                        L.i(TAG, "initSwipeRefreshLayout");
                        mHomeHeadViewManager.refreshData(FamilyManager.getInstance().getCurrentHomeId());
                        // Recorded so later home-change checks in clearUICache and
                        // onEventMainThread compare against the home just refreshed.
                        sHomeId = FamilyManager.getInstance().getCurrentHomeId();
                    }
                } else {
                    // With no network, the spinner is stopped right away through loadFinish
                    // instead of waiting on the presenter.
                    loadFinish(false);
                }
            }
        });
        // The tabs view's root is both the child and the drag target, so pulling on the device
        // pages triggers the refresh; mHomeFamilyDeviceListManager must already exist.
        mSwipeRefreshLayout.addView(mHomeFamilyDeviceListManager.getRootView());
        mSwipeRefreshLayout.setTargetView(mHomeFamilyDeviceListManager.getRootView());

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before onCreateView inflates anything, so the icon font is registered before Mist
        // views render.
        loadIconfontTypeface();

        // Paired with the unregister call in onDetach.
        TuyaSdk.getEventBus().register(this);
    }

    @Override
    public void showUpdateBt(boolean isShown) {
        // Null before onCreateView, in which case the call does nothing.
        if (mContentView != null) {
            if (isShown) {
                ViewVisibility.show(mContentView.findViewById(R.id.iv_update));
            } else {
                ViewVisibility.hide(mContentView.findViewById(R.id.iv_update));
            }
        }
    }

    private void checkNoticeTipsFromServer() {
        if (mPresenter != null) {
            mPresenter.loadNotice();
        }
    }

    /**
     * called back after startActivityForResult
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mPresenter != null) {
            mPresenter.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void setFamilyName(String name) {
        setTitle(name);
    }

    /**
     * Needs mContentView, so it may only run after initView.
     */
    protected void initMenu() {
        mToolBar = (Toolbar) mContentView.findViewById(com.syteno.stencil.R.id.toolbar_top_view);
        setMenu(R.menu.homepage_toolbar_devices_support_scene);
        mToolBar.setTitleTextColor(Color.BLACK);
        mToolBar.findViewById(R.id.toolbar_title).setOnClickListener(mOnClickListener);
        mContentView.findViewById(com.tuya.smart.homepage.R.id.v_title_down_line).setVisibility(View.GONE);
        mNetworkTip = mContentView.findViewById(com.tuya.smart.homepage.R.id.tv_network_tip);
        MenuItem itemAddDevice = mToolBar.getMenu().findItem(R.id.action_add_device);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        ImageButton imageButton = (ImageButton) inflater.inflate(R.layout.homepage_action_layout_device_menu, null);
        imageButton.setImageResource(R.drawable.homepage_ty_family_add_device);
        itemAddDevice.setActionView(imageButton);
        itemAddDevice.getActionView().setClickable(true);

        MenuItem itemSpeech = mToolBar.getMenu().findItem(R.id.action_speech);
        ImageButton speechBtn = (ImageButton) inflater
                .inflate(R.layout.homepage_action_layout_device_menu, null);
        speechBtn.setImageResource(R.drawable.homepage_menu_micro);
        // The speech action view is only installed when the app config supports speech; the click
        // handler below is attached to speechBtn either way.
        if (TuyaAppConfig.getAppConfigBean(getContext()).isSupportSpeech()) {
            itemSpeech.setActionView(speechBtn);
            itemSpeech.getActionView().setClickable(true);
        }


        ViewUtil.preventRepeatedClick(imageButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDeviceClick();
            }
        });
        ViewUtil.preventRepeatedClick(speechBtn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                micropphone();
            }
        });


        // A home id of 0 means no current home, so the title is left unchanged.
        if (0L != FamilyManager.getInstance().getCurrentHomeId()) {
            setFamilyName(FamilyManager.getInstance().getCurFamilyName());
        }
    }

    /**
     * Opens member management only for a known home whose bean is missing or marks the user as
     * admin. A non-admin gets a tip dialog instead, with empty strings if the activity is gone.
     */
    private void onDeviceClick() {
        long homeId = FamilyManager.getInstance().getCurrentHomeId();
        if (homeId != 0) {
            HomeBean homeinfo = TuyaHomeSdk.newHomeInstance(homeId).getHomeBean();
            if (homeinfo != null &&
                    !homeinfo.isAdmin()) {
                String firstTip = "";
                String lastTip = "";
                if (getActivity() != null) {
                    firstTip = getActivity().getString(R.string.ty_member_not_operate);
                    lastTip = getActivity().getString(R.string.ty_contact_manager);
                }
                DialogUtil.showTipDialog(getActivity(), firstTip, lastTip);
                return;
            }

            mPresenter.openMemberManagement();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        mContainer = container;
        // Order matters: initMenu and initLoad use the views and presenter that initView creates.
        mContentView = initView(inflater, container);
        initMenu();
        initLoad();
        checkNoticeTipsFromServer();
        return mContentView;
    }


    @Override
    public void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.cancel();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPresenter != null) {
            mPresenter.getNext();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Assumes mPresenter exists, which holds once onCreateView has run initView.
        mPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void clearUICache() {
        // If the tools layout already holds a scene view, it is removed at its index (1 with the
        // dashboard, 0 without) and a fresh one is added; if it holds only the dashboard, or
        // nothing when the dashboard is off, a scene view is added. Example: dashboard on with 2
        // children leads to removeViewAt(1) and then addHeadScene.
        if (isHeadContainDashboradAndScene()) {
            // remove view,add scene view,
            mHomeFamilyDeviceListManager.getToolsLayout().removeViewAt(isDashboardEnable ? NUM_VIEW_CONTAIN_DASHBOARD : NUM_VIEW_NO_DASHBOARD);
            addHeadScene();
        } else if (isHeadContainOnlyDashborad()) {
            //add scene view directly
            addHeadScene();
        }
        mRoomDevAdapter.clear();
        mHomeFamilyDeviceListManager.clearPages();
        mHomeFamilyDeviceListManager.notifyTabsChanged();
        mRoomDevAdapter.notifyDataSetChanged();
        // Reloads the dashboard only when the current home differs from sHomeId; sHomeId itself is
        // not updated here.
        if (null != mHomeHeadViewManager
                && sHomeId != FamilyManager.getInstance().getCurrentHomeId()
        ) {
            L.i(TAG, "update dashboard");
            mHomeHeadViewManager.refreshData(FamilyManager.getInstance().getCurrentHomeId());
        }
    }

    @Override
    public void updateSceneView() {
        if (isHeadContainDashboradAndScene()) {
            // remove view,add scene view,
            mHomeFamilyDeviceListManager.getToolsLayout().removeViewAt(isDashboardEnable ? NUM_VIEW_CONTAIN_DASHBOARD_SCENE - 1 : NUM_VIEW_NO_DASHBOARD_SCENE - 1);
            addHeadScene();
        } else if (isHeadContainOnlyDashborad()) {
            //add scene view directly
            addHeadScene();
        }
    }

    @Override
    public void sceneLoadFinish() {

    }

    /**
     * Adds nothing while the current home id is 0 or no SceneService is registered. The service is
     * looked up again on each call and replaces mSceneManager. The index checks elsewhere expect
     * this view to sit after the dashboard.
     */
    private void addHeadScene() {
        if (0L != FamilyManager.getInstance().getCurrentHomeId()) {
            mSceneManager = (SceneService) AppContextHolder.getInstance().findService(SceneService.class.getName());
            if (null != mSceneManager) {
                View view = mSceneManager.getView(getActivity(), mInflater, mContainer, false);
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Horizontal padding is a raw -16 px; the top padding is DP_VALUE dp converted
                // through DensityUtil3.dip2px.
                view.setPadding(-16, DensityUtil3.dip2px(getContext(), DP_VALUE), -16, 0);
                view.setLayoutParams(param);
                mHomeFamilyDeviceListManager.addToolsView(view);
            }
        }

    }

    private void initLoad() {
        mPresenter.refreshFamily();
        addHeadScene();
    }

    /**
     * Uses the downloaded font file when EnvUtils asks for it and the file exists; otherwise it
     * uses the bundled asset. A load failure is only printed, so typeface stays null and nothing
     * is registered.
     */
    private void loadIconfontTypeface() {
        Typeface typeface = null;
        if (EnvUtils.needUseDownloadIconFont()) {
            String fontpath = TYRCTFileUtil.getFontsFileName();
            if (!TextUtils.isEmpty(fontpath)) {
                File file = new File(fontpath);
                if (file != null && file.exists()) {
                    try {
                        typeface = Typeface.createFromFile(fontpath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            if (getActivity() != null) {
                typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/iconfont.ttf");
            }
        }

        if (typeface != null) {
            // Registered under the name "iconfont" with style 0 in MistFontManager.
            MistFontManager.getInstance().setTypeface("iconfont", 0, typeface);
        }
    }

    /**
     * The tabs view must exist before initSwipeRefreshLayout and initHeadViews use it, and the
     * presenter must exist before the adapter is given it.
     */
    private View initView(LayoutInflater inflater, ViewGroup container) {
        mContentView = inflater.inflate(R.layout.homepage_fragment_devlist, container, false);

        mHomeFamilyDeviceListManager = new FamilyDevTabsView(getActivity());
        mPresenter = new FamilyHomeListPresenter(this, this);
        initSwipeRefreshLayout();

        mRoomDevAdapter = new RoomDevAdapter(getActivity());
        mRoomDevAdapter.setPresenter(mPresenter);
        mHomeFamilyDeviceListManager.bindAdapter(mRoomDevAdapter);
        mHomeFamilyDeviceListManager.setRoomSetListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.cancelChain();
            }
        });

        isDashboardEnable = getContext().getResources().getBoolean(R.bool.is_dashboard_enable);
        if (isDashboardEnable) {
            initHeadViews(inflater, container);
        }

        mHomeFuncManager = new HomeFuncManager(getActivity(), new HomeFuncManager.OnFuncChooseListener() {
            @Override
            public void onFamilyManagerClick() {
                UrlRouter.execute(UrlRouter.makeBuilder(getActivity(), "family_manage"));
            }
        });

        // Pull-to-refresh is switched on or off through the first callback. The second callback
        // reports whether the adapter's list for the current tab page is at its top.
        SwipeSlideManager swipeSlideManager = new SwipeSlideManager(mContentView, mHomeFamilyDeviceListManager.getAppBarLayout(), new SwipeSlideManager.OnSwipeRefreshEnable() {
            @Override
            public void setRefreshEnabled(boolean enable) {
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshEnabled(enable);
                }
            }
        }, new SwipeSlideManager.OnListStatusListener() {
            @Override
            public boolean isListAtTop() {
                boolean isTop = mRoomDevAdapter.hasCurrentListOnTop(mHomeFamilyDeviceListManager.getCurrentPage());
                return isTop;
            }
        });

        mRoomDevAdapter.setOnScrollListener(swipeSlideManager.getScrollListener());
        mContentView.findViewById(R.id.iv_update).setOnClickListener(mOnClickListener);
        return mContentView;
    }

    /**
     * need init after mHomeFamilyDeviceListManager inited
     */
    private void initHeadViews(LayoutInflater inflater, ViewGroup container) {
        mHomeHeadViewManager = new HomeHeadViewManager(getActivity());
        View mHeadView = mHomeHeadViewManager.createView(inflater, container, false);
        mHomeFamilyDeviceListManager.addToolsView(mHeadView);
        if (null != mHomeHeadViewManager) {
            long homeid = PreferencesGlobalUtil.getLong("extra_current_family_id");
            L.i(TAG, "initHeadViews");
            mHomeHeadViewManager.refreshData(homeid);
            sHomeId = homeid;
        }
    }

    /**
     * Lets the presenter drop any pending work, then returns true in every case.
     */
    @Override
    public boolean onBackPressed() {
        if (mPresenter != null) {
            mPresenter.dismissPendingDeal();
        }
        return true;
    }

    /**
     * Set in onAttach and cleared in onDetach; loadStart reads it before showing a dialog.
     */
    private boolean mIsAttached = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mIsAttached = true;
    }

    /**
     * Releases the popup, presenter, dashboard, loading dialog, adapter and scene service, then
     * drops the event-bus registration made in onCreate.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        Log.e(TAG, "onDetach......");
        mIsAttached = false;
        if (mHomeFuncManager != null) {
            mHomeFuncManager.destroy();
        }
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        if (mHomeHeadViewManager != null) {
            mHomeHeadViewManager.release();
        }
        if (LoadingDialogUtil.isShowing()) {
            LoadingDialogUtil.dismiss();
        }
        if (mRoomDevAdapter != null) {
            mRoomDevAdapter.onDestroy();
        }
        if (mSceneManager != null) {
            mSceneManager.onDestroy(getActivity());

        }
        TuyaSdk.getEventBus().unregister(this);
    }

    /**
     * Shows the update button when there is no adapter or it has no items; when rows are already
     * shown, the button is left alone.
     */
    @Override
    public void updateNoneDataByError() {
        if (mRoomDevAdapter != null) {
            if (mRoomDevAdapter.getCount() == 0) {
                showUpdateBt(true);
            }
        } else {
            showUpdateBt(true);
        }
    }

    @Override
    public void updateData(List<RoomUIBean> roomUIBeans, List<HomeItemUIBean> dataList) {
        if (mRoomDevAdapter != null) {
            int oldCounts = mRoomDevAdapter.getCount();
            boolean roomHasUpdate = mRoomDevAdapter.updateRoomUIData(roomUIBeans);
            mRoomDevAdapter.updateHomeUIBeanData(dataList);

            if (roomHasUpdate) {
                L.e("BaseRoomDevAdapter", "room update ... ");
                mHomeFamilyDeviceListManager.notifyTabsChanged();
                mRoomDevAdapter.notifyDataSetChanged();
                if (oldCounts == 0) {
                    mHomeFamilyDeviceListManager.selectFirstPage();
                }
            } else {
                mRoomDevAdapter.notifyContentDataChanged();
            }
        }
    }

    @Override
    public void loadStart() {
        // Skips the dialog while detached; a BadTokenException from a window that is no longer
        // valid is swallowed.
        if(mIsAttached){
            try {
                LoadingDialogUtil.showLoading(getContext(), "");
            } catch (WindowManager.BadTokenException e) {
                // ignored
            }
        }
    }

    /**
     * True when the tools layout holds both its optional views: 2 children with the dashboard, 1
     * without.
     */
    private boolean isHeadContainDashboradAndScene() {
        return mHomeFamilyDeviceListManager != null && mHomeFamilyDeviceListManager.getToolsLayout().getChildCount() == (isDashboardEnable ? NUM_VIEW_CONTAIN_DASHBOARD_SCENE : NUM_VIEW_NO_DASHBOARD_SCENE);
    }

    private boolean isHeadContainOnlyDashborad() {
        return mHomeFamilyDeviceListManager != null && mHomeFamilyDeviceListManager.getToolsLayout().getChildCount() == (isDashboardEnable ? NUM_VIEW_CONTAIN_DASHBOARD : NUM_VIEW_NO_DASHBOARD);
    }

    /**
     * Stops the refresh spinner and dismisses the loading dialog. After 300 ms on the main looper,
     * it brings the scene view (index 1 with the dashboard, 0 without) to the front if the header
     * holds it.
     */
    @Override
    public void loadFinish(boolean isMeshScan) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isHeadContainDashboradAndScene()) {
                    mHomeFamilyDeviceListManager.getToolsLayout().getChildAt(isDashboardEnable ? NUM_VIEW_CONTAIN_DASHBOARD_SCENE - 1 : NUM_VIEW_NO_DASHBOARD_SCENE - 1).bringToFront();
                }
            }
        }, NUM_300);

        if (LoadingDialogUtil.isShowing()) {
            LoadingDialogUtil.dismiss();
        }
    }

    @Override
    public void showNetWorkTipView(int tipRes) {
        ViewVisibility.show(mNetworkTip);
    }

    @Override
    public void hideNetWorkTipView() {
        ViewVisibility.hide(mNetworkTip);
    }

    @Override
    protected String getPageName() {
        return "MistDeviceListFragment";
    }

    public void micropphone() {
        UrlRouter.execute(UrlRouter.makeBuilder(getContext(), "speech"));
    }

    /**
     * Reloads the dashboard only when the current home differs from sHomeId; like clearUICache, it
     * leaves sHomeId unchanged.
     */
    @Override
    public void onEventMainThread(FamilyLocationChangeEvent bean) {
        if (null != mHomeHeadViewManager
                && sHomeId != FamilyManager.getInstance().getCurrentHomeId()
        ) {
            L.i(TAG, "update dashboard");
            mHomeHeadViewManager.refreshData(FamilyManager.getInstance().getCurrentHomeId());
        }
    }

    @Override
    public void showToast(String msg) {
        unnamed.ToastUtil.showToast(getActivity(), msg);
    }

    @Override
    public void showToast(int resId) {
        unnamed.ToastUtil.showToast(getActivity(), resId);
    }
}

/*
 * Shows the current home's scenes in a two-group pinned-header expandable list, with group 0 for
 * manual scenes and group 1 for smart scenes. The list is filled when SceneListPresenter calls
 * updateSceneList, and onCreateView builds the views before creating that presenter.
 * Pull-to-refresh and clicks are routed back into the presenter. Edit actions first look up the
 * current home through TuyaHomeSdk and go ahead only for admins; other members get a no-permission
 * dialog. mItemList is shared between updateSceneList and every click handler, which index it by
 * group and child position.
 */
package com.tuya.smart.scene.house.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.activity.MatrixSceneExecuteActivity;
import com.tuya.smart.scene.base.bean.SceneMenuBean;
import com.tuya.smart.scene.base.view.ISceneListView;
import com.tuya.smart.scene.house.activity.SceneSortActivity;
import com.tuya.smart.scene.house.adapter.PinnedHeaderExpandableAdapter;
import com.tuya.smart.scene.house.bean.SmartSceneBean;
import com.tuya.smart.scene.house.widget.PinnedHeaderExpandableListView;
import com.tuya.smart.uispecs.component.SwipeToLoadLayout;
import com.tuya.smart.uispecs.component.swipetoloadlayout.OnRefreshListener;
import com.syteno.stencil.base.fragment.BaseFragment;
import com.syteno.stencil.utils.ActivityUtils;
import com.syteno.stencil.utils.FamilyDialogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.SceneListPresenter;
import unnamed.SceneUtils;
import unnamed.ToastUtil;

public class HouseSceneFragment extends BaseFragment implements ISceneListView {

    public static final String KEY_SCENE_TYPE_MANUAL = "manual";
    public static final String KEY_SCENE_TYPE_SMART = "smart";
    public static final String EXTRA_DEV_ID = "devId";
    public static final String EXTRA_GATEWAY_ID = "gwId";
    public static final String EXTRA_IS_RN_ZIGBEE = "isRNZigbee";
    public static final String EXTRA_DEFAULT_BG = "defaultBg";
    /**
     * Static, so it is shared by every instance. setBgs appends to it and onDestroyView empties
     * it, so repeated setBgs calls before a destroy pile up duplicate entries.
     */
    public static ArrayList<String> defualtBgs = new ArrayList<>();
    /**
     * The literal "type" extras 0 and 1 passed to SceneSortActivity in initMenu equal
     * TYPE_SCENE_MANUAL and TYPE_SCENE_SMART.
     */
    public static final int TYPE_SCENE_MANUAL = 0;
    public static final int TYPE_SCENE_SMART = 1;
    public static final int TYPE_SCENE_SMART_CONDITION = 2;

    /**
     * Holds the instance last built by newInstance and is set back to null in onDestroyView.
     */
    private static HouseSceneFragment mFragment;
    private View mContentView;
    private PinnedHeaderExpandableListView mSceneList;
    private SwipeToLoadLayout mSwipeRefreshLayout;
    private PinnedHeaderExpandableAdapter mAdapter;
    /**
     * Is either empty or holds exactly two lists, manuals at index 0 and smarts at index 1, as set
     * by updateSceneList; every click handler checks its size before indexing.
     */
    private List<List<SmartSceneBean>> mItemList = new ArrayList<>();
    private TextView mEditScene;
    private ImageView mAddScene;
    private View mRl_empty;
    private SceneListPresenter mPresenter;

    public static HouseSceneFragment newInstance(){
        // Attaches an empty arguments Bundle and keeps the new instance in the static field before
        // returning it.
        mFragment=new HouseSceneFragment();
        Bundle args=new Bundle();
        mFragment.setArguments(args);
        return mFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.scene_fragment_house_scene, container, false);
        // initView must run before setListener and before any updateSceneList call, because it
        // creates mAdapter, mSceneList and mRl_empty, which those paths dereference.
        initView();
        initData();
        initPresenter();
        initSwipeRefreshLayout();
        initMenu();
        setListener();

        return mContentView;
    }

    /**
     * The edit button only reacts when the current home id is non-zero and its HomeBean exists.
     * Unlike addScene, a zero id does nothing here rather than showing the no-permission dialog.
     */
    protected void initMenu() {
        mEditScene = (TextView) mContentView.findViewById(R.id.edit_scene);
        mAddScene = (ImageView) mContentView.findViewById(R.id.add_scene);
        mEditScene.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SceneUtils.getCurrentHomeId2() != 0) {
                    HomeBean homeBean = TuyaHomeSdk.newHomeInstance(SceneUtils.getCurrentHomeId2()).getHomeBean();
                    if (homeBean != null) {
                    if (homeBean.isAdmin()) {
                        // Only the two middle labels are filled in, so admins get two choices that
                        // open SceneSortActivity with type 0 for manual scenes or 1 for smart
                        // scenes; the third item and cancel do nothing.
                        FamilyDialogUtils.showBottomPopupWindow(getActivity()
                                , false, "", "", getString(R.string.ty_update_scene), getString(R.string.ty_update_smart), "", "", new FamilyDialogUtils.PopWindowListener() {
                                    @Override
                                    public void onFirstItemClick() {
                                        Intent intent = new Intent(getActivity(), SceneSortActivity.class);
                                        intent.putExtra("type", 0);
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onSecondItemClick() {
                                        Intent intent = new Intent(getActivity(), SceneSortActivity.class);
                                        intent.putExtra("type", 1);
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onThirdItemClick() {

                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                }, true, mContentView);
                    } else {
                        showNoPermissionDialog();
                    }
                }}
            }
        });
        mAddScene.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addScene();
            }
        });
    }

    /**
     * Used by both the add icon and the empty-state button. A zero home id shows the no-permission
     * dialog, a null HomeBean does nothing, and only an admin reaches the presenter's add chooser.
     */
    private void addScene() {
        if (SceneUtils.getCurrentHomeId2() != 0) {
            HomeBean homeBean = TuyaHomeSdk.newHomeInstance(SceneUtils.getCurrentHomeId2()).getHomeBean();
            if (homeBean != null) {
                if (homeBean.isAdmin()) {
                    mPresenter.openSceneAddChooser();
                } else {
                    showNoPermissionDialog();
                }
            }
        } else {
            showNoPermissionDialog();
        }
    }

    /**
     * Only logs whether a navigation bar exists and is shown; it sets no state.
     */
    private void initData() {
        boolean hasNavBar = SceneUtils.hasNavigationBar(getActivity());
        boolean showNavBar = SceneUtils.isNavigationBarShown(getActivity().getWindowManager(), getActivity());
        Log.i("NAVBAR_", "hasNavBra:" + hasNavBar + ";showNaveBar:" + showNavBar);
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.i("NAVBAR_", "resume");
    }

    @Override
    protected String getPageName() {
        return "HouseSceneFragment";
    }


    private void initView() {
        mSwipeRefreshLayout = (SwipeToLoadLayout) mContentView.findViewById(R.id.swipe_layout_container);
        // The list is inflated on its own, added to the swipe layout and made its target view, so
        // the pull gesture is driven by this list.
        mSceneList = (PinnedHeaderExpandableListView) View.inflate(getActivity(), R.layout.scene_expandable_scene_list, null);
        View headView = View.inflate(getContext(), R.layout.scene_list_item_expandable_head, null);
        mSceneList.setHeaderView(headView);
        mSwipeRefreshLayout.addView(mSceneList);
        mSwipeRefreshLayout.setTargetView(mSceneList);
        mAdapter = new PinnedHeaderExpandableAdapter(getContext(), mSceneList);
        mRl_empty = mContentView.findViewById(R.id.rl_empty);
        mContentView.findViewById(R.id.tv_add_scene).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addScene();
            }
        });
        mSceneList.setAdapter(mAdapter);
        // A null indicator removes the default expand/collapse arrow from each group row.
        mSceneList.setGroupIndicator(null);
        mSceneList.setVerticalScrollBarEnabled(false);
    }

    private void initPresenter() {
        mPresenter = new SceneListPresenter(getActivity(), this);
        mPresenter.refresh2();
        mPresenter.registerListeners();
    }

    private void initSwipeRefreshLayout() {
        // The spinner stays visible for 1000 ms after a refresh completes.
        mSwipeRefreshLayout.setRefreshCompleteDelayDuration(1000);
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With no network the spinner is stopped at once instead of starting a load.
                if (NetworkUtil.isNetworkAvailable(getContext())) {
                    mPresenter.loadScenes(true);
                } else {
                    loadFinish();
                }
            }
        });
    }

    private void setListener() {
        mAdapter.setManualItemClick(new PinnedHeaderExpandableAdapter.ManualItemClick() {

            @Override
            public void onItemClick2( int childPosition) {
                if (mItemList.size() > 0) {
                    final SmartSceneBean bean = mItemList.get(0).get(childPosition);
                    HomeBean homeBean = TuyaHomeSdk.newHomeInstance(SceneUtils.getCurrentHomeId2()).getHomeBean();
                    if (bean.getId() != null) {
                        mPresenter.onSceneClick(mItemList.get(0).get(childPosition), homeBean.isAdmin());
                    } else {
                        if (homeBean.isAdmin()) {
                            mPresenter.openManualEdit(bean);
                        } else {
                            showNoPermissionDialog();
                        }
                    }
                }
            }
        });
        mAdapter.setManualSettingClickListener(new PinnedHeaderExpandableAdapter.ManualSettingClickListener() {
            @Override
            public void onSettingClick(int position) {
                if (mItemList.size() > 0) {
                    final SmartSceneBean bean = mItemList.get(0).get(position);
                    HomeBean homeBean = TuyaHomeSdk.newHomeInstance(SceneUtils.getCurrentHomeId2()).getHomeBean();
                    if (homeBean.isAdmin()) {
                        mPresenter.openManualEdit(bean);
                    } else {
                        showNoPermissionDialog();
                    }
                }
            }
        });
        mAdapter.setSmartItemClick(new PinnedHeaderExpandableAdapter.SmartItemClick() {

            @Override
            public void onItemClick3( int position) {
                // Smart items live in group 1, so both groups must be present before indexing
                // mItemList.get(1).
                if (mItemList.size() < 2) {
                    return;
                }
                HomeBean homeBean = TuyaHomeSdk.newHomeInstance(SceneUtils.getCurrentHomeId2()).getHomeBean();
                if (homeBean.isAdmin()) {
                    mPresenter.openSmartEdit(mItemList.get(1).get(position));
                } else {
                    showNoPermissionDialog();
                }
            }

            @Override
            public void onSwitchClick( int groupPosition, int position, boolean isChecked, final View convertView) {
                Log.i("SWITCH CLICK", "group:" + groupPosition);
                // Rejects a group that mItemList does not hold; for example, an empty list has
                // size 0, so group 0 returns here.
                if (mItemList.size() <= groupPosition) {
                    return;
                }
                SmartSceneBean bean = mItemList.get(groupPosition).get(position);
                bean.setEnabled(isChecked);
                mAdapter.notifyDataSetChanged(mSceneList, groupPosition, position, convertView);
                mPresenter.moveScene(bean, groupPosition, position);
            }
        });


    }


    @Override
    public void updateSceneList(Map<String, List<SmartSceneBean>> data) {
        mItemList.clear();
        List<SmartSceneBean> manuals = data.get(KEY_SCENE_TYPE_MANUAL);
        List<SmartSceneBean> smarts = data.get(KEY_SCENE_TYPE_SMART);
        if (manuals.size() == 0 && smarts.size() == 0) {
            mRl_empty.setVisibility(View.VISIBLE);
        } else {
            mRl_empty.setVisibility(View.GONE);
            // Lists are added in a fixed order so that group index 0 means manual and 1 means
            // smart; for example 0 manuals and 3 smarts give [[], [3 items]].
            mItemList.add(manuals);
            mItemList.add(smarts);
            mAdapter.setData(mItemList);
            // Collapsing and then expanding each group leaves both groups expanded, whatever state
            // they were in before.
            mSceneList.collapseGroup(0);
            mSceneList.expandGroup(0);
            mSceneList.collapseGroup(1);
            mSceneList.expandGroup(1);
        }
    }

    @Override
    public void removeScene(SceneMenuBean removeBean) {

    }

    public void checkDefaultSceneTip() {


    }

    @Override
    public void loadStart() {
        // Does nothing if initView has not yet assigned the swipe layout.
        if (mSwipeRefreshLayout != null)
            mSwipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void loadFinish() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showExecuteDialog(SmartSceneBean sceneBean) {
        Intent intent = new Intent(getContext(), MatrixSceneExecuteActivity.class);
        // The scene is passed as a fastjson string, and the presenter's scene map is cast to
        // Serializable, which throws if that map is not Serializable. The activity is started
        // through ActivityUtils with request code 5.
        intent.putExtra("extra_execute_scene", JSONObject.toJSONString(sceneBean));
        intent.putExtra("extra_scene_contain", (Serializable) mPresenter.getSceneMap());
        ActivityUtils.startActivity((Activity) getContext(), intent, 5, false);
    }

    @Override
    public void updateFail(int groupPosition, int position, String error) {
        ToastUtil.showToast(getActivity(), error);
    }

    @Override
    public void showNoPermissionDialog() {
        // Confirm dialog built from the three string resources with a null listener.
        FamilyDialogUtils.showConfirmDialog(getActivity(), getString(R.string.ty_member_not_operate), getString(R.string.ty_contact_manager), getString(R.string.ty_smart_scene_pop_know), null);
    }

    @Override
    public void setBgs(ArrayList<String> bgs) {
       // Adds to the static list rather than replacing its contents.
       defualtBgs.addAll(bgs);
    }

    @Override
    public void onDestroyView() {
        // Clears the static instance, lets the presenter release its listeners, and empties the
        // shared background list so that the next view starts without old entries.
        super.onDestroyView();
        mFragment = null;
        mPresenter.onDestroy();
        if (defualtBgs != null) {
            defualtBgs.clear();
        }
    }
}

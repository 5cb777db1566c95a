/*
 * Provides the screen for creating and editing a scene. It lays out a manual or smart variant
 * chosen by getType and shows the scene's conditions and actions in two swipe lists. Every user
 * action (adding, editing or deleting items, renaming, cover, and/or matching, saving, deleting
 * the scene) is forwarded to an AbstractSceneEditPresenter that subclasses create in
 * initPresenter. The presenter answers through the ISceneEditView callbacks, which refill lists,
 * names, cover and dialogs. The hasClickOnce flag latches saving, so repeated taps start one save
 * until the presenter reports back through a toast, a ZigBee dialog or the name dialog.
 */
package com.tuya.smart.scene.house.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.kyleduo.switchbutton.SwitchButton;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.adapter.SceneConditionAdapter;
import com.tuya.smart.scene.base.adapter.SceneDeviceTaskAdapter;
import com.tuya.smart.scene.base.view.ISceneEditView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenu;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuCreator;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuItemClickListener;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuRecyclerView;
import com.tuya.smart.uispecs.component.recyclerView.swipe.touch.OnItemMoveListener;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.SceneDeviceConditionWapperBean;
import com.syteno.stencil.bean.SceneDeviceTaskWapperBean;
import com.syteno.stencil.utils.ActivityUtils;
import com.syteno.stencil.utils.FamilyDialogUtils;
import com.syteno.stencil.utils.PreferencesUtil;
import com.syteno.stencil.utils.RecyclerViewUtils;
import com.syteno.stencil.utils.UmengHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.AbstractSceneEditPresenter;
import unnamed.DeepCopyUtil;
import unnamed.DensityUtil3;
import unnamed.SwipeMenuBridge;
import unnamed.SwipeMenuItemBuilder;
import unnamed.ToastUtil;
import unnamed.UrlRouter;

/**
 * Subclasses must assign mPresenter in initPresenter and normally override getType; the listeners
 * and view callbacks below read both.
 */
public abstract class BaseSceneActivity extends BaseActivity implements ISceneEditView {

    private RelativeLayout mRl_add_condition;
    private RelativeLayout mRl_add_action;
    private ImageView mIvManualCover;
    private RelativeLayout mRlCondition;
    private RelativeLayout mRlTask;
    private TextView mTv_condition_selector;
    /**
     * Created while the activity is constructed on the main thread, so runnables posted here run
     * on the UI thread after the current message; the name dialogs use this to request focus once
     * the dialog exists.
     */
    private Handler mHandler = new Handler();
    /**
     * Save latch: set true when a save is started through initViews, so further toolbar or
     * back-dialog saves are ignored. It is reset to false by showEditNameDialog, both showToast
     * overrides and both ZigBee dialog methods.
     */
    private boolean hasClickOnce = false;
    private TextView mTvManualTips;
    private ImageView mIv_smart_cover;
    /**
     * Last cover URL set through displaySceneImage or updateCover; null until one arrives, and
     * handed out by getBgUrl.
     */
    private String mBgUrl;
    private TextView mTvSmartTips;
    private ImageView mIvManualEdit;
    private TextView mTv_device_tips;
    private SceneConditionAdapter mConditionAdapter;
    /**
     * One creator is shared by the condition and the action list. Each row gets a single red
     * delete item, on its right-side menu only, as wide as the mg_68 dimension and as tall as the
     * row.
     */
    private SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {

        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int position) {
            final int width = getResources().getDimensionPixelSize(R.dimen.mg_68);
            int height = ViewGroup.LayoutParams.MATCH_PARENT;

            SwipeMenuItemBuilder deleteItem = new SwipeMenuItemBuilder(BaseSceneActivity.this)
                    .setBackground(getResources().getColor(R.color.red))
                    .setText(R.string.ty_delete)
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(height);
            swipeRightMenu.addMenuItem(deleteItem);
        }
    };
    private LinearLayout mLl_delete;
    /**
     * Swipe-menu handler for the action list. The menu is closed first so the row slides back
     * before the list contents may change.
     */
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            menuBridge.closeMenu();

            int direction = menuBridge.getDirection();
            int adapterPosition = menuBridge.getAdapterPosition();
            int menuPosition = menuBridge.getMenuPosition();
            // Direction -1 is the branch that acts on the delete item. The task's entity id names
            // the device, and an offline ZigBee sub-device blocks the change with a toast; a
            // device missing from the SDK cache (null) does not block it.
            if (direction == -1) {
                SceneDeviceTaskWapperBean bean = mActionAdapter.getBean(adapterPosition);
                String devId = bean.getTask().getEntityId();
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                if (null != deviceBean && deviceBean.isZigBeeSubDev() && !deviceBean.getIsOnline()) {
                    Toast.makeText(BaseSceneActivity.this.getApplicationContext(), R.string.scene_zigbee_offline, Toast.LENGTH_SHORT).show();
                } else {
                    mPresenter.updateTask(bean);
                }

            } else if (direction == 1) {
                // Direction 1 only shows a toast naming the adapter and menu positions; no data
                // changes.
                Toast.makeText(BaseSceneActivity.this.getApplicationContext(),
                        "list第" + adapterPosition + "; 左侧菜单第" + menuPosition,
                        Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * Condition-list counterpart: direction -1 passes the condition at that position straight to
     * updateCondition, with no device-state check.
     */
    private SwipeMenuItemClickListener mMenuItemConditionClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            menuBridge.closeMenu();

            int direction = menuBridge.getDirection();
            int adapterPosition = menuBridge.getAdapterPosition();
            int menuPosition = menuBridge.getMenuPosition();
            if (direction == -1) {
                mPresenter.updateCondition(mConditionAdapter.getConditionBean(adapterPosition));
            } else if (direction == 1) {
                Toast.makeText(BaseSceneActivity.this.getApplicationContext(),
                        "list第" + adapterPosition + "; 左侧菜单第" + menuPosition,
                        Toast.LENGTH_SHORT).show();
            }
        }
    };
    protected ImageView mAddCondition;
    protected SwipeMenuRecyclerView mActionList;
    protected ImageView mAddAction;
    /**
     * Kept in a field so the row listeners can dismiss the popup they belong to.
     */
    private PopupWindow mPopWindow;


    /**
     * The order matters. The presenter must exist before initActionAdapter reads getSceneBeanMap.
     * Views must be bound before initView and the listeners touch them. Both adapters must exist
     * before initSceneData, so that updateTaskList and updateConditionList have somewhere to put
     * data.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_base_scene);
        initToolbar();
        hideTitleBarLine();
        initPresenter();
        initMenu();
        findView();
        initView();
        initListener();
        initConditionAdapter();
        initActionAdapter();
        mPresenter.initSceneData();
        setListener();
    }


    /**
     * 初始化presenter
     */
    protected abstract void initPresenter();

    /**
     * Sets up the toolbar save item. A tap starts a save through initViews only while hasClickOnce
     * is false; the analytics event is logged on every tap, even when the latch ignores it.
     */
    protected void initMenu() {
        setDisplayHomeAsUpEnabled();

        setMenu(R.menu.toolbar_scene_edit, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (!hasClickOnce) {
                    hasClickOnce = true;
                    mPresenter.initViews();
                }
                UmengHelper.event(getApplicationContext(), "ty_event_scene_save");
                return true;
            }
        });
        // Colour 0 is fully transparent, so the toolbar lets the header behind it show through.
        mToolBar.setBackgroundColor(0);
    }

    /**
     * Binds every view this class and its subclasses use; both add icons are tinted with the
     * primary button colour.
     */
    private void findView() {
        mSmartSceneTitle = (CardView) findViewById(R.id.smart_scene_title);
        mSmartSceneBg = (SimpleDraweeView) findViewById(R.id.smart_scene_bg);
        mSmartSceneName = (TextView) findViewById(R.id.smart_scene_name);
        mSmartSceneSwitch = (SwitchButton) findViewById(R.id.smart_scene_switch);
        mIvEditName = (ImageView) findViewById(R.id.iv_edit_name);
        mIv_smart_cover = (ImageView) findViewById(R.id.iv_smart_cover);
        mTv_condition_selector = (TextView) findViewById(R.id.tv_condition_selector);
        mAddCondition = (ImageView) findViewById(R.id.add_condition);
        mAddCondition.setColorFilter(getResources().getColor(R.color.primary_button_bg_color));
        mRl_add_condition = (RelativeLayout) findViewById(R.id.rl_add_condition);
        mConditionTip = (TextView) findViewById(R.id.condition_tip);
        mConditionLine = findViewById(R.id.condition_line);
        mConditionList = (SwipeMenuRecyclerView) findViewById(R.id.condition_list);
        mManualBg = (SimpleDraweeView) findViewById(R.id.manual_scene_bg);
        mManualName = (TextView) findViewById(R.id.manual_scene_name);
        mIvManualEdit = (ImageView) findViewById(R.id.iv_manual_edit);
        mIvManualCover = (ImageView) findViewById(R.id.iv_manual_cover);
        mManaul_gray_bg = (View) findViewById(R.id.manaul_gray_bg);
        mAddAction = (ImageView) findViewById(R.id.add_action);
        mAddAction.setColorFilter(getResources().getColor(R.color.primary_button_bg_color));
        mRl_add_action = (RelativeLayout) findViewById(R.id.rl_add_action);
        mActionTip = (TextView) findViewById(R.id.action_tip);
        mActionLine = findViewById(R.id.action_line);
        mActionList = (SwipeMenuRecyclerView) findViewById(R.id.action_list);
        mShowHome = (CardView) findViewById(R.id.show_home);
        mShowHomeSwitch = (SwitchButton) findViewById(R.id.show_home_switch);
        mLl_delete = (LinearLayout) findViewById(R.id.ll_delete);
        mTvManualTips = (TextView) findViewById(R.id.tv_manual_tips);
        mTvSmartTips = (TextView) findViewById(R.id.tv_smart_tips);
        mRlCondition = (RelativeLayout) findViewById(R.id.rl_condition);
        mRlTask = (RelativeLayout) findViewById(R.id.rl_task);
        mTv_device_tips = (TextView) findViewById(R.id.tv_device_tips);

    }

    /**
     * 根据类型设置背景和标题
     */
    protected void initView() {
        // getType picks the title and which parts are hidden; a value outside the four constants
        // leaves the default layout and title untouched.
        switch (getType()) {
            case MANUAL_ADD:
                setTitle(R.string.ty_smart_setting);
                showManualAdd();
                break;
            case SMART_ADD:
                setTitle(R.string.ty_smart_setting);
                showSmartAdd();
                break;
            case MANUAL_EDIT:
                setTitle(R.string.edit);
                showManualEdit();
                break;
            case SMART_EDIT:
                setTitle(R.string.edit);
                showSmartEdit();
                break;
        }
    }

    /**
     * Wires the header controls. Both name editors prefill the dialog with the current name, or
     * with an empty field while the name still equals the ty_edit_scene placeholder, so the user
     * never edits the placeholder text itself.
     */
    private void initListener() {
        // 编辑手动执行名称
        mIvManualEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FamilyDialogUtils.simpleInputDialog(BaseSceneActivity.this, R.string.ty_update_name,
                        getString(R.string.ty_input_name),
                        TextUtils.equals(mManualName.getText().toString(), getString(R.string.ty_edit_scene)) ? "" : mManualName.getText().toString(),
                        R.string.cancel, R.string.save, new FamilyDialogUtils.DialogListener() {
                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public boolean onConfirm(String newName) {
                                // An empty name is refused with a toast and false is returned to
                                // the dialog. A non-empty one updates the name and the tip text,
                                // whose %s becomes the quoted name: Home gives "Home" inside the
                                // tip.
                                if (TextUtils.isEmpty(newName)) {
                                    ToastUtil.showToast(getApplicationContext(), R.string.scene_name_not_empty);
                                    return false;
                                } else {
                                    mManualName.setText(newName);
                                    mTvManualTips.setText(getString(R.string.ty_manual_tips).replace("%s", "\"" + newName + "\""));
                                }

                                return true;
                            }
                        });
                // Posted rather than called directly, so focusing runs after the dialog set up in
                // this click has been shown.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        FamilyDialogUtils.focus(BaseSceneActivity.this);
                    }
                });
            }
        });

        // 编辑手动执行封面
        mIvManualCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cover editing is delegated to the presenter; updateCover is the view callback
                // that shows a new cover.
                mPresenter.openCoverSettings();
            }
        });

        // 编辑智能场景名称
        mIvEditName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FamilyDialogUtils.simpleInputDialog(BaseSceneActivity.this, R.string.ty_update_name,
                        getString(R.string.ty_input_name),
                        TextUtils.equals(mSmartSceneName.getText().toString(), getString(R.string.ty_edit_scene)) ? "" : mSmartSceneName.getText().toString(),
                        R.string.cancel, R.string.save, new FamilyDialogUtils.DialogListener() {
                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public boolean onConfirm(String newName) {
                                // Same rules as the manual editor; the smart tip text is filled
                                // from the same ty_manual_tips string.
                                if (TextUtils.isEmpty(newName)) {
                                    ToastUtil.showToast(getApplicationContext(), R.string.scene_name_not_empty);
                                    return false;
                                } else {
                                    mSmartSceneName.setText(newName);
                                    mTvSmartTips.setText(getString(R.string.ty_manual_tips).replace("%s", "\"" + newName + "\""));
                                }
                                return true;
                            }
                        });
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        FamilyDialogUtils.focus(BaseSceneActivity.this);
                    }
                });
            }
        });

        // 编辑智能执行封面
        mIv_smart_cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openCoverSettings();
            }
        });

        // 显示在首页开关
        mShowHomeSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isChecked is read inside the click handler, so the presenter receives the state
                // the switch shows after the tap.
                boolean checked = mShowHomeSwitch.isChecked();
                mPresenter.setChecked(checked);
            }
        });

        // 设置匹配type
        mTv_condition_selector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet's first item is the "and" label and sends match type 2; the second is
                // the "or" label and sends 1. updateConditionType maps 2 back to "and" and every
                // other value to "or".
                FamilyDialogUtils.showBottomPopupWindow(BaseSceneActivity.this, true, true,
                        getString(R.string.scene_condition_type),
                        "",
                        getString(R.string.scene_condition_type_and),
                        getString(R.string.scene_condition_type_or),
                        "",
                        "", new FamilyDialogUtils.PopWindowListener() {
                            @Override
                            public void onFirstItemClick() {
                                mPresenter.setMatchType(2);
                            }

                            @Override
                            public void onSecondItemClick() {
                                mPresenter.setMatchType(1);
                            }

                            @Override
                            public void onThirdItemClick() {

                            }

                            @Override
                            public void onCancel() {

                            }
                        }, false, getWindow().getDecorView().findViewById(android.R.id.content)
                );
            }
        });
    }

    /**
     * The presenter calls this when saving needs a name. For a new manual scene, confirming the
     * name carries on with the save and sets hasClickOnce again. A new smart scene does the same.
     */
    @Override
    public void showEditNameDialog(boolean isManual) {
        // Cleared first, so the save that led here can be started again once a name is given.
        hasClickOnce = false;
        if (isManual) {
            FamilyDialogUtils.simpleInputDialog(BaseSceneActivity.this, R.string.ty_update_name,
                    getString(R.string.ty_input_name),
                    TextUtils.equals(mManualName.getText().toString(), getString(R.string.ty_edit_scene)) ? "" : mManualName.getText().toString(),
                    R.string.cancel, R.string.save, new FamilyDialogUtils.DialogListener() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public boolean onConfirm(String newName) {
                            if (TextUtils.isEmpty(newName)) {
                                ToastUtil.showToast(getApplicationContext(), R.string.scene_name_not_empty);
                                return false;
                            } else {
                                mManualName.setText(newName);
                                mTvManualTips.setText(getString(R.string.ty_manual_tips).replace("%s", "\"" + newName + "\""));
                                // Only an unsaved manual scene resumes saving straight from this
                                // dialog; for MANUAL_EDIT the name is just updated, and saving
                                // waits for another tap.
                                if (getType() == MANUAL_ADD) {
                                    hasClickOnce = true;
                                    mPresenter.initViews();
                                }
                            }

                            return true;
                        }
                    });
        } else {
            FamilyDialogUtils.simpleInputDialog(BaseSceneActivity.this, R.string.ty_update_name,
                    getString(R.string.ty_input_name),
                    TextUtils.equals(mSmartSceneName.getText().toString(), getString(R.string.ty_edit_scene)) ? "" : mSmartSceneName.getText().toString(),
                    R.string.cancel, R.string.save, new FamilyDialogUtils.DialogListener() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public boolean onConfirm(String newName) {
                            if (TextUtils.isEmpty(newName)) {
                                ToastUtil.showToast(getApplicationContext(), R.string.scene_name_not_empty);
                                return false;
                            } else {
                                mSmartSceneName.setText(newName);
                                mTvSmartTips.setText(getString(R.string.ty_manual_tips).replace("%s", "\"" + newName + "\""));
                                // Same on the smart side: only SMART_ADD resumes the save on
                                // confirm.
                                if (getType() == SMART_ADD) {
                                    hasClickOnce = true;
                                    mPresenter.initViews();
                                }
                            }
                            return true;
                        }
                    });
        }
        // Posted for the same reason as in the header editors: focus is requested after the dialog
        // is up.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                FamilyDialogUtils.focus(BaseSceneActivity.this);
            }
        });
    }

    /**
     * Condition rows open the condition editor on tap and share the delete swipe menu with the
     * action list.
     */
    private void initConditionAdapter() {
        mConditionAdapter = new SceneConditionAdapter(this);
        mConditionList.setSwipeMenuItemClickListener(mMenuItemConditionClickListener);
        mConditionList.setSwipeMenuCreator(mSwipeMenuCreator);
        mConditionList.setAdapter(mConditionAdapter);
        mConditionList.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        RecyclerViewUtils.initRecycler(mConditionList);
        mConditionAdapter.setmItemClickListener(new SceneConditionAdapter.OnSceneConditionItemClickListener() {
            @Override
            public void onConditionItemClick(SceneDeviceConditionWapperBean bean) {
                mPresenter.openConditionEditor(bean);
            }

        });
    }


    /**
     * 动作list
     */
    protected SceneDeviceTaskAdapter mActionAdapter;

    /**
     * Action rows get a swipe delete, item-move callbacks, a tap-to-edit handler and an empty
     * long-press handler.
     */
    private void initActionAdapter() {
        mActionList.setSwipeMenuItemClickListener(mMenuItemClickListener);
        mActionList.setSwipeMenuCreator(mSwipeMenuCreator);
        mActionList.setOnItemMoveListener(new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                // Every move request is answered false.
                return false;
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {

            }
        });

        mActionAdapter = new SceneDeviceTaskAdapter(this);
        mActionList.setAdapter(mActionAdapter);
        // The presenter's scene map is handed to the adapter only when it is non-null, which is
        // why initPresenter must have run before this method.
        if (null != mPresenter.getSceneBeanMap()) {
            mActionAdapter.setSceneMap(mPresenter.getSceneBeanMap());
        }
        mActionList.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        RecyclerViewUtils.initRecycler(mActionList);
        mActionAdapter.setmItemClickListener(new SceneDeviceTaskAdapter.OnSceneTaskItemClickListener() {
            @Override
            public void onTaskItemClick(SceneDeviceTaskWapperBean bean, int position) {
                // On the tap path the device id comes from the device task bean, while the swipe
                // path uses the task's entity id. An offline ZigBee sub-device again blocks
                // editing with a toast.
                String devId = bean.getDeviceTaskBean().getDevId();
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                if (null != deviceBean && deviceBean.isZigBeeSubDev() && !deviceBean.getIsOnline()) {
                    Toast.makeText(BaseSceneActivity.this.getApplicationContext(), R.string.scene_zigbee_offline, Toast.LENGTH_SHORT).show();
                } else {
                    // Editor mode 0 is used for both manual types and 1 for both smart types;
                    // setListener uses the same split for openActionChooser.
                    if (getType() == MANUAL_ADD || getType() == MANUAL_EDIT) {
                        mPresenter.openTaskEditor(bean, 0);
                    } else {
                        mPresenter.openTaskEditor(bean, 1);
                    }
                }
            }

        });

        mActionAdapter.setmOnItemLongClickListener(new SceneDeviceTaskAdapter.OnSceneTaskItemLongClickListener() {
            @Override
            public void onTaskItemLongClick(SceneDeviceTaskWapperBean wapperBean) {
            }

        });
    }


    /**
     * List dialog with a single entry. Choosing position 0 passes the condition to
     * updateCondition, the same call the swipe delete makes.
     */
    private void showSelectDialog(final SceneDeviceConditionWapperBean bean) {
        String[] menuList = new String[]{getString(R.string.ty_smart_scene_delete_condition)};

        DialogUtil.showListDialog(this, null, menuList, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        mPresenter.updateCondition(bean);
                        break;
                }
            }
        });
    }


    /**
     * Task version of the dialog above; position 0 passes the wrapper to updateTask.
     */
    private void showSelectDialog(final SceneDeviceTaskWapperBean wapperBean) {
        String[] menuList = new String[]{getString(R.string.ty_delete_scene_task)};

        DialogUtil.showListDialog(this, null, menuList, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        mPresenter.updateTask(wapperBean);
                        break;
                }
            }
        });
    }

    /**
     * Full-screen focusable popup with a bottom slide animation; the background drawable together
     * with outside-touchable lets a touch outside its content dismiss it. Rows are wired only for
     * MANUAL_ADD, where the delete row is hidden and the other rows just dismiss the popup.
     */
    private void showBottomPopupWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_scene_edit_more, null);
        mPopWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        mPopWindow.setBackgroundDrawable(new ColorDrawable());
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setAnimationStyle(R.style.WindowBottomTranslateAnim);
        if (getType() == MANUAL_ADD) {
            TextView edit_scene_name = (TextView) contentView.findViewById(R.id.edit_scene_name);
            TextView update_cover = (TextView) contentView.findViewById(R.id.update_cover);
            TextView delete = (TextView) contentView.findViewById(R.id.delete);
            delete.setVisibility(View.GONE);
            TextView cancel = (TextView) contentView.findViewById(R.id.cancel);
            edit_scene_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopWindow.dismiss();
                }
            });
            update_cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopWindow.dismiss();
                }
            });
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopWindow.dismiss();
                    DialogUtil.showConfirmDialog(BaseSceneActivity.this, getString(R.string.ty_smart_scene_del_info_title), getString(R.string.ty_smart_scene_del_info_cont),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Only the positive button deletes the scene; any other button
                                    // leaves it alone.
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        mPresenter.deleteScene();
                                    }
                                }
                            });

                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopWindow.dismiss();
                }
            });
        }

        View rootView = LayoutInflater.from(this).inflate(R.layout.scene_activity_base_scene, null);
        mPopWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);

    }

    /**
     * The add-condition row and the empty-condition tip both open the condition list, and the
     * add-action row and its tip both open the action chooser, so each tip acts as an add button
     * while its list is empty.
     */
    private void setListener() {
        mRl_add_condition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openConditionList();
            }
        });
        mConditionTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openConditionList();
            }
        });

        mRl_add_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengHelper.event(getApplicationContext(), "ty_event_add_work");
                if (getType() == MANUAL_ADD || getType() == MANUAL_EDIT) {
                    mPresenter.openActionChooser(0);
                } else {
                    mPresenter.openActionChooser(1);
                }
            }
        });
        mActionTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengHelper.event(getApplicationContext(), "ty_event_add_work");
                if (getType() == MANUAL_ADD || getType() == MANUAL_EDIT) {
                    mPresenter.openActionChooser(0);
                } else {
                    mPresenter.openActionChooser(1);
                }
            }
        });
        mLl_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title's %s is replaced by the quoted name from getSceneName, which is empty
                // while the placeholder is shown. Only the third, confirm, item deletes the scene.
                FamilyDialogUtils.showBottomPopupWindow(BaseSceneActivity.this, true,
                        getString(R.string.ty_sure_delete_scene).replace("%s", "\"" + getSceneName() + "\""),
                        getString(R.string.ty_delete_scene_tips),
                        null,
                        null, getString(R.string.ty_confirm), "", new FamilyDialogUtils.PopWindowListener() {
                            @Override
                            public void onFirstItemClick() {

                            }

                            @Override
                            public void onSecondItemClick() {

                            }

                            @Override
                            public void onThirdItemClick() {
                                mPresenter.deleteScene();
                            }

                            @Override
                            public void onCancel() {

                            }
                        },
                        getWindow().getDecorView().findViewById(android.R.id.content)
                );
            }
        });
    }

    /**
     * Manual add: no smart header, no action list and no delete row. The condition block gets the
     * 16dp bottom padding used whenever a section shows no list.
     */
    private void showManualAdd() {
        mSmartSceneTitle.setVisibility(View.GONE);
        mActionLine.setVisibility(View.GONE);
        mActionList.setVisibility(View.GONE);
        mLl_delete.setVisibility(View.GONE);
        mRlCondition.setPadding(mRlCondition.getPaddingLeft(), mRlCondition.getPaddingTop(), mRlCondition.getPaddingRight(),
                DensityUtil3.dip2px(BaseSceneActivity.this, 16.0F));
    }

    /**
     * Manual edit keeps both lists and the delete row, hiding only the smart header and the action
     * tip.
     */
    private void showManualEdit() {
        mSmartSceneTitle.setVisibility(View.GONE);
        mActionTip.setVisibility(View.GONE);
    }

    /**
     * Smart add hides every manual control, both lists, the show-on-home card and the delete row,
     * and pads both sections by 16dp.
     */
    private void showSmartAdd() {
        mConditionLine.setVisibility(View.GONE);
        mConditionList.setVisibility(View.GONE);
        mManualBg.setVisibility(View.GONE);
        mManualName.setVisibility(View.GONE);
        mActionLine.setVisibility(View.GONE);
        mActionList.setVisibility(View.GONE);
        mShowHome.setVisibility(View.GONE);
        mIvManualEdit.setVisibility(View.GONE);
        mIvManualCover.setVisibility(View.GONE);
        mLl_delete.setVisibility(View.GONE);
        mManaul_gray_bg.setVisibility(View.GONE);
        mTvSmartTips.setVisibility(View.GONE);
        mRlCondition.setPadding(mRlCondition.getPaddingLeft(), mRlCondition.getPaddingTop(), mRlCondition.getPaddingRight(),
                DensityUtil3.dip2px(BaseSceneActivity.this, 16.0F));
        mRlTask.setPadding(mRlTask.getPaddingLeft(), mRlTask.getPaddingTop(), mRlTask.getPaddingRight(),
                DensityUtil3.dip2px(BaseSceneActivity.this, 16.0F));
    }

    /**
     * Smart edit keeps the smart header and the delete row, hiding the manual controls, the
     * show-on-home card, the smart tip and both empty-list tips.
     */
    private void showSmartEdit() {
        mConditionTip.setVisibility(View.GONE);
        mManualBg.setVisibility(View.GONE);
        mManualName.setVisibility(View.GONE);
        mActionTip.setVisibility(View.GONE);
        mShowHome.setVisibility(View.GONE);
        mIvManualEdit.setVisibility(View.GONE);
        mIvManualCover.setVisibility(View.GONE);
        mManaul_gray_bg.setVisibility(View.GONE);
        mTvSmartTips.setVisibility(View.GONE);
    }

    /**
     * 场景类型,默认手动添加
     */
    protected int getType() {
        // Subclasses return one of the four constants below; it is read on each use, not cached.
        return MANUAL_ADD;
    }

    /**
     * The four screen types. The code groups 0 and 1 as manual and 2 and 3 as smart, while 0 and 2
     * are the add types that choose the ZigBee intent's type extra.
     */
    protected final static int MANUAL_ADD = 0;
    protected final static int MANUAL_EDIT = 1;
    protected final static int SMART_ADD = 2;
    protected final static int SMART_EDIT = 3;
    private CardView mSmartSceneTitle;
    protected SimpleDraweeView mSmartSceneBg;
    protected TextView mSmartSceneName;
    private ImageView mIvEditName;

    protected SwitchButton mSmartSceneSwitch;

    protected SimpleDraweeView mManualBg;
    protected TextView mManualName;
    private View mManaul_gray_bg;

    private CardView mShowHome;
    protected SwitchButton mShowHomeSwitch;

    protected TextView mActionTip;
    protected View mActionLine;
    protected TextView mConditionTip;
    protected View mConditionLine;
    protected SwipeMenuRecyclerView mConditionList;

    /**
     * 子类可以获取presenter,对场景进行修改
     */
    protected AbstractSceneEditPresenter mPresenter;

    @Override
    protected String getPageName() {
        return "BaseSceneActivity";
    }

    /**
     * Holds the most recent ZigBee progress dialog; each show method replaces it, and
     * hideLoadingDialog dismisses whichever is current.
     */
    Dialog mDialog = null;

    /**
     * With unsaved changes, back asks first. The positive button starts a save under the same
     * latch as the toolbar item and keeps the screen open; the negative button leaves without
     * saving. BaseSceneActivity.super skips this override, so leaving does not ask again. With no
     * changes, back works as usual.
     */
    @Override
    public void onBackPressed() {
        if (mPresenter.isSceneChanged()) {
            DialogUtil.createCustomDialog(this, "", getString(R.string.is_save_smart_update), getString(R.string.save), getString(R.string.not_save), "",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                if (!hasClickOnce) {
                                    hasClickOnce = true;
                                    mPresenter.initViews();
                                }
                                UmengHelper.event(getApplicationContext(), "ty_event_scene_save");
                            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                                UmengHelper.event(getApplicationContext(), "ty_event_scene_cancel");
                                BaseSceneActivity.super.onBackPressed();
                            }

                        }
                    }).show();
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Normalises the presenter's task list before display. A device task (empty executor) whose
     * device is gone from the SDK cache is removed from the passed list itself. Device or rule
     * tasks with more than one actionDisplayNew entry, and every appPushTrigger task, are marked
     * to be split into one row per entry.
     */
    @Override
    public void updateTaskList(List<SceneDeviceTaskWapperBean> data) {
        Iterator<SceneDeviceTaskWapperBean> iterator = data.iterator();
        List<SceneDeviceTaskWapperBean> mToDeleteList = new ArrayList<SceneDeviceTaskWapperBean>();
        while (iterator.hasNext()) {
            SceneDeviceTaskWapperBean sceneDeviceTaskWapperBean = iterator.next();
            String devId = sceneDeviceTaskWapperBean.getDeviceTaskBean().getDevId();
            String actionExecutor = sceneDeviceTaskWapperBean.getTask().getActionExecutor();
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            if (TextUtils.isEmpty(actionExecutor)) {
                if (null == deviceBean) {
                    iterator.remove();
                } else if (sceneDeviceTaskWapperBean.getTask() != null && sceneDeviceTaskWapperBean.getTask().getActionDisplayNew() != null && sceneDeviceTaskWapperBean.getTask().getActionDisplayNew().size() > 1) {
                    mToDeleteList.add(sceneDeviceTaskWapperBean);
                }
            } else {
                if (actionExecutor.startsWith("rule")) {
                    if (sceneDeviceTaskWapperBean.getTask() != null && sceneDeviceTaskWapperBean.getTask().getActionDisplayNew() != null && sceneDeviceTaskWapperBean.getTask().getActionDisplayNew().size() > 1) {
                        mToDeleteList.add(sceneDeviceTaskWapperBean);
                    }
                } else if (TextUtils.equals(actionExecutor, "appPushTrigger")) {
                    mToDeleteList.add(sceneDeviceTaskWapperBean);
                }
            }
        }
        // Working copy: unmarked tasks keep their place, and split copies are appended at the end.
        List<SceneDeviceTaskWapperBean> mToAddList = new ArrayList<SceneDeviceTaskWapperBean>();
        mToAddList.addAll(data);
        // Example: a marked task with actionDisplayNew {a, b} and executorProperty {a:1, b:2} is
        // removed and replaced by two copies, one holding only a with {a:1} and one only b with
        // {b:2}. A marked task missing either map stays unsplit; an appPushTrigger task with an
        // empty map leaves no row at all.
        for (SceneDeviceTaskWapperBean deviceDelete : mToDeleteList) {
            Map<String, List<String>> actionDisplayNew = deviceDelete.getTask().getActionDisplayNew();
            Map<String, Object> executorProperty = deviceDelete.getTask().getExecutorProperty();
            if (actionDisplayNew == null || executorProperty == null)
                continue;
            mToAddList.remove(deviceDelete);
            Iterator<Map.Entry<String, List<String>>> entryIterator = actionDisplayNew.entrySet().iterator();
            SceneDeviceTaskWapperBean deviceCopy = null;
            while (entryIterator.hasNext()) {
                Map.Entry<String, List<String>> displayEntry = entryIterator.next();
                // Each copy is made from the marked task before its maps are replaced, so every
                // copy carries only its own entry.
                deviceCopy = DeepCopyUtil.deepCopy(deviceDelete);
                Map<String, List<String>> itemCopy = new HashMap<>();
                Map<String, Object> stringObjectMap = new HashMap<>();
                itemCopy.put(displayEntry.getKey(), displayEntry.getValue());
                if (executorProperty != null) {
                    stringObjectMap.put(displayEntry.getKey(), executorProperty.get(displayEntry.getKey()));
                    deviceCopy.getTask().setExecutorProperty(stringObjectMap);
                }
                deviceCopy.getTask().setActionDisplayNew(itemCopy);
                mToAddList.add(deviceCopy);
            }
        }

        // An empty result shows the tip, hides the line and list and adds 16dp bottom padding; the
        // adapter only receives data in the non-empty branch.
        if (mToAddList.size() == 0) {
            mActionTip.setVisibility(View.VISIBLE);
            mActionLine.setVisibility(View.GONE);
            mActionList.setVisibility(View.GONE);
            mRlTask.setPadding(mRlTask.getPaddingLeft(), mRlTask.getPaddingTop(), mRlTask.getPaddingRight(),
                    DensityUtil3.dip2px(BaseSceneActivity.this, 16.0F));
        } else {
            mActionTip.setVisibility(View.GONE);
            mActionLine.setVisibility(View.VISIBLE);
            mActionList.setVisibility(View.VISIBLE);
            mActionAdapter.setData(mToAddList);
            mActionAdapter.notifyDataSetChanged();
            // With rows shown, the section's bottom padding drops to 0.
            mRlTask.setPadding(mRlTask.getPaddingLeft(), mRlTask.getPaddingTop(), mRlTask.getPaddingRight(), 0);
        }

    }

    /**
     * Drops device conditions (entity type 1) whose device is gone from the SDK cache, removing
     * them from the passed list; other entity types are kept as they are.
     */
    @Override
    public void updateConditionList(List<SceneDeviceConditionWapperBean> data) {
        Iterator<SceneDeviceConditionWapperBean> iterator = data.iterator();
        while (iterator.hasNext()) {
            SceneDeviceConditionWapperBean sceneDeviceTaskWapperBean = iterator.next();
            if (sceneDeviceTaskWapperBean.getConditionReqBean().getEntityType() == 1) {//删除设备
                String devId = sceneDeviceTaskWapperBean.getDeviceTaskBean().getDevId();
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                if (null == deviceBean) {
                    iterator.remove();
                }
            }
        }
        // Unlike the task list, the emptied list is still handed to the adapter here, without a
        // notify call.
        if (data.size() == 0) {
            mConditionAdapter.setData(data);
            mConditionTip.setVisibility(View.VISIBLE);
            mConditionLine.setVisibility(View.GONE);
            mConditionList.setVisibility(View.GONE);
            mRlCondition.setPadding(mRlCondition.getPaddingLeft(), mRlCondition.getPaddingTop(), mRlCondition.getPaddingRight(),
                    DensityUtil3.dip2px(BaseSceneActivity.this, 16.0F));
        } else {
            mConditionTip.setVisibility(View.GONE);
            mConditionLine.setVisibility(View.VISIBLE);
            mConditionList.setVisibility(View.VISIBLE);
            mConditionAdapter.setData(data);
            mConditionAdapter.notifyDataSetChanged();
            mRlCondition.setPadding(mRlCondition.getPaddingLeft(), mRlCondition.getPaddingTop(), mRlCondition.getPaddingRight(), 0);
        }

    }

    @Override
    public void showSceneName(String name) {
        // Manual types set the name and, only for a non-empty name, the quoted tip; smart types
        // set only the name text.
        if (getType() == BaseSceneActivity.MANUAL_ADD || getType() == BaseSceneActivity.MANUAL_EDIT) {
            mManualName.setText(name);
            if (!TextUtils.isEmpty(name)) {
                mTvManualTips.setText(getString(R.string.ty_manual_tips).replace("%s", "\"" + name + "\""));
            }

        } else {
            mSmartSceneName.setText(name);

        }
    }

    @Override
    public String getSceneName() {
        String name;
        if (getType() == BaseSceneActivity.MANUAL_ADD || getType() == BaseSceneActivity.MANUAL_EDIT) {
            name = mManualName.getText().toString();
        } else {
            name = mSmartSceneName.getText().toString();
        }
        name = TextUtils.isEmpty(name) ? "" : ((TextUtils.equals(name, getString(R.string.ty_edit_scene))) ? "" : name);
        return name;
    }

    @Override
    public void displaySceneImage(String url) {
        if (getType() == BaseSceneActivity.MANUAL_ADD || getType() == BaseSceneActivity.MANUAL_EDIT) {
            if (!TextUtils.isEmpty(url)) {
                mBgUrl = url;
                Uri uri = Uri.parse(url);
                mManualBg.setImageURI(uri);
            }
        } else {
            if (!TextUtils.isEmpty(url)) {
                mBgUrl = url;
                Uri uri = Uri.parse(url);
                mSmartSceneBg.setImageURI(uri);
            }
        }
    }

    @Override
    public void finishActivity() {
        ActivityUtils.back(this);
    }

    @Override
    public void updateCover(String url) {
        mBgUrl = url;
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if (getType() == BaseSceneActivity.MANUAL_ADD || getType() == BaseSceneActivity.MANUAL_EDIT) {
                mManualBg.setImageURI(uri);
            } else {
                mSmartSceneBg.setImageURI(uri);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
        mPresenter = null;
    }

    @Override
    public String getBgUrl() {
        return mBgUrl;
    }


    @Override
    public void showToast(String msg) {
        super.showToast(msg);
        hasClickOnce = false;
    }

    @Override
    public void showToast(int resId) {
        super.showToast(resId);
        hasClickOnce = false;
    }

    @Override
    public void isTop(boolean isTop) {
        mShowHomeSwitch.setCheckedImmediately(isTop);
    }

    @Override
    public boolean getSwitchTop() {
        return mShowHomeSwitch.isChecked();
    }

    @Override
    public void updateConditionType(int matchType) {
        if (matchType == 2) {
            mTv_condition_selector.setText(R.string.scene_condition_type_and);
        } else {
            mTv_condition_selector.setText(R.string.scene_condition_type_or);

        }
    }

    @Override
    public void showZigbeeValidateView() {
        hasClickOnce = false;
        mDialog = new Dialog(this);
        View inflate = View.inflate(this, R.layout.scene_dialog_zigbee_validate, null);
        TextView tv_scene_name = (TextView) inflate.findViewById(R.id.tv_scene_name);
        ImageView iv_vailidate_anim = (ImageView) inflate.findViewById(R.id.iv_validate_anim);
        String name;
        if (getType() == BaseSceneActivity.MANUAL_ADD || getType() == BaseSceneActivity.MANUAL_EDIT) {
            name = mManualName.getText().toString();
        } else {
            name = mSmartSceneName.getText().toString();
        }
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_scene_zigbee_alpha);
        iv_vailidate_anim.startAnimation(animation);
        tv_scene_name.setText(name);
        mDialog.setContentView(inflate);
        mDialog.show();
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
    }

    @Override
    public void showDeleteZigbeeValidateView() {
        hasClickOnce = false;
        mDialog = new Dialog(this);
        View inflate = View.inflate(this, R.layout.scene_dialog_zigbee_validate, null);
        TextView tv_is_validating = (TextView) inflate.findViewById(R.id.tv_is_validating);
        tv_is_validating.setText(R.string.scene_is_deleting);
        TextView tv_scene_name = (TextView) inflate.findViewById(R.id.tv_scene_name);
        ImageView iv_vailidate_anim = (ImageView) inflate.findViewById(R.id.iv_validate_anim);
        String name;
        if (getType() == BaseSceneActivity.MANUAL_ADD || getType() == BaseSceneActivity.MANUAL_EDIT) {
            name = mManualName.getText().toString();
        } else {
            name = mSmartSceneName.getText().toString();
        }
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_scene_zigbee_alpha);
        iv_vailidate_anim.startAnimation(animation);
        tv_scene_name.setText(name);
        mDialog.setContentView(inflate);
        mDialog.show();
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
    }

    @Override
    public void hideZigbeeView(Map<String, Object> zigbeeTasks) {
        hideLoadingDialog();
        Intent intent = new Intent(BaseSceneActivity.this, SceneZigbeeValidateActivity.class);
        intent.putExtra("zigbeeTask", (Serializable) zigbeeTasks);
        if (getType() == BaseSceneActivity.MANUAL_ADD || getType() == BaseSceneActivity.SMART_ADD) {
            intent.putExtra("type", 20);
        } else {
            intent.putExtra("type", 30);

        }
        ActivityUtils.startActivity(BaseSceneActivity.this, intent, 0, false);

    }

    @Override
    public void hideZigbeeViewDelete(Map<String, Object> zigbeeTasks) {
        hideLoadingDialog();
        mPresenter.saveScene();
    }

    @Override
    public void showDeviceTips() {
        SpannableString ss = new SpannableString(getString(R.string.scene_only_support_special_device));
        UnderlineSpan uspan = new UnderlineSpan();
        ss.setSpan(uspan, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTv_device_tips.setText(ss);
        mTv_device_tips.setMovementMethod(LinkMovementMethod.getInstance());
        mTv_device_tips.setVisibility(View.VISIBLE);
        mTv_device_tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = PreferencesUtil.getString("common_config_faq");
                if (!TextUtils.isEmpty(url)) {
                    UrlRouter.openUrl(BaseSceneActivity.this, url);
                }

            }
        });
    }

    @Override
    public void hideLoadingDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}

/*
 * Feeds a pinned-header expandable list with two fixed groups: group 0 holds manual scenes and
 * group 1 holds smart (automatic) scenes. setData supplies one list per group, and getGroupType
 * chooses each group's layout from whether those lists are empty. Group 0 always shows a single
 * child row, which is a grid of every manual scene driven by SceneGridViewAdapter. Group 1 shows
 * one row per smart scene, with a name, a background and an on/off switch. Taps are passed to
 * listeners set through the setters, and the isSwitchCheck flag links a switch tap to the next
 * smart-row bind.
 */
package com.tuya.smart.scene.house.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.kyleduo.switchbutton.SwitchButton;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.house.bean.SmartSceneBean;
import com.tuya.smart.scene.house.widget.PinnedHeaderExpandableListView;
import com.tuya.smart.scene.house.widget.SceneGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 可悬浮头部的列表 adapter
 */
public class PinnedHeaderExpandableAdapter extends BaseExpandableListAdapter implements PinnedHeaderExpandableListView.HeaderAdapter {

    /**
     * Values returned by getGroupType and switched on in getChildView; getGroupTypeCount returns 5
     * so that the values 0 to 4 are all valid types.
     */
    private static final int SMART_SCENE = 1;
    private static final int MANUAL_SCENE = 0;
    private static final int EMPTY_MANUL = 2;
    private static final int EMPTY_SMART = 3;
    private static final int EMPTY_SCENE = 4;

    /**
     * Filled with exactly two titles in the constructor, so getGroupCount is always 2 whatever
     * setData receives.
     */
    private List<String> mGroupList = new ArrayList<>();
    /**
     * Indexed by group position, with 0 for manual and 1 for smart. Once this list is non-empty,
     * getGroupType reads both index 0 and index 1, so setData must pass at least two lists.
     */
    private List<List<SmartSceneBean>> mItemList = new ArrayList<>();
    private PinnedHeaderExpandableListView listView;
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * One-shot flag. A switch tap sets it while a smart listener is present, and the next smart
     * row bound then uses the animated setChecked and clears the flag.
     */
    private boolean isSwitchCheck = false;

    public PinnedHeaderExpandableAdapter(Context context, PinnedHeaderExpandableListView listView) {
        mContext = context;
        this.listView = listView;
        inflater = LayoutInflater.from(mContext);

        // The order of these two adds makes title 0 the manual group and title 1 the automatic
        // group, matching the indices of mItemList.
        mGroupList.add(mContext.getString(R.string.ty_scene));
        mGroupList.add(mContext.getString(R.string.ty_automatic));
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mItemList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Replaced with a new adapter over the whole manual list each time the manual row is bound.
     */
    private SceneGridViewAdapter mGridAdapter;

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The layout is chosen by group type rather than child type, because every child in a
        // group has the same kind of row.
        int groupType = getGroupType(groupPosition);

        switch (groupType) {
            case MANUAL_SCENE:
                ManualSceneViewHolder viewHolderManual;
                // The tag check is needed because the recycled view may come from another layout:
                // a smart row carries a different holder, and a placeholder carries no tag.
                if (convertView != null && convertView.getTag() instanceof ManualSceneViewHolder) {
                    viewHolderManual = (ManualSceneViewHolder) convertView.getTag();
                } else {
                    convertView = View.inflate(mContext, R.layout.scene_list_item_manaul, null);
                    viewHolderManual = new ManualSceneViewHolder();
                    // The root of the inflated layout is the grid itself, so no findViewById is
                    // needed.
                    viewHolderManual.gridView = (SceneGridView) convertView;
                    convertView.setTag(viewHolderManual);
                }
                // The grid is bound to the whole group-0 list, so this single child row shows
                // every manual scene.
                mGridAdapter = new SceneGridViewAdapter(mContext, mItemList.get(groupPosition));
                viewHolderManual.gridView.setAdapter(mGridAdapter);
                viewHolderManual.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (mManualItemClick != null) {
                            // position is the grid cell index, which is also the scene's index in
                            // mItemList.get(0).
                            mManualItemClick.onItemClick2(position);
                        }
                    }
                });
                mGridAdapter.setSettingClickListener(new SceneGridViewAdapter.SettingClickListener() {
                    @Override
                    public void onSettingClick(int position) {
                        if (mManualSettingClickListener != null) {
                            mManualSettingClickListener.onSettingClick(position);
                        }
                    }
                });
                break;

            case SMART_SCENE:
                SmartSceneViewHolder viewHolderSmart;
                if (convertView != null && convertView.getTag() instanceof SmartSceneViewHolder) {
                    viewHolderSmart = (SmartSceneViewHolder) convertView.getTag();
                } else {
                    convertView = View.inflate(mContext, R.layout.scene_grid_item_smart, null);
                    viewHolderSmart = new SmartSceneViewHolder();
                    viewHolderSmart.itemLayout = (RelativeLayout) convertView.findViewById(R.id.item_lay);
                    viewHolderSmart.nameView = (TextView) convertView.findViewById(R.id.scene_name);
                    viewHolderSmart.switchButton = (SwitchButton) convertView.findViewById(R.id.scene_switch);
                    viewHolderSmart.backgroundView = (SimpleDraweeView) convertView.findViewById(R.id.scene_bg);
                    viewHolderSmart.layerView = convertView.findViewById(R.id.v_layer);
                    convertView.setTag(viewHolderSmart);
                }
                // childPosition indexes straight into the smart list, because SMART_SCENE is only
                // chosen when that list is non-empty.
                SmartSceneBean smartSceneBean = mItemList.get(groupPosition).get(childPosition);
                if (!TextUtils.isEmpty(smartSceneBean.getBackground())) {
                    Uri uri = Uri.parse(smartSceneBean.getBackground());
                    viewHolderSmart.backgroundView.setImageURI(uri);
                }
                viewHolderSmart.nameView.setText(smartSceneBean.getName());
                // After a tap, the change animates; an ordinary bind or a scroll sets the state
                // without animation, and the flag is cleared so only one bind animates.
                if (isSwitchCheck) {
                    viewHolderSmart.switchButton.setChecked(smartSceneBean.isEnabled());
                    isSwitchCheck = false;
                } else {
                    viewHolderSmart.switchButton.setCheckedImmediately(smartSceneBean.isEnabled());
                }
                // The overlay covers disabled scenes and is hidden for enabled ones.
                viewHolderSmart.layerView.setVisibility(smartSceneBean.isEnabled() ? View.GONE : View.VISIBLE);
                viewHolderSmart.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mSmartItemClick != null) {
                            // Only the child index is reported, since this row type only exists in
                            // group 1.
                            mSmartItemClick.onItemClick3(childPosition);
                        }
                    }
                });
                // Final copies let the anonymous listener reach the row view and switch of this
                // bind.
                final View smartConvertView = convertView;
                final SwitchButton sceneSwitch = viewHolderSmart.switchButton;
                viewHolderSmart.switchButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The switch state read at click time is passed on, together with the row
                        // view, which can be handed back to
                        // notifyDataSetChanged(ExpandableListView, int, int, View) to rebind just
                        // this row.
                        boolean isChecked = sceneSwitch.isChecked();
                        if (mSmartItemClick != null) {
                            // The flag is set before the callback, so a rebind triggered by the
                            // callback takes the animated branch.
                            isSwitchCheck = true;
                            mSmartItemClick.onSwitchClick(groupPosition, childPosition, isChecked, smartConvertView);
                        }
                    }
                });
                break;
            // Placeholders are inflated fresh on every bind and never tagged, so the holder checks
            // above never reuse them.
            case EMPTY_MANUL:
                convertView = View.inflate(mContext, R.layout.scene_list_item_empty, null);
                TextView tv = (TextView) convertView.findViewById(R.id.tv);
                tv.setText(R.string.ty_no_manual);
                break;
            case EMPTY_SMART:
                convertView = View.inflate(mContext, R.layout.scene_list_item_empty, null);
                tv = (TextView) convertView.findViewById(R.id.tv);
                tv.setText(R.string.ty_no_smart);
                break;
            // Both groups are empty here, and each group shows the no-manual text.
            case EMPTY_SCENE:
                convertView = View.inflate(mContext, R.layout.scene_list_item_empty, null);
                tv = (TextView) convertView.findViewById(R.id.tv);
                tv.setText(R.string.ty_no_manual);
                break;
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Group 0 always has one child: the grid, or its placeholder. Group 1 has one child per
        // smart scene, or one placeholder when its list is empty or data is not yet set. For
        // example, [[a,b,c],[x,y]] gives counts of 1 and 2.
        if (groupPosition == 0) {
            return 1;
        } else if (mItemList == null || mItemList.size() == 0) {
            return 1;
        } else if (mItemList.get(groupPosition).size() == 0) {
            return 1;
        } else {
            return mItemList.get(groupPosition).size();
        }
    }

    /**
     * Rebinds one row in place by running getChildView on the existing view, and discards the
     * returned view. The existing view is only reused when its tag matches the row type. For
     * example, with 3 items in the group, child 2 gives isLast true.
     */
    public void notifyDataSetChanged(ExpandableListView listView, int group, int child, View convertView) {
        boolean isLast = false;
        if (mItemList.get(group).size() == child+1) {
            isLast = true;
        }
        getChildView(group, child, isLast, convertView, listView);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroupList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return mGroupList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final View view;
        // Any recycled view is reused, because every group row inflates the same layout.
        if (convertView != null) {
            view = convertView;
        } else {
            // 此处返回与子项目不同的Item
            view = createGroupView();
        }

        TextView groupName = ((TextView) view.findViewById(R.id.group_name));
        groupName.setText(mGroupList.get(groupPosition));
        ImageView groupArrow = (ImageView) view.findViewById(R.id.group_arrow);
        if (isExpanded) {
            groupArrow.setImageResource(R.drawable.scene_open);
        } else {
            groupArrow.setImageResource(R.drawable.scene_close);
        }
        return view;
    }

    @Override
    public int getGroupType(int groupPosition) {
        // This check runs first, so before setData is called, or when both lists are empty, every
        // group is EMPTY_SCENE. For example, [[],[s]] gives EMPTY_MANUL for group 0 and
        // SMART_SCENE for group 1.
        if (mItemList.size() == 0 || (mItemList.get(0).size() == 0 && mItemList.get(1).size() == 0)) {
            return EMPTY_SCENE;
        }
        if (groupPosition == 0) {
            if (mItemList.get(0).size() > 0) {
                return MANUAL_SCENE;
            } else {
                return EMPTY_MANUL;
            }
        } else {
            if (mItemList.get(1).size() > 0) {
                return SMART_SCENE;
            } else {
                return EMPTY_SMART;
            }
        }
    }

    @Override
    public int getGroupTypeCount() {
        return 5;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        return super.getChildType(groupPosition, childPosition);
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * 此处返回与子项目不同的Item
     */
    private View createGroupView() {
        View view = inflater.inflate(R.layout.scene_list_item_expandable_group, null);
        return view;
    }

    @Override
    public int getHeaderState(int groupPosition, int childPosition) {
        // Returns 2 on the last child of the group, 0 for the header position (-1) of a collapsed
        // group, and 1 otherwise. For example, in a group with 3 smart scenes, child 2 gives 2.
        final int childCount = getChildrenCount(groupPosition);
        if (childPosition == childCount - 1) {
            return 2;
        } else if (childPosition == -1 && !listView.isGroupExpanded(groupPosition)) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void configureHeader(View header, int groupPosition, int childPosition, int alpha) {
        // Only the group title is written into the pinned header; the arrow icon is not touched
        // here.
        String groupData = mGroupList.get(groupPosition);
        ((TextView) header.findViewById(R.id.group_name)).setText(groupData);
    }

    /**
     * Holds the click status that the list view stores per group; groups never set read as 0.
     */
    private SparseIntArray groupStatusMap = new SparseIntArray();

    @Override
    public void setGroupClickStatus(int groupPosition, int status) {
        groupStatusMap.put(groupPosition, status);
    }

    @Override
    public int getGroupClickStatus(int groupPosition) {
        if (groupStatusMap.indexOfKey(groupPosition) >= 0) {
            return groupStatusMap.get(groupPosition);
        } else {
            return 0;
        }
    }

    public static class ManualSceneViewHolder {
        private GridView gridView;
    }

    public static class SmartSceneViewHolder {
        private SwitchButton switchButton;
        private TextView nameView;
        private SimpleDraweeView backgroundView;
        private RelativeLayout itemLayout;
        private View layerView;
    }

    /**
     * Replaces all contents; the list passed in should hold the manual list at index 0 and the
     * smart list at index 1.
     */
    public void setData(List<List<SmartSceneBean>> itemList) {
        mItemList.clear();
        mItemList.addAll(itemList);
        notifyDataSetChanged();
    }

    public interface ManualItemClick {
        void onItemClick2(int position);
    }

    public interface ManualSettingClickListener {
        void onSettingClick(int position);
    }

    /**
     * onItemClick3 reports a tap on a smart row; onSwitchClick reports a tap on its switch.
     */
    public interface SmartItemClick {
        void onItemClick3(int position);

        void onSwitchClick(int groupPositon, int childPosition, boolean isChecked, View convertView);
    }

    private ManualItemClick mManualItemClick;
    private ManualSettingClickListener mManualSettingClickListener;
    private SmartItemClick mSmartItemClick;

    public void setManualItemClick(ManualItemClick l) {
        mManualItemClick = l;
    }

    public void setManualSettingClickListener(ManualSettingClickListener l) {
        mManualSettingClickListener = l;
    }

    public void setSmartItemClick(SmartItemClick l) {
        mSmartItemClick = l;
    }
}

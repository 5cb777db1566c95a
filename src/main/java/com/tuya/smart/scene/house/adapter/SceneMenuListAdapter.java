/*
 * Renders MenuBean rows in a ListView as one of three kinds: a divider row, an image-menu row, or
 * a menu row with a title, an optional icon, and either a subtitle or a switch. getView first
 * hides every optional view, because rows are recycled, and then shows only what the bean needs.
 * isDividerOpen is shared state that getView reads and flips row by row, so the divider pattern
 * depends on the order in which rows are bound; setDividerOpen and setFirstDividerShow set its
 * starting point. Rows whose tag appears in mDpsMenu are drawn dimmed.
 */
package com.tuya.smart.scene.house.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.kyleduo.switchbutton.SwitchButton;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.scene.R;
import com.syteno.stencil.adapter.MenuListAdapter;
import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

public class SceneMenuListAdapter extends BaseAdapter {
    private static final String TAG = "MenuListAdapter";
    private final Context mContext;
    private final LayoutInflater mInflater;
    /**
     * The constructor may adopt the caller's list as this field, so setData clears and refills
     * that same list object.
     */
    private List<MenuBean> menuBeans = new ArrayList<>();

    /**
     * Not only a setting: getView reads it and rewrites it while binding rows.
     */
    private boolean isDividerOpen = false;

    /**
     * When true, a non-divider row at position 0 always takes the "open" branch, whatever
     * isDividerOpen holds.
     */
    private boolean firstDividerShow = true;

    /**
     * -1 means "keep the layout's colour"; opaque white (0xFFFFFFFF) also equals -1, so it cannot
     * be applied through setTitleColor.
     */
    private int mTitleColor = -1;

    /**
     * Tags of rows to dim to alpha 0.2.
     */
    private List<String> mDpsMenu;

    /**
     * Attached to every switch that is shown; it can identify the row through the switch's tag,
     * which holds the bean's tag.
     */
    private CompoundButton.OnCheckedChangeListener mSwitchListener = null;

    public SceneMenuListAdapter(Context context, ArrayList<MenuBean> menuBeanLists) {
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null list keeps the empty list created in the field initializer, so getCount returns
        // 0.
        if (menuBeanLists != null) {
            // The caller's list is adopted as it is, not copied.
            menuBeans = menuBeanLists;
        }
        mDpsMenu = new ArrayList<>();
        isDividerOpen = false;
    }

    public void setTitleColor(int titleColor){
        mTitleColor = titleColor;
    }

    /**
     * Seeds the toggle that the next divider or menu row reads in getView.
     */
    public void setDividerOpen(boolean isOpen){
        isDividerOpen = isOpen;
    }

    public void setFirstDividerShow(boolean firstDividerShow) {
        this.firstDividerShow = firstDividerShow;
    }

    public SceneMenuListAdapter(Context context) {
        this(context, null);
    }

    /**
     * Clears and refills the current list rather than replacing it (from a copy, so the list itself
     * may be passed); a null argument throws. The caller must still notify the adapter to redraw.
     */
    public void setData(List<MenuBean> menuBeanLists) {
        List<MenuBean> beans = new ArrayList<>(menuBeanLists);
        menuBeans.clear();
        menuBeans.addAll(beans);
    }

    /**
     * Appends and never clears, so repeated calls pile up tags; a null list throws.
     */
    public void setDps(List<String> dps) {
        this.mDpsMenu.addAll(dps);
    }

    @Override
    public int getCount() {
        return menuBeans.size();
    }

    @Override
    public MenuBean getItem(int position) {
        return menuBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.scene_menu_list_item, parent, false);
        }

        View dividerLayout = MenuListAdapter.ViewHolder.get(convertView, R.id.menu_list_divider_layout);
        View dividerStart = MenuListAdapter.ViewHolder.get(convertView, R.id.menu_list_divider_start);
        View dividerMid = MenuListAdapter.ViewHolder.get(convertView, R.id.menu_list_divider_mid);
        View dividerEnd = MenuListAdapter.ViewHolder.get(convertView, R.id.menu_list_divider_end);
        View menuLayout = MenuListAdapter.ViewHolder.get(convertView, R.id.menu_list_layout);
        TextView title = MenuListAdapter.ViewHolder.get(convertView, R.id.menu_list_title);
        TextView subTitle = MenuListAdapter.ViewHolder.get(convertView, R.id.menu_list_sub_title);

        SimpleDraweeView simpleDraweeView = MenuListAdapter.ViewHolder.get(convertView, R.id.iv_menu_list_item_image);
        SwitchButton switchButton = MenuListAdapter.ViewHolder.get(convertView, R.id.sb_subtitle);
        //默认都是隐藏状态
        dividerStart.setVisibility(View.GONE);
        dividerMid.setVisibility(View.GONE);
        dividerEnd.setVisibility(View.GONE);
        dividerLayout.setVisibility(View.GONE);
        menuLayout.setVisibility(View.GONE);
        simpleDraweeView.setVisibility(View.GONE);
        switchButton.setVisibility(View.GONE);

        ImageView ivRedDot = MenuListAdapter.ViewHolder.get(convertView, R.id.iv_red_dot);
        MenuBean menuBean = getItem(position);

        // Set on every bind, so a recycled row that was dimmed goes back to full opacity.
        menuLayout.setAlpha(mDpsMenu.contains(menuBean.getTag()) ? 0.2f : 1);
        ivRedDot.setVisibility(menuBean.isNeedShowRedDot() ? View.VISIBLE : View.GONE);

        // Divider rows alternate: starting from false, the first divider shows no end line and
        // sets the state to true; the next divider shows dividerEnd and sets it back to false.
        if (menuBean.isDivider()) {
            dividerLayout.setVisibility(View.VISIBLE);
            if (isDividerOpen)
                dividerEnd.setVisibility(View.VISIBLE);
            isDividerOpen = !isDividerOpen;
        } else {
            // A plain row opens the divider state when it was closed, or when it is the first row
            // and firstDividerShow is set.
            if (!isDividerOpen || (firstDividerShow && position == 0)) {
                isDividerOpen = true;
                L.d(TAG, "isDividerOpen " + position);
                dividerStart.setVisibility(View.GONE);
            } else {
                if (position == getCount() - 1) {
                    dividerMid.setVisibility(View.GONE);
                    dividerLayout.setVisibility(View.GONE);
                    dividerEnd.setVisibility(View.GONE);
                } else {
                    dividerMid.setVisibility(View.GONE);
                    dividerLayout.setVisibility(View.GONE);
                    dividerEnd.setVisibility(View.GONE);
                }
            }
            // An image-menu row shows only dividerStart, keeps menuLayout hidden, and closes the
            // state for the rows that follow.
            if (menuBean.getData() != null && !TextUtils.isEmpty(menuBean.getData().getImageMenu())) {
                dividerStart.setVisibility(View.VISIBLE);
                dividerMid.setVisibility(View.GONE);
                isDividerOpen = false;
            } else {
                menuLayout.setVisibility(View.VISIBLE);
                if (mTitleColor != -1) {
                    title.setTextColor(mTitleColor);
                }
                title.setText(menuBean.getTitle());

                // The icon needs both a non-empty icon string and a non-zero resource id; if
                // either is missing the view stays hidden.
                if (TextUtils.isEmpty(menuBean.getIcon()) || menuBean.getIconResId() == 0) {
                    simpleDraweeView.setVisibility(View.GONE);
                } else {
                    simpleDraweeView.setVisibility(View.VISIBLE);
                    // An http or https icon is loaded from its URI; any other non-empty string
                    // falls back to the resource id, which is used for both image and background.
                    if (menuBean.getIcon().startsWith("https://") || menuBean.getIcon().startsWith("http://")) {
                        simpleDraweeView.setImageURI(Uri.parse(menuBean.getIcon()));
                    } else {
                        simpleDraweeView.setImageResource(menuBean.getIconResId());
                        simpleDraweeView.setBackgroundResource(menuBean.getIconResId());
                    }
                }

                // Switch mode 0 shows the subtitle. Any other mode shows the switch, which is
                // checked only when the mode is 1; for example, mode 2 shows an unchecked switch.
                if (menuBean.getSwitchMode() == 0) {
                    subtitleShowOperate(subTitle, menuBean);
                } else {
                    subTitle.setVisibility(View.GONE);
                    switchButton.setVisibility(View.VISIBLE);
                    switchButton.setTag(menuBean.getTag());
                    // Detaching the listener before setChecked keeps a rebind from reporting the
                    // programmatic state change as a user toggle; the listener is attached again
                    // afterwards.
                    switchButton.setOnCheckedChangeListener(null);
                    switchButton.setChecked(menuBean.getSwitchMode() == 1);
                    switchButton.setOnCheckedChangeListener(mSwitchListener);
                }
            }
        }
        return convertView;
    }

    public void setSwitchCheckedChangeListener(CompoundButton.OnCheckedChangeListener switchCheckedChangeListener) {
        mSwitchListener = switchCheckedChangeListener;
    }

    /**
     * Empty subtitles are set to "" so that text left on a recycled row is cleared.
     */
    private void subtitleShowOperate(TextView subTitle, MenuBean menuBean) {
        subTitle.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(menuBean.getSubTitle())) {
            subTitle.setText(menuBean.getSubTitle());
        } else {
            subTitle.setText("");
        }

        // Rows with a URI get a trailing arrow, plus a leading badge when the tag is "hot", "free"
        // or "new"; drawable stays -1 for any other or null tag. Rows without a URI have all
        // compound drawables cleared.
        if (!TextUtils.isEmpty(menuBean.getUri())) {
            int drawable = -1;
            String tag = menuBean.getTag();
            if (tag != null) {
                switch (tag) {
                    case "hot":
                        drawable = R.drawable.icon_hot;
                        break;
                    case "free":
                        drawable = R.drawable.icon_free;
                        break;
                    case "new":
                        drawable = R.drawable.icon_new;
                        break;
                }
            }
            if (drawable == -1) {
                subTitle.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        mContext.getResources().getDrawable(R.drawable.arrow_more), null);
            } else {
                subTitle.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(drawable), null,
                        mContext.getResources().getDrawable(R.drawable.arrow_more), null);
            }


        } else {
            subTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }
}

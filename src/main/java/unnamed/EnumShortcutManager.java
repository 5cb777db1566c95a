/*
 * Shortcut dialog for an enum data point. parseOperateBean turns the JSON into an
 * EnumDpOperateBean, bindView fills a FlowLayout with one tag per enum option, and bindData
 * refreshes those tags from the bean. Tapping a tag toggles it, unchecks all the others and
 * reports the choice at once through confirmListener, and getShortcutName reads the checked id
 * back from the adapter. bindView must run before bindData or getShortcutName, because both use
 * the adapter it creates.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.family.operate.DpOperateBean;
import com.tuya.smart.homepage.family.operate.EnumDpOperateBean;
import com.tuya.smart.homepage.shortcut.BaseShortcutManager;
import com.tuya.smart.uispecs.component.FlowLayout;
import com.tuya.smart.uispecs.component.flowLayout.FlowAdapter;
import com.syteno.stencil.adapter.TagAdapter;

import java.util.List;

public class EnumShortcutManager extends BaseShortcutManager {

    /**
     * Created in bindView and null before that.
     */
    private TagAdapter tagAdapter;

    @Override
    protected DpOperateBean parseOperateBean(String jasonData) {
        return parseEnumBean(jasonData);
    }

    public EnumShortcutManager(Activity mActivity, String homeUiBeanId, String jsonData, OnShortcutConfirmListener confirmListener) {
        super(mActivity, homeUiBeanId, jsonData, confirmListener);
    }

    EnumDpOperateBean parseEnumBean(String jasonData) {
        EnumDpOperateBean mData = JSONObject.parseObject(jasonData, EnumDpOperateBean.class);
        return mData;
    }

    @Override
    protected String getTitle() {
        // Empty title when parsing yielded no bean.
        return operateBean != null ? operateBean.getName() : "";
    }

    @Override
    protected void bindView(View parentView) {
        FlowLayout flowLayout = (FlowLayout) parentView.findViewById(R.id.fbl_enum);

        // The current value is turned into a string and passed along with the display-name list
        // and the range list.
        tagAdapter = new TagAdapter(parentView.getContext(),
                ((EnumDpOperateBean) operateBean).getDisplayNameList(),
                ((EnumDpOperateBean) operateBean).getRangList(),
                String.valueOf(operateBean.getCurDpValue()));

        tagAdapter.setOnAdapterDataChanged(flowLayout);
        tagAdapter.setOnItemClickListener(new FlowAdapter.OnSceneItemClickListener() {
            @Override
            public void onItemClick(View view, Object tag) {
                TagAdapter.DataBean clickedData = (TagAdapter.DataBean) tag;
                // Because this toggles, tapping the checked tag unchecks it and leaves none
                // checked; getShortcutName then returns an empty string.
                clickedData.setChecked(!clickedData.isChecked());
                List<TagAdapter.DataBean> dataBeans = tagAdapter.getData();
                // Unchecks every other tag, so at most one stays checked; the comparison uses
                // equals, so a tag equal to the clicked one is left as it is.
                for (TagAdapter.DataBean data : dataBeans) {
                    if (!data.equals(clickedData)) {
                        data.setChecked(false);
                    }
                }
                tagAdapter.notifyDataSetChanged();
                // Confirms on every tap, so this dialog has no separate confirm step.
                confirmListener.onConfirm(uiBeanId, getShortcutName(), getDevId(), getGroupId());
            }

        });
        flowLayout.setAdapter(tagAdapter);

    }

    @Override
    protected void bindData() {
        tagAdapter.updateDataList(((EnumDpOperateBean) operateBean).getDisplayNameList(),
                ((EnumDpOperateBean) operateBean).getRangList(),
                String.valueOf(operateBean.getCurDpValue()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.homepage_dialog_shortcut_enum;
    }

    @Override
    protected String getShortcutName() {
        Object id = tagAdapter.getCheckedId();
        // With no checked tag, an empty name is returned instead of a lookup.
        if (id == null) {
            return "";
        }
        return operateBean == null ? "" : operateBean.getDps(id);
    }

    @Override
    public String getDevId() {
        return operateBean == null ? "" : operateBean.getDevId();
    }

    @Override
    public long getGroupId() {
        // -1 is returned when there is no bean.
        return operateBean == null ? -1 : operateBean.getGroupId();
    }
}

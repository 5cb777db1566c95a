/*
 * Builds the single settings row for the bell chime. When the camera supports a chime, it maps the
 * camera's current chime value to a label and shows that label as the row's description. The row
 * is a check-click item with no check status, and isSupport makes the whole feature depend on the
 * same camera capability.
 */
package com.tuya.smart.camera.func;

import android.content.Context;

import com.tuya.smart.camera.R;
import com.tuya.smart.camera.adapter.item.CheckClickItem;
import com.tuya.smart.camera.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.adapter.item.NormaItem;
import com.tuya.smart.camera.camerasdk.ISyteNoCamera;
import com.tuya.smart.camera.camerasdk.mode.ChimeMode;
import com.tuya.smart.camera.utils.DelegateUtil;

import java.util.ArrayList;
import java.util.List;

public class FuncBellChime extends DevFunc {
    private ISyteNoCamera mTuyaCamera;
    public FuncBellChime(ISyteNoCamera syteNoCamera,int msgClick) {
        super(msgClick);
        mTuyaCamera=syteNoCamera;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        // Parallel arrays: index i of showStringIDS labels chimeModes[i], so any reordering must
        // change both arrays together.
        int[] showStringIDS={
                R.string.ipc_chime_type_mechanical,
                R.string.ipc_chime_type_digital,
                R.string.ipc_chime_type_without
        };
        ChimeMode[] chimeModes={ChimeMode.MECHIANEL,ChimeMode.DIGITAL,ChimeMode.WITHOUT};
        // Stays null when the chime is unsupported or no mode matches, and the row then shows no
        // description.
        String description=null;
        if (mTuyaCamera.isSupportChime()){
            String value=(String) mTuyaCamera.getChimeValue();
            // Scans from the last index down and stops at the first mode whose dp value ends with
            // the camera's value. WITHOUT is therefore tested before DIGITAL, and DIGITAL before
            // MECHIANEL.
            for (int i=showStringIDS.length-1;i>=0;i--){
                ChimeMode chimeMode=chimeModes[i];
                if (chimeMode.getDpValue().endsWith(value)){
                    description=context.getString(showStringIDS[i]);
                    break;
                }
            }
        }
        List<IDisplayableItem> list=new ArrayList<>();
        IDisplayableItem baseItem= DelegateUtil.generateCheckClickItem(getId(),context.getString(getNameResId()),description, NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE,true);
        list.add(baseItem);
        return list;
    }

    @Override
    public boolean isSupport() {
        return mTuyaCamera.isSupportChime();
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_panel_setting_chime;
    }
}

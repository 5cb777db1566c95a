package com.tuya.smart.family.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.tuya.smart.family.R;
import com.tuya.smart.family.bean.DeviceInRoomBean;
import com.tuya.smart.family.bean.TRoomBean;

import java.util.List;

/**
 * A room of a family ("roomBean", "homeId", "allDevices" extras): the devices and groups in it.
 */
public class RoomSettingActivity extends FamilyBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_room_setting);
        TRoomBean room = (TRoomBean) getIntent().getSerializableExtra("roomBean");
        setTitle(room.getName());
        LinearLayout list = (LinearLayout) findViewById(R.id.room_devices);
        List<DeviceInRoomBean> devices = room.getIds();
        if (devices != null) {
            for (DeviceInRoomBean device : devices) {
                addRow(list, device.getName(), null);
            }
        }
    }
}

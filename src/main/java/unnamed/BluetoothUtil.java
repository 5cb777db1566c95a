/*
 * Checks whether the device's Bluetooth adapter is on and, when asked, opens the system prompt
 * that asks the user to turn it on. Both checks read the adapter through BluetoothManager and
 * report false on API levels below 18, on devices with no adapter, or when the adapter is off.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

@TargetApi(18)
public class BluetoothUtil {
    //判断是否打开蓝牙
    public static boolean enableBluetooth(Activity activity,int REQUEST_ENABLE_BT) {
       // Always shows the enable prompt when Bluetooth is off.
       return ensureBluetoothEnabled(activity, REQUEST_ENABLE_BT,true);
    }


    public static boolean isBluetoothEnabled(Activity activity) {
        boolean flag = false;
        if (Build.VERSION.SDK_INT>=18) {
            BluetoothManager bluetoothManager  =  (BluetoothManager)activity.getSystemService(Context.BLUETOOTH_SERVICE) ;
            BluetoothAdapter mBluetoothAdapter =  bluetoothManager.getAdapter();
            if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
                flag=false;
            }else {
                flag=true;
            }
        }
        return flag;
    }

    /**
     * The result is the adapter state at call time, so it is false even while the prompt is open.
     * The user's answer arrives later in onActivityResult with REQUEST_ENABLE_BT as the request
     * code.
     */
    public static boolean ensureBluetoothEnabled(Activity activity,int REQUEST_ENABLE_BT,boolean show) {
        boolean flag = false;
        if (Build.VERSION.SDK_INT>=18) {
            BluetoothManager bluetoothManager  =  (BluetoothManager)activity.getSystemService(Context.BLUETOOTH_SERVICE) ;
            BluetoothAdapter mBluetoothAdapter =  bluetoothManager.getAdapter();
            if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
                flag=false;
                if (show) {
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    activity.startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                }
            }else {
                flag=true;
            }
        }
        return flag;
    }

}

/*
 * Opens the scanner from the personal centre, feeds it a code through PairingFlow.show and checks
 * where the code leads: a product code to EZ pairing, a device code to the bind page and its
 * activation, a device that is online with the cloud to QR pairing and success, a device that
 * never appears to an error that closes the QR page, and unknown text to dialogs. Each test has
 * its own PairingFlow and stops its cloud afterwards.
 */
package com.tuya.smart.tuyaconfig;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.tuya.smart.TestCloud;
import com.tuya.smart.stub.cloud.PairingApis;
import com.tuya.smart.stub.cloud.ScanApis;
import com.tuya.smart.stub.device.CloudLinkedDevice;
import com.tuya.smart.tuyaconfig.base.fragment.BindDeviceSuccessFragment;
import com.tuya.smart.tuyaconfig.base.activity.DeviceEzConfigActivity;
import com.tuya.smart.tuyaconfig.base.activity.DeviceQRCodeConfigNewActivity;
import com.tuya.smart.tuyaconfig.base.activity.DeviceScanBindActivity;
import com.tuya.smart.tuyaconfig.base.scan.ScanActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static com.tuya.smart.tuyaconfig.PairingFlow.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// J82: the personal centre's "Scan" opens the scanner; a code in the camera's frame is decoded and
// handled as the cloud reads it
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    private PairingFlow flow;

    @Before
    public void setUp() throws Exception {
        flow = new PairingFlow("scan@example.com");
    }

    @After
    public void tearDown() {
        TestCloud.stop(flow.server);
    }

    // a product's code opens the Wi-Fi pairing of its type
    @Test
    public void productCodeOpensPairing() throws Exception {
        ScanActivity scan = flow.openScanner();
        // printProductCode gives the code text the cloud knows for product "p-cz".
        PairingFlow.show(scan, ScanApis.of(flow.server).printProductCode("p-cz"));
        assertTrue(PairingFlow.awaitNext(scan) instanceof DeviceEzConfigActivity);
    }

    // a device's own code binds it to the home; confirming activates it with the phone's time zone
    @Test
    public void deviceCodeBindsAndActivates() throws Exception {
        // The device code is registered on the cloud first, while the scanned text is written out
        // literally on the next lines.
        ScanApis.of(flow.server).printDeviceCode("uuid-7");
        ScanActivity scan = flow.openScanner();
        PairingFlow.show(scan, "syteNo--addDevice?uuid=uuid-7");
        final Activity bind = PairingFlow.awaitNext(scan);
        assertTrue(bind instanceof DeviceScanBindActivity);
        // The bind page shows the device id, and the device is already in the home before
        // confirming.
        final String devId = ((TextView) bind.findViewById(R.id.tv_scan_uuid)).getText().toString();
        assertEquals(flow.homeId, flow.cloud.findDev(devId).gid);
        bind.findViewById(R.id.tv_scan_confirm).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                // The page finishes once the confirm click has been handled, and only then is the
                // time zone checked.
                return bind.isFinishing();
            }
        });
        assertEquals(TimeZone.getDefault().getID(), ScanApis.of(flow.server).activeTimeZone(devId));
    }

    // J81: the device of a scanned code, on line with the cloud, gets the home's token through the
    // cloud and registers; the success page follows
    @Test
    public void scannedDevicePairs() throws Exception {
        // The device is created before scanning so it is online with the cloud when the QR page
        // asks for it.
        CloudLinkedDevice device = new CloudLinkedDevice(flow.server, "uuid-9", "Tracker", "p-5");
        ScanActivity scan = flow.openScanner();
        PairingFlow.show(scan, ScanApis.of(flow.server).printDeviceCode("uuid-9"));
        // Cast because awaitFragment needs a FragmentActivity.
        FragmentActivity qr = (FragmentActivity) PairingFlow.awaitNext(scan);
        PairingFlow.awaitFragment(qr, BindDeviceSuccessFragment.class);
        assertEquals(flow.homeId, flow.cloud.findDev(device.getDevId()).gid);
    }

    // J81: a code naming one device opens its QR pairing, which waits for the device under a token
    // of the home; with no device the wait ends in an error and the page closes
    @Test
    public void multiVersionCodeOpensQrPairing() throws Exception {
        ScanActivity scan = flow.openScanner();
        PairingFlow.show(scan, ScanApis.of(flow.server).printDeviceCode("uuid-8"));
        final Activity qr = PairingFlow.awaitNext(scan);
        assertTrue(qr instanceof DeviceQRCodeConfigNewActivity);
        await(new Callable<Boolean>() {
            public Boolean call() {
                // First the QR page must get a token for the home; only then does the wait for the
                // device start.
                return PairingApis.of(flow.server).lastToken(flow.homeId) != null;
            }
        });
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Looper time is advanced 10 s per poll, as no device answers and the wait must
                // run out.
                ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the dialog's click be handled before the page's state is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(qr.isFinishing());
    }

    // a code the cloud does not know: a web address is offered to open, other text is reported
    @Test
    public void unknownCodes() throws Exception {
        ScanActivity scan = flow.openScanner();
        PairingFlow.show(scan, "https://example.org/page");
        AlertDialog dialog = awaitDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("https://example.org/page"));
        // Declining the web address leaves the scanner, so a second scanner is opened from the
        // shell for the next code.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        ScanActivity again = flow.openScanner();
        PairingFlow.show(again, "hello");
        AlertDialog failed = awaitDialog();
        // Text the cloud does not know gives exactly the scan-failure message.
        assertEquals(again.getString(R.string.ty_scanning_fail), shadowOf(failed).getMessage().toString());
    }

    private static AlertDialog awaitDialog() throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                ShadowLooper.idleMainLooper();
                // The dialog must also be showing, because after the first dialog is dismissed it
                // is still the latest one until a new one is created.
                return ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing();
            }
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}

package com.tuya.smart.tuyaconfig;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tuya.smart.Screens;
import com.tuya.smart.TestCloud;
import com.tuya.smart.personal.mist.fragment.MistPersonCenterFragment;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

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
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        TestCloud.stop(flow.server);
    }

    // a product's code opens the Wi-Fi pairing of its type
    @Test
    public void productCodeOpensPairing() throws Exception {
        ScanActivity scan = openScanner();
        show(scan, ScanApis.of(flow.server).printProductCode("p-cz"));
        assertTrue(awaitNext(scan) instanceof DeviceEzConfigActivity);
    }

    // a device's own code binds it to the home; confirming activates it with the phone's time zone
    @Test
    public void deviceCodeBindsAndActivates() throws Exception {
        ScanApis.of(flow.server).printDeviceCode("uuid-7");
        ScanActivity scan = openScanner();
        show(scan, "syteNo--addDevice?uuid=uuid-7");
        final Activity bind = awaitNext(scan);
        assertTrue(bind instanceof DeviceScanBindActivity);
        final String devId = ((TextView) bind.findViewById(R.id.tv_scan_uuid)).getText().toString();
        assertEquals(flow.homeId, flow.cloud.findDev(devId).gid);
        bind.findViewById(R.id.tv_scan_confirm).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return bind.isFinishing();
            }
        });
        assertEquals(TimeZone.getDefault().getID(), ScanApis.of(flow.server).activeTimeZone(devId));
    }

    // J81: the device of a scanned code, on line with the cloud, gets the home's token through the
    // cloud and registers; the success page follows
    @Test
    public void scannedDevicePairs() throws Exception {
        CloudLinkedDevice device = new CloudLinkedDevice(flow.server, "uuid-9", "Tracker", "p-5");
        ScanActivity scan = openScanner();
        show(scan, ScanApis.of(flow.server).printDeviceCode("uuid-9"));
        FragmentActivity qr = (FragmentActivity) awaitNext(scan);
        PairingFlow.awaitFragment(qr, BindDeviceSuccessFragment.class);
        assertEquals(flow.homeId, flow.cloud.findDev(device.getDevId()).gid);
    }

    // J81: a code naming one device opens its QR pairing, which waits for the device under a token
    // of the home; with no device the wait ends in an error and the page closes
    @Test
    public void multiVersionCodeOpensQrPairing() throws Exception {
        ScanActivity scan = openScanner();
        show(scan, ScanApis.of(flow.server).printDeviceCode("uuid-8"));
        final Activity qr = awaitNext(scan);
        assertTrue(qr instanceof DeviceQRCodeConfigNewActivity);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return PairingApis.of(flow.server).lastToken(flow.homeId) != null;
            }
        });
        await(new Callable<Boolean>() {
            public Boolean call() {
                ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(qr.isFinishing());
    }

    // a code the cloud does not know: a web address is offered to open, other text is reported
    @Test
    public void unknownCodes() throws Exception {
        ScanActivity scan = openScanner();
        show(scan, "https://example.org/page");
        AlertDialog dialog = awaitDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("https://example.org/page"));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        ScanActivity again = openScanner();
        show(again, "hello");
        AlertDialog failed = awaitDialog();
        assertEquals(again.getString(R.string.ty_scanning_fail), shadowOf(failed).getMessage().toString());
    }

    private ScanActivity openScanner() {
        ViewPager pager = flow.shell.findViewById(com.tuya.smart.appshell.R.id.app_shell_container);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        View tab = null;
        for (Fragment f : ((AppCompatActivity) flow.shell).getSupportFragmentManager().getFragments()) {
            if (f instanceof MistPersonCenterFragment) {
                tab = f.getView();
            }
        }
        PairingFlow.click(tab, flow.shell.getString(R.string.ty_profile_scan));
        Activity scan = Screens.follow(flow.shell);
        assertTrue(scan instanceof ScanActivity);
        return (ScanActivity) scan;
    }

    /** Puts the code in front of the camera: one preview frame with its picture. */
    private static void show(ScanActivity scan, String code) throws Exception {
        Camera camera = ReflectionHelpers.getField(scan, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, size.width, size.height);
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                frame[y * size.width + x] = (byte) (matrix.get(x, y) ? 0 : 255);
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
    }

    private static Activity awaitNext(final Activity from) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
        return Screens.follow(from);
    }

    private static AlertDialog awaitDialog() throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                ShadowLooper.idleMainLooper();
                return ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing();
            }
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}

/*
 * Tests redemption at a shop, by beacon and by QR code, with helpers that CouponTest also uses.
 * With Bluetooth on, Apply opens the beacon scan, and placing a Beacon in the BeaconManager's
 * range feeds that screen. A QR scan is fed by handing a JSON text to the decoder of the scan
 * screen's ZBar view. Refusals show the server's message and close the scan when OK is pressed.
 * confirmRedeemed checks the success text, presses OK and expects the screen to finish with
 * RESULT_OK.
 */
package hk.com.fenvolor.mrm;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jaalee.sdk.Beacon;
import com.jaalee.sdk.BeaconManager;

import hk.com.fenvolor.mrm.ui.activity.CouponActivity_;
import hk.com.fenvolor.mrm.ui.activity.PromotionActivity_;
import hk.com.fenvolor.mrm.ui.activity.PromotionBTScanActivity_;

import me.dm7.barcodescanner.zbar.ZBarScannerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RedeemTest extends AppTestBase {

    private static final String OTHER_UUID = "E2C56DB5-DFFB-48D2-B060-D0F5A71096E0";

    @Test
    public void memberRedeemsPromotionAtShopBeacon() {
        logInAsMember();
        Activity details = promotion(1);
        CouponTest.opensQrScanWithoutBluetooth(details);
        Activity scan = beaconScan(details);
        assertEquals(PromotionBTScanActivity_.class, scan.getClass());
        // A beacon with the configured UUID, major 100, minor 1 and a reading of -45 starts the
        // redemption request.
        BeaconManager.placeInRange(new Beacon(MRM.CONFIG.getUuid(), 100, 1, -45));
        confirmRedeemed(scan);
        // Handing the scan's RESULT_OK back to the details screen makes it finish as well.
        shadowOf(details).receiveResult(scan.getIntent(), Activity.RESULT_OK, null);
        assertTrue(details.isFinishing());
    }

    @Test
    public void refusedRedemptionsShowTheServersMessageAndClose() throws Exception {
        logInAsMember();
        // Promotion 103 asks 1000 points; the member has 300.
        Activity scan = beaconScan(promotion(2));
        BeaconManager.placeInRange(new Beacon(MRM.CONFIG.getUuid(), 100, 1, -45));
        // The refusal dialog shows the server's text, and its OK closes the scan screen.
        awaitDialog("積分不足。").getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(scan.isFinishing());

        Activity details = NewsTest.openRow(start(CouponActivity_.class), 3, 0);
        Activity first = CouponTest.qrScan(details);
        scan(first, MRM.CONFIG.getUuid());
        confirmRedeemed(first);
        // Scanning the same coupon a second time is refused with the server's message, and the
        // screen closes on OK.
        Activity again = CouponTest.qrScan(details);
        scan(again, MRM.CONFIG.getUuid());
        awaitDialog("此優惠券已經使用。").getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void otherShopsBeaconsAndCodesAreIgnored() throws Exception {
        logInAsMember();
        Activity scan = beaconScan(promotion(0));
        View loading = scan.findViewById(R.id.loading);
        BeaconManager.placeInRange(new Beacon(OTHER_UUID, 100, 1, -45));
        idle();
        // A beacon with another UUID leaves the loading view hidden, so no request was started.
        assertEquals(View.GONE, loading.getVisibility());
        // clearRange removes the foreign beacon, so only the readings placed next are in range.
        BeaconManager.clearRange();
        BeaconManager.placeInRange(new Beacon(MRM.CONFIG.getUuid(), 100, 1, -60));
        idle();
        // The configured UUID at -60 also starts nothing. The reading at -50 on the next line does
        // start the request.
        assertEquals(View.GONE, loading.getVisibility());
        BeaconManager.placeInRange(new Beacon(MRM.CONFIG.getUuid(), 100, 2, -50));
        idle();
        assertEquals(View.VISIBLE, loading.getVisibility());
        // References count up across redemptions, so the QR redemption later in this test gets
        // R000002.
        awaitDialog("R000001");

        Activity qr = CouponTest.qrScan(NewsTest.openRow(start(CouponActivity_.class), 3, 0));
        scan(qr, OTHER_UUID, "100");
        // A code with another UUID is rejected by the invalid-code toast.
        assertEquals(qr.getString(R.string.invalid_qr_code), ShadowToast.getTextOfLatestToast());
        scan(qr, MRM.CONFIG.getUuid(), "A");
        // A non-numeric major brings a second toast, and loading stays hidden, so neither bad code
        // sent a request.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(View.GONE, qr.findViewById(R.id.loading).getVisibility());
        scan(qr, MRM.CONFIG.getUuid());
        awaitDialog("R000002");
    }

    /** Opens the given promotion of the first tab. */
    static Activity promotion(int row) {
        Activity tabs = start(PromotionActivity_.class);
        return NewsTest.openRow(tabs, PromotionTest.tab(tabs, 0), 3, row);
    }

    /** Apply with Bluetooth on. */
    static Activity beaconScan(Activity details) {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        details.findViewById(R.id.apply).performClick();
        return next(details);
    }

    /** A shop's QR code as the ZBar decoder delivers it: to the handler the screen registered. */
    static void scan(Activity screen, String uuid) throws Exception {
        scan(screen, uuid, "100");
    }

    static void scan(Activity screen, String uuid, String major) throws Exception {
        ViewGroup container = (ViewGroup) screen.findViewById(R.id.container);
        // The ZBar view is the container's last child. The JSON carries the UUID under the key
        // "udid", with the given major and minor "1".
        decode((ZBarScannerView) container.getChildAt(container.getChildCount() - 1),
                "{\"udid\":\"" + uuid + "\",\"major\":\"" + major + "\",\"minor\":\"1\"}");
    }

    /** The success dialog shows the server's reference and time; OK returns RESULT_OK. */
    static void confirmRedeemed(Activity scan) {
        MaterialDialog dialog = awaitDialog("R000001");
        String shown = dialog.getContentView().getText().toString();
        // Formatting the message with an empty time gives the fixed head. The rest must be a time
        // in the form yyyy-MM-dd HH:mm.
        String head = String.format(scan.getString(R.string.promotion_redeem_message), "R000001", "");
        assertTrue(shown, shown.startsWith(head)
                && shown.substring(head.length()).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // OK sets RESULT_OK before finishing, which lets the caller pass the result back to the
        // details screen.
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        assertTrue(scan.isFinishing());
    }
}

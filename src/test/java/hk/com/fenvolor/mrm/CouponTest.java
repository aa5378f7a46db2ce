/*
 * Drives the coupon screens on Robolectric. A logged-in member opens the first of three coupons,
 * checks the banner popup, declines Bluetooth and redeems the coupon by QR code. After that the
 * member's list drops to two rows, while a guest still sees three. The two static helpers are
 * shared with RedeemTest: one checks Apply on a device without Bluetooth, the other reaches the QR
 * scan through the declined enable request. A second test redeems coupons 301 to 303 through the
 * service, so the list opens empty.
 */
package hk.com.fenvolor.mrm;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;

import hk.com.fenvolor.mrm.model.wrapper.request.BaseRequest;
import hk.com.fenvolor.mrm.model.wrapper.request.RedeemCouponRequest;
import hk.com.fenvolor.mrm.ui.activity.CouponActivity_;
import hk.com.fenvolor.mrm.ui.activity.CouponDetailsActivity_;
import hk.com.fenvolor.mrm.ui.activity.PromotionQRScanActivity_;

import org.junit.Test;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CouponTest extends AppTestBase {

    /** Jobs 14 and 13 by QR code: the member redeems a coupon at the shop's QR code. */
    @Test
    public void memberRedeemsCouponByShopQrAndNoLongerSeesIt() throws Exception {
        logInAsMember();
        Activity details = NewsTest.openRow(start(CouponActivity_.class), 3, 0);
        assertEquals(CouponDetailsActivity_.class, details.getClass());
        NewsTest.assertPopsUpImage(details, R.id.banner_image);

        opensQrScanWithoutBluetooth(details);
        Activity scan = qrScan(details);
        assertEquals(PromotionQRScanActivity_.class, scan.getClass());
        RedeemTest.scan(scan, MRM.CONFIG.getUuid());
        RedeemTest.confirmRedeemed(scan);

        // After the redemption the member's list holds two rows. Turning the login preference off
        // and reopening the screen shows all three again, so only members have redeemed coupons
        // filtered out.
        NewsTest.awaitRows(start(CouponActivity_.class).getWindow().getDecorView(), 2);
        prefs().edit().login().put(false).apply();
        NewsTest.awaitRows(start(CouponActivity_.class).getWindow().getDecorView(), 3);
    }

    @Test
    public void memberWithEveryCouponRedeemedSeesTheEmptyView() {
        logInAsMember();
        BaseRequest base = new BaseRequest("zh_HK", MRM.CONFIG.getApi(), MRM.CONFIG.getUsername(), MRM.CONFIG.getPassword());
        // Each of the three coupon ids is redeemed with the same shop values (major 100, minor 1)
        // that a QR scan sends, so no coupon is left to list.
        for (int coupon = 301; coupon <= 303; coupon++) {
            MRM.SERVICE.redeemCoupon(new RedeemCouponRequest(base, "1", "demo-token", coupon, MRM.CONFIG.getUuid(), 100, 1));
        }
        Activity list = start(CouponActivity_.class);
        await(() -> list.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        // The empty view shows only once loading has finished, so the loading view must be gone as
        // well.
        assertEquals(View.GONE, list.findViewById(R.id.loading).getVisibility());
    }

    /** On a device without Bluetooth, Apply opens the QR code scan. */
    static void opensQrScanWithoutBluetooth(Activity details) {
        // Support is switched back on after the click, because qrScan needs a supported adapter to
        // reach the enable request.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        details.findViewById(R.id.apply).performClick();
        assertEquals(PromotionQRScanActivity_.class.getName(),
                shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        ShadowBluetoothAdapter.setIsBluetoothSupported(true);
    }

    /** Apply on the coupon with Bluetooth off; the member declines to turn it on. */
    static Activity qrScan(Activity details) {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        details.findViewById(R.id.apply).performClick();
        Intent ask = shadowOf(details).getNextStartedActivity();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.getAction());
        // Cancelling the enable request is what leads Apply to the QR scan, which the caller
        // checks; idle lets the result handler start it before next reads it.
        shadowOf(details).receiveResult(ask, Activity.RESULT_CANCELED, null);
        idle();
        return next(details);
    }
}

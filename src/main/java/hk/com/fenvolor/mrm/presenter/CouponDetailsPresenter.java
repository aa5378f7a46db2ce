/*
 * Chooses how the coupon details screen scans. With API level at least Jellybean MR2 and Bluetooth
 * on, it opens the Bluetooth scan route. With an adapter that is off, it asks the system to enable
 * Bluetooth. Otherwise it opens the QR scan route. Both scan routes receive the caller's intent.
 */
package hk.com.fenvolor.mrm.presenter;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Build;

import hk.com.fenvolor.mrm.ui.activity.CouponDetailsActivity;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class CouponDetailsPresenter extends BasePresenter {

    @RootContext
    CouponDetailsActivity mActivity;

    //bluetooth checking
    public void checkBluetoothStatus(Intent intent){
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            // Passes the caller's intent through to the scan route with REQ_BLUETOOTH as the
            // request code.
            mNavigator.transit("nav_promotion_bt_scan", intent, CouponDetailsActivity.REQ_BLUETOOTH);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && bluetoothAdapter != null) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // The request code must match what CouponDetailsActivity handles in its result.
            mActivity.startActivityForResult(enableBtIntent, CouponDetailsActivity.REQ_BLUETOOTH_ENABLE);
        } else {
            // Reached below Jellybean MR2 or without an adapter; the same intent goes to the QR
            // scan.
            mNavigator.transit("nav_promotion_qr_scan", intent, CouponDetailsActivity.REQ_QR_SCAN);
        }
    }
}

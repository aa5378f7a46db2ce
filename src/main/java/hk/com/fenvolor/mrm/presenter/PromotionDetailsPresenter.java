package hk.com.fenvolor.mrm.presenter;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import hk.com.fenvolor.mrm.ui.activity.PromotionDetailsActivity;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class PromotionDetailsPresenter
        extends BasePresenter {

    @RootContext
    PromotionDetailsActivity mActivity;

    /**
     * With a beacon and Bluetooth on, this opens the Bluetooth scan with REQ_BLUETOOTH. With a
     * beacon and Bluetooth off, it asks to enable Bluetooth with REQ_BLUETOOTH_ENABLE. Otherwise,
     * or on a device without Bluetooth, it opens the QR scan with REQ_QR_SCAN.
     */
    public void checkBluetoothStatus(Intent intent) {

        // getDefaultAdapter returns null on devices without Bluetooth.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mAppUtils.hasBeacon() && bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {

            mNavigator.transit("nav_promotion_bt_scan", intent, PromotionDetailsActivity.REQ_BLUETOOTH);

        } else if (mAppUtils.hasBeacon() && bluetoothAdapter != null) {

            Intent intentBluetooth = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            mActivity.startActivityForResult(intentBluetooth, PromotionDetailsActivity.REQ_BLUETOOTH_ENABLE);

        } else {

            mNavigator.transit("nav_promotion_qr_scan", intent, PromotionDetailsActivity.REQ_QR_SCAN);

        }

    }
}

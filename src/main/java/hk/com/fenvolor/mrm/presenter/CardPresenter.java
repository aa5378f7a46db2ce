/*
 * Drives the card screen: it fetches member information and picks a scanning route.
 * getMemberInformation is marked to run in the background and calls the service through
 * RestHelper. On success it updates the stored activation flag and points, shows a popup on a
 * first activation, and passes the member data to CardActivity. checkBluetoothStatus picks
 * Bluetooth scanning, a prompt to enable Bluetooth, or QR scanning from the API level and the
 * adapter state.
 */
package hk.com.fenvolor.mrm.presenter;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Build;

import hk.com.fenvolor.mrm.C;
import hk.com.fenvolor.mrm.MRM;
import hk.com.fenvolor.mrm.bean.RestHelper;
import hk.com.fenvolor.mrm.model.wrapper.GetMemberInformation;
import hk.com.fenvolor.mrm.model.wrapper.request.GetMemberInfoRequest;
import hk.com.fenvolor.mrm.ui.activity.CardActivity;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class CardPresenter extends BasePresenter {

    @RootContext
    CardActivity mActivity;

    @Background
    public void getMemberInformation(final String token, final String email) {
        RestHelper<GetMemberInformation> restHelper
            = new RestHelper<>(mActivity);
        restHelper.requestAPI(new RestHelper.ApiActionListener<GetMemberInformation>() {
            @Override
            public GetMemberInformation action() {
                GetMemberInfoRequest request = new GetMemberInfoRequest(mRequest, token, email);
                return MRM.SERVICE.getMemberInformation(request);
            }

            @Override
            public void success(GetMemberInformation response) {
                // Reads the stored flag before the put below overwrites it, so the check compares
                // the old state with the new status.
                int wasActivated = mPrefs.activated().get() ? 1 : 0;

                // The popup shows only on a change to activated: stored userId non-empty, stored
                // flag false, and the returned status equal to C.PROFILE_ACTIVATED. For example,
                // stored false with an activated status shows it; stored true does not.
                if(mPrefs.userId().get().length() > 0 && wasActivated == 0 && response.getData().getStatus() == C.PROFILE_ACTIVATED) {
                    // Posted to the activity's UI thread instead of being called directly from
                    // this callback.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mActivity.showPopUp();
                        }
                    });
                }

                // Stores true only when the status is C.PROFILE_ACTIVATED; any other status stores
                // false.
                mPrefs.edit().activated().put(response.getData().getStatus() == C.PROFILE_ACTIVATED).apply();
                mPrefs.edit().point().put(response.getData().getPoint()).apply();
                mActivity.setMember(response.getData());
            }

            // On failure, the prefs keep their old values and the activity gets no member data.
            @Override
            public void fail() {
            }
        });
    }

    //bluetooth checking
    public void checkBluetoothStatus(){
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Bluetooth scanning needs Jellybean MR2 or later and a Bluetooth adapter; other devices
        // fall back to QR scanning.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            mNavigator.transit("nav_bt", CardActivity.REQ_BLUETOOTH);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && bluetoothAdapter != null) {
            // Asks the user to turn Bluetooth on; the result comes back to the activity under
            // request code REQ_BLUETOOTH_ENABLE.
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            mActivity.startActivityForResult(enableBtIntent, CardActivity.REQ_BLUETOOTH_ENABLE);
        } else {
            // Reached below Jellybean MR2 or when the device has no Bluetooth adapter.
            mNavigator.transit("nav_qr", CardActivity.REQ_QR_SCAN);
        }
    }
}

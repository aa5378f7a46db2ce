/*
 * Activates the membership card by detecting a beacon nearby. After injection a BeaconManager gets
 * a ranging listener, and onStart connects to its service and starts ranging. Each ranging result
 * picks the strongest beacon. If its signal is strong enough and its proximity UUID matches the
 * configured one, later results are ignored, the spinner is shown and the presenter is asked to
 * activate. The outcome returns through activateSuccess or activateFail, and reopen re-enables
 * detection. The foot-note link switches to QR mode by finishing with RESULT_MODE_QR.
 */
package hk.com.fenvolor.mrm.ui.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.RemoteException;
import android.view.View;
import android.widget.ImageView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.apradanas.simplelinkabletext.Link;
import com.apradanas.simplelinkabletext.LinkableTextView;
import com.jaalee.sdk.Beacon;
import com.jaalee.sdk.BeaconManager;
import com.jaalee.sdk.RangingListener;
import com.jaalee.sdk.Region;
import com.jaalee.sdk.ServiceReadyCallback;

import hk.com.fenvolor.mrm.C;
import hk.com.fenvolor.mrm.MRM;
import hk.com.fenvolor.mrm.R;

import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

import timber.log.Timber;

@EActivity(R.layout.activity_bluetooth)
public class BluetoothActivity extends BaseActivateActivity {

    @ViewById(R.id.image)
    ImageView mImage;

    @ViewById(R.id.foot_note)
    LinkableTextView mFootNote;

    @StringRes(R.string.beacon_notice)
    String mFootNoteText;

    @StringRes(R.string.foot_note_link_qr_code)
    String mFootNoteLink;

    private AnimationDrawable mAnimationDrawable;


    private BeaconManager mBeaconManager;
    /**
     * The same region instance is passed to both startRangingAndDiscoverDevice and stopRanging.
     */
    private static final Region ALL_BEACONS_REGION = new Region("rid", null, null, null);


    /**
     * Set in validate once a matching beacon starts an activation request, so that further ranging
     * results do not send repeated requests. It is cleared only by reopen.
     */
    private boolean stop = false;

    @AfterInject
    void afterInjectAtChild() {
        //Scan
        mBeaconManager = new BeaconManager(this);
        mBeaconManager.setRangingListener(new RangingListener() {
            @Override
            public void onBeaconsDiscovered(Region region, List<Beacon> list) {

                if (!stop) {

                    Beacon strongestBeacon = null;

                    // Picks the beacon with the highest RSSI, which is the strongest signal. An
                    // empty list leaves strongestBeacon null and nothing is validated.
                    for (Beacon b : list ) {

                        if (strongestBeacon != null) {
                            // Strictly greater, so on equal RSSI the beacon seen first is kept.
                            // For example, with -75 and then -60, -60 wins.
                            if (b.getRssi() > strongestBeacon.getRssi()) {
                                strongestBeacon = b;
                            }
                        } else {
                            strongestBeacon = b;
                        }

                    }

                    if (strongestBeacon != null) {
                        // The strongest beacon must reach C.BT_PREFERABLE_RSSI. If it does not,
                        // this result is dropped and the next ranging callback tries again.
                        if (strongestBeacon.getRssi() >= C.BT_PREFERABLE_RSSI)
                        validate(strongestBeacon);
                    }
                }
            }
        });
    }

    @AfterViews
    void afterViewsAtChild() {
        mCard.setPreventCornerOverlap(false);
    }

    @AfterViews
    @Override
    void afterViews() {
        // The image's background must be an AnimationDrawable, or this cast throws.
        mAnimationDrawable = (AnimationDrawable) mImage.getBackground();
        mAnimationDrawable.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        connectToService();

    }

    @Override
    protected void onStop() {
        // Stops the animation and ranging while the screen is not visible. onStart connects and
        // starts ranging again. The manager is disconnected only in onDestroy.
        mAnimationDrawable.stop();
        try {
            // A RemoteException is only logged, so super.onStop still runs.
            mBeaconManager.stopRanging(ALL_BEACONS_REGION);
        } catch (RemoteException e) {
            Timber.e(e.getMessage(), e);
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        mBeaconManager.disconnect();
        super.onDestroy();
    }

    @Override
    public String getNavigationKey() {
        return null;
    }

    @Override
    public void reopen() {
        // Hides the spinner and clears stop, so the next matching beacon triggers activation
        // again.
        mLoading.setVisibility(View.GONE);
        stop = false;
    }

    @Override
    protected void setFootNote() {
        Link link = new Link(mFootNoteLink)
                .setTextColor(mTextColor)
                .setClickListener(new Link.OnClickListener() {
                    @Override
                    public void onClick(String clickedText) {
                        changeMode();
                    }
                });

        mFootNote.setText(mFootNoteText).addLink(link).build();
    }

    @Override
    protected void changeMode() {
        // RESULT_MODE_QR is the result code CardActivity reads to switch to QR scanning.
        setResult(RESULT_MODE_QR);
        finish();
    }

    @UiThread
    @Override
    public void activateSuccess() {
        // The dialog cannot be cancelled, so only the positive button closes it. That button
        // stores the activated flag and returns RESULT_OK, which CardActivity's REQ_BLUETOOTH
        // handler treats as a successful activation.
        new MaterialDialog.Builder(this)
                .title(mActivateTitle)
                .content(mActivateMessage)
                .positiveText(mActivateButton)
                .cancelable(false)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        mPrefs.edit().activated().put(true).apply();
                        setResult(RESULT_OK);
                        finish();
                    }
                })
                .show();
    }

    @UiThread
    @Override
    public void activateFail() {
        // Only hides the spinner. stop stays true, so ranging results keep being ignored until
        // reopen runs.
        mLoading.setVisibility(View.GONE);
    }

    private void connectToService() {
        //start scanning
        mBeaconManager.connect(new ServiceReadyCallback() {
            @Override
            public void onServiceReady() {
                try {

                    // Ranging can start only once the service reports ready, which is why it is
                    // issued inside this callback rather than directly in onStart.
                    mBeaconManager.startRangingAndDiscoverDevice(ALL_BEACONS_REGION);

                } catch (RemoteException e) {
                    Timber.e(e.getMessage(), e);
                }
            }
        });
    }

    private void validate(Beacon beacon) {
        // The UUID comparison ignores case. On a match, the beacon's UUID, major and minor go to
        // the presenter together with the stored user id, email and token.
        if (beacon.getProximityUUID().equalsIgnoreCase(MRM.CONFIG.getUuid())) {
            stop = true;
            mLoading.setVisibility(View.VISIBLE);
            mPresenter.activate(mPrefs.userId().get(), mPrefs.email().get(), beacon.getProximityUUID(), mPrefs.token().get(), beacon.getMajor(), beacon.getMinor());
        }
    }
}

/*
 * Activates a promotion or coupon when the phone is near a Bluetooth beacon. A BeaconManager is
 * created after injection, connected in onStart, and ranging starts once its service is ready;
 * onStop stops ranging and onDestroy disconnects. Each batch of discovered beacons is reduced to
 * the strongest signal, which must reach C.BT_PREFERABLE_RSSI and match the configured UUID before
 * the presenter is asked to activate. The stop flag blocks further batches from that point until
 * reopen clears it. A downward fling goes back, and the foot-note link switches to QR mode.
 */
package hk.com.fenvolor.mrm.ui.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.RemoteException;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.annotations.res.StringRes;

import timber.log.Timber;

@EActivity(R.layout.activity_promotion_bt_scan)
public class PromotionBTScanActivity extends BasePromotionScanActivity {

    /**
     * Minimum downward travel in pixels between fling start and end.
     */
    private static final int SWIPE_MIN_DISTANCE = 60;
    /**
     * Minimum vertical fling speed in pixels per second.
     */
    private static final int SWIPE_THRESHOLD_VELOCITY = 100;
    /**
     * Region with only an identifier and null UUID, major and minor, used both to start and to
     * stop ranging.
     */
    private static final Region ALL_BEACONS_REGION = new Region("rid", null, null, null);

    @ViewById(R.id.background)
    RelativeLayout wholeLayout;
    @ViewById(R.id.foot_note)
    LinkableTextView mFootNote;
    @ViewById(R.id.scan_image)
    ImageView mScanImage;

    @StringRes(R.string.promotion_scan_foot_note_beacon)
    String mFootNoteText;
    @StringRes(R.string.foot_note_link_qr_code)
    String mFootNoteLink;
    @ColorRes(android.R.color.black)
    int mScanBackgroundColor;
    @ColorRes(R.color.text)
    int mTextColor;

    private AnimationDrawable mAnimationDrawable;
    private BeaconManager mBeaconManager;
    /**
     * Set once a matching beacon starts an activation so later discovery batches are ignored;
     * cleared by reopen.
     */
    private boolean stop = false;

    @AfterInject
    void afterInjectAtChild() {
        mBeaconManager = new BeaconManager(this);
        mBeaconManager.setRangingListener(new RangingListener() {

            @Override
            public void onBeaconsDiscovered(Region region, List<Beacon> beacons) {
                if (!stop) {
                    Beacon strongestBeacon = null;
                    // Keeps the highest RSSI; for example -60 beats -75. On a tie the first beacon
                    // seen stays.
                    for (Beacon b : beacons) {
                        if (strongestBeacon == null) strongestBeacon = b;
                        else if (b.getRssi() > strongestBeacon.getRssi()) strongestBeacon = b;
                    }

                    // An empty list leaves strongestBeacon null, so nothing happens; a weaker
                    // signal is skipped and ranging goes on.
                    if (strongestBeacon != null && C.BT_PREFERABLE_RSSI <= strongestBeacon.getRssi()) validate(strongestBeacon);
                }
            }
        });
    }

    @AfterViews
    void afterViewsAtChild() {
        // The scan image's background is the frame animation; it runs from here until onStop.
        mAnimationDrawable = (AnimationDrawable)mScanImage.getBackground();
        mAnimationDrawable.start();
        GestureDetector gdt = new GestureDetector(new MyGestureListener());
        setSwipe(wholeLayout, gdt);
    }

    public void setSwipe(View v, final GestureDetector gestureScanner) {
        //set swipe function
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // onDown returns true in MyGestureListener, so the detector receives the rest of
                // the gesture and can report a fling.
                return gestureScanner.onTouchEvent(event);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Ranging cannot start until the service reports ready, so it begins in the connect
        // callback.
        connectToService();
    }

    @Override
    protected void onStop() {
        mAnimationDrawable.stop();
        try {
            // stopRanging can throw RemoteException; it is logged so the stop still completes.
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
    public void customize() {
        super.customize();

        // The scan screen uses a black background.
        mBackground.setBackgroundColor(mScanBackgroundColor);
    }

    @Override
    public String getNavigationKey() {
        return null;
    }

    @Override
    protected void changeMode() {
        // RESULT_MODE_QR lets the caller tell this exit apart, for example when switching to the
        // QR-code mode via the foot-note link.
        setResult(RESULT_MODE_QR);
        finish();
    }

    @Override
    @UiThread
    public void activateSuccess(String id, String time) {
        showSuccessDialog(id, time);
    }

    @Override
    @UiThread
    public void activateFail() {
        // Hides loading but leaves stop set, so scanning resumes only through reopen.
        mLoading.setVisibility(View.GONE);
    }

    @Override
    public void reopen() {
        mLoading.setVisibility(View.GONE);
        // Clearing stop lets the next discovery batch reach validate again.
        stop = false;
    }

    @Override
    protected void setFootNote() {
        // Only the mFootNoteLink text inside the foot note becomes clickable, in the text color,
        // and it calls changeMode.
        Link link = new Link(mFootNoteLink).setTextColor(mTextColor).setClickListener(new Link.OnClickListener() {
            @Override
            public void onClick(String clickedText) {
                changeMode();
            }
        });
        mFootNote
                .setText(mFootNoteText)
                .addLink(link)
                .build();
    }

    private void connectToService() {
        mBeaconManager.connect(new ServiceReadyCallback() {
            @Override
            public void onServiceReady() {
                try {
                    mBeaconManager.startRangingAndDiscoverDevice(ALL_BEACONS_REGION);
                } catch (RemoteException e) {
                    Timber.e(e.getMessage(), e);
                }
            }
        });
    }

    private void validate(Beacon beacon) {
        // UUIDs are compared ignoring case; a mismatch leaves stop unset so ranging keeps looking.
        if (beacon.getProximityUUID().equalsIgnoreCase(MRM.CONFIG.getUuid())) {
            stop = true;
            mLoading.setVisibility(View.VISIBLE);
            String userId = mPrefs.userId().get();
            String authToken = mPrefs.token().get();
            // The saved user id and token are sent with the beacon's UUID, major and minor; type
            // decides whether the promotion or the coupon id is used.
            if (type == Type.PROMOTION)
                mPresenter.activatePromotion(userId, authToken, promotion.getId(), beacon.getProximityUUID(), beacon.getMajor(), beacon.getMinor());
            else
                mPresenter.activateCoupon(userId, authToken, coupon.getId(), beacon.getProximityUUID(), beacon.getMajor(), beacon.getMinor());
        }
    }

    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Screen y grows downward, so a positive difference is a swipe down; for example 200
            // to 300 gives 100, above 60, and with enough speed it goes back.
            if (e2.getY() - e1.getY() > SWIPE_MIN_DISTANCE
                    && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY)
                onBackPressed();
            // Always returns false, whether or not the fling triggered back.
            return false;
        }
    }

}

/*
 * Runs a camera QR scanner for redeeming a promotion or coupon. Each decoded code is read as JSON
 * with udid, major and minor. When udid equals the configured UUID, the loading view appears and
 * the presenter is asked to activate the item, with success or failure reported back on the UI
 * thread. Any other code shows a toast and restarts the camera. A downward swipe goes back. When
 * mUtils.hasBeacon() is true, a foot-note link returns RESULT_MODE_BT, and the details screen
 * answers by re-running its Bluetooth check.
 */
package hk.com.fenvolor.mrm.ui.activity;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.apradanas.simplelinkabletext.Link;
import com.apradanas.simplelinkabletext.LinkableTextView;

import hk.com.fenvolor.mrm.MRM;
import hk.com.fenvolor.mrm.R;
import hk.com.fenvolor.mrm.ui.view.CustomViewFinderView;

import java.util.ArrayList;
import java.util.List;

import me.dm7.barcodescanner.core.IViewFinder;
import me.dm7.barcodescanner.zbar.BarcodeFormat;
import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.annotations.res.StringRes;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

@EActivity(R.layout.activity_promotion_qr_scan)
public class PromotionQRScanActivity extends BasePromotionScanActivity implements ZBarScannerView.ResultHandler {
    @ViewById(R.id.container) FrameLayout mContainer;
    @ViewById(R.id.foot_note) LinkableTextView mFootNote;
    @ViewById(R.id.background) RelativeLayout wholeLayout;

    @StringRes(R.string.invalid_qr_code) String mInvalidQRCode;
    @StringRes(R.string.foot_note_link_beacon) String mFootNoteLink;
    @StringRes(R.string.promotion_scan_foot_note_qr_code) String mFootNoteText;
    @StringRes(R.string.promotion_scan_foot_note_qr_code_no_beacon) String mFootNoteTextNoBeacon;

    @ColorRes(R.color.text) int mTextColor;

    private ZBarScannerView mScannerView;

    private static final int SWIPE_MIN_DISTANCE = 60;
    private static final int SWIPE_THRESHOLD_VELOCITY = 100;

    @AfterViews
    void afterViewsAtChild() {
        enableToolbarBack();

        // The anonymous subclass swaps in the custom viewfinder, and only QR codes are decoded.
        mScannerView = new ZBarScannerView(this) {
            @Override
            protected IViewFinder createViewFinderView(Context context) {
                return new CustomViewFinderView(context);
            }
        };
        mScannerView.setAutoFocus(true);
        mScannerView.setFormats(getSupportedFormat());
        mScannerView.setResultHandler(this);

        // The height is 4/3 of the screen width, multiplied before dividing so 1080 gives 1440
        // with no early truncation.
        int preferredHeight = MRM.SCREEN_WIDTH * 4 / 3;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, preferredHeight);
        mScannerView.setLayoutParams(params);
        mContainer.addView(mScannerView);

 		// Touches on the whole layout go to the detector, whose onDown returns true so the gesture
 		// can continue to a fling.
 		GestureDetector gdt = new GestureDetector(new MyGestureListener());
		setSwipe(wholeLayout, gdt);
    }

	public void setSwipe(View v, final GestureDetector gestureScanner) {
		v.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureScanner.onTouchEvent(event);
			}
		});
	}

    @Override
    public void onResume() {
        super.onResume();
        // Reattaches the handler and starts the camera on every resume; onPause stops it so the
        // camera is released while the screen is hidden.
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        mScannerView.stopCamera();
    }

    @Override
    public void reopen() {
        // Hides the loading view and resumes scanning with the same handler.
        mLoading.setVisibility(View.GONE);
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    public void handleResult(Result result) {
        Timber.d(result.getContents());

        try {
            // For example, {"udid":"…","major":"1","minor":"7"} gives major 1 and minor 7. A
            // missing key throws JSONException and a value like "a" throws NumberFormatException,
            // and both are caught below.
            JSONObject responseJSON = new JSONObject(result.getContents());
            String udid = responseJSON.getString("udid");
            int major = Integer.parseInt(responseJSON.getString("major"));
            int minor = Integer.parseInt(responseJSON.getString("minor"));
            if(udid.equals(MRM.CONFIG.getUuid())) {
                mLoading.setVisibility(View.VISIBLE);

                String userId = mPrefs.userId().get();
                String token = mPrefs.token().get();
                // The PROMOTION type activates the promotion and any other type activates the
                // coupon, each with the user id, the token and the code's udid, major and minor.
                if(type == BasePromotionScanActivity.Type.PROMOTION) {
                    mPresenter.activatePromotion(userId, token, promotion.getId(), udid, major, minor);
                } else {
                    mPresenter.activateCoupon(userId, token, coupon.getId(), udid, major, minor);
                }
            } else {
                // A well-formed code for another UUID is rejected, and the camera restarts so
                // scanning can continue.
                Toast.makeText(this, mInvalidQRCode, Toast.LENGTH_SHORT).show();
                mScannerView.setResultHandler(this);
                mScannerView.startCamera();
            }
        } catch (JSONException | NumberFormatException e) {
            Toast.makeText(this, mInvalidQRCode, Toast.LENGTH_SHORT).show();
            mScannerView.setResultHandler(this);
            mScannerView.startCamera();
            e.printStackTrace();
        }
    }

    @Override
    public String getNavigationKey() {
        return null;
    }

    @Override
    protected void onReceiveRestProblem() {
        finish();
    }

    @Override
    protected void changeMode() {
        // PromotionDetailsActivity.onQRScanResult reads this result code and switches to
        // Bluetooth.
        setResult(RESULT_MODE_BT);
        finish();
    }

    @Override
    protected void setFootNote() {
        // With beacon support the foot note carries a link that calls changeMode; without it, only
        // plain text is shown.
        if(mUtils.hasBeacon()) {
            Link link = new Link(mFootNoteLink)
                    .setTextColor(mTextColor)
                    .setClickListener(new Link.OnClickListener() {
                        @Override
                        public void onClick(String text) {
                            changeMode();
                        }
                    });
            mFootNote.setText(mFootNoteText).addLink(link).build();
        } else {
            mFootNote.setText(mFootNoteTextNoBeacon);
        }
    }

    @Override
    @UiThread
    public void activateSuccess(String id, String time) {
        // @UiThread runs these presenter callbacks on the main thread. A failure only hides the
        // loading view.
        showSuccessDialog(id, time);
    }

    @Override
    @UiThread
    public void activateFail() {
        mLoading.setVisibility(View.GONE);
    }

    private List<BarcodeFormat> getSupportedFormat() {
        List<BarcodeFormat> formats = new ArrayList<>();
        formats.add(BarcodeFormat.QRCODE);
        return formats;
    }
    
    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			 // This is the opposite of the details screen: a release below the press, such as 300
			 // to 380, is a downward swipe of 80 px that goes back.
			 if(e2.getY() - e1.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
		        onBackPressed();
		    }
			 return false;
			}

		@Override
		public boolean onDown(MotionEvent e) {
			// Claiming the down event keeps the gesture stream coming, so onFling can be called.
			return true;
		}
	}
}

/*
 * Shows one promotion. The banner image slides from the tapped screen position into place. Then a
 * WebView fades in with HTML built from the promotion's title, dates, description and terms, plus
 * a member QR code when the plan value is 2. Tapping or swiping up on the apply view starts
 * redemption through the presenter's Bluetooth check. The scan screens report back through three
 * request codes, and a successful redemption logs a Flurry event and closes this screen. Back
 * reverses the slide, fades the background and finishes with no system transition. The looping
 * arrow animations started during setup are stopped in finish.
 */
package hk.com.fenvolor.mrm.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.Base64;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.flurry.android.FlurryAgent;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import hk.com.fenvolor.mrm.C;
import hk.com.fenvolor.mrm.MRM;
import hk.com.fenvolor.mrm.R;
import hk.com.fenvolor.mrm.model.wrapper.Promotion;
import hk.com.fenvolor.mrm.presenter.PromotionDetailsPresenter;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@OptionsMenu(R.menu.menu_share)
@EActivity(R.layout.activity_promotion_details)
public class PromotionDetailsActivity extends BaseActivity {
    @Extra int x;
    /**
     * Screen y passed by the caller; prepareAnimation subtracts the banner's on-screen top from it
     * to get mTopDelta.
     */
    @Extra int y;
    @Extra Promotion promotion;

    @ViewById(R.id.banner_layout) RelativeLayout mBannerLayout;
    @ViewById(R.id.banner_image) ImageView mImage;
    @ViewById(R.id.coupon_label) ImageView mPointImage;
    @ViewById(R.id.point_label) TextView mPoint;
    @ViewById(R.id.zoom_label) ImageView mZoomImage;
    @ViewById(R.id.web_view) WebView mWebView;
        @ViewById(R.id.apply) TextView mApply;
        @ViewById(R.id.rl) RelativeLayout mRL;
	@ViewById(R.id.arrow_image) ImageView mArrowImage;
	@ViewById(R.id.arrow_image2) ImageView mArrowImage2;

    @StringRes(R.string.nav_promotion) String mTitleText;
    @StringRes(R.string.shop_register_first) String mRegisterFirst;
    @StringRes(R.string.shop_register_first_button) String mRegisterFirstButton;
    @StringRes(R.string.promotion_details_html) String mHTMLTemplate;
    @StringRes(R.string.promotion_details_date) String mPromotionDateText;
    @StringRes(R.string.point_text) String mPointText;
    @StringRes(R.string.not_enough_point) String mNotEnoughPointText;
    @StringRes(R.string.qr_code_use_offer) String mUseOfferText;
    @StringRes(R.string.brand_code) String mBrandCode;
  
    @Bean PromotionDetailsPresenter mPresenter;

    /**
     * Pixels the banner starts below its laid-out position. It is 0 until the first pre-draw pass,
     * and a positive value tells startAnimation and onBackPressed to run the slide.
     */
    int mTopDelta = 0;
	private AnimationDrawable mAnimationDrawable;
	private AnimationDrawable mAnimationDrawable2;

    public static final int REQ_QR_SCAN = 1234;
    public static final int REQ_BLUETOOTH = 1235;
    public static final int REQ_BLUETOOTH_ENABLE = 1236;

    public static final String EXTRA_X = "x";
    public static final String EXTRA_Y = "y";
    public static final String EXTRA_PROMOTION = "promotion";

    /**
     * An upward fling on the apply view calls apply only when it covers more than 60 px and moves
     * faster than 100 px/s vertically.
     */
    private static final int SWIPE_MIN_DISTANCE = 60;
    private static final int SWIPE_THRESHOLD_VELOCITY = 100;

    @AfterViews
    void afterViewsAtChild() { 
        // Registers the pre-draw listener first. It fires on a later frame, after the end of this
        // method has assigned the arrow drawables it fades to zero.
        prepareAnimation();

        setToolbarTitle(mTitleText);
        enableToolbarBack();

        Glide.with(this)
                .load(promotion.getThumbnail())
                .into(mImage);
        
        Resources resources = getResources();
        // getColor returns ARGB. Masking drops the alpha and %06x pads to six hex digits, so
        // 0xFF333333 becomes "#333333" for the font tags.
        String strColor = String.format("#%06x", resources.getColor(R.color.text) & 0xFFFFFF);

        String titleString = "<font color="+ strColor +">" + promotion.getTitle() + "</font>";
        String descString = "<font color="+ strColor +">" + promotion.getDesc() + "</font>";
        String tncString = "<font color="+ strColor +">" + promotion.getTnc() + "</font>";
        String dateString = "<font color="+ strColor +">" + String.format(mPromotionDateText, promotion.getStartDate(), promotion.getEndDate()) + "</font>";
       
        // The zoom hint appears only when a full image URL exists, the same condition bannerImage
        // checks before opening the popup.
        if(promotion.getImage().length() > 0)
            mZoomImage.setVisibility(View.VISIBLE);

        // The point label is shown only for promotions that cost points.
        if(promotion.getPoint() > 0){
            mPointImage.setVisibility(View.VISIBLE);
            mPoint.setVisibility(View.VISIBLE);
            String point = String.format(mPointText, Integer.toString(promotion.getPoint()));
            mPoint.setText(point);
        }
            
        // Stays empty unless the plan check below fills it, so the template's QR slot renders
        // nothing for other plan values.
        String qrString = "";
        // The QR section is built only when the configured plan value is 2, and in that case the
        // mRL layout is hidden.
        if(MRM.CONFIG.getMrmPlanInteger() == 2)
      	{
      		mRL.setVisibility(View.GONE);      		
			
        	if(mPrefs.login().get() && mPrefs.activated().get()) {
	            try {
	        	 			String qrlink;
	        	 			// entry_type is 3 for point promotions and 1 otherwise. For example,
	        	 			// point 0 and id 42 give "?member_id=<user>&entry_type=1&entry_id=42"
	        	 			// after the brand prefix.
	        	 			if(promotion.getPoint() > 0) {
	        	 				qrlink   = mBrandCode + "-redeem://?member_id=" + mPrefs.userId().get() + "&entry_type=3&entry_id=" + Integer.toString(promotion.getId());
	        	 			} else {
	        	 				qrlink   = mBrandCode + "-redeem://?member_id=" + mPrefs.userId().get() + "&entry_type=1&entry_id=" + Integer.toString(promotion.getId());
	        	 			}
	                    // Makes a 150 px square code, turns it into base64 PNG bytes and inlines
	                    // it as a data URI so the WebView needs no file. A null bitmap leaves
	                    // qrString empty.
	                    Bitmap bm = encodeAsBitmap(qrlink, 150);
	                    if(bm != null) {
	                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
	                        bm.compress(Bitmap.CompressFormat.PNG, 100, stream);
	                        String image64 = android.util.Base64.encodeToString(stream.toByteArray(), android.util.Base64.DEFAULT);
	
	                        qrString = "<img src=\"data:image/jpeg;base64,"+ image64 +"\" />";
	                       }
	            } catch (WriterException e) {
	
	                }

	            // Compares the stored balance with the cost. With 50 points against a cost of 80,
	            // the not-enough text shows 50; otherwise the use-offer prompt follows the code.
	            if(mPrefs.point().get() < promotion.getPoint()) {
	                String text = String.format(mNotEnoughPointText, mPrefs.point().get());
	                
                        qrString = qrString + "<div style=\"text-align: center\"><span>" + text + "</span></div>";
	            } else {
						qrString = qrString + "<div style=\"text-align: center\"><span><font color="+ strColor +">" + mUseOfferText + "</font></span></div>";
	            }
        	} else {
                  // Guests get only the register-first line in place of a code.
                  qrString = "<span><font color="+ strColor +">"+ mRegisterFirst +"</font></span>";
        	    }
        }

        String html = String.format(mHTMLTemplate, "css/style.css", titleString, dateString, descString, qrString, tncString);
        mWebView.setBackgroundColor(mBackgroundColor);
		mWebView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null);
		
		// Swipes on the apply view go to the detector, so an upward fling acts like a tap.
		GestureDetector gdt = new GestureDetector(new GestureListener());
		setSwipe(mApply, gdt);

		// The arrow backgrounds are frame animations looped indefinitely; finish stops them.
		mAnimationDrawable = (AnimationDrawable)
				(mArrowImage).getBackground();
		mAnimationDrawable.setOneShot(false);
		mAnimationDrawable.start();
		mAnimationDrawable2 = (AnimationDrawable)
				(mArrowImage2).getBackground();
		mAnimationDrawable2.setOneShot(false);
		mAnimationDrawable2.start();
	}
    
	 /**
	  * Encodes str as a width-by-width QR BitMatrix and copies it into an ARGB bitmap pixel by
	  * pixel, row-major at y*w+x; a width of 150 gives 22,500 pixels. An IllegalArgumentException
	  * from the encoder returns null, which the caller checks.
	  */
	 Bitmap encodeAsBitmap(String str, int width) throws WriterException {
	    Bitmap bitmap = null;
	    BitMatrix result;
	    try {
	        result = new MultiFormatWriter().encode(str,
	                com.google.zxing.BarcodeFormat.QR_CODE, width, width, null);
	    } catch (IllegalArgumentException iae) {
	        // Unsupported format
	        return bitmap;
	    }
	    int w = result.getWidth();
	    int h = result.getHeight();
	    int[] pixels = new int[w * h];
	    for (int y = 0; y < h; y++) {
	        int offset = y * w;
	        for (int x = 0; x < w; x++) {
	            pixels[offset + x] = result.get(x, y) ? Color.BLACK : Color.WHITE;
	        }
	    }
	    bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
	    bitmap.setPixels(pixels, 0, width, 0, 0, w, h);
	    return bitmap;
	   	}

	private class GestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// e1 is the press and e2 the release, so a drop in Y is an upward swipe: going from
			// 500 to 420 is 80 px, past the 60 px limit. Returning false leaves the event
			// unconsumed.
			if (e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE
					&& Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
				apply();
			}
			return false;
		}

	}

	/**
	 * Routes every touch on v to the detector. The listener's return value decides whether the
	 * view's own touch handling still runs.
	 */
	public void setSwipe(View v, final GestureDetector gestureScanner) {
		v.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureScanner.onTouchEvent(event);
			}
		});
	}

	@Override
	public void onBackPressed() {

		// A positive delta means the banner slid in, so the content is hidden and the banner
		// slides back to its start before the background fade. Otherwise only the fade runs, and
		// both paths end in finish through animateBackground.
		if (mTopDelta > 0) {
			mWebView.setVisibility(View.GONE);
			mApply.setVisibility(View.GONE);
			mNavigation.setVisibility(View.GONE);
			finishAnimation(new Runnable() {
				@Override
				public void run() {
					animateBackground();
				}
			});
		} else {
			animateBackground();
		}
	}

	@Override
	public void finish() {
		// Stops the looping arrow animations. The zero transition then suppresses the system exit
		// animation, so only this screen's own fade is seen.
		mAnimationDrawable.stop();
		mAnimationDrawable2.stop();
		super.finish();
		overridePendingTransition(0, 0);
	}

	@OptionsItem(R.id.share)
    void share() {
        showPopupMenu(promotion.getTitle(), promotion.getDesc());
    }

		@OnActivityResult(REQ_BLUETOOTH_ENABLE)
		void onBluetoothResponse(int responseCode) {
	        // If Bluetooth was turned on, the Bluetooth scan opens; any other result falls back to
	        // the QR scan. Both get the same promotion extras.
	        if(responseCode == Activity.RESULT_OK) {
            mNavigator.transit("nav_promotion_bt_scan", getRequiredIntent(), REQ_BLUETOOTH);
        } else {
           	mNavigator.transit("nav_promotion_qr_scan", getRequiredIntent(), REQ_QR_SCAN);
		    }
	    }

    @OnActivityResult(REQ_BLUETOOTH)
    void onBTScanResult(int resultCode) {
        // Success logs a Flurry event tagged with the Redbox methodology and closes this screen.
        // RESULT_MODE_QR switches to the QR scanner, and any other code leaves the screen as it
        // is.
        if(resultCode == Activity.RESULT_OK) {
					Map<String,String> params = new HashMap<String,String>();
					params.put("Methodology", "Redbox");
					FlurryAgent.logEvent("3_會員優惠-成功換領", params);
                    finish();
        } else if (resultCode == BasePromotionScanActivity.RESULT_MODE_QR) {
            //show qr scan
            FlurryAgent.logEvent("3_會員優惠-TapQR模式");
            mNavigator.transit("nav_promotion_qr_scan", getRequiredIntent(), REQ_QR_SCAN);
        }
    }

	@OnActivityResult(REQ_QR_SCAN)
	void onQRScanResult(int resultCode) {
		// Success logs the QR methodology and finishes. RESULT_MODE_BT, which
		// PromotionQRScanActivity returns from changeMode, re-runs the Bluetooth check.
		if (resultCode == Activity.RESULT_OK) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("Methodology", "QR Code");
			FlurryAgent.logEvent("3_會員優惠-成功換領", params);
			finish();
		} else if(resultCode == BasePromotionScanActivity.RESULT_MODE_BT) {
            mPresenter.checkBluetoothStatus(getRequiredIntent());
        }
		    
	}

    @Click(R.id.banner_image)
    void bannerImage() {
        // Opens the popup only when a full image URL is set, passing it under extra_url.
        if(promotion.getImage().length() > 0) {
            Intent intent = new Intent();
            intent.putExtra("extra_url", promotion.getImage());
            mNavigator.transit("nav_popup", intent);
        }
    }

    @Click(R.id.apply)
    void apply() {
			String trackText = "No";
        // Members who are logged in and activated go to the Bluetooth check, and everyone else
        // gets a register-first dialog. Either way a Flurry event records Yes or No for
        // membership.
        if(mPrefs.login().get() && mPrefs.activated().get()) {
            //open bluetooth scan
						trackText = "Yes";
            mPresenter.checkBluetoothStatus(getRequiredIntent());
        } else {
            Resources resources = getResources();
            int textColor = resources.getColor(R.color.text);
            // When the text colour is pure white, the dialog button uses a fixed dark grey instead
            // of the inherited mTextColor.
            if(textColor == Color.parseColor("#ffffff"))
             {
             	new MaterialDialog.Builder(this)
                    .content(mRegisterFirst)
                    .positiveText(mRegisterFirstButton)
                    .positiveColor(Color.argb(255,85,85,85))
                    .show();
             }
              else  {
              new MaterialDialog.Builder(this)
                    .content(mRegisterFirst)
                    .positiveText(mRegisterFirstButton)
                    .positiveColor(mTextColor)
                    .show();
            }
        }
				Map<String,String> params = new HashMap<String,String>();
				params.put("Is Member?", trackText);
				FlurryAgent.logEvent("3_會員優惠-Tap使用優惠", params);
    }

    @Override
    public String getNavigationKey() {
        // Highlights the promotion entry when the configured main menu lists it, and the more
        // entry otherwise.
        return MRM.CONFIG.getMenu().getMain().contains("nav_promotion") ? "nav_promotion" : "nav_more";
    }

    /**
     * Builds the extras for the scan screens. It carries the PROMOTION type, which
     * PromotionQRScanActivity compares its type against to choose activatePromotion over
     * activateCoupon, and the promotion itself.
     */
    private Intent getRequiredIntent() {
        Intent intent = new Intent();
        intent.putExtra("type", BasePromotionScanActivity.Type.PROMOTION);
        intent.putExtra(EXTRA_PROMOTION, promotion);
        return intent;
    }

    void prepareAnimation() {
		mBannerLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {

                // Removed at once so the offset is measured and the entrance started a single
                // time; returning true lets this first frame draw.
                mBannerLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                int location[] = new int[2];
                mBannerLayout.getLocationOnScreen(location);

                // For example, a tap at y 600 with the banner laid out at 200 gives 400, so the
                // banner is drawn 400 px lower and slides up to 0.
                mTopDelta = y - location[1];

                mBannerLayout.setTranslationY(mTopDelta);
			    // Content and arrows start invisible; animateContent brings them back to full
			    // opacity.
			    mWebView.setAlpha(0);
			    mApply.setAlpha(0);
				mNavigation.setAlpha(0);
				mAnimationDrawable.setAlpha(0);
	            mAnimationDrawable2.setAlpha(0);
				startAnimation();
                return true;
            }
        });
    }

    void startAnimation() {
        // Without a positive offset there is no slide, and the content fades in straight away.
        if(mTopDelta > 0) {
            mBannerLayout.animate()
                    .translationY(0)
                    .setStartDelay(100)
                    .setDuration(C.ANIMATION_DURATION)
                    .setInterpolator(new DecelerateInterpolator())
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            animateContent();
                        }
                    })
                    .start();


        } else {
            animateContent();
        }
    }

    /**
     * Slides the banner back to the entry offset and runs endAction when it ends. The arrows are
     * hidden at once rather than faded.
     */
    void finishAnimation(Runnable endAction) {
        mBannerLayout.animate()
                .setStartDelay(200)
                .translationY(mTopDelta)
                .withEndAction(endAction)
                .start();
        mAnimationDrawable.setAlpha(0);
        mAnimationDrawable2.setAlpha(0);
    }

    /**
     * Fades the inherited background view to transparent, then finishes.
     */
    void animateBackground() {
        mBackground.animate().alpha(0.0f).withEndAction(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }).start();
    }

    /**
     * Fades in the WebView, the apply view and the navigation, the navigation starting 100 ms
     * later, and shows the arrows at alpha 255.
     */
    void animateContent() {
        mWebView.animate()
                .alpha(1.0f)
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(C.ANIMATION_DURATION)
                .start();
        mApply.animate()
                .alpha(1.0f)
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(C.ANIMATION_DURATION)
                .start();
        mNavigation.animate()
                .alpha(1.0f)
                .setStartDelay(100)
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(C.ANIMATION_DURATION)
                .start();
	    	mAnimationDrawable.setAlpha(255);
	    	mAnimationDrawable2.setAlpha(255);
    }
}

/*
 * Shows one coupon passed in as an extra: a banner image, an HTML body in a WebView, and an apply
 * control that leads into the Bluetooth or QR redemption screens. On first layout a pre-draw
 * listener measures how far the banner sits from the y extra, shifts it there, then slides it back
 * and fades in the content. Back reverses the slide before fading the background and finishing.
 * When the plan integer is 2, the body carries an inline QR image for logged-in, activated members
 * and a register prompt for everyone else. Scan screens report back through the three request
 * codes; their handlers may switch between the two scan modes, and on success they log an
 * analytics event and close.
 */
package hk.com.fenvolor.mrm.ui.activity;

import android.content.Intent;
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
import hk.com.fenvolor.mrm.model.wrapper.Coupon;
import hk.com.fenvolor.mrm.presenter.CouponDetailsPresenter;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EActivity(R.layout.activity_coupon_details)
public class CouponDetailsActivity extends BaseActivity {
    public static final String EXTRA_COUPON = "coupon";
    public static final String EXTRA_X = "x";
    public static final String EXTRA_Y = "y";

    public static final int REQ_QR_SCAN = 1234;
    public static final int REQ_BLUETOOTH = 1235;
    public static final int REQ_BLUETOOTH_ENABLE = 1236;

    @Extra
    Coupon coupon;

    @Extra
    int x;

    /**
     * Screen y coordinate where the banner should first appear; prepareAnimation subtracts the
     * banner's laid-out top from it.
     */
    @Extra
    int y;

    @StringRes(R.string.brand_code)
    String mBrandCode;

    @StringRes(R.string.nav_coupon)
    String mTitleText;

    @StringRes(R.string.promotion_details_date)
    String mPromotionDateText;

    @StringRes(R.string.not_enough_point)
    String mNotEnoughPointText;

    @StringRes(R.string.promotion_details_html)
    String mHTMLTemplate;

    @StringRes(R.string.qr_code_use_offer)
    String mUseOfferText;

    @StringRes(R.string.shop_register_first)
    String mRegisterFirst;

    @StringRes(R.string.shop_register_first_button)
    String mRegisterFirstButton;

    @ViewById(R.id.banner_layout)
    RelativeLayout mBannerLayout;

    @ViewById(R.id.banner_image)
    ImageView mImage;

    @ViewById(R.id.coupon_label)
    ImageView mCouponLabel;

    @ViewById(R.id.web_view)
    WebView mWebView;

    @ViewById(R.id.zoom_label)
    ImageView mZoomImage;

    @ViewById(R.id.rl)
    RelativeLayout mRL;

    @Bean
    CouponDetailsPresenter mPresenter;

    private AnimationDrawable mAnimationDrawable;
    private AnimationDrawable mAnimationDrawable2;
    @ViewById(R.id.arrow_image)
    ImageView mArrowImage;
    @ViewById(R.id.arrow_image2)
    ImageView mArrowImage2;
    @ViewById(R.id.apply)
    TextView mApply;

    /**
     * Offset from the banner's laid-out position to y, set in the pre-draw listener; it stays 0
     * until then, and onBackPressed only runs the reverse slide when it is positive.
     */
    int mTopDelta = 0;

    /**
     * An upward fling on the apply view must cover more than 60 px and move faster than 100 px per
     * second vertically to count.
     */
    private static final int SWIPE_MIN_DISTANCE = 60;
    private static final int SWIPE_THRESHOLD_VELOCITY = 100;

    @AfterViews
    void afterViewsAtChild() {
        // The listener registered here fires at the first draw, after this method has assigned
        // mAnimationDrawable and mAnimationDrawable2 at its end, which the listener needs.
        prepareAnimation();

        setToolbarTitle(mTitleText);
        enableToolbarBack();

        int widthPixels = MRM.SCREEN_WIDTH;
        int heightPixels = getResources().getDimensionPixelOffset(R.dimen.news_details_image_height);

        Glide.with(this)
                .load(coupon.getThumbnail())
                .into(mImage);

        // Only en_US swaps the label; other languages keep the drawable set in the layout.
        if (mPrefs.language().get().equals("en_US")) {
            mCouponLabel.setImageResource(R.drawable.ic_coupon_label_en);
        }
        // Keeps only the RGB bits so the colour is six hex digits, e.g. 0xFF333333 gives
        // "#333333" and 0xFF0000FF gives "#0000ff".
        String strColor = String.format("#%06x", getResources().getColor(R.color.text) & 0x00ffffff);

        // Each piece of coupon text is wrapped in a font tag in the theme text colour; the date
        // line fills mPromotionDateText with the start and end dates.
        String titleString = "<font color=" + strColor + ">" + coupon.getTitle() + "</font>";
        String descString = "<font color=" + strColor + ">" + coupon.getDesc() + "</font>";
        String tncString = "<font color=" + strColor + ">" + coupon.getTnc() + "</font>";
        String dateString = "<font color=" + strColor + ">" + String.format(mPromotionDateText, coupon.getStartDate(), coupon.getEndDate()) + "</font>";

        // An empty string leaves the QR slot of the HTML template blank.
        String qrString = "";

        // Under plan 2 the mRL layout is hidden and the page itself carries the redemption QR code
        // or a register prompt.
        if (MRM.CONFIG.getMrmPlanInteger() == 2) {
            mRL.setVisibility(View.GONE);
            // Members who are both logged in and activated get a QR code; anyone else gets the
            // register text instead.
            if (mPrefs.login().get() && mPrefs.activated().get()) {
                try {
                    // Redeem link shown to the shop as an inline QR code image
                    String qrlink = mBrandCode + "-redeem://?member_id=" + mPrefs.userId().get() + "&entry_type=2&entry_id=" + Integer.toString(coupon.getId());

                    // Returns null when ZXing rejects the content; qrString then stays empty.
                    Bitmap bm = encodeAsBitmap(qrlink, 150);
                    if (bm != null) {
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        // The bitmap is compressed to PNG and Base64-encoded so it can be embedded
                        // in the page as a data URI.
                        bm.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        byte[] byteArray = stream.toByteArray();
                        String image64 = Base64.encodeToString(byteArray, Base64.DEFAULT);

                        qrString = "<img src=\"data:image/jpeg;base64," + image64 + "\" />";
                        // The caption is centred under the image.
                        qrString = qrString + "<div style=\"text-align: center\"><span><font color=" + strColor + ">" + mUseOfferText + "</font></span></div>";
                    }
                } catch (WriterException e) {
                }
            }
            else {
                qrString = "<span><font color=" + strColor + ">" + mRegisterFirst + "</font></span>";

            }
        }

        // The zoom hint is shown only when the coupon has a full-size image; bannerImage applies
        // the same check.
        if (coupon.getImage().length() > 0) {
            mZoomImage.setVisibility(View.VISIBLE);
        }

        // Template slots in order: stylesheet path, title, date, description, QR block, terms. The
        // relative CSS path resolves against the asset base URL given on the next lines.
        String html = String.format(mHTMLTemplate, "css/style.css", titleString, dateString, descString, qrString, tncString);
        mWebView.setBackgroundColor(mBackgroundColor);
        mWebView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null);

        // Flings on the apply view trigger apply() in addition to its normal click.
        GestureDetector gdt = new GestureDetector(new GestureListener());

        setSwipe(mApply, gdt);

        // Both arrow backgrounds must be AnimationDrawables or the casts throw. They loop until
        // finish() stops them.
        mAnimationDrawable = (AnimationDrawable) mArrowImage.getBackground();
        mAnimationDrawable.setOneShot(false);
        mAnimationDrawable.start();

        mAnimationDrawable2 = (AnimationDrawable) mArrowImage2.getBackground();
        mAnimationDrawable2.setOneShot(false);
        mAnimationDrawable2.start();
    }

    /**
     * Encodes content as a size-by-size QR matrix and paints set modules black and unset ones
     * white, row by row. An IllegalArgumentException gives null; a WriterException propagates to
     * the caller.
     */
    Bitmap encodeAsBitmap(String content, int size) throws WriterException {
        BitMatrix result;
        Bitmap bitmap = null;
        try {
            result = new MultiFormatWriter().encode(content,
                    BarcodeFormat.QR_CODE, size, size, null);
        } catch (IllegalArgumentException e) {
            // No bitmap when the content can't be encoded
            return bitmap;
        }
        int w = result.getWidth();
        int h = result.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            // Row-major index, e.g. with w = 150, row 2 starts at pixel 300.
            int offset = y * w;
            for (int x = 0; x < w; x++) {
                pixels[offset + x] = result.get(x, y) ? Color.BLACK
                        : Color.WHITE;
            }
        }
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, size, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Every touch on the view goes to the detector, and the detector's return value decides
     * whether the touch is consumed.
     */
    public void setSwipe(View view, final GestureDetector gestureScanner) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureScanner.onTouchEvent(event);
            }
        });
    }


    /**
     * e1 is the down event and e2 the up event, so an upward swipe has e1.y > e2.y. Example: down
     * at y 500 and up at 420 gives 80 > 60; with velocityY −300, |−300| > 100, so apply() runs.
     * The fling is never reported as consumed.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            if (e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE
                    && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {

                apply();
            }
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // If the banner was shifted on entry, the content is hidden and the banner slides back to
        // y before the background fades. Otherwise the background fades at once. Both paths finish
        // through animateBackground.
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

    /**
     * Stops the looping arrows. Passing 0, 0 after super.finish disables the system exit
     * transition, so the fade from animateBackground is the only visible exit.
     */
    @Override
    public void finish() {
        mAnimationDrawable.stop();
        mAnimationDrawable2.stop();
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * A RESULT_OK opens the Bluetooth scan screen; any other response falls back to the QR scan
     * screen. Both get the intent built by getRequiredIntent.
     */
    @OnActivityResult(REQ_BLUETOOTH_ENABLE)
    void onBluetoothResponse(int responseCode) {

        if (responseCode == RESULT_OK) {
            mNavigator.transit("nav_promotion_bt_scan", getRequiredIntent(), REQ_BLUETOOTH);
        } else {
            mNavigator.transit("nav_promotion_qr_scan", getRequiredIntent(), REQ_QR_SCAN);
        }
    }

    /**
     * On success, logs the redemption with methodology "Redbox" and closes. RESULT_MODE_QR
     * switches to the QR scanner. Any other code leaves the user on this page.
     */
    @OnActivityResult(REQ_BLUETOOTH)
    void onBTScanResult(int resultCode) {

        if (resultCode == RESULT_OK) {
            Map<String, String> params = new HashMap<>();
            //	•	Methodology  = Redbox/ QR Code
            params.put("Methodology", "Redbox");
            FlurryAgent.logEvent("4_\u512a\u60e0\u52b5 -\u6210\u529f\u63db\u9818", params);

            finish();
        } else if (resultCode == BasePromotionScanActivity.RESULT_MODE_QR) {
            FlurryAgent.logEvent("4_\u512a\u60e0\u52b5 -TapQR\u6a21\u5f0f");
            mNavigator.transit("nav_promotion_qr_scan", getRequiredIntent(), REQ_QR_SCAN);
        }
    }

    /**
     * On success, logs with methodology "QR Code" and closes. RESULT_MODE_BT goes back through the
     * presenter's Bluetooth check, the same entry point apply() uses.
     */
    @OnActivityResult(REQ_QR_SCAN)
    void onQRScanResult(int resultCode) {

        if (resultCode == RESULT_OK) {
            Map<String, String> params = new HashMap<>();
            //	•	Methodology  = Redbox/ QR Code
            params.put("Methodology", "QR Code");
            FlurryAgent.logEvent("4_\u512a\u60e0\u52b5 -\u6210\u529f\u63db\u9818", params);

            finish();
        } else if (resultCode == BasePromotionScanActivity.RESULT_MODE_BT) {
            mPresenter.checkBluetoothStatus(getRequiredIntent());
        }
    }

    /**
     * Opens the popup screen with the full-size image URL under "extra_url", but only when the
     * coupon has one.
     */
    @Click(R.id.banner_image)
    void bannerImage() {
        if (coupon.getImage().length() > 0) {
            Intent intent = new Intent();
            intent.putExtra("extra_url", coupon.getImage());
            mNavigator.transit("nav_popup", intent);
        }
    }

    /**
     * Members go to the presenter's Bluetooth check; non-members get a register dialog. If the
     * theme text colour is white, the dialog button uses grey #555555 instead of the text colour.
     * Membership is logged as "Yes" or "No" in both cases.
     */
    @Click(R.id.apply)
    void apply() {
        String trackText;

        if (mPrefs.login().get() && mPrefs.activated().get()) {
            trackText = "Yes";
            mPresenter.checkBluetoothStatus(getRequiredIntent());
        } else {
            trackText = "No";
            if (getResources().getColor(R.color.text) == Color.parseColor("#ffffff")) {
                new MaterialDialog.Builder(this)
                        .content(mRegisterFirst)
                        .positiveText(mRegisterFirstButton)
                        .positiveColor(Color.argb(0xff, 0x55, 0x55, 0x55))
                        .show();
            } else {
                new MaterialDialog.Builder(this)
                        .content(mRegisterFirst)
                        .positiveText(mRegisterFirstButton)
                        .positiveColor(mTextColor)
                        .show();
            }
        }

        Map<String, String> map = new HashMap<>();
        map.put("Is Member?", trackText);
        FlurryAgent.logEvent("4_\u512a\u60e0\u52b5 -Tap\u4f7f\u7528\u512a\u60e0\u52b5", map);
    }

    /**
     * Returns "nav_coupon" when the main menu lists it, otherwise "nav_more".
     */
    @Override
    public String getNavigationKey() {
        return MRM.CONFIG.getMenu().getMain().contains("nav_coupon") ? "nav_coupon" : "nav_more";
    }

    /**
     * Builds the intent handed to the scan screens and the presenter: type COUPON plus the coupon
     * under EXTRA_COUPON.
     */
    private Intent getRequiredIntent() {
        Intent intent = new Intent();
        intent.putExtra("type", BasePromotionScanActivity.Type.COUPON);
        intent.putExtra(EXTRA_COUPON, coupon);

        return intent;
    }

    /**
     * Uses a one-shot pre-draw listener that removes itself first so it does not run on every
     * frame. It reads the banner's position after layout. Example: y = 800 and banner top 300 give
     * mTopDelta 500, so the banner is drawn 500 px lower and slides up. The content is made
     * transparent before the first frame, and returning true lets that frame draw.
     */
    void prepareAnimation() {

        mBannerLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mBannerLayout.getViewTreeObserver().removeOnPreDrawListener(this);

                final int[] location = new int[2];
                mBannerLayout.getLocationOnScreen(location);
                mTopDelta = y - location[1];
                mBannerLayout.setTranslationY(mTopDelta);

                mWebView.setAlpha(0.0f);

                mAnimationDrawable.setAlpha(0);
                mAnimationDrawable2.setAlpha(0);
                mApply.setAlpha(0.0f);
                mNavigation.setAlpha(0.0f);

                startAnimation();

                return true;
            }
        });
    }

    /**
     * The banner slides up only when mTopDelta is positive; otherwise the content fades in
     * straight away.
     */
    void startAnimation() {
        if (mTopDelta > 0) {
            mBannerLayout.animate()
                    .translationY(0.0f)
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
     * Slides the banner back to its entry offset after a 200 ms delay using the default duration,
     * then runs endAction.
     */
    void finishAnimation(Runnable endAction) {
        mBannerLayout.animate()
                .setStartDelay(200)
                .translationY(mTopDelta)
                .withEndAction(endAction)
                .start();
    }

    /**
     * Fades the background out, then calls finish(); both back-press paths end here.
     */
    void animateBackground() {
        mBackground.animate()
                .alpha(0.0f)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                })
                .start();
    }

    /**
     * The arrows appear at once; the web view and apply view fade in over C.ANIMATION_DURATION,
     * and the navigation follows 100 ms later.
     */
    void animateContent() {

        // Alpha is 0–255 for drawables; 255 makes them fully opaque.
        mAnimationDrawable.setAlpha(255);
        mAnimationDrawable2.setAlpha(255);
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
    }
}

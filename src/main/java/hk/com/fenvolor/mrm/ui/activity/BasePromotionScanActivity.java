/*
 * Abstract base for redeeming a coupon or promotion. The type extra decides whether the coupon or
 * the promotion extra supplies the thumbnail and title; coupons also get a visible label. Once
 * views are bound it sets the toolbar title and back arrow, fills in the item, then calls the
 * subclass's setFootNote. A subclass reports success through showSuccessDialog, whose button
 * returns RESULT_OK and finishes. Acknowledging a REST error dialog also finishes the screen.
 */
package hk.com.fenvolor.mrm.ui.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;

import hk.com.fenvolor.mrm.R;
import hk.com.fenvolor.mrm.model.wrapper.Coupon;
import hk.com.fenvolor.mrm.model.wrapper.Promotion;
import hk.com.fenvolor.mrm.presenter.PromotionActivatePresenter;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EActivity
public abstract class BasePromotionScanActivity extends BaseActivity {
    /**
     * Same result codes as BaseActivateActivity.
     */
    public static final int RESULT_MODE_BT = 1321;
    public static final int RESULT_MODE_QR = 1322;
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_COUPON = "coupon";
    public static final String EXTRA_PROMOTION = "promotion";

    @Extra
    Type type;
    @Extra
    Coupon coupon;
    @Extra
    Promotion promotion;

    @StringRes(R.string.promotion_redeem_message)
    String mPromotionMessage;
    @StringRes(R.string.promotion_redeem_button)
    String mPromotionButton;

    @StringRes(R.string.nav_promotion)
    String mTitleText;

    @ViewById(R.id.loading)
    ProgressBar mLoading;
    @ViewById(R.id.image)
    ImageView mImage;
    @ViewById(R.id.title)
    TextView mTitle;
    @ViewById(R.id.promotion_label)
    ImageView mPromotionLabel;
    @Bean
    PromotionActivatePresenter mPresenter;

    protected abstract void setFootNote();
    protected abstract void changeMode();

    @AfterViews
    void afterViewsAtParent() {
        setToolbarTitle(mTitleText);
        enableToolbarBack();

        processType();

        setFootNote();
    }

    @Click(R.id.close)
    void close() {
        // Routes close through onBackPressed, so it behaves exactly like back.
        onBackPressed();
    }

    @Override
    protected void onReceiveRestProblem() {
        finish();
    }

    protected void processType() {
        // The extra matching type must be present; the other may be absent. A null type fills in
        // nothing.
        if (type == Type.COUPON) {
            Glide.with(this).load(coupon.getThumbnail()).into(mImage);
            mTitle.setText(coupon.getTitle());
            // Only the en_US language swaps in the English label image. Other languages keep the
            // layout's default image, but every coupon shows the label.
            if (mPrefs.language().get().equals("en_US")) {
                mPromotionLabel.setImageResource(R.drawable.ic_coupon_label_en);
            }
            mPromotionLabel.setVisibility(View.VISIBLE);
        } else if (type == Type.PROMOTION) {
            Glide.with(this).load(promotion.getThumbnail()).into(mImage);
            mTitle.setText(promotion.getTitle());
        }
    }

    /**
     * The id fills the first format slot of mPromotionMessage and the time fills the second. The
     * dialog is not stored in mPopup, so onPause does not dismiss it.
     */
    protected void showSuccessDialog(String id, String time) {
        // Uses the same white-text check as BaseActivity's dialogs.
        if (this.getResources().getColor(R.color.text) == Color.parseColor("#ffffff")) {
            new MaterialDialog.Builder(this)
                    .content(String.format(mPromotionMessage, id, time))
                    .contentGravity(GravityEnum.CENTER)
                    .positiveText(mPromotionButton)
                    .positiveColor(Color.argb(0xff, 0x55, 0x55, 0x55))
                    .cancelable(false)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            // RESULT_OK tells the caller the redemption went through before the
                            // screen closes.
                            setResult(RESULT_OK);
                            finish();
                        }
                    })
                    .show();
        } else {
            new MaterialDialog.Builder(this)
                    .content(String.format(mPromotionMessage, id, time))
                    .contentGravity(GravityEnum.CENTER)
                    .positiveText(mPromotionButton)
                    .positiveColor(mTextColor)
                    .cancelable(false)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    })
                    .show();
        }
    }

    public abstract void activateSuccess(String id, String time);
    public abstract void activateFail();

    /**
     * Enum constants are Serializable, so Type can be passed as an intent extra.
     */
    enum Type {
        PROMOTION,
        COUPON
    }
}

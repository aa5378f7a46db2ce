/*
 * Member card screen. After injection it builds three card views (activate, profile, QR code),
 * registers itself as their close listener and requests member information; the presenter answers
 * through setMember, which shows the profile view inside the CardView. Closing a view swaps in the
 * next one: activate and QR code return to profile, and profile goes to QR code when the plan
 * integer is 2, or to activate otherwise. Results from the Bluetooth-enable, beacon and QR screens
 * either log an analytics event and reload the member, or switch to the other activation mode. A
 * background version check can show a non-cancellable update dialog.
 */
package hk.com.fenvolor.mrm.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.flurry.android.FlurryAgent;
import com.squareup.otto.Subscribe;

import hk.com.fenvolor.mrm.C;
import hk.com.fenvolor.mrm.MRM;
import hk.com.fenvolor.mrm.R;
import hk.com.fenvolor.mrm.bean.RestHelper;
import hk.com.fenvolor.mrm.event.RequestBluetoothEvent;
import hk.com.fenvolor.mrm.model.wrapper.CheckVersion;
import hk.com.fenvolor.mrm.model.wrapper.Member;
import hk.com.fenvolor.mrm.model.wrapper.request.BaseRequest;
import hk.com.fenvolor.mrm.model.wrapper.request.CheckVersionRequest;
import hk.com.fenvolor.mrm.presenter.CardPresenter;
import hk.com.fenvolor.mrm.ui.view.CardActivateView;
import hk.com.fenvolor.mrm.ui.view.CardActivateView_;
import hk.com.fenvolor.mrm.ui.view.CardProfileView;
import hk.com.fenvolor.mrm.ui.view.CardProfileView_;
import hk.com.fenvolor.mrm.ui.view.CardQRCodeView;
import hk.com.fenvolor.mrm.ui.view.CardQRCodeView_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.annotations.res.StringRes;

@EActivity(R.layout.activity_card)
public class CardActivity extends BaseActivity implements CardActivateView.OnActivateViewCloseListener,
        CardProfileView.OnProfileViewCloseListener, CardQRCodeView.OnQRCodeViewCloseListener {

    public static final int REQ_QR_SCAN = 1234, REQ_BLUETOOTH = 1235, REQ_BLUETOOTH_ENABLE = 1236;
    static final int ROTATION_FACTOR = 5;


    float currentRot;
    @ViewById(R.id.card)
    CardView mCard;
    @StringRes(R.string.nav_card)
    String mTitle;
    @StringRes(R.string.shop_register_first_button)
    String mRegisterFirstButton;

    @StringRes(R.string.become_valid_member)
    String mValidMember;
    @ViewById(R.id.scroll_view)
    ScrollView mScrollView;

    @StringRes(R.string.update_message)
    String mMessage;

    @StringRes(R.string.update_button)
    String mUpdateButton;

    enum Page {
        ACTIVATE, PROFILE, QRCODE
    }

    @Bean
    CardPresenter mPresenter;
    @ViewById(R.id.loading)
    ProgressBar mLoading;
    @ColorRes(R.color.text)
    int mTextColor;
    BaseRequest mRequest;
    private Member member;
    private CardActivateView mCardActivateView;
    private CardProfileView mCardProfileView;
    private CardQRCodeView mCardQRCodeView;

    @AfterInject
    void afterInjectAtChild() {
        mCardActivateView = CardActivateView_.build(this);
        mCardActivateView.setOnActivateViewCloseListener(this);
        mCardProfileView = CardProfileView_.build(this);
        mCardProfileView.setOnProfileViewCloseListener(this);
        mCardQRCodeView = CardQRCodeView_.build(this);
        mCardQRCodeView.setOnQRCodeViewCloseListener(this);

        // The result comes back through setMember, which shows the card and adds the profile view.
        mPresenter.getMemberInformation(mPrefs.token().get(), mPrefs.email().get());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.anim_activity_fade_in, R.anim.anim_activity_fade_out);
        overridePendingTransition(R.anim.anim_activity_fade_in, R.anim.anim_activity_fade_out);
        // Runs only on a fresh creation, not after state restoration. onResume also calls
        // checkVersion, so a fresh start runs the check from both places.
        if (savedInstanceState == null) {
            checkVersion();
        }


    }

    @AfterViews
    void afterViewsAtChild() {
        setToolbarTitle(mTitle);
        mCard.setPreventCornerOverlap(false);
    }

    @Override
    public String getNavigationKey() {
        // Highlights "nav_card" when the main menu lists it, otherwise "nav_more".
        return MRM.CONFIG.getMenu().getMain().contains("nav_card") ? "nav_card" : "nav_more";
    }

    @Override
    public void onCardActivateClose() {
        animationCard(Page.PROFILE);
    }

    @Override
    public void onCardProfileClose() {
        // Plan 2 moves from the profile to the QR code view. Any other plan value moves to the
        // activate view.
        if (MRM.CONFIG.getMrmPlanInteger() == 2) {
            animationCard(Page.QRCODE);
        } else {
            animationCard(Page.ACTIVATE);
        }
    }

    @Override
    public void onCardQRCodeClose() {
        animationCard(Page.PROFILE);
    }



    @OnActivityResult(REQ_BLUETOOTH_ENABLE)
    void onBluetoothResponse(int resultCode) {
        // If the user enables Bluetooth, the beacon screen opens. Any other result falls back to
        // the QR scan screen.
        if (resultCode == Activity.RESULT_OK) {
            mNavigator.transit("nav_bt", REQ_BLUETOOTH);
        } else {
            mNavigator.transit("nav_qr", REQ_QR_SCAN);
        }
    }

    @OnActivityResult(REQ_BLUETOOTH)
    void onBTResponse(int resultCode) {
        // RESULT_OK logs a successful activation with the method parameter and reloads the member.
        // RESULT_MODE_QR (sent by the beacon screen's foot-note link) opens QR scanning. Any other
        // code, such as a back press, does nothing.
        if (resultCode == Activity.RESULT_OK) {
            Map<String, String> params = new HashMap<>();
            params.put("Methodology", "Redbox");
            FlurryAgent.logEvent("1_會員卡-成功登記", params);
            setAsActivated();
        } else if (resultCode == BaseActivateActivity.RESULT_MODE_QR) {
            FlurryAgent.logEvent("1_會員卡-TapQR模式");
            mNavigator.transit("nav_qr", REQ_QR_SCAN);
        }
    }

    @OnActivityResult(REQ_QR_SCAN)
    void onQRCodeResponse(int resultCode) {
        // Mirrors onBTResponse. RESULT_MODE_BT hands back to the presenter's Bluetooth check
        // instead of opening the beacon screen directly.
        if (resultCode == Activity.RESULT_OK) {
            Map<String, String> params = new HashMap<>();
            params.put("Methodology", "QR Code");
            FlurryAgent.logEvent("1_會員卡-成功登記", params);
            setAsActivated();
        } else if (resultCode == BaseActivateActivity.RESULT_MODE_BT) {
            mPresenter.checkBluetoothStatus();
        }
    }

    public void showPopUp(){
        // When the theme text colour is pure white, the button uses a fixed dark grey (0x555555)
        // instead, so it is not given a white colour. Otherwise it takes mTextColor.
        if (getResources().getColor(R.color.text) == Color.parseColor("#ffffff")) {
            new MaterialDialog.Builder(this)
                    .content(mValidMember)
                    .positiveText(mRegisterFirstButton)
                    .positiveColor(Color.argb(0xff, 0x55, 0x55, 0x55))
                    .show();
        }else {
            new MaterialDialog.Builder(this)
                    .content(mValidMember)
                    .positiveText(mRegisterFirstButton)
                    .positiveColor(mTextColor)
                    .show();
        }
    }


    @UiThread
    public void setMember(Member member) {
        if (this.member != null) {
            Log.d("AAAAA", "asa");
            if (this.member.getStatus() == C.PROFILE_PENDING && member.getStatus() == C.PROFILE_ACTIVATED) {
            }
        }

        // Adds the profile view without clearing mCard first. setAsActivated clears the card
        // before reloading, because a view that is already attached to a parent cannot be added
        // again.
        this.member = member;
        mLoading.setVisibility(View.GONE);
        mCard.setVisibility(View.VISIBLE);

        mCardProfileView.bind(member);

        mCard.addView(mCardProfileView);

    }

    /**
     * Otto bus subscriber: a RequestBluetoothEvent posted on the bus starts the presenter's
     * Bluetooth check.
     */
    @Subscribe
    public void requestBluetoothEnable(RequestBluetoothEvent event) {
        mPresenter.checkBluetoothStatus();
    }

    /**
     * Shows the spinner and empties the card while the member is fetched again. setMember then
     * re-adds the profile view with the new data.
     */
    private void setAsActivated() {
        mLoading.setVisibility(View.VISIBLE);
        mCard.removeAllViews();
        mPresenter.getMemberInformation(mPrefs.token().get(), mPrefs.email().get());
    }

    /**
     * Removes every child first, so the card holds exactly one of the three views after each call.
     */
    private void animationCard(Page page) {
        mCard.removeAllViews();

        if (page == Page.ACTIVATE) {
            mCard.addView(mCardActivateView);
        } else if (page == Page.QRCODE) {
            mCard.addView(mCardQRCodeView);
        } else {
            mCard.addView(mCardProfileView);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        checkVersion();
    }

    /**
     * Runs off the UI thread. It builds mRequest from the CMS locale and the configured API
     * credentials, and RestHelper executes the action and then calls success or fail.
     */
    @Background
    public void checkVersion() {

        mRequest = new BaseRequest(mLocaleManager.obtainLocaleForCMS(), MRM.CONFIG.getApi(), MRM.CONFIG.getUsername(), MRM.CONFIG.getPassword());
        RestHelper<CheckVersion> helper = new RestHelper<>(this);
        helper.requestAPI(new RestHelper.ApiActionListener<CheckVersion>() {
            @Override
            public CheckVersion action() {
                CheckVersionRequest request = new CheckVersionRequest(mRequest);
                return MRM.SERVICE.checkVersion(request);
            }

            @Override
            public void success(CheckVersion response) {
                try {
                    final String packageName = getPackageName();
                    PackageInfo pInfo = getPackageManager().getPackageInfo(packageName, 0);
                    String versionName = pInfo.versionName;
                    // The dialog appears only when both conditions hold: the installed versionName
                    // differs from the server version (ignoring case) and force_update is 1. For
                    // example, installed "1.2" against server "1.3" with force_update 0 shows
                    // nothing.
                    if (!versionName.equalsIgnoreCase(response.getData().getVersion()) && response.getData().getForce_update()==1){
                        showMarketPopUp();
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail() {
            }
        });
    }

    /**
     * Runs on the UI thread because it is called from the background check. The dialog cannot be
     * cancelled, so the user can leave it only through the update button.
     */
    @UiThread
    void showMarketPopUp(){

        String title = "";
        final String packageName = getPackageName();
        String content = mMessage;
        String button = mUpdateButton;
        // The same white-colour check as showPopUp, on the text colour that the button would get.
        if (getResources().getColor(R.color.text) == Color.parseColor("#ffffff")) {
            new MaterialDialog.Builder(this)
                    .title(title)
                    .content(content)
                    .positiveText(button)
                    .positiveColor(Color.argb(0xff, 0x55, 0x55, 0x55))
                    .cancelable(false)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            try {
                                // Tries the market: URI first. If no app handles it, the
                                // ActivityNotFoundException falls back to the store's web page for
                                // the same package.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                            } catch (android.content.ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                            }
                        }
                    })
                    .show();
        }else {
            new MaterialDialog.Builder(this)
                    .title(title)
                    .content(content)
                    .positiveText(button)
                    .positiveColor(getResources().getColor(R.color.text))
                    .cancelable(false)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                            } catch (android.content.ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                            }
                        }
                    })
                    .show();
        }
    }

}

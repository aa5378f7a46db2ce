/*
 * Hosts the login flow. On a fresh start it places a LoginFragment_ in the container, and each
 * ChangeFragmentEvent from the Otto bus swaps in a new fragment on the back stack. On every resume
 * it asks the server for the current app version in the background. If that differs from this
 * app's version name and the server flags the update as forced, it shows a dialog that cannot be
 * cancelled and opens the store page.
 */
package hk.com.fenvolor.mrm.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.widget.FrameLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.squareup.otto.Subscribe;

import hk.com.fenvolor.mrm.MRM;
import hk.com.fenvolor.mrm.R;
import hk.com.fenvolor.mrm.bean.RestHelper;
import hk.com.fenvolor.mrm.event.ChangeFragmentEvent;
import hk.com.fenvolor.mrm.model.wrapper.CheckVersion;
import hk.com.fenvolor.mrm.model.wrapper.request.BaseRequest;
import hk.com.fenvolor.mrm.model.wrapper.request.CheckVersionRequest;
import hk.com.fenvolor.mrm.ui.fragment.LoginFragment_;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EActivity(R.layout.activity_login)
public class LoginActivity extends BaseActivity {

    @ViewById(R.id.card)
    CardView mCard;

    @ViewById(R.id.container)
    FrameLayout mContainer;

    @StringRes(R.string.update_message)
    String mMessage;

    @StringRes(R.string.update_button)
    String mUpdateButton;

    BaseRequest mRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.anim_activity_fade_in, R.anim.anim_activity_fade_out);
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.anim_activity_fade_in, R.anim.anim_activity_fade_out);

        // Only on a fresh start; after recreation the fragment manager restores the existing
        // fragment, and replacing it would discard that state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, LoginFragment_.builder().build())
                    .commit();
        }

    }

    /**
     * With one entry left, popping returns to the root login fragment, so the toolbar back arrow
     * is hidden before super pops it.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            disableToolbarBack();
        }
        super.onBackPressed();
    }

    @Override
    public String getNavigationKey() {
        return "nav_card";
    }

    /**
     * Otto delivers this event. The four animations cover enter, exit, pop-enter and pop-exit, and
     * the event's tag names the back-stack entry.
     */
    @Subscribe
    public void onReceiveFragmentChange(ChangeFragmentEvent event) {

        enableToolbarBack();

        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.anim_activity_fade_in, R.anim.anim_activity_fade_out,
                        R.anim.anim_activity_fade_in, R.anim.anim_activity_fade_out)
                .replace(R.id.container, event.getFragment())
                .addToBackStack(event.getTag())
                .commit();
    }

    /**
     * Checking on every resume means that returning from the store shows the popup again if the
     * version still differs.
     */
    @Override
    public void onResume() {
        super.onResume();

        checkVersion();
    }

    /**
     * Runs off the main thread. The request is kept in a field so the listener's action can build
     * the CheckVersionRequest from it; fail() does nothing, so errors show no popup.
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
                    String packageName = LoginActivity.this.getPackageName();

                    PackageInfo pInfo = LoginActivity.this.getPackageManager().getPackageInfo(packageName, 0);
                    String version = pInfo.versionName;

                    // Case-insensitive string match, so "1.3.1" against "1.3.2" counts as
                    // different in either direction; the popup then needs force_update == 1.
                    if (!version.equalsIgnoreCase(response.getData().getVersion())) {
                        if (response.getData().getForce_update() == 1)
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

    @UiThread
    void showMarketPopUp() {
        final String packageName = getPackageName();

        String title = "";
        String content = mMessage;
        String button = mUpdateButton;

        if (getResources().getColor(R.color.button_text) == Color.parseColor("#ffffff")) {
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
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                            }
                        }
                    })
                    .show();
        } else {
            new MaterialDialog.Builder(this)
                    .title(title)
                    .content(content)
                    .positiveText(button)
                    .positiveColor(getResources().getColor(R.color.button_text))
                    .cancelable(false)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                            }
                        }
                    })
                    .show();
        }
    }
}

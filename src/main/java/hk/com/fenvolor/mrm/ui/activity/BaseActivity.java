/*
 * Common base for app screens. After views are bound it tints and installs the toolbar back arrow,
 * highlights the subclass's navigation key, applies the saved language and calls customize. While
 * resumed it is registered on the Otto bus, so a posted RestErrorEvent becomes one of several
 * dialogs (no network, server message, slow network) held in mPopup. Buttons that close a
 * server-message dialog call the onReceiveRestProblem hook, while retry buttons restart the
 * activity with its own intent. It also offers a share menu that logs the chosen channel to
 * Flurry.
 */
package hk.com.fenvolor.mrm.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.flurry.android.FlurryAgent;
import com.squareup.otto.Subscribe;

import hk.com.fenvolor.mrm.MRM;
import hk.com.fenvolor.mrm.Prefs_;
import hk.com.fenvolor.mrm.R;
import hk.com.fenvolor.mrm.bean.LocaleManager;
import hk.com.fenvolor.mrm.bean.Navigator;
import hk.com.fenvolor.mrm.bean.OttoBus;
import hk.com.fenvolor.mrm.event.RestErrorEvent;
import hk.com.fenvolor.mrm.model.wrapper.BaseResponse;
import hk.com.fenvolor.mrm.ui.CustomizeInterface;
import hk.com.fenvolor.mrm.ui.view.NavigationView;
import hk.com.fenvolor.mrm.utils.AppUtils;

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.annotations.sharedpreferences.Pref;

import retrofit.RetrofitError;

import timber.log.Timber;

@EActivity
public abstract class BaseActivity extends AppCompatActivity implements CustomizeInterface {
    @App
    MRM mApp;

    @Bean
    OttoBus mBus;

    @Bean
    LocaleManager mLocaleManager;

    @Bean
    AppUtils mUtils;

    @Pref
    Prefs_ mPrefs;

    @ViewById(R.id.toolbar)
    Toolbar mToolbar;

    @ViewById(R.id.navigation)
    NavigationView mNavigation;

    @ViewById(R.id.toolbar_wrapper)
    RelativeLayout mToolbarWrapper;

    @ViewById(R.id.toolbar_title)
    TextView mToolbarTitle;

    @ViewById(R.id.anchor)
    View mAnchor;

    @Bean
    Navigator mNavigator;

    @ViewById(R.id.background)
    RelativeLayout mBackground;

    @ColorRes(R.color.background)
    int mBackgroundColor;

    @ColorRes(R.color.text)
    int mTextColor;

    @StringRes(R.string.slow_network_title)
    String mSlowNetworkTitle;
    @StringRes(R.string.slow_network_message)
    String mSlowNetworkMessage;
    @StringRes(R.string.slow_network_button)
    String mSlowNetworkButton;

    @StringRes(R.string.no_network_connection)
    String mNoNetworkConnectionTitle;
    @StringRes(R.string.no_network_connection_message)
    String mNoNetworkConnectionMessage;
    @StringRes(R.string.no_network_connection_positive_button)
    String mNoNetworkConnectionPositiveButton;
    @StringRes(R.string.no_network_connection_negative_button)
    String mNoNetworkConnectionNegativeButton;
    @StringRes(R.string.dialog_ok)
    String mOK;

    @StringRes(R.string.share_package_not_found)
    String mPackageNotFound;

    /**
     * The one dialog being tracked. onRestErrorOccur checks it so dialogs don't stack, and onPause
     * dismisses and clears it.
     */
    protected MaterialDialog mPopup;

    @AfterViews
    void afterViews() {
        // Layouts without R.id.toolbar skip toolbar setup, but navigation, locale and customize
        // still run.
        if (mToolbar != null) {
            Drawable upArrow = this.getResources().getDrawable(R.drawable.ic_back);
            // SRC_ATOP recolours only the icon's opaque pixels, keeping its shape but drawing it
            // in the main text colour.
            upArrow.setColorFilter(this.getResources().getColor(R.color.main_text), PorterDuff.Mode.SRC_ATOP);
            mToolbar.setNavigationIcon(upArrow);
            setSupportActionBar(mToolbar);

            // Makes the navigation icon act exactly like the system back button, including any
            // onBackPressed override.
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            // Must follow setSupportActionBar so getSupportActionBar returns this toolbar. It
            // hides the default title and up arrow, which subclasses re-enable with
            // enableToolbarBack.
            setupActionBar();
        }

        // getNavigationKey is abstract, so each subclass picks the highlighted section.
        setCurrentNavigation(getNavigationKey());

        // The saved language is applied before customize runs.
        mLocaleManager.updateLocale(mPrefs.language().get());

        customize();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means only the foreground screen receives
        // bus events.
        mBus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mBus.unregister(this);

        // A dialog never outlives the visible screen, and nulling the field lets the next error
        // open a fresh one.
        if (mPopup != null) {
            mPopup.dismiss();
            mPopup = null;
        }
    }

    @Override
    public void customize() {
        // The background view is optional. Subclasses that override customize need to call super
        // to keep this colour.
        if (mBackground != null) {
            mBackground.setBackgroundColor(mBackgroundColor);
        }
    }

    @Subscribe
    public void onRestErrorOccur(RestErrorEvent event) {
        // Offline with no dialog showing: show the no-network dialog. If a dialog is already
        // showing, the inner check below stops anything new. Online with no dialog: a null
        // RetrofitError shows the event's plain message, while a non-null one has its response
        // body parsed for the message.
        if (!mUtils.isOnline() && (mPopup == null || !mPopup.isShowing())) {
            showNoNetworkConnection();
        } else if ((mPopup != null && mPopup.isShowing()) || event.getError() == null) {
            if (mPopup == null || !mPopup.isShowing()) {
                showServerAbnormalError(event.getErrorMessage());
            }
        } else {
            try {
                // Any failure while parsing or showing is only logged, so a bad error body never
                // crashes the screen.
                showServerNormalError(event.getError());
            } catch (Exception e) {
                Timber.e(e.getMessage(), e);
            }
        }
    }

    /**
     * Hides the default title because screens put their title in mToolbarTitle instead.
     */
    protected void setupActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    /**
     * This helper and the toolbar helpers below do nothing when the view or action bar is absent.
     */
    protected void setCurrentNavigation(String section) {
        if (mNavigation != null) {
            mNavigation.setCurrentSection(section);
        }
    }

    protected void setToolbarTitle(String title) {
        if (mToolbarTitle != null) {
            mToolbarTitle.setText(title);
        }
    }

    protected void enableToolbarBack() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    protected void disableToolbarBack() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
    }

    /**
     * Converts the error body to BaseResponse and shows its message with a single OK button. If
     * anything in that throws, the slow-network dialog is shown only when the cause is a
     * SocketTimeoutException; otherwise nothing appears.
     */
    protected void showServerNormalError(RetrofitError error) throws Exception {
        try {
            BaseResponse baseResponse = (BaseResponse) error.getBodyAs(BaseResponse.class);

            // When R.color.text is exactly opaque white, the OK button is drawn in a fixed dark
            // grey (0x555555) instead of mTextColor. Every dialog in this class and its subclasses
            // repeats this check.
            if (this.getResources().getColor(R.color.text) == Color.parseColor("#ffffff")) {
                mPopup = new MaterialDialog.Builder(this)
                        .content(baseResponse.getMessage())
                        .positiveText(mOK)
                        .positiveColor(Color.argb(0xff, 0x55, 0x55, 0x55))
                        .autoDismiss(true)
                        .cancelable(false)
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                onReceiveRestProblem();
                            }
                        })
                        .show();
            } else {
                mPopup = new MaterialDialog.Builder(this)
                        .content(baseResponse.getMessage())
                        .positiveText(mOK)
                        .positiveColor(mTextColor)
                        .autoDismiss(true)
                        .cancelable(false)
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                onReceiveRestProblem();
                            }
                        })
                        .show();
            }
        } catch (Exception e) {
            if(error.getCause() instanceof SocketTimeoutException){
                slowNetworkConnection();
            }
        }
    }

    /**
     * A hook run when the user acknowledges a server error; subclasses override it, for example to
     * finish the screen.
     */
    protected void onReceiveRestProblem() {
        // DO NOTHING
    }

    /**
     * Same dialog as showServerNormalError, but for a ready message string when no RetrofitError
     * is available.
     */
    protected void showServerAbnormalError(String message) {
        if (this.getResources().getColor(R.color.text) == Color.parseColor("#ffffff")) {
            mPopup = new MaterialDialog.Builder(this)
                    .content(message)
                    .positiveText(mOK)
                    .positiveColor(Color.argb(0xff, 0x55, 0x55, 0x55))
                    .autoDismiss(true)
                    .cancelable(false)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            onReceiveRestProblem();
                        }
                    })
                    .show();
        } else {
            mPopup = new MaterialDialog.Builder(this)
                    .content(message)
                    .positiveText(mOK)
                    .positiveColor(mTextColor)
                    .autoDismiss(true)
                    .cancelable(false)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            onReceiveRestProblem();
                        }
                    })
                    .show();
        }
    }

    /**
     * With autoDismiss off, the positive button opens Wi-Fi settings without closing the dialog.
     * Leaving for settings pauses this activity, so onPause then dismisses it. The negative button
     * closes the dialog and restarts the screen.
     */
    protected void showNoNetworkConnection() {
        if (this.getResources().getColor(R.color.text) == Color.parseColor("#ffffff")) {
            mPopup = new MaterialDialog.Builder(this)
                    .title(mNoNetworkConnectionTitle)
                    .content(mNoNetworkConnectionMessage)
                    .positiveText(mNoNetworkConnectionPositiveButton)
                    .negativeText(mNoNetworkConnectionNegativeButton)
                    .positiveColor(Color.argb(0xff, 0x55, 0x55, 0x55))
                    .autoDismiss(false)
                    .cancelable(false)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            dialog.dismiss();
                            reopen();
                        }
                    })
                    .show();
        } else {
            mPopup = new MaterialDialog.Builder(this)
                    .title(mNoNetworkConnectionTitle)
                    .content(mNoNetworkConnectionMessage)
                    .positiveText(mNoNetworkConnectionPositiveButton)
                    .negativeText(mNoNetworkConnectionNegativeButton)
                    .positiveColor(mTextColor)
                    .autoDismiss(false)
                    .cancelable(false)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            dialog.dismiss();
                            reopen();
                        }
                    })
                    .show();
        }
    }

    /**
     * The single button restarts the screen so its requests run again.
     */
    protected void slowNetworkConnection() {
        if (this.getResources().getColor(R.color.text) == Color.parseColor("#ffffff")) {
            mPopup = new MaterialDialog.Builder(this)
                    .title(mSlowNetworkTitle)
                    .content(mSlowNetworkMessage)
                    .positiveText(mSlowNetworkButton)
                    .positiveColor(Color.argb(0xff, 0x55, 0x55, 0x55))
                    .cancelable(false)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            reopen();
                        }
                    })
                    .show();
        } else {
            mPopup = new MaterialDialog.Builder(this)
                    .title(mSlowNetworkTitle)
                    .content(mSlowNetworkMessage)
                    .positiveText(mSlowNetworkButton)
                    .positiveColor(mTextColor)
                    .cancelable(false)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            reopen();
                        }
                    })
                    .show();
        }
    }

    /**
     * Finishes this instance and starts a new one with the same intent, so the original extras are
     * reused.
     */
    protected void reopen() {
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    /**
     * Shows the social menu at mAnchor. The chosen item picks the target package for shareToApp
     * and a label for the Flurry event.
     */
    protected void showPopupMenu(final String title, final String message) {
        PopupMenu popup = new PopupMenu(this, mAnchor);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.social, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // trackText stays empty for an item id not handled below, and the event is still
                // logged with that empty value.
                String trackText = "";
                switch (item.getItemId()) {
                    case R.id.whatsapp:
                        trackText = "Whatsapp";
                        shareToApp("com.whatsapp", title, message);
                        break;
                    case R.id.wechat:
                        trackText = "Wechat";
                        shareToApp("com.tencent.mm", title, message);
                        break;
                    case R.id.facebook:
                        trackText = "Facebook Messenger";
                        shareToApp("com.facebook.orca", title, message);
                        break;
                    case R.id.other:
                        trackText = "Others";
                        // An empty package leaves the intent without a target, so the system picks
                        // the handler.
                        shareToApp("", title, message);
                        break;
                }

                Map<String, String> params = new HashMap<>();
                params.put("Media", trackText);
                // Returning true marks the click as handled.
                FlurryAgent.logEvent("2_最新消息 - Tap Choice of Social Media", params);

                return true;
            }
        });
        popup.show();
    }

    /**
     * The subject is the title alone, while the body joins title and message with two spaces; for
     * example, "Sale" and "Today" give "Sale  Today". If starting the intent throws, for example
     * when the target app isn't installed, a short toast shows instead.
     */
    protected void shareToApp(String packageName, String title, String message) {
        try {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, title);
            sendIntent.putExtra(Intent.EXTRA_TEXT, title + "  " + message);
            if (!"".equals(packageName)) {
                sendIntent.setPackage(packageName);
            }
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
        } catch (Exception e) {
            Toast.makeText(BaseActivity.this, mPackageNotFound, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the section key that afterViews highlights in the navigation view.
     */
    public abstract String getNavigationKey();
}

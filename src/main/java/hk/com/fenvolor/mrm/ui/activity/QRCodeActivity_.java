/*
 * Subclass of QRCodeActivity that wires it up at runtime. onCreate fills the inherited fields with
 * resource strings, colors and shared helper instances, then inflates activity_qr_code. Each
 * setContentView overload then routes the new hierarchy through onViewChanged, which binds the
 * views and the close button before running the afterViews hooks. The activation callbacks are
 * re-posted to the main looper, and a RestErrorEvent handler is exposed to the Otto bus.
 * IntentBuilder_ launches this screen from a context or from either kind of fragment.
 */
package hk.com.fenvolor.mrm.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apradanas.simplelinkabletext.LinkableTextView;
import com.squareup.otto.Subscribe;

import hk.com.fenvolor.mrm.MRM_;
import hk.com.fenvolor.mrm.Prefs_;
import hk.com.fenvolor.mrm.R;
import hk.com.fenvolor.mrm.bean.LocaleManager_;
import hk.com.fenvolor.mrm.bean.Navigator_;
import hk.com.fenvolor.mrm.bean.OttoBus_;
import hk.com.fenvolor.mrm.event.RestErrorEvent;
import hk.com.fenvolor.mrm.presenter.ActivatePresenter_;
import hk.com.fenvolor.mrm.ui.view.NavigationView;
import hk.com.fenvolor.mrm.ui.view.QRScanView;
import hk.com.fenvolor.mrm.utils.AppUtils_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QRCodeActivity_
    extends QRCodeActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance. init_ registers the activity on it, and every
     * setContentView overload fires it, which is the only path into onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so anything posted here runs on the UI thread whichever thread
     * posts it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While this notifier is current, the static registration in init_ attaches to it. The
        // previous notifier is restored right after super.onCreate, so later registrations
        // elsewhere are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the superclass already sees every injected string, color
        // and helper.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // View fields are still null during the superclass onCreate; this call fills them through
        // onViewChanged.
        setContentView(R.layout.activity_qr_code);
    }

    /**
     * Only resource and instance lookups happen here, because no view exists yet. Prefs_ is built
     * fresh for this activity, while the other helpers come from getInstance_ factories.
     */
    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        mBackgroundColor = resources_.getColor(R.color.background);
        mTextColor = resources_.getColor(R.color.text);
        mSlowNetworkTitle = resources_.getString(R.string.slow_network_title);
        mSlowNetworkMessage = resources_.getString(R.string.slow_network_message);
        mSlowNetworkButton = resources_.getString(R.string.slow_network_button);
        mNoNetworkConnectionTitle = resources_.getString(R.string.no_network_connection);
        mNoNetworkConnectionMessage = resources_.getString(R.string.no_network_connection_message);
        mNoNetworkConnectionPositiveButton = resources_.getString(R.string.no_network_connection_positive_button);
        mNoNetworkConnectionNegativeButton = resources_.getString(R.string.no_network_connection_negative_button);
        mOK = resources_.getString(R.string.dialog_ok);
        mPackageNotFound = resources_.getString(R.string.share_package_not_found);
        mActivateMessage = resources_.getString(R.string.member_activate_message);
        mActivateTitle = resources_.getString(R.string.member_activate_title);
        mActivateButton = resources_.getString(R.string.member_activate_button);
        mFootNoteText = resources_.getString(R.string.qr_code_notice);
        mFootNoteLink = resources_.getString(R.string.foot_note_link_beacon);
        mFootNoteTextNoBeacon = resources_.getString(R.string.qr_code_notice_no_beacon);
        mInvalidQRCode = resources_.getString(R.string.invalid_qr_code);
        mPrefs = new Prefs_(this);
        mApp = MRM_.getInstance();
        mBus = OttoBus_.getInstance_(this);
        mLocaleManager = LocaleManager_.getInstance_(this);
        mUtils = AppUtils_.getInstance_(this);
        mNavigator = Navigator_.getInstance_(this);
        mPresenter = ActivatePresenter_.getInstance_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each inflate rebinds every view field and reruns the afterViews hooks against the new
        // hierarchy.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Launch entry point, e.g. intent(context).startForResult(code). The fragment overloads make
     * the result go to that fragment.
     */
    public static QRCodeActivity_.IntentBuilder_ intent(Context context) {
        return new QRCodeActivity_.IntentBuilder_(context);
    }

    public static QRCodeActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new QRCodeActivity_.IntentBuilder_(fragment);
    }

    public static QRCodeActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new QRCodeActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById yields null for an id absent from the layout, so any of these fields may be
        // null; the close lookup below checks for that.
        mToolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        mNavigation = ((NavigationView) hasViews.findViewById(R.id.navigation));
        mToolbarWrapper = ((RelativeLayout) hasViews.findViewById(R.id.toolbar_wrapper));
        mToolbarTitle = ((TextView) hasViews.findViewById(R.id.toolbar_title));
        mAnchor = hasViews.findViewById(R.id.anchor);
        mBackground = ((RelativeLayout) hasViews.findViewById(R.id.background));
        mLoading = ((ProgressBar) hasViews.findViewById(R.id.loading));
        mCard = ((CardView) hasViews.findViewById(R.id.card));
        mScan = ((QRScanView) hasViews.findViewById(R.id.scan));
        mCard = ((CardView) hasViews.findViewById(R.id.card));
        mFootNote = ((LinkableTextView) hasViews.findViewById(R.id.foot_note));
        {
            View view = hasViews.findViewById(R.id.close);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        QRCodeActivity_.this.close();
                    }
                });
            }
        }
        // Hooks run in a fixed order: afterViews, then afterViewsAtParent, then afterViewsAtChild,
        // all after every field above is bound.
        afterViews();
        afterViewsAtParent();
        afterViewsAtChild();
    }

    /**
     * While this activity is registered on the Otto bus, RestErrorEvent posts arrive here; the
     * body only forwards to the superclass.
     */
    @Subscribe
    @Override
    public void onRestErrorOccur(RestErrorEvent event) {
        super.onRestErrorOccur(event);
    }

    @Override
    public void activateSuccess() {
        // Posting means the superclass body always runs on the main thread, and even a main-thread
        // caller returns before it runs.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                QRCodeActivity_.super.activateSuccess();
            }
        });
    }

    @Override
    public void activateFail() {
        // Same main-thread hand-off as activateSuccess.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                QRCodeActivity_.super.activateFail();
            }
        });
    }

    /**
     * Builds the launch Intent; at most one fragment field is set, naming the fragment that
     * receives the result.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<QRCodeActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, QRCodeActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment must be attached, since its getActivity() becomes the builder's
            // context.
            super(fragment.getActivity(), QRCodeActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), QRCodeActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Priority: support fragment, then platform fragment, then an Activity context, then a
            // plain start. The support fragment path passes no options bundle.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The Fragment overload taking an options bundle exists only from API 16, so
                    // older devices drop lastOptions.
                    if (Build.VERSION.SDK_INT >= 16) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive a result, so requestCode is
                        // discarded here.
                        if (Build.VERSION.SDK_INT >= 16) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
        }

    }

}

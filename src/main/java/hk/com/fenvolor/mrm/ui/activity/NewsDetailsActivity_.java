/*
 * Prepares the news details activity. It reads the news item and two integer positions from the
 * launching intent, loads resources and helpers before the parent's onCreate, and binds the detail
 * layout's views, including a web view and a clickable banner. Extras are read in init_ and again
 * whenever setIntent supplies a new intent. The share menu is inflated here, and its item is sent
 * to share() when the parent does not handle the selection. The nested IntentBuilder_ adds typed
 * setters for the same three extras under the keys that injectExtras_ reads, so both sides agree
 * on names.
 */
package hk.com.fenvolor.mrm.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import hk.com.fenvolor.mrm.MRM_;
import hk.com.fenvolor.mrm.Prefs_;
import hk.com.fenvolor.mrm.R;
import hk.com.fenvolor.mrm.bean.LocaleManager_;
import hk.com.fenvolor.mrm.bean.Navigator_;
import hk.com.fenvolor.mrm.bean.OttoBus_;
import hk.com.fenvolor.mrm.event.RestErrorEvent;
import hk.com.fenvolor.mrm.model.wrapper.News;
import hk.com.fenvolor.mrm.ui.view.NavigationView;
import hk.com.fenvolor.mrm.utils.AppUtils_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewsDetailsActivity_
    extends NewsDetailsActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra keys shared by the builder's setters and injectExtras_; changing one of them changes
     * both the writer and the reader.
     */
    public final static String NEWS_EXTRA = "news";
    public final static String X_EXTRA = "x";
    public final static String Y_EXTRA = "y";
    /**
     * This activity's own notifier, reached through the three setContentView overloads.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this notifier as current so init_ registers the activity with it; the old one
        // is saved for restoring.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the extras and resources are already injected when the
        // parent's onCreate uses them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the earlier current notifier once registration is done.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // View fields are bound only by this call, after the parent's onCreate has finished.
        setContentView(R.layout.activity_news_details);
    }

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
        mNewsTitle = resources_.getString(R.string.nav_news);
        // Template string for the detail content, loaded with the other resources before any view
        // exists.
        mHTMLTemplate = resources_.getString(R.string.news_details_html);
        mPrefs = new Prefs_(this);
        mApp = MRM_.getInstance();
        mBus = OttoBus_.getInstance_(this);
        mLocaleManager = LocaleManager_.getInstance_(this);
        mUtils = AppUtils_.getInstance_(this);
        mNavigator = Navigator_.getInstance_(this);
        // Extras are read here, before the parent's onCreate, so news, x and y already hold the
        // passed values when it runs.
        injectExtras_();
        // Registers with the notifier that onCreate made current just before calling init_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Fires the notifier once the detail layout is attached, which binds the views and
        // installs the banner click listener. Any later setContentView does this again.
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
     * Start here to open the details screen; the builder's news, x and y setters add the extras.
     */
    public static NewsDetailsActivity_.IntentBuilder_ intent(Context context) {
        return new NewsDetailsActivity_.IntentBuilder_(context);
    }

    public static NewsDetailsActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new NewsDetailsActivity_.IntentBuilder_(fragment);
    }

    public static NewsDetailsActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new NewsDetailsActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Adds the share item to the menu before the parent builds its own part; the return value is
     * whatever the parent decides.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_share, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The parent is asked first. If it consumes the item, share() is not called, even for the
        // share id.
        boolean handled = super.onOptionsItemSelected(item);
        if (handled) {
            return true;
        }
        int itemId_ = item.getItemId();
        // Only the share id is handled here; any other unhandled id returns false.
        if (itemId_ == R.id.share) {
            share();
            return true;
        }
        return false;
    }

    /**
     * Binds the detail layout's views by id; ids the layout lacks leave their fields null.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        mToolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        mNavigation = ((NavigationView) hasViews.findViewById(R.id.navigation));
        mToolbarWrapper = ((RelativeLayout) hasViews.findViewById(R.id.toolbar_wrapper));
        mToolbarTitle = ((TextView) hasViews.findViewById(R.id.toolbar_title));
        mAnchor = hasViews.findViewById(R.id.anchor);
        mBackground = ((RelativeLayout) hasViews.findViewById(R.id.background));
        mBannerLayout = ((RelativeLayout) hasViews.findViewById(R.id.banner_layout));
        mImage = ((ImageView) hasViews.findViewById(R.id.banner_image));
        mContent = ((WebView) hasViews.findViewById(R.id.content));
        mZoomImage = ((ImageView) hasViews.findViewById(R.id.zoom_label));
        // The null check means a layout without banner_layout gets no click listener instead of
        // throwing. Tapping the banner calls bannerImage().
        if (mBannerLayout!= null) {
            mBannerLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NewsDetailsActivity_.this.bannerImage();
                }
            });
        }
        // Both hooks run after every view field and the banner listener are set: afterViews first,
        // then the child hook.
        afterViews();
        afterViewsAtChild();
    }

    /**
     * Extras may be null when the intent carries none, and then all three fields keep their
     * values. Each key is checked on its own, so an intent with only news set leaves x and y
     * unchanged.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(NEWS_EXTRA)) {
                // Read with getParcelable, which matches how the builder's news setter stores the
                // item.
                news = extras_.getParcelable(NEWS_EXTRA);
            }
            if (extras_.containsKey(X_EXTRA)) {
                // The containsKey check keeps a passed 0 distinct from a missing key, since getInt
                // would also give 0 when the key is absent.
                x = extras_.getInt(X_EXTRA);
            }
            if (extras_.containsKey(Y_EXTRA)) {
                y = extras_.getInt(Y_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Stored first because injectExtras_ reads through getIntent(). Keys missing from the new
        // intent keep their earlier values instead of being cleared.
        super.setIntent(newIntent);
        // The extras of the new intent replace the injected ones.
        injectExtras_();
    }

    /**
     * Sends the event unchanged to the parent's handler; the annotation makes this the Otto
     * subscriber for RestErrorEvent.
     */
    @Subscribe
    @Override
    public void onRestErrorOccur(RestErrorEvent event) {
        super.onRestErrorOccur(event);
    }

    /**
     * Besides the launch source, this builder can set the three extras that injectExtras_ reads
     * back.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<NewsDetailsActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, NewsDetailsActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The host activity becomes the context; a detached fragment gives null here.
            super(fragment.getActivity(), NewsDetailsActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), NewsDetailsActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // A support Fragment starts it itself, so a result comes back to that fragment.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // From API 16 the platform Fragment also receives lastOptions; on older levels
                    // the options are not passed.
                    if (Build.VERSION.SDK_INT >= 16) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    // An Activity context goes through ActivityCompat, so the result returns to
                    // that activity.
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        // With a non-Activity context no result is possible, and requestCode goes
                        // unused.
                        if (Build.VERSION.SDK_INT >= 16) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
        }

        /**
         * Stores the item under NEWS_EXTRA, the key that injectExtras_ reads back with
         * getParcelable; it returns the builder for chaining.
         */
        public NewsDetailsActivity_.IntentBuilder_ news(News news) {
            return super.extra(NEWS_EXTRA, news);
        }

        /**
         * x and y travel as ints under their own keys. For example, x(120).y(48) adds 120 and 48,
         * which injectExtras_ assigns to x and y in the opened activity.
         */
        public NewsDetailsActivity_.IntentBuilder_ x(int x) {
            return super.extra(X_EXTRA, x);
        }

        public NewsDetailsActivity_.IntentBuilder_ y(int y) {
            return super.extra(Y_EXTRA, y);
        }

    }

}

/*
 * Shows one news item and animates it in from where the caller's item sat on screen. After views
 * load, the title and description are put into an HTML template, tinted with the theme text color
 * and loaded into a WebView, and the thumbnail is loaded with Glide. A one-time pre-draw listener
 * measures the banner and offsets it to the y extra, slides it into place, then fades the content
 * and navigation in. Back runs the reverse, sliding the banner back and fading the background
 * before finishing. mTopDelta carries the measured offset from the entry animation to the exit
 * one.
 */
package hk.com.fenvolor.mrm.ui.activity;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.flurry.android.FlurryAgent;

import hk.com.fenvolor.mrm.C;
import hk.com.fenvolor.mrm.MRM;
import hk.com.fenvolor.mrm.R;
import hk.com.fenvolor.mrm.model.wrapper.News;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@OptionsMenu(R.menu.menu_share)
@EActivity(R.layout.activity_news_details)
public class NewsDetailsActivity extends BaseActivity {

    public static final String EXTRA_NEWS = "news";
    public static final String EXTRA_X = "x";
    public static final String EXTRA_Y = "y";

    @StringRes(R.string.nav_news)
    String mNewsTitle;
    @StringRes(R.string.news_details_html)
    String mHTMLTemplate;

    @Extra
    News news;
    @Extra
    int x;
    /**
     * Screen y coordinate the banner starts from; prepareAnimation subtracts the banner's measured
     * top from it.
     */
    @Extra
    int y;

    @ViewById(R.id.banner_layout)
    RelativeLayout mBannerLayout;
    @ViewById(R.id.banner_image)
    ImageView mImage;
    @ViewById(R.id.content)
    WebView mContent;
    @ViewById(R.id.zoom_label)
    ImageView mZoomImage;

    /**
     * Set once in onPreDraw; only a positive value runs the slide in startAnimation and
     * onBackPressed, otherwise both go straight to the fades.
     */
    int mTopDelta = 0;

    @AfterViews
    void afterViewsAtChild() {
        // Registered before the first frame so the offset and zero alphas are in place before
        // anything is drawn.
        prepareAnimation();
        enableToolbarBack();
        setToolbarTitle(mNewsTitle);

        // Masking with 0x00ffffff drops the alpha byte so only RGB, as six hex digits, goes into
        // the font tag.
        String strColor = String.format("#%06x", getResources().getColor(R.color.text) & 0x00ffffff);
        // Title and description go into the HTML as they are, wrapped in a font tag of the theme
        // text color.
        String titleString = "<font color=" + strColor + ">" + news.getTitle() + "</font>";
        String descString = "<font color=" + strColor + ">" + news.getDesc() + "</font>";
        // The template takes three arguments: stylesheet path, title and description; the relative
        // css path resolves against the asset base URL given to loadDataWithBaseURL.
        String html = String.format(mHTMLTemplate, "css/style.css", titleString, descString);
        mContent.setBackgroundColor(mBackgroundColor);
        mContent.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null);

        // Glide is called only for a non-empty thumbnail.
        if (!"".equals(news.getThumbnail()))
            Glide.with(this).load(news.getThumbnail()).into(mImage);
        // The zoom label marks that a full image exists, the same condition bannerImage checks
        // before opening it.
        if (news.getImage().length() > 0)
            mZoomImage.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // override change menu item color
        for(int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            Drawable drawable = item.getIcon();
            if(drawable != null) {
                // mutate gives this item its own drawable state, so the color filter does not tint
                // other users of the same icon resource.
                drawable.mutate();
                drawable.setColorFilter(getResources().getColor(R.color.main_text), PorterDuff.Mode.SRC_ATOP);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        // Content and navigation are hidden at once, the banner slides back to its start offset,
        // and only then does the background fade out and finish.
        if (mTopDelta > 0) {
            mContent.setVisibility(View.GONE);
            mNavigation.setVisibility(View.GONE);
            finishAnimation(new Runnable() {
                @Override
                public void run() {
                    animateBackground();
                }
            });
        } else
            animateBackground();
    }

    @Override
    public void finish() {
        super.finish();
        // Disables the window transition, since the exit is already animated by hand.
        overridePendingTransition(0, 0);
    }

    @Override
    public String getNavigationKey() {
        // News is its own entry only when the main menu config lists nav_news; otherwise it falls
        // under nav_more.
        if (MRM.CONFIG.getMenu().getMain().contains("nav_news"))
            return "nav_news";
        else
            return "nav_more";
    }

    @OptionsItem(R.id.share)
    void share() {
        FlurryAgent.logEvent("2_最新消息 - Tap Share Button");
        // The popup gets the title plus the app description and link joined by one space.
        showPopupMenu(news.getTitle(), news.getAppDesc() + " " + news.getAppLink());
    }

    @Click(R.id.banner_layout)
    void bannerImage() {
        // Opens the full image through the nav_popup route, with its URL in extra_url; an empty
        // image URL does nothing.
        if (news.getImage().length() > 0) {
            Intent intent = new Intent();
            intent.putExtra("extra_url", news.getImage());
            mNavigator.transit("nav_popup", intent);
        }
    }

    void prepareAnimation() {
        mBannerLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed first so the measurement and animation run only on the first draw;
                // returning true lets that frame draw.
                mBannerLayout.getViewTreeObserver().removeOnPreDrawListener(this);

                int[] location = new int[2];
                mBannerLayout.getLocationOnScreen(location);
                // Example: y of 600 with the banner's top at 200 gives 400, so the banner is drawn
                // 400 px lower and slides up.
                mTopDelta = y - location[1];
                mBannerLayout.setTranslationY(mTopDelta);
                mContent.setAlpha(0);
                mNavigation.setAlpha(0);
                startAnimation();

                return true;
            }
        });
    }

    void startAnimation() {
        if (mTopDelta > 0) {
            // The content fade starts only in the end action, after the banner has settled.
            mBannerLayout.animate().translationY(0)
                    .setStartDelay(100).setDuration(C.ANIMATION_DURATION)
                    .setInterpolator(new DecelerateInterpolator())
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            animateContent();
                        }
                    })
                    .start();
        } else animateContent();
    }

    void finishAnimation(Runnable endAction) {
        // Slides the banner back to its starting offset after a 200 ms delay, then runs endAction.
        mBannerLayout.animate().setStartDelay(200)
                .translationY(mTopDelta)
                .withEndAction(endAction)
                .start();
    }

    void animateBackground() {
        // finish is called only when the fade ends, so the activity closes after the background
        // disappears.
        mBackground.animate()
                .alpha(0)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                })
                .start();
    }

    void animateContent() {
        mContent.animate()
                .alpha(1)
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(C.ANIMATION_DURATION)
                .start();
        // The 500 ms delay makes the navigation appear after the content has begun to fade in.
        mNavigation.animate()
                .alpha(1)
                .setInterpolator(new DecelerateInterpolator())
                .setStartDelay(500).setDuration(C.ANIMATION_DURATION)
                .start();
    }
}

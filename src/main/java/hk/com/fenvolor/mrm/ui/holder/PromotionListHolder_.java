/*
 * Concrete PromotionListHolder that carries out the parent's annotations. Each constructor runs
 * init_, which loads the point format string, the background color and the navigator before any
 * view exists. onFinishInflate inflates holder_promotion once. It then fires the notifier so
 * onViewChanged can look up the banner, title, point label and icon and call afterViewsAtParent.
 * The build methods call onFinishInflate right away; until then every view field is null and bind
 * cannot run.
 */
package hk.com.fenvolor.mrm.ui.holder;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hk.com.fenvolor.mrm.R;
import hk.com.fenvolor.mrm.bean.Navigator_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PromotionListHolder_
    extends PromotionListHolder
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so a repeated call does not inflate the layout a second
     * time.
     */
    private boolean alreadyInflated_ = false;
    /**
     * Per-instance notifier that init_ registers this view on and onFinishInflate fires.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PromotionListHolder_(Context context) {
        super(context);
        init_();
    }

    public static PromotionListHolder build(Context context) {
        PromotionListHolder_ instance_ = new PromotionListHolder_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Must precede notifyViewChanged, because onViewChanged finds the children with
            // findViewById.
            inflate(getContext(), R.layout.holder_promotion, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration is static and goes to the current notifier. Swapping in this instance's
        // notifier and restoring the previous one afterwards ties the listener to this view alone.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = this.getContext().getResources();
        // Resources are read in the constructor, so bind can format points as soon as the views
        // exist.
        mPointText = resources_.getString(R.string.point_text);
        mBackgroundColor = resources_.getColor(R.color.background);
        mNavigator = Navigator_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    public PromotionListHolder_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public PromotionListHolder_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static PromotionListHolder build(Context context, AttributeSet attrs) {
        PromotionListHolder_ instance_ = new PromotionListHolder_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static PromotionListHolder build(Context context, AttributeSet attrs, int defStyle) {
        PromotionListHolder_ instance_ = new PromotionListHolder_(context, attrs, defStyle);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast throws ClassCastException if holder_promotion uses another widget type for
        // that id.
        mBackground = ((RelativeLayout) hasViews.findViewById(R.id.background));
        mTitle = ((TextView) hasViews.findViewById(R.id.title));
        mBanner = ((ImageView) hasViews.findViewById(R.id.banner));
        mPoint = ((TextView) hasViews.findViewById(R.id.point_label));
        mPointImage = ((ImageView) hasViews.findViewById(R.id.coupon_label));
        // Runs after all the fields above are set, so the parent's follow-up step can use them.
        afterViewsAtParent();
    }

}

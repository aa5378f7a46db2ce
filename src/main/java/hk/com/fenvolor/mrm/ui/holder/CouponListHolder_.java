/*
 * Concrete coupon row that carries out the injection and inflation described by its parent's
 * annotations. Each constructor runs init_, which sets the preferences, background colour and
 * navigator, and registers this row to be told when its views appear. The build factories call
 * onFinishInflate, which inflates holder_coupon into this row once. The notifier then calls
 * onViewChanged, which looks up the four views and runs the parent's after-views hook. Rows should
 * be created through build so the views exist before bind uses them.
 */
package hk.com.fenvolor.mrm.ui.holder;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hk.com.fenvolor.mrm.Prefs_;
import hk.com.fenvolor.mrm.R;
import hk.com.fenvolor.mrm.bean.Navigator_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CouponListHolder_ extends CouponListHolder implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CouponListHolder_(Context context) {
        super(context);
        init_();
    }

    public CouponListHolder_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CouponListHolder_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static CouponListHolder build(Context context) {
        CouponListHolder_ instance = new CouponListHolder_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag makes inflation happen only once, even if onFinishInflate is called again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.holder_coupon, this);
            // Notifying right after inflation fills the view fields before the framework's
            // onFinishInflate runs.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The shared notifier is swapped for this row's own during registration and then restored.
        // This way the listener registers on this row's notifier and not on one belonging to
        // another view being built.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        mPrefs = new Prefs_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mBackgroundColor = getContext().getResources().getColor(R.color.background);
        mNavigator = Navigator_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static CouponListHolder build(Context context, AttributeSet attrs) {
        CouponListHolder_ instance = new CouponListHolder_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CouponListHolder build(Context context, AttributeSet attrs, int defStyleAttr) {
        CouponListHolder_ instance = new CouponListHolder_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mBackground = ((RelativeLayout) hasViews.findViewById(R.id.background));
        mCouponLabel = ((ImageView) hasViews.findViewById(R.id.coupon_label));
        mTitle = ((TextView) hasViews.findViewById(R.id.title));
        mBanner = ((ImageView) hasViews.findViewById(R.id.banner));
        // The hook is called only after all four fields are assigned, because customize reads
        // mBackground.
        afterViewsAtParent();
    }

}

/*
 * Concrete menu row that carries out the injection and inflation described by its parent's
 * annotations. The constructors call init_, which resolves colours and gets the Navigator and
 * AppUtils instances while this row is registered on its own view-change notifier. Each build
 * factory calls onFinishInflate. That inflates holder_more into the row a single time and triggers
 * onViewChanged, which finds the background and title views. It then runs the parent's after-views
 * hook, which applies customize. Use build so the views exist before bind touches mTitle.
 */
package hk.com.fenvolor.mrm.ui.holder;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hk.com.fenvolor.mrm.R;
import hk.com.fenvolor.mrm.bean.Navigator_;
import hk.com.fenvolor.mrm.utils.AppUtils_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MoreListHolder_ extends MoreListHolder implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MoreListHolder_(Context context) {
        super(context);
        init_();
    }

    public MoreListHolder_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public MoreListHolder_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static MoreListHolder build(Context context) {
        MoreListHolder_ instance = new MoreListHolder_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The guard stops a repeated onFinishInflate from inflating holder_more into the same row
        // again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.holder_more, this);
            // Listeners hear about the new views before the framework's onFinishInflate runs.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The previous notifier is saved and then restored after registration, so only this row's
        // notifier holds its listener.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = getContext().getResources();
        mBackgroundColor = resources_.getColor(R.color.background);
        mBackgroundColor = resources_.getColor(R.color.navigation_bg);
        mNavigator = Navigator_.getInstance_(getContext());
        mAppUtils = AppUtils_.getInstance_(getContext());
        mNavigator = Navigator_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static MoreListHolder build(Context context, AttributeSet attrs) {
        MoreListHolder_ instance = new MoreListHolder_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static MoreListHolder build(Context context, AttributeSet attrs, int defStyleAttr) {
        MoreListHolder_ instance = new MoreListHolder_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mBackground = ((RelativeLayout) hasViews.findViewById(R.id.background));
        mTitle = ((TextView) hasViews.findViewById(R.id.title));
        // The hook runs after both fields are set, because customize reads mBackground.
        afterViewsAtParent();
    }

}

/*
 * Concrete NewsListHolder that carries out the parent's annotations. Each constructor runs init_,
 * which loads the background color and navigator before any view exists. onFinishInflate inflates
 * holder_news into this view once. It then fires the notifier, which calls onViewChanged to look
 * up the child views and call afterViewsAtParent. The build methods call onFinishInflate at once,
 * so the views are ready on return; before that call every view field is null.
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

public final class NewsListHolder_
    extends NewsListHolder
    implements HasViews, OnViewChangedListener
{

    /**
     * Set by the first onFinishInflate, so any later call skips inflation and only reaches super.
     */
    private boolean alreadyInflated_ = false;
    /**
     * Owned by this instance: init_ registers this view on it, and onFinishInflate fires it after
     * inflating.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public NewsListHolder_(Context context) {
        super(context);
        init_();
    }

    public static NewsListHolder build(Context context) {
        NewsListHolder_ instance_ = new NewsListHolder_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.holder_news, this);
            // Inflation comes first so the findViewById calls in onViewChanged can find the
            // children.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // registerOnViewChangedListener is static and attaches to whichever notifier is current.
        // Swapping in this instance's notifier first makes the listener land here. Restoring the
        // previous notifier afterwards leaves an enclosing view's setup as it was.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = this.getContext().getResources();
        mBackgroundColor = resources_.getColor(R.color.background);
        mNavigator = Navigator_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    public NewsListHolder_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public NewsListHolder_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static NewsListHolder build(Context context, AttributeSet attrs) {
        NewsListHolder_ instance_ = new NewsListHolder_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static NewsListHolder build(Context context, AttributeSet attrs, int defStyle) {
        NewsListHolder_ instance_ = new NewsListHolder_(context, attrs, defStyle);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The casts throw ClassCastException if holder_news gives these ids other widget types.
        mBackground = ((RelativeLayout) hasViews.findViewById(R.id.background));
        mBanner = ((ImageView) hasViews.findViewById(R.id.banner));
        mTitle = ((TextView) hasViews.findViewById(R.id.title));
        mDate = ((TextView) hasViews.findViewById(R.id.date));
        // Called only after every field above is set, so the parent's follow-up step sees the
        // views.
        afterViewsAtParent();
    }

}

/*
 * Subclass of NavigationView that supplies its colour and beans and binds its wrapper. The
 * constructors run init_, which reads the text colour and takes the Navigator and AppUtils
 * instances from their getInstance_ methods while this view's notifier is current. The first
 * onFinishInflate inflates view_navigation and fires that notifier, so onViewChanged binds the
 * wrapper and calls afterViews, which builds the buttons. The build methods construct an instance
 * and call onFinishInflate for use from code.
 */
package hk.com.fenvolor.mrm.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import hk.com.fenvolor.mrm.R;
import hk.com.fenvolor.mrm.bean.Navigator_;
import hk.com.fenvolor.mrm.utils.AppUtils_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NavigationView_
    extends NavigationView
    implements HasViews, OnViewChangedListener
{

    /**
     * Because inflation runs once, afterViews and so button creation run once; a second
     * onFinishInflate adds no duplicate buttons.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public NavigationView_(Context context) {
        super(context);
        init_();
    }

    public NavigationView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public NavigationView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static NavigationView build(Context context) {
        NavigationView_ instance = new NavigationView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_navigation, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The colour must be read before onViewChanged, since button creation applies it.
        mTextColor = getContext().getResources().getColor(R.color.navigation_text);
        mNavigator = Navigator_.getInstance_(getContext());
        mUtils = AppUtils_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static NavigationView build(Context context, AttributeSet attrs) {
        NavigationView_ instance = new NavigationView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static NavigationView build(Context context, AttributeSet attrs, int defStyleAttr) {
        NavigationView_ instance = new NavigationView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public void onViewChanged(HasViews hasViews) {
        mWrapper = ((LinearLayout) hasViews.findViewById(R.id.wrapper));
        // mWrapper is assigned first because createButton adds every button to it.
        afterViews();
    }

}

/*
 * Wires ZoomView to AndroidAnnotations with no layout to inflate and no views or listeners to
 * bind. Its onFinishInflate only marks the view as set up and fires a notifier that has nothing
 * registered. init_ swaps the shared notifier in and back out without registering anything.
 */
package hk.com.fenvolor.mrm.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ZoomView_
        extends ZoomView
        implements HasViews {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Makes the notify step run once even when build and the framework both call onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    public ZoomView_(Context context) {
        super(context);
        init_();
    }

    public ZoomView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Creates the view in code and finishes setup immediately, as the framework would after XML
     * inflation.
     */
    public static ZoomView build(Context context) {
        ZoomView_ instance = new ZoomView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.
                replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.
                replaceNotifier(previousNotifier);
    }

    public static ZoomView build(Context context, AttributeSet attrs) {
        ZoomView_ instance = new ZoomView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

}

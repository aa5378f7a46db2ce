/*
 * Subclass of CheckboxView that inflates view_checkbox into itself and binds its two child views.
 * Each constructor registers the instance with its own notifier. The first onFinishInflate
 * inflates the layout and fires that notifier, whose onViewChanged assigns the text and checkbox
 * fields and then runs afterViews. The build methods create an instance and call onFinishInflate
 * directly for use from code.
 */
package hk.com.fenvolor.mrm.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import hk.com.fenvolor.mrm.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CheckboxView_
    extends CheckboxView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards the first-call-only inflation, so a second onFinishInflate neither adds the layout
     * again nor rebinds.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CheckboxView_(Context context) {
        super(context);
        init_();
    }

    public CheckboxView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CheckboxView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static CheckboxView build(Context context) {
        CheckboxView_ instance = new CheckboxView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_checkbox, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static register call targets the current notifier, hence the swap to this instance's
        // one and the restore afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static CheckboxView build(Context context, AttributeSet attrs) {
        CheckboxView_ instance = new CheckboxView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CheckboxView build(Context context, AttributeSet attrs, int defStyleAttr) {
        CheckboxView_ instance = new CheckboxView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public void onViewChanged(HasViews hasViews) {
        mText = ((TextView) hasViews.findViewById(R.id.message_text));
        mCheckbox = ((ImageView) hasViews.findViewById(R.id.selection_checkbox));
        // Called last so that mText and mCheckbox are non-null when afterViews sets the text and
        // the click listener.
        afterViews();
    }

}

/*
 * Wires QRScanView to AndroidAnnotations. Each constructor registers the instance on its own
 * notifier. The first onFinishInflate inflates view_qr_scan into the view and fires that notifier,
 * which leads to onViewChanged. onViewChanged binds the fields, hooks the close button and finally
 * runs afterViews. The build factories call onFinishInflate themselves for views created in code,
 * while the framework makes that call for views inflated from XML.
 */
package hk.com.fenvolor.mrm.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import hk.com.fenvolor.mrm.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QRScanView_
        extends QRScanView
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Stops a second onFinishInflate call, for example from build followed by the framework, from
     * inflating the layout and running afterViews twice.
     */
    private boolean alreadyInflated_ = false;

    public QRScanView_(Context context) {
        super(context);
        init_();
    }

    public QRScanView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public QRScanView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static QRScanView build(Context context) {
        QRScanView_ instance = new QRScanView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Passing this as the root attaches the layout's children directly under this view.
            inflate(getContext(), R.layout.view_qr_scan, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // replaceNotifier swaps the shared current notifier. Registration therefore lands on this
        // instance's notifier, and the previous one is put back so other views' setup is not
        // affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.
                replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.
                replaceNotifier(previousNotifier);
    }

    public static QRScanView build(Context context, AttributeSet attrs) {
        QRScanView_ instance = new QRScanView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static QRScanView build(Context context, AttributeSet attrs, int defStyle) {
        QRScanView_ instance = new QRScanView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mLabelDescription = (TextView) hasViews.findViewById(R.id.label_description);
        mFrame = (FrameLayout) hasViews.findViewById(R.id.frame);
        // The close click is wired only if a view with that id exists in the inflated layout.
        View view_close = hasViews.findViewById(R.id.close);
        if (view_close != null) {
            view_close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    QRScanView_.this.close();
                }
            });
        }
        // Called after the fields are assigned, so afterViews finds mFrame set.
        afterViews();
    }

}

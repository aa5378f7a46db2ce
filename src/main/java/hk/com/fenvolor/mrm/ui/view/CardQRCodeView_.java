/*
 * Subclass of CardQRCodeView that supplies its dependencies and view bindings. Each constructor
 * runs init_, which sets the prefs, the brand_code string, and the Navigator_ and OttoBus_
 * instances. The first onFinishInflate inflates view_card_qrcode into this view and fires the
 * per-instance notifier, whose onViewChanged binds the image, text and close views and then calls
 * the parent's afterViews. The build methods construct an instance and call onFinishInflate
 * themselves, for creation from code.
 */
package hk.com.fenvolor.mrm.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import hk.com.fenvolor.mrm.Prefs_;
import hk.com.fenvolor.mrm.R;
import hk.com.fenvolor.mrm.bean.Navigator_;
import hk.com.fenvolor.mrm.bean.OttoBus_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CardQRCodeView_
    extends CardQRCodeView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate, so repeated calls inflate the layout and bind the views
     * only once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CardQRCodeView_(Context context) {
        super(context);
        init_();
    }

    public CardQRCodeView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CardQRCodeView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static CardQRCodeView build(Context context) {
        CardQRCodeView_ instance = new CardQRCodeView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_card_qrcode, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to whichever notifier is current, so this instance's notifier is
        // swapped in for the register call. The previous one is put back at the end, leaving any
        // enclosing view's setup untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        mPrefs = new Prefs_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mBrandCode = getContext().getResources().getString(R.string.brand_code);
        mNavigator = Navigator_.getInstance_(getContext());
        mBus = OttoBus_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static CardQRCodeView build(Context context, AttributeSet attrs) {
        CardQRCodeView_ instance = new CardQRCodeView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CardQRCodeView build(Context context, AttributeSet attrs, int defStyleAttr) {
        CardQRCodeView_ instance = new CardQRCodeView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public void onViewChanged(HasViews hasViews) {
        mQRCode = ((ImageView) hasViews.findViewById(R.id.qrcode_image));
        mTC = ((TextView) hasViews.findViewById(R.id.tc));
        View view_ = hasViews.findViewById(R.id.close);
        // The listener is attached only when the layout contains a close view; otherwise no close
        // action is wired.
        if (view_!= null) {
            view_.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    CardQRCodeView_.this.close();
                }

            }
            );
        }
        // Runs after every field above is assigned, so the parent's setup sees the bound views.
        afterViews();
    }

}

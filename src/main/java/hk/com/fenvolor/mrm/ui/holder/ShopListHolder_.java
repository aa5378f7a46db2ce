/*
 * Concrete ShopListHolder that carries out the parent's annotations. Each constructor runs init_,
 * which reads the dialog and phone strings, four colors, the navigator and the event bus before
 * any view exists. onFinishInflate inflates holder_shop once and then fires the notifier. That
 * calls onViewChanged, which binds the views, attaches click listeners that call pin and dial, and
 * calls afterViewsAtParent. The build methods call onFinishInflate right away; until that call the
 * view fields are null and neither icon responds.
 */
package hk.com.fenvolor.mrm.ui.holder;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hk.com.fenvolor.mrm.R;
import hk.com.fenvolor.mrm.bean.Navigator_;
import hk.com.fenvolor.mrm.bean.OttoBus_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShopListHolder_
    extends ShopListHolder
    implements HasViews, OnViewChangedListener
{

    /**
     * Set the first time onFinishInflate runs, so any later call skips inflation and only reaches
     * super.
     */
    private boolean alreadyInflated_ = false;
    /**
     * This instance's own notifier; init_ registers the view on it and onFinishInflate fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ShopListHolder_(Context context) {
        super(context);
        init_();
    }

    public static ShopListHolder build(Context context) {
        ShopListHolder_ instance_ = new ShopListHolder_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflation has to happen before the notifier fires, or the lookups in onViewChanged
            // find nothing.
            inflate(getContext(), R.layout.holder_shop, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The listener registration is static and attaches to the current notifier. Swapping in
        // this instance's notifier first, then restoring the previous one at the end of init_,
        // keeps the registration on this view.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = this.getContext().getResources();
        // All strings and colors are loaded here, before inflation, so bind and dial can use them
        // as soon as the views exist.
        mCancel = resources_.getString(R.string.dialog_cancel);
        mPhoneText = resources_.getString(R.string.shop_phone);
        mConfirm = resources_.getString(R.string.dialog_confirm);
        mDialConfirmTitle = resources_.getString(R.string.shop_dial_confirm_title);
        mDialConfirmMessage = resources_.getString(R.string.shop_dial_confirm_message);
        mBackgroundColor = resources_.getColor(R.color.background);
        mTextColor = resources_.getColor(R.color.text);
        mShopOddColor = resources_.getColor(R.color.shop_odd);
        mMainColor = resources_.getColor(R.color.main);
        // Navigator is declared here and in the parent. Both lines set this class's field, which
        // hides the parent's, from the same getInstance_.
        mNavigator = Navigator_.getInstance_(getContext());
        mNavigator = Navigator_.getInstance_(getContext());
        // The same bus instance the dial dialog posts RequestDialEvent to when the user confirms.
        mBus = OttoBus_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    public ShopListHolder_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ShopListHolder_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static ShopListHolder build(Context context, AttributeSet attrs) {
        ShopListHolder_ instance_ = new ShopListHolder_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static ShopListHolder build(Context context, AttributeSet attrs, int defStyle) {
        ShopListHolder_ instance_ = new ShopListHolder_(context, attrs, defStyle);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The casts throw ClassCastException if holder_shop gives any of these ids another widget
        // type.
        mBackground = ((RelativeLayout) hasViews.findViewById(R.id.background));
        mAddress = ((TextView) hasViews.findViewById(R.id.address));
        mPhone = ((TextView) hasViews.findViewById(R.id.phone));
        mName = ((TextView) hasViews.findViewById(R.id.name));
        mDial = ((ImageView) hasViews.findViewById(R.id.dial));
        mPin = ((ImageView) hasViews.findViewById(R.id.pin));
        {
            // A listener is attached only if the layout has a pin view; without one, a tap never
            // reaches pin.
            View view = hasViews.findViewById(R.id.pin);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        ShopListHolder_.this.pin();
                    }

                });
            }
        }
        {
            // Same pattern for the dial icon: a tap calls dial, which opens the confirmation
            // dialog.
            View view = hasViews.findViewById(R.id.dial);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        ShopListHolder_.this.dial();
                    }

                });
            }
        }
        // Runs last, after the fields and both click listeners are in place.
        afterViewsAtParent();
    }

}

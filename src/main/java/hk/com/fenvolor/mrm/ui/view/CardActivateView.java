/*
 * Shows a card-activation panel made of terms-and-conditions text in the stored language, a close
 * button, and a tap target that covers the whole view. CardActivateView_ fills the preferences,
 * bus and navigator fields, binds the child views and only then calls afterViews, so those fields
 * can be used from that point on. A tap anywhere on the panel logs an analytics event and posts a
 * RequestBluetoothEvent on the shared bus for whichever subscriber handles it. The close button
 * instead reports to the registered close listener.
 */
package hk.com.fenvolor.mrm.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import hk.com.fenvolor.mrm.MRM;
import hk.com.fenvolor.mrm.Prefs_;
import hk.com.fenvolor.mrm.R;
import hk.com.fenvolor.mrm.bean.Navigator;
import hk.com.fenvolor.mrm.bean.OttoBus;
import hk.com.fenvolor.mrm.event.RequestBluetoothEvent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EViewGroup(R.layout.view_card_activate)
public class CardActivateView extends RelativeLayout implements View.OnClickListener {

    @ViewById(R.id.label_activate)
    TextView mLabelActivate;

    @ViewById(R.id.tc)
    TextView mTC;

    @ViewById(R.id.label_tc)
    TextView mLabelTC;

    @Pref
    Prefs_ mPrefs;

    @Bean
    OttoBus mBus;

    @Bean
    Navigator mNavigator;

    private OnActivateViewCloseListener onActivateViewCloseListener;

    public CardActivateView(Context context) {
        super(context);
    }

    public CardActivateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardActivateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @AfterViews
    void afterViews() {

        // The terms text in the config is looked up by the language code kept in preferences, so
        // changing that preference changes which text is shown the next time the views are set up.
        mTC.setText(MRM.CONFIG.getTc().get(mPrefs.language().get()));

        // Registering itself makes the whole panel clickable, which routes any tap on it to
        // onClick.
        setOnClickListener(this);
    }

    @Click(R.id.close)
    void close() {

        // With no listener set, a tap on close does nothing, and the view never hides itself.
        if (onActivateViewCloseListener != null) {
            onActivateViewCloseListener.onCardActivateClose();
        }
    }

    @Override
    public void onClick(View clickedView) {

        FlurryAgent.logEvent("1_會員卡-Tap啟動會員卡");

        mBus.post(new RequestBluetoothEvent());
    }

    public OnActivateViewCloseListener getOnActivateViewCloseListener() {
        return onActivateViewCloseListener;
    }

    public void setOnActivateViewCloseListener(OnActivateViewCloseListener onActivateViewCloseListener) {
        this.onActivateViewCloseListener = onActivateViewCloseListener;
    }

    public interface OnActivateViewCloseListener {

        void onCardActivateClose();
    }
}

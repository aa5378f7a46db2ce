/*
 * Shows a card holding login and register buttons. Each button logs an analytics event and asks
 * the bus to switch to the matching fragment. The card's content is rebuilt on every resume: old
 * child views are removed, a fresh login view is inflated, and its two click handlers are wired
 * before the view is added.
 */
package hk.com.fenvolor.mrm.ui.fragment;

import android.app.Activity;
import android.hardware.Sensor;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;

import com.flurry.android.FlurryAgent;

import hk.com.fenvolor.mrm.R;
import hk.com.fenvolor.mrm.event.ChangeFragmentEvent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_login_with_cardview)
public class LoginFragment extends BaseFragment {

    @ViewById(R.id.card)
    CardView mCard;

    @ViewById(R.id.scroll_view)
    ScrollView mScrollView;

     View view;

    int ROTATION_FACTOR = 2;
    Sensor mSensor;
    float currentRot;

    @AfterViews
    void afterViewsAtChild() {
    }

     @Override
    public void onResume() {
        super.onResume();

        mCard.setPreventCornerOverlap(false);
        mCard.setVisibility(View.VISIBLE);
        mCard.removeAllViews();

        // The view is inflated without a parent, so it takes no layout params from the card; the
        // addView call below attaches it.
        view = ((LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_login,null);

        view.findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });

        view.findViewById(R.id.register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                register();
            }
        });

        // Clearing the card again just before adding leaves it with exactly one child, the freshly
        // inflated view.
        mCard.removeAllViews();
        mCard.addView(view);
    }

    void login() {
        FlurryAgent.logEvent("1_會員卡-Tap 登入");
        // A new email-entry fragment is built on each tap and posted for the host to display.
        mBus.post(new ChangeFragmentEvent(LoginEmailFragment_.builder().build(), LoginFragment.class.getSimpleName()));
    }

    void register() {
        FlurryAgent.logEvent("1_會員卡-Tap新會員");
        // Each tap also builds a fresh registration fragment; its class name goes with the event.
        mBus.post(new ChangeFragmentEvent(RegisterFragment_.builder().build(), RegisterFragment.class.getSimpleName()));
    }
}

/*
 * Row view for one coupon. bind loads the thumbnail into the banner with a cross-fade, sets the
 * title, and switches to the English label when the stored language is en_US. A click logs the
 * coupon title as an analytics event. It then opens the coupon details screen through the
 * navigator, passing the coupon and the row's screen coordinates, and turns off the default
 * activity transition.
 */
package hk.com.fenvolor.mrm.ui.holder;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.flurry.android.FlurryAgent;

import hk.com.fenvolor.mrm.MRM;
import hk.com.fenvolor.mrm.Prefs_;
import hk.com.fenvolor.mrm.R;
import hk.com.fenvolor.mrm.model.wrapper.Coupon;
import hk.com.fenvolor.mrm.ui.activity.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EViewGroup(R.layout.holder_coupon)
public class CouponListHolder extends BaseHolder<Coupon> {

    @Pref
    Prefs_ mPrefs;

    @ViewById(R.id.title)
    TextView mTitle;

    @ViewById(R.id.banner)
    ImageView mBanner;

    @ViewById(R.id.coupon_label)
    ImageView mCouponLabel;

    public CouponListHolder(Context context) {
        super(context);
    }

    public CouponListHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CouponListHolder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bind(Coupon object, int position) {
        // super.bind must run first, so that the coupon is stored for onClick.
        super.bind(object, position);

        int width = MRM.SCREEN_WIDTH;
        int height = getResources().getDimensionPixelOffset(R.dimen.holder_coupon_image_height);

        Glide.with(getContext()).load(object.getThumbnail()).crossFade().into(mBanner);
        mTitle.setText(object.getTitle());

        // Only an exact en_US value changes the label image; any other value keeps the layout's
        // default.
        if (mPrefs.language().get().equals("en_US")) {
            mCouponLabel.setImageResource(R.drawable.ic_coupon_label_en);
        }
    }

    @Override
    public void onClick(View view) {
        Map<String, String> params = new HashMap<>();
        // The coupon title is sent as the "Coupon" parameter of the analytics event.
        params.put("Coupon", object.getTitle());
        FlurryAgent.logEvent("4_優惠劵 -Tap a Coupon Item", params);

        int[] location = new int[2];
        // The row's location on screen goes to the details screen as x and y.
        this.getLocationOnScreen(location);

        Intent intent = new Intent();
        intent.putExtra("coupon", object);
        intent.putExtra("x", location[0]);
        intent.putExtra("y", location[1]);

        // overridePendingTransition(0, 0) must come right after the screen is started to suppress
        // the default animation. The cast requires the row's context to be a BaseActivity.
        mNavigator.transit("nav_coupon_details", intent);
        ((BaseActivity) getContext()).overridePendingTransition(0, 0);
    }
}

/*
 * Shows one promotion as a list row and handles a tap on it. bind loads the thumbnail, sets the
 * title, and shows a formatted point label with its icon only when the promotion has points. A tap
 * logs an analytics event with the title and category and opens the promotion details screen. The
 * views, the format string and the navigator are filled in by PromotionListHolder_, so instances
 * must come from that class.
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
import hk.com.fenvolor.mrm.R;
import hk.com.fenvolor.mrm.model.wrapper.Promotion;
import hk.com.fenvolor.mrm.ui.activity.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@SuppressWarnings("ResourceType")
@EViewGroup(R.layout.holder_promotion)
public class PromotionListHolder extends BaseHolder<Promotion> {

    @ViewById(R.id.banner)
    ImageView mBanner;
    @ViewById(R.id.title)
    TextView mTitle;
    @ViewById(R.id.point_label)
    TextView mPoint;
    /**
     * Icon beside the point label; bind always shows or hides it together with mPoint.
     */
    @ViewById(R.id.coupon_label)
    ImageView mPointImage;

    /**
     * Format string that bind fills with the point count as text.
     */
    @StringRes(R.string.point_text)
    String mPointText;

    public PromotionListHolder(Context context) {
        super(context);
    }

    public PromotionListHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PromotionListHolder(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void bind(Promotion object, int position){
        // onClick reads the inherited object field rather than this parameter, so super.bind runs
        // before the fields are filled.
        super.bind(object, position);

        int width = MRM.SCREEN_WIDTH;
        int height = getResources().getDimensionPixelOffset(R.dimen.holder_discount_image_height);

        // To use Glide, transmit your context as a parameter
        Glide.with(getContext())
                .load(object.getThumbnail())
                .crossFade()
                .into(mBanner);
        mTitle.setText(object.getTitle());
        
        // Rows are reused, so a promotion with zero points hides the previous row's label.
        if(object.getPoint() > 0) {
            mPointImage.setVisibility(VISIBLE);
            mPoint.setVisibility(VISIBLE);

            // The count goes in as a String, so it fills a string placeholder. For example,
            // getPoint() of 120 becomes "120" in the label.
            String point = String.format(
                    mPointText,
                    Integer.toString(object.getPoint()));
            mPoint.setText(point);
        } else {
            // Zero and negative point values both take this branch.
            mPointImage.setVisibility(GONE);
            mPoint.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(final View view) {
        // Each event carries two parameters, the promotion title and its category name, under
        // fixed keys.
        Map<String, String> params = new HashMap<String, String>();
        params.put("Promotion", object.getTitle());
        params.put("Category", object.getCategoryName());
        FlurryAgent.logEvent("3_會員優惠-Tap a Promotion Item", params);

        // The row's on-screen top-left corner goes along with the promotion so the details screen
        // gets where the tap came from.
        int[] location = new int[2];
        getLocationOnScreen(location);
        Intent data = new Intent();
        data.putExtra("promotion", object);
        data.putExtra("x", location[0]);
        data.putExtra("y", location[1]);
        // The context must be a BaseActivity, or the cast below throws ClassCastException.
        // overridePendingTransition(0, 0) suppresses the default window animation.
        mNavigator.transit("nav_promotion_details", data);
        
        ((BaseActivity) getContext()).overridePendingTransition(0, 0);
    }

}

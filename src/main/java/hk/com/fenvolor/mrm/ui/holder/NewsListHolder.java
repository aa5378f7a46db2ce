/*
 * Shows one news item as a list row and handles a tap on it. bind loads the thumbnail into the
 * banner with a cross-fade and fills the title and date. A tap logs an analytics event and opens
 * the news details screen. The view fields and the navigator are filled in by NewsListHolder_, so
 * an instance must come from that class and be inflated before bind runs.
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
import hk.com.fenvolor.mrm.model.wrapper.News;
import hk.com.fenvolor.mrm.ui.activity.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.holder_news)
public class NewsListHolder extends BaseHolder<News> {

    @ViewById(R.id.banner)
    ImageView mBanner;
    @ViewById(R.id.title)
    TextView mTitle;
    @ViewById(R.id.date)
    TextView mDate;

    public NewsListHolder(Context context) {
        super(context);
    }

    public NewsListHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsListHolder(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void bind(News object, int position){
        super.bind(object, position);

        int width = MRM.SCREEN_WIDTH;
        int height = getResources().getDimensionPixelOffset(R.dimen.holder_news_image_height);
        
        // To use Glide, transmit your context as a parameter
        Glide.with(getContext())
                .load(object.getThumbnail())
                .crossFade()
                .into(mBanner);
        mTitle.setText(object.getTitle());
        mDate.setText(object.getDate());
    }

    @Override
    public void onClick(final View view) {
        Map<String, String> articleParams = new HashMap<String, String>();
        articleParams.put("News", object.getTitle());
        FlurryAgent.logEvent("2_最新消息 - Tap a News Item", articleParams);

        // getLocationOnScreen fills the array with the row's top-left corner in screen pixels, x
        // at index 0 and y at index 1. Both go into the Intent beside the item.
        int[] location = new int[2];
        getLocationOnScreen(location);
        Intent data = new Intent();
        data.putExtra("news", object);
        data.putExtra("x", location[0]);
        data.putExtra("y", location[1]);
        // The context must be a BaseActivity, or the cast on the next line throws
        // ClassCastException. overridePendingTransition(0, 0) turns off the default window
        // animation for this transition.
        mNavigator.transit("nav_news_details", data);
        
        ((BaseActivity) getContext()).overridePendingTransition(0, 0);
    }

}

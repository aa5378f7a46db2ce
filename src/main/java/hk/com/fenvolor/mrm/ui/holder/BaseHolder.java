/*
 * Base for list-row views that each hold one item and its position, and that act as their own
 * click listener. After its views are found, a row paints its background with the theme background
 * colour through customize. Subclasses override bind to fill their own views, but they call
 * super.bind first so the item and position are stored, and the listener attached, before onClick
 * reads them.
 */
package hk.com.fenvolor.mrm.ui.holder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import hk.com.fenvolor.mrm.R;
import hk.com.fenvolor.mrm.bean.Navigator;
import hk.com.fenvolor.mrm.ui.CustomizeInterface;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;

@EViewGroup
public abstract class BaseHolder<T> extends RelativeLayout implements CustomizeInterface, View.OnClickListener {

    protected T object;
    protected int position;

    @ViewById(R.id.background)
    RelativeLayout mBackground;

    @Bean
    Navigator mNavigator;

    @ColorRes(R.color.background)
    int mBackgroundColor;

    public BaseHolder(Context context) {
        super(context);
    }

    public BaseHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseHolder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @AfterViews
    void afterViewsAtParent() {
        // Runs customize only once the layout's views have been found, so mBackground is set by
        // then.
        customize();
    }

    @Override
    public void customize() {
        mBackground.setBackgroundColor(mBackgroundColor);
    }

    public void bind(T object, int position) {
        // The row listens to its own clicks from the first bind onward.
        setOnClickListener(this);

        this.object = object;
        this.position = position;
    }
}

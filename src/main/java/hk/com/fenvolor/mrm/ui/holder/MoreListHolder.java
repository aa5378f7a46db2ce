/*
 * Menu row for one navigation key. bind passes the key to C.MENU_LABEL and C.MENU_ICON and shows
 * the results as the text and the left-side icon, with a fixed padding. A click with the key
 * nav_logout calls logout. Any other key is handed to the navigator as the name of the screen to
 * open.
 */
package hk.com.fenvolor.mrm.ui.holder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import hk.com.fenvolor.mrm.C;
import hk.com.fenvolor.mrm.R;
import hk.com.fenvolor.mrm.bean.Navigator;
import hk.com.fenvolor.mrm.utils.AppUtils;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;

@EViewGroup(R.layout.holder_more)
public class MoreListHolder extends BaseHolder<String> implements View.OnClickListener {

    @ViewById(R.id.title)
    TextView mTitle;

    @ColorRes(R.color.navigation_bg)
    int mBackgroundColor;

    @Bean
    Navigator mNavigator;

    @Bean
    AppUtils mAppUtils;

    public MoreListHolder(Context context) {
        super(context);
    }

    public MoreListHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MoreListHolder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean isLast = false;

    @Override
    public void bind(String object, int position) {
        // super.bind stores the key that onClick later reads and attaches the click listener.
        super.bind(object, position);

        mTitle.setText(C.MENU_LABEL.get(object));
        // The icon goes on the left; the three zeros leave top, right and bottom without
        // drawables.
        mTitle.setCompoundDrawablesWithIntrinsicBounds(C.MENU_ICON.get(object), 0, 0, 0);

        int padding = getContext().getResources().getDimensionPixelSize(R.dimen.holder_more_drawable_padding);
        mTitle.setCompoundDrawablePadding(padding);
    }

    @Override
    public void onClick(View view) {
        // nav_logout is handled here and never passed to the navigator.
        if (object.equals("nav_logout")) {
            mAppUtils.logout();
        } else {
            mNavigator.transit(object);
        }
    }
}

/*
 * Row of navigation buttons built from the configured main menu, at most five, each a TextView
 * with an icon and label looked up by its section name and tagged with that name. A tap on a
 * button asks the Navigator to move to its section. setCurrentSection gives the named section's
 * button its active icon and white text. Buttons are made in afterViews once the wrapper is bound,
 * and are skipped in edit mode.
 */
package hk.com.fenvolor.mrm.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hk.com.fenvolor.mrm.C;
import hk.com.fenvolor.mrm.MRM;
import hk.com.fenvolor.mrm.R;
import hk.com.fenvolor.mrm.bean.Navigator;
import hk.com.fenvolor.mrm.utils.AppUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;

@EViewGroup(R.layout.view_navigation)
public class NavigationView extends RelativeLayout implements View.OnClickListener {
    private static final int MAX_MAIN_ITEM = 5;
    @Bean
    AppUtils mUtils;
    @Bean
    Navigator mNavigator;
    @ColorRes(R.color.navigation_text)
    int mTextColor;

    @ViewById(R.id.wrapper)
    LinearLayout mWrapper;

    /**
     * Maps a section name to its button. If the menu repeats a section, the later button replaces
     * the earlier one here, so only that one can be highlighted.
     */
    private Map<String, TextView> mTextViewMap = new HashMap<>();
    /**
     * Null until setCurrentSection is called, and while it is null, taps do nothing.
     */
    private String mCurrentSection;

    public NavigationView(Context context) {
        super(context);
    }

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @AfterViews
    void afterViews() {
        if (!isInEditMode())
            createButton();
    }

    @Override
    public void onClick(View v) {
        String section = (String) v.getTag();
        // Tapping the section that is already current does nothing.
        if (mCurrentSection != null && !mCurrentSection.equals(section)) {
            mNavigator.transit(section);
        }
    }

    public void setCurrentSection(String section) {
        mCurrentSection = section;

        // A section not among the buttons gives null here, and nothing is highlighted.
        TextView view = mTextViewMap.get(section);
        setAsActive(view, section);
    }

    private void setAsActive(TextView textView, String section) {
        // Sections with no button or no active icon are left unhighlighted.
        if (textView != null && C.MENU_ICON_ACTIVE.containsKey(section)) {
            int drawable = C.MENU_ICON_ACTIVE.get(section);
            // Only this button changes; the others keep their current icon and colour.
            textView.setCompoundDrawablesWithIntrinsicBounds(0, drawable, 0, 0);
            textView.setTextColor(getResources().getColor(android.R.color.white));
        }
    }

    private void createButton() {
        List<String> main = MRM.CONFIG.getMenu().getMain();
        // Example: seven main entries give five buttons from the first five; three entries give
        // three.
        int count = Math.min(MAX_MAIN_ITEM, main.size());
        for (int i = 0; i < count; i++) {
            String section = main.get(i);
            // These lookups assume every main section has an icon entry and a label entry.
            int drawable = C.MENU_ICON.get(section);
            int resId = C.MENU_LABEL.get(section);
            TextView textView = new TextView(getContext());
            // Zero width with weight 1 splits the wrapper's width equally among the buttons.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.weight = 1.0f;
            textView.setLayoutParams(params);
            textView.setCompoundDrawablesWithIntrinsicBounds(0, drawable, 0, 0);
            int padding = getContext().getResources().getDimensionPixelOffset(R.dimen.view_navigation_menu_padding);
            textView.setCompoundDrawablePadding(padding);
            textView.setText(resId);
            // getDimension returns pixels, hence the pixel unit in setTextSize.
            float size = getContext().getResources().getDimension(R.dimen.text_extra_small);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            textView.setTextColor(mTextColor);
            textView.setGravity(Gravity.CENTER);
            textView.setTag(section);
            textView.setOnClickListener(this);
            mWrapper.addView(textView);

            mTextViewMap.put(section, textView);
        }
    }
}

/*
 * Shows promotion categories as tabs. Once views are ready it shows the loading indicator and asks
 * the presenter for categories; setDiscountCategory, which runs on the UI thread, builds a pager
 * adapter from the list and sets up the tabs.
 */
package hk.com.fenvolor.mrm.ui.activity;

import android.view.View;

import hk.com.fenvolor.mrm.MRM;
import hk.com.fenvolor.mrm.R;
import hk.com.fenvolor.mrm.model.wrapper.PromotionCategory;
import hk.com.fenvolor.mrm.presenter.PromotionPresenter;
import hk.com.fenvolor.mrm.ui.adapter.PromotionTabPagerAdapter;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.res.StringRes;

@EActivity(R.layout.activity_tab)
public class PromotionActivity extends BaseTabActivity {

    @StringRes(R.string.nav_promotion)
    String mTitle;

    @Bean
    PromotionPresenter mPresenter;

    @AfterViews
    void afterViewsAtChild() {
        setToolbarTitle(mTitle);
        mLoading.setVisibility(View.VISIBLE);
        mPresenter.getDiscountCategory();
    }

    @UiThread
    public void setDiscountCategory(List<PromotionCategory> discountCategoryList) {
        // The adapter is replaced on each call, with one page per category in the given list.
        mTabPagerAdapter = new PromotionTabPagerAdapter(getSupportFragmentManager(), discountCategoryList);
        setupTab();
    }

    @Override
    public String getNavigationKey() {
        // Listed as its own entry only when the main menu config contains nav_promotion, otherwise
        // under nav_more.
        if (MRM.CONFIG.getMenu().getMain().contains("nav_promotion"))
            return "nav_promotion";
        else
            return "nav_more";
    }

}

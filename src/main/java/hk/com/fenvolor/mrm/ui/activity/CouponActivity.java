/*
 * Coupon list screen. Once the views are bound it sets the title and the list adapter, then asks
 * the presenter for the user's coupons when logged in, or for the general coupons otherwise. The
 * presenter delivers the list through setData, which hides the spinner and either fills the
 * adapter or shows the empty view.
 */
package hk.com.fenvolor.mrm.ui.activity;

import android.view.View;

import hk.com.fenvolor.mrm.MRM;
import hk.com.fenvolor.mrm.R;
import hk.com.fenvolor.mrm.model.wrapper.Coupon;
import hk.com.fenvolor.mrm.presenter.CouponPresenter;
import hk.com.fenvolor.mrm.ui.adapter.CouponListAdapter;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.res.StringRes;

@EActivity(R.layout.activity_list)
public class CouponActivity extends BaseListActivity<Coupon> {

    @StringRes(R.string.nav_coupon)
    String mTitle;

    @Bean
    CouponPresenter mPresenter;

    @Bean
    CouponListAdapter mAdapter;

    @AfterViews
    void afterViewsAtChild() {
        setToolbarTitle(mTitle);
        mList.setAdapter(mAdapter);
        // Logged-in users get coupons tied to their stored user id. Everyone else gets the
        // unfiltered coupon list.
        if (mPrefs.login().get()) {
            mPresenter.getUserCoupon(mPrefs.userId().get());
        } else {
            mPresenter.getCoupon();
        }
    }

    @UiThread
    @Override
    public void setData(List<Coupon> data) {
        mLoading.setVisibility(View.GONE);
        // An empty list leaves the adapter untouched and shows mEmpty instead.
        if (data.size() > 0){
            mAdapter.setData(data);
        } else {
            mEmpty.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public String getNavigationKey() {
        // Highlights "nav_coupon" when the main menu lists it, otherwise "nav_more".
        return MRM.CONFIG.getMenu().getMain().contains("nav_coupon") ? "nav_coupon" : "nav_more";
    }
}

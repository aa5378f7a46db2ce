/*
 * Shows shop categories as tabs. Once views are ready it asks ShopPresenter for categories, and
 * setShopCategory, run on the UI thread, builds a ShopTabPagerAdapter from the list and sets up
 * the tabs. It also subscribes to RequestDialEvent on the event bus to call a shop's number.
 */
package hk.com.fenvolor.mrm.ui.activity;

import android.content.Intent;
import android.net.Uri;

import com.squareup.otto.Subscribe;

import hk.com.fenvolor.mrm.MRM;
import hk.com.fenvolor.mrm.R;
import hk.com.fenvolor.mrm.event.RequestDialEvent;
import hk.com.fenvolor.mrm.model.wrapper.ShopCategory;
import hk.com.fenvolor.mrm.presenter.ShopPresenter;
import hk.com.fenvolor.mrm.ui.adapter.ShopListAdapter;
import hk.com.fenvolor.mrm.ui.adapter.ShopTabPagerAdapter;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.res.StringRes;

@EActivity(R.layout.activity_tab)
public class ShopActivity extends BaseTabActivity {

    @StringRes(R.string.nav_address) String mTitle;

    @Bean ShopPresenter          mPresenter;
    @Bean ShopListAdapter        mAdapter;

    @AfterViews
    void afterViewsAtChild() {

        enableToolbarBack();
        setToolbarTitle(mTitle);
        mPresenter.getShopCategory();

    }

    @Subscribe
    public void onRequestDial(RequestDialEvent event){
        // ACTION_CALL places the call directly rather than opening the dialer, which requires the
        // CALL_PHONE permission.
        Intent i = new Intent(Intent.ACTION_CALL);
        i.setData(Uri.parse("tel:"+event.getNumber()));
        startActivity(i);
    }

    @UiThread
    public void setShopCategory(List<ShopCategory> shopCategoryList) {
        // mTabPagerAdapter must be assigned before setupTab, which is inherited and reads it.
        mTabPagerAdapter = new ShopTabPagerAdapter(getSupportFragmentManager(), shopCategoryList);
        setupTab();
    }


    @Override
    public String getNavigationKey() {
        // Falls back to "nav_more" when "nav_shop" is not in the configured main menu.
        return MRM.CONFIG.getMenu().getMain().contains("nav_shop") ? "nav_shop" : "nav_more";
    }
}

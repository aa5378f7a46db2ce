/*
 * Lists shops of the kind named by the shopType argument, using the same flow as the promotion
 * list. It attaches the adapter, registers with the presenter and requests that type, then
 * receives the results on the UI thread through setData.
 */
package hk.com.fenvolor.mrm.ui.fragment;

import android.view.View;

import hk.com.fenvolor.mrm.R;
import hk.com.fenvolor.mrm.model.wrapper.Shop;
import hk.com.fenvolor.mrm.presenter.ShopPresenter;
import hk.com.fenvolor.mrm.ui.adapter.ShopListAdapter;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;

@EFragment(R.layout.fragment_list)
public class ShopFragment extends BaseListFragment<Shop> {

    @FragmentArg
    int shopType;

    @Bean
    ShopListAdapter mAdapter;

    @Bean
    ShopPresenter mPresenter;

    @AfterViews
    void afterViewsAtChild() {

        // The adapter is attached before the request is made, so it is in place when data arrives.
        mList.setAdapter(mAdapter);
        mPresenter.setFragment(this);
        mPresenter.getShop(shopType);
    }

    @Override
    @UiThread
    public void setData(List<Shop> data) {
        mLoading.setVisibility(View.GONE);
        // Zero shops leaves the adapter untouched and shows the empty view instead.
        if (data.size() > 0) {
            mAdapter.setData(data);
        } else {
            mEmpty.setVisibility(View.VISIBLE);
        }
    }
}

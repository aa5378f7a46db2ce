/*
 * Lists promotions of the kind named by the discountType argument. Once the views exist, it
 * attaches the adapter, registers with the presenter and requests that type. The presenter returns
 * the results through setData on the UI thread.
 */
package hk.com.fenvolor.mrm.ui.fragment;

import android.view.View;

import hk.com.fenvolor.mrm.R;
import hk.com.fenvolor.mrm.model.wrapper.Promotion;
import hk.com.fenvolor.mrm.presenter.PromotionPresenter;
import hk.com.fenvolor.mrm.ui.adapter.PromotionListAdapter;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;

@EFragment(R.layout.fragment_list)
public class PromotionFragment extends BaseListFragment<Promotion> {

    @FragmentArg
    int discountType;

    @Bean
    PromotionListAdapter mAdapter;

    @Bean
    PromotionPresenter mPresenter;

    @AfterViews
    void afterViewsAtChild() {
        mList.setAdapter(mAdapter);
        mPresenter.setFragment(this);
        mPresenter.getDiscount(discountType);
    }

    @Override
    @UiThread
    public void setData(List<Promotion> data) {
        mLoading.setVisibility(View.GONE);
        // The spinner is hidden in either case. An empty list shows the empty view and never
        // reaches the adapter.
        if (data.size() > 0) {
            mAdapter.setData(data);
        } else {
            mEmpty.setVisibility(View.VISIBLE);
        }
    }
}

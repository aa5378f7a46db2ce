/*
 * Feeds Coupon items to a recycler list: onCreateItemView builds a CouponListHolder from the
 * injected context, and onBindViewHolder hands that holder the coupon at the row's position
 * together with the position itself.
 */
package hk.com.fenvolor.mrm.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import hk.com.fenvolor.mrm.model.wrapper.Coupon;
import hk.com.fenvolor.mrm.ui.holder.CouponListHolder;
import hk.com.fenvolor.mrm.ui.holder.CouponListHolder_;
import hk.com.fenvolor.mrm.ui.holder.Wrapper;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * 
 * Feature: Coupon List Adapter
 *
 */
@EBean
public class CouponListAdapter extends BaseAdapter<Coupon, CouponListHolder> {
    /**
     * Filled by the generated CouponListAdapter_ before use, and row views are built from it.
     */
    @RootContext
    Context mContext;

    @Override
    protected CouponListHolder onCreateItemView(ViewGroup parent, int viewType) {
        return CouponListHolder_.build(mContext);
    }

    @Override
    public void onBindViewHolder(Wrapper<CouponListHolder> holder, int position) {
        CouponListHolder couponListHolder = holder.getView();
        couponListHolder.bind(mData.get(position), position);
    }
}

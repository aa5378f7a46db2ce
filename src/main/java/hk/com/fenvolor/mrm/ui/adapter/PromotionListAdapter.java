/*
 * Feeds Promotion items to a recycler list: each row view is a PromotionListHolder built from the
 * injected context, and binding passes the holder the Promotion at that position and the position.
 */
package hk.com.fenvolor.mrm.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import hk.com.fenvolor.mrm.model.wrapper.Promotion;
import hk.com.fenvolor.mrm.ui.holder.PromotionListHolder;
import hk.com.fenvolor.mrm.ui.holder.PromotionListHolder_;
import hk.com.fenvolor.mrm.ui.holder.Wrapper;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * 
 * Feature: Promotion List Adapter
 *
 */
@EBean
public class PromotionListAdapter extends BaseAdapter<Promotion, PromotionListHolder> {
    /**
     * Injected by PromotionListAdapter_, at creation and on each rebind.
     */
    @RootContext
    Context mContext;

    @Override
    protected PromotionListHolder onCreateItemView(ViewGroup parent, int viewType) {
        return PromotionListHolder_.build(mContext);
    }

    @Override
    public void onBindViewHolder(Wrapper<PromotionListHolder> holder, int position) {
        PromotionListHolder discountListHolder = holder.getView();
        discountListHolder.bind(mData.get(position), position);
    }
}

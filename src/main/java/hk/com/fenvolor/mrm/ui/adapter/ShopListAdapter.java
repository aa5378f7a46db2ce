/*
 * Feeds Shop items to a recycler list: onCreateItemView builds a ShopListHolder from the injected
 * context, and onBindViewHolder gives the holder the Shop at the bound position along with that
 * position.
 */
package hk.com.fenvolor.mrm.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import hk.com.fenvolor.mrm.model.wrapper.Shop;
import hk.com.fenvolor.mrm.ui.holder.ShopListHolder;
import hk.com.fenvolor.mrm.ui.holder.ShopListHolder_;
import hk.com.fenvolor.mrm.ui.holder.Wrapper;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * 
 * Feature: Shop List Adapter
 *
 */
@EBean
public class ShopListAdapter extends BaseAdapter<Shop, ShopListHolder> {
    /**
     * Assigned by ShopListAdapter_ when created and again on rebind.
     */
    @RootContext
    Context mContext;

    @Override
    protected ShopListHolder onCreateItemView(ViewGroup parent, int viewType) {
        return ShopListHolder_.build(mContext);
    }

    @Override
    public void onBindViewHolder(Wrapper<ShopListHolder> holder, int position) {
        ShopListHolder shopListHolder = holder.getView();
        shopListHolder.bind(mData.get(position), position);
    }
}

/*
 * Feeds plain strings to a recycler list: each row is a MoreListHolder built from the injected
 * context, and binding gives the holder the string at that position plus the position.
 */
package hk.com.fenvolor.mrm.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import hk.com.fenvolor.mrm.ui.holder.MoreListHolder;
import hk.com.fenvolor.mrm.ui.holder.MoreListHolder_;
import hk.com.fenvolor.mrm.ui.holder.Wrapper;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * 
 * Feature: More List Adapter
 *
 */
@EBean
public class MoreListAdapter extends BaseAdapter<String, MoreListHolder> {
    /**
     * Set by MoreListAdapter_ on creation and again on rebind.
     */
    @RootContext
    Context mContext;

    @Override
    protected MoreListHolder onCreateItemView(ViewGroup parent, int viewType) {
        return MoreListHolder_.build(mContext);
    }

    @Override
    public void onBindViewHolder(Wrapper<MoreListHolder> holder, int position) {
        MoreListHolder moreListHolder = holder.getView();
        moreListHolder.bind(mData.get(position), position);
    }
}

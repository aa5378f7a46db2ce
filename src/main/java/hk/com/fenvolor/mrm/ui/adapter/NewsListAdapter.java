/*
 * Feeds News items to a recycler list: onCreateItemView builds a NewsListHolder from the injected
 * context, and onBindViewHolder passes the holder the News at the bound position along with that
 * position.
 */
package hk.com.fenvolor.mrm.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import hk.com.fenvolor.mrm.model.wrapper.News;
import hk.com.fenvolor.mrm.ui.holder.NewsListHolder;
import hk.com.fenvolor.mrm.ui.holder.NewsListHolder_;
import hk.com.fenvolor.mrm.ui.holder.Wrapper;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * 
 * Feature: News List Adapter
 *
 */
@EBean
public class NewsListAdapter extends BaseAdapter<News, NewsListHolder> {
    /**
     * Assigned by NewsListAdapter_ at construction and again on rebind.
     */
    @RootContext
    Context mContext;

    @Override
    protected NewsListHolder onCreateItemView(ViewGroup parent, int viewType) {
        return NewsListHolder_.build(mContext);
    }

    @Override
    public void onBindViewHolder(Wrapper<NewsListHolder> holder, int position) {
        NewsListHolder newsListHolder = holder.getView();
        newsListHolder.bind(mData.get(position), position);
    }
}

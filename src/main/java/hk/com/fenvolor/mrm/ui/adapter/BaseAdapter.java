package hk.com.fenvolor.mrm.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import hk.com.fenvolor.mrm.ui.holder.Wrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Common list adapter: each row is a view built by the subclass, wrapped in a view holder.
 *
 * @param <T> item type
 * @param <V> row view type
 */
public abstract class BaseAdapter<T, V extends View> extends RecyclerView.Adapter<Wrapper<V>> {

    protected List<T> mData = new ArrayList<>();

    /**
     * The list is kept by reference, not copied. A null list makes getItemCount throw.
     */
    public void setData(List<T> data) {
        mData = data;
        notifyDataSetChanged();
    }

    protected abstract V onCreateItemView(ViewGroup parent, int viewType);

    @Override
    public Wrapper<V> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Wrapper<>(onCreateItemView(parent, viewType));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}

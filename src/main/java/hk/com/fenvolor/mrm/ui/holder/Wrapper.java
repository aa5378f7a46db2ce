package hk.com.fenvolor.mrm.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * View holder that only carries its row view.
 */
public class Wrapper<V extends View> extends RecyclerView.ViewHolder {

    /**
     * The row view is kept with its own type, so callers don't have to cast itemView.
     */
    private V view;

    public Wrapper(V itemView) {
        super(itemView);
        view = itemView;
    }

    public V getView() {
        return view;
    }
}

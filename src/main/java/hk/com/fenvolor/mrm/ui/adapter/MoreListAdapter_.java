/*
 * Generated subclass that injects the root context: getInstance_ creates the adapter with a
 * context, and rebind replaces it, both routing through init_, which copies context_ into
 * mContext.
 */
package hk.com.fenvolor.mrm.ui.adapter;

import android.content.Context;

public final class MoreListAdapter_
    extends MoreListAdapter
{

    private Context context_;

    private MoreListAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static MoreListAdapter_ getInstance_(Context context) {
        return new MoreListAdapter_(context);
    }

    private void init_() {
        mContext = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}

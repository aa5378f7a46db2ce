/*
 * Generated subclass injecting the root context: getInstance_ builds an adapter around a context
 * and rebind replaces it, each via init_, which copies context_ into the inherited mContext.
 */
package hk.com.fenvolor.mrm.ui.adapter;

import android.content.Context;

public final class ShopListAdapter_
    extends ShopListAdapter
{

    private Context context_;

    private ShopListAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static ShopListAdapter_ getInstance_(Context context) {
        return new ShopListAdapter_(context);
    }

    private void init_() {
        mContext = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}

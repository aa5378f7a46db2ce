/*
 * Generated subclass that supplies the root context: getInstance_ builds an adapter around a
 * context, and rebind swaps in another, each time copying context_ into the inherited mContext
 * through init_.
 */
package hk.com.fenvolor.mrm.ui.adapter;

import android.content.Context;

public final class CouponListAdapter_
    extends CouponListAdapter
{

    private Context context_;

    private CouponListAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static CouponListAdapter_ getInstance_(Context context) {
        return new CouponListAdapter_(context);
    }

    private void init_() {
        mContext = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}

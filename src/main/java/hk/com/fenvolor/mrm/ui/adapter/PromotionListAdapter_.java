/*
 * Generated subclass that injects the root context: getInstance_ creates an adapter for a given
 * context and rebind points it at a new one, both copying context_ into mContext via init_.
 */
package hk.com.fenvolor.mrm.ui.adapter;

import android.content.Context;

public final class PromotionListAdapter_
    extends PromotionListAdapter
{

    private Context context_;

    private PromotionListAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static PromotionListAdapter_ getInstance_(Context context) {
        return new PromotionListAdapter_(context);
    }

    private void init_() {
        mContext = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}

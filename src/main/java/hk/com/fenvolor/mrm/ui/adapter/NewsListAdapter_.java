/*
 * Generated subclass filling the root context: the factory method and rebind both store the given
 * context and call init_, which copies it into the inherited mContext.
 */
package hk.com.fenvolor.mrm.ui.adapter;

import android.content.Context;

public final class NewsListAdapter_
    extends NewsListAdapter
{

    private Context context_;

    private NewsListAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static NewsListAdapter_ getInstance_(Context context) {
        return new NewsListAdapter_(context);
    }

    private void init_() {
        mContext = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}

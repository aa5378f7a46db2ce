/*
 * Each getInstance_ call creates a new NoticeManager holding the given context, and rebind swaps
 * the context used for later notifications.
 */
package hk.com.fenvolor.mrm.bean;

import android.content.Context;

public final class NoticeManager_
    extends NoticeManager {

    private Context context_;

    private NoticeManager_(Context context) {
        context_ = context;
        init_();
    }

    public static NoticeManager_ getInstance_(Context context) {
        return new NoticeManager_(context);
    }

    private void init_() {
        mContext = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}

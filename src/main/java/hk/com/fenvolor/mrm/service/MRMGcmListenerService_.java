/*
 * Service subclass that sets mNoticeManager in onCreate before the parent's onCreate runs, so the
 * parent can use it from then on.
 */
package hk.com.fenvolor.mrm.service;

import hk.com.fenvolor.mrm.bean.NoticeManager_;

public final class MRMGcmListenerService_
    extends MRMGcmListenerService
{


    @Override
    public void onCreate() {
        init_();
        super.onCreate();
    }

    private void init_() {
        mNoticeManager = NoticeManager_.getInstance_(this);
    }

}

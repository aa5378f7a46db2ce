package hk.com.fenvolor.mrm.service;

import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;

import hk.com.fenvolor.mrm.bean.NoticeManager;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EService;

@EService
public class MRMGcmListenerService extends GcmListenerService {
    private static final String TAG = MRMGcmListenerService.class.getSimpleName();

    @Bean
    NoticeManager mNoticeManager;

    /**
     * Called when message is received.
     *
     * @param from SenderID of the sender.
     * @param bundle Data bundle containing message data as key/value pairs.
     */
    @Override
    public void onMessageReceived(String from, Bundle bundle) {
        // A missing "message" key yields an empty notification text, and a missing "page" key
        // falls back to page "1".
        String message = bundle.getString("message", "");
        String page = bundle.getString("page", "1");

        mNoticeManager.showNotification(page, message);
    }
}

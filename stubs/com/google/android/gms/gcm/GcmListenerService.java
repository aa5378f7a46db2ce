// Stand-in for Google Cloud Messaging's com.google.android.gms.gcm.GcmListenerService
// (play-services-gcm is served by no registry; Google's messaging server is not rebuilt).
// A message arrives the way the system delivers it: an Intent with action
// "com.google.android.c2dm.intent.RECEIVE" started on the service, its extras the data bundle and
// the sender in extra "from". Each one is handed to onMessageReceived(from, data) on the main thread.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {

    private static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_RECEIVE.equals(intent.getAction())) {
            Bundle data = intent.getExtras() != null ? new Bundle(intent.getExtras()) : new Bundle();
            String from = data.getString("from");
            data.remove("from");
            onMessageReceived(from, data);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(String from, Bundle data) {
    }
}

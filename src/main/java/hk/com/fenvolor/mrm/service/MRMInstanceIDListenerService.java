package hk.com.fenvolor.mrm.service;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

/**
 * Handles token rotation only by restarting registration; the token itself is fetched in the
 * registration service.
 */
public class MRMInstanceIDListenerService extends InstanceIDListenerService {
    private static final String TAG = MRMInstanceIDListenerService.class.getSimpleName();

    /**
     * Called if InstanceID token is updated.
     */
    @Override
    public void onTokenRefresh() {
        // Fetch updated Instance ID token and notify our app's server of any changes (if applicable).
        // The generated RegistrationIntentService_ subclass must be started, since it is the one
        // whose annotated fields get injected.
        Intent intent = new Intent(this, RegistrationIntentService_.class);
        startService(intent);
    }
}

/*
 * Gets an instance ID token for the sender id stored in resources and saves it in preferences. It
 * then sends the token, with the device's GSF id and the API credentials from the global config,
 * through the shared service, and finally sets the gcmRegistered flag. Work runs on the
 * IntentService worker thread, one intent at a time. Any exception is logged, and the flag is then
 * left as it was.
 */
package hk.com.fenvolor.mrm.service;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.iid.InstanceID;

import hk.com.fenvolor.mrm.MRM;
import hk.com.fenvolor.mrm.Prefs_;
import hk.com.fenvolor.mrm.R;
import hk.com.fenvolor.mrm.bean.LocaleManager;
import hk.com.fenvolor.mrm.model.wrapper.request.BaseRequest;
import hk.com.fenvolor.mrm.model.wrapper.request.RegisterDeviceRequest;
import hk.com.fenvolor.mrm.utils.AppUtils;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EService;
import org.androidannotations.annotations.sharedpreferences.Pref;

import timber.log.Timber;

@EService
public class RegistrationIntentService extends IntentService {
    private static final String TAG = RegistrationIntentService.class.getSimpleName();

    @Bean
    LocaleManager mLocaleManager;
    @Bean
    AppUtils mAppUtils;
    @Pref
    Prefs_ mPrefs;

    /**
     * IntentService uses this name for its worker thread.
     */
    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // Locks on the static TAG string, so token fetch and upload never overlap across
            // instances of this class.
            synchronized (TAG) {
                InstanceID instanceID = InstanceID.getInstance(this);
                // getToken blocks on the network, which is allowed here because onHandleIntent
                // runs off the main thread.
                String token = instanceID.getToken(getString(R.string.gcm_defaultSenderId), "GCM", null);

                Timber.d("GCM Registration Token received");

                sendRegistrationToServer(token);

                // Reached only if the token fetch and sendRegistrationToServer both returned
                // without throwing.
                mPrefs.edit().gcmRegistered().put(true).apply();
            }
        } catch (Exception e) {
            Timber.e("Failed to complete token refresh", e);
        }
    }


    private void sendRegistrationToServer(String token) {
        // The key is saved before the request is built, so it is kept even if the upload below
        // throws.
        mPrefs.edit().gcmKey().put(token).apply();

        BaseRequest baseRequest = new BaseRequest(mLocaleManager.obtainLocaleForCMS(), MRM.CONFIG.getApi(), MRM.CONFIG.getUsername(), MRM.CONFIG.getPassword());
        RegisterDeviceRequest registerDeviceRequest = new RegisterDeviceRequest(baseRequest, mAppUtils.getGSFID(), token);
        MRM.SERVICE.registerDevice(registerDeviceRequest);
    }

}

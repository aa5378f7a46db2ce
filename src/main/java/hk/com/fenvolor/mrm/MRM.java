/*
 * Bootstraps the app once injection completes: plants a Timber tree, measures the screen, loads
 * the branding Config from a raw JSON resource, timestamps startup on a worker thread, builds the
 * REST service and applies the locale. Results go into public static fields that other code reads
 * directly. Later steps read CONFIG, and onCreate reads it for the Flurry id, relying on the
 * injection step having run first. Configuration changes reapply the stored locale and remeasure
 * the screen.
 */
package hk.com.fenvolor.mrm;

import android.app.Application;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.OkHttpClient;

import hk.com.fenvolor.mrm.bean.LocaleManager;
import hk.com.fenvolor.mrm.model.Config.Config;
import hk.com.fenvolor.mrm.utils.AppUtils;
import hk.com.fenvolor.mrm.utils.DebugTree;
import hk.com.fenvolor.mrm.utils.ReleaseTree;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EApplication;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.joda.time.DateTime;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

import timber.log.Timber;

@EApplication
public class MRM extends Application {

    public static MRMService SERVICE;

    @SystemService
    WindowManager mWindowManager;

    public static Config CONFIG;
    public static int SCREEN_WIDTH = 0;
    public static int SCREEN_HEIGHT = 0;
    public static DateTime NOW;

    public static Locale LOCALE;

    @Pref
    Prefs_ mPrefs;

    @Bean
    LocaleManager mLocaleManager;

    @Bean
    AppUtils mAppUtils;

    @AfterInject
    void afterInject() {
        // startApp comes first so the catch below has a Timber tree to log to. An exception skips
        // every later step, e.g. a locale without an underscore leaves LOCALE null, and it is
        // logged only at debug level.
        try {
            startApp();
            createBranding();
            getNow();
            setupRestClient();
            initLocale();
        } catch (Exception e) {
            Timber.d(e.getMessage(), e);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        new FlurryAgent.Builder()
                .withLogEnabled(true)
                .withLogLevel(Log.VERBOSE)
                .build(this, CONFIG.getFlurryId());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        calculateScreenSize();

        // LOCALE stays null until initLocale or updateLocale sets it; once set it overrides the
        // incoming locale so a system change doesn't revert the app language.
        if (LOCALE != null) {
            Locale.setDefault(LOCALE);
            Configuration config = new Configuration(newConfig);
            config.locale = LOCALE;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
    }

    @Background
    void getNow() {
        NOW = DateTime.now();
    }

    /**
     * Only stores the locale; onConfigurationChanged applies it at the next configuration change.
     */
    public void updateLocale(Locale locale) {
        LOCALE = locale;
    }

    private void startApp() {
        Timber.plant(BuildConfig.DEBUG ? new DebugTree() : new ReleaseTree());
        calculateScreenSize();
    }

    /**
     * Width and height swap after rotation, which is why onConfigurationChanged calls this again.
     */
    private void calculateScreenSize() {
        Display display = mWindowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        SCREEN_WIDTH = size.x;
        SCREEN_HEIGHT = size.y;
    }

    private void createBranding() throws Exception {
        Gson gson = new Gson();
        String baseJson = mAppUtils.readRawTextFile(R.raw.config);
        CONFIG = gson.fromJson(baseJson, Config.class);
    }

    private void initLocale() {
        String configLocale = CONFIG.getLocale();
        // A value like "zh_HK" gives language "zh" and country "HK"; one without an underscore
        // throws ArrayIndexOutOfBoundsException, caught in afterInject.
        String lan = configLocale.split("_")[0];
        String country = configLocale.split("_")[1];

        if (!mPrefs.language().get().isEmpty()) {
            String language = mPrefs.language().get();
            lan = language.split("_")[0];
            country = language.split("_")[1];
        } else {
            // With no saved language the validated config locale is stored, but this run still
            // uses the config value split above.
            mPrefs.edit().language().put(mLocaleManager.obtainValidLocale(configLocale)).apply();
        }

        LOCALE = new Locale(lan, country);
        Locale.setDefault(LOCALE);

        Configuration config = getResources().getConfiguration();
        config.locale = LOCALE;
        getResources().updateConfiguration(config,
                getResources().getDisplayMetrics());
    }

    private void setupRestClient() throws Exception{
        // 10 * 1024 * 1024 = 10,485,760 bytes.
        int cacheSize = 10 * 1024 * 1024;
        new Cache(getCacheDir(), cacheSize);
        OkHttpClient okHttpClient =  new OkHttpClient();
        okHttpClient.setConnectTimeout(30, TimeUnit.SECONDS);
        okHttpClient.setReadTimeout(30, TimeUnit.SECONDS);
        okHttpClient.setWriteTimeout(30, TimeUnit.SECONDS);

        // Full request/response logging only in debug builds; bodies carry credentials and tokens
        // The endpoint comes from CONFIG, so this cannot run before createBranding().
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setClient(new OkClient(okHttpClient))
                .setEndpoint(CONFIG.getApiUrl())
                .setLogLevel((BuildConfig.DEBUG)? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE)
                .build();
        SERVICE = restAdapter.create(MRMService.class);
    }

}

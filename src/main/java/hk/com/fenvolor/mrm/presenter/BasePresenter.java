/*
 * Base for the presenters. It holds injected helpers (bus, navigator, prefs, locale manager, app
 * utils) and one BaseRequest that subclasses wrap for their service calls.
 */
package hk.com.fenvolor.mrm.presenter;

import hk.com.fenvolor.mrm.MRM;
import hk.com.fenvolor.mrm.Prefs_;
import hk.com.fenvolor.mrm.bean.LocaleManager;
import hk.com.fenvolor.mrm.bean.Navigator;
import hk.com.fenvolor.mrm.bean.OttoBus;
import hk.com.fenvolor.mrm.model.wrapper.request.BaseRequest;
import hk.com.fenvolor.mrm.utils.AppUtils;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EBean
public class BasePresenter {

    @Bean
    OttoBus mBus;

    @Bean
    Navigator mNavigator;

    @Pref
    Prefs_ mPrefs;

    @Bean
    LocaleManager mLocaleManager;

    @Bean
    AppUtils mAppUtils;

    /**
     * Not injected: it stays null until afterInject builds it.
     */
    BaseRequest mRequest;

    @AfterInject
    void afterInject() {
        // Combines the CMS locale with the API, username and password from MRM.CONFIG. A locale
        // change is picked up only when afterInject runs again.
        mRequest = new BaseRequest(mLocaleManager.obtainLocaleForCMS(), MRM.CONFIG.getApi(),
                                   MRM.CONFIG.getUsername(), MRM.CONFIG.getPassword());
    }

}

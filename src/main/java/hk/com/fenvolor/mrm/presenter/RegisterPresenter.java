/*
 * Registers a new account off the main thread. register builds a RegisterRequest from the form
 * map, the receive flag and the GSF ID from AppUtils, and sends it through MRM.SERVICE via
 * RestHelper. On success it records the session in preferences, then tells the RegisterFragment.
 * That fragment must be supplied through setFragment before a response arrives, because both
 * callbacks call it directly.
 */
package hk.com.fenvolor.mrm.presenter;

import android.content.Context;

import hk.com.fenvolor.mrm.MRM;
import hk.com.fenvolor.mrm.bean.RestHelper;
import hk.com.fenvolor.mrm.model.wrapper.Register;
import hk.com.fenvolor.mrm.model.wrapper.request.RegisterRequest;
import hk.com.fenvolor.mrm.ui.fragment.RegisterFragment;
import hk.com.fenvolor.mrm.utils.AppUtils;

import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class RegisterPresenter extends BasePresenter {

    @RootContext
    Context mContext;

    @Bean
    AppUtils mAppUtils;

    /**
     * Set only by setFragment, and read without a null check by the success and fail callbacks.
     */
    private RegisterFragment fragment;

    @Background
    public void register(final Map<String, String> data, final boolean receive) {

        final RegisterRequest request = new RegisterRequest(mRequest, data, receive, mAppUtils.getGSFID());

        RestHelper<Register> helper = new RestHelper<>(mContext);

        helper.requestAPI(new RestHelper.ApiActionListener<Register>() {
            @Override
            public Register action() {
                return MRM.SERVICE.register(request.getData());
            }

            @Override
            public void success(Register register) {
                // Marks the user as logged in but not yet activated, and stores the returned token
                // and user id. The email comes from the submitted map's "email" key rather than
                // from the response, so a map without that key stores null. All values go out in
                // one apply before the fragment is notified.
                mPrefs.edit()
                        .activated().put(false)
                        .login().put(true)
                        .token().put(register.getData().getToken())
                        .email().put(data.get("email"))
                        .userId().put(register.getData().getUserId())
                        .apply();
                fragment.registerSuccess();
            }

            @Override
            public void fail() {
                fragment.registerFail();
            }
        });
    }

    public void setFragment(RegisterFragment fragment) {
        this.fragment = fragment;
    }
}

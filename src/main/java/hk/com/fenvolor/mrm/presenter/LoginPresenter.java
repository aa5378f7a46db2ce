/*
 * Runs the email login flow against MRM.SERVICE: login sends the email, resend sends the same
 * request again, and loginActivate trades the email and a code for a user id and token that it
 * saves to mPrefs. Each request goes through RestHelper, whose listener builds the request in
 * action and reports through success or fail to one of two fragments. Those fragments must be set
 * through setLoginEmailFragment and setLoginActivateFragment before a request whose callback
 * reaches them. isValidEmail checks an address against PATTERN_EMAIL without any network call.
 */
package hk.com.fenvolor.mrm.presenter;

import android.content.Context;

import hk.com.fenvolor.mrm.MRM;
import hk.com.fenvolor.mrm.Prefs_;
import hk.com.fenvolor.mrm.bean.RestHelper;
import hk.com.fenvolor.mrm.model.wrapper.BaseResponse;
import hk.com.fenvolor.mrm.model.wrapper.LoginActivate;
import hk.com.fenvolor.mrm.model.wrapper.request.LoginActivateRequest;
import hk.com.fenvolor.mrm.model.wrapper.request.LoginRequest;
import hk.com.fenvolor.mrm.ui.fragment.LoginActivateFragment;
import hk.com.fenvolor.mrm.ui.fragment.LoginEmailFragment;
import hk.com.fenvolor.mrm.utils.AppUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class LoginPresenter
        extends BasePresenter {

    public static final String PATTERN_EMAIL = "^[0-9a-zA-Z]+([0-9a-zA-Z]*[-._+])*[0-9a-zA-Z]+@[0-9a-zA-Z]+([-.][0-9a-zA-Z]+)*([0-9a-zA-Z]*[.])[a-zA-Z]{2,6}$";

    @Bean
    AppUtils mAppUtils;

    LoginEmailFragment loginEmailFragment;

    LoginActivateFragment loginActivateFragment;

    @RootContext
    Context mContext;

    @Background
    public void login(final String email) {

        RestHelper<BaseResponse> helper = new RestHelper<>(mContext);
        helper.requestAPI(new RestHelper.ApiActionListener<BaseResponse>() {

            @Override
            public BaseResponse action() {

                LoginRequest loginRequest = new LoginRequest(mRequest, email);
                return MRM.SERVICE.login(loginRequest);
            }

            @Override
            public void success(BaseResponse response) {

                loginEmailFragment.loginSuccess();

            }

            @Override
            public void fail() {

                loginEmailFragment.loginFail();
            }
        });


    }

    @Background
    public void resend(final String email) {

        RestHelper<BaseResponse> helper = new RestHelper<>(mContext);
        helper.requestAPI(new RestHelper.ApiActionListener<BaseResponse>() {

            @Override
            public BaseResponse action() {

                LoginRequest loginRequest = new LoginRequest(mRequest, email);
                return MRM.SERVICE.login(loginRequest);
            }

            @Override
            public void success(BaseResponse response) {

                loginActivateFragment.resendSuccess();

            }

            // A failed resend is silent: neither fragment is told.
            @Override
            public void fail() {

            }
        });


    }

    @Background
    public void loginActivate(final String email, final String code) {

        RestHelper<LoginActivate> helper = new RestHelper<>(mContext);
        helper.requestAPI(new RestHelper.ApiActionListener<LoginActivate>() {

            @Override
            public LoginActivate action() {

                LoginActivateRequest loginActivateRequest = new LoginActivateRequest(mRequest, email, code, mAppUtils.getGSFID());
                return MRM.SERVICE.loginActivate(loginActivateRequest);
            }

            @Override
            public void success(LoginActivate response) {

                // Saves the login flag, user id, token and email in one editor chain and applies
                // it before activateSuccess, so the fragment is notified only after the values are
                // written.
                mPrefs.edit().login().put(true).userId().put(response.getData().getUserId()).token().put(response.getData().getToken()).email().put(email).apply();
                loginActivateFragment.activateSuccess();
            }

            @Override
            public void fail() {

                loginActivateFragment.activateFail();
            }
        });


    }

    public boolean isValidEmail(String email) {

        // The pattern is compiled again on each call, and matches() requires the whole string to
        // fit, not just a substring.
        Pattern pattern = Pattern.compile(PATTERN_EMAIL);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    public void setLoginActivateFragment(LoginActivateFragment loginActivateFragment) {

        this.loginActivateFragment = loginActivateFragment;
    }

    public void setLoginEmailFragment(LoginEmailFragment emailFragment) {

        this.loginEmailFragment = emailFragment;
    }
}

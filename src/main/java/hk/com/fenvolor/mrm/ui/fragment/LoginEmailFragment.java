/*
 * Collects an email address, checks it with the login presenter, and passes it to the presenter
 * for login while the form is locked. The presenter is told about this fragment right after
 * injection. It later calls back either loginSuccess or loginFail, and both run on the UI thread.
 * On success the bus is asked to show the activation fragment, carrying the typed email. On
 * failure the form is unlocked so the user can try again.
 */
package hk.com.fenvolor.mrm.ui.fragment;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import hk.com.fenvolor.mrm.R;
import hk.com.fenvolor.mrm.event.ChangeFragmentEvent;
import hk.com.fenvolor.mrm.presenter.LoginPresenter;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EFragment(R.layout.fragment_login_email)
public class LoginEmailFragment extends BaseFragment {

    @ViewById(R.id.email)
    EditText mEmail;

    @ViewById(R.id.confirm)
    Button mConfirm;

    @ViewById(R.id.loading)
    ProgressBar mLoading;

    @Bean
    LoginPresenter mPresenter;

    @StringRes(R.string.login_invalid_email)
    String mInvalidEmailText;

    @AfterInject
    void afterInjectAtChild() {
        // Registers this fragment with the presenter before any views exist, so the presenter's
        // later callbacks have a target.
        mPresenter.setLoginEmailFragment(this);
    }

    @Override
    public void customize() {
        mBackground.setBackgroundColor(mBackgroundColor);

        // With a pure white background colour, the field is given a grey fill so it stays visible.
        // Likewise, a white text colour is replaced by dark grey below.
        if (getResources().getColor(R.color.background) == Color.parseColor("#ffffff")) {
            mEmail.setBackgroundColor(Color.argb(255,170,170,170));
        }
        if (getResources().getColor(R.color.text) == Color.parseColor("#ffffff")) {
            mEmail.setTextColor(Color.argb(255,85,85,85));
        }
    }

    @Click(R.id.confirm)
    void confirm() {
        if (mPresenter.isValidEmail(mEmail.getText().toString())) {
            // Inputs are disabled before the request starts, so a second tap cannot begin another
            // login while the first is pending.
            setUserInteract(false);
            mPresenter.login(mEmail.getText().toString());
        } else {
            Toast.makeText(getActivity(), mInvalidEmailText, Toast.LENGTH_SHORT).show();
        }
    }

    @UiThread
    public void loginSuccess() {
        mBus.post(new ChangeFragmentEvent(LoginActivateFragment_.builder().email(mEmail.getText().toString()).build(), LoginActivateFragment.class.getSimpleName()));
    }

    @UiThread
    public void loginFail() {
        setUserInteract(true);
    }

    private void setUserInteract(boolean enable) {
        if (enable) {
            mConfirm.setEnabled(true);
            mEmail.setEnabled(true);
            mLoading.setVisibility(View.GONE);
        } else {
            mConfirm.setEnabled(false);
            mEmail.setEnabled(false);
            mLoading.setVisibility(View.VISIBLE);
        }
    }
}

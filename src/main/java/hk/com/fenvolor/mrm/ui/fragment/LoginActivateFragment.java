/*
 * Screen where a user enters an activation code for the email passed in as an argument. It
 * registers itself with LoginPresenter and submits or resends through it. The presenter reports
 * back through the UiThread callbacks, which restore the form on failure or open CardActivity on
 * success.
 */
package hk.com.fenvolor.mrm.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import hk.com.fenvolor.mrm.R;
import hk.com.fenvolor.mrm.presenter.LoginPresenter;
import hk.com.fenvolor.mrm.ui.activity.CardActivity_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

/**
 * 
 * Activate Fragment for Login
 *
 */
@EFragment(R.layout.fragment_login_activate)
public class LoginActivateFragment extends BaseFragment {
	
	@ViewById(R.id.code)
	EditText mCode;
	
	@ViewById(R.id.submit)
	Button mSubmit;
	
	@ViewById(R.id.resend)
	TextView mResend;
	
	@ViewById(R.id.loading)
	ProgressBar mLoading;
	
	@StringRes(R.string.login_invalid_activation_code)
	String mInvalidActivationCode;
	
	@StringRes(R.string.opening_login_resend_success)
	String mResendSuccess;
	
	@FragmentArg
	String email;
	
	@Bean
	LoginPresenter mPresenter;

	@AfterViews
	void afterViewsAtChild() {
		mPresenter.setLoginActivateFragment(this);
	}
	
	@Override
	public void customize() {
		// On a white theme background the code field gets a gray fill, and with white theme text
		// its text turns dark gray, so the field stays readable.
		mBackground.setBackgroundColor(mBackgroundColor);
		if (getResources().getColor(R.color.background) == Color
				.parseColor("#ffffff")) {
			mCode.setBackgroundColor(Color.argb(255, 170, 170, 170));
		}
		if (getResources().getColor(R.color.text) == Color
				.parseColor("#ffffff")) {
			mCode.setTextColor(Color.argb(255, 85, 85, 85));
		}
	}
	
	@Click(R.id.submit)
	void submit() {
		// An empty code is rejected here with a toast and never reaches the presenter.
		if(mCode.getText().length()>0){
			// The form stays locked with the loading bar shown until activateFail unlocks it or
			// activateSuccess leaves the screen.
			setUserInteract(false);
			mPresenter.loginActivate(email, mCode.getText().toString());
		}else{
			Toast.makeText(getActivity(), mInvalidActivationCode, Toast.LENGTH_SHORT).show();
		}
	}
	
	@Click(R.id.resend)
	void resend() {
		mPresenter.resend(email);
	}
	
	@UiThread
	public void resendSuccess() {
		Toast.makeText(getActivity(), mResendSuccess, Toast.LENGTH_SHORT).show();
	}
	
	@UiThread
	public void activateSuccess() {
		// Starts the card screen as a new task that clears the existing back stack, so pressing
		// back does not return to login.
		CardActivity_.intent(LoginActivateFragment.this).flags(
			Intent.FLAG_ACTIVITY_NEW_TASK
			| Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
	}

	@UiThread
	public void activateFail() {
		setUserInteract(true);
	}
	
	private void setUserInteract(boolean isEnabled) {
		if(isEnabled){
			mCode.setEnabled(true);
			mSubmit.setEnabled(true);
			mLoading.setVisibility(View.GONE);
		}else{
			mCode.setEnabled(false);
			mSubmit.setEnabled(false);
			mLoading.setVisibility(View.VISIBLE);
		}
	}
}

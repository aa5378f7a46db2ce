/*
 * Builds a registration form from the configured field list. On confirm, the form must validate
 * and the terms box must be checked; then the field values and the push-notification choice go to
 * the register presenter. While the request runs, confirm is disabled and a spinner is shown. The
 * presenter answers through registerSuccess, which opens the card screen in a fresh task, or
 * through registerFail, which re-enables confirm. A static helper also makes random strings from
 * digits and lowercase letters.
 */
package hk.com.fenvolor.mrm.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import hk.com.fenvolor.mrm.MRM;
import hk.com.fenvolor.mrm.R;
import hk.com.fenvolor.mrm.bean.FormCreator;
import hk.com.fenvolor.mrm.presenter.RegisterPresenter;
import hk.com.fenvolor.mrm.ui.activity.CardActivity_;
import hk.com.fenvolor.mrm.ui.view.CheckboxView;

import java.util.Map;
import java.util.Random;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EFragment(R.layout.fragment_register)
public class RegisterFragment extends BaseFragment {

    @ViewById(R.id.compulsory)
    TextView mCompulsory;

    @ViewById(R.id.push_note)
    CheckboxView mPushNoteCheckbox;

    @ViewById(R.id.tc)
    CheckboxView mTCCheckbox;

    @ViewById(R.id.form)
    LinearLayout mForm;

    @ViewById(R.id.confirm)
    Button mConfirm;

    @ViewById(R.id.loading)
    ProgressBar mLoading;

    @StringRes(R.string.register_title)
    String mRegisterTitle;

    @StringRes(R.string.register_agree_tc)
    String mAgreeTC;

    @StringRes(R.string.register_push_note)
    String mPushNoteText;

    @Bean
    FormCreator mFormCreator;

    @Bean
    RegisterPresenter mPresenter;

    @AfterViews
    void afterViewsAtChild() {
        mFormCreator.setParent(mForm); // set the parent ViewGroup of the form
        mFormCreator.setFormField(MRM.CONFIG.getForm());
        // The form is built only after its parent and its field list have been given to the
        // creator.
        mFormCreator.createForm();

        mTCCheckbox.setOnMessagePressed(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mNavigator.transit("nav_tc");
            }
        });

        // The push-note template takes two format arguments, and the brand name fills both of
        // them.
        mPushNoteCheckbox.setText(String.format(mPushNoteText, MRM.CONFIG.getBrand(), MRM.CONFIG.getBrand()));

        mPresenter.setFragment(this);
    }

    @Click(R.id.confirm)
    void confirm() {
        // Both checks must pass. An unchecked terms box shows the terms toast whatever the form's
        // state. When only the form fails, this method shows nothing itself.
        if (mFormCreator.validate() && mTCCheckbox.isCheck()) {
            setUserInteract(false);

            Map<String, String> result = mFormCreator.createResult();
            mPresenter.register(result, mPushNoteCheckbox.isCheck());
        } else if (!mTCCheckbox.isCheck()) {
            Toast.makeText(getActivity(), mAgreeTC, Toast.LENGTH_SHORT).show();
        }
    }

    @UiThread
    public void registerSuccess() {
        // NEW_TASK together with CLEAR_TASK removes every existing activity in the task, so back
        // cannot return to registration.
        CardActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
    }

    @UiThread
    public void registerFail() {
        setUserInteract(true);
    }

    private void setUserInteract(boolean enable) {
        if (enable) {
            mLoading.setVisibility(View.GONE);
            mConfirm.setEnabled(true);
        } else {
            mLoading.setVisibility(View.VISIBLE);
            mConfirm.setEnabled(false);
        }
    }

    private static final String ALLOWED_CHARACTERS = "0123456789qwertyuiopasdfghjklzxcvbnm";

    /**
     * nextInt(30) gives a length from 0 to 29, so an empty string is possible.
     */
    public static String random() {
        Random generator = new Random();
        StringBuilder randomStringBuilder = new StringBuilder();
        int randomLength = generator.nextInt(30);

        return getRandomString(randomLength);
    }

    /**
     * Each of the sizeOfRandomString positions draws evenly from the 36 allowed characters. For
     * example, a size of 3 runs the loop three times and gives a three-character string.
     */
    private static String getRandomString(int sizeOfRandomString){
        Random random=new Random();
        StringBuilder sb=new StringBuilder(sizeOfRandomString);
        for(int i=0;i<sizeOfRandomString;i++)
            sb.append(ALLOWED_CHARACTERS.charAt(random.nextInt(ALLOWED_CHARACTERS.length())));
        return sb.toString();
    }
}

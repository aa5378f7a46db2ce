/*
 * Generated subclass that wires LoginActivateFragment into the fragment lifecycle. onCreate
 * injects preferences, strings, the background color, the email argument and helper beans, and
 * onCreateView inflates the layout. onViewCreated fires the view notifier, whose onViewChanged
 * binds views, attaches click handlers and runs the after-views hooks. The UiThread methods are
 * overridden to post onto the main thread, and FragmentBuilder_ packs the email into the
 * arguments.
 */
package hk.com.fenvolor.mrm.ui.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hk.com.fenvolor.mrm.Prefs_;
import hk.com.fenvolor.mrm.R;
import hk.com.fenvolor.mrm.bean.Navigator_;
import hk.com.fenvolor.mrm.bean.OttoBus_;
import hk.com.fenvolor.mrm.presenter.LoginPresenter_;
import hk.com.fenvolor.mrm.utils.AppUtils_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginActivateFragment_
    extends LoginActivateFragment
    implements HasViews, OnViewChangedListener
{

    public final static String EMAIL_ARG = "email";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current one while init_ runs, so the registration
        // inside init_ lands on it, then restores the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Before onCreateView or after onDestroyView there is no content view, so every lookup
        // returns null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the fragment's own layout when the superclass supplies no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_login_activate, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Dropping the view lets findViewById return null once the views are gone.
        contentView_ = null;
        super.onDestroyView();
    }

    /**
     * Runs before super.onCreate, so the injected fields are ready by the time the superclass's
     * onCreate executes.
     */
    private void init_(Bundle savedInstanceState) {
        mPrefs = new Prefs_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = getActivity().getResources();
        mInvalidActivationCode = resources_.getString(R.string.login_invalid_activation_code);
        mResendSuccess = resources_.getString(R.string.opening_login_resend_success);
        mBackgroundColor = resources_.getColor(R.color.background);
        injectFragmentArguments_();
        mNavigator = Navigator_.getInstance_(getActivity());
        mUtils = AppUtils_.getInstance_(getActivity());
        mBus = OttoBus_.getInstance_(getActivity());
        mPresenter = LoginPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Firing here, after the view exists, is what triggers onViewChanged and through it all
        // the view bindings.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mBackground = ((RelativeLayout) hasViews.findViewById(R.id.background));
        mResend = ((TextView) hasViews.findViewById(R.id.resend));
        mCode = ((EditText) hasViews.findViewById(R.id.code));
        mSubmit = ((Button) hasViews.findViewById(R.id.submit));
        mLoading = ((ProgressBar) hasViews.findViewById(R.id.loading));
        // Click handlers are attached only when the view was found in the layout.
        if (mSubmit!= null) {
            mSubmit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginActivateFragment_.this.submit();
                }
            });
        }
        if (mResend!= null) {
            mResend.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginActivateFragment_.this.resend();
                }
            });
        }
        // The inherited afterViews hook runs before afterViewsAtChild, so base setup is finished
        // before the presenter is handed this fragment.
        afterViews();
        afterViewsAtChild();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no arguments or no email key, email stays null.
        if (args_!= null) {
            if (args_.containsKey(EMAIL_ARG)) {
                email = args_.getString(EMAIL_ARG);
            }
        }
    }

    @Override
    public void activateSuccess() {
        // Always posted to the main looper, so even a call made on the main thread runs later
        // rather than immediately.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                LoginActivateFragment_.super.activateSuccess();
            }
        });
    }

    @Override
    public void resendSuccess() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                LoginActivateFragment_.super.resendSuccess();
            }
        });
    }

    @Override
    public void activateFail() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                LoginActivateFragment_.super.activateFail();
            }
        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, LoginActivateFragment>
    {


        @Override
        public LoginActivateFragment build() {
            // Creates the generated subclass rather than the base class, so that the injection
            // above runs.
            LoginActivateFragment_ fragment_ = new LoginActivateFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ email(String email) {
            // Uses the same key as EMAIL_ARG, which injectFragmentArguments_ reads back.
            args.putString("email", email);
            return this;
        }

    }
}

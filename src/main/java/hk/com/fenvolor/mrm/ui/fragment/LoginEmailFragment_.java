/*
 * Wires the email login fragment. init_ loads prefs, the colour, the invalid-email message and the
 * beans, including the login presenter, and then calls afterInjectAtChild, all before the parent's
 * onCreate. onCreateView falls back to the email layout. onViewCreated fires the notifier, and
 * onViewChanged binds the background, email field, confirm button and progress bar, sends clicks
 * to confirm and calls afterViews. loginSuccess and loginFail are re-posted to the main thread
 * before reaching the parent.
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

public final class LoginEmailFragment_
    extends LoginEmailFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Main-looper handler used to move loginSuccess and loginFail onto the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so the registration in init_ attaches to it, then
        // restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Searches only the content view and returns null when there is none, before onCreateView or
     * after onDestroyView.
     */
    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view wins; the email layout is inflated only when the parent returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_login_email, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the parent's teardown so lookups stop reaching the destroyed view.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        // Built from the activity, so the fragment must already be attached when onCreate runs.
        mPrefs = new Prefs_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = getActivity().getResources();
        mBackgroundColor = resources_.getColor(R.color.background);
        mInvalidEmailText = resources_.getString(R.string.login_invalid_email);
        mNavigator = Navigator_.getInstance_(getActivity());
        mUtils = AppUtils_.getInstance_(getActivity());
        mBus = OttoBus_.getInstance_(getActivity());
        mPresenter = LoginPresenter_.getInstance_(getActivity());
        // Runs after every bean is injected, so the presenter exists when the fragment hands
        // itself over.
        afterInjectAtChild();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * All four views are bound before afterViews; a layout without the confirm id gets no click
     * listener. Unlike the other fragments, only afterViews is called here.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        mBackground = ((RelativeLayout) hasViews.findViewById(R.id.background));
        mEmail = ((EditText) hasViews.findViewById(R.id.email));
        mConfirm = ((Button) hasViews.findViewById(R.id.confirm));
        mLoading = ((ProgressBar) hasViews.findViewById(R.id.loading));
        if (mConfirm!= null) {
            mConfirm.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginEmailFragment_.this.confirm();
                }
            });
        }
        afterViews();
    }

    /**
     * The parent's loginSuccess always runs later on the main thread, even when this is called
     * from the main thread.
     */
    @Override
    public void loginSuccess() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                LoginEmailFragment_.super.loginSuccess();
            }
        });
    }

    /**
     * Same deferral as loginSuccess, so success and failure reach the parent in the order they
     * were posted.
     */
    @Override
    public void loginFail() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                LoginEmailFragment_.super.loginFail();
            }
        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, LoginEmailFragment>
    {


        /**
         * This builder adds no arguments of its own, so the bundle holds only what the base
         * builder was given.
         */
        @Override
        public LoginEmailFragment build() {
            LoginEmailFragment_ fragment_ = new LoginEmailFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }
}

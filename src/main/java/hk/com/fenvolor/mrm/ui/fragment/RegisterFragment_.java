/*
 * Subclass of RegisterFragment that fills its fields in onCreate, binds its views once the view
 * exists, and moves the register result callbacks onto the main thread. In onCreate, init_ loads
 * prefs, one color and three strings, gets the beans with the activity as context, and registers
 * the fragment for view notifications on this instance's notifier. onCreateView keeps the
 * superclass's view or inflates fragment_register. onViewCreated fires the notifier, which calls
 * onViewChanged to look up the views, bind the confirm button and run the afterViews hooks.
 * FragmentBuilder_ creates instances with an arguments bundle.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hk.com.fenvolor.mrm.Prefs_;
import hk.com.fenvolor.mrm.R;
import hk.com.fenvolor.mrm.bean.FormCreator_;
import hk.com.fenvolor.mrm.bean.Navigator_;
import hk.com.fenvolor.mrm.bean.OttoBus_;
import hk.com.fenvolor.mrm.presenter.RegisterPresenter_;
import hk.com.fenvolor.mrm.ui.view.CheckboxView;
import hk.com.fenvolor.mrm.utils.AppUtils_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RegisterFragment_
    extends RegisterFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view from onCreateView that findViewById searches; it is null before the view is
     * created and again after onDestroyView.
     */
    private View contentView_;
    /**
     * Collects the listeners registered while init_ runs and fires them in onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread calls
     * registerSuccess or registerFail.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current one, so registerOnViewChangedListener in
        // init_ lands on it. The earlier notifier is put back after super.onCreate so later
        // registrations don't go here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the injected fields are already set when the
        // superclass's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null instead of throwing when no view exists; onViewChanged's lookups then give
        // null fields.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from the superclass is kept; fragment_register is inflated only
        // otherwise, with attachToRoot false so the view is not added to the container here.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_register, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the root lets the view tree go, and findViewById returns null until the next
        // onCreateView.
        contentView_ = null;
        super.onDestroyView();
    }

    /**
     * Needs an attached activity: getActivity() is the context for prefs, resources and every bean
     * below.
     */
    private void init_(Bundle savedInstanceState) {
        mPrefs = new Prefs_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = getActivity().getResources();
        mBackgroundColor = resources_.getColor(R.color.background);
        mRegisterTitle = resources_.getString(R.string.register_title);
        mAgreeTC = resources_.getString(R.string.register_agree_tc);
        mPushNoteText = resources_.getString(R.string.register_push_note);
        mNavigator = Navigator_.getInstance_(getActivity());
        mUtils = AppUtils_.getInstance_(getActivity());
        mBus = OttoBus_.getInstance_(getActivity());
        mFormCreator = FormCreator_.getInstance_(getActivity());
        mPresenter = RegisterPresenter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires the listeners registered in init_, so onViewChanged runs while contentView_ is set
        // and findViewById can reach the layout.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup gives null if the id is missing from the layout; only mConfirm is checked
        // before use.
        mBackground = ((RelativeLayout) hasViews.findViewById(R.id.background));
        mCompulsory = ((TextView) hasViews.findViewById(R.id.compulsory));
        mPushNoteCheckbox = ((CheckboxView) hasViews.findViewById(R.id.push_note));
        mTCCheckbox = ((CheckboxView) hasViews.findViewById(R.id.tc));
        mForm = ((LinearLayout) hasViews.findViewById(R.id.form));
        mConfirm = ((Button) hasViews.findViewById(R.id.confirm));
        mLoading = ((ProgressBar) hasViews.findViewById(R.id.loading));
        if (mConfirm!= null) {
            mConfirm.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RegisterFragment_.this.confirm();
                }
            });
        }
        // Both hooks run after every view field above is assigned, afterViews first.
        afterViews();
        afterViewsAtChild();
    }

    @Override
    public void registerSuccess() {
        // Posting defers the superclass's handling to the main thread; even when called on the
        // main thread, it runs after the current message finishes.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                RegisterFragment_.super.registerSuccess();
            }
        });
    }

    @Override
    public void registerFail() {
        // Same as registerSuccess: the superclass's failure handling runs later on the main
        // thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                RegisterFragment_.super.registerFail();
            }
        });
    }

    /**
     * build creates the subclass, so the lifecycle wiring above applies, and it attaches the
     * builder's args bundle.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, RegisterFragment>
    {


        @Override
        public RegisterFragment build() {
            RegisterFragment_ fragment_ = new RegisterFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }
}

/*
 * Fills a month and day picker dialog. onCreate loads the divider colour and reads month and day
 * from the arguments before the parent's onCreate. onCreateView inflates the date dialog layout
 * only if the parent returns no view. onViewCreated then fires the notifier, and onViewChanged
 * binds both pickers, hooks the confirm button and calls afterViews. The static builder puts month
 * and day into the argument bundle that init_ reads back.
 */
package hk.com.fenvolor.mrm.ui.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import hk.com.fenvolor.mrm.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * DateDialogFragment is a framework (android.app) DialogFragment, so this builds one of those.
 */
public final class DateDialogFragment_
    extends DateDialogFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * The builder writes the literal keys "month" and "day", which match these constants; a change
     * to one side must be made to both.
     */
    public final static String MONTH_ARG = "month";
    public final static String DAY_ARG = "day";
    /**
     * Holds the view returned from onCreateView and is cleared in onDestroyView, so lookups only
     * work while the view exists.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Same notifier swap as the other components: registration in init_ lands on this
        // instance's notifier, and the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Lookups search only the content view; before onCreateView or after onDestroyView every
     * lookup returns null.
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
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // DialogFragment supplies no view of its own, so the declared layout becomes the
            // dialog's content.
            contentView_ = inflater.inflate(R.layout.fragment_date_dialog, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the parent's teardown so no later lookup reaches the destroyed view.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Needs getActivity() to be non-null, which holds once the fragment is attached and
        // onCreate is running.
        Resources resources_ = getActivity().getResources();
        mDividerColor = resources_.getColor(R.color.mask);
        // Arguments are read once, in onCreate, so changes made to the bundle after that are not
        // seen.
        injectFragmentArguments_();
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
     * The pickers are bound before afterViews runs; the confirm listener is set only if the layout
     * has that view.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        mMonthPicker = ((NumberPicker) hasViews.findViewById(R.id.month));
        mDayPicker = ((NumberPicker) hasViews.findViewById(R.id.day));
        View view_confirm = hasViews.findViewById(R.id.confirm);
        if (view_confirm!= null) {
            view_confirm.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DateDialogFragment_.this.confirm();
                }
            });
        }
        afterViews();
    }

    /**
     * A key missing from the bundle leaves the field at its current value. Example:
     * builder().month(3).build() sets month to 3 and leaves day untouched.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(MONTH_ARG)) {
                month = args_.getInt(MONTH_ARG);
            }
            if (args_.containsKey(DAY_ARG)) {
                day = args_.getInt(DAY_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, DateDialogFragment>
    {


        /**
         * Returns the subclass typed as its parent, so callers get the version that runs this
         * wiring.
         */
        @Override
        public DateDialogFragment build() {
            DateDialogFragment_ fragment_ = new DateDialogFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ month(int month) {
            args.putInt("month", month);
            return this;
        }

        public FragmentBuilder_ day(int day) {
            args.putInt("day", day);
            return this;
        }

    }
}

/*
 * Subclass of FormFieldView that fills its injected members and binds the row's child views. The
 * constructors run init_, which creates the prefs object, reads the hint and odd-row colours and
 * registers with this instance's notifier. The first onFinishInflate inflates view_form_field and
 * fires the notifier, so onViewChanged assigns the six view fields. No setup runs after binding
 * here, so the row stays unconfigured until bind is called. The build methods construct an
 * instance and call onFinishInflate for use from code.
 */
package hk.com.fenvolor.mrm.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import hk.com.fenvolor.mrm.Prefs_;
import hk.com.fenvolor.mrm.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FormFieldView_
    extends FormFieldView
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes inflation one-time; later onFinishInflate calls only reach the superclass.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FormFieldView_(Context context) {
        super(context);
        init_();
    }

    public FormFieldView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public FormFieldView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static FormFieldView build(Context context) {
        FormFieldView_ instance = new FormFieldView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_form_field, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swapping in this instance's notifier makes the static register call attach this view to
        // it; the previous notifier is restored at the end.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        mPrefs = new Prefs_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = getContext().getResources();
        // The colours are read once here, before bind uses them in setupView.
        mHintColor = resources_.getColor(R.color.hint_color);
        mFormFieldOdd = resources_.getColor(R.color.register_form_odd);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static FormFieldView build(Context context, AttributeSet attrs) {
        FormFieldView_ instance = new FormFieldView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static FormFieldView build(Context context, AttributeSet attrs, int defStyleAttr) {
        FormFieldView_ instance = new FormFieldView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    public void onViewChanged(HasViews hasViews) {
        mSpinnerValue = ((Spinner) hasViews.findViewById(R.id.spinner_value));
        mBackground = ((RelativeLayout) hasViews.findViewById(R.id.background));
        // android.R.id.text1 is looked up in the inflated layout; if the layout holds no such
        // view, mSpinnerText is null.
        mSpinnerText = ((TextView) hasViews.findViewById(android.R.id.text1));
        mLabel = ((TextView) hasViews.findViewById(R.id.label));
        mValue = ((EditText) hasViews.findViewById(R.id.value));
        mDateValue = ((TextView) hasViews.findViewById(R.id.date_value));
    }

}

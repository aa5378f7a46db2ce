/*
 * One labelled row of a form, configured from a FormField after bind gives the field and its row
 * position. setupView tints odd rows, builds the label and hint for the language in prefs, and
 * sets the input by the field's format. Phone and email change the keyboard, date opens a
 * DateDialogFragment and receives the pick back through onChange, and spinner shows a drop-down
 * whose choice is copied into the hidden text field. In every format the value ends up in the
 * EditText returned by getField.
 */
package hk.com.fenvolor.mrm.ui.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import hk.com.fenvolor.mrm.Prefs_;
import hk.com.fenvolor.mrm.R;
import hk.com.fenvolor.mrm.model.Config.FormField;
import hk.com.fenvolor.mrm.ui.activity.BaseActivity;
import hk.com.fenvolor.mrm.ui.fragment.DateDialogFragment;
import hk.com.fenvolor.mrm.ui.fragment.DateDialogFragment_;

import java.util.List;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EViewGroup(R.layout.view_form_field)
public class FormFieldView extends RelativeLayout implements DateDialogFragment.OnDateChangeListener {
    private static final String TIME_PICKER_TAG = "time_picker";
    private final String COLON = ":";
    private FormField formField;

    private int mPosition;

    @Pref
    Prefs_ mPrefs;
    @ViewById(R.id.label)
    TextView mLabel;
    @ViewById(R.id.value)
    EditText mValue;
    @ViewById(android.R.id.text1)
    TextView mSpinnerText;
    @ViewById(R.id.spinner_value)
    Spinner mSpinnerValue;
    @ViewById(R.id.date_value)
    TextView mDateValue;

    @ViewById(R.id.background)
    RelativeLayout mBackground;

    @ColorRes(R.color.hint_color)
    int mHintColor;
    @ColorRes(R.color.register_form_odd)
    int mFormFieldOdd;

    /**
     * Day and month for the next picker. They start at 1 and onChange replaces them, so reopening
     * the dialog shows the last pick.
     */
    private int month = 1;
    private int day = 1;

    @Override
    public void onChange(int month, int day) {
        this.month = month;
        this.day = day;
        // Example: day 7, month 3 gives the text 07/03 and the tag 07/03/1900.
        String dateLabel = String.format("%02d", day) + "/" + String.format("%02d", month);
        mValue.setText(dateLabel);
        // The tag carries the full date with the year fixed at 1900
        mValue.setTag(String.format("%02d", day) + "/" + String.format("%02d", month) + "/1900");
    }

    public FormFieldView(Context context) {
        super(context);
    }

    public FormFieldView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FormFieldView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * bind must come after the views are bound, since setupView writes to them straight away.
     */
    public void bind(FormField formField, int position) {
        mPosition = position;
        this.formField = formField;
        setupView();
    }

    public EditText getField() {
        return mValue;
    }

    private void setupView() {
        // Positions 1, 3, 5 get the odd-row colour; even positions keep the layout's background.
        if (mPosition % 2 != 0) {
            mBackground.setBackgroundColor(mFormFieldOdd);
        }

        String star = formField.isCompulsory() ? "*" : "";

        // Example: a compulsory field labelled Name gives Name *:, and an optional one gives Name
        // : with the space kept.
        mLabel.setText(formField.getLabel().get(mPrefs.language().get()) + " " + star + ":");
        mValue.setHint(formField.getPlaceholder().get(mPrefs.language().get()));
        mValue.setHintTextColor(mHintColor);

        // A format not listed keeps the layout's input type; a null format throws
        // NullPointerException at the switch.
        switch (formField.getFormat()) {
            case "phone":
                mValue.setInputType(InputType.TYPE_CLASS_PHONE);
                break;

            case "date":
                mDateValue.setVisibility(VISIBLE);
                mDateValue.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        createDatePicker();
                    }
                });

                // TYPE_NULL stops typing, so the date can only come from the picker, opened by a
                // click on the date view or by this field gaining focus.
                mValue.setInputType(InputType.TYPE_NULL);
                mValue.setOnFocusChangeListener(new OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus)
                            createDatePicker();
                    }
                });
                break;

            case "email":
                mValue.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                break;

            case "spinner":
                mSpinnerValue.setVisibility(VISIBLE);
                mValue.setVisibility(GONE);

                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
                        R.layout.view_spinner, formField.getAgeoptions().get(mPrefs.language().get()));
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                mSpinnerValue.setAdapter(adapter);
                mSpinnerValue.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // The first child is the displayed selection; the cast requires it to be
                        // an AppCompatTextView.
                        AppCompatTextView selectedView = (AppCompatTextView)parent.getChildAt(0);
                        selectedView.setTextColor(getResources().getColor(R.color.text));
                        // The chosen option is copied into the hidden EditText so getField reads
                        // spinner rows the same way as text rows. The list is looked up again by
                        // the current language, so it must match the adapter's list for the
                        // position to line up.
                        mValue.setText(formField.getAgeoptions().get(mPrefs.language().get()).get(position));
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                break;

            default:
                break;
        }
    }

    private void createDatePicker() {
        // The context must be a BaseActivity, or the cast below throws ClassCastException. This
        // view is set as the listener so that onChange receives the pick.
        DateDialogFragment picker = DateDialogFragment_.builder().month(month)
                .day(day)
                .build();
        picker.setOnDateChangeListener(this)
                .show(((BaseActivity) getContext()).getFragmentManager(), TIME_PICKER_TAG);
    }

    public FormField getFormField() {
        return formField;
    }
}

package hk.com.fenvolor.mrm.bean;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import hk.com.fenvolor.mrm.C;
import hk.com.fenvolor.mrm.Prefs_;
import hk.com.fenvolor.mrm.R;
import hk.com.fenvolor.mrm.model.Config.FormField;
import hk.com.fenvolor.mrm.presenter.LoginPresenter;
import hk.com.fenvolor.mrm.ui.view.FormFieldView;
import hk.com.fenvolor.mrm.ui.view.FormFieldView_;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * Builds the register form from the config's fields, checks it and collects the answers.
 */
@EBean
public class FormCreator {

    /**
     * The same rule the login screen applies to an e-mail address.
     */
    private static final Pattern PATTERN_EMAIL = Pattern.compile(LoginPresenter.PATTERN_EMAIL);
    /**
     * 8 to 15 digits, optionally after a "+".
     */
    private static final Pattern PATTERN_PHONE = Pattern.compile("^\\+?[0-9]{8,15}$");

    @RootContext
    Context mContext;

    @Pref
    Prefs_ mPrefs;

    @StringRes(R.string.register_missing_field)
    String mMissingFieldText;

    @StringRes(R.string.login_invalid_email)
    String mInvalidEmailText;

    @StringRes(R.string.register_invalid_phone)
    String mInvalidPhoneText;

    private LinearLayout mParent;
    private List<FormField> mFormField;
    /**
     * These are the rows built by createForm, in field order. validate and createResult read only
     * these rows.
     */
    private List<FormFieldView> mFieldViews = new ArrayList<>();

    public void setParent(LinearLayout parent) {
        mParent = parent;
    }

    public void setFormField(List<FormField> formField) {
        mFormField = formField;
    }

    /**
     * Adds one row per field to the parent.
     */
    public void createForm() {
        // This forgets the rows of an earlier build, so checks and answers cover only the rows
        // added here.
        mFieldViews.clear();
        // setParent and setFormField must be called first.
        for (int i = 0; i < mFormField.size(); i++) {
            FormFieldView view = FormFieldView_.build(mContext);
            // The row's index in the form is passed with its field.
            view.bind(mFormField.get(i), i);
            mParent.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            mFieldViews.add(view);
        }
    }

    /**
     * Checks the rows in order and shows a toast for the first problem found.
     */
    public boolean validate() {
        for (FormFieldView view : mFieldViews) {
            FormField field = view.getFormField();
            String value = getValue(view);

            // An empty optional field passes. The format checks run only on a non-empty value.
            if (value.isEmpty()) {
                if (field.isCompulsory()) {
                    // The label is taken in the language saved in prefs, for example "zh_HK".
                    String label = field.getLabel().get(mPrefs.language().get());
                    showMessage(String.format(mMissingFieldText, label));
                    return false;
                }
            } else if (C.FIELD_FORMAT_EMAIL.equals(field.getFormat())
                    && !PATTERN_EMAIL.matcher(value).matches()) {
                showMessage(mInvalidEmailText);
                return false;
            } else if (C.FIELD_FORMAT_PHONE.equals(field.getFormat())
                    && !PATTERN_PHONE.matcher(value).matches()) {
                showMessage(mInvalidPhoneText);
                return false;
            }
        }
        return true;
    }

    /**
     * The answers keyed by field key; the map is mutable so the request can add its own keys.
     */
    public HashMap<String, String> createResult() {
        // Every row is included, and an empty answer is stored as "". If two fields share a key,
        // the later row wins.
        HashMap<String, String> result = new HashMap<>();
        for (FormFieldView view : mFieldViews) {
            result.put(view.getFormField().getKey(), getValue(view));
        }
        return result;
    }

    /**
     * A date row keeps its full date ("dd/MM/1900") in the text field's tag; other rows keep the
     * answer as the field's text.
     */
    private String getValue(FormFieldView view) {
        // An unset date gives "", so the compulsory check still catches it. The tag is not
        // trimmed.
        if (C.FIELD_FORMAT_DATE.equals(view.getFormField().getFormat())) {
            Object tag = view.getField().getTag();
            return tag != null ? tag.toString() : "";
        }
        // The answer is trimmed, so an answer of only spaces counts as empty.
        return view.getField().getText().toString().trim();
    }

    private void showMessage(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }
}

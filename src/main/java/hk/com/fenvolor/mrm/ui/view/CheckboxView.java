/*
 * Row with a message and a checkbox image whose checked state flips on each tap of the image while
 * checking is enabled, with the image swapped to match. The message text is kept in a field and
 * shown once views are bound. Taps on the message go to a separate listener and never change the
 * state.
 */
package hk.com.fenvolor.mrm.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hk.com.fenvolor.mrm.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * Text, when given, comes from the checkboxMessage attribute as a string resource; setText needs
 * the views to be bound already.
 */
@EViewGroup(R.layout.view_checkbox)
public class CheckboxView extends RelativeLayout implements View.OnClickListener {
    @ViewById(R.id.message_text)
    TextView mText;
    @ViewById(R.id.selection_checkbox)
    ImageView mCheckbox;

    private String text;
    /**
     * Starts unchecked, but until the first setCheck or tap the image shown is whatever the layout
     * gives, since afterViews does not call updateCheck.
     */
    private boolean check = false;
    /**
     * When false, taps on the image are ignored; setCheck still changes the state and the image.
     */
    private boolean enableCheck = true;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        mText.setText(text);
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
        updateCheck();
    }

    public CheckboxView(Context context) {
        super(context);
    }

    public CheckboxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a =
                context.obtainStyledAttributes(
                        attrs,
                        R.styleable.CheckboxView, 0, 0);
        try {
            // With no resource given, the id is 0 and the text stays null.
            int id = a.getResourceId(R.styleable.CheckboxView_checkboxMessage, 0);
            if (id != 0)
                text = getContext().getString(id);
        } finally {
            a.recycle();
        }
    }

    /**
     * Unlike the two-argument constructor, this one doesn't read checkboxMessage, so text starts
     * null.
     */
    public CheckboxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @AfterViews
    void afterViews() {
        mText.setText(text);
        mCheckbox.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (enableCheck) {
            check = !check;
            updateCheck();
        }
    }

    /**
     * This is the only place the image follows check, so every state change must pass through
     * here.
     */
    private void updateCheck() {
        if (check)
            mCheckbox.setImageResource(R.drawable.ic_checkbox_check);
        else {
            mCheckbox.setImageResource(R.drawable.ic_checkbox_uncheck);
        }
    }

    public void setOnMessagePressed(OnClickListener listener) {
        mText.setOnClickListener(listener);
    }

    public void enableCheck(boolean enableCheck) {
        this.enableCheck = enableCheck;
    }
}

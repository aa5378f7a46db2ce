/*
 * Abstract base for activation screens. It holds the activation strings, the loading and card
 * views and an ActivatePresenter. Subclasses supply the footnote, mode switching and success or
 * failure handling. Once views are bound it calls setFootNote, and the close button finishes the
 * activity.
 */
package hk.com.fenvolor.mrm.ui.activity;

import android.support.v7.widget.CardView;
import android.widget.ProgressBar;

import hk.com.fenvolor.mrm.R;
import hk.com.fenvolor.mrm.presenter.ActivatePresenter;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EActivity
public abstract class BaseActivateActivity extends BaseActivity {
    /**
     * Result codes a subclass can return to name the mode; BasePromotionScanActivity uses the same
     * values.
     */
    public static final int RESULT_MODE_BT = 1321;
    public static final int RESULT_MODE_QR = 1322;

    @StringRes(R.string.member_activate_message)
    String mActivateMessage;
    @StringRes(R.string.member_activate_title)
    String mActivateTitle;
    @StringRes(R.string.member_activate_button)
    String mActivateButton;

    @ViewById(R.id.loading)
    ProgressBar mLoading;
    @ViewById(R.id.card)
    CardView mCard;

    @Bean
    ActivatePresenter mPresenter;

    protected abstract void setFootNote();
    protected abstract void changeMode();

    @AfterViews
    void afterViewsAtParent() {
        setFootNote();
    }

    @Click(R.id.close)
    void close() {
        finish();
    }

    public abstract void activateSuccess();
    public abstract void activateFail();
}

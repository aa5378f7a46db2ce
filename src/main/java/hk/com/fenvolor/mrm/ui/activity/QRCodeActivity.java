/*
 * Scans a QR code to activate the user against a configured beacon. The camera runs between
 * onResume and onPause. Each decoded string goes to onResult, which either starts activation
 * through the inherited presenter or shows a toast and resumes scanning. activateSuccess and
 * activateFail report the outcome, and only the success dialog's button records the activated flag
 * and closes with RESULT_OK. A foot-note link lets the user leave with RESULT_MODE_BT instead.
 */
package hk.com.fenvolor.mrm.ui.activity;

import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.apradanas.simplelinkabletext.Link;
import com.apradanas.simplelinkabletext.LinkableTextView;

import hk.com.fenvolor.mrm.MRM;
import hk.com.fenvolor.mrm.R;
import hk.com.fenvolor.mrm.ui.view.QRScanView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Implements the scan view's close listener, so the scan view's close action finishes this
 * activity.
 */
@EActivity(R.layout.activity_qr_code)
public class QRCodeActivity extends BaseActivateActivity implements QRScanView.OnQRCloseListener{

    @ViewById(R.id.scan)
    QRScanView mScan;

    @ViewById(R.id.card)
    CardView mCard;

    @ViewById(R.id.foot_note)
    LinkableTextView mFootNote;

    /**
     * This notice gets a tappable mFootNoteLink span, while mFootNoteTextNoBeacon is shown plain
     * on older API levels.
     */
    @StringRes(R.string.qr_code_notice)
    String mFootNoteText;
    @StringRes(R.string.foot_note_link_beacon)
    String mFootNoteLink;
    @StringRes(R.string.qr_code_notice_no_beacon)
    String mFootNoteTextNoBeacon;

    @StringRes(R.string.invalid_qr_code)
    String mInvalidQRCode;

    @AfterViews
    void afterViewsAtChild(){
        // Turns off the CardView extra inner padding that keeps content clear of the rounded
        // corners.
        mCard.setPreventCornerOverlap(false);
        mScan.setOnQRCloseListener(this);

    }

    @Override
    public void onResume(){
        super.onResume();
        // The camera is started on every resume and stopped on every pause, so it is not held
        // while the activity is in the background.
        mScan.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        mScan.stopCamera();
    }

    @Override
    public void onQRClose() {
        finish();
    }

    @Override
    public void reopen() {
        // Clears the loading state that onResult set for a matching code and starts scanning
        // again.
        mLoading.setVisibility(View.GONE);
        mScan.startCamera();
    }

    @Override
    public void onResult(String result) {

        try {
            // A missing udid, major or minor key throws JSONException. For example
            // {"udid":"U","major":"3","minor":"7"} yields major 3 and minor 7.
            JSONObject responseJSON = new JSONObject(result);

            String udid     = responseJSON.getString("udid");
            // major and minor are read as strings and parsed, so numeric JSON values pass too; a
            // non-numeric string throws NumberFormatException and lands in the catch below.
            int    major    = Integer.parseInt(responseJSON.getString("major"));
            int    minor    = Integer.parseInt(responseJSON.getString("minor"));

            Timber.d(udid);

            // The comparison is exact and case-sensitive. Any other udid counts as an invalid
            // code.
            if(udid.equals(MRM.CONFIG.getUuid())) {

                // The camera is stopped so no further results arrive while activation is in
                // flight. The presenter gets the stored user id, email and token along with the
                // scanned values.
                mLoading.setVisibility(View.VISIBLE);
                mScan.stopCamera();
                mPresenter.activate(mPrefs.userId().get(), mPrefs.email().get(), udid, mPrefs.token().get(), major, minor);

            }else{
                // A well-formed code for another uuid is treated like a malformed one: toast, then
                // scanning restarts.
                Toast.makeText(this, mInvalidQRCode, Toast.LENGTH_SHORT).show();
                mScan.startCamera();
            }

        } catch (JSONException | NumberFormatException e) {
            // Malformed JSON and non-numeric major or minor end up here and get the same toast and
            // restart as a mismatch.
            Toast.makeText(this, mInvalidQRCode, Toast.LENGTH_SHORT).show();
            mScan.startCamera();
            e.printStackTrace();
        }
    }

    @Override
    public String getNavigationKey() {
        return "nav_qr";
    }

    @Override
    protected void setFootNote(){
        // Below API 18 (JELLY_BEAN_MR2) only the plain notice is set, with no link, so changeMode
        // cannot be reached from the foot note there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mFootNote.setText(mFootNoteTextNoBeacon);
        }else{
            Link link = new Link(mFootNoteLink).setTextColor(mTextColor)
                    .setClickListener(new Link.OnClickListener() {
                        @Override
                        public void onClick(String text) {
                            changeMode();
                        }
                    });
            // build() applies the link spans to the text that was set.
            mFootNote.setText(mFootNoteText).addLink(link).build();
        }
    }

    /******************************************************************************************/
    /** callback function **/
    @Override
    protected void changeMode(){
        // RESULT_MODE_BT tells the caller to switch to the other activation mode rather than
        // reporting success.
        setResult(RESULT_MODE_BT);
        finish();
    }

    @Override
    @UiThread
    public void activateSuccess(){
        mLoading.setVisibility(View.GONE);

        // Picks the dialog button colour. If button_text resolves to white, the button uses opaque
        // grey argb(255,85,85,85). Otherwise it uses R.color.text. The two dialogs are otherwise
        // identical.
        if(getResources().getColor(R.color.button_text) == Color.parseColor("#ffffff")){ // dark background theme
            // The dialog is not cancelable, so the positive button is the only way out, and the
            // activated flag is written only there.
            new MaterialDialog.Builder(this)
                    .title(mActivateTitle)
                    .content(mActivateMessage)
                    .positiveText(mActivateButton)
                    .positiveColor(Color.argb(255,85,85,85))
                    .cancelable(false)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            mPrefs.edit().activated().put(true).apply();
                            setResult(RESULT_OK);
                            finish();
                        }
                    })
                    .show();
        }else {
            new MaterialDialog.Builder(this)
                    .title(mActivateTitle)
                    .content(mActivateMessage)
                    .positiveText(mActivateButton)
                    .positiveColor(getResources().getColor(R.color.text))
                    .cancelable(false)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            mPrefs.edit().activated().put(true).apply();
                            setResult(RESULT_OK);
                            finish();
                        }
                    })
                    .show();
        }
    }

    @Override
    @UiThread
    public void activateFail(){
        // Only hides the spinner. The camera stays stopped until reopen restarts it.
        mLoading.setVisibility(View.GONE);
    }

}

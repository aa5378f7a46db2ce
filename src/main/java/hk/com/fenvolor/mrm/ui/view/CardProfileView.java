/*
 * Displays a member card. When the card config is non-empty it shows up to six label and value
 * rows driven by that config; otherwise it fills a fixed set of name, member number, birthday and
 * status. bind must be called after the views are bound, because it writes straight into them, and
 * it reads the card config, the plan number and the stored language. Under plan 2 a QR code
 * carrying the member number goes into the logo view, and the brand name takes the first row, so
 * the configured rows shift down by one. Taps on the picture or the information grid go through
 * onClick to the close listener.
 */
package hk.com.fenvolor.mrm.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import hk.com.fenvolor.mrm.C;
import hk.com.fenvolor.mrm.MRM;
import hk.com.fenvolor.mrm.Prefs_;
import hk.com.fenvolor.mrm.R;
import hk.com.fenvolor.mrm.model.wrapper.Member;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EViewGroup(R.layout.view_card_profile)
public class CardProfileView extends RelativeLayout implements View.OnClickListener {

    @Pref
    Prefs_ mPrefs;

    @ViewById(R.id.logo)
    ImageView mLogo;

    @ViewById(R.id.picture)
    ImageView mPicture;

    @ViewById(R.id.information)
    GridLayout mInformation;

    @ViewById(R.id.label_name)
    TextView mLabelName;

    @ViewById(R.id.name)
    TextView mName;

    @ViewById(R.id.label_member_id)
    TextView mLabelMemberId;

    @ViewById(R.id.member_id)
    TextView mMemberId;

    @ViewById(R.id.label_birthday)
    TextView mLabelBirthday;

    @ViewById(R.id.birthday)
    TextView mBirthday;

    @ViewById(R.id.label_status)
    TextView mLabelStatus;

    @ViewById(R.id.status)
    TextView mStatus;

    @ViewById(R.id.label_five)
    TextView mLabelFive;

    @ViewById(R.id.five)
    TextView mFive;

    @ViewById(R.id.label_six)
    TextView mLabelSix;

    @ViewById(R.id.six)
    TextView mSix;

    @StringRes(R.string.profile_activate)
    String mActivateText;

    @StringRes(R.string.profile_pending)
    String mPendingText;

    @ColorRes(R.color.text)
    int mTextColor;

    private OnProfileViewCloseListener onProfileViewCloseListener;

    private Member member;

    @StringRes(R.string.become_valid_member)
    String mValidMember;

    @StringRes(R.string.shop_register_first_button)
    String mRegisterFirstButton;

    @StringRes(R.string.brand_code)
    String mBrandCode;

    public CardProfileView(Context context) {
        super(context);
    }

    public CardProfileView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardProfileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @AfterViews
    void afterViews() {
        // Only the picture and the information grid get this listener, so taps elsewhere on the
        // card never reach onClick.
        mPicture.setOnClickListener(CardProfileView.this);
        mInformation.setOnClickListener(CardProfileView.this);
    }

    /**
     * Encodes contents as a square QR code with dimension pixels per side and returns it as a
     * black-on-white ARGB bitmap. It returns null when the writer rejects the input with
     * IllegalArgumentException, and a WriterException is passed up to the caller.
     */
    Bitmap encodeAsBitmap(String contents, int dimension) throws WriterException
    {
        Bitmap bitmap = null;
        BitMatrix result;
        try {
            result = new MultiFormatWriter().encode(contents, BarcodeFormat.QR_CODE, dimension, dimension, null);
        } catch (IllegalArgumentException iae) {
            return bitmap;
        }

        int width = result.getWidth();
        int height = result.getHeight();
        // Pixels are stored row by row, so module (x, y) goes to index y * width + x; at width
        // 375, module (2, 1) lands at 1 * 375 + 2 = 377.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = result.get(x, y)?Color.BLACK:Color.WHITE;
            }
        }

        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, dimension, 0, 0, width, height);

        return bitmap;
    }

    @Override
    public void onClick(View clickedView) {

        // Closing is allowed for members whose activated preference is false and, under plan 2,
        // for every member. An activated member on any other plan gets no response, and so does a
        // view with no listener set.
        if (onProfileViewCloseListener != null && !mPrefs.activated().get()) {
            onProfileViewCloseListener.onCardProfileClose();
        }else if (onProfileViewCloseListener != null && (MRM.CONFIG.getMrmPlanInteger() == (2))){
            onProfileViewCloseListener.onCardProfileClose();
        }
    }

    public void bind(Member member) {

        this.member = member;

        // A non-empty card config decides which member fields appear and in which rows; an empty
        // one falls through to the fixed fields in the else branch.
        if(MRM.CONFIG.getCard().size() > 0) {

            // The plan is a numeric string, so a value that is not a number makes parseInt throw
            // and aborts bind.
            if(MRM.CONFIG.getMrmPlan() != null  && Integer.parseInt(MRM.CONFIG.getMrmPlan()) == 2) {
                try {

                    String qrlink = mBrandCode + "-addPoint://?member_id=" + member.getMemberNumber();
                    Bitmap bm = encodeAsBitmap(qrlink, 375);

                    if (bm != null) {
                        mLogo.setImageBitmap(bm);
                    }
                } catch (WriterException e) {
                }
                mLabelName.setText(MRM.CONFIG.getBrand());
                mLabelName.setVisibility(View.VISIBLE);
            }

             // Rows are filled in config order, not by field key, so reordering the config entries
             // moves fields between the row views.
             for (int i = 0; i < MRM.CONFIG.getCard().size(); i++) {

                // Each config entry maps language codes to its label and the key "field" to the
                // member property shown. The "field" key must be present, because its value is
                // dereferenced for the comparisons below.
                String labelString = MRM.CONFIG.getCard().get(i).get(mPrefs.language().get());
                String valueString = "";

                String valueKey = MRM.CONFIG.getCard().get(i).get("field");

                // Keys are matched ignoring case. A key not listed here leaves the value empty,
                // while its label is still shown.
                if(valueKey.equalsIgnoreCase("name")) {
                    valueString = member.getName();

                } else if(valueKey.equalsIgnoreCase("birthday")) {

                    // A missing birthday shows as a dash; any other value passes through
                    // getBirthday, which reformats it only for zh_HK.
                    if(member.getBirthday() == null) {
                        valueString = "-";
                    } else {
                        valueString = getBirthday(member.getBirthday());
                    }

                } else if(valueKey.equalsIgnoreCase("memberId")) {
                    valueString = member.getMemberNumber();
                } else if(valueKey.equalsIgnoreCase("email")) {

                    valueString = member.getEmail();

                } else if(valueKey.equalsIgnoreCase("phone")) {

                    valueString = member.getPhone();

                } else if(valueKey.equalsIgnoreCase("status")) {

                    // Any status other than C.PROFILE_ACTIVATED shows the pending text.
                    if (member.getStatus() == C.PROFILE_ACTIVATED) {
                        valueString = mActivateText;
                    } else {
                        valueString = mPendingText;
                    }

                } else if(valueKey.equalsIgnoreCase("field6")) {

                    valueString = member.getField6();
                } else if(valueKey.equalsIgnoreCase("field7")) {

                    valueString = member.getField7();
                } else if(valueKey.equalsIgnoreCase("field8")) {

                    valueString = member.getField8();
                } else if(valueKey.equalsIgnoreCase("field9")) {

                    valueString = member.getField9();
                } else if(valueKey.equalsIgnoreCase("field10")) {

                    valueString = member.getField10();
                } else if(valueKey.equalsIgnoreCase("point")) {

                    valueString = String.valueOf(member.getPoint());
                }

                 // the first row holds the brand name when the QR code is shown
                 int index = i;
                 if(MRM.CONFIG.getMrmPlan() != null && Integer.parseInt(MRM.CONFIG.getMrmPlan()) == 2) {
                     index = i + 1;
                 }

                // Slots 0 to 5 map to fixed pairs of label and value views, and each slot that
                // gets filled is made visible. An entry whose slot is past 5 falls into default
                // and is dropped, so plan 2 shows at most five configured entries and other plans
                // at most six.
                switch (index) {

                    case 0:

                        mLabelName.setText(labelString);
                        mName.setText(valueString);
                        mLabelName.setVisibility(View.VISIBLE);
                        mName.setVisibility(View.VISIBLE);
                        break;

                    case 1:

                        mLabelMemberId.setText(labelString);
                        mMemberId.setText(valueString);
                        mLabelMemberId.setVisibility(View.VISIBLE);
                        mMemberId.setVisibility(View.VISIBLE);

                        break;

                    case 2:

                        mLabelBirthday.setText(labelString);
                        mBirthday.setText(valueString);
                        mLabelBirthday.setVisibility(View.VISIBLE);
                        mBirthday.setVisibility(View.VISIBLE);

                        break;

                    case 3:

                        mLabelStatus.setText(labelString);
                        mStatus.setText(valueString);
                        mLabelStatus.setVisibility(View.VISIBLE);
                        mStatus.setVisibility(View.VISIBLE);

                        break;

                    case 4:

                        mLabelFive.setText(labelString);
                        mFive.setText(valueString);
                        mLabelFive.setVisibility(View.VISIBLE);
                        mFive.setVisibility(View.VISIBLE);

                        break;

                    case 5:

                        mLabelSix.setText(labelString);
                        mSix.setText(valueString);
                        mLabelSix.setVisibility(View.VISIBLE);
                        mSix.setVisibility(View.VISIBLE);

                        break;

                    default:
                        break;

                }

            }
        } else {

            // Without card config, the labels and visibility stay as the layout sets them, and
            // only the values are written.
            mName.setText(member.getName());
            mMemberId.setText(member.getMemberNumber());
            mBirthday.setText(member.getBirthday() == null ? "-" : getBirthday(member.getBirthday()));

            if (member.getStatus() == C.PROFILE_ACTIVATED) {
                mStatus.setText(mActivateText);
            } else {
                mStatus.setText(mPendingText);
            }
        }
    }

    /**
     * Only when the language is zh_HK, turns a "dd/MM" birthday into Chinese month-day form; for
     * example "05/03" parses as day 5 of month 3 and becomes "3月5日". Other languages, and text
     * that fails to parse, get the input back unchanged.
     */
    private String getBirthday(String birthday) {

        if(mPrefs.language().get().equals("zh_HK")) {

            String originalFormat = "dd/MM";
            String targetFormat = "M月d日";
            SimpleDateFormat format = new SimpleDateFormat(originalFormat);
            SimpleDateFormat dateformat = new SimpleDateFormat(targetFormat);

            try {
                Date date = format.parse(birthday);
                birthday = dateformat.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (birthday.length() == 0) {
            }

        }

        return birthday;
    }

    public void setOnProfileViewCloseListener(OnProfileViewCloseListener onProfileViewCloseListener) {
        this.onProfileViewCloseListener = onProfileViewCloseListener;
    }

    /**
     * Callback through which onClick reports that the card may be closed.
     */
    public interface OnProfileViewCloseListener {

        void onCardProfileClose();
    }
}

/*
 * Shows the member's QR code together with the terms-and-conditions text and a close button. Once
 * the views are bound, afterViews fills the terms text for the stored language, blanks that text
 * for activated members under plan 2, and draws a QR code built from the brand code and the stored
 * user id. The close button reports to the registered listener, and the view never removes itself.
 */
package hk.com.fenvolor.mrm.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import hk.com.fenvolor.mrm.MRM;
import hk.com.fenvolor.mrm.Prefs_;
import hk.com.fenvolor.mrm.R;
import hk.com.fenvolor.mrm.bean.Navigator;
import hk.com.fenvolor.mrm.bean.OttoBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EViewGroup(R.layout.view_card_qrcode)
public class CardQRCodeView extends RelativeLayout implements View.OnClickListener {

    @ViewById(R.id.tc)
    TextView mTC;

    @ViewById(R.id.qrcode_image)
    ImageView mQRCode;

    @Pref
    Prefs_ mPrefs;

    @Bean
    OttoBus mBus;

    @Bean
    Navigator mNavigator;

    @StringRes(R.string.brand_code)
    String mBrandCode;

    private OnQRCodeViewCloseListener onQRCodeViewCloseListener;

    public CardQRCodeView(Context context) {
        super(context);
    }

    public CardQRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardQRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Encodes the same way as CardProfileView.encodeAsBitmap: it returns a black-on-white square
     * bitmap of dimension pixels per side, returns null when the writer throws
     * IllegalArgumentException, and passes WriterException up to the caller.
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
        // Pixels are stored row by row: at width 500, module (3, 2) is stored at 2 * 500 + 3 =
        // 1003.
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

    @AfterViews
    void afterViews() {

        mTC.setText(MRM.CONFIG.getTc().get(mPrefs.language().get()));
        // The terms text is set first and then cleared, so an activated member under plan 2 sees
        // no terms, while everyone else sees the text for their language.
        if (MRM.CONFIG.getMrmPlanInteger() == 2 && mPrefs.activated().get()){
            mTC.setText("");
        }
        try {

            // The payload uses the user id kept in preferences rather than a bound member, so the
            // code shows whatever id was stored when the views were set up; nothing here redraws
            // it later.
            String qrlink = mBrandCode + "-addPoint://?member_id=" + mPrefs.userId().get();

            // Drawn at 500 pixels per side. If encoding fails, the image view keeps what the
            // layout gave it and no error is shown.
            Bitmap bm = encodeAsBitmap(qrlink, 500);
            if (bm != null) {
                mQRCode.setImageBitmap(bm);
            }
        } catch (WriterException e) {
        }

        // Registering itself makes the whole view clickable, so taps on its background go to
        // onClick, which takes no action, instead of reaching views underneath.
        setOnClickListener(this);
    }

    @Click(R.id.close)
    void close() {

        // With no listener set, a tap on close has no effect.
        if (onQRCodeViewCloseListener != null) {
            onQRCodeViewCloseListener.onCardQRCodeClose();
        }
    }

    @Override
    public void onClick(View clickedView) {

    }

    public OnQRCodeViewCloseListener getOnQRCodeViewCloseListener() {
        return onQRCodeViewCloseListener;
    }

    public void setOnQRCodeViewCloseListener(OnQRCodeViewCloseListener onQRCodeViewCloseListener) {
        this.onQRCodeViewCloseListener = onQRCodeViewCloseListener;
    }

    public interface OnQRCodeViewCloseListener {

        void onCardQRCodeClose();
    }
}

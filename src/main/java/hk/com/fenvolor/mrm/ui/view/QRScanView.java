/*
 * Hosts a ZBar camera scanner limited to QR codes and reports what it reads, or a tap on the close
 * button, to one OnQRCloseListener. Once the layout's views are bound, afterViews builds the
 * scanner with a custom viewfinder, gives it a height derived from the screen width and adds it to
 * the frame. The host starts and stops the camera through startCamera and stopCamera. With no
 * listener set, both results and close taps are dropped.
 */
package hk.com.fenvolor.mrm.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hk.com.fenvolor.mrm.MRM;
import hk.com.fenvolor.mrm.R;

import java.util.ArrayList;
import java.util.List;

import me.dm7.barcodescanner.core.IViewFinder;
import me.dm7.barcodescanner.zbar.BarcodeFormat;
import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * MRM
 *
 * @description 掃描QRCode的View
 */
@EViewGroup(R.layout.view_qr_scan)
public class QRScanView extends RelativeLayout implements ZBarScannerView.ResultHandler {

    @ViewById(R.id.label_description)
    TextView mLabelDescription;
    @ViewById(R.id.frame)
    FrameLayout mFrame;

    /**
     * Null until afterViews creates it; startCamera and stopCamera depend on it.
     */
    private ZBarScannerView mScannerView;
    /**
     * May be null, in which case close and handleResult do nothing.
     */
    private OnQRCloseListener onQRCloseListener;

    public QRScanView(Context context) {
        super(context);
    }

    public QRScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QRScanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @AfterViews
    void afterViews() {
        // Anonymous subclass whose only change is to return CustomViewFinderView as the overlay in
        // place of the scanner's default viewfinder.
        mScannerView = new ZBarScannerView(getContext()) {
            @Override
            protected IViewFinder createViewFinderView(Context context) {
                return new CustomViewFinderView(context);
            }
        };
        mScannerView.setAutoFocus(true);
        mScannerView.setFormats(getSupportedFormat());
        mScannerView.setResultHandler(this);
        // 動態計算Preview的大小（比例4:3）
        int size = MRM.SCREEN_WIDTH - getResources().getDimensionPixelOffset(R.dimen.scroll_padding) * 2;
        // Integer arithmetic: a 1080-pixel width with 40-pixel padding gives size 1000 and height
        // 4000 / 3 = 1333; the width itself stays MATCH_PARENT.
        int prHeight = size * 4 / 3;
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, prHeight);
        mScannerView.setLayoutParams(lp);
        // Runs in afterViews because mFrame is only bound once the layout has been inflated.
        mFrame.addView(mScannerView);
    }

    @Click(R.id.close)
    void close() {
        if (onQRCloseListener != null) {
            onQRCloseListener.onQRClose();
        }
    }

    @Override
    public void handleResult(Result result) {
        if (onQRCloseListener != null) {
            onQRCloseListener.onResult(result.getContents());
        }
    }

    public void startCamera() {
        // Callable only after afterViews has run; before that mScannerView is null. The scanner
        // drops its handler after each decode, so it is set again for the next code.
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    public void stopCamera() {
        mScannerView.stopCamera();
    }

    /**
     * Builds a new single-entry list on each call, so the scanner decodes QR codes and no other
     * format.
     */
    private List<BarcodeFormat> getSupportedFormat() {
        List<BarcodeFormat> list = new ArrayList<>();
        list.add(BarcodeFormat.QRCODE);
        return list;
    }

    public OnQRCloseListener getOnQRCloseListener() {
        return onQRCloseListener;
    }

    public void setOnQRCloseListener(OnQRCloseListener onQRCloseListener) {
        this.onQRCloseListener = onQRCloseListener;
    }

    /**
     * QRCode 掃描結束事件
     */
    public interface OnQRCloseListener {

        /**
         * 關閉掃描
         */
        void onQRClose();

        /**
         * 回傳結果
         *
         * @param result 掃描到的內容
         */
        void onResult(String result);

    }

}

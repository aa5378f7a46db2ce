package hk.com.fenvolor.mrm.ui.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import org.androidannotations.annotations.EView;

/**
 * Image view that fits its image and zooms it by pinch or double tap; a zoomed image can be dragged.
 */
@EView
public class ZoomView extends ImageView {

    /**
     * This is the upper bound on mScale; a scale of 1 is the fitted image.
     */
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final Matrix mMatrix = new Matrix();
    /**
     * At 1 the view uses FIT_CENTER with no custom matrix. Above 1 it uses MATRIX with mMatrix.
     */
    private float mScale = 1f;
    private float mLastX, mLastY;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public ZoomView(Context context) {
        super(context);
        init();
    }

    public ZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setScaleType(ScaleType.FIT_CENTER);
        mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(mScale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Double tap toggles: any zoom goes back to the fit, and the fit goes to twice its
                // size at the tap point.
                zoom(mScale > 1f ? 1f : DOUBLE_TAP_SCALE, e.getX(), e.getY());
                return true;
            }
        });
    }

    // Scale is relative to the fitted image, kept between 1 and MAX_SCALE; 1 goes back to the fit.
    private void zoom(float scale, float focusX, float focusY) {
        // Example: pinching by 1.5 at scale 3 gives 4.5, which is clamped to 4. Any result at or
        // below 1 resets the view.
        scale = Math.max(1f, Math.min(scale, MAX_SCALE));
        if (scale == 1f) {
            mScale = 1f;
            setScaleType(ScaleType.FIT_CENTER);
            // Drag offsets are dropped together with the matrix, so the next zoom starts again
            // from the fit.
            setImageMatrix(null);
            return;
        }
        if (mScale == 1f) {
            // Starts from the fitted matrix, so zooming begins where the image is shown.
            mMatrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
        // The scale is applied as a ratio so the matrix stays in step with mScale. Going from 2 to
        // 3 multiplies by 1.5. The focus point stays still on screen.
        mMatrix.postScale(scale / mScale, scale / mScale, focusX, focusY);
        mScale = scale;
        setImageMatrix(mMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // The image is dragged only when zoomed, with one finger, and not during a pinch. The
        // offset is taken from the previous event's position.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && mScale > 1f
                && !mScaleDetector.isInProgress() && event.getPointerCount() == 1) {
            mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
            setImageMatrix(mMatrix);
        }
        // When the first finger lifts, the drag continues from the finger that stays.
        int index = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
        // The last position is updated on every event, including DOWN, so the first MOVE measures
        // from the touch point.
        mLastX = event.getX(index);
        mLastY = event.getY(index);
        // Returning true keeps the rest of each gesture coming to this view.
        return true;
    }
}

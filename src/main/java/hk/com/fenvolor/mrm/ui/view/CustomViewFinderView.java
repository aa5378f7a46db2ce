package hk.com.fenvolor.mrm.ui.view;

import android.content.Context;

import me.dm7.barcodescanner.core.ViewFinderView;

/**
 * The scanner's view finder (mask, border and laser from the checked-in viewfinder resources).
 */
public class CustomViewFinderView extends ViewFinderView {

    /**
     * Only the Context constructor is provided, so this view can't be inflated from XML.
     */
    public CustomViewFinderView(Context context) {
        super(context);
    }
}

/*
 * Fetches HTML text for a WebViewActivity off the main thread: getAbout loads the about content
 * and getTC the terms, each through RestHelper with the shared mRequest. On success both wrap the
 * HTML in a font tag coloured with the app text colour and hand it to setContent. Their fail
 * callbacks do nothing, so the activity keeps whatever it showed before.
 */
package hk.com.fenvolor.mrm.presenter;

import hk.com.fenvolor.mrm.MRM;
import hk.com.fenvolor.mrm.R;
import hk.com.fenvolor.mrm.bean.RestHelper;
import hk.com.fenvolor.mrm.model.wrapper.Html;
import hk.com.fenvolor.mrm.ui.activity.WebViewActivity;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.res.ColorRes;

@EBean
public class WebViewPresenter extends BasePresenter {

    @RootContext
    WebViewActivity mActivity;

    /**
     * An ARGB int taken from resources; only its RGB part reaches the HTML.
     */
    @ColorRes(R.color.text)
    int mTextColor;

    @Background
    public void getAbout() {

        RestHelper<Html> helper = new RestHelper<>(mActivity);

        helper.requestAPI(new RestHelper.ApiActionListener<Html>() {

            @Override
            public Html action() {
                return MRM.SERVICE.getAboutUs(mRequest);
            }

            @Override
            public void success(Html result) {
                // Masks off the alpha byte and pads to six hex digits, so 0xFF333333 becomes
                // #333333 and 0xFF00000A becomes #00000A.
                // Content is HTML wrapped in a font tag so it uses the app text color.
                String final_html = "<font color=" + String.format("#%06X", (0xFFFFFF & mTextColor)) + ">" + result.getData() + "</font>";
                mActivity.setContent(final_html);
            }

            @Override
            public void fail() {

            }
        });
    }


    @Background
    public void getTC() {

        RestHelper<Html> helper = new RestHelper<>(mActivity);

        helper.requestAPI(new RestHelper.ApiActionListener<Html>() {

            @Override
            public Html action() {
                // This is the only difference from getAbout: the endpoint that is called.
                return MRM.SERVICE.getTC(mRequest);
            }

            @Override
            public void success(Html result) {
                // Uses the same wrapping as getAbout. A translucent colour such as 0x80FF0000 also
                // loses its alpha and becomes #FF0000, fully opaque in the page.
                String final_html = "<font color=" + String.format("#%06X", (0xFFFFFF & mTextColor)) + ">" + result.getData() + "</font>";
                mActivity.setContent(final_html);
            }

            @Override
            public void fail() {

            }
        });
    }
}

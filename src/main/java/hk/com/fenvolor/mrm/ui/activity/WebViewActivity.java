/*
 * Abstract base for screens that show HTML supplied by WebViewPresenter. customize paints the
 * WebView in the theme background colour, and setContent, run on the UI thread, hides the spinner
 * and renders the HTML string. Subclasses choose the layout and which presenter call fills the
 * page.
 */
package hk.com.fenvolor.mrm.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import hk.com.fenvolor.mrm.R;
import hk.com.fenvolor.mrm.presenter.WebViewPresenter;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity
public abstract class WebViewActivity extends BaseActivity {

    @Bean WebViewPresenter mPresenter;

    @ViewById(R.id.loading) ProgressBar mLoading;
    @ViewById(R.id.content) WebView     mContent;

    @Override
    public void customize(){

        super.customize();

        mContent.setBackgroundColor(mBackgroundColor);

    }

    @UiThread
    public void setContent(String html){

        mLoading.setVisibility(View.GONE);
        mContent.setVerticalScrollBarEnabled(false);
        // With a null base URL, the page loads as about:blank, so relative links and resources in
        // the HTML have no origin to resolve against.
        mContent.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }
}

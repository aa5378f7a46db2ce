/*
 * Shows the news list: sets the title, attaches the adapter, then asks NewsPresenter for news,
 * which is delivered through setData.
 */
package hk.com.fenvolor.mrm.ui.activity;

import android.view.View;

import hk.com.fenvolor.mrm.MRM;
import hk.com.fenvolor.mrm.R;
import hk.com.fenvolor.mrm.model.wrapper.News;
import hk.com.fenvolor.mrm.presenter.NewsPresenter;
import hk.com.fenvolor.mrm.ui.adapter.NewsListAdapter;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.res.StringRes;

@EActivity(R.layout.activity_list)
public class NewsActivity extends BaseListActivity<News> {

    @Bean
    NewsListAdapter mAdapter;

    @Bean
    NewsPresenter mPresenter;

    @StringRes(R.string.nav_news)
    String mTitle;

    @AfterViews
    void afterViewsAtChild() {
        setToolbarTitle(mTitle);

        mList.setAdapter(mAdapter);
        mPresenter.getNews();
    }

    @Override
    @UiThread
    public void setData(List<News> data) {
        mLoading.setVisibility(View.GONE);
        if (data.size() > 0) {
            mAdapter.setData(data);
        } else {
            mEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns "nav_news" when the main menu lists it, otherwise "nav_more".
     */
    @Override
    public String getNavigationKey() {
        return MRM.CONFIG.getMenu().getMain().contains("nav_news") ? "nav_news" : "nav_more";
    }
}

/*
 * Base for tabbed screens built on a ViewPager and a SmartTabLayout. A subclass assigns
 * mTabPagerAdapter and then calls setupTab, which hides the loading spinner, binds the adapter to
 * the pager and links the tab strip to it. The three page-change callbacks are empty hooks that
 * subclasses can override.
 */
package hk.com.fenvolor.mrm.ui.activity;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import hk.com.fenvolor.mrm.R;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;

@EActivity
public abstract class BaseTabActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @ViewById(R.id.pager)
    ViewPager mPager;

    @ViewById(R.id.loading)
    ProgressBar mLoading;

    @ColorRes(R.color.tab_bg)
    int mTabBg;

    @ColorRes(R.color.tab_text)
    int mTabText;

    @ColorRes(R.color.tab_selected_text)
    int mTabSelectedText;

    @ViewById(R.id.tab)
    SmartTabLayout mTab;

    protected FragmentPagerAdapter mTabPagerAdapter;

    /**
     * mTabPagerAdapter must be assigned before this call, because the pager takes whatever adapter
     * the field holds at that moment.
     */
    protected void setupTab() {
        mLoading.setVisibility(View.GONE);
        mPager.setAdapter(mTabPagerAdapter);
        // Keeps one page on each side of the current one alive.
        mPager.setOffscreenPageLimit(1);
        mPager.addOnPageChangeListener(this);
        // Must follow setAdapter, because the tab strip builds its tabs from the pager's adapter.
        mTab.setViewPager(mPager);
    }

    /**
     * Empty hook; this class registers itself as the pager's listener in setupTab.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}

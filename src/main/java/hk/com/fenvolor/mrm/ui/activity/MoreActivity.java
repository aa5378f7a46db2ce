/*
 * Lists the "more" menu entries from the config, dropping "nav_logout" when the user is not logged
 * in. It also shows a version label whose suffix depends on the plan: point text for plan 2, red
 * box text otherwise.
 */
package hk.com.fenvolor.mrm.ui.activity;

import android.view.View;
import android.widget.TextView;

import hk.com.fenvolor.mrm.MRM;
import hk.com.fenvolor.mrm.R;
import hk.com.fenvolor.mrm.ui.adapter.MoreListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.annotations.res.StringRes;

@EActivity(R.layout.activity_list)
public class MoreActivity extends BaseListActivity<String> {

    @Bean
    MoreListAdapter mAdapter;

    @StringRes(R.string.point_version)
    String mPointVersionText;

    @StringRes(R.string.red_box_version)
    String mRedboxVersionText;

    /**
     * The navigation background colour, applied to mBackground in customize.
     */
    @ColorRes(R.color.navigation_bg)
    int mBackgroundColor;

    @ViewById(R.id.version_label)
    TextView mVersion;

    @StringRes(R.string.nav_logout)
    String mLogoutText;
    private List<String> mNavList = new ArrayList<>();

    @AfterViews
    void afterViewsAtChild() {

        // This screen hides the toolbar wrapper.
        mToolbarWrapper.setVisibility(View.GONE);

        setData(MRM.CONFIG.getMenu().getMore());
    }

    @Override
    public void customize() {
        super.customize();

        // Fixed version prefix; e.g. plan 2 shows "a1.3.1" followed by mPointVersionText.
        String versionName = "a1.3.1";

        mBackground.setBackgroundColor(mBackgroundColor);
        mVersion.setVisibility(View.VISIBLE);

        if (MRM.CONFIG.getMrmPlanInteger() == 2) {
            mVersion.setText(versionName + mPointVersionText);
        } else {
            mVersion.setText(versionName + mRedboxVersionText);
        }

    }

    @Override
    public void setData(List<String> data) {

        // mNavList is only appended to, so its contents build up across calls. remove drops the
        // first "nav_logout" only.
        mNavList.addAll(data);

        if (!mPrefs.login().get()) {
            mNavList.remove("nav_logout");
        }
        mAdapter.setData(mNavList);
        mList.setAdapter(mAdapter);
        mLoading.setVisibility(View.GONE);
    }

    @Override
    public String getNavigationKey() {
        return "nav_more";
    }

}

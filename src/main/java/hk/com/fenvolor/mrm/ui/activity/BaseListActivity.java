/*
 * Abstract base for list screens. It binds the loading, empty-text and RecyclerView views, and
 * subclasses fill the list through setData.
 */
package hk.com.fenvolor.mrm.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ProgressBar;
import android.widget.TextView;

import hk.com.fenvolor.mrm.R;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity
public abstract class BaseListActivity<T> extends BaseActivity {
    @ViewById(R.id.loading)
    ProgressBar mLoading;

    @ViewById(R.id.empty)
    TextView mEmpty;

    @ViewById(R.id.list)
    RecyclerView mList;

    @AfterViews
    void afterViewsAtParent() {
        // RecyclerView lays out nothing without a layout manager. mList is used unchecked, so the
        // layout needs R.id.list.
        mList.setLayoutManager(new LinearLayoutManager(this));
    }

    public abstract void setData(List<T> list);
}

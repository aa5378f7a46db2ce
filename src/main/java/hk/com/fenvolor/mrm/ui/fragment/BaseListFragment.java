/*
 * Base for fragments that show one typed list in a RecyclerView, with an empty-state text and a
 * loading bar bound from the layout; once the views are bound it gives the list a vertical linear
 * layout manager.
 */
package hk.com.fenvolor.mrm.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ProgressBar;
import android.widget.TextView;

import hk.com.fenvolor.mrm.R;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 
 * Base Fragment with recycle view
 *
 * @param <T>
 */
@EFragment
public abstract class BaseListFragment<T> extends BaseFragment {

	@ViewById(R.id.list)
	RecyclerView mList;

	@ViewById(R.id.empty)
	TextView mEmpty;

	@ViewById(R.id.loading)
	ProgressBar mLoading;

	/**
	 * Each subclass decides how a new list of items is shown.
	 */
	public abstract void setData(List<T> data);

	@AfterViews
	void afterViewsAtParent() {
		mList.setLayoutManager(new LinearLayoutManager(getActivity()));
	}

}

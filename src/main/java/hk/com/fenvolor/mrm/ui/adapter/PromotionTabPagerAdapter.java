/*
 * Turns a list of promotion categories into swipeable tabs: the count is the list size, each tab's
 * title is the category name, and each page is a new PromotionFragment whose discountType argument
 * is that category's id.
 */
package hk.com.fenvolor.mrm.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import hk.com.fenvolor.mrm.model.wrapper.PromotionCategory;
import hk.com.fenvolor.mrm.ui.fragment.PromotionFragment_;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Tab pager adapter of Promotion categories
 *
 */
public class PromotionTabPagerAdapter extends FragmentPagerAdapter {

	List<PromotionCategory> mDiscountCategoryList = new ArrayList<>();

	public PromotionTabPagerAdapter(FragmentManager fm,
			List<PromotionCategory> discountCategoryList) {
		super(fm);
		// Keeps the caller's list itself, so later changes to it show through, and the empty
		// default above is discarded.
		mDiscountCategoryList = discountCategoryList;
	}

	@Override
	public Fragment getItem(int position) {
		return PromotionFragment_.builder().discountType(mDiscountCategoryList.get(position).getId()).build();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mDiscountCategoryList.get(position).getName();
	}

	@Override
	public int getCount() {
		return mDiscountCategoryList.size();
	}
}

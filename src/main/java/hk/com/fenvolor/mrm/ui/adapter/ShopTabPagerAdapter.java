/*
 * Turns a list of shop categories into tabs: getCount is the list size, getPageTitle gives a
 * category's name, and getItem builds a fresh ShopFragment with that category's id as its shopType
 * argument.
 */
package hk.com.fenvolor.mrm.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import hk.com.fenvolor.mrm.model.wrapper.ShopCategory;
import hk.com.fenvolor.mrm.ui.fragment.ShopFragment_;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Tab pager adapter of Shop categories
 *
 */
public class ShopTabPagerAdapter extends FragmentPagerAdapter {

	List<ShopCategory> shopCategoryList = new ArrayList<>();

	public ShopTabPagerAdapter(FragmentManager fm, List<ShopCategory> shopCategoryList) {
		super(fm);
		// Stores the caller's list itself rather than a copy, replacing the empty default.
		this.shopCategoryList = shopCategoryList;
	}

	@Override
	public Fragment getItem(int position) {
		return ShopFragment_.builder().shopType(shopCategoryList.get(position).getId()).build();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return shopCategoryList.get(position).getName();
	}

	@Override
	public int getCount() {
		return shopCategoryList.size();
	}
}

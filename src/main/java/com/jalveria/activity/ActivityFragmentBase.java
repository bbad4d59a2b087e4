/*
 * Base screen with a ViewPager: a subclass stores its pager with initPagerAdaper, then
 * initPagerMode shows one fixed View per page.
 */
package com.jalveria.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * 带ViewPager的界面基类
 */
public abstract class ActivityFragmentBase extends ActivityBase {

	public ViewPager mPager;

	/**
	 * Must be called before initPagerMode, which uses mPager.
	 */
	public void initPagerAdaper(ViewPager viewPager) {
		mPager = viewPager;
	}

	/** 每个View一页 */
	public void initPagerMode(final View[] views) {
		mPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return views.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// A View can have only one parent, so each array entry must be a distinct view not
				// attached elsewhere.
				container.addView(views[position]);
				return views[position];
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}

	public ViewPager getViewPager() {
		return mPager;
	}
}

/*
 * Shows three pages from the page1 to page3 layouts in a swipeable pager inside the welcome
 * layout, with no window title. The pager is wired through the base class and opens on the first
 * page. The page listener does nothing, and the button on the third page is hidden.
 */
package com.jalveria.user;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.jalveria.R;
import com.jalveria.activity.ActivityFragmentBase;

public class Activity_About extends ActivityFragmentBase {

    @Override
	public Integer setContent() {
        // Window features have to be requested before any content is added, so this call comes
        // before the layout is returned.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		return R.layout.welcomepage;
	}

	@Override
	public void initView() {

        mPager = (ViewPager) findViewById(R.id.welcompager);
        super.initPagerAdaper(mPager);

        views = new View[]{
                LayoutInflater.from(this).inflate(R.layout.page1, null),
                LayoutInflater.from(this).inflate(R.layout.page2, null),
                LayoutInflater.from(this).inflate(R.layout.page3, null)};
        super.initPagerMode(views);
        getViewPager().setCurrentItem(0);
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // The button is looked up on the third inflated page and hidden, so the last page has no
        // action button.
        ib_lijitiyan = (Button)views[2].findViewById(R.id.ib_lijitiyan);

        ib_lijitiyan.setVisibility(View.GONE);

	}

    private Button ib_lijitiyan;
    private View[] views;
}

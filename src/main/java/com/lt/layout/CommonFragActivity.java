/*
 * Hosts a ViewPager whose pages are CommonFragment instances, for subclasses that set layoutID and
 * pagerID before onCreate and register pages from initViewPager through AddFragment. The adapter
 * shares the activity's fragment list, so pages added in initViewPager are already present when
 * the adapter is attached. Each page change calls onPageChanged twice, first with the old index
 * and false, then with the new index and true. Indicator offsets are tracked in pixels, in slots
 * one quarter of the screen wide. The back key is routed to KUtil.DoTryExit.
 */
package com.lt.layout;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.quarador.share.KUtil;

import java.util.ArrayList;

public class CommonFragActivity extends FragmentActivity {
	/**
	 * Must be set before onCreate; if no view has this id, the whole pager setup is skipped.
	 */
	public int pagerID;
	public int layoutID;
	public View viewThis;

	private ViewPager pager;
	private int currentFragmentIndex; // 当前fragment的index
	public int defaultPageIndex = 0; // 默认显示fragment

	private ArrayList<CommonFragment> fragments; // Fragment列表

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		KUtil.Init(this);

		super.onCreate(savedInstanceState);
		// layoutID must already hold a valid layout here, because the pager is then looked up
		// inside it.
		setContentView(layoutID);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		// Rounds a quarter of the screen width to the nearest pixel, e.g. 1079 px gives 269.75 +
		// 0.5 = 270.25, which becomes 270.
		item_width = (int) ((double) mScreenWidth / 4 + 0.5);

		pager = (ViewPager) findViewById(pagerID);
		fragments = new ArrayList<CommonFragment>();

		if (pager != null) {
			// Runs before the adapter is built so the fragments it adds are counted by getCount.
			initViewPager();

			FragmentManager fm = getSupportFragmentManager();
			MyFragmentPagerAdapter mFragPageAdapter = new MyFragmentPagerAdapter(
					fm, fragments);
			pager.setAdapter(mFragPageAdapter);
			pager.setOnPageChangeListener(new MyOnPageChangeListener());

			// currentFragmentIndex starts at 0, so the default index of 0 makes no call and fires
			// no onPageChanged for the first page.
			SetActivePage(defaultPageIndex);
		}
	}

	protected void initViewPager() {
	}

	protected void onPageChanged(int fromPage, boolean blVisible) {
	}

	/**
	 * Compares against the index that only onPageSelected updates.
	 */
	public void SetActivePage(int page) {
		if (page != currentFragmentIndex)
			pager.setCurrentItem(page);
	}

	/**
	 * Stores idFrag in a fresh argument bundle under "idFrag"; a null fragment is ignored.
	 */
	public void AddFragment(CommonFragment fragment, String idFrag) {
		if (fragment != null) {
			Bundle d = new Bundle();
			d.putString("idFrag", idFrag);
			fragment.setArguments(d);
			fragments.add(fragment);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is handled; every other key returns false, so it is not consumed here.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			return KUtil.DoTryExit(this, false);
		return false;
	}

	/**
	 * Reads the activity's list directly, so its count and items follow that list.
	 */
	private class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		private ArrayList<CommonFragment> fragments;

		public MyFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public MyFragmentPagerAdapter(FragmentManager fm,
				ArrayList<CommonFragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public Fragment getItem(int index) {
			return fragments.get(index);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object obj = super.instantiateItem(container, position);
			return obj;
		}
	}

	/**
	 * Positions in pixels along the indicator track, measured in multiples of item_width.
	 */
	private int beginPosition; // 动画图片偏移量
	private int item_width; // 每项宽度（屏幕宽度的四分之一）
	private boolean isEnd; // 是否页面滑动结束
	private int endPosition; // 动画图片结束位置
	private int mScreenWidth;

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int page) {
			Animation mAnimation = new TranslateAnimation(endPosition,
					item_width * page, 0, 0);
			// The start of the next slide is this page's slot, e.g. page 2 with a 270 px slot
			// gives 540.
			beginPosition = item_width * page; // 保存图片的起始位置

			// 更新当前视图的fragment
			onPageChanged(currentFragmentIndex, false);
			currentFragmentIndex = page;
			onPageChanged(currentFragmentIndex, true);

			if (mAnimation != null) {
				mAnimation.setFillAfter(true);
				mAnimation.setDuration(0);
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// 页面滚动时调用，position是当前页面的index。
			// positionOffset是当前页面滚动的百分比，float范围是0-1
			// positionOffsetPixels是当前页面滚动的偏移量（单位是像素）
			if (!isEnd) {
				// Dragging toward the next page, e.g. current 1, offset 0.25 and a 270 px slot
				// give 270 + 67 = 337.
				if (currentFragmentIndex == position) {
					endPosition = item_width * currentFragmentIndex
							+ (int) (item_width * positionOffset);
				}
				// Dragging back from the current page, e.g. position 0, offset 0.75 gives 270 - 67
				// = 203.
				if (currentFragmentIndex == position + 1) {
					endPosition = item_width * currentFragmentIndex
							- (int) (item_width * (1 - positionOffset));
				}
				Animation mAnimation = new TranslateAnimation(beginPosition,
						endPosition, 0, 0);
				mAnimation.setFillAfter(true);
				mAnimation.setDuration(0);
				beginPosition = endPosition;
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// In ViewPager, 1 is the dragging state and 2 is the settling state; isEnd stops
			// onPageScrolled from moving the positions while the page settles.
			if (state == 1) { // 手指触屏移动
				isEnd = false;
			} else if (state == 2) { // 手指离开移动
				isEnd = true;
				beginPosition = currentFragmentIndex * item_width;
				// When the pager settles on the same page, endPosition snaps back to that page's
				// slot.
				if (pager.getCurrentItem() == currentFragmentIndex) { // 页面滑动释放时回弹效果
					Animation mAnimation = new TranslateAnimation(endPosition,
							currentFragmentIndex * item_width, 0, 0);
					mAnimation.setFillAfter(true);
					mAnimation.setDuration(1);
					endPosition = currentFragmentIndex * item_width;
				}
			}
		}

	}
}

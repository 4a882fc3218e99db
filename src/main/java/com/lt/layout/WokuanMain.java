/*
 * Main screen with five pages and a bar of five image tabs: construction sets the layout, pager
 * and start page 2 for the base activity, initViewPager builds the tabs and adds the five pages,
 * and onPageChanged swaps a tab's image as its page is shown or hidden. Tab i and page i share the
 * same index, and a tab click asks the base activity to open its page.
 */
package com.lt.layout;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lt.wokuan.R;

public class WokuanMain extends CommonFragActivity {
	TabButtonClickListener tabButtons[];

	public WokuanMain() {
		layoutID = R.layout.mainfrag_layout;
		pagerID = R.id.pager_home;
		defaultPageIndex = 2;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Each listener finds its ImageView and registers itself on it, so this must run once the
	 * layout is in place.
	 */
	void InitTabs() {
		tabButtons = new TabButtonClickListener[5];
		tabButtons[0] = new TabButtonClickListener(0, R.id.imgtab_b0,
				R.drawable.tab_a1, R.drawable.tab_a2);
		tabButtons[1] = new TabButtonClickListener(1, R.id.imgtab_b1,
				R.drawable.tab_b1, R.drawable.tab_b2);
		tabButtons[2] = new TabButtonClickListener(2, R.id.imgtab_home,
				R.drawable.tab_c1, R.drawable.tab_c2);
		tabButtons[3] = new TabButtonClickListener(3, R.id.imgtab_b2,
				R.drawable.tab_d1, R.drawable.tab_d2);
		tabButtons[4] = new TabButtonClickListener(4, R.id.imgtab_b3,
				R.drawable.tab_e1, R.drawable.tab_e2);
	}

	@Override
	protected void initViewPager() {
		InitTabs();

		// The order here must match the tab indices 0 to 4, since onPageChanged uses the page
		// index to pick the tab.
		AddFragment(new Page_Query(), "0");
		AddFragment(new Page_NewInst(), "1");
		AddFragment(new Page_Home(), "2");
		AddFragment(new Page_Query(), "3");
		AddFragment(new CommonFragment(), "4");
	}

	@Override
	protected void onPageChanged(int index,boolean blVisible) {
		// An index outside 0 to 4 would throw ArrayIndexOutOfBoundsException, as only five tabs
		// exist.
		if(blVisible)
			tabButtons[index].view.setImageResource(tabButtons[index].iActiveImmageID);
		else
			tabButtons[index].view.setImageResource(tabButtons[index].iNormalImageID);
	}

	private class TabButtonClickListener implements View.OnClickListener {
		int indexPage;
		ImageView view;
		int iActiveImmageID;
		int iNormalImageID;

		public TabButtonClickListener(int index, int btnid, int activeid,
				int normalid) {
			indexPage = index;
			iNormalImageID = normalid;
			iActiveImmageID = activeid;
			view = (ImageView) findViewById(btnid);
			view.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			SetActivePage(indexPage);
		}
	}

}

/*
 * Runs the main_nav screen as a simple tab host. tabViews caches one root view per tab index, and
 * slot 0 holds the activity's initial view. The bottom buttons either switch content through
 * SwitchToView, show a toast, or start TestTransparent. Each view that is inflated and shown for
 * the first time gets its tab buttons wired again.
 */
package com.lt.layout;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.quarador.share.CommonActivity;
import com.quarador.share.KUtil;
import com.lt.wokuan.R;
import com.lt.wokuan.web.WebDummy;

public class MainNav extends CommonActivity {
	public MainNav() {
		layoutID = R.layout.main_nav;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 加载 Views
		tabViews = new View[4];
		// Slot 0 keeps the starting view, so SwitchToView(0) returns to it without inflating
		// anything.
		tabViews[0] = viewThis;
		iCurViewIndex = 0;
		InitNavButtons();
		InitBottomTabs();
	}

	void InitNavButtons() {
		findViewById(R.id.layout_logo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KUtil.ToastNotifyMessage("layout_logo");
			}
		});

		findViewById(R.id.layout_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KUtil.ToastNotifyMessage("layout_btn");
			}
		});
	}
	private View tabViews[];

	/**
	 * Only index 1 names a layout, and index 0 is filled in onCreate.
	 */
	private int[] tabLayoutIDs = { 0, R.layout.tabpagequery, 0 };

	void InitBottomTabs() {
		findViewById(R.id.imgtab_b0).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SwitchToView(1);
			}
		});

		findViewById(R.id.imgtab_b1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KUtil.ToastNotifyMessage("imgtab_b1");
			}
		});

		findViewById(R.id.imgtab_home).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KUtil.ToastNotifyMessage("imgtab_home");
				SwitchToView(0);
			}
		});

		findViewById(R.id.imgtab_b2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KUtil.ToastNotifyMessage("imgtab_b2");
			}
		});

		findViewById(R.id.imgtab_b3).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StartActivity(TestTransparent.class, false);
			}
		});
	}

	void StartDummy() {
		StartActivity(WebDummy.class, false);
	}

	int iCurViewIndex;

	void LoadViewX(int index) {
		LayoutInflater inflater = getLayoutInflater();
		// Inflated with no parent, so no parent layout parameters are applied to the root.
		tabViews[index] = inflater.inflate(tabLayoutIDs[index], null);
	}

	/**
	 * The view is inflated lazily on its first visit; after setContentView, findViewById searches
	 * the new view, so its buttons are wired only when it is new. A cached view keeps its
	 * listeners, e.g. the first tap on imgtab_b0 inflates tabpagequery and wires it, and a second
	 * tap reuses it.
	 */
	void SwitchToView(int iIndex) {
		boolean hasLoaded = false;
		if (tabViews[iIndex] == null) {
			hasLoaded = true;
			LoadViewX(iIndex);
		}
		setContentView(tabViews[iIndex]);
		if (hasLoaded)
			InitBottomTabs();
		iCurViewIndex = iIndex;
	}
}

/*
 * onCreate builds one TabButton per tab, each tying a tab image to a CommonPage initialised on
 * this activity. A click goes through SetActivePage, which shows the chosen page, hides the others
 * and swaps the tab images. The static fields carry the activity and values between pages. Once
 * the tabs exist, the home tab opens, then the menu, update check, share and the advert popup at
 * Const.httpService are set up.
 */
package com.lt.wokuan;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.lt.sharesdk.Share;
import com.lt.util.KFile;
import com.lt.wokuan.web.OptionMenu;
import com.lt.wokuan.web.Pager1Query;
import com.lt.wokuan.web.Pager2NewBroad;
import com.lt.wokuan.web.Pager4User;
import com.lt.wokuan.web.SoftUpdate;
import com.lt.wokuan.web.Welcome;
import com.quarador.share.CommonActivity;

/**
 * The three-layer web shell: five tabs (query, new broadband, home, user, more) whose pages share
 * the one WebView of the layout, the options menu, the update check, share and the ad popup.
 */
public class Wokuan3Layer extends CommonActivity {
	/**
	 * Set in onCreate to the most recently created shell; onDestroy does not clear it.
	 */
	public static Wokuan3Layer WokuanLayer;
	/** The BRAS address the pages ask for; null while unknown. */
	public static String sLocation;
	/** A page an ad asked to open; the next tab that shows takes it instead of its own page. */
	public static String url_AD_Jump;

	/**
	 * Indices into tabButtons, in the order onCreate builds the tabs.
	 */
	final int PAGEIDX_QUERY = 0;
	final int PAGEIDX_NEWBROAD = 1;
	final int PAGEIDX_HOME = 2;
	final int PAGEIDX_USER = 3;
	final int PAGEIDX_MORE = 4;
	/**
	 * Index of the tab shown first; it must be set before onCreate runs to take effect.
	 */
	public int defaultPageIndex = PAGEIDX_HOME;
	/**
	 * Holds the view ID of the active tab's button, not its index.
	 */
	public int curPageID;
	OptionMenu optionMenu;

	/**
	 * The constructor takes the active image before the normal one.
	 */
	private class TabButton {
		int iNormalImageID;
		int iActiveImmageID;
		int iButtonID;
		CommonPage page;
		ImageView view;

		public TabButton(int btnid, int active, int normal, CommonPage page) {
			iNormalImageID = normal;
			iActiveImmageID = active;
			iButtonID = btnid;
			this.page = page;
			// Each page is initialised as its tab is built, before any tab is shown.
			page.InitPage2(Wokuan3Layer.this, viewThis);
			view = (ImageView) findViewById(btnid);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SetActivePage(iButtonID);
				}
			});
		}
	}

	TabButton[] tabButtons;

	public Wokuan3Layer() {
		layoutID = R.layout.layout_query3;
	}

	/**
	 * Path of the Home0 folder under the files folder, created if needed; null when it cannot be
	 * made.
	 */
	public static String GetHomeFilesPath() {
		String strPath = KFile.getFilePath("Home0");
		if (!KFile.MKDir(strPath))
			strPath = null;
		return strPath;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WokuanLayer = this;

		tabButtons = new TabButton[5];
		tabButtons[PAGEIDX_QUERY] = new TabButton(R.id.imgtab_b0, R.drawable.tab_a1, R.drawable.tab_a2, new Pager1Query());
		tabButtons[PAGEIDX_NEWBROAD] = new TabButton(R.id.imgtab_b1, R.drawable.tab_b1, R.drawable.tab_b2, new Pager2NewBroad());
		tabButtons[PAGEIDX_HOME] = new TabButton(R.id.imgtab_home, R.drawable.tab_c1, R.drawable.tab_c2, new Pager3Home());
		tabButtons[PAGEIDX_USER] = new TabButton(R.id.imgtab_b2, R.drawable.tab_d1, R.drawable.tab_d2, new Pager4User());
		tabButtons[PAGEIDX_MORE] = new TabButton(R.id.imgtab_b3, R.drawable.tab_e1, R.drawable.tab_e2, new Pager5More());
		// Switches by button ID, exactly as a click would.
		SetActivePage(tabButtons[defaultPageIndex].iButtonID);

		optionMenu = new OptionMenu(this);
		optionMenu.InitOptions();
		SoftUpdate.InitAutoUpdate(this);
		Share.Init();
		Share.PrepareShareCheck();
		PopupWeb.StartWebPopup(this, Const.httpService + "/AppAdvert/advert");
	}

	@Override
	protected void onDestroy() {
		Share.Clear();
		super.onDestroy();
	}

	public void SetActivePage(int id) {
		TabButton active = null;
		// Every tab but the chosen one is hidden, and the chosen page is shown last. An ID that
		// matches no tab leaves active null, and the final line throws.
		for (TabButton tab : tabButtons) {
			if (tab.iButtonID == id) {
				active = tab;
				tab.view.setImageResource(tab.iActiveImmageID);
			} else {
				tab.view.setImageResource(tab.iNormalImageID);
				tab.page.ShowPage(false);
			}
		}
		curPageID = id;
		active.page.ShowPage(true);
	}

	public void SetActivePageByIndexAndOpen(int index, String url) {
		// Stored before the switch, so the URL is already set when the tab's page is shown.
		url_AD_Jump = url;
		SetActivePage(tabButtons[index].iButtonID);
	}

	/** Takes the work mode for this run; the pages read it as they load. */
	public void SwitchWorkMode(int mode) {
		Const.SetWorkMode(mode);
	}

	/** Takes the work mode and opens the shell again in it (the regional shell for its mode). */
	public void SwitchTabWork(int mode) {
		Const.SetWorkMode(mode);
		Welcome.GoMainTab(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Both menu callbacks are passed straight to OptionMenu.
		return optionMenu.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return optionMenu.onOptionsItemSelected(item);
	}
}

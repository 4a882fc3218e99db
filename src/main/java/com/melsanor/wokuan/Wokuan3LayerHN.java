/*
 * Hosts the app's tabbed main screen. On creation it publishes itself in the static WokuanLayer,
 * unpacks bundled home pages into private storage, and builds tab buttons over image views. It
 * then attaches a page to each tab, shows the default one and starts automatic update checks. Tab
 * clicks go through onTabButtonClick to SetActivePage, which swaps tab images and page visibility,
 * and presses on transparent parts of a tab image are forwarded to the page underneath. WebViewAPI
 * reaches this class through WokuanLayer, and WebViewEx through GetHomeFilesPath.
 */
package com.melsanor.wokuan;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.baidu.location.BaiduLoc;
import com.quarador.share.CommonActivity;
import com.lt.sharesdk.Share;
import com.lt.util.KFile;
import com.lt.util.KScale;
import com.lt.util.XZip;
import com.lt.wokuan.Const;
import com.lt.wokuan.R;
import com.lt.wokuan.web.SoftUpdate;
import com.lt.wokuan.web.Welcome;

import java.io.InputStream;

public class Wokuan3LayerHN extends CommonActivity {
	public static final String SHAREDPREFERENCES_NAME = "ad_pref";
	public  static boolean g_blDebug =false;

	public ViewGroup viewLayer3;
	public int curPageID;
	
	final int PAGEIDX_HOME=0;
	final int PAGEIDX_CONFIG=1;
	final int PAGEIDX_QUERY=2;
	final int PAGEIDX_USER=3;
	public int iLayout3ID=R.id.layout_nav_x;
	TabButton curTabButton;
	/**
	 * Set in onCreate; WebViewAPI.SwitchTabWork reaches the activity through it.
	 */
	public static Wokuan3LayerHN WokuanLayer;
	
	void InitHomeFiles(){
		String strPath=GetHomeFilesPath();
		// Without a writable directory nothing is unpacked.
		if(strPath==null)
			return;
		
		String strFlag=strPath+"/homeHNLT.dat";
		String strRec=strPath+"/reconnect.html";
		
		// Unpack the bundled home pages once
		if(!KFile.isFileExist(strRec)){
			// reconnect.html acts as the marker: once it exists the zip is not extracted again, so
			// newer bundled pages are not copied over existing ones.
			InputStream f=KFile.openAssetFile("HomeHNLT.zip");	
			if(f!=null){
				XZip.UnZipFolderEx(f, strPath+"/");
			}
		}
	}
	public static String GetHomeFilesPath(){
		String strPath=KFile.getFilePath("Home0HNLT");
		// Returns null when the directory cannot be created, so callers must check before building
		// paths from it.
		if(!KFile.MKDir(strPath)){
			strPath=null;
		}
		return strPath;
	}

	public int defaultPageIndex=PAGEIDX_HOME;
	public Wokuan3LayerHN() {
		// Sets the layout and navigation container ids before onCreate uses them.
		layoutID=R.layout.main_layout_hnlt;
		iLayout3ID=R.id.layout_nav_x;
		defaultPageIndex=PAGEIDX_HOME;
	}

	@SuppressLint("ClickableViewAccessibility")
	private class TabButton {
		int iNormalImageID;
		int iActiveImmageID;
		int iButtonID;
		CommonPage page;
		ImageView view;
		/**
		 * Built on the first touch from the normal tab image and reused afterwards.
		 */
		KScale scale;
		/**
		 * True between a forwarded press and its release, so the matching ACTION_UP follows the
		 * ACTION_DOWN to the page.
		 */
		boolean blHook;

		public TabButton(int btnid, int active, int normal) {
			iNormalImageID = normal;
			iActiveImmageID = active;
			iButtonID = btnid;
			view = (ImageView) findViewById(btnid);

			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onTabButtonClick(TabButton.this, v);
				}
			});
			// Touches on transparent parts of the tab image are passed to the current page
			view.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (scale == null) {
						scale = new KScale(v, iNormalImageID);
						scale.calcScale();
					}

					// Forwarding starts only on a press over a transparent pixel while a page is
					// active. Returning true consumes the press, so the tab's click listener does
					// not fire; moves in between are not forwarded.
					if (event.getAction() == MotionEvent.ACTION_DOWN
							&& scale.isTransparent(event) && curTabButton != null
							&& !blHook) {
						blHook = true;
						DispatchEventToLower(event);
						return true;
					} else if (blHook
							&& event.getAction() == MotionEvent.ACTION_UP) {
						blHook = false;
						DispatchEventToLower(event);
						return true;
					}

					return false;

				}
			});

		}

		private boolean DispatchEventToLower(MotionEvent event) {
			int[] floatHome = new int[2];
			int[] floatPage = new int[2];
			view.getLocationInWindow(floatHome);
			curTabButton.page.viewThis.getLocationInWindow(floatPage);

			// Converts from tab-view to page-view coordinates using window positions. For example,
			// a touch at (30,10) on a tab at (0,1700) over a page at (0,200) becomes (30,1510);
			// the event itself is modified.
			int x = (int) event.getX() + floatHome[0] - floatPage[0];
			int y = (int) event.getY() + floatHome[1] - floatPage[1];
			event.setLocation(x, y);
			curTabButton.page.viewThis.dispatchTouchEvent(event);
			return true;
		}
	}

	/**
	 * Five slots, but InitTabs fills only the first four.
	 */
	TabButton[] tabButtons;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		WokuanLayer = this;
		
		InitHomeFiles();
		
		InitTabs();
		initViewPager();

		InitCheckUpdate();

		Button btnswitch = (Button) findViewById(R.id.btnswitch);
		if (btnswitch != null) {
			btnswitch.setVisibility(View.GONE);
		}
		
		if (BaiduLoc.CheckWaitAsk(this)) {
		}
	}

	@Override
	protected void onDestroy() {
		Share.Clear();
		super.onDestroy();
	}	 
	
	  void InitTabs() {
		tabButtons = new TabButton[5];
		// Arguments are the image view id, then the active image, then the normal image.
		tabButtons[0] = new TabButton(R.id.imgtab_home, R.drawable.tab_hnlt_a1,
				R.drawable.tab_hnlt_a2);
		tabButtons[1] = new TabButton(R.id.imgtab_b0, R.drawable.tab_hnlt_b1, R.drawable.tab_hnlt_b2);
		tabButtons[2] = new TabButton(R.id.imgtab_b1, R.drawable.tab_hnlt_c1, R.drawable.tab_hnlt_c2);
		tabButtons[3] = new TabButton(R.id.imgtab_b2, R.drawable.tab_hnlt_d1, R.drawable.tab_hnlt_d2);
		
	}
	

	 
	// 初始化viewPager
	protected void initViewPager() {
		viewLayer3 = (ViewGroup) findViewById(iLayout3ID);
		//添加tab上对应页面的内容    
		tabButtons[PAGEIDX_QUERY].page = new Pager1QueryHN();
		tabButtons[PAGEIDX_USER].page = new Pager4UserHN();
		//home
		tabButtons[PAGEIDX_HOME].page = new Pager3HomeHN();
		tabButtons[PAGEIDX_CONFIG].page = new Pager2NewBroadHN();
		
		AddPage(tabButtons[PAGEIDX_HOME].page);
		AddPage(tabButtons[PAGEIDX_CONFIG].page);
		AddPage(tabButtons[PAGEIDX_QUERY].page);
		AddPage(tabButtons[PAGEIDX_USER].page);

		// The default page is chosen by button id, since SetActivePage matches ids, not indexes.
		SetActivePage(tabButtons[defaultPageIndex].iButtonID);
	}

	public void AddPage(CommonPage page) {
		page.InitPage2(this, viewThis);
	}

	public void SetActivePage(int id) {
		int index = -1;
		// Stopping at length - 1 keeps the unfilled fifth slot out of the loop.
		for (int i = 0; i < tabButtons.length - 1; i++) {
			if (tabButtons[i].page == null)
				continue;
			boolean blShow = (id == tabButtons[i].iButtonID);
			if (blShow) {
				index = i;
				tabButtons[i].view.setImageResource(tabButtons[i].iActiveImmageID);
				curTabButton = tabButtons[i];
			} else {
				tabButtons[i].view.setImageResource(tabButtons[i].iNormalImageID);
				// Non-selected pages are hidden here; the selected one is shown only after the 50
				// ms pause below and after curPageID is updated.
				tabButtons[i].page.ShowPage(blShow);
			}
		}

		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
		}
		curPageID = id;
		tabButtons[index].page.ShowPage(true);
	}

	protected void onTabButtonClick(TabButton btn, View v) {
		switch (btn.iButtonID) {
		case R.id.imgtab_b1:
			SetActivePage(btn.iButtonID);
			break;
		case R.id.imgtab_b2:
			SetActivePage(btn.iButtonID);
			break;
		case R.id.imgtab_b3:
			// Unless g_blDebug is set, this id falls back to the home tab.
			if (!g_blDebug) {
				SetActivePage(R.id.imgtab_home);
				break;
			}
			SetActivePage(btn.iButtonID);
			break;
		case R.id.imgtab_b0:
			SetActivePage(btn.iButtonID);
			break;
		case R.id.imgtab_home:
			SetActivePage(btn.iButtonID);
			break;
		default:
			break;
		}
	}
	
	public void SwitchTabWork(int mode){
		// Mode 100 is ignored; any other mode is stored in Const, and the main tab is reopened
		// through Welcome.GoMainTab.
		if(mode!=100){
			Const.SetWorkMode(mode);
			Welcome.GoMainTab(this);
		}
	}
	
	void InitCheckUpdate() {
		SoftUpdate.InitAutoUpdate(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}
}

/*
 * Drives a smart-gateway home screen with a speed gauge, Wi-Fi name, device count, a sliding list
 * of bound gateways and a grid of feature shortcuts that depends on the user's role. It registers
 * mListener with the ControlSmartRouterHome singleton, which pushes speed, names, counts, role and
 * loading state back through those callbacks. The activity renders that data and forwards
 * lifecycle steps and gateway switches back to the singleton. Layout clicks go through onClick and
 * grid clicks through the grid's item listener. Both log an analytics event first, and most then
 * let filterClickEvent veto the action before another screen opens.
 */
package com.meltara.smartwifi.module.smartrouter.Home;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.netopen.mobile.sdk.service.controller.pojo.WifiInfo;
import com.meltara.smartwifi.R;
import com.meltara.smartwifi.app.AppConfig;
import com.meltara.smartwifi.common.BaseWifiActivity;
import com.meltara.smartwifi.common.DialogBase;
import com.meltara.smartwifi.common.IosMessageDialog;
import com.meltara.smartwifi.common.WifiWebActivity;
import com.meltara.smartwifi.module.smartrouter.AntiRubNetwork.view.AntiRubNetworkMainActivity;
import com.meltara.smartwifi.module.smartrouter.BindGateway.view.BindGatewaySearchDeviceActivity;
import com.meltara.smartwifi.module.smartrouter.BindGateway.view.PieProgressView;
import com.meltara.smartwifi.module.smartrouter.NetworkExamination.view.NetworkExaminationActivity;
import com.meltara.smartwifi.module.smartrouter.NetworkTerminal.view.NetworkTerminalActivity;
import com.meltara.smartwifi.module.smartrouter.VisitorWifi.view.NewVisitorWifiActivity;
import com.meltara.smartwifi.module.smartrouter.WaitingDialog;
import com.meltara.smartwifi.module.smartrouter.WifiSetting.View.WifiSettingActivity;
import com.meltara.smartwifi.module.smartrouter.usercenter.view.PermissionManagerActivity;
import com.lt.wokuan.util.MobileUtil;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Besides handling view clicks itself, it implements the bind-dialog callback so a chosen gateway
 * index is turned into a device switch on the shared controller.
 */
public class SmartGatewayHomeActivity extends BaseWifiActivity implements View.OnClickListener, BindDeviceListDialog.OnBindGatewayEventListener {
	
	//*************************************** Data Members ***************************************//
	LinearLayout	mTitleBar;
	TextView		mTextSpeed;
	private TextView mTitle = null;
	private CheckBox mShowList;
	ImageView		mSmartNoSpeed;
	TextView		mGatewayListDevName;
	GridView		mFuncGridView;
	PieProgressView	mSpeedProgress;
	ImageView		mSpeedPointer;
	ImageView		mPermissonManager;
	
	ListView		mBindGatewayList;
	/**
	 * Built once by updateBindGatewayList and refilled with replaceAll afterwards, so the ListView
	 * keeps a single adapter instance.
	 */
	QuickAdapter<ControlSmartRouterHome.ItemGatewayName>	mBindGatewayAdapter;
	/**
	 * Created on the first initGridViewFun call; later role changes only replace its items.
	 */
	QuickAdapter<GridViewItem>		mGridViewAdapter;
	
	/**
	 * Created in onCreate, so the controller's pause and resume callbacks must not arrive before
	 * that.
	 */
	WaitingDialog	mWaitDlg = null;
	private	boolean	mNeedReload = true;
	
	boolean			mIsActivity = false;
	//* Animate
	ObjectAnimator mObjectAnimator = new  ObjectAnimator();
	
	/**
	 * The controller calls back into the screen through this listener; onCreate and onResume both
	 * register it because the controller is a shared singleton.
	 */
	ControlSmartRouterHome.GatewayHomeEventListener mListener = new ControlSmartRouterHome.GatewayHomeEventListener() {

        @Override
        public void onClearInfo() {
            clearDevInfo();
        }

        @Override
        public void onRequestFailed(String msg) {
           MobileUtil.showToast(msg);
        }

        @Override
        public void onShowNotBind() {
            showNoBindMessage();
        }

        @Override
        public void onShowGatewayName(String name) {
            mTitle.setText(name);
            mGatewayListDevName.setText(name);
            // The adapter is refilled here so the current-device check marks follow the newly
            // named gateway.
            mBindGatewayAdapter.replaceAll(ControlSmartRouterHome.getObj().getGatewayName());
        	// A received name is treated as a live connection: the OK status shows and the failed
        	// status hides, the reverse of clearDevInfo.
        	findViewById(R.id.srhSmartDevStatuOk).setVisibility(View.VISIBLE);
        	findViewById(R.id.srhSmartDevStatuFailed).setVisibility(View.GONE);
        }

        @Override
        public void onSpeed(int speed) {
            setSpeed(speed);
        }

        @Override
        public void onWifiInfo(WifiInfo info) {
        	TextView v = (TextView) findViewById(R.id.srhWifiName);
        	v.setText(info.getSsid() );
        }

        @Override
        public void onDeviceCount(int nCount) {
        	TextView v = (TextView) findViewById(R.id.srhDevCount);
        	// For example, a count of 3 renders as "3" followed by the device suffix.
        	v.setText(String.format("%d个设备", nCount));
        }
        
        @Override
        public void onPermisson(String permission) {
        	
            // The grid is rebuilt first, so a "normal" role drops to the single plugin-mall tile
            // before the click wiring below changes.
            initGridViewFun(permission);
            // Any role other than exactly "normal", null included, counts as admin here.
            boolean bAdmin = ! "normal".equals(permission);
            
        	// For non-admins the Wi-Fi status and device panels get a null listener, so taps on
        	// them do nothing.
        	findViewById(R.id.srhWifiStatu).setOnClickListener(bAdmin ? SmartGatewayHomeActivity.this : null);
        	findViewById(R.id.srhHomeDevices2).setOnClickListener(bAdmin ? SmartGatewayHomeActivity.this : null);

        }

        @Override
        public void onNeedPause() {
        	mWaitDlg.show(true, "正在加载");
        }

        @Override
        public void onNeedResume() {
        	mWaitDlg.hide();
        }
    };

	//*************************************** Override ***************************************//
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_smart_gateway_home);
		// Must run after setContentView, since it looks up the title bar in the inflated layout.
		setMarinView();
		MobileUtil.setToolbarsColor(this, 0);
		mTextSpeed = (TextView)findViewById(R.id.srhTextSpeed);
		mTitle = (TextView)findViewById(R.id.srhTitle);
		mShowList = (CheckBox) findViewById(R.id.srhShowGatewayList);
		mSmartNoSpeed = (ImageView)findViewById(R.id.srhSmartNoSpeed);
		mGatewayListDevName = (TextView)findViewById(R.id.gatewayListDevName);
		mFuncGridView = (GridView)findViewById(R.id.srhHomeItemGridView);
		mSpeedProgress = (PieProgressView)findViewById(R.id.speedProgress);
		mSpeedPointer = (ImageView)findViewById(R.id.speedPointer);
		mPermissonManager = (ImageView) findViewById(R.id.srhPermission);
		// The application context is handed over before the listener so the controller has it once
		// callbacks begin.
		ControlSmartRouterHome.getObj().setAppContext(getApplicationContext());
		ControlSmartRouterHome.getObj().setGatewayHomeEventListener(mListener);
		// Wires every clickable view in the window to onClick in one pass instead of by id.
		setViewOnClick(this.getWindow().getDecorView(), this);
		mWaitDlg = WaitingDialog.buildDialog(getFragmentManager());
		// Starts with the full admin grid until the controller reports the real role through
		// onPermisson.
		initGridViewFun("admin");
		updateBindGatewayList();
        
    }
    
    private void setMarinView(){
    	
    	mTitleBar = (LinearLayout)findViewById(R.id.srhTitleBar);
    	// Only above API 18 is the title bar pushed down by the status bar height, matching
    	// layouts that draw under a translucent status bar.
    	if(Build.VERSION.SDK_INT > 18) {
    		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTitleBar.getLayoutParams();
            params.topMargin = MobileUtil.getStatusBarHeight();
            mTitleBar.setLayoutParams(params);
    	}
    	
    }
    
    private void setViewOnClick(View view, View.OnClickListener listener) {
		// Leaf views and null end the recursion; the root decor view itself never gets the
		// listener.
		if (view == null || !(view instanceof ViewGroup)) {
			return;
		}
		ViewGroup gp = (ViewGroup) view;
		int nCount = gp.getChildCount();
		for (int i = 0; i < nCount; i++) {
			View v = gp.getChildAt(i);
			// AdapterView subtrees are skipped because AdapterView rejects setOnClickListener with
			// an exception, and the list and grid use item listeners instead.
			if (v instanceof AdapterView<?>) {
				continue;
			}
			// Only views marked clickable in the layout are wired, so plain text and images stay
			// inert.
			if (v.isClickable()) {
				v.setOnClickListener(listener);
			}
			if (v instanceof ViewGroup) {
				setViewOnClick(v, listener);
			}

		}
	}
    
    private void setSpeed(int speed) {
    	// The gauge animates even for -1, which maps to the resting 144-degree angle.
    	rotateAngle(speedToAngle(speed));
    	// -1 means no connection: the numeric text is hidden and the no-speed image shown; any
    	// other value, 0 included, shows the number.
    	if(speed == -1){
    		if(mTextSpeed.getVisibility() == View.VISIBLE){
    			mTextSpeed.setVisibility(View.GONE);
    		}
    		if(mSmartNoSpeed.getVisibility() != View.VISIBLE){
    			mSmartNoSpeed.setVisibility(View.VISIBLE);
    		}
    	}else {
    		if(View.GONE == mTextSpeed.getVisibility()){
    			mTextSpeed.setVisibility(View.VISIBLE);
    		}
    		if(mSmartNoSpeed.getVisibility() != View.GONE){
    			mSmartNoSpeed.setVisibility(View.GONE);
    		}
    	}
    	// The raw value is printed even for -1, though that text is hidden at that point.
    	mTextSpeed.setText("" + speed);
    }
    
    private void showNoBindMessage() {
    	IosMessageDialog dlg = IosMessageDialog.buildDialog(getFragmentManager());
    	dlg.setItemClickListener(new DialogBase.OnDialgItemClickListener() {
    		
			@Override
			public boolean onDialogItemClick(DialogBase dlg, View vItem) {
				// Both buttons are logged; only the confirm button opens the bind search screen.
				saveClickEvent(vItem.getId());
				if (vItem.getId() == R.id.msgBtnOk) {
					onBindGateway();
				}
				// Returns false from the item callback in every case, including the confirm
				// button.
				return false;
			}
		});
    	dlg.show("提示", "您还未绑定智能网关,无法进行相关操作,请绑定后尝试", "去绑定", "取消");
    }
    
	@Override
	protected void onPause() {
		super.onPause();
		mIsActivity = false;
		// Tells the controller to stop its work while the screen is hidden; onResume re-registers
		// the listener before resuming it.
		ControlSmartRouterHome.getObj().activityPause();
	}
    
    @Override
	protected void onResume() {
        super.onResume();
        mIsActivity = true;
		
		ControlSmartRouterHome.getObj().setGatewayHomeEventListener(mListener);
		// The listener is set again first because another screen may have replaced it on the
		// shared controller.
		ControlSmartRouterHome.getObj().activityResume();
    }
    
    @Override
	protected void onDestroy() {
        super.onDestroy();
        mNeedReload = true;
        // Lets the controller release its state when this screen goes away.
        ControlSmartRouterHome.getObj().activityDestroy();
    }
    
	//*************************************** Implements ***************************************//
    void clearDevInfo() {
    	// Resets the gauge to its resting angle and hides the number, as for a lost connection.
    	setSpeed(-1);
    	mTitle.setText(R.string.smart_home_title_init);
    	((TextView) findViewById(R.id.srhDevCount)).setText( "--- ---");
        ((TextView) findViewById(R.id.srhWifiName)).setText("--- ---");
    	findViewById(R.id.srhSmartNoSpeed).setVisibility(View.VISIBLE);
    	findViewById(R.id.srhTextSpeed).setVisibility(View.GONE);
    	findViewById(R.id.srhSmartDevStatuOk).setVisibility(View.GONE);
    	findViewById(R.id.srhSmartDevStatuFailed).setVisibility(View.VISIBLE);
    }
    /// \param speed -1表示网络未连接
    //* 将网络速度转换为角度
    int	speedToAngle(int speed) {
    	int angle = 0;
    	if (speed == -1) {
    		// No connection leaves the pointer at the 144-degree start of the dial.
    		angle = 0;
    	} else {
    		// Zero and negative values other than -1 also fall into the first band; with integer
    		// division, -100 gives -3 and returns 141.
    		boolean isHaveSpeed = speed > 0;
    	    if(speed < 1024){
    	        angle = 0 + speed*36/1024;
                // Small positive speeds get a visible nudge: 100 gives 100*36/1024 = 3, and 30
                // gives 1, both set to 3, while 0 stays at 0.
                if(angle < 5 && isHaveSpeed){
                    angle = 3;
                }
            }else if(speed < 1024*2){
    		    angle = 36 + (speed-1024)*36/1024;
            }else if(speed < 1024*3){
    		    angle = 72 + (speed-1024*2)*36/1024;
            }else if(speed < 1024*4) {
                angle = 108 + (speed-1024*3)*36/1024;
            }else if(speed < 1024*5){
                angle = 144 + (speed-1024*4)*36/1024;
            }else if(speed < 1024*10){
                angle = 180 + (speed-1024*5)*36/(1024*5);
            }else if(speed < 1024*50){
                // This widest band stretches 40960 units over 36 degrees, so the gauge flattens
                // out for high speeds.
                angle = 216 + (speed-1024*10)*36/(1024*40);
            }else {
                angle = 252;
            }
    	}
    	angle = 144 + angle;
    	return angle;
    }
    
    //* 对角度进行动画操作
    void rotateAngle(int angle) {
    	// Duration scales with the target angle, not the distance moved; 162 degrees animates for
    	// 1620 ms.
    	int duration = angle*10;
    	mSpeedProgress.sweepToAngle(angle, duration);
    	mObjectAnimator.setTarget(mSpeedPointer);
    	mObjectAnimator.setDuration(duration);
    	mObjectAnimator.setPropertyName("rotation");
        // Starting from the pointer's current rotation, truncated to whole degrees, keeps
        // consecutive updates continuous instead of snapping back to zero.
        int curAngle = (int) mSpeedPointer.getRotation();
    	// The 90-degree offset aligns the pointer image with the arc, so the resting angle 144
    	// rotates it to 234.
    	mObjectAnimator.setFloatValues(curAngle, 90 + angle);
    	mObjectAnimator.start();
    	
    }
    
    
	
	@Override
	public void onClick(View v) {
		int vId = v.getId();
		saveClickEvent(vId);
		// Back is handled before the filter, so it always works.
		if(vId == R.id.nav_btn_left) {
			finish();
		}else if (vId != R.id.nav_btn_left && vId != R.id.srhAddBindDevice) {
			if (ControlSmartRouterHome.getObj().filterClickEvent()) {
				if (vId == R.id.srhShowGatewayList) {
					// A CheckBox toggles itself before onClick runs, so a vetoed tap on it is
					// undone here to keep the list state consistent.
					mShowList.setChecked(false);
				}
				return;
			}
		}
		if (vId == R.id.srhWifiStatu) {
			onWifiSetting();
		} else if (vId == R.id.srhTitle) {
			// The title is not the checkbox, so it flips the checkbox by hand and then uses the
			// same path as a direct tap.
			mShowList.setChecked(!mShowList.isChecked());
			onShowGatewayList();
		}
		else if (vId == R.id.srhShowGatewayList) {
			onShowGatewayList();
		} else if (vId == R.id.srhAddBindDevice) {
			onBindGateway();
		} else if (vId == R.id.srhHomeDevices2) {
			MobileUtil.startActivity(this, NetworkTerminalActivity.class);
		} else if (vId == R.id.upWard) {
			onUpWard();
		} else if (vId == R.id.srhPermission) {
			onPermisson();
		}
	}
	
	//*************************************** Methods ***************************************//*********************************//
	private void onPermisson() {
		MobileUtil.startActivity(this, PermissionManagerActivity.class);
	}
	
	void onWifiSetting() {
		MobileUtil.startActivity(this, WifiSettingActivity.class);
	}
	
	//////////////////////////////////////////////////////////////////////
	void onAntiRubNetwork() {
		MobileUtil.startActivity(this, AntiRubNetworkMainActivity.class);
	}
	
	void OnCheckNet() {
		MobileUtil.startActivity(this, NetworkExaminationActivity.class);
	}

	void onVisitorWifi() {
		MobileUtil.startActivity(this, NewVisitorWifiActivity.class);
	}

	void showBindGatewayList(boolean bShow) {
		LinearLayout linearLayout = (LinearLayout)findViewById(R.id.devListLayout);
		// The panel is made visible even when hiding; closing only slides it off screen by its
		// height.
		linearLayout.setVisibility(View.VISIBLE);
		int	height = linearLayout.getHeight();
		// Before the first layout pass the height is 0, so it is estimated as the display height
		// minus the home title bar's bottom edge minus one pixel.
		if (height == 0) { // 第一次无法获取
			WindowManager wm = getWindowManager();
			Point pt = new Point();
			wm.getDefaultDisplay().getSize(pt);
			LinearLayout	ll = (LinearLayout)findViewById(R.id.homeTitleBar);
			int iBtm = ll.getBottom();
			height = pt.y - iBtm - 1;
		}
		// Showing slides from one panel height above into place; hiding reverses the two ends,
		// both over 500 ms.
		float fFrom = -height;
		float fTo = 0;
		if (!bShow) {
			fFrom = 0;
			fTo = -height;
		}
		ObjectAnimator animator = ObjectAnimator.ofFloat(linearLayout, "translationY", fFrom, fTo);
		animator.setDuration(500);
		animator.start();
	}
	
	void onShowGatewayList() {
		// The checkbox state decides the direction, so callers update the checkbox first.
		showBindGatewayList(mShowList.isChecked());
	}
	
	private void onUpWard() {
		showBindGatewayList(false);
		mShowList.setChecked(false);
	}

	//*************************************** Implement Interface ***************************************//
	@Override
	public void onSelectedGateway(int iDev)
	{
		// Looks up the device id by list position; an index outside the adapter's items fails in
		// getItem.
		String	devId = mBindGatewayAdapter.getItem(iDev).devId;
		ControlSmartRouterHome.getObj().switchNewDevice(devId);
	}

	@Override
	public void onDialogDismiss()
	{
		((CheckBox)findViewById(R.id.srhShowGatewayList)).setChecked(false);
	}
	
	protected void onBindGateway() {
		MobileUtil.startActivity(this, BindGatewaySearchDeviceActivity.class);
	}
	
	void onPluginMall() {
		Intent intent = new Intent(this, WifiWebActivity.class);
		intent.putExtra("actionbar_title", "内容建设中");
		// The plugin-mall address comes from AppConfig, and the second argument is used when no
		// value is configured.
		intent.putExtra("web_url", AppConfig.getValue("url.pluginsmall", "http://203.0.113.10:8080/pluginsmall/index.html"));
		startActivity(intent);
	}
	
	void updateBindGatewayList() {
		if (mBindGatewayAdapter != null) {
			// Later calls only swap in the controller's current gateway list.
			mBindGatewayAdapter.replaceAll(ControlSmartRouterHome.getObj().getGatewayName());
		} else {
			mBindGatewayList = (ListView)findViewById(R.id.broadbandList);
			mBindGatewayAdapter = new QuickAdapter<ControlSmartRouterHome.ItemGatewayName>(this, R.layout.bind_gateway_item, ControlSmartRouterHome.getObj().getGatewayName()) {
				@Override
				protected void convert(BaseAdapterHelper helper, ControlSmartRouterHome.ItemGatewayName item) {
					String  devId = ControlSmartRouterHome.getObj().getCurDeviceId();
					// The current device is re-read on every bind, so notifyDataSetChanged is
					// enough to move the check mark after a switch.
					boolean bCheck = item.devId.equals(devId);
					int		pos = helper.getPosition();
					// The divider line is hidden under the last row only.
					helper.setVisible(R.id.bgiLine, pos + 1 != getCount());
					helper.setText(R.id.bgiName, item.name);
					helper.setTextColorRes(R.id.bgiName, bCheck ? R.color.clrGatewayDeviceSelected : R.color.clrImportantText);
					helper.getView(R.id.bgiCheck).setVisibility(bCheck ? View.VISIBLE : View.INVISIBLE);
				}
				
			};
			mBindGatewayList.setAdapter(mBindGatewayAdapter);
			mBindGatewayList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
					ControlSmartRouterHome.ItemGatewayName item = mBindGatewayAdapter.getItem(position);
					String  devId = ControlSmartRouterHome.getObj().getCurDeviceId();
					// Tapping the gateway already in use does nothing and leaves the list open.
					if (! item.devId.equals(devId))
					{
						ControlSmartRouterHome.getObj().switchNewDevice(item.devId);
						onSelectedGateway(position);
						// Redraws the rows so the selection colour and check mark move, then
						// closes the list and clears the toggle.
						mBindGatewayAdapter.notifyDataSetChanged();
						showBindGatewayList(false);
						if (mShowList != null) {
							mShowList.setChecked(false);
						}
					}
				}
			});
		}
	}
	
	static class GridViewItem {
		public int		mImgId;
		public String	mItemText;
	}
	
	void initGridViewFun(String roleCode) {
		// The image ids and titles are index-aligned; the image id also serves as each tile's
		// action key in the click handler and in saveClickEvent.
		int[] imgIds = new int[]{
				R.mipmap.znwg_icon_wifisz,
				R.mipmap.znwg_icon_wltj,
				R.mipmap.znwg_icon_swzd,
				R.mipmap.znwg_icon_fcw,
				R.mipmap.znwg_icon_fkwl,
				R.mipmap.znwg_icon_cjsc
	     };
		String[] titles = new String[]{
                "WiFi设置",
				"网络体检",
				"上网终端",
				"防蹭网",
				"访客网络",
				"插件商城",
        };
		
		List<GridViewItem> items = new ArrayList<GridViewItem>();
		for (int i = 0; i < imgIds.length; ++i) {
			GridViewItem item = new GridViewItem();
			item.mImgId = imgIds[i];
			item.mItemText = titles[i];
			items.add(item);
		}
		// The "normal" role sees only the plugin-mall tile.
		if ("normal".equals(roleCode)) {
			items.clear();
			GridViewItem item = new GridViewItem();
			item.mImgId = R.mipmap.znwg_icon_cjsc;
			item.mItemText = "插件商城";
			items.add(item);
		}
		if (mGridViewAdapter == null) {
			mGridViewAdapter = new QuickAdapter<GridViewItem>(this, R.layout.item_gateway_home_function, items) {
				@Override
				protected void convert(BaseAdapterHelper helper, GridViewItem item) {
					helper.setBackgroundRes(R.id.funcContent, item.mImgId);
					helper.setText(R.id.funcContent, item.mItemText);
				}
			};
			mFuncGridView.setAdapter(mGridViewAdapter);
			mFuncGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
					GridViewItem item = mGridViewAdapter.getItem(position);
					int vId = item.mImgId;
					saveClickEvent(vId);
					// The event is logged even when the controller vetoes the click.
					if (ControlSmartRouterHome.getObj().filterClickEvent()) {
						return;
					}
					if (vId == R.mipmap.znwg_icon_wifisz) {
						onWifiSetting();
					} else if (vId == R.mipmap.znwg_icon_wltj) {
						OnCheckNet();
					} else if (vId == R.mipmap.znwg_icon_fcw) {
						onAntiRubNetwork();
					} else if (vId == R.mipmap.znwg_icon_cjsc) {
						onPluginMall();
					} else if (vId == R.mipmap.znwg_icon_fkwl) {
						onVisitorWifi();
					} else if (vId == R.mipmap.znwg_icon_swzd) {
						MobileUtil.startActivity(SmartGatewayHomeActivity.this, NetworkTerminalActivity.class);
					}
				}
			});
		} else {
			mGridViewAdapter.replaceAll(items);
		}
		// Only the "su" role sees the permission icon; INVISIBLE keeps its space in the title bar
		// for other roles.
		mPermissonManager.setVisibility("su".equals(roleCode) ? View.VISIBLE : View.INVISIBLE);
	}
	
	@Override
	public void onBackPressed() {
		// While the gateway list is open, Back closes it instead of leaving the screen.
		if (mShowList.isChecked()) {
			showBindGatewayList(false);
			mShowList.setChecked(false);
		} else {
			super.onBackPressed();
		}
	}
	
	void saveClickEvent(int vId) {
		// View ids and mipmap ids are tested in one chain; ids not listed leave the string empty
		// and log nothing.
		String strEvent = "";
		if(vId == R.id.nav_btn_left) {
			strEvent = "Back";
		} else if (vId == R.id.srhWifiStatu) {
			strEvent = "WifiSetting";
		} else if (vId == R.id.srhTitle) {
			strEvent = "ShowGatewayList";
		}
		else if (vId == R.id.srhShowGatewayList) {
			strEvent = "ShowGatewayList";
		} else if (vId == R.id.srhAddBindDevice) {
			strEvent = "AddBindDevice";
		} else if (vId == R.id.srhHomeDevices2) {
			strEvent = "NetworkTerminal";
		} else if (vId == R.id.srhPermission) {
			strEvent = "Permission";
		} else if (vId == R.mipmap.znwg_icon_wifisz) {
			strEvent = "WifiSetting";
		} else if (vId == R.mipmap.znwg_icon_wltj) {
			strEvent = "NetworkExamination";
		} else if (vId == R.mipmap.znwg_icon_fcw) {
			strEvent = "AntiRubNetwork";
		} else if (vId == R.mipmap.znwg_icon_cjsc) {
			strEvent = "PlugMall";
		} else if (vId == R.mipmap.znwg_icon_fkwl) {
			strEvent = "VisitorWifi";
		} else if (vId == R.mipmap.znwg_icon_swzd) {
			strEvent = "NetworkTerminal";
		} else if (vId == R.id.msgBtnOk) { // 提示框, - 去绑定
			strEvent = "GoToBind";
		} else if (vId == R.id.msgBtnCancel) { // 提示框, - 取消绑定
			strEvent = "CancelBind";
		}
		if (! strEvent.isEmpty()) {
			// Every event gets the same prefix, so the back button is reported as "WifiHomeBack".
			strEvent = "WifiHome" + strEvent;
			MobclickAgent.onEvent(this, strEvent);
		}
	}
}

/*
 * Runs a broadband speed-boost screen for one boost direction (up or down, from the "run_type"
 * extra), showing the current speed and remaining hours and letting the user start a timed boost
 * or stop the active one. Button handlers send requests through wokuanSrv. Replies come back to
 * the handler as bundle messages, where "action" picks the status, speed-change or speed-bag
 * parser. The parsers fill the shared static info object and redraw it through Layout. clickCount
 * serves as a busy flag: it is set before most requests and cleared when a reply is handled.
 * bodTypeOrigin and bodOrigin hold the boost the server reports as active, and they decide which
 * confirmation or tip a click produces.
 */
package com.lt.wokuan.school;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quarador.share.CommonActivity;
import com.quarador.share.KUtil;
import com.lt.net.NetStatus;
import com.lt.sharesdk.Share;
import com.lt.wokuan.Const;
import com.lt.wokuan.R;
import com.lt.wokuan.Wokuan3Layer;
import com.lt.wokuan.free.MainSpeed;
import com.lt.wokuan.speedbag.TimeListener;
import com.lt.wokuan.speedbag.TimePicker;
import com.lt.wokuan.web.OptionMenu;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class MainSpeed_SchoolBag extends CommonActivity {
	LayoutSpeed_School Layout;
	Wokuan3Layer mainActivity;
	WokuanNet_School wokuanSrv;
	/**
	 * Where the active boost was started, as read in UpdateInfoStatus: 0 is compared as the PC
	 * origin, and DoDownSpeed resets it to -1.
	 */
	int bodOrigin;
	
	/**
	 * Boost kinds as used for bodType, the "run_type" extra and the server's "bodType" field;
	 * BODTYPE_NONE is what bodTypeOrigin holds when no boost is active.
	 */
	public final int BODTYPE_NONE = -1;
	public final int BODTYPE_FREE = 0;
	public final int BODTYPE_UP = 1;
	public final int BODTYPE_DOWN = 2;
	
	public final int BODORIGIN_PC = 0;
	public final int BODORIGIN_MOBILE = 1;
	
	/**
	 * Static, so every instance shares one speed snapshot; onLayoutFinish replaces it with a fresh
	 * object each time the layout is built.
	 */
	static LayoutSpeed_School.SpeedInfo_Bag info;
	/**
	 * When true, the speed and refresh buttons skip the network and switch between the canned
	 * values below, and the extra connect, disconnect and share buttons are wired.
	 */
	boolean blDebugTest; 
	/**
	 * When true, CheckWifi skips the Wi-Fi check and onLayoutFinish queries the status straight
	 * away.
	 */
	boolean blNetTest;
	/**
	 * Set when the speed button finds no active boost; the next successful status reply reads and
	 * clears it, then opens the duration picker.
	 */
	boolean blDoUpspeed = false;
	/**
	 * Nonzero while a request is outstanding; clicks and refreshes are refused until a reply
	 * handler sets it back to 0.
	 */
	int clickCount;
	
	/**
	 * Boost direction this page works on; DoToggleBag switches it between up and down.
	 */
	int bodType = 1;
	static String lastNotifyTime="";
	
	/**
	 * Records whether the last doChangeSpeed call started or stopped a boost, so
	 * showChangeSpeedInfo reads the reply the right way.
	 */
	boolean blUpSpeed = true;
	/**
	 * Tells the ask dialog's yes handler whether it should stop the boost; for purely
	 * informational tips it stays false.
	 */
	boolean blDownSpeedOnYes = false;
	int titleStrId = R.string.title_school_bag;
	
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			int action = bundle.getInt("action");
			String retMessage = bundle.getString("result");
			JSONObject json = null;

			try {

				if (retMessage == null) {
					KUtil.ShowMessage("系统繁忙！");
				}
				if (retMessage == null || retMessage == "") {
					clickCount = 0;
					if (action == 3) {
						showSpeedBagStatus(null);
					}
					return;
				}
				json = new JSONObject(retMessage);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// 1 is the account and boost status query, 2 is a start or stop request, and 3 is the
			// speed-bag query.
			switch (action) {
			case 1:
				showMobileInfoStatus(json);
				break;
			case 2:
				showChangeSpeedInfo(json);
				break;
			case 3:
				showSpeedBagStatus(json);
				break;
			}
		}

	};

	/**
	 * Fields inherited from CommonActivity are set here, so they are in place before onCreate
	 * runs.
	 */
	public MainSpeed_SchoolBag() {
		isSubActivity = true;
		layoutID = R.layout.layout_speed_bag;
	}

	/**
	 * Canned "not boosted" values for debug mode; online 0 is treated as idle throughout this
	 * class.
	 */
	void setDebugSpeedNormal() {
		info.strSpeed = "800";
		info.strUpSpeed = "800";
		info.online = 0;
		info.leftHour = "818.5";
	}

	/**
	 * Canned "boosted" values; online 4 is the value the code treats as an active boost.
	 */
	void setDebugSpeedUp() {
		info.strSpeed = "50";
		info.strUpSpeed = "50";
		info.online = 4;
		info.leftHour = "16";
	}

	/**
	 * Returns true when blNetTest is set or the device is on Wi-Fi; otherwise it has wokuanSrv
	 * show its Wi-Fi dialog and returns false.
	 */
	boolean CheckWifi() {
		boolean ret = true;
		if (!blNetTest) {
			Context context = getApplicationContext();
			if (!NetStatus.isWifi(context)) {
				wokuanSrv.wifiConfiDialog();
				ret = false;
			}
		}
		return ret;
	}

	/**
	 * With an active boost (online 4), a PC-started boost asks for confirmation, while a
	 * mobile-started one is stopped at once. With no boost on this page, another active kind shows
	 * a one-button tip. With no boost at all, the status is re-queried and the reply opens the
	 * picker.
	 */
	void OnSpeedButtonClick() {
		blDownSpeedOnYes = false;
		if (clickCount != 0) {
			KUtil.ShowMessage("请勿频繁点击！");
			return;
		}

		if (blDebugTest) {
			if (info.online == 4)
				setDebugSpeedNormal();
			else
				setDebugSpeedUp();
			Layout.ShowStatusOnline(info);
			return;
		}

		if (!CheckWifi())
			return;

		// A disabled dashboard button means the click is ignored.
		View speedButton = findViewById(Dashboard_School.ID_DASHBOARD_BTN);
		if (!speedButton.isEnabled())
			return;

		String tipMessage = null;
		boolean g_blDebug = Const.g_blDebug;
		// online -1 marks a failed or exhausted state, set below when no hours remain.
		if (info.online == -1) {
			Toast.makeText(getApplicationContext(), "网络故障，请检查网络连接。",
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (info.online == 4) {
			if (bodOrigin == 0) {
				tipMessage = "您当前宽带已通过PC端提速，现在是否停止提速？";
				blDownSpeedOnYes = true;
			} else {
				DoDownSpeed();
			}
		} else {
			if ("0".equals(info.strUpSpeed))
				return;
			// When no hours remain, the used-up dialog is shown and online is set to -1, so later
			// clicks stop at the network-fault toast until a status reply resets it.
			if ("0".equals(info.leftHour) || info.leftHour.isEmpty()) {
				showAvailabletimeIsZero(null);
				info.online = -1;
				Layout.ShowStatusOnline(info);
				return;
			}

			if (bodTypeOrigin == BODTYPE_DOWN) {
				if (bodOrigin == 0) {
					tipMessage = "您当前宽带已通过PC端使用下行提速，降速后可使用上行提速。";
				} else {
					tipMessage = "您当前宽带正在使用下行提速，降速后可使用上行提速。";
				}
			} else if (bodTypeOrigin == BODTYPE_FREE) {
				if (bodOrigin == 0) {
					tipMessage = "您当前宽带正在使用免费提速，降速后可使用上行提速。";
				} else {
					tipMessage = "您当前宽带正在使用免费提速，降速后可使用上行提速。";
				}
			} else if (bodTypeOrigin == BODTYPE_UP) {
				if (bodOrigin == 0) {
						tipMessage = "您当前宽带已通过PC端使用上行提速，降速后可使用下行提速。";
				} else {
					tipMessage = "您当前宽带正在使用上行提速，降速后可使用下行提速。";
				}
			} else {
				// This refresh comes first so the picker works from current remaining hours;
				// showMobileInfoStatus sees blDoUpspeed and calls DoCheckUpSpeed.
				blDoUpspeed = true;
				clickCount = 1;
				wokuanSrv.doQueryMobileleStatus(bodType);
				return;
			}
		}
		if (tipMessage != null) {
			// An empty no-text drops the second button, so informational tips get a single button
			// that does nothing beyond closing.
			showAskDialog(tipMessage, blDownSpeedOnYes?"是":"确定", blDownSpeedOnYes?"否":"",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (blDownSpeedOnYes)
								DoDownSpeed();
						}
					});
		}
	}

	/**
	 * "1" asks the service to start a boost of bodType for the given duration.
	 */
	void DoUpSpeed(String time) {
		clickCount = 1;
		blUpSpeed = true;
		wokuanSrv.doChangeSpeed(Integer.toString(bodType), "1", time);
	}

	/**
	 * The origin fields are cleared before the request so that local checks treat the boost as
	 * gone while the reply is pending; "0","0" asks to stop.
	 */
	void DoDownSpeed() {
		clickCount = 1;
		blUpSpeed = false;
		bodOrigin = -1;
		bodTypeOrigin = -1;
		wokuanSrv.doChangeSpeed(Integer.toString(bodType), "0", "0");
	}

	/**
	 * Marks busy while the picker is open; a selection in the picker sends DoUpSpeed.
	 */
	void DoCheckUpSpeed() {
		showAcceTimeDialog();
		clickCount = 1;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Defaults to the upstream boost when the extra is absent.
		bodType = getIntent().getIntExtra("run_type", BODTYPE_UP);

		// This local TextView shadows the static info field; only the title is set through it.
		TextView info = (TextView)findViewById(R.id.text_title);
		if (info != null)
			info.setText(titleStrId);
		
		View btnBack = findViewById(R.id.btnback);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		View btnRefresh = findViewById(R.id.btnrefresh);
		btnRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OnRefreshButtonClick();
			}
		});
		// Tapping the remaining-hours icon refreshes, like the refresh button.
		findViewById(R.id.ivLeftHour).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OnRefreshButtonClick();
			}
		});
		if (!blDebugTest) {
			findViewById(R.id.btnDiconnect).setVisibility(View.GONE);
			findViewById(R.id.btnConnect).setVisibility(View.GONE);
			findViewById(R.id.btnShare).setVisibility(View.GONE);
		}
		else {
			findViewById(R.id.btnDiconnect).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					OnNotifyDisconnected();
				}
			});
			findViewById(R.id.btnConnect).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					OnNotifyConnected();
				}
			});
			findViewById(R.id.btnShare).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Share.showShare(false, null);
				}
			});
		}
	}
	
	/**
	 * Runs only the base step and skips the layout, info and service setup done in the override
	 * below.
	 */
	protected void onLayoutFinish0() {
		super.onLayoutFinish();
	}
	
	@Override
	protected void onLayoutFinish() {
		// Layout, info and wokuanSrv are created here; click handlers, handler messages and
		// onDestroy all depend on them.
		super.onLayoutFinish();
		Layout = new LayoutSpeed_School(this);
		Layout.Init(bodType);
		info = Layout.new SpeedInfo_Bag();

		View speedButton = findViewById(Dashboard_School.ID_DASHBOARD_BTN);
		speedButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OnSpeedButtonClick();
			}
		});

		wokuanSrv = new WokuanNet_School(this, handler);
		if (blDebugTest) {
			setDebugSpeedNormal();
			Layout.ShowStatusOnline(info);
		} else {
			// Outside blNetTest, no query is sent here; OnNotifyConnected or a refresh sends the
			// first one.
			if (blNetTest) {
				wokuanSrv.doQueryMobileleStatus(bodType);
			}
		}
	}
	

	/**
	 * If the active boost differs from this page's type, the page switches direction. Otherwise it
	 * explains that the boost must be stopped first. With a free or absent origin, msg stays null
	 * and showAskDialog shows its busy text instead.
	 */
	public void ToggleRunType() { 
		if (bodTypeOrigin != bodType) 		{ 
			DoToggleBag();
		} else 
		{
			String msg = null;
			if (bodTypeOrigin == BODTYPE_DOWN) {
				if (bodOrigin == 0) {
					msg = "您当前宽带已通过PC端使用下行提速，降速后可使用上行提速。";
				} else {
					msg = "您当前宽带正在使用下行提速，降速后可使用上行提速。";
				}
			} else if (bodTypeOrigin == BODTYPE_UP) {
				if (bodOrigin == 0) {
					msg = "您当前宽带已通过PC端使用上行提速，降速后可使用下行提速。";
				} else {
					msg = "您当前宽带正在使用上行提速，降速后可使用下行提速。";
				}
			}
			showAskDialog(msg, "确定", "", new DialogInterface.OnClickListener() { @Override public void onClick(DialogInterface dialog, int which) { } 
				});
		} 
	} 
	
	/**
	 * Any type other than up becomes up, so a free page also switches to up. The dashboard
	 * listener is attached again after Init, and the status is queried for the new type without
	 * setting the busy flag.
	 */
	public void DoToggleBag() {
		if (bodType == BODTYPE_UP)
			bodType = BODTYPE_DOWN;
		else
			bodType = BODTYPE_UP;

		Layout.Init(bodType);
		View speedButton = findViewById(Dashboard_School.ID_DASHBOARD_BTN);
		speedButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OnSpeedButtonClick();
			}
		});
		wokuanSrv.doQueryMobileleStatus(bodType);

		
	}

	@Override
	protected void onDestroy() {
		// Clears the service before the base teardown, so pending replies are not delivered to a
		// finished screen.
		wokuanSrv.Clear();
		super.onDestroy();
	}
	
	/**
	 * Outside debug mode, marks busy and re-queries the status for this page's type.
	 */
	public void OnNotifyConnected() {
		if (blDebugTest) {
			Layout.ShowStatusOnline(info);
		} else {
			clickCount = 1;
			wokuanSrv.doQueryMobileleStatus(bodType);
		}
	}
	public void OnNotifyDisconnected() {
		Layout.ShowStatusOffline();
	}
	

	/**
	 * Index into Dashboard_School.arraySpeed1 for the debug refresh. It wraps once it reaches
	 * length-1, so with 5 entries indices 0 to 3 are shown and index 4 never is.
	 */
	int no = 0;
	void OnRefreshButtonClick() {
		if (blDebugTest) {
			Layout.GotoSeed(Dashboard_School.arraySpeed1[no++] + "");
			if (no >= Dashboard_School.arraySpeed1.length - 1)
				no = 0;
		} else {
			if (!CheckWifi())
				return;
			// A refresh runs only when no request is pending; the done toast appears as soon as
			// the query is sent, not when the reply arrives.
			if (clickCount != 1) {
				clickCount = 1;
				wokuanSrv.doQueryMobileleStatus(bodType);
				KUtil.ShowMessage("已完成刷新！");
			} else {
				KUtil.ShowMessage("请勿频繁刷新！");
			}
		}
	}

	// =======================================================
	// dialog

	protected void showAskDialog( 
			String desc,
			String yesText,
			String noText,
			final android.content.DialogInterface.OnClickListener onYes)    {
		// The yes text goes on the negative button and runs onYes before dismissing. A null text
		// falls back to a default label, an empty text omits the button, and a null desc shows the
		// busy message.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if (desc == null)
			builder.setMessage("网络繁忙,请稍后再试"); 
		else
			builder.setMessage(desc);
		builder.setTitle(R.string.alert_prompt);
        if (yesText != "")
		builder.setNegativeButton(yesText == null ? "确定" : yesText,
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						onYes.onClick(dialog, which);
						dialog.dismiss();
					}
				});
        
        if (noText != "")
		builder.setPositiveButton(noText == null ? "否" : noText,
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		
		
		builder.create().show();
	}
	
	void showMessageBox(String desc) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(desc);
		builder.setTitle(R.string.alert_prompt);
		builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
		
	}
	
	/**
	 * A null desc picks the used-up message that matches bodType (free, up, or down for any other
	 * value).
	 */
	protected void showAvailabletimeIsZero(String desc) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if (desc == null) { 
			if (bodType == BODTYPE_FREE) {
				builder.setMessage("您的免费提速时长已经用完，您可以购买提速包获取更多时长"); 
			} else if (bodType == BODTYPE_UP) {
				builder.setMessage("您的上行提速时长已经用完，您可以购买提速包获取更多时长");
			} else {
				builder.setMessage("您的下行提速时长已经用完，您可以购买提速包获取更多时长");
			}
		} else
			builder.setMessage(desc);
		builder.setTitle(R.string.alert_prompt);
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
	

	protected void showMobileInfoDialog(String desc) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if (desc == null)
			builder.setMessage("网络繁忙,请稍后再试");
		else
			builder.setMessage(desc);
		builder.setTitle(R.string.alert_prompt);
		builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
	
	/**
	 * Shows nothing when desc is null; the left button only closes the dialog, while the right one
	 * stops the boost.
	 */
	protected void showMobileInfo_Activity_Dialog(String desc,String lbtntext,String rbtntext) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if (desc == null)
			return;
		builder.setMessage(desc);
		builder.setTitle(R.string.alert_prompt);
		builder.setPositiveButton(lbtntext,
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.setNegativeButton(rbtntext,
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						DoDownSpeed();
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
	
	/**
	 * With blSwitch, a free active boost opens the MainSpeed screen. Otherwise a boost of this
	 * page's own type is stopped and the page toggles direction. Without blSwitch, the button just
	 * stops the boost.
	 */
	protected void showDownSpeedDialog(String desc, final boolean blSwitch) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if (desc == null)
			builder.setMessage("网络繁忙,请稍后再试");
		else
			builder.setMessage(desc);
		builder.setTitle(R.string.alert_prompt);
		builder.setNegativeButton("是",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (blSwitch) {
							if (bodTypeOrigin == BODTYPE_FREE) {
								dialog.dismiss();
								StartActivity(MainSpeed.class,true);
							} else {
								if (bodTypeOrigin == bodType)
									DoDownSpeed();
								DoToggleBag();
							}
						} else
							DoDownSpeed();
						dialog.dismiss();
						
					}
				});

		builder.setPositiveButton("否",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
	
	/**
	 * Duration choices, in hours as strings, for showAcceTimeDialog_Prev.
	 */
	private List<String> avavibleTimeArray = new ArrayList<String>();

	/** 初始化上行提速时间段选项列表，该选项列表将会显示在上行提速对话框中 */
	void InitAvavibleTimeList(String time) {
		avavibleTimeArray.clear();

		// Hours become minutes in 30-minute steps, and more than 20 hours is capped at 10. For
		// example, "2" gives 0.5, 1.0, 1.5, 2.0; "25" gives 0.5 through 10.0; and "0" leaves the
		// list empty.
		float back = Float.parseFloat(time) * 60;
		float step = 30;

		if (back != 0) {
			if (back > 20 * 60) {
				back = 10 * 60;
			}

			float last = step;
			for (; last < back; last += step)
				avavibleTimeArray.add(String.valueOf(last / 60));
			// 添加最后一项
			avavibleTimeArray.add(String.valueOf(back / 60));
		}
	}

	// json帮助类:begin--------------------------------------------
	public static String GetJSonString(JSONObject jsonObj, String name) {
		// Returns null when the object or key is missing, and also when the value is the text
		// "null".
		String val = null;
		String val2 = null;
		if (jsonObj != null) {
			try {
				val = jsonObj.getString(name);
			} catch (Exception ex) {

			}
		}
		if (val != null)
			if (!val.equals("null"))
				val2 = val;
		return val2;
	}

	/**
	 * Returns 0 for a null object and -1 when the key is missing or not an int; UpdateInfoStatus
	 * relies on this -1.
	 */
	public static int GetJSonInt(JSONObject jsonObj, String name) {
		int val = 0;
		if (jsonObj != null) {
			val = -1;
			try {
				val = jsonObj.getInt(name);
			} catch (Exception ex) {}
		}
		return val;
	}
	
	/**
	 * Returns null for a null object or a missing or non-object value.
	 */
	public static JSONObject GetJSonObj(JSONObject jsonObj, String name) {
		JSONObject val = null;
		if (jsonObj != null) {
			try {
				val = jsonObj.getJSONObject(name);
			} catch (Exception ex) {

			}
		}
		return val;
	}
	
	/**
	 * Returns null for a null object or a missing or non-array value.
	 */
	public static JSONArray GetJSonArray(JSONObject jsonObj, String name) {
		JSONArray val = null;
		if (jsonObj != null) {
			try {
				val = jsonObj.getJSONArray(name);
			} catch (Exception ex) {

			}
		}
		return val;
	}
	// json帮助类:end--------------------------------------------

	int bodTypeOrigin;
	boolean isSX() {
		return bodType == BODTYPE_UP;
	} 
	
	/**
	 * Clears the busy flag; a null reply draws both bags as absent.
	 */
	public void showSpeedBagStatus(JSONObject json) {
		clickCount = 0;
		if (json == null) {
			Layout.showSpeedBagInfo(false, false);
		}
		else
			Layout.showSpeedBagInfo(hasSpeedBag(json,"up"), hasSpeedBag(json, "down"));
	}
	
	/**
	 * Only the first array entry is checked. An empty array makes getJSONObject(0) throw, which
	 * leaves json3 null and the result false.
	 */
	boolean hasSpeedBag(JSONObject json,String name) {
		boolean blResult = false;
		JSONArray json2 = GetJSonArray(json, name);
		if (json2 != null) {
			JSONObject json3 = null;
			try {
				json3 = json2.getJSONObject(0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String str = GetJSonString(json3, "expireTime");
			blResult = str != null && !str.isEmpty();
		}
		return blResult;
	}
	

	/**
	 * Accepts either key spelling for remaining time; if both are missing, nothing is updated, not
	 * even the origin fields. A reported type without an origin counts as PC, so bodType 1 with no
	 * bodOrigin gives bodOrigin 0.
	 */
	void UpdateInfoStatus(JSONObject json) {
		String leftTime = GetJSonString(json, "usableTime");
		if (leftTime == null)
			leftTime = GetJSonString(json, "useableTime");
		if (leftTime == null)
			return;
		bodOrigin = GetJSonInt(json, "bodOrigin");
		bodTypeOrigin = GetJSonInt(json, "bodType");
		if (bodTypeOrigin != -1 && bodOrigin == -1)
			bodOrigin = 0;
		info.leftHour = leftTime;
	}

	/**
	 * On "success", the account is fetched once into a static field and the bag query follows. The
	 * page shows idle (online 0) unless the active boost matches its own type. Any failure shows a
	 * dialog, and every path except a null reply clears the busy flag.
	 */
	void showMobileInfoStatus(JSONObject json) {
		if (json == null) {
			clickCount = 0;
			return;
		}
		try {
			// 获取接口调用结果
			String requeststatus = GetJSonString(json, "retMsg");
			// Copied and cleared first, so only this one reply can turn a click into the picker.
			boolean blWaitUp = blDoUpspeed;
			blDoUpspeed  = false;
			if (requeststatus != null) {
				if ("success".equals(requeststatus)) {
					if (HttpDoInfo_School.adslAccount == null)
						HttpDoInfo_School.adslAccount = GetJSonString(json, "adslAccount");
					if (HttpDoInfo_School.adslAccount != null)
						wokuanSrv.doQuerySpeedBag();
					
					UpdateInfoStatus(json);
					if (bodTypeOrigin == BODTYPE_NONE) {
						info.online = 0;
						info.strSpeed = GetJSonString(json, "originSpeed");
						if (blWaitUp)
							DoCheckUpSpeed();
					} else if (bodTypeOrigin != bodType) {
						info.online = 0;
						info.strSpeed = GetJSonString(json, "originSpeed");
						if (blWaitUp)
							DoCheckUpSpeed();
					} else {
						info.online = 4;
						info.strSpeed = GetJSonString(json, "originSpeed");
					}
					info.strUpSpeed = GetJSonString(json, "targetSpeed");
					
					// 初始化界面信息
					if (info.strSpeed != null && info.strUpSpeed != null) {
						// Unit suffixes are stripped before display, so "100M" becomes "100"; only
						// the current speed also has "K" removed.
						info.strUpSpeed = info.strUpSpeed.replace("M", "");
						info.strSpeed = info.strSpeed.replace("M", "");
						info.strSpeed = info.strSpeed.replace("K", "");
						if (info.strSpeed.isEmpty() || info.strUpSpeed.isEmpty())
							showMobileInfoDialog(null);
						else
							Layout.ShowStatusOnline(info);
					} else {
						// 弹出对话框，提示用户
						showMobileInfoDialog(null);
					}
				} else {
					// 弹出对话框，显示获取用户信息失败
					showMobileInfoDialog(requeststatus);
				}
			} else {
				// 弹出警告框，提示获取用户信息失败
				showMobileInfoDialog(null);
			}
			clickCount = 0;
		} catch (Exception e) {
			Log.e("获取信息失败", e.getMessage());
			clickCount = 0;
		}
	}

	// 提速时长选择
	static TimePicker picker = null;

	/**
	 * A choice above the leftHour value shows a toast and returns false, so the picker stays open.
	 * Zero closes the picker without sending a request.
	 */
	protected void showAcceTimeDialog() { 
		if (picker == null) {
			int hours = Integer.parseInt(info.leftHour);
			picker = new TimePicker();
			picker.ShowTimePicker(this, hours, new TimeListener() {
				@Override
				public boolean OnSelectTime(int minutes) {
					boolean ret = false;
					int max = Integer.parseInt(info.leftHour);
					if (minutes > max)
						Toast.makeText(getApplicationContext(),
								"错误：预约时长大于剩余提速时长", Toast.LENGTH_SHORT)
								.show();
					else {
						if (minutes != 0) {
							clickCount = 1;
							DoUpSpeed(String.valueOf(minutes));
						}
						picker = null;
						ret = true;
					}
					return ret;
				}
				@Override
				public void OnCancel() {
					picker = null;
				}
			});
		}
	}

	/**
	 * Older list-based picker fed by InitAvavibleTimeList; it does nothing when the list is empty.
	 * Confirming without tapping picks entry 0, matching the listener's initial value, and the
	 * back key clears the busy flag.
	 */
	protected void showAcceTimeDialog_Prev() {
		if (avavibleTimeArray.size() == 0)
			return;
		final ChoiceOnClickListener choiceListener = new ChoiceOnClickListener();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("预约时长(小时)");
		builder.setSingleChoiceItems(
				(CharSequence[]) avavibleTimeArray
						.toArray(new CharSequence[avavibleTimeArray.size()]), 0,
				choiceListener);
		android.content.DialogInterface.OnClickListener btnListener = new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				{
					int which = choiceListener.getWhich();
					if (which < 0 || which >= avavibleTimeArray.size())
						return;
					String acceTimeStr = avavibleTimeArray.get(which);
					clickCount = 1;
					DoUpSpeed(acceTimeStr);

				}
			}
		};
		builder.setNegativeButton("确定", btnListener);
		builder.setPositiveButton("取消",

		new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					clickCount = 0;
				}
				return false;
			}
		});

		builder.create().show();

	}

	/**
	 * Remembers the last tapped row so the confirm button can read it after the list closes.
	 */
	private class ChoiceOnClickListener implements DialogInterface.OnClickListener {
		private int which = 0;

		@Override
		public void onClick(DialogInterface dialogInterface, int which) {
			this.which = which;
		}

		public int getWhich() {
			return which;
		}

	}
	
	/**
	 * Marks the page boosted, redraws it and opens a share dialog worded for the current
	 * direction.
	 */
	void showUpSpeedOK(String message) {
		info.online = 4;
		Layout.ShowStatusOnline(info);
		KUtil.ShowMessage(message);
		Share.showShareSDKDialog(this,bodType == BODTYPE_DOWN ? "联通沃宽为您下行提速成功！":"联通沃宽为您上行提速成功！");

	}
	
	void showDownSpeedOK(String message) { 
		info.online = 0;
		Layout.ShowStatusOnline(info);
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * For a start request, success applies the new origin fields and marks the page boosted. For a
	 * stop request, the reply's retMsg is not read: the status is re-queried and the stop
	 * confirmation is shown.
	 */
	public void showChangeSpeedInfo(JSONObject json) {
		clickCount = 0;
		int err = GetOptResult(json);
		if (blUpSpeed) {
			if (err == 0) { // 提速成功后更新提速状态，然后显示状态
				UpdateInfoStatus(json);
				showUpSpeedOK("联通沃宽提速成功！");
			} else {
				ShowOptErrorMessage(json, "提速失败，请稍后再试！");
			}
		} else {

			// 取消提速后，重新查询状态并显示降速结果
			err = 0; 
			clickCount = 1;
			wokuanSrv.doQueryMobileleStatus(bodType);
			if (err == 0) {
				showDownSpeedOK("停止提速成功！");
			} else {
				ShowOptErrorMessage(json, "降速失败！");
			}
		}
	}

	/**
	 * Returns -1 when retMsg is absent, 0 for "success", and 1 for any other text.
	 */
	int GetOptResult(JSONObject json) {
		int result = -1;
		String requeststatus = GetJSonString(json, "retMsg");
		if (requeststatus != null) {
			if ("success".equals(requeststatus))
				result = 0;
			else
				result = 1;
		}
		return result;
	}
	
	/**
	 * Prefers the server's retMsg text over the default message.
	 */
	void ShowOptErrorMessage(JSONObject json, String defaultMessage) {
		String requeststatus = GetJSonString(json, "retMsg");
		if (requeststatus != null)
			Toast.makeText(getApplicationContext(), requeststatus,
					Toast.LENGTH_SHORT).show();
		else
			Toast.makeText(getApplicationContext(), defaultMessage,
					Toast.LENGTH_SHORT).show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false means no options menu is shown.
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		OptionMenu OptMenu = new OptionMenu(this);
		return OptMenu.onOptionsItemSelected(item);
	}
}

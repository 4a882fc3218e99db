/*
 * Activity screen that shows broadband speed-up status for one direction, up (1) or down (2), and
 * lets the user start or stop it. onCreate reads the direction from the intent, and onLayoutFinish
 * builds the layout and a WokuanNet_Bag request helper. The helper posts each reply to handler
 * with an action code: 1 for mobile status, 2 for a speed change and 3 for the speed-bag list.
 * handleMessage parses the JSON and hands it to the matching show method, which updates the shared
 * static info and the layout. clickCount works as a busy flag: it is set to 1 when a click or
 * refresh sends a request, and handler paths put it back to 0.
 */
package com.lt.wokuan.speedbag;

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
import android.widget.Toast;

import com.quarador.share.CommonActivity;
import com.quarador.share.KUtil;
import com.lt.net.NetStatus;
import com.lt.sharesdk.Share;
import com.lt.wokuan.Const;
import com.lt.wokuan.R;
import com.lt.wokuan.Wokuan3Layer;
import com.lt.wokuan.free.MainSpeed;
import com.lt.wokuan.web.OptionMenu;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most state lives in fields rather than locals because click handlers, dialogs and network
 * replies all arrive separately on the UI thread and must see each other's results.
 */
@SuppressLint("NewApi")
public class MainSpeed_Bag extends CommonActivity {

	/**
	 * Rebuilt for the current direction by Init(bodType); onLayoutFinish and DoToggleBag both call
	 * it.
	 */
	LayoutSpeed_Bag Layout;
	/**
	 * blDebugTest swaps network calls for canned data and shows the debug buttons; blNetTest skips
	 * the Wi-Fi check and sends the first status query.
	 */
	boolean blNetTest, blDebugTest;
	/**
	 * Static, so it is shared by every instance of this screen; online is 4 while this direction
	 * is active, 0 when idle and -1 after a network fault or zero remaining time.
	 */
	static LayoutSpeed_Bag.SpeedInfo_Bag info;
	Wokuan3Layer mainActivity;
	WokuanNet_Bag wokuanSrv;

	/**
	 * Direction and origin of the speed-up the server reports as active; UpdateInfoStatus fills
	 * them and DoDownSpeed resets both to -1 (none).
	 */
	int bodTypeOrigin, bodOrigin;
	/**
	 * bodType codes match the server's bodType field, and origin codes match bodOrigin.
	 */
	public final int BODTYPE_NONE = -1;
	public final int BODTYPE_FREE = 0;
	public final int BODTYPE_UP = 1;
	public final int BODTYPE_DOWN = 2;
	public final int BODORIGIN_PC = 0;
	public final int BODORIGIN_MOBILE = 1;
	/**
	 * Set when a start click must wait for fresh status; showMobileInfoStatus reads it once,
	 * clears it and opens the time picker.
	 */
	boolean blDoUpspeed = false;
	/**
	 * Direction this screen controls; only DoToggleBag changes it after onCreate.
	 */
	int bodType = 1;
	/**
	 * showChangeSpeedInfo reads this to know whether an action-2 reply answers a start or a stop.
	 */
	boolean blUpSpeed = true;// true while speeding up, false while stopping
	/**
	 * Decides whether the ask dialog's confirm button stops the speed-up; OnSpeedButtonClick
	 * resets it on every click.
	 */
	boolean blDownSpeedOnYes = false;
	int clickCount;

	/**
	 * Set in the constructor so the values are already in place when onCreate calls
	 * super.onCreate.
	 */
	public MainSpeed_Bag() {
		isSubActivity = true;
		layoutID = R.layout.layout_speed_bag;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Defaults to 1 (up) when the extra is absent.
		bodType = this.getIntent().getIntExtra("run_type", 1);// 1 up, 2 down

		findViewById(R.id.btnback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		findViewById(R.id.btnrefresh).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OnRefreshButtonClick();
			}
		});

		findViewById(R.id.ivLeftHour).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OnRefreshButtonClick();
			}
		});

		// In normal mode the three debug buttons are hidden and get no listeners.
		if (blDebugTest == false) {
			findViewById(R.id.btnDiconnect).setVisibility(View.GONE);
			findViewById(R.id.btnConnect).setVisibility(View.GONE);
			findViewById(R.id.btnShare).setVisibility(View.GONE);
		} else {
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
					com.lt.sharesdk.Share.showShare(false, null);
				}
			});
		}
	}

	/**
	 * info is an inner-class instance of LayoutSpeed_Bag, so it can only be created after Layout
	 * exists.
	 */
	@Override
	protected void onLayoutFinish() {
		super.onLayoutFinish();

		Layout = new LayoutSpeed_Bag(this);
		Layout.Init(bodType);// 1 up, 2 down
		info = Layout.new SpeedInfo_Bag();

		findViewById(Dashboard_Bag.ID_DASHBOARD_BTN).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OnSpeedButtonClick();
			}
		});

		// The handler passed here is where every network reply from this helper is delivered.
		wokuanSrv = new WokuanNet_Bag(this, handler);

		if (blDebugTest) {
			setDebugSpeedNormal();
			Layout.ShowStatusOnline(info);
		} else if (blNetTest) {
			wokuanSrv.doQueryMobileleStatus(bodType);
		}
	}

	/**
	 * When the server's active direction equals the one on screen, only an explanation is shown;
	 * otherwise the screen switches direction. If bodTypeOrigin matches neither branch, msg stays
	 * null and showAskDialog falls back to its busy text.
	 */
	public void ToggleRunType() {
		if (bodTypeOrigin == bodType) {
			String msg = null;
			if (bodTypeOrigin == BODTYPE_DOWN) {
				if (bodOrigin == BODORIGIN_PC) {
					msg = "您当前宽带已通过PC端使用下行提速，降速后可使用上行提速。";
				} else {
					msg = "您当前宽带正在使用下行提速，降速后可使用上行提速。";
				}
			} else if (bodTypeOrigin == BODTYPE_UP) {
				if (bodOrigin == BODORIGIN_PC) {
					msg = "您当前宽带已通过PC端使用上行提速，降速后可使用下行提速。";
				} else {
					msg = "您当前宽带正在使用上行提速，降速后可使用下行提速。";
				}
			}
			// Empty listener: the single button just closes the dialog.
			showAskDialog(msg, "确定", "", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
		} else {
			DoToggleBag();
		}
	}

	/**
	 * Flips between UP and DOWN; any other value becomes UP. The dashboard listener is bound again
	 * after Init, as in onLayoutFinish, and the status query then refreshes info for the new
	 * direction.
	 */
	public void DoToggleBag() {
		if (bodType == BODTYPE_UP)
			bodType = BODTYPE_DOWN;
		else
			bodType = BODTYPE_UP;

		Layout.Init(bodType);// 1 up, 2 down

		findViewById(Dashboard_Bag.ID_DASHBOARD_BTN).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OnSpeedButtonClick();
			}
		});

		wokuanSrv.doQueryMobileleStatus(bodType);
	}

	@Override
	protected void onDestroy() {
		// The request helper is cleared before the base class tears the activity down.
		wokuanSrv.Clear();
		super.onDestroy();
	}

	// Debug data: normal speed
	void setDebugSpeedNormal() {
		info.strSpeed = "800";
		info.strUpSpeed = "800";
		info.online = 0;
		info.leftHour = "818.5";
	}

	// Debug data: speed up
	void setDebugSpeedUp() {
		info.strSpeed = "50";
		info.strUpSpeed = "50";
		info.online = 4;
		info.leftHour = "16";
	}

	/**
	 * Returns true without checking when blNetTest is set; off Wi-Fi it shows the helper's Wi-Fi
	 * dialog and returns false so the caller aborts.
	 */
	boolean CheckWifi() {
		boolean ok = true;
		if (blNetTest == false) {
			Context context = getApplicationContext();
			boolean netFlag = NetStatus.isWifi(context);
			if (!netFlag) {
				wokuanSrv.wifiConfiDialog();
				ok = false;
			}
		}
		return ok;
	}

	/**
	 * Decides what a dashboard tap does: refuse while busy; in debug, flip the canned data; when
	 * this direction is active, stop it at once, or ask first if the PC side started it; otherwise
	 * check speeds and remaining time and explain any other active speed-up. With nothing active,
	 * it re-queries status and starts from that reply.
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
		} else {
			if (!CheckWifi())
				return;

			// A disabled dashboard button means the layout is not ready for a tap.
			if (findViewById(Dashboard_Bag.ID_DASHBOARD_BTN).isEnabled() == false)
				return;
			String msg = null;
			boolean blShareSdk = Const.g_blDebug;

			// online -1 blocks taps until a status reply sets online again.
			if (info.online == -1) {
				Toast.makeText(getApplicationContext(), "网络故障，请检查网络连接。", Toast.LENGTH_SHORT).show();
				return;
			}

			if (info.online == 4) {
				if (bodOrigin == BODORIGIN_PC) {
					msg = "您当前宽带已通过PC端提速，现在是否停止提速？";
					blDownSpeedOnYes = true;
				} else {
					DoDownSpeed();
					return;
				}
			} else {
				// A target speed of "0" ends the tap without any message.
				if ("0".equals(info.strUpSpeed))
					return;
				if ("100".equals(info.strSpeed)) {
					showMessageBox("提速体验功能适用于北京联通100M以下宽带用户。您当前宽带签约速率为100M，已达最高宽带速率。");
					return;
				}
				// Example: leftHour "0" shows the out-of-time dialog and sets online to -1, so
				// later taps stop at the network-fault toast until status is refreshed.
				if ("0".equals(info.leftHour) || (info.leftHour.isEmpty() == true)) {
					showAvailabletimeIsZero(null);
					info.online = -1;
					Layout.ShowStatusOnline(info);
					return;
				} else {
					if (bodTypeOrigin == BODTYPE_DOWN) {
						if (bodOrigin == BODORIGIN_PC) {
							msg = "您当前宽带已通过PC端使用下行提速，降速后可使用上行提速。";
						} else {
							msg = "您当前宽带正在使用下行提速，降速后可使用上行提速。";
						}
					} else if (bodTypeOrigin == BODTYPE_FREE) {
						if (bodOrigin == BODORIGIN_PC) {
							msg = "您当前宽带正在使用免费提速，降速后可使用上行提速。";
						} else {
							msg = "您当前宽带正在使用免费提速，降速后可使用上行提速。";
						}
					} else if (bodTypeOrigin == BODTYPE_UP) {
						if (bodOrigin == BODORIGIN_PC) {
							msg = "您当前宽带已通过PC端使用上行提速，降速后可使用下行提速。";
						} else {
							msg = "您当前宽带正在使用上行提速，降速后可使用下行提速。";
						}
					} else {
						// Reached when bodTypeOrigin is -1 or some other code; the status reply
						// sees blDoUpspeed and opens the time picker.
						blDoUpspeed = true;
						clickCount = 1;
						wokuanSrv.doQueryMobileleStatus(bodType);
						return;
					}
				}
			}

			// Stopping gets yes/no buttons; explanations get one confirm button whose listener
			// does nothing, since blDownSpeedOnYes is false.
			if (msg != null)
				showAskDialog(msg, blDownSpeedOnYes ? "是" : "确定", blDownSpeedOnYes ? "否" : "", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (blDownSpeedOnYes) {
							DoDownSpeed();
						}
					}
				});
		}
	}

	/**
	 * Sends direction, "1" for start and the duration; the picker passes whole minutes, while the
	 * list dialog passes hour strings such as "0.5".
	 */
	void DoUpSpeed(String time) {
		clickCount = 1;
		blUpSpeed = true;
		wokuanSrv.doChangeSpeed(Integer.toString(bodType), "1", time);
	}

	/**
	 * Origin fields are cleared before the reply arrives, so the next tap does not see the stopped
	 * speed-up as active; "0","0" means stop with no duration.
	 */
	void DoDownSpeed() {
		clickCount = 1;
		blUpSpeed = false;
		bodOrigin = -1;
		bodTypeOrigin = -1;
		wokuanSrv.doChangeSpeed(Integer.toString(bodType), "0", "0");
	}

	void DoCheckUpSpeed() {
		showAcceTimeDialog();
		clickCount = 1;
	}

	/**
	 * Outside debug, a reconnect marks the screen busy and refreshes status from the server.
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
	 * Index into Dashboard_Bag.arraySpeed1 for the debug refresh. With a length of 5, indexes 0 to
	 * 3 are shown and no is reset to 0 once it reaches 4.
	 */
	int no = 0;

	void OnRefreshButtonClick() {
		if (blDebugTest) {
			Layout.GotoSeed("" + Dashboard_Bag.arraySpeed1[no++]);
			if (no >= Dashboard_Bag.arraySpeed1.length - 1)
				no = 0;
		} else {
			if (!CheckWifi())
				return;
			// The done toast appears as soon as the query is sent, not when its reply arrives.
			if (clickCount == 1) {
				KUtil.ShowMessage("请勿频繁刷新！");
			} else {
				clickCount = 1;
				wokuanSrv.doQueryMobileleStatus(bodType);
				KUtil.ShowMessage("已完成刷新！");
			}
		}
	}

	/************* Handle HTTP callback **/

	private Handler handler = new Handler() {

		// Reads "action" and "result" from the message bundle. A null or empty result clears the
		// busy flag; only action 3 still runs, showing no speed bags. Unparseable JSON leaves json
		// null and still dispatches: action 1 ignores it, action 2 sees result -1, action 3 shows
		// no bags.
		@Override
		public void handleMessage(Message msg) {
			JSONException e;
			Bundle bundle = msg.getData();
			int action = bundle.getInt("action");
			String retMessage = bundle.getString("result");
			JSONObject json = null;
			try {
				if (retMessage == null) {
					KUtil.ShowMessage("系统繁忙！");
				}
				if (retMessage == null || retMessage.isEmpty()) {
					json = null;
					clickCount = 0;
					if (action == 3) {
						showSpeedBagStatus(json);
					}
					return;
				} else
					json = new JSONObject(retMessage);
			} catch (JSONException ee) {
				e = ee;
				e.printStackTrace();
				clickCount = 0;
			}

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
			default:
				break;
			}

		}
	};

	/**
	 * The confirm text goes on the negative button and the cancel text on the positive one.
	 * Passing "" omits that button, as the callers here do, and null uses the default label; onYes
	 * runs before the dialog is dismissed.
	 */
	protected void showAskDialog(String desc, String yesText, String noText, DialogInterface.OnClickListener onYes) {
		AlertDialog.Builder builder = new AlertDialog.Builder(MainSpeed_Bag.this);
		if (desc == null) {
			builder.setMessage("网络繁忙,请稍后再试");
		} else {
			builder.setMessage(desc);
		}
		builder.setTitle(R.string.alert_prompt);

		if (yesText != "") {
			builder.setNegativeButton((yesText == null) ? "确定" : yesText, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					onYes.onClick(dialog, which);
					dialog.dismiss();
				}
			});
		}

		if (noText != "") {
			builder.setPositiveButton((noText == null) ? "否" : noText, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();

				}
			});
		}
		builder.create().show();
	}

	/**
	 * One-button notice with no follow-up action.
	 */
	void showMessageBox(String desc) {
		AlertDialog.Builder builder = new AlertDialog.Builder(MainSpeed_Bag.this);
		builder.setMessage(desc);
		builder.setTitle(R.string.alert_prompt);

		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});
		builder.create().show();
	}

	/**
	 * With a null desc the wording follows bodType, so up and down get their own out-of-time text.
	 */
	protected void showAvailabletimeIsZero(String desc) {
		AlertDialog.Builder builder = new AlertDialog.Builder(MainSpeed_Bag.this);
		if (desc == null) {
			if (bodType == BODTYPE_UP) {
				builder.setMessage("您的上行提速时长已经用完，您可以购买提速包获取更多时长");
			} else {
				builder.setMessage("您的下行提速时长已经用完，您可以购买提速包获取更多时长");
			}
		} else {
			builder.setMessage(desc);
		}
		builder.setTitle(R.string.alert_prompt);

		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * A null desc shows the generic busy text; otherwise the server's message is shown as is.
	 */
	protected void showMobileInfoDialog(String desc) {
		AlertDialog.Builder builder = new AlertDialog.Builder(MainSpeed_Bag.this);
		if (desc == null) {
			builder.setMessage("网络繁忙,请稍后再试");
		} else {
			builder.setMessage(desc);
		}
		builder.setTitle(R.string.alert_prompt);

		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * Shows nothing when desc is null; the right-hand (negative) button stops the speed-up, and
	 * the left one only closes the dialog.
	 */
	protected void showMobileInfo_Activity_Dialog(String desc, String lbtntext, String rbtntext) {
		AlertDialog.Builder builder = new AlertDialog.Builder(MainSpeed_Bag.this);

		if (desc == null) {
			return;
		}

		builder.setMessage(desc);
		builder.setTitle(R.string.alert_prompt);

		builder.setPositiveButton(lbtntext, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.setNegativeButton(rbtntext, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				DoDownSpeed();
				dialog.dismiss();
			}
		});

		builder.create().show();
	}

	/**
	 * With blSwitch, a free speed-up opens the MainSpeed screen; otherwise the active speed-up on
	 * this screen's direction is stopped first and the direction toggled. Without blSwitch, yes
	 * just stops the speed-up.
	 */
	protected void showDownSpeedDialog(String desc, final boolean blSwitch) {
		AlertDialog.Builder builder = new AlertDialog.Builder(MainSpeed_Bag.this);
		if (desc == null) {
			builder.setMessage("网络繁忙,请稍后再试");
		} else {
			builder.setMessage(desc);
		}
		builder.setTitle(R.string.alert_prompt);
		builder.setNegativeButton("是", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (blSwitch) {
					if (bodTypeOrigin == BODTYPE_FREE) {
						dialog.dismiss();
						StartActivity(MainSpeed.class, true);
					} else {
						if (bodTypeOrigin == bodType)
							DoDownSpeed();
						DoToggleBag();
					}
				} else {
					DoDownSpeed();
				}
				dialog.dismiss();
			}
		});
		builder.setPositiveButton("否", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * Hour strings offered by showAcceTimeDialog_Prev; rebuilt by InitAvavibleTimeList.
	 */
	private List<String> avavibleTimeArray = new ArrayList<String>();

	/**
	 * Converts remaining hours to minutes and lists half-hour steps below that, then the total
	 * itself, all in hours. Example "2.25": 135 minutes gives 0.5, 1.0, 1.5, 2.0, 2.25. Above 1200
	 * minutes the cap becomes 600, so "25" gives 0.5 to 10.0. Zero leaves the list empty, and a
	 * non-numeric value throws NumberFormatException.
	 */
	void InitAvavibleTimeList(String time) {
		float tim, avaTims;
		avavibleTimeArray.clear();

		avaTims = Float.parseFloat(time);
		avaTims = avaTims * 60;
		tim = 30;
		if (avaTims == 0) {
			return;
		}
		if (avaTims > 1200) {
			avaTims = 600;
		}
		while (tim < avaTims) {
			avavibleTimeArray.add(String.valueOf(tim / 60));
			tim += 30;
		}
		avavibleTimeArray.add(String.valueOf(avaTims / 60));

	}

	/**
	 * Non-null while a picker is open, which stops a second one opening; cleared on an accepted
	 * choice or on cancel.
	 */
	static TimePicker picker = null;

	static String lastNotifyTime = "";

	/**
	 * Returns null for a null object, a missing key, or a value whose text is "null", so callers
	 * test only for null.
	 */
	public static String GetJSonString(JSONObject jsonObj, String name) {
		String value = null, result = null;
		try {
			if (jsonObj != null)
				value = jsonObj.getString(name);
		} catch (Exception e) {
			return result;
		}

		if (value != null) {
			if (!value.equals("null"))
				result = value;
		}
		return result;
	}

	/**
	 * 0 means no object; -1 means the key is missing or not an int. UpdateInfoStatus relies on the
	 * -1.
	 */
	public static int GetJSonInt(JSONObject jsonObj, String name) {
		int value = 0;
		if (jsonObj != null) {
			value = -1;
			try {
				value = jsonObj.getInt(name);
			} catch (Exception e) {
			}
		}
		return value;
	}

	/**
	 * Null when the object is null or the key is missing or not an object.
	 */
	public static JSONObject GetJSonObj(JSONObject jsonObj, String name) {
		JSONObject value = null;
		if (jsonObj != null) {
			try {
				value = jsonObj.getJSONObject(name);
			} catch (Exception e) {
			}
		}
		return value;
	}

	/**
	 * Null when the object is null or the key is missing or not an array; hasSpeedBag depends on
	 * this.
	 */
	public static JSONArray GetJSonArray(JSONObject jsonObj, String name) {
		JSONArray value = null;
		if (jsonObj != null) {
			try {
				value = jsonObj.getJSONArray(name);
			} catch (Exception e) {
			}
		}
		return value;
	}

	/**
	 * Returning false keeps the options menu from showing.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		OptionMenu OptMenu = new OptionMenu(this);
		return OptMenu.onOptionsItemSelected(item);
	}

	boolean isSX() {// is Up speed bag
		if (bodType == BODTYPE_UP)
			return true;
		else
			return false;
	}

	/**
	 * Clears the busy flag and shows both bag flags false when the reply is missing.
	 */
	private void showSpeedBagStatus(JSONObject json) {
		clickCount = 0;
		if (json == null) {
			Layout.showSpeedBagInfo(false, false);
		} else {
			boolean hasUp = hasSpeedBag(json, "up");
			boolean hasDown = hasSpeedBag(json, "down");

			Layout.showSpeedBagInfo(hasUp, hasDown);
		}
	}

	/**
	 * A bag counts only if the first array entry has a non-empty expireTime; an empty array makes
	 * getJSONObject(0) throw, which leaves firstItem null and the result false.
	 */
	boolean hasSpeedBag(JSONObject json, String name) {
		boolean availabletime = false;
		JSONArray array = GetJSonArray(json, name);// up or down
		if (array != null) {
			JSONObject firstItem = null;
			try {
				firstItem = array.getJSONObject(0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String expireTime = GetJSonString(firstItem, "expireTime");
			if ((expireTime != null) && (!expireTime.isEmpty()))
				availabletime = true;
		}
		return availabletime;
	}

	/**
	 * Takes remaining time from either key spelling. Origin fields change only when a time is
	 * present. Example: bodType 1 with no bodOrigin key gives -1, which is then read as PC.
	 */
	void UpdateInfoStatus(JSONObject json) {
		String leftTime = GetJSonString(json, "usableTime");
		if (leftTime == null)
			leftTime = MainSpeed_Bag.GetJSonString(json, "useableTime");

		if (leftTime != null) {
			bodOrigin = GetJSonInt(json, "bodOrigin");
			bodTypeOrigin = GetJSonInt(json, "bodType");
			if ((bodTypeOrigin != -1) && (bodOrigin == -1))
				bodOrigin = BODORIGIN_PC;
			info.leftHour = leftTime;
		}
	}

	/**
	 * Handles action 1. blDoUpspeed is consumed once here. The cached adslAccount, once known,
	 * triggers the speed-bag query (action 3). The server's active type against bodType sets
	 * online to 4 or 0. Speeds lose their unit letters, so "20M" becomes "20" and "512K" becomes
	 * "512".
	 */
	private void showMobileInfoStatus(JSONObject json) {
		if (json == null)
			return;

		try {
			String requeststatus = GetJSonString(json, "retMsg");

			boolean blWaitUp = blDoUpspeed;
			blDoUpspeed = false;

			if (requeststatus != null) {
				if ("success".equals(requeststatus)) {

					// adslAccount is static, so it is kept after the first successful reply.
					if (HttpDoInfo_Bag.adslAccount == null) {
						HttpDoInfo_Bag.adslAccount = GetJSonString(json, "adslAccount");
					}
					if (HttpDoInfo_Bag.adslAccount != null)
						wokuanSrv.doQuerySpeedBag();

					UpdateInfoStatus(json);

					if (bodTypeOrigin == -1) {// no speed-up in use
						info.online = 0;
						info.strSpeed = GetJSonString(json, "originSpeed");
						if (blWaitUp)
							DoCheckUpSpeed();
					} else if (bodTypeOrigin != bodType) {// another speed-up type in use
						info.online = 0;
						info.strSpeed = GetJSonString(json, "originSpeed");
						if (blWaitUp)
							DoCheckUpSpeed();
					} else if (bodTypeOrigin == bodType) {// this speed-up type in use
						info.online = 4;
						info.strSpeed = GetJSonString(json, "originSpeed");
					}

					info.strUpSpeed = GetJSonString(json, "targetSpeed");

					// Both speeds must be present and non-empty after stripping, or the busy
					// dialog is shown instead of the dashboard.
					if ((info.strSpeed != null) && (info.strUpSpeed != null)) {
						info.strUpSpeed = info.strUpSpeed.replace("M", "");
						info.strSpeed = info.strSpeed.replace("M", "");
						info.strSpeed = info.strSpeed.replace("K", "");
						if (info.strSpeed.isEmpty() || info.strUpSpeed.isEmpty()) {
							showMobileInfoDialog(null);
						} else {
							Layout.ShowStatusOnline(info);
						}
					} else {
						showMobileInfoDialog(null);
					}
				} else {
					showMobileInfoDialog(requeststatus);
				}
			} else {
				showMobileInfoDialog(null);
			}
			// Runs on every path that does not throw, after any picker was opened above.
			clickCount = 0;
		} catch (Exception e) {
			Log.e("获取信息失败", e.getMessage());
			clickCount = 0;
		}
	}

	/**
	 * leftHour is parsed as an integer and compared with the chosen minutes. OnSelectTime returns
	 * false to reject a choice longer than the remaining time; a valid zero closes the picker
	 * without a request.
	 */
	protected void showAcceTimeDialog() {
		if (picker == null) {
			int leftHourValue = Integer.parseInt(info.leftHour);
			picker = new TimePicker();
			picker.ShowTimePicker(this, leftHourValue, new TimeListener() {

				@Override
				public boolean OnSelectTime(int iMinutes) {
					boolean blResult = false;
					int leftMinutes = Integer.parseInt(info.leftHour);
					if (iMinutes > leftMinutes) {
						Toast.makeText(getApplicationContext(), "错误：预约时长大于剩余提速时长", Toast.LENGTH_SHORT).show();
					} else {
						if (iMinutes != 0) {
							clickCount = 1;
							DoUpSpeed(String.valueOf(iMinutes));
						}
						picker = null;
						blResult = true;
					}

					return blResult;
				}

				@Override
				public void OnCancel() {
					picker = null;
				}
			});
		}
	}

	/**
	 * List-based duration picker built from avavibleTimeArray; nothing opens while the list is
	 * empty.
	 */
	protected void showAcceTimeDialog_Prev() {
		if (avavibleTimeArray.size() != 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(MainSpeed_Bag.this);
			builder.setTitle("预约时长(小时)");
			final ChoiceOnClickListener choiceListener = new ChoiceOnClickListener();
			builder.setSingleChoiceItems(avavibleTimeArray.toArray(new CharSequence[avavibleTimeArray.size()]), 0, choiceListener);
			DialogInterface.OnClickListener btnListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(final DialogInterface dialogInterface, final int i) {
					int which = choiceListener.getWhich();
					String acceTimeStr;
					// Guards against an index outside the current list before it is read.
					if ((which < 0) || (which >= avavibleTimeArray.size()))
						return;
					acceTimeStr = avavibleTimeArray.get(which);
					clickCount = 1;
					DoUpSpeed(acceTimeStr);
				}
			};
			builder.setNegativeButton("确定", btnListener);

			builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});

			builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
					// The back key clears the busy flag; returning false lets the dialog still
					// handle the key.
					if (keyCode == KeyEvent.KEYCODE_BACK)
						clickCount = 0;
					return false;
				}
			});
			builder.create().show();
		}
	}

	/**
	 * Marks this direction active locally without a new status query, then offers sharing with
	 * direction-specific text.
	 */
	void showUpSpeedOK(String message) {
		info.online = 4;
		Layout.ShowStatusOnline(info);
		KUtil.ShowMessage(message);
		Share.showShareSDKDialog(this, (bodType == BODTYPE_DOWN) ? "联通沃宽为您下行提速成功！" : "联通沃宽为您上行提速成功！");
	}

	void showDownSpeedOK(String message) {
		info.online = 0;
		Layout.ShowStatusOnline(info);
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Handles action 2. A successful start refreshes remaining time from the reply. A stop always
	 * re-queries status, keeping the screen busy until that reply, and shows the stop-success
	 * toast.
	 */
	private void showChangeSpeedInfo(JSONObject json) {
		clickCount = 0;
		int err = GetOptResult(json);
		if (blUpSpeed) {
			if (err == 0) {
				UpdateInfoStatus(json);// get left time
				showUpSpeedOK("联通沃宽提速成功！");
			} else
				ShowOptErrorMessage(json, "提速失败，请稍后再试！");
		} else {
			err = 0;// bypass
			clickCount = 1;
			wokuanSrv.doQueryMobileleStatus(bodType);// get left time
			if (err == 0) {
				showDownSpeedOK("停止提速成功！");
			} else {
				ShowOptErrorMessage(json, "降速失败！");
			}
		}
	}

	/**
	 * 0 means success, 1 means some other server message, and -1 means no retMsg or no JSON.
	 */
	int GetOptResult(JSONObject json) {
		String requeststatus = GetJSonString(json, "retMsg");
		if (requeststatus != null) {
			return ("success".equals(requeststatus)) ? 0 : 1;
		}
		return (-1);
	}

	/**
	 * The server's own retMsg is preferred over the fallback text.
	 */
	void ShowOptErrorMessage(JSONObject json, String defaultMessage) {
		String requeststatus = GetJSonString(json, "retMsg");
		if (requeststatus != null) {
			Toast.makeText(getApplicationContext(), requeststatus, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(getApplicationContext(), defaultMessage, Toast.LENGTH_SHORT).show();
		}

	}

	private void showDownSpeedInfo(JSONObject json) {
		return;
	}

	/**
	 * Remembers the last checked row; it starts at 0 to match the dialog's initial checked item.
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
}

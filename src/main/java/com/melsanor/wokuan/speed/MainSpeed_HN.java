/*
 * Runs a screen for turning a broadband speed-up on and off, in either an upstream or downstream
 * direction, and tracks which kind of speed package the server reports as active. Button handlers
 * check Wi-Fi and a busy flag, then ask wokuanSrv for a status query or a speed change; its
 * replies come back through handler as an action code plus a JSON string. A status reply (action
 * 1) updates the shared info object and the dial, and if an up-speed was requested it opens the
 * duration picker. The picker's choice starts a change request (action 2) whose reply sets the
 * dial to sped up or normal. clickCount acts as the busy flag: it is set to 1 before each request
 * and reset to 0 when a reply is handled.
 */
package com.melsanor.wokuan.speed;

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
import android.widget.AbsoluteLayout;
import android.widget.Toast;

import com.melsanor.wokuan.Wokuan3LayerHN;
import com.quarador.share.CommonActivity;
import com.quarador.share.KUtil;
import com.lt.net.NetStatus;
import com.lt.sharesdk.Share;
import com.lt.wokuan.R;
import com.lt.wokuan.WebCommon;
import com.lt.wokuan.web.OptionMenu;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class MainSpeed_HN extends CommonActivity {
	/**
	 * Callback for the duration picker; OnSelectTime returns true when the picker may close and
	 * false to keep it open for another choice.
	 */
	public interface TimeListener {
		public boolean OnSelectTime(int minutes);

		public void OnCancel();
	}
	
	// 虚拟测试
	boolean blDebugTest = false;
	boolean blNetTest = false;
	
	
	
	/**
	 * Package types as the server reports them in "bodType"; -1 means no package is active.
	 */
	public final int BODTYPE_NONE = -1; // 提速包未定义
	public final int BODTYPE_FREE = 0; // 免费速度包
	public final int BODTYPE_UP = 1; // 上行提速包
	public final int BODTYPE_DOWN = 2; // 下行提速包
	public final int BODORIGIN_PC = 0;				// 提速来源PC
	public final int BODORIGIN_MOBILE = 1;			// 提速来源Mobile
	
	/**
	 * Built in onLayoutFinish, so views and handlers that use it must not run before the layout is
	 * finished.
	 */
	LayoutSpeed_HN Layout;
	Wokuan3LayerHN mainActivity;
	WokuanNet_HN wokuanSrv;
	/**
	 * Set when the user asks to speed up; the next status reply consumes and clears it and, if no
	 * conflicting package is active, opens the duration picker.
	 */
	boolean blDoUpspeed = false;
	/**
	 * Direction shown on screen; starts from the "run_type" extra and is flipped between up and
	 * down by DoToggleBag.
	 */
	int bodType = 1;
	/**
	 * Chooses how showChangeSpeedInfo reads a change reply: true for a speed-up, false for a stop.
	 */
	boolean blUpSpeed = true;		// 是否提速操作
	/**
	 * When true, the Yes button of the dialog in OnSpeedButtonClick stops the speed-up; otherwise
	 * that dialog is informational only.
	 */
	boolean blDownSpeedOnYes = false;
	/**
	 * Starts at -1 so that the first UpdateInfoStatus always applies a background and hour-icon
	 * state, because the derived value is only ever 0 or 1.
	 */
	int useType = -1;		// 上次使用速度包状态
	/**
	 * Both origin fields are -1 after DoDownSpeed until the next status reply sets them again.
	 */
	int bodOrigin;			// 当前带宽速度包发起方:0-PC，1-Mobile	
	int bodTypeOrigin;			// 当前带宽速度包类型:0-免费，1-上行，2-下行
	/**
	 * Busy flag: 0 lets clicks through, 1 blocks them until a reply handler resets it.
	 */
	int clickCount;
	static String lastNotifyTime = "";
	/**
	 * Static, so all instances of this screen share the same speed info and picker.
	 */
	static LayoutSpeed_HN.SpeedInfo_HNLT info;
	static TimePicker_HN picker = null;

	public MainSpeed_HN() {
		isSubActivity = true;
		layoutID = R.layout.layout_speed_hnlt;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Defaults to the upstream type when the starting intent has no "run_type" extra.
		bodType = getIntent().getIntExtra("run_type", BODTYPE_UP);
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
		// 左侧剩余额度，单击进行刷新
		findViewById(R.id.ivLeftHour).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OnRefreshButtonClick();
			}
		});

		// 显示合作协议！！！！！！！！！！！！！！
		findViewById(R.id.ivReadLic).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WebCommon.StartWebDummy(MainSpeed_HN.this, R.string.title_lic,
						"http://service.example/phoneservice/knowlege.htm", null);
			}
		});		
		
		// 调试操作
		if (!blDebugTest) {
			// The disconnect, connect and share test buttons appear only in debug mode; there they
			// simulate network notifications.
			findViewById(R.id.btnDiconnect).setVisibility(View.GONE);
			findViewById(R.id.btnConnect).setVisibility(View.GONE);
			findViewById(R.id.btnShare).setVisibility(View.GONE);
		} else {
			findViewById(R.id.btnDiconnect).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							OnNotifyDisconnected();
						}
					});
			findViewById(R.id.btnConnect).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							OnNotifyConnected();
						}
					});
			findViewById(R.id.btnShare).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Share.showShare(false, null);
						}
					});
		}

	}

	@Override
	protected void onLayoutFinish() {
		super.onLayoutFinish();
		Layout = new LayoutSpeed_HN(this);
		Layout.Init(bodType);

		// The info object is created as an inner instance of the layout, so it must be built after
		// Layout.
		info = Layout.new SpeedInfo_HNLT();
		findViewById(R.id.speedctl).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						OnSpeedButtonClick();
					}
				});
		// The service gets the activity handler, so every reply is delivered to handleMessage on
		// this activity.
		wokuanSrv = new WokuanNet_HN(this, handler);

		if (blDebugTest) {
			setDebugSpeedNormal();
			Layout.ShowStatusOnline(info);
		} else {
			// Outside debug mode, a status query starts here only when blNetTest is set.
			if (blNetTest) {
				wokuanSrv.doQueryMobileleStatus(bodType);
			}
		}
	}

	/**
	 * Switches direction only when the package type the server reports as active differs from the
	 * one on screen; if they match, the user is told to stop the speed-up first. For example,
	 * bodTypeOrigin == bodType == 1 with origin 0 gives the upstream-via-PC message.
	 */
	public void ToggleRunType() {
		if (bodTypeOrigin == bodType) {
			// 状态矛盾
			String msg = null;
			if (bodTypeOrigin == BODTYPE_DOWN) {
				// 已经下行提速，点击回退下行
				if (bodOrigin == BODORIGIN_PC)
					msg = "您当前宽带已通过PC端使用下行提速，降速后可使用上行提速。";
				else
					msg = "您当前宽带正在使用下行提速，降速后可使用上行提速。";
			} else if (bodTypeOrigin == BODTYPE_UP) {
				// 已经上行提速，点击回退上行
				if (bodOrigin == BODORIGIN_PC)
					msg = "您当前宽带已通过PC端使用上行提速，降速后可使用下行提速。";
				else
					msg = "您当前宽带正在使用上行提速，降速后可使用下行提速。";
			}
			// The empty third argument leaves out the second button, so the dialog has a single
			// confirm button that does nothing extra.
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
	 * Any type other than upstream, including free, becomes upstream; otherwise it becomes
	 * downstream.
	 */
	public void DoToggleBag() {
		if (bodType == BODTYPE_UP)
			bodType = BODTYPE_DOWN;
		else
			bodType = BODTYPE_UP;
		Layout.Init(bodType);
		// The click handler is bound again after Layout.Init, in the same way as in
		// onLayoutFinish.
		findViewById(R.id.speedctl).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						OnSpeedButtonClick();
					}
				});
		// Queries the new direction's status so that the dial and origin fields match the
		// direction shown. This path does not set clickCount.
		wokuanSrv.doQueryMobileleStatus(bodType);
	}

	@Override
	protected void onDestroy() {
		// Releases the service before the activity is torn down.
		wokuanSrv.Clear();
		super.onDestroy();
	}
	
	/**
	 * Records the last radio item the user tapped, so the confirm button can read it later; it
	 * starts at 0 to match the item checked by default.
	 */
	private class ChoiceOnClickListener implements
			DialogInterface.OnClickListener {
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
	 * Hour labels filled by InitAvavibleTimeList and shown by showAcceTimeDialog_Prev.
	 */
	private List<String> avavibleTimeArray = new ArrayList<String>();
	
	/**
	 * Debug values for the normal state (online 0); setDebugSpeedUp gives the sped-up state
	 * (online 4). The speed button switches between these two sets.
	 */
	void setDebugSpeedNormal() {
		info.strSpeed = "800";// 原始速度
		info.strUpSpeed = "800";// 目前速度
		info.online = 0; // 0:正常,负数表示错误
		info.leftHour = "818.5";
	}

	void setDebugSpeedUp() {
		info.strSpeed = "50";// 原始速度
		info.strUpSpeed = "50";// 目前速度
		info.online = 4; // 0:正常,负数表示错误
		info.leftHour = "16";
	}

	/**
	 * With blNetTest set, the Wi-Fi check is skipped and the method always returns true.
	 * Otherwise, a non-Wi-Fi network shows the service's settings dialog and returns false.
	 */
	boolean CheckWifi() {
		boolean blCheckPass = true;
		if (!blNetTest) {
			Context cntx = getApplicationContext();
			boolean netFlag = NetStatus.isWifi(cntx);
			if (!netFlag) {
				wokuanSrv.wifiConfiDialog();
				blCheckPass = false;
			}
		}
		return blCheckPass;
	}

	/**
	 * Chooses among stopping, explaining a conflict, or starting a speed-up, using info.online (-1
	 * offline, 4 sped up, anything else normal) and the origin fields from the last status reply.
	 */
	void OnSpeedButtonClick() {
		blDownSpeedOnYes = false;
		// 判断是否是WIFI
		// 判断是否是在线查询状态
		// 判断是否限制条件满足
		// 判断是允许上行还是下行提速
		if (clickCount != 0) {
			KUtil.ShowMessage("请勿频繁点击！");
		} else if (blDebugTest) {
			if (info.online == 4) {
				setDebugSpeedNormal();
			} else {
				setDebugSpeedUp();
			}
			Layout.ShowStatusOnline(info);
		} else if (CheckWifi() && findViewById(R.id.speedctl).isEnabled()) {
			String msg = null;
			boolean g_blDebug = Wokuan3LayerHN.g_blDebug;
			if (info.online == -1) {
				// 非在线状态
				Toast.makeText(getApplicationContext(), "网络故障，请检查网络连接。",
						Toast.LENGTH_SHORT).show();
			} else if (info.online == 4) {
				// 降速
				if (bodOrigin == BODORIGIN_PC) {
					// A speed-up started from PC asks first with Yes/No; a speed-up started from
					// mobile is stopped right away.
					msg = "您当前宽带已通过PC端提速，现在是否停止提速？";
					blDownSpeedOnYes = true;
				} else
					DoDownSpeed();
			} else {
				// 升速
				if ("0".equals(info.strUpSpeed)) {
					// 正在升速判断
				} else if ("0".equals(info.leftHour) || info.leftHour.isEmpty()) {
					// 不能有剩余0时提速
					showAvailabletimeIsZero(null);
					// Marks the dial offline after the zero-hours dialog, so the next click shows
					// the network-fault toast.
					info.online = -1;
					Layout.ShowStatusOnline(info);
				} else if (bodTypeOrigin == BODTYPE_DOWN) {
					// 已经下行提速，点击回退下行
					if (bodOrigin == BODORIGIN_PC)
						msg = "您当前宽带已通过PC端使用下行提速，降速后可使用上行提速。";
					else
						msg = "您当前宽带正在使用下行提速，降速后可使用上行提速。";
				} else if (bodTypeOrigin == BODTYPE_FREE) {
					// 已经免费速度包提速
					if (bodOrigin == BODORIGIN_PC)
						msg = "您当前宽带正在使用免费提速，降速后可使用上行提速。";
					else
						msg = "您当前宽带正在使用免费提速，降速后可使用上行提速。";
				} else if (bodTypeOrigin == BODTYPE_UP) {
					// 已经上行提速，点击回退上行
					if (bodOrigin == BODORIGIN_PC)
						msg = "您当前宽带已通过PC端使用上行提速，降速后可使用下行提速。";
					else
						msg = "您当前宽带正在使用上行提速，降速后可使用下行提速。";
				} else {
					// 正常提速
					blDoUpspeed = true;
					// With no package active, the speed-up is not sent directly; a fresh status
					// query is sent first, and its reply opens the duration picker because
					// blDoUpspeed is set.
					clickCount = 1;
					wokuanSrv.doQueryMobileleStatus(bodType);
				}
			}
			if (msg != null) {
				// A conflict message gets a single confirm button; the PC stop prompt gets Yes and
				// No, and only Yes calls DoDownSpeed.
				showAskDialog(msg, blDownSpeedOnYes ? "是" : "确定", blDownSpeedOnYes ? "否"
						: "", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (blDownSpeedOnYes) {
							DoDownSpeed();
						}
					}

				});
			}
		}
	}

	/**
	 * Sends a change request with flag "1" and the chosen duration, for the direction on screen;
	 * the reply arrives as action 2.
	 */
	void DoUpSpeed(String time) {
		clickCount = 1;
		blUpSpeed = true;
		wokuanSrv.doChangeSpeed(Integer.toString(bodType), "1", time);
	}

	void DoDownSpeed() {
		clickCount = 1;
		blUpSpeed = false;
		// Cleared so that a stale origin cannot block or misdirect actions until the next status
		// reply refills it.
		bodOrigin = -1;			// 重置，该值在下一次扫描的时候会更新
		bodTypeOrigin = -1;			// 重置，该值在下一次扫描的时候会更新
		// Flag "0" with duration "0" asks the server to stop the speed-up for the direction on
		// screen.
		wokuanSrv.doChangeSpeed(Integer.toString(bodType), "0", "0");
	}

	/**
	 * Only opens the picker; the request itself is sent later from the picker callback.
	 */
	void DoCheckUpSpeed() {
		showAcceTimeDialog();// 调用预约时长对话框
		clickCount = 1;
	}

	public void OnNotifyConnected() {
		

		
		if (blDebugTest) {
			Layout.ShowStatusOnline(info);
		} else {
			// Blocks clicks until the status reply resets the busy flag.
			clickCount = 1;
			wokuanSrv.doQueryMobileleStatus(bodType);
		}


	}

	public void OnNotifyDisconnected() {
		Layout.ShowStatusOffline();
	}

	int no = 0;

	void OnRefreshButtonClick() {
		if (blDebugTest) {
			// Debug mode steps the dial through a fixed speed table. It wraps once the index
			// reaches length minus 1, so with five entries the indices shown are 0 to 3.
			Layout.GotoSeed("" + Dashboard_HN.arraySpeed1[no++]);
			if (no >= Dashboard_HN.arraySpeed1.length - 1) {
				no = 0;
			}
		} else if (CheckWifi()) {
			// A refresh is refused while any request is pending, because clickCount is still 1.
			if (clickCount == 1) {
				KUtil.ShowMessage("请勿频繁刷新！");
			} else {
				clickCount = 1;
				wokuanSrv.doQueryMobileleStatus(bodType);
				// The message is shown as soon as the query is sent, before its reply arrives.
				KUtil.ShowMessage("已完成刷新！");
			}
		}
	}

	// //////////////////////////////////
	// 以下是界面操作功能请关闭无关接口
	protected void showAskDialog(String desc, String yesText, String noText,
			final DialogInterface.OnClickListener onYes) {
		// Shared confirmation dialog. A null desc shows a generic busy message instead.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if (desc == null) {
			builder.setMessage("网络繁忙,请稍后再试");
		} else {
			builder.setMessage(desc);
		}
		builder.setTitle(R.string.alert_prompt);
		// Callers pass the literal "" to leave a button out and null to get the default label. The
		// yes label goes on the negative-button slot and the no label on the positive one.
		if (yesText != "") {
			builder.setNegativeButton(yesText == null ? "确定" : yesText,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// The caller's action runs before the dialog is dismissed; onYes must
							// not be null whenever a yes button is shown.
							onYes.onClick(dialog, which);
							dialog.dismiss();
						}
					});
		}
		if (noText != "") {
			builder.setPositiveButton(noText == null ? "否" : noText,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
		}
		builder.create().show();
	}

	void showMessageBox(String desc) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(desc);
		builder.setTitle(R.string.alert_prompt);
		builder.setPositiveButton("确认",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	// 弹出可提速时长不足0小时
	protected void showAvailabletimeIsZero(String desc) {
		// A null desc gives a message that depends on direction: upstream gets the upstream
		// wording, any other type gets the general wording.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if (desc == null) {
			if (bodType == BODTYPE_UP)
				builder.setMessage("您的上行提速时长已经用完，您可以购买提速包获取更多时长");
			else
				builder.setMessage("您的提速时长已经用完，您可以购买提速包获取更多时长");

		} else {
			builder.setMessage(desc);
		}
		builder.setTitle(R.string.alert_prompt);
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	// 弹出信息描述不正确的对话框
	protected void showMobileInfoDialog(String desc) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if (desc == null) {
			builder.setMessage("网络繁忙,请稍后再试");
		} else {
			builder.setMessage(desc);
		}
		builder.setTitle(R.string.alert_prompt);
		builder.setPositiveButton("确认",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				});
		builder.create().show();
	}

	// 弹出信息则买速度包由，购买或取消
	protected void showMobileInfo_Activity_Dialog(String desc, String lbtntext,
			String rbtntext) {
		// With a null desc nothing is shown. Otherwise the right button stops the speed-up and the
		// left one only closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if (desc == null) {

		} else {

			builder.setMessage(desc);

			builder.setTitle(R.string.alert_prompt);
			builder.setPositiveButton(lbtntext,

			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

					dialog.dismiss();

				}
			});
			builder.setNegativeButton(rbtntext,

			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					DoDownSpeed();
					dialog.dismiss();

				}
			});
			builder.create().show();
		}
	}

		
	

	// 是否降速
	protected void showDownSpeedDialog(String desc, final boolean blSwitch) {
		// With blSwitch false, Yes just stops the speed-up. With blSwitch true, Yes switches
		// direction instead.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if (desc == null) {
			builder.setMessage("网络繁忙,请稍后再试");
		} else {
			builder.setMessage(desc);
		}
		builder.setTitle(R.string.alert_prompt);
		builder.setNegativeButton("是",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// A free package is left as is. If the active package is the one on
						// screen, it is stopped first; then the direction is flipped and queried.
						if (blSwitch) {
							// 切换
							if (bodTypeOrigin == BODTYPE_FREE) {
								// 免费不处理
								dialog.dismiss();
							} else {
								if (bodTypeOrigin == bodType) {
									// 尝试关闭正确的速度包
									DoDownSpeed();
								}
								DoToggleBag();
							}
						} else
							DoDownSpeed();
						dialog.dismiss();
					}

				});
		builder.setPositiveButton("否",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}

				});
		builder.create().show();
	}

	// ///////////////////////

	// 设置预约时长数组
	void InitAvavibleTimeList(String time) {

		avavibleTimeArray.clear();
		// Converts the remaining hours to minutes and builds labels in 30-minute steps. For
		// example, "2.5" gives 150 minutes and the labels 0.5, 1.0, 1.5, 2.0 and 2.5. A value that
		// is not a number throws NumberFormatException.
		float avaTims = Float.parseFloat(time) * 60;
		if (avaTims != 0) {

			final float setTimeNumber = 30;
			// Above 1200 minutes the list is capped at 600 minutes. For example, "25" hours gives
			// 1500 minutes, so the labels run from 0.5 to 10.0.
			if (avaTims > 40 * setTimeNumber) {
				avaTims = 20 * setTimeNumber;
			}
			// The loop stops before reaching avaTims, and the exact remaining value is added
			// afterwards, so a whole multiple such as 60 minutes gives 0.5 and 1.0 with no
			// duplicate. A total under 30 minutes gives only that total, such as 0.25.
			float timeNumber = setTimeNumber;
			while (timeNumber < avaTims) {
				avavibleTimeArray.add(String.valueOf(timeNumber / 60));
				timeNumber += setTimeNumber;
			}
			avavibleTimeArray.add(String.valueOf(avaTims / 60));
			

		}

	}
	
	//////////////////////////////////////////////////////////////

	// 网络连接及返回消息处理
	private Handler handler = new Handler() {
		// Each reply carries "action" (1 status, 2 speed change, 3 package list) and "result", the
		// raw JSON text. Other action codes are ignored.
		@Override
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			int action = data.getInt("action");
			String retMessage = data.getString("result");
			JSONObject json = null;
			try {
				if (retMessage == null) {
					// 服务器报错误信息
					KUtil.ShowMessage("系统繁忙！");
				}
				// A missing or empty result clears the busy flag and stops here; for action 3 it
				// also hides both package markers.
				if (retMessage == null || retMessage.isEmpty()) {
					clickCount = 0;
					json = null;
					if (action == 3)
						showSpeedBagStatus(null);
					return;
				} else
					json = new JSONObject(retMessage);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			// If the JSON does not parse, the exception is only printed and json stays null. The
			// matching handler then runs with null.
			switch (action) {

			case 1:
				// 扫描用户状态
				showMobileInfoStatus(json);
				break;
			case 2:
				// 修改速度
				showChangeSpeedInfo(json);
				break;
			case 3:
				// 扫描用户状态
				showSpeedBagStatus(json);
				break;
			
			}
		}

	};
	
	/**
	 * Returns null when the object or key is missing, or when the value is the text "null", so
	 * callers need only one null check.
	 */
	public static String GetJSonString(JSONObject jsonObj, String name) {
		String val = null;
		if (jsonObj != null) {
			try {
				val = jsonObj.getString(name);
			} catch (Exception e) {
				val = null;
			}
		}
		if (val != null && val.equals("null"))
			val = null;
		return val;
	}

	/**
	 * Returns 0 for a null object but -1 for a missing or non-integer key; callers compare with
	 * -1, which matches BODTYPE_NONE.
	 */
	public static int GetJSonInt(JSONObject jsonObj, String name) {
		int val = 0;
		if (jsonObj != null) {
			val = -1;
			try {
				val = jsonObj.getInt(name);
			} catch (Exception e) {
				val = -1;
			}
		}
		return val;
	}

	public static JSONObject GetJSonObj(JSONObject jsonObj, String name) {
		JSONObject val = null;
		if (jsonObj != null) {
			try {
				val = jsonObj.getJSONObject(name);
			} catch (Exception e) {
				val = null;
			}
		}
		return val;

	}
	
	public static JSONArray GetJSonArray(JSONObject jsonObj, String name) {
		JSONArray val = null;
		if (jsonObj != null) {
			try {
				val = jsonObj.getJSONArray(name);
			} catch (Exception e) {
				val = null;
			}
		}
		return val;
	}	



	boolean isSX() {
		return bodType == BODTYPE_UP;
	}

	/**
	 * Shows an upstream or downstream package marker for each list whose first entry has an expiry
	 * time; a null reply hides both markers.
	 */
	private void showSpeedBagStatus(JSONObject json) {
		clickCount = 0;
		
		if(json==null)
		{
			Layout.showSpeedBagInfo(false,false);
		}
		else
		{
			boolean blShowUp = hasSpeedBag(json,"up");
			boolean blShowDown = hasSpeedBag(json,"down");
			
			Layout.showSpeedBagInfo(blShowUp,blShowDown);
		}
	}
	
	boolean hasSpeedBag(JSONObject json,String name)
	{
		JSONArray json2 = GetJSonArray(json,name);
		
		if(json2!=null)
		{
			JSONObject json3=null;
			try {
				// For an empty array, getJSONObject(0) throws; json3 then stays null and the
				// method returns false.
				json3 = json2.getJSONObject(0);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String str = GetJSonString(json3, "expireTime");
			
			if(str!=null && !str.isEmpty())
			{
				return true;
			}
		}
		return false;
			
	}
	
	/**
	 * Refreshes the background, remaining hours and active-package fields from a status or change
	 * reply. The local useType hides the field of the same name until it is compared and stored.
	 */
	void UpdateInfoStatus(JSONObject json)
	{
		// "extend" equal to 0 gives package mode (1); any other value, including a missing key
		// (-1), gives free mode (0).
		int useType = GetJSonInt(json, "extend");
		if (useType == 0)
			useType = 1;
		else
			useType = 0;
		// Views are changed only when the mode differs from the last one applied. Free mode hides
		// the hour icon.
		if (useType != this.useType) {
			this.useType = useType;
			AbsoluteLayout mainLayout = (AbsoluteLayout) findViewById(R.id.layout_dashboard);
			if (useType == 0) {
				mainLayout.setBackgroundResource(R.drawable.bgspeed_bagfree);
				Layout.ivLeftHour.setVisibility(View.GONE);
			} else {
				Layout.ivLeftHour.setVisibility(View.VISIBLE);
				mainLayout.setBackgroundResource(R.drawable.bgspeed_bag);
			}
		}
		// Free mode always shows 6000 hours. Package mode reads "usableTime", then "useableTime",
		// and if both are missing it returns without touching the origin fields or leftHour.
		String leftTime = GetJSonString(json, "usableTime");
		if (useType == 0)
			leftTime = "6000";
		else {
			if (leftTime == null)
				leftTime = GetJSonString(json, "useableTime");
			if (leftTime == null)
				return;
		}
		
		// 0 免费 1上行 2 下行 -1 无速度包
		bodOrigin = GetJSonInt(json, "bodOrigin");
		// A reply with a package type but no origin is treated as started from PC.
		bodTypeOrigin = GetJSonInt(json, "bodType");
		if(bodTypeOrigin != -1 && bodOrigin == -1)bodOrigin = BODORIGIN_PC;
		info.leftHour = leftTime;
	}

	/**
	 * Handles a status reply. The dial shows normal (online 0) when no package is active or the
	 * active one is for the other direction, and sped up (online 4) when it matches the direction
	 * on screen.
	 */
	private void showMobileInfoStatus(JSONObject json) {
		String retMessage;
		try {
			if (json != null) {

				retMessage = GetJSonString(json, "retMsg");
				// The pending up-speed request is read and cleared before any checks, so a failed
				// reply also cancels it.
				boolean blWaitUp = blDoUpspeed;
				blDoUpspeed = false;

				// A reply without "retMsg" is treated as success.
				if (retMessage == null)
					retMessage = "success";
				if (retMessage != null) {
					if ("success".equals(retMessage)) {
						// The account number is taken from the first successful reply that carries
						// one and kept in a shared static field.
						if (HttpDoInfo_HN.adslAccount == null) {
							HttpDoInfo_HN.adslAccount = GetJSonString(json, "adslAccount");
						}
						String adslAccount = HttpDoInfo_HN.adslAccount;
						UpdateInfoStatus(json);
						if (bodTypeOrigin == BODTYPE_NONE) {
							info.online = 0;
							info.strSpeed = GetJSonString(json, "originSpeed");
							if (blWaitUp)
								DoCheckUpSpeed();
						} else if(bodTypeOrigin != bodType){
							// A package active for the other direction leaves this direction in
							// the normal state, so a pending up-speed still opens the picker here;
							// OnSpeedButtonClick is where such conflicts are caught.
							info.online = 0;
							info.strSpeed = GetJSonString(json, "originSpeed");
							if (blWaitUp)
								DoCheckUpSpeed();
						}
						else {
							info.online = 4;
							info.strSpeed = GetJSonString(json, "originSpeed");
						}
						info.strUpSpeed = GetJSonString(json, "targetSpeed");
						// Both speeds are required; if either is missing, the error dialog is
						// shown instead of the dial.
						if (info.strSpeed == null || info.strUpSpeed == null) {
							showMobileInfoDialog(null);
						} else {
							// Unit letters are removed so the dial gets a bare number. For
							// example, "100M" becomes "100". "K" is removed only from the original
							// speed.
							info.strUpSpeed = info.strUpSpeed.replace("M", "");
							info.strSpeed = info.strSpeed.replace("M", "");
							info.strSpeed = info.strSpeed.replace("K", "");
							if (info.strSpeed.isEmpty() || info.strUpSpeed.isEmpty()) {
								showMobileInfoDialog(null);
							} else {
								Layout.ShowStatusOnline(info);
							}
						}
					} else
						showMobileInfoDialog(retMessage);
				} else
					showMobileInfoDialog(null);
				// The busy flag is cleared on every path, including null JSON and exceptions, so a
				// bad reply cannot lock the buttons.
				clickCount = 0;
			} else
				clickCount = 0;
		} catch (Exception e) {
			Log.e("获取信息失败", e.getMessage());
			e.printStackTrace();
			clickCount = 0;
		}
	}

	/**
	 * Opens the duration picker, limited by the remaining time; leftHour must parse as a whole
	 * number or Integer.parseInt throws.
	 */
	protected void showAcceTimeDialog() {
		picker = new TimePicker_HN();
		picker.ShowTimePicker(this, Integer.parseInt(info.leftHour),
				new TimeListener() {

					@Override
					public boolean OnSelectTime(int iMinutes) {
						boolean blClose = false;
						// A value above the limit keeps the picker open with an error toast. Zero
						// closes it without sending a request, and any other value sends the
						// speed-up.
						int max = Integer.parseInt(info.leftHour);
						if (iMinutes > max) {
							Toast.makeText(getApplicationContext(),
									"错误：预约时长大于剩余提速时长", Toast.LENGTH_SHORT)
									.show();
						} else {
							if (iMinutes != 0) {
								clickCount = 1;
								DoUpSpeed(String.valueOf(iMinutes));
							}
							// The static picker reference is cleared whenever the picker closes or
							// is cancelled.
							picker = null;
							blClose = true;
						}
						return blClose;
					}

					@Override
					public void OnCancel() {
						picker = null;
					}

				});
	}

	/**
	 * List-based duration dialog. It does nothing until InitAvavibleTimeList has filled the hour
	 * labels.
	 */
	protected void showAcceTimeDialog_Prev() {
		// 有效数据判断
		if (avavibleTimeArray.size() == 0)
			return;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("预约时长(小时)");

		// 设置基础参数并显示数据
		// 定义并初始化选项监听器用于获取事件信息
		final ChoiceOnClickListener choiceListener = new ChoiceOnClickListener();
		// Item 0 is checked at first, which matches the listener's starting value, so confirming
		// without tapping picks the first duration.
		builder.setSingleChoiceItems(
				avavibleTimeArray.toArray(new CharSequence[avavibleTimeArray
						.size()]), 0, choiceListener);
		// 定义按钮监听器用于对用户按下按钮事件做出响应
		final DialogInterface.OnClickListener btnListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				// 获取用户的选中的是第几个单选按钮
				int choiceWhich = choiceListener.getWhich();
				if (choiceWhich >= 0 && choiceWhich < avavibleTimeArray.size()) {
					String acceTimeStr = avavibleTimeArray.get(choiceWhich);
					clickCount = 1;
					// Passes the hour label itself, such as "0.5", as the duration.
					DoUpSpeed(acceTimeStr);
				}
			}

		};

		// 定义确定和取消按钮
		builder.setNegativeButton("确定", btnListener);
		builder.setPositiveButton("取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		
		//返回按钮处理
		builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

			// Back clears the busy flag; returning false lets the dialog handle the key as usual
			// and close.
			@Override
			public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
				if (keyCode == KeyEvent.KEYCODE_BACK){
					//返回按钮
					clickCount = 0;
				}
				return false;
			}

		});

		// 显示定义的对话框
		builder.create().show();
	}
	
	/**
	 * Marks the dial sped up, then offers sharing, with wording that depends on whether the
	 * direction is downstream.
	 */
	void showUpSpeedOK(String message)
	{
		info.online = 4;
		Layout.ShowStatusOnline(info);
		KUtil.ShowMessage(message);
		
		// Any direction other than downstream gets the upstream success text.
		Share.showShareSDKDialog(this,bodType==BODTYPE_DOWN?"联通沃宽为您提速成功！":"联通沃宽为您上行提速成功！");	
		
	}
	
	void showDownSpeedOK(String message)
	{
		info.online = 0;
		Layout.ShowStatusOnline(info);
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
		
	}

	/**
	 * Handles a speed-change reply. A speed-up counts as successful only when "retMsg" is
	 * "success"; the reply then also refreshes the package fields.
	 */
	private void showChangeSpeedInfo(JSONObject json) {
		clickCount = 0;
		int err = GetOptResult(json);
		if (blUpSpeed) {
			if (err == 0) {
				UpdateInfoStatus(json);
				showUpSpeedOK("联通沃宽提速成功！");
			} else {
				ShowOptErrorMessage(json,"提速失败，请稍后再试！");
			}
		} else {
			// 处理降速动作
			err = 0;
			// For a stop, a new status query is sent with the busy flag set, so the dial and
			// origin fields end up matching the server; the stop-success toast is shown right
			// away.
			clickCount = 1;
			wokuanSrv.doQueryMobileleStatus(bodType);
			if (err == 0) {
				showDownSpeedOK("停止提速成功！");
			} else {
				ShowOptErrorMessage(json,"降速失败！");
			}

		}
	}

	/**
	 * Returns 0 for "success", 1 for any other message, and -1 when "retMsg" is missing or the
	 * JSON is null.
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
	 * The server's own message is preferred; the default text is used only when "retMsg" is
	 * missing.
	 */
	void ShowOptErrorMessage(JSONObject json,String defaultMessage) {
		String requeststatus = GetJSonString(json, "retMsg");
		if (requeststatus != null) {
			Toast.makeText(getApplicationContext(), requeststatus, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(getApplicationContext(), defaultMessage, Toast.LENGTH_SHORT).show();
		}
	}

	private void showDownSpeedInfo(JSONObject json) {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Returning false means no options menu is shown for this screen.
		return false;

	}

	//////////////////////////////////////

	@Override

	public boolean onOptionsItemSelected(MenuItem item) {

		// Menu selections go to the shared option menu handler.
		OptionMenu OptMenu = new OptionMenu(this);
		return OptMenu.onOptionsItemSelected(item);

	}
	
	
	}

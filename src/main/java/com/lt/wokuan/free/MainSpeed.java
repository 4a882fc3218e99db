/*
 * Drives a broadband speed-boost screen: the dashboard button starts or stops a boost, and the
 * refresh controls re-read the account status. Each request goes through WokuanNet, built with
 * this activity's Handler, and each reply comes back as a Message whose "action" value picks a
 * show… handler. The handlers update the shared SpeedInfo `info` and the `parameters` map, then
 * redraw through LayoutSpeed. A boost runs in order: status fetch, then a duration dialog, then
 * doUpSpeed. A stop runs doDownSpeedBefore, then doDownSpeed. `clickCount` stays at 1 while a
 * request or the duration dialog is pending.
 */
package com.lt.wokuan.free;

import android.app.AlertDialog;
import android.app.Dialog;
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
import com.lt.net.SpeedEnums;
import com.lt.sharesdk.Share;
import com.lt.wokuan.R;
import com.lt.wokuan.WebCommon;
import com.lt.wokuan.Wokuan3Layer;
import com.lt.wokuan.web.OptionMenu;
import com.lt.wokuan.web.WebJifen;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class MainSpeed extends CommonActivity {
	Wokuan3Layer mainActivity;
	LayoutSpeed Layout;
	WokuanNet wokuanSrv;

	/**
	 * Static, so one instance is shared by every MainSpeed; onLayoutFinish replaces it, and the
	 * handlers and click paths read it, so they assume onLayoutFinish has run.
	 */
	static LayoutSpeed.SpeedInfo info = null;

	/**
	 * When true, the dashboard and refresh controls change fake values locally instead of calling
	 * the service, and the test buttons stay visible.
	 */
	boolean blDebugTest;
	/**
	 * When true, CheckWifi always passes and onLayoutFinish fetches the status at once.
	 */
	boolean blNetTest;
	/**
	 * Set only by a boost click, and read and cleared once by showMobileInfoStatus, so a plain
	 * refresh reply never opens the duration dialog.
	 */
	boolean blDoUpspeed = false;
	/**
	 * The same map object as wokuanSrv.parameters, so values put here, such as accetime or
	 * upspeedcode, sit in the map the service object holds.
	 */
	Map<String, String> parameters;

	public MainSpeed() {
		super();
		isSubActivity = true;
		layoutID = R.layout.layout_speed;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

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

		// Tapping the remaining-hours image does the same thing as the refresh button.
		findViewById(R.id.ivLeftHour).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OnRefreshButtonClick();
			}
		});

		findViewById(R.id.ivReadLic).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WebCommon.StartWebDummy(MainSpeed.this, R.string.title_lic,
						"http://speed.example/phoneservice/knowlege.htm", null);
			}
		});

		// The disconnect, connect and share test buttons exist only in debug mode, and in normal
		// mode they are removed from the layout.
		if (!blDebugTest) {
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

	/**
	 * Builds the layout helper and `info` before the network object is created, because the
	 * handler methods draw through both.
	 */
	@Override
	protected void onLayoutFinish() {
		super.onLayoutFinish();
		Layout = new LayoutSpeed(this);
		Layout.Init();

		info = Layout.new SpeedInfo();

		findViewById(Dashboard.ID_DASHBOARD_BTN).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OnSpeedButtonClick();
			}
		});

		wokuanSrv = new WokuanNet(this, handler);
		parameters = wokuanSrv.parameters;

		// Normal mode sends no request here; the first status fetch comes from a click or from
		// OnNotifyConnected.
		if (blDebugTest) {
			setDebugSpeedNormal();
			Layout.ShowStatusOnline(info);
		} else if (blNetTest) {
			wokuanSrv.getMobileInfo();
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the network helper before the base class tears down the activity.
		wokuanSrv.Clear();
		super.onDestroy();
	}

	/**
	 * Fake values for the debug toggle: online 0 is the normal-speed state, and the next button
	 * press switches to setDebugSpeedUp.
	 */
	void setDebugSpeedNormal() {
		info.strSpeed = "800";
		info.strUpSpeed = "800";
		info.online = 0; // 0定义为降速
		info.leftHour = "818.5";
	}

	void setDebugSpeedUp() {
		info.strSpeed = "50";
		info.strUpSpeed = "50";
		info.online = 4; // 4定义为提速
		info.leftHour = "16";
	}

	/**
	 * Returns false and opens WokuanNet's Wi-Fi dialog when the device is not on Wi-Fi; in
	 * net-test mode it skips the check and returns true.
	 */
	boolean CheckWifi() {
		boolean wifiOk = true;
		if (!blNetTest) {
			Context context = getApplicationContext();
			boolean netFlag = NetStatus.isWifi(context);
			if (!netFlag) {
				wokuanSrv.wifiConfiDialog();
				wifiOk = false;
			}
		}
		return wifiOk;
	}

	/**
	 * Chooses by `info.online`: -1 shows a network-fault toast, 4 (boosted) starts the stop
	 * sequence, and anything else tries a boost. A boost asks for fresh status first, and the
	 * reply then opens the duration dialog.
	 */
	void OnSpeedButtonClick() {

		if (blDebugTest) {
			if (info.online == 4) {
				setDebugSpeedNormal();
			}else{
				setDebugSpeedUp();
			}
			Layout.ShowStatusOnline(info);
		} else {
			if (!CheckWifi())
				return;

			if (info.online == -1) {
				Toast.makeText(this.getApplicationContext(),
						"网络故障，请检查网络连接。", Toast.LENGTH_SHORT).show();
			} else if (info.online == 4) {
				clickCount = 1;
				wokuanSrv.doDownSpeedBefore();
			} else {
				// A target speed of "0" means there is no boost to offer, so the click does
				// nothing.
				if("0".equals(info.strUpSpeed)){
					return;
				}
				// At a contracted 100M no boost is offered, so only a message box is shown and no
				// request is sent.
				if("100".equals(info.strSpeed)){
					showMessageBox("提速体验功能适用于北京联通100M以下宽带用户。您当前宽带签约速率为100M，已达最高宽带速率。");	
				}else{
					/* 点击提速时判断剩余时长，为0时提示兑换时长 */
					if( "0".equals(parameters.get("availabletime"))){
						showAvailabletimeIsZero(null);
						// Setting online to -1 makes later dashboard clicks show the network-fault
						// toast until a status reply resets it.
						info.online = -1;
						Layout.ShowStatusOnline(info);
					}else{
						blDoUpspeed = true;
						clickCount = 1;
						wokuanSrv.getMobileInfo();
					}
				}
				
			}
		}

	}

	/**
	 * Clears any earlier duration choice, then opens the duration picker; clickCount = 1 keeps
	 * refresh locked while the picker is open.
	 */
	void DoCheckUpSpeed() {
		parameters.put("accetime", "");
		if (parameters.get("accetime") == "") {
			showAcceTimeDialog();
			clickCount = 1;
		}
	}

	/***
	 * 连接上wifi网络通知
	 */
	public void OnNotifyConnected() {
		if (blDebugTest) {
			Layout.ShowStatusOnline(info);
		} else {
			clickCount = 1;
			wokuanSrv.getMobileInfo();
		}
	}

	/***
	 * 断开wifi网络通知
	 */
	public void OnNotifyDisconnected() {
		Layout.ShowStatusOffline();
	}

	/**
	 * Holds the last calendar day (yyyy-MM-dd) on which the activity-2 prompt was shown, so the
	 * prompt appears at most once per day across instances.
	 */
	static String lastNotifyTime = "";

	/**
	 * 1 means a request or the duration picker is pending, and refresh then refuses to send
	 * another request; each reply handler sets it back to 0.
	 */
	int clickCount;
	/**
	 * Index into Dashboard.arraySpeed for the debug needle sweep.
	 */
	int no = 0;

	void OnRefreshButtonClick() {

		if (blDebugTest) {
			Layout.GotoSeed("" + Dashboard.arraySpeed[no++]);
			// Wraps to 0 on reaching length - 1; with 5 entries the sweep shows indices 0 through
			// 3.
			if (no >= Dashboard.arraySpeed.length - 1) {
				no = 0;
			}
		} else {
			if (!CheckWifi())
				return;

			Context context = getApplicationContext();
			boolean netFlag = NetStatus.isWifi(context);

			// Only one status request can be pending; the "refreshed" message appears when the
			// request is sent, before any reply arrives.
			if (clickCount != 1) {
				clickCount = 1;
				wokuanSrv.getMobileInfo();
				KUtil.ShowMessage("已完成刷新！");
			} else {
				KUtil.ShowMessage("请勿频繁刷新！");
			}

		}
	}

	void showMessageBox(String desc) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(desc);
		builder.setTitle(R.string.alert_prompt);
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		Dialog dialog = builder.create();
		dialog.show();
	}
	
	/*
	   * 显示剩余时长为0对话框
	   */
	protected void showAvailabletimeIsZero(String desc) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if (desc == null) {
			builder.setMessage("您的提速时间已用完，欢迎下个月继续使用");
		} else {
			builder.setMessage(desc);
		}
		builder.setTitle(R.string.alert_prompt);
		builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("兑换时长", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				StartActivity(WebJifen.class, false);
				dialog.dismiss();
			}
		});
		Dialog dialog = builder.create();
		dialog.show();
	}

	protected void showMobileInfoDialog(String desc) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if (desc == null) {
			builder.setMessage("网络繁忙,请稍后再试");
		} else {
			builder.setMessage(desc);
		}
		builder.setTitle(R.string.alert_prompt);
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		Dialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Shown only when the server sends a prompt; the right button continues with doDownSpeed and
	 * the left one just closes.
	 */
	protected void showMobileInfo_Activity_Dialog(String desc, String lbtntext,
			String rbtntext) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if (desc != null) {
			builder.setMessage(desc);
			builder.setTitle(R.string.alert_prompt);
			builder.setPositiveButton(lbtntext, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

			builder.setNegativeButton(rbtntext, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					wokuanSrv.doDownSpeed();// 继续降速
					dialog.dismiss();
				}
			});
			Dialog dialog = builder.create();
			dialog.show();
		}
	}

	/**
	 * The "yes" action sits on the negative button and calls doDownSpeed; "no" on the positive
	 * button only closes the dialog.
	 */
	protected void showDownSpeedDialog(String desc) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if (desc == null) {
			builder.setMessage("网络繁忙,请稍后再试");
		} else {
			builder.setMessage(desc);
		}
		builder.setTitle(R.string.alert_prompt);
		builder.setNegativeButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				wokuanSrv.doDownSpeed();
				dialog.dismiss();
			}
		});

		builder.setPositiveButton("否", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		Dialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Hour values offered in the duration picker, filled by InitAvavibleTimeList.
	 */
	private List<String> avavibleTimeArray = new ArrayList<String>();

	/**
	 * Turns remaining hours into picker entries in 30-minute steps plus the exact total. Example:
	 * "2.25" gives 135 minutes, then "0.5", "1.0", "1.5", "2.0" and "2.25". Over 1200 minutes is
	 * cut to 600, so "25" gives 0.5 to 9.5 and "10.0". Zero leaves the list empty. A non-numeric
	 * or null string throws, and the calling handler's catch handles it.
	 */
	void InitAvavibleTimeList(String time) {
		avavibleTimeArray.clear();
		float avaTims = Float.parseFloat(time) * 60;// 可用时长(分钟)

		float base = 30;

		if (avaTims != 0) {
			if (avaTims > 1200) {
				avaTims = 600;
			}

			// 以30分钟为步长列出可选时长
			while (base < avaTims) {
				avavibleTimeArray.add(String.valueOf(base / 60));
				base += 30;
			}
			avavibleTimeArray.add(String.valueOf(avaTims / 60));
		}
	}

	/**
	 * Created during field initialisation, so it handles messages on the thread that built the
	 * activity. It routes by the bundle's "action" value: 1 status, 2 boost result, 3 stop result,
	 * 5 pre-stop check; other values are ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			Bundle data = msg.getData();
			int action = data.getInt("action");
			switch (action) {
			case 1:
				showMobileInfoStatus(data);
				break;
			case 2:
				showUpSpeedInfo(data);
				break;
			case 3:
				showDownSpeedInfo(data);
				break;
			case 5:
				showDownSpeedBeforeInfo(data);
				break;
			}
		}
	};
	
	/**
	 * Handles action 1. It first copies and clears blDoUpspeed, so the boost request is dropped
	 * whatever the outcome. On success it copies the reply fields into parameters and sets online
	 * to 0 or 4 from onlinestatus. An onlinestatus that is not a number throws to the catch.
	 */
	private void showMobileInfoStatus(Bundle data)
	{
		try {
			String requeststatus = data.getString("requeststatus");
			boolean blWaitUp = blDoUpspeed;
			blDoUpspeed = false;
			// requeststatus不为空
			if (requeststatus != null) {
				if ("success".equals(requeststatus)) {
					parameters.put("originalspeed",
							data.getString("originalspeed"));
					parameters
							.put("targetspeed", data.getString("targetspeed"));
					parameters.put("availabletime",
							data.getString("availabletime"));
					parameters.put("upspeedcode",
							data.getString("upspeedcode"));
					parameters.put("oldspeedcode",
							data.getString("oldspeedcode"));
					parameters.put("adslaccount",
							data.getString("adslaccount"));
					parameters.put("onlinestatus",
							data.getString("onlinestatus"));

					String onlinestatus = data.getString("onlinestatus");
					int online = Integer.parseInt(onlinestatus);// 0降速，其他为提速

					info.leftHour = data.getString("availabletime");
					InitAvavibleTimeList(data.getString("availabletime"));

					if (online == 0)// 降速
					{
						info.online = 0;
						info.strSpeed = data.getString("originalspeed");
						// Continues a pending boost only if the account is still at normal speed;
						// an account that is already boosted just redraws.
						if(blWaitUp){
							DoCheckUpSpeed();
						}
					} else {
						info.online = 4; // 4定义为提速
						info.strSpeed = data.getString("originalspeed");
					}


					info.strUpSpeed = data.getString("targetspeed");

					// 0:没有活动 1：有提速活动 2：有提示活动
					String activity = data.getString("activity");
					if (activity != null) {
						if (activity.equals("0")) {
							Layout.ShowStatusOnline(info);
						} else if (activity.equals("1")) {
							// 提速活动 targetspeed、upspeedcode改为活动值
							info.strUpSpeed = data
									.getString("activity_targetspeed");
							parameters.put("upspeedcode",
									data.getString("activity_upspeedcode"));
							parameters.put("targetspeed",
									data.getString("activity_targetspeed"));

							Layout.ShowStatusOnline(info);

						} else if (activity.equals("2")) {
							Layout.ShowStatusOnline(info);
							SimpleDateFormat sDateFormat = new SimpleDateFormat(
									"yyyy-MM-dd");
							String date = sDateFormat
									.format(new Date());
							// A date check keeps the activity prompt to once a day; the status is
							// redrawn every time.
							if (!date.equals(lastNotifyTime)) {
								lastNotifyTime = date;
								showMobileInfo_Activity_Dialog(
										data.getString("prompt"),
										data.getString("lbtn_text"),
										data.getString("rbtn_text"));
							}
						}
					} else {
						Layout.ShowStatusOnline(info);
					}

				} else {
					String errordesc = data.getString("errordesc");
					showMobileInfoDialog(errordesc);
				}
			} else {
				showMobileInfoDialog(null);
			}

			// Reached on every non-throwing path, so refresh unlocks after any reply.
			clickCount = 0;

		} catch (Exception e) {
			Log.e("获取信息失败", e.getMessage());
			clickCount = 0;
		}
	
	}

	/**
	 * Does nothing if the list is empty, which leaves clickCount as the caller set it. The first
	 * entry is preselected, which matches the listener's starting index of 0, so confirming
	 * without a tap boosts for the shortest duration.
	 */
	protected void showAcceTimeDialog() {

		if (avavibleTimeArray.size() == 0) {
			return;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("预约时长(小时)");

		// 创建一个ChoiceOnClickListener并初始化which值
		ChoiceOnClickListener choiceListener = new ChoiceOnClickListener();
		// 为对话框设置一系列的选择项
		builder.setSingleChoiceItems(
				avavibleTimeArray.toArray(new CharSequence[avavibleTimeArray
						.size()]), 0, choiceListener);
		// 对话框上的确定按钮及其处理方法
		DialogInterface.OnClickListener btnListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int which) {
				int choiceWhich = choiceListener.getWhich();
				if (choiceWhich >= 0 && choiceWhich < avavibleTimeArray.size()) {
					String acceTimeStr = avavibleTimeArray.get(choiceWhich);
					parameters.put("accetime", acceTimeStr);
					clickCount = 1;
					wokuanSrv.doUpSpeed();
				}
			}
		};

		// The confirm action is on the negative button, and it sends the boost only if the chosen
		// index is within the list.
		builder.setNegativeButton("确定", btnListener);
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Back resets clickCount so refresh works again; returning false lets the dialog
				// still close as usual.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					clickCount = 0;
				}
				return false;
			}
		});

		Dialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Shows the boosted speed that SpeedEnums maps from the original speed, marks onlinestatus "1"
	 * in the shared map, and offers sharing.
	 */
	void showUpSpeedOK(String message) {
		String targetSpeed = SpeedEnums.getEnumBySpeed(
				parameters.get("originalspeed")).getSpeed();
		parameters.put("onlinestatus", "1");
		info.strSpeed = targetSpeed;
		info.online = 4; // 4定义为提速
		Layout.ShowStatusOnline(info);
		KUtil.ShowMessage(message);
		Share.showShareSDKDialog(this, "联通沃宽提速成功！");
	}

	/**
	 * Handles action 2. It treats success only when requestresule is "00000000". On a failed
	 * request, error code 03271004 counts as already boosted, requestresule "8902" shows the
	 * prompt in a dialog, and any other failure shows the prompt as a toast.
	 */
	private void showUpSpeedInfo(Bundle data) {

		try {
			String requeststatus = data.getString("requeststatus");
			// requeststatus不为空
			if (requeststatus != null) {
				if ("success".equals(requeststatus)) {

					String requestresule = data.getString("requestresule");
					if ("00000000".equals(requestresule)) {
						showUpSpeedOK("提速成功！");
					} else {
						Toast.makeText(this.getApplicationContext(),
								"提速失败，请稍后再试！", Toast.LENGTH_SHORT).show();
					}
				} else {
					// 03271004已经提速成功,跳过预约失败的提示框直接显示
					String errorCode = data.getString("errorcode");
					String requestresule = data.getString("requestresule");
					if ("03271004".equals(errorCode)) {
						showUpSpeedOK("联通沃宽提速成功！");
					}else if("8902".equals(requestresule)){
						String errordesc = data.getString("prompt");
						showMobileInfoDialog(errordesc);
					}else {
						String errordesc = data.getString("prompt");
						Toast.makeText(this.getApplicationContext(), errordesc, Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				Toast.makeText(this.getApplicationContext(), "提速失败，请稍后再试！",
						Toast.LENGTH_SHORT).show();
			}

			clickCount = 0;

		} catch (Exception e) {
			Log.e("提速失败", e.getMessage());
			clickCount = 0;
		}
	}

	/**
	 * Mirrors showUpSpeedOK: it maps the original speed through SpeedEnums, then sets onlinestatus
	 * "0" and the state to 0.
	 */
	void showDownSpeedOK(String message) {
		String originalspeed = SpeedEnums.getEnumBySpeed(
				parameters.get("originalspeed")).getSpeed();
		parameters.put("onlinestatus", "0");
		info.strSpeed = originalspeed;
		info.online = 0; // 0定义为降速
		Layout.ShowStatusOnline(info);
		Toast.makeText(this.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Handles action 5. Status "-9802" asks the user to confirm, with the server's text, before
	 * stopping; any other non-null status goes straight to doDownSpeed.
	 */
	private void showDownSpeedBeforeInfo(Bundle data) {

		try {
			String requeststatus = data.getString("requeststatus");
			// requeststatus不为空
			if (requeststatus != null) {
				if ("-9802".equals(requeststatus)) {
					String errordesc = data.getString("errordesc");
					showDownSpeedDialog(errordesc);
				} else {
					wokuanSrv.doDownSpeed();
				}
			} else {
				Toast.makeText(this.getApplicationContext(), "停止提速失败，请稍后再试！", Toast.LENGTH_SHORT).show();
			}

			clickCount = 0;

		} catch (Exception e) {
			Log.e("降速失败", e.getMessage());
			clickCount = 0;
		}
	}

	/**
	 * Handles action 3. A full success takes the remaining time from surplustime and rebuilds the
	 * picker list, so the next boost offers the right durations. 03271005 shows success without
	 * updating the time.
	 */
	private void showDownSpeedInfo(Bundle data) {
		try {
			String requeststatus = data.getString("requeststatus");
			// requeststatus不为空
			if (requeststatus != null) {
				if ("success".equals(requeststatus)) {

					String requestresule = data.getString("requestresule");
					if ("00000000".equals(requestresule)) {

						String surplustime = data.getString("surplustime");

						InitAvavibleTimeList(surplustime);
						parameters.put("availabletime", surplustime);
						showDownSpeedOK("停止提速成功！");
					} else {
						Toast.makeText(this.getApplicationContext(), "停止提速失败，请稍后再试！", Toast.LENGTH_SHORT).show();
					}
				} else {
					// 03271005已经降速成功,跳过预约失败的提示框直接显示
					String errorCode = data.getString("errorcode");
					if ("03271005".equals(errorCode)) {
						showDownSpeedOK("停止提速成功！");
					} else {
						String errordesc = data.getString("errordesc");
						Toast.makeText(this.getApplicationContext(), errordesc,	Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				Toast.makeText(this.getApplicationContext(), "停止提速失败，请稍后再试！",	Toast.LENGTH_SHORT).show();

			}

			clickCount = 0;

		} catch (Exception e) {
			Log.e("降速失败", e.getMessage());
			clickCount = 0;
		}
	}

	/**
	 * Holds the last tapped index in the duration picker; it starts at 0 to match the preselected
	 * item.
	 */
	private class ChoiceOnClickListener implements
			DialogInterface.OnClickListener {
		// 记住用户选择的选项id
		private int which = 0;

		@Override
		public void onClick(DialogInterface dialogInterface, int which) {
			// 保存用户选择的选项id
			this.which = which;
		}

		// 获取用户选择的选项id
		public int getWhich() {
			return which;
		}

	}

	/**
	 * Returning false keeps the options menu from showing.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}

	/**
	 * Hands each menu item to a new OptionMenu helper, which gives the result.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		OptionMenu OptMenu = new OptionMenu(this);
		return OptMenu.onOptionsItemSelected(item);
	}	
	
}

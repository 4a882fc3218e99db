/*
 * Drives a broadband speed-up screen for upload or download speed bags: it wires the dashboard and
 * toolbar buttons, sends status, speed-change and bag queries through WokuanNet_Qiye, and draws
 * the replies on LayoutSpeed_Qiye. Replies come back on handler with an "action" code (1 status, 2
 * speed change, 3 bag list) and are dispatched to the show* handlers. The requests, replies and
 * dialogs share state: clickCount as a busy flag, the static info record, and the bodType /
 * bodTypeOrigin / bodOrigin trio. onLayoutFinish must run before any click or reply, because it
 * creates Layout, info and wokuanSrv.
 */
package com.lt.wokuan.qiye;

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
import com.lt.wokuan.WebCommon;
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
public class MainSpeed_QiyeBag extends CommonActivity
{
	Wokuan3Layer mainActivity;	
	/**
	 * Created in onLayoutFinish with this activity's handler, so its asynchronous replies arrive
	 * in handleMessage.
	 */
	WokuanNet_Qiye wokuanSrv;
	/**
	 * When true, the speed button and connect events swap canned values into info instead of
	 * calling the server, and onCreate wires the extra debug buttons.
	 */
	boolean blDebugTest=false;
	/**
	 * When true, CheckWifi skips the Wi-Fi test and onLayoutFinish sends a status query straight
	 * away.
	 */
	boolean blNetTest = false;
	/**
	 * Busy flag: set to 1 before a request or picker goes out and reset to 0 by the reply
	 * handlers. The speed button refuses while it is nonzero; refresh refuses only while it equals
	 * 1.
	 */
	int clickCount;

	/**
	 * Bag type codes; the same values arrive in the "run_type" intent extra and are sent as
	 * strings to doChangeSpeed.
	 */
	public final int BODTYPE_NONE = -1;
	public final int BODTYPE_FREE = 0;
	public final int BODTYPE_UP = 1;
	public final int BODTYPE_DOWN = 2;
	
	/**
	 * Origin codes as read from the reply's "bodOrigin" field; -1 is used when no speed-up is
	 * active.
	 */
	public final int BODORIGIN_PC = 0;
	public final int BODORIGIN_MOBILE = 1;	
	
	/**
	 * Set when the speed button sends a status query before speeding up; showMobileInfoStatus
	 * reads it once and then opens the time picker.
	 */
	boolean blDoUpspeed=false;
	int bodType=BODTYPE_UP;
	int bodOrigin;
	/**
	 * Type of the speed-up currently active on the line, from the last reply, or -1 when none;
	 * DoDownSpeed also resets it to -1.
	 */
	int bodTypeOrigin;
	/**
	 * Remembers whether the last change request was up or down, so showChangeSpeedInfo knows how
	 * to read the reply.
	 */
	boolean blUpSpeed=true;
	/**
	 * Decides whether the prompt gets yes/no buttons and whether confirming it sends a slow-down.
	 */
	boolean blDownSpeedOnYes=false;
	
	/**
	 * Static, so it is shared by every instance and replaced in onLayoutFinish. online is 4 while
	 * speeding up, 0 when normal and -1 on error, as the branches here use it.
	 */
	static LayoutSpeed_Qiye.SpeedInfo_Bag info=null;
	static String lastNotifyTime = "";

	int titleStrId=R.string.title_qiye_bag; 
	
	LayoutSpeed_Qiye Layout;
	
	/**
	 * Non-null while a time picker is open, which stops showAcceTimeDialog from opening a second
	 * one; it is cleared on select or cancel.
	 */
	static TimePicker picker =null;
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			Bundle data = msg.getData();

			int action = data.getInt("action");
			String retMessage = data.getString("result");

			JSONObject json = null;
			
			try 
			{
				// A null result shows the busy toast and then falls into the empty-result branch
				// below.
				if (retMessage == null)
				{
					KUtil.ShowMessage("系统繁忙！");
				}

				if (retMessage !=null && !"".equals(retMessage))
					json = new JSONObject(retMessage);
				else
				{
					// Null and empty results free the busy flag and stop here. Only action 3 is
					// still told, with null, so the bag indicators are cleared.
					clickCount=0;
					json = null;
					if (action == 3)
						showSpeedBagStatus(json);						
					return;
				}
			} 
			catch (JSONException e1) 
			{
				// On a parse failure json stays null and the switch still runs, so every handler
				// has to accept null.
				e1.printStackTrace();				
			}
			
			switch (action)
			{
			case 1:   //查询速度
				showMobileInfoStatus(json);
				break;
			case 2:  //提速/降速
				showChangeSpeedInfo(json);
				break;
			case 3:        //查询提速包
				showSpeedBagStatus(json);
				break;
			default:
				break;
			}
		}
	};

	public MainSpeed_QiyeBag()
	{
		isSubActivity = true;
		layoutID = R.layout.layout_speed_qiye;
	}

	/**
	 * Debug values for a line at normal speed (online 0) with 818.5 hours left.
	 */
	void setDebugSpeedNormal()
	{
		info.strSpeed="800";
		info.strUpSpeed = "800";
		info.online = 0;
		info.leftHour = "818.5";
	}
	
	void setDebugSpeedUp()
	{
		info.strSpeed="50";
		info.strUpSpeed = "50";
		info.online = 4;
		info.leftHour = "16";
	}
	
	/**
	 * Returns true in net-test mode. Otherwise, when the device is not on Wi-Fi, it asks wokuanSrv
	 * to show its Wi-Fi dialog and returns false.
	 */
	boolean CheckWifi()
	{
		if (!blNetTest)
		{
			Context context = getApplicationContext();
		    boolean netFlag = NetStatus.isWifi(context);
		    if (!netFlag)
		    {
		    	wokuanSrv.wifiConfiDialog();
		    	return false;
		    }
		}
		return true;
	}

	/**
	 * The checks run in order: busy, debug toggle, Wi-Fi, disabled button, error state, active
	 * speed-up, zero target, 100M cap, no hours left, and another type still active. Only when all
	 * of them pass does it query status with blDoUpspeed set. For example, online 0, strSpeed
	 * "50", leftHour "16" and bodTypeOrigin -1 reach the final else and send the query.
	 */
	void OnSpeedButtonClick ()
	{
		// Cleared first so that only the PC-origin active case turns the prompt into a yes/no
		// question.
		blDownSpeedOnYes = false;
		
		if(clickCount!=0){
			KUtil.ShowMessage("请勿频繁点击！");
			return;
		}

		if (blDebugTest)
		{
			if (info.online == 4)
				setDebugSpeedNormal();
			else
				setDebugSpeedUp();
			Layout.ShowStatusOnline(info);
			return;
		}		
		
		if (!CheckWifi ()) return;
		
		if (!findViewById(Dashboard_Qiye.ID_DASHBOARD_BTN).isEnabled())
			return;
		
		String msg = null;

		boolean g_blDebug = Const.g_blDebug;

		// -1 is set by the zero-hours branch below, so after that the button keeps showing this
		// toast until a status reply resets online.
		if (info.online == -1)    //ERROR
		{
			Toast.makeText(getApplicationContext(), "网络故障，请检查网络连接。", Toast.LENGTH_SHORT).show();
			return;
		}
		else if (info.online == 4)    //提速中 
		{
			// A PC-started speed-up asks for confirmation first; one started from mobile is
			// stopped right away.
			if (bodOrigin == BODORIGIN_PC)
			{
				msg="您当前宽带已通过PC端提速，现在是否停止提速？";
				blDownSpeedOnYes  = true;
			}
			else
			{
				DoDownSpeed();
			}
		}
		else if ("0".equals(info.strUpSpeed))
		{
			return;
		}
		else if ("100".equals(info.strSpeed))
		{	
			msg="提速体验功能适用于北京联通100M以下宽带用户。您当前宽带签约速率为100M，已达最高宽带速率。";
			showMessageBox(msg);
			return;		
		}
		else if ("0".equals(info.leftHour) || info.leftHour.isEmpty())
		{
			showAvailabletimeIsZero(null);
			info.online = -1;
			Layout.ShowStatusOnline(info);
			return;
		}
		else if (bodTypeOrigin == BODTYPE_DOWN)
		{
			if (bodOrigin == BODORIGIN_PC)
				msg="您当前宽带已通过PC端使用下行提速，降速后可使用上行提速。";
			else
				msg="您当前宽带正在使用下行提速，降速后可使用上行提速。";
		}
		else if (bodTypeOrigin == BODTYPE_FREE)
		{
			if (bodOrigin == BODORIGIN_PC)
				msg="您当前宽带正在使用免费提速，降速后可使用上行提速。";
			else
				msg="您当前宽带正在使用免费提速，降速后可使用上行提速。";
		}
		else if (bodTypeOrigin == BODTYPE_UP)
		{
			if (bodOrigin == BODORIGIN_PC)
				msg="您当前宽带正在使用提速包提速，降速后可使用免费提速。";
			else
				msg="您当前宽带正在使用提速包提速，降速后可使用免费提速。";
		
		}
		else
		{
			blDoUpspeed = true;
			clickCount=1;
			wokuanSrv.doQueryMobileleStatus(bodType);
			return;
		}
		
		if (msg != null)
		{
			// An empty cancel label makes showAskDialog leave out the second button, so info-only
			// prompts get one button.
			String sure = blDownSpeedOnYes ? "是" : "确定";
			String cancel = blDownSpeedOnYes ? "否" : "";
			showAskDialog(msg, sure, cancel, new DialogInterface.OnClickListener() {				
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					if (blDownSpeedOnYes)
						DoDownSpeed();
				}
			});
		}						
	}	
	
	/**
	 * time is the picker's minute count or, from the older list dialog, an hour string; "1" means
	 * speed up.
	 */
	void DoUpSpeed (String time)
	{
		clickCount=1;
		blUpSpeed = true;
		wokuanSrv.doChangeSpeed(Integer.toString(bodType),"1",time);
	}	

	/**
	 * The origin fields are cleared before the reply arrives, so the next click treats the line as
	 * idle; "0","0" asks for a slow-down with no duration.
	 */
	void DoDownSpeed ()
	{
		clickCount=1;		
		blUpSpeed = false;
		bodOrigin= -1;
		bodTypeOrigin= -1;
		wokuanSrv.doChangeSpeed(Integer.toString(bodType),"0","0");
	}	

	/**
	 * Holds the busy flag while the picker is open.
	 */
	void DoCheckUpSpeed()
	{
		showAcceTimeDialog();
		clickCount=1;
	}


	/**
	 * In normal mode every connect event refreshes the status from the server.
	 */
	public void OnNotifyConnected()
	{
		if (blDebugTest)
			Layout.ShowStatusOnline(info);
		else
		{
			clickCount=1;
			wokuanSrv.doQueryMobileleStatus(bodType);
		}
	}
	
	public void OnNotifyDisconnected()
	{
		Layout.ShowStatusOffline();
	}
	
	
	protected void onCreate(Bundle savedInstanceState) 
	{			
		super.onCreate(savedInstanceState);

		// The intent chooses the bag type; it falls back to upload.
		bodType = getIntent().getIntExtra("run_type", BODTYPE_UP);

		TextView title = (TextView)findViewById(R.id.text_title);
		if (title != null)
			title.setText(titleStrId);
		
		findViewById(R.id.btnback).setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		findViewById(R.id.btnrefresh).setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				OnRefreshButtonClick ();
			}
		});
		
		findViewById(R.id.ivLeftHour).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) 
			{
				OnRefreshButtonClick ();
			}
		});
		
		findViewById(R.id.ivReadLic).setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				// Opens the enterprise notice page from the configured service host.
				WebCommon.StartWebDummy(MainSpeed_QiyeBag.this,R.string.title_lic_qiye,Const.httpService+"/wkServer/vipBod/epNotice",null);
			}
		});						
		
		// The disconnect, connect and share buttons are only for debug mode.
		if (!blDebugTest)
		{
			findViewById(R.id.btnDiconnect).setVisibility(View.GONE);
			findViewById(R.id.btnConnect).setVisibility(View.GONE);
			findViewById(R.id.btnShare).setVisibility(View.GONE);
			
		}
		else
		{
			findViewById(R.id.btnDiconnect).setOnClickListener(new View.OnClickListener() 
			{
	
				@Override
				public void onClick(View v) 
				{
					OnNotifyDisconnected();
				}
			});
			

			findViewById(R.id.btnConnect).setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v)
				{
					OnNotifyConnected();
				}
			});	
			
			findViewById(R.id.btnShare).setOnClickListener(new View.OnClickListener() 
			{
	
				@Override
				public void onClick(View v) 
				{
					Share.showShare(false, null);		
				}
			});

		}			
	}

	protected void onLayoutFinish0() {
		super.onLayoutFinish();
	}

	@Override
	protected void onLayoutFinish() {
		super.onLayoutFinish();
		Layout = new LayoutSpeed_Qiye(this);
		Layout.Init(bodType);

		info = Layout.new SpeedInfo_Bag();
		
		findViewById(Dashboard_Qiye.ID_DASHBOARD_BTN).setOnClickListener(new View.OnClickListener() 
		{			
			@Override
			public void onClick(View v) {
				OnSpeedButtonClick();
			}
		});
		
		wokuanSrv = new WokuanNet_Qiye(this, handler);


		if (blDebugTest)
		{
			setDebugSpeedNormal();
			Layout.ShowStatusOnline(info);
		}
		else if (blNetTest)
		{
			wokuanSrv.doQueryMobileleStatus(bodType);
		}
		
	}
	
	/**
	 * If the active speed-up is of the type shown, the user is told to slow down first; otherwise
	 * the screen switches type.
	 */
	public void ToggleRunType ()
	{
		if (bodTypeOrigin == bodType)
		{
			
			String msg=null;
			if (bodTypeOrigin == BODTYPE_DOWN)
			{
				if (bodOrigin == BODORIGIN_PC)
					msg="您当前宽带已通过PC端使用下行提速，降速后可使用上行提速。";
				else
					msg="您当前宽带正在使用下行提速，降速后可使用上行提速。";				
				
			}
			else
			if (bodTypeOrigin == BODTYPE_UP)
			{
				if (bodOrigin == BODORIGIN_PC)
					msg="您当前宽带已通过PC端使用上行提速，降速后可使用下行提速。";
				else
					msg="您当前宽带正在使用上行提速，降速后可使用下行提速。";
						
			}
			
		
			showAskDialog(msg, "确定", "",new DialogInterface.OnClickListener() {			
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
				}
			});	
	
		}
		else
		{
			DoToggleBag ();
		}
	}
	/**
	 * Flips between upload and download; any other value becomes upload. It re-initialises the
	 * layout, binds the dashboard button click handler again and queries status for the new type.
	 */
	public void DoToggleBag ()
	{		
		if (bodType == BODTYPE_UP)
			bodType = BODTYPE_DOWN;
		else
			bodType = BODTYPE_UP;

		Layout.Init(bodType);

		findViewById(Dashboard_Qiye.ID_DASHBOARD_BTN).setOnClickListener(new View.OnClickListener() 
		{			
			@Override
			public void onClick(View v) {
				OnSpeedButtonClick();
			}
		});
		
		wokuanSrv.doQueryMobileleStatus(bodType);
	}
	@Override
	protected void onDestroy()
	{
		// The network helper is cleared before the activity is torn down.
		wokuanSrv.Clear();
		
		super.onDestroy();
	}
	
	/**
	 * 刷新
	 */	
	int no=0;
	/**
	 * In debug mode this steps through Dashboard_Qiye.arraySpeed1 and wraps to 0 once the index
	 * reaches length-1. Otherwise it sends a query and shows the done toast at once, without
	 * waiting for the reply.
	 */
	void OnRefreshButtonClick () {
		if (blDebugTest)
		{
			Layout.GotoSeed(""+Dashboard_Qiye.arraySpeed1[no++]);		
			if (no >= Dashboard_Qiye.arraySpeed1.length-1) no = 0;
		}
		else if (CheckWifi())
		{
			if(clickCount!=1){
				clickCount = 1;
				wokuanSrv.doQueryMobileleStatus(bodType);
				KUtil.ShowMessage("已完成刷新！");
			}else{
				KUtil.ShowMessage("请勿频繁刷新！");
			}
		}
		
	}
	
	/**
	 * A null desc shows the network-busy text. An empty label leaves its button out, and a null
	 * label uses the default. The yes action sits in the negative slot and runs onYes before
	 * dismissing.
	 */
	protected void showAskDialog(String desc,String yesText,String noText,DialogInterface.OnClickListener onYes)
	{
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
	      
		if(desc==null){
			builder.setMessage("网络繁忙,请稍后再试");         		
		}else{
			builder.setMessage(desc);         		
		} 
		builder.setTitle(R.string.alert_prompt);        
		
		if (!"".equals(yesText))
			builder.setNegativeButton(yesText==null ? "确定" : yesText, 
				new DialogInterface.OnClickListener() 
				{        
					@Override        
					public void onClick(DialogInterface dialog, int which) 
					{     
						onYes.onClick(dialog, which);
						dialog.dismiss();					
					}  
				});
	      
		if  (!"".equals(noText))
			builder.setPositiveButton(noText==null ? "否" : noText, 
				new DialogInterface.OnClickListener()
				{     
					@Override        
					public void onClick(DialogInterface dialog, int which) 
					{        
						dialog.dismiss();        
					}    
				});  
		builder.create().show();		
	}	
	void showMessageBox(String desc)
	{
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
	      
		builder.setMessage(desc);         		
		
		builder.setTitle(R.string.alert_prompt);        
		    
		builder.setPositiveButton("确认", 
			new DialogInterface.OnClickListener()
			{        
				@Override        
				public void onClick(DialogInterface dialog, int which) 
				{        
					dialog.dismiss();        
				}    
			});   
		builder.create().show();	
	}
	/**
	 * With no desc, the message depends on bodType: free, upload, or anything else as download.
	 */
	protected void showAvailabletimeIsZero(String desc)
	{
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
	      
		if(desc==null){
			if(bodType==BODTYPE_FREE){
				builder.setMessage("您的免费提速时长已经用完，您可以购买提速包获取更多时长");
			}else if(bodType==BODTYPE_UP){
				builder.setMessage("您的上行提速时长已经用完，您可以购买提速包获取更多时长");
			}else{
				builder.setMessage("您的下行提速时长已经用完，您可以购买提速包获取更多时长");
			}     		
		}else{
			builder.setMessage(desc);         		
		}         
		builder.setTitle(R.string.alert_prompt);        
		    
		builder.setPositiveButton("确定", 
			new DialogInterface.OnClickListener()
			{        
				@Override        
				public void onClick(DialogInterface dialog, int which) 
				{        
					dialog.dismiss();        
				}    
			});   
		builder.create().show();	
	}
	
	protected void showMobileInfoDialog(String desc)
	{
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
	      
		if(desc==null){
			builder.setMessage("网络繁忙,请稍后再试");         		
		}else{
			builder.setMessage(desc);         		
		} 
		builder.setTitle(R.string.alert_prompt);        
		    
		builder.setPositiveButton("确认", 
			new DialogInterface.OnClickListener()
			{        
				@Override        
				public void onClick(DialogInterface dialog, int which) 
				{        
					dialog.dismiss();        
				}    
			});   
		builder.create().show();		
	}	
	
	/**
	 * With a null desc no dialog is built at all. The right-hand button stops the speed-up.
	 */
	protected void showMobileInfo_Activity_Dialog(String desc,String lbtntext,String rbtntext){
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
	      
		if(desc==null){

		}else{
			builder.setMessage(desc);		         		
	      
			builder.setTitle(R.string.alert_prompt);        
			    
			builder.setPositiveButton(lbtntext, 
					new DialogInterface.OnClickListener(){        
				@Override        
				public void onClick(DialogInterface dialog, int which) {        		
					dialog.dismiss();        
				}    
			});
			
			builder.setNegativeButton(rbtntext, 
					new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					DoDownSpeed();
					
					dialog.dismiss();
				}
			});
			builder.create().show();		
		} 
	}
	
	protected void showDownSpeedDialog(String desc,boolean blSwitch)
	{
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
	      
		if(desc==null){
			builder.setMessage("网络繁忙,请稍后再试");         		
		}else{
			builder.setMessage(desc);         		
		} 
		builder.setTitle(R.string.alert_prompt);        		
		
		builder.setNegativeButton("是", 
				new DialogInterface.OnClickListener()
				{     
					@Override        
					public void onClick(DialogInterface dialog, int which) 
					{     
						// In switch mode a free speed-up sends the user to the free screen.
						// Otherwise it slows down only if the active type matches, then toggles.
						if (blSwitch)
						{
							if (bodTypeOrigin == BODTYPE_FREE)
							{
								dialog.dismiss();
								StartActivity (MainSpeed.class,true);
							}
							else
							{
								if (bodTypeOrigin == bodType)
									DoDownSpeed();
								DoToggleBag ();
							}
						}
						else
							DoDownSpeed();
						dialog.dismiss();        
					}    
				}); 
		
		builder.setPositiveButton("否", 
				new DialogInterface.OnClickListener()
				{        
					@Override        
					public void onClick(DialogInterface dialog, int which) 
					{        
						dialog.dismiss();        
					}    
				});   
		
		builder.create().show();		
	}
		
	//预约时段
	private List<String> avavibleTimeArray = new ArrayList<String>();
	
	/**
	 * Turns an hour string into choices 30 minutes apart, listed in hours. For example "1.5"
	 * becomes 90 minutes and gives 0.5, 1.0 and then the final 1.5. Anything over 20 hours is
	 * capped at 10, zero leaves the list empty, and a non-numeric string makes parseFloat throw.
	 */
	void InitAvavibleTimeList(String time)
	{
		avavibleTimeArray.clear();
		float avaTims =  Float.parseFloat(time)*60;
		float base=30;
		
		if (avaTims==0)			
			return;
		
		if(avaTims>20*60) avaTims = 10*60;
		while (base < avaTims)
		{
			avavibleTimeArray.add(String.valueOf(base/60));
			base+=30;
		}
		avavibleTimeArray.add(String.valueOf(avaTims/60));		
	}
	
	/**
	 * leftHour is parsed as an integer for the picker's limit. The listener's return value tells
	 * TimePicker whether the choice was taken: false when rejected, true once accepted.
	 */
	protected void showAcceTimeDialog(){
		if (picker == null)
		{
			int hours = Integer.parseInt(info.leftHour);
			picker = new TimePicker();
			picker.ShowTimePicker(this,hours,new TimeListener()
			{
	
				@Override
				public boolean OnSelectTime(int iMinutes)
				{
					boolean result=false;
					int max = Integer.parseInt(info.leftHour);
					if(iMinutes > max){						
						Toast.makeText(getApplicationContext(), "错误：预约时长大于剩余提速时长", Toast.LENGTH_SHORT).show();
					}
					else
					{
						// Picking zero closes the picker without sending any request.
						if (iMinutes != 0)
						{
							clickCount = 1;
							DoUpSpeed(String.valueOf(iMinutes));
						}
						
						picker = null;		
						result=true;
					}
					return result;
				}
	
				@Override
				public void OnCancel()
				{
					picker = null;					
				}
			
			});
		}	
	}
	
	/**
	 * Works from avavibleTimeArray and shows nothing when it is empty. Confirming sends the chosen
	 * hour string, and the back key frees the busy flag.
	 */
	protected void showAcceTimeDialog_Prev(){
		if(avavibleTimeArray.size()!=0){
			AlertDialog.Builder builder=new AlertDialog.Builder(this);				
		      
			builder.setTitle("预约时长(小时)");
			ChoiceOnClickListener choiceListener = new ChoiceOnClickListener(); 

			// 指定默认先显示第1项 	
			builder.setSingleChoiceItems(avavibleTimeArray.toArray(new CharSequence[avavibleTimeArray.size()]),0, choiceListener);
			DialogInterface.OnClickListener btnListener = new DialogInterface.OnClickListener() {		
				@Override		
				public void onClick(DialogInterface dialogInterface, int which) {	
					//取得用户的选择，which为选择项的位置			
					int choiceWhich = choiceListener.getWhich();
					if (choiceWhich >= 0 && choiceWhich < avavibleTimeArray.size()) {				
						//取出用户选择项的文本内容				
						String acceTimeStr = avavibleTimeArray.get(choiceWhich);					
						
						clickCount=1;
						DoUpSpeed(acceTimeStr);
					}		
				}			
			};
			
			builder.setNegativeButton("确定", btnListener); 	
			builder.setPositiveButton("取消", 
					new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});	
			builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
				
				@Override
				public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
					if(keyCode==KeyEvent.KEYCODE_BACK){
						clickCount=0;
					}
					return false;
				}
			});
			builder.create().show();	
		}
	}



	/**
	 * Keeps the last tapped index, which starts at 0 to match the default selection.
	 */
	private class ChoiceOnClickListener implements DialogInterface.OnClickListener {		
		private int which = 0;
		@Override		
		public void onClick(DialogInterface dialogInterface, int which) {		
			this.which = which;
		}	
		
		public int getWhich() 
		{		
			return which;	
		}
	}
	
	/**
	 * Marks the line as speeding up, redraws, and offers a share dialog worded by bag type.
	 */
	void showUpSpeedOK(String message)
	{
		
		info.online = 4;
		Layout.ShowStatusOnline(info);
		
		KUtil.ShowMessage(message);


		Share.showShareSDKDialog(this,
				(bodType == BODTYPE_DOWN) ? "联通沃宽为您下行提速成功！" : "联通沃宽为您上行提速成功！");
	}

	void showDownSpeedOK(String message)
	{
		info.online = 0;
		
		Layout.ShowStatusOnline(info);
		
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
	}	
	
	
		/**
		 * Returns -1 when there is no retMsg, 0 for "success" and 1 for any other message.
		 */
		int GetOptResult(JSONObject json)
		{
			int err = -1;
			String requeststatus = GetJSonString(json,"retMsg");			 			

			if (requeststatus != null)
			{
				if ("success".equals(requeststatus))
				{
					err = 0;
				}
				else
				{			
					err = 1;
				}
			}	
			
			return err;
		}
		
		/**
		 * Shows the server's retMsg when there is one, otherwise the given default.
		 */
		void ShowOptErrorMessage(JSONObject json,String defaultMessage)
		{
			String requeststatus = GetJSonString(json,"retMsg");			 			
			if (requeststatus != null)
				Toast.makeText(getApplicationContext(), requeststatus, Toast.LENGTH_SHORT).show();
			else	
				Toast.makeText(getApplicationContext(),defaultMessage, Toast.LENGTH_SHORT).show();
		}
		
		private void showDownSpeedInfo(JSONObject json)
		{
		}
		
		/**
		 * For a speed-up the result is checked and info is updated from the reply. For a slow-down
		 * the reply is not inspected: err is set to 0, a fresh status query goes out and success
		 * is reported.
		 */
		public void showChangeSpeedInfo(JSONObject json){
			clickCount=0;
			int err = GetOptResult (json);
			if(blUpSpeed)
			{
				if (err == 0)
				{
					UpdateInfoStatus(json);
					
					showUpSpeedOK("联通沃宽提速成功！");
				}
				else
					ShowOptErrorMessage(json,"提速失败，请稍后再试！");
			}
			else
			{	
				err = 0;
				clickCount = 1;
				wokuanSrv.doQueryMobileleStatus(bodType);
				
				if (err == 0)
				{
					showDownSpeedOK("停止提速成功！");						
				}
				else
					ShowOptErrorMessage(json,"降速失败！");
			}
		}
		
		
		
		/**
		 * Returns null for a null object, a missing key, or the literal string "null".
		 */
		public static String GetJSonString(JSONObject jsonObj,String name)
		{
			String result = null;
			String val = null;
			if (jsonObj != null)
			{
				try 
				{				
					val = jsonObj.getString(name);				
				}
				catch (Exception e)
				{
				}
				
				if (val != null && !val.equals("null"))
					result = val;
			}
			
			return result;
		}
		
		/**
		 * Returns 0 when the object is null and -1 when the key is missing or not an int; callers
		 * rely on -1 meaning absent.
		 */
		public static int GetJSonInt(JSONObject jsonObj,String name)
		{
			int result = 0;
			if (jsonObj != null)
			{
				try
				{
					result = -1;
					result = jsonObj.getInt(name);
				}
				catch (Exception e)
				{
				}
					
			}
			
			return result;
		}
		
		public static JSONObject GetJSonObj(JSONObject jsonObj,String name)
		{
			JSONObject val = null;
			if (jsonObj != null)
			{
				try 
				{				
					val = jsonObj.getJSONObject(name);				
				}
				catch (Exception e)
				{
				}
			}
			
			return val;
		}		
		
		public static JSONArray GetJSonArray(JSONObject jsonObj,String name)
		{
			JSONArray val = null;
			if (jsonObj != null)
			{
				try 
				{				
					val = jsonObj.getJSONArray(name);				
				}
				catch (Exception e)
				{
				}
			}
			
			return val;
		}		
		
		
		boolean isSX()
		{
			return bodType == BODTYPE_UP;
		}
		
		/**
		 * A null reply clears both bag indicators.
		 */
		public void showSpeedBagStatus(JSONObject json)
		{
			
			clickCount=0;
			if (json == null)
			{
				Layout.showSpeedBagInfo(false, false);
				return;
			}
			
			boolean leftup= hasSpeedBag(json,"up");
			boolean leftDown = hasSpeedBag(json,"down");		

			Layout.showSpeedBagInfo(leftup, leftDown);			
		}

		/**
		 * Only the array's first element is looked at, and a non-empty expireTime counts as having
		 * a bag. With an empty array getJSONObject throws, item stays null and the result is
		 * false.
		 */
		boolean hasSpeedBag(JSONObject json,String name)
		{
			boolean startTime = false;
			JSONArray sub= GetJSonArray(json,name);
			if (sub != null)
			{
				JSONObject item = null;
				try {
					item = sub.getJSONObject(0);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				String expireTime = GetJSonString(item,"expireTime");
				if (expireTime != null && !expireTime.isEmpty())
					startTime = true;
			}	
			
			return startTime;
		}
		
		void UpdateInfoStatus(JSONObject json)
		{
			// The server field is read under either spelling.
			String leftTime = GetJSonString(json,"usableTime");
			if (leftTime == null) 
				leftTime = GetJSonString(json,"useableTime");
			
			
			if (leftTime != null)
			{
				// The origin fields are updated only when a time is present. If a type is given
				// without an origin, the origin is taken as PC (0).
				bodOrigin = GetJSonInt(json,"bodOrigin");
				bodTypeOrigin = GetJSonInt(json,"bodType");
				if (bodTypeOrigin != -1 && bodOrigin == -1)
					bodOrigin = 0;
				
				info.leftHour = leftTime;	
			}
			
		}
		
		// 显示联网信息
		void showMobileInfoStatus(JSONObject json)
		{
			// A null reply only frees the busy flag.
			if (json == null)
			{
				clickCount = 0;
				return;
			}
			
			try
			{	
				String requeststatus = GetJSonString(json,"retMsg");
				boolean blWaitUp = blDoUpspeed;
				
				blDoUpspeed = false;

				if (requeststatus != null)
				{
					if ("success".equals(requeststatus))
					{
						// The account is cached once, and a bag query follows whenever it is
						// known.
						if (HttpDoInfo_Qiye.adslAccount==null)
						{
							HttpDoInfo_Qiye.adslAccount = GetJSonString(json,"adslAccount");
						}
						
						if (HttpDoInfo_Qiye.adslAccount != null)
							wokuanSrv.doQuerySpeedBag();
						
						UpdateInfoStatus(json);
							
						
						// No active speed-up, or one of another type, counts as normal; if the
						// button was waiting, the time picker opens. A matching type counts as
						// speeding up.
						if (bodTypeOrigin == -1)
						{
							info.online = 0;
							info.strSpeed = GetJSonString(json,"originSpeed");
							if (blWaitUp)
							{
								DoCheckUpSpeed();
							}							
						}
						else if (bodTypeOrigin != bodType)
						{
							info.online = 0;
							info.strSpeed = GetJSonString(json,"originSpeed");
							if (blWaitUp)
							{
								DoCheckUpSpeed();
							}
						}
						else
						{
							info.online = 4;
							info.strSpeed = GetJSonString(json,"originSpeed");	
						}
						
						info.strUpSpeed = GetJSonString(json,"targetSpeed");

						if (info.strSpeed!=null && info.strUpSpeed!=null)
						{
							// Unit suffixes are stripped, e.g. "100M" becomes "100" and "512K"
							// becomes "512". The layout is redrawn only when both values are
							// non-empty.
							info.strUpSpeed=info.strUpSpeed.replace("M","");
							info.strSpeed=info.strSpeed.replace("M","");
							info.strSpeed = info.strSpeed.replace("K", "");
							if (!info.strSpeed.isEmpty() && !info.strUpSpeed.isEmpty())
							{
								Layout.ShowStatusOnline(info);
							}
							else
							{
								showMobileInfoDialog(null);
							}
								
						}
						else
						{
							showMobileInfoDialog(null);
						}							

					}
					else
					{
						showMobileInfoDialog(requeststatus);
					}
				}
				else
				{
					showMobileInfoDialog(null);
				}
				
				clickCount = 0;
			}
			catch(Exception e)
			{
				// Any failure while reading the reply is logged and frees the busy flag.
				Log.e("获取信息失败", e.getMessage());
				clickCount = 0;
			}
		}
		
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// Returning false shows no options menu.
			return false;
		}
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			OptionMenu OptMenu = new OptionMenu (this);
			return OptMenu.onOptionsItemSelected(item);
		}
	
	
}

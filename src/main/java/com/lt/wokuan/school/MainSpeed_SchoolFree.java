/*
 * Campus free-boost screen: it fixes the run type to 0 and builds LayoutSpeed_School once layout
 * finishes, then reads the status query's JSON into a shared SpeedInfo_Bag and redraws. The speed
 * button checks the boost state and can ask for confirmation before it slows the line down or
 * starts a new status query. That query then triggers the boost check. clickCount acts as an
 * in-flight flag: the button sets it to 1 before querying, and the response and bag-status
 * handlers reset it to 0.
 */
package com.lt.wokuan.school;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.quarador.share.KUtil;
import com.lt.sharesdk.Share;
import com.lt.wokuan.Const;
import com.lt.wokuan.R;
import com.lt.wokuan.free.MainSpeed;

import org.json.JSONObject;

/** 
 * 校园免费版
 */
@SuppressLint("NewApi")
public class MainSpeed_SchoolFree extends MainSpeed_SchoolBag
{
	public MainSpeed_SchoolFree()
	{
		super();
		
		super.bodType	= 0;
		super.titleStrId	= R.string.title_school_free;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Sets 0 again after the base onCreate has run, so this screen stays in free mode.
		super.bodType	= 0;
	}
	 
  	@Override
  	protected void onLayoutFinish()
  	{
  		super.onLayoutFinish0();
  
  		Layout  = new LayoutSpeed_School(this);
  		Layout.Init(bodType);
  		
  		// SpeedInfo_Bag is a non-static inner class, so it must be created through a
  		// LayoutSpeed_School instance.
  		info		= Layout.new SpeedInfo_Bag();
  		findViewById(Dashboard_School.ID_DASHBOARD_BTN).setOnClickListener(new View.OnClickListener() 
  		{
			@Override
			public void onClick(View v)
			{
				OnSpeedButtonClick();
			}
		});
  		
  		wokuanSrv	= new WokuanNet_School(this,handler);
  		if(blDebugTest)
  		{
  			setDebugSpeedNormal();
  			Layout.ShowStatusOnline(info);
  		}
  		else if(blNetTest)
  		{
  			wokuanSrv.doQueryMobileleStatus(bodType);
  		}
  	}
  	 
  	/**
  	 * 提速按钮
  	 */
  	@Override
  	void OnSpeedButtonClick()
  	{
 		blDownSpeedOnYes	= false;		
 		// A non-zero count means a status query started by this button has not been answered yet.
 		if(clickCount==0)
 		{
  	  		if(blDebugTest)
  	  		{
  	  			if(info.online==LayoutSpeed_School.ONLINE_SPEED)
  	  				setDebugSpeedNormal();
  	  			else
  	  				setDebugSpeedUp();
  	  			
  	  			Layout.ShowStatusOnline(info);
  	  	  	}else
  	  	  	{
  	  	  		if(CheckWifi() && findViewById(Dashboard_School.ID_DASHBOARD_BTN).isEnabled())
  	  	  		{
					String msg =null;
					boolean g_blDebug = Const.g_blDebug;
  	  				if(info.online==LayoutSpeed_School.ONLINE_NOTCONNECTED)
  	  				{
  						Toast.makeText(getApplicationContext(), "网络故障，请检查网络连接。", Toast.LENGTH_SHORT).show();
  	  			  	} 
  	  				else if(info.online==LayoutSpeed_School.ONLINE_SPEED)	 //现在是提速
  	  				{
  	  					// Only a boost whose bodOrigin is 0 (reported as from the PC side) asks
  	  					// first; with blDownSpeedOnYes set, the dialog offers yes and no and the
  	  					// yes button slows the line down. Other origins slow down at once.
  	  					if(bodOrigin==0)
  	  					{
  	  						msg = "您当前宽带已通过PC端提速，现在是否停止提速？";
  	  						blDownSpeedOnYes = true;
  	  					}
  	  					else
  	  						DoDownSpeed();
  	  				}else
  	  				{
  	  					// A target speed of "0" leaves nothing to boost to, so the click does
  	  					// nothing.
  	  					if("0".equals(info.strUpSpeed)){
  	  						return;
						}
  	  					// Time is left and bodTypeOrigin 0, 1 or 2 means another boost is active,
  	  					// so only an explanatory message is shown. Any other type starts a fresh
  	  					// status query, and blDoUpspeed makes its reply run DoCheckUpSpeed.
  	  					if(!("0".equals(info.leftHour))&&!info.leftHour.isEmpty()) {
							if (bodTypeOrigin == 2) {
								if (bodOrigin == 0) {
									msg = "您当前宽带已通过PC端使用下行提速，降速后可使用上行提速。";
								} else {
									msg = "您当前宽带正在使用下行提速，降速后可使用上行提速。";
								}
							} else if (bodTypeOrigin == 0) {
								if (bodOrigin == 0) {
									msg = "您当前宽带正在使用免费提速，降速后可使用上行提速。";
								} else {
									msg = "您当前宽带正在使用免费提速，降速后可使用上行提速。";
								}
							} else if (bodTypeOrigin == 1) {
								if (bodOrigin == 0) {
									msg = "您当前宽带已通过PC端使用上行提速，降速后可使用下行提速。";
								} else {
									msg = "您当前宽带正在使用上行提速，降速后可使用下行提速。";
								}
							} else {
								blDoUpspeed = true;
								clickCount = 1;
								wokuanSrv.doQueryMobileleStatus(bodType);
							}
						}else{
  	  						showAvailabletimeIsZero(null);
  	  						info.online = LayoutSpeed_School.ONLINE_NOTCONNECTED;
  	  						Layout.ShowStatusOnline(info);
  	  					}
  	  				}
					if (msg!=null){
						showAskDialog(msg, blDownSpeedOnYes?"是":"确定", blDownSpeedOnYes?"否":"", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (blDownSpeedOnYes)
									DoDownSpeed();
							}
						});
					}
  	  	  		}
  	  	  	}
	  	  }else{
	  			KUtil.ShowMessage("请勿频繁点击！");
	  	  }
   	}
  	
  	@Override
  	protected void showAvailabletimeIsZero(String desc)
  	{
  		AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        
		if(desc==null)
			builder.setMessage("免费上行提速时长已经用完，您可以购买提速包获取更多时长");
		else
			builder.setMessage(desc);
		
		builder.setTitle(R.string.alert_prompt);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() 
		{
		    public void onClick(DialogInterface dialog, int which) 
		    {
		        dialog.dismiss();
		    }
		});
  		
		builder.create().show();
  	}

	/**
  	 * 降速选择菜单
  	 * @param desc
  	 */
  	@Override
  	protected void showDownSpeedDialog(String desc, final boolean blSwitch)
  	{
  		AlertDialog.Builder builder = new AlertDialog.Builder(this);
        
		if(desc==null)
			builder.setMessage("网络繁忙,请稍后再试");
		else
			builder.setMessage(desc);
		
		builder.setTitle(R.string.alert_prompt);
		builder.setNegativeButton("是", new DialogInterface.OnClickListener() 
		{
		    public void onClick(DialogInterface dialog, int which) 
		    {
		    	if(blSwitch)
		    	{
		    		if(bodTypeOrigin == 0)// 免费提速
		    		{ 
		    			dialog.dismiss();
		    			StartActivity(MainSpeed.class,true);
		    		}else{
						if(bodTypeOrigin == bodType) //非免费下降速
							DoDownSpeed();
		    			DoToggleBag();
		    		}
		    	}else{
		    		DoDownSpeed();
		    	}

		        dialog.dismiss();
		    }
		});
		builder.setPositiveButton("否", new DialogInterface.OnClickListener() 
		{
		    public void onClick(DialogInterface dialog, int which) 
		    {
		        dialog.dismiss();
		    }
		});
		builder.create().show();
  	}

  	@Override
	boolean isSX() {  //不可以切换上下行
  		return false;
	}

  	@Override
  	public void showSpeedBagStatus(JSONObject json)
  	{
		clickCount = 0;
  		if(json==null)
  		{
  			Layout.showSpeedBagInfo(false,false);
  		}else{
  			// hasSpeedBag always returns false here, and with run type 0 the toggle is hidden
  			// either way.
  			Layout.showSpeedBagInfo(hasSpeedBag(json,"up"),hasSpeedBag(json,"down"));
  		}
  	}

	@Override
	boolean hasSpeedBag(JSONObject json, String name) {
		return false;
	}

	@Override
	void UpdateInfoStatus(JSONObject json)
	{
		// Both spellings of the key are tried, and the origin fields are updated only when one of
		// them is present.
		String leftTime =  GetJSonString(json, "usableTime"); //剩余信息时间
		if(leftTime==null)
		{
			leftTime =  GetJSonString(json, "useableTime"); //剩余信息时间
		}
		if(leftTime!=null)
		{
			bodOrigin 		 = GetJSonInt(json, "bodOrigin");	
			bodTypeOrigin	= GetJSonInt(json, "bodType");// 0提速 1 上行 2 下行，-1 未提速
			if(bodTypeOrigin != -1 && bodOrigin == -1)  //当前正在提速 但提速原由取不到，则按PC端提速算
			{
				bodOrigin = 0;
			}
			info.leftHour	 = leftTime;  //剩余信息时间
		}
	}

	@Override
	void showMobileInfoStatus(JSONObject json)
	{
		if(json==null)
		{
			clickCount = 0;
			return;
		}
		
	  	try
	  	{
	  		  String requeststatus = GetJSonString(json, "retMsg");
			  // The flag is read and cleared together, so one button press leads to at most one
			  // DoCheckUpSpeed.
			  boolean blWaitUp	 = blDoUpspeed;
			  blDoUpspeed	 = false;
			  
			  if(requeststatus==null)
				  showMobileInfoDialog(null);
			  else if("success".equals(requeststatus))
			  {
				  // The account is kept in a static field from the first successful reply, and the
				  // speed-bag query is sent only once an account is known.
				  if(HttpDoInfo_School.adslAccount == null)
				  	HttpDoInfo_School.adslAccount = GetJSonString(json, "adslAccount");//用户adsl
					if(HttpDoInfo_School.adslAccount != null)
				  		wokuanSrv.doQuerySpeedBag(); //查询是否有提速包
					
				  UpdateInfoStatus(json);
					if(bodTypeOrigin == -1)	//没有提速 其它状态均为提速
					{
						info.online	    = LayoutSpeed_School.ONLINE_X;
						info.strSpeed   =  GetJSonString(json,"originSpeed");			  
						if(blWaitUp)//点了提速按钮
						{
							DoCheckUpSpeed();
						}
					}else if(bodTypeOrigin != bodType){  //线路切换的时候当前没提速 所以显示原速  不切换线路已提速显示目标线路速度
						info.online	    = LayoutSpeed_School.ONLINE_X;
						info.strSpeed   =  GetJSonString(json,"originSpeed");
						if(blWaitUp)//点了提速按钮
						{
							DoCheckUpSpeed();
						}
					}else  //已提速
					{	
						info.online	    = LayoutSpeed_School.ONLINE_SPEED;
						info.strSpeed   =  GetJSonString(json,"originSpeed");			  
					}
					info.strUpSpeed = GetJSonString(json,"targetSpeed");
					if(info.strSpeed==null||info.strUpSpeed==null)
						showMobileInfoDialog(null);
					else
					{
					  // Unit letters are removed before drawing, so "20M" becomes "20"; "K" is
					  // removed from the original speed only. An empty result is reported as a
					  // failure instead of being drawn.
					  info.strUpSpeed = info.strUpSpeed.replace("M", "");
					  info.strSpeed   = info.strSpeed.replace("M", "");
					  info.strSpeed   = info.strSpeed.replace("K", "");
					  
					  if(info.strSpeed.isEmpty()||info.strUpSpeed.isEmpty())
						showMobileInfoDialog(null);
					  else
						Layout.ShowStatusOnline(info);
					}
				}
			  else
			  {
				  showMobileInfoDialog(requeststatus);
			  }
			  clickCount = 0;
	   }catch(Exception e)
	   {
		   Log.e("获取信息失败",e.getMessage());
		   // The count is also reset on failure, for example when the remaining time is not a
		   // number and parsing it in ShowStatusOnline throws, so the button works again.
		   clickCount = 0;
	   }
	}

	@Override
	void showUpSpeedOK(String message)
  	{
		// Marks the line as boosted so the redraw shows the target speed and the boosted icon,
		// then offers the share dialog.
		info.online = LayoutSpeed_School.ONLINE_SPEED;
	  	Layout.ShowStatusOnline(info);
		KUtil.ShowMessage(message);
		Share.showShareSDKDialog(this,"联通沃宽为您提速成功！");
	}

  	@Override
	void showDownSpeedOK(String message)
  	{
	   // Back to not boosted, so the dashboard shows the original speed again.
	   info.online = LayoutSpeed_School.ONLINE_X;
	   Layout.ShowStatusOnline(info);
	   Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show(); 
	}

}

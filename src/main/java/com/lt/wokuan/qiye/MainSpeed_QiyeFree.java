/*
 * Speed screen for run type 0, built on the shared layout helper. Once layout is done, it creates
 * LayoutSpeed_Qiye, wires the dashboard button, and either fills debug data or asks the network
 * helper for the mobile status. The click handler decides from info.online, bodOrigin and
 * bodTypeOrigin whether to stop boosting, show a message, or re-query the status with blDoUpspeed
 * set. showMobileInfoStatus then reads the reply into info, may start the boost check, and
 * redraws. clickCount stays non-zero while such a query is pending and is set back to 0 when a
 * reply arrives.
 */
package com.lt.wokuan.qiye;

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

@SuppressLint("NewApi")
public class MainSpeed_QiyeFree extends MainSpeed_QiyeBag {
	public MainSpeed_QiyeFree() {
		super();
		this.bodType = 0;
		this.titleStrId = R.string.title_qiye_free;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the type again after the base onCreate, so it is 0 when onLayoutFinish passes it to
		// Init.
		this.bodType = 0;
	}
	
	@Override
	protected void onLayoutFinish() {
		super.onLayoutFinish0();
		Layout = new LayoutSpeed_Qiye(this);
        Layout.Init(bodType);
		// SpeedInfo_Bag is an inner class, so it has to be created through the Layout instance.
		info = Layout.new SpeedInfo_Bag();

		// speed button of the dashboard
		findViewById(Dashboard_Qiye.ID_DASHBOARD_BTN).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OnSpeedButtonClick();
			}});

        wokuanSrv = new WokuanNet_Qiye(this, handler);
        if(blDebugTest){
        	setDebugSpeedNormal();
        	Layout.ShowStatusOnline(info);
        }
        else if(blNetTest){
        	wokuanSrv.doQueryMobileleStatus(bodType);
        }
	}
	
	@Override
	void OnSpeedButtonClick(){
		// Cleared first, so the dialog's confirm button stops boosting only when the branch below
		// sets the flag.
		blDownSpeedOnYes = false;
		// A non-zero count means a status query started by a click is still waiting for its reply.
		if(clickCount != 0){
			KUtil.ShowMessage("请勿频繁点击！");
			return;
		}
		if(blDebugTest)
		{
			if(info.online == 4)
				setDebugSpeedNormal();
			else
				setDebugSpeedUp();
			Layout.ShowStatusOnline(info);
			return;
		}
		
		if(CheckWifi())
		{
			// ShowStatusOnline disables the button when online is negative, so clicks are ignored
			// in that state.
			if(!findViewById(Dashboard_Qiye.ID_DASHBOARD_BTN).isEnabled())
				return; //disabled
			
			String msg = null;
        	boolean g_blDebug = Const.g_blDebug;
        	if(info.online == -1){
        		Toast.makeText(getApplicationContext(), "网络故障，请检查网络连接。", Toast.LENGTH_SHORT).show();
        	}
        	else if(info.online == 4){
        		//当前是否已提速
            	if(bodOrigin == 0){
            		msg = "您当前宽带已通过PC端提速，现在是否停止提速？";
            		blDownSpeedOnYes = true;
            	}else{
            		DoDownSpeed();
            	}
            }else{
            	//当前没有提速
            	if("0".equals(info.strUpSpeed))
            		return; //当前状态无法提速
            	if("100".equals(info.strSpeed)){
            		showMessageBox("提速体验功能适用于北京联通100M以下宽带用户。您当前宽带签约速率为100M，已达最高宽带速率。");
            		return;
            	}
            	if(!"0".equals(info.leftHour) && !info.leftHour.isEmpty()){
            		// When a mode is already active (bodTypeOrigin 0, 1 or 2), only a message is
            		// shown.
            		if(bodTypeOrigin == 2){
                		//当前是否使用上行提速
                		if(bodOrigin == 0){
                			msg = "您当前宽带已通过PC端使用下行提速，降速后可使用上行提速。";
                		}else{
                			msg = "您当前宽带正在使用下行提速，降速后可使用上行提速。";
                		}
                	}else if(bodTypeOrigin == 0){
                		//当前是否使用免费
                		if(bodOrigin == 0){
                			msg = "您当前宽带正在使用免费提速，降速后可使用上行提速。";
                		}else{
                			msg = "您当前宽带正在使用免费提速，降速后可使用上行提速。";
                		}
                	}else if(bodTypeOrigin == 1){
                		//当前是否使用提速包
                		if(bodOrigin == 0){
                			msg = "您当前宽带正在使用提速包提速，降速后可使用免费提速。";
                		}else{
                			msg = "您当前宽带正在使用上行提速，降速后可使用下行提速。";
                		}
                	}else{
                		//没有提速,开始查询当前用户被分配的提速类型
                		blDoUpspeed = true; 
                		clickCount = 1;
    					wokuanSrv.doQueryMobileleStatus(bodType);
    					return;
                	}
            	}else{
            		// No time is left, so the state is forced to -1, which redraws the screen as
            		// offline and disables the button.
            		showAvailabletimeIsZero(null);
            		info.online = -1;
                	Layout.ShowStatusOnline(info);
            	}
            }
        	// When stopping is possible, the buttons read yes/no; otherwise only a confirm button
        	// is given (the second label is empty), and it does nothing beyond closing.
        	if(msg!=null)
        		showAskDialog(msg, blDownSpeedOnYes ? "是" : "确定", blDownSpeedOnYes ? "否" : "", new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(blDownSpeedOnYes)
							DoDownSpeed();
					}});
		}
	}
	
	@Override
	protected void showAvailabletimeIsZero(String desc){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if(desc==null)
			builder.setMessage("免费上行提速时长已经用完，您可以购买提速包获取更多时长");
		else
			builder.setMessage(desc);
		builder.setTitle(R.string.alert_prompt);
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
		});
		builder.create().show();
	}
	
	@Override
	protected void showDownSpeedDialog(String desc, final boolean blSwitch){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if(desc==null)
			builder.setMessage("网络繁忙,请稍后再试");
		else
			builder.setMessage(desc);
		builder.setTitle(R.string.alert_prompt);
		// The yes action sits on the negative button and no on the positive button.
		builder.setNegativeButton("是",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// With blSwitch set, mode 0 opens the MainSpeed screen; any other mode
						// first stops the boost if it is the active one and then toggles the
						// package.
						if(blSwitch){//跳转
							if(bodTypeOrigin == 0){//免费上行提速直接跳转
								dialog.dismiss();
								StartActivity(MainSpeed.class,true);
							}else{
								if(bodTypeOrigin == bodType){//下行提速先停再跳转
									DoDownSpeed();
								}
								DoToggleBag();
							}
						}else{//只降速
							DoDownSpeed();
						}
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
	
	@Override
	boolean isSX(){
		return false;
	}

	@Override
	public void showSpeedBagStatus(JSONObject json){
		// Any reply unlocks clicks; a null reply hides the toggle button.
		clickCount = 0;
		if(json==null){
			Layout.showSpeedBagInfo(false, false);
		}else{
			Layout.showSpeedBagInfo( hasSpeedBag(json, "up"), hasSpeedBag(json, "down"));
		}
	}
	
	@Override
	boolean hasSpeedBag(JSONObject json, String type){
		// Always false, so the toggle stays hidden for this screen.
		return false;
	}
	
	@Override
	void UpdateInfoStatus(JSONObject json)
	{
		// The remaining time is accepted under either key spelling; if both are missing, nothing
		// is updated.
		String leftTime = GetJSonString(json, "usableTime");
		if (leftTime == null)
			leftTime = GetJSonString(json, "useableTime");

		if (leftTime != null) // 有效数据包
		{
			bodOrigin = GetJSonInt(json, "bodOrigin");
			bodTypeOrigin = GetJSonInt(json, "bodType");
			
			// When a mode is reported but bodOrigin is not, bodOrigin is set to 0.
			if(bodTypeOrigin != -1 && bodOrigin == -1)//只有提速后才返回bodOrigin
				bodOrigin = 0;
			info.leftHour = leftTime;
		}
	}
	
			
	@Override
	void showMobileInfoStatus(JSONObject json)
	{
        if(json!= null)
        {
        	try {
    			String requeststatus = GetJSonString(json, "retMsg");
    			// The flag is used once: it is read here and cleared, so only the reply to the
    			// click that set it starts a boost.
    			boolean blWaitUp = blDoUpspeed;
    			blDoUpspeed = false;
    			if(requeststatus!=null)
    			{
    				if("success".equals(requeststatus))
    				{
    					// The account is stored in a static field from the first successful reply,
    					// and after that each success also queries the speed packages.
    					if(HttpDoInfo_Qiye.adslAccount == null){
    						HttpDoInfo_Qiye.adslAccount = GetJSonString(json, "adslAccount");
    					}
    					if(HttpDoInfo_Qiye.adslAccount != null){
    						wokuanSrv.doQuerySpeedBag();//获取是否有速率包
    					}
    					
    					//开启可用时长处理功能
    					UpdateInfoStatus(json);
    					// If no mode or a different mode is active, the state is shown as not
    					// boosted (0); if the reply's mode matches this screen, the state is
    					// boosted (4).
    					if(bodTypeOrigin == -1)//1.手机端-没有提速,显示规定的提速状态
    					{//显示当前速率状态,离线
        					info.online = 0;
        					info.strSpeed = GetJSonString(json, "originSpeed");
        					if(blWaitUp)//2.手机端-没有提速，开始提速
        						DoCheckUpSpeed();
        				}
    					else if(bodTypeOrigin != bodType)// 手机端-当前提速模式与返回提速模式不一致
    					{//显示当前速率状态,离线
    						info.online = 0;
    						info.strSpeed = GetJSonString(json, "originSpeed");
        					if(blWaitUp)
        						DoCheckUpSpeed();
        				}
    					else//3.手机端-已提速命令中获取提速状态
        				{
        					info.online = 4;
        					info.strSpeed = GetJSonString(json, "originSpeed");
        				}
	        			info.strUpSpeed = GetJSonString(json, "targetSpeed");
	        			
	        			if(info.strSpeed == null || info.strUpSpeed == null){
	        				showMobileInfoDialog(null);
	        			}else{
		        			// Units are removed before display, e.g. "20M" becomes "20"; the base
		        			// speed also loses "K". An empty result leads to the error dialog
		        			// instead of a redraw.
		        			info.strUpSpeed = info.strUpSpeed.replace("M", "");
		        			info.strSpeed = info.strSpeed.replace("M", "");
		        			info.strSpeed = info.strSpeed.replace("K", "");
		        			if(info.strSpeed.isEmpty() || info.strUpSpeed.isEmpty()){
		        				showMobileInfoDialog(null);
		        			}else{
		        				//刷新当前的状态
								Layout.ShowStatusOnline(info);
		        			}
	        			}
					}
    				else{
    					showMobileInfoDialog(requeststatus);
    				}
    			}
    			else{
    				showMobileInfoDialog(null);
    			}
    			// Clicks are unlocked on every path, including after an exception.
    			clickCount = 0;
        	} catch (Exception e) {
        		Log.e("获取信息失败", e.getMessage());
        		clickCount = 0;
    		}
		}
        else
        	clickCount = 0;
	}

	@Override
	void showUpSpeedOK(String message)
	{
		// Sets the boosted state so the dashboard shows the up speed, then offers the share
		// dialog.
		info.online = 4;
		Layout.ShowStatusOnline(info);
		KUtil.ShowMessage(message);
		Share.showShareSDKDialog(this, "联通沃宽为您提速成功！");
	}

	@Override
	void showDownSpeedOK(String message)
	{
		// Sets the not-boosted state so the base speed is shown and the button stays enabled.
		info.online = 0;
		Layout.ShowStatusOnline(info);
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
	}
}

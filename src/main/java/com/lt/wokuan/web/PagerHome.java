/*
 * A home page with one image of buttons and an ad pager. Button rectangles come from the btnpos
 * resource. Touch events on layout_btn record where a press started and where it last moved. The
 * click handler maps both points through KScale and runs the action of the enabled rectangle that
 * holds them. Clicks on the ad and logo areas are swallowed.
 */
package com.lt.wokuan.web;

import android.annotation.SuppressLint;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.quarador.share.CommonActivity;
import com.lt.sharesdk.Share;
import com.lt.util.KScale;
import com.lt.wokuan.CommonPage;
import com.lt.wokuan.R;
import com.lt.wokuan.free.MainSpeed;

@SuppressLint("ClickableViewAccessibility")
/*首页面，按钮区域与AD
 */
public class PagerHome extends CommonPage{
	private int btnCount;
	private int []btnPos;
	public PagerHome(){layoutID=R.layout.layout_home2;}
	KScale scale;
	//初始化交互功能，AD,按钮等各种事件
	@Override
	public void InitPage(CommonActivity ownerActivity, ViewGroup viewOwner) {
		super.InitPage(ownerActivity, viewOwner);
		// KScale is bound to the button layout and the center drawable; FindButtonPosID uses it to
		// map touch coordinates before they are compared with btnPos.
		scale = new KScale(viewThis.findViewById(R.id.layout_btn), R.drawable.center);
		//提醒按钮和点击按钮事件
		viewThis.findViewById(R.id.layout_adv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {   // 点击背景图，不处理
			}
		});
		viewThis.findViewById(R.id.layout_logo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {   // 点击背景图，不处理
			}
		});	
		viewThis.findViewById(R.id.layout_btn).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) { 	CheckButtonPos(v); }
		});
		//记录触摸位置，供点击时判断按钮
		viewThis.findViewById(R.id.layout_btn).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return OnTouch( event.getAction(), event.getX(), event.getY());
			}
		});
		//传进btnPos
		int []btnPosRes=ownerActivity.getResources().getIntArray(R.array.btnpos);
		btnCount=btnPosRes.length/6;	//每个按钮6项：id,是否启用,x,y,w,h
		btnPos=btnPosRes.clone();	//避免干扰原始数据
		int dx=0,dy=0;
		for(int i=0;i<btnCount;i++){
			// Turns w and h into right and bottom edges; dx and dy are 0, so x and y stay as
			// given. For example, x=10, y=20, w=100, h=50 becomes the rectangle 10..110 by 20..70,
			// inclusive in InButtonRect.
			btnPos[i*6+2]+=dx;
			btnPos[i*6+4]+=btnPos[i*6+2];
			btnPos[i*6+3]+=dy;
			btnPos[i*6+5]+=btnPos[i*6+3];
		}
		//AD
		InitADShow();
	}
	private void OnImgBtnClick(int id) {
		switch(id){
		// The ids come from the first slot of each btnpos entry; ids outside 1 to 9 do nothing.
		case 1:	//口袋提速
			ownerActivity.StartActivity(MainSpeed.class, false);
			break;
		case 2:	//积分/充值
			ownerActivity.StartActivity(WebJifen.class, false);
			break;
		case 3://续费
			ownerActivity.StartActivity(WebXufei.class, false);
			break;
		case 4://优惠
			ownerActivity.StartActivity(WebYouhui.class, false);
			break;	
		case 5://免费上网
			ownerActivity.StartActivity(WebWLan.class,false);
			break;
		case 6://软件专柜
			ownerActivity.StartActivity(WebSoftLib.class, false);
			break;
		case 7://用户中心
			ownerActivity.StartActivity(WebUser.class, false);
			break;
		case 8://未读消息
			ownerActivity.StartActivity(WebMessage.class,false);
			break;
		case 9://分享
			Share.showShare(false, null);
			break;
		default:break;
		}		
	}
	//获取按下按钮的范围
	private float lastDownX;	//保存按下位置
	private float lastDownY;	//保存按下位置
	private float lastUpX;	//保存最后移动位置
	private float lastUpY;	//保存最后移动位置
	@Override
	public boolean OnTouch(int action, float x, float y){
		if(action==MotionEvent.ACTION_DOWN){
			lastDownX=lastUpX=x;
			lastDownY=lastUpY=y;
		}else if(action==MotionEvent.ACTION_MOVE){
			lastUpX=x;
			lastUpY=y;
		}
		// ACTION_UP is not recorded, so the release point counts as the last move point, or as the
		// down point if there was no move.
		return false;	//激发view onclick方法。
	}
	//位于矩形区域内
	private boolean InButtonRect(int i,int x,int y) {
		return x>=btnPos[i*6+2] && y>=btnPos[i*6+3] &&
				x<=btnPos[i*6+4] && y<=btnPos[i*6+5];
	}
	//获取按钮位置的资源id
	private int FindButtonPosID(View v) {
		scale.calcScale();
		// The stored points are converted in place, so they serve one click only until the next
		// ACTION_DOWN.
		lastDownX=scale.GetMapX(lastDownX);
		lastUpX=scale.GetMapX(lastUpX);
		lastDownY=scale.GetMapY(lastDownY);
		lastUpY=scale.GetMapY(lastUpY);
		for(int i=0;i<btnCount;i++){
			if(btnPos[i*6+1]==0)
				continue;
			// A button matches only when both points fall inside its rectangle and its enabled
			// slot is nonzero; the first match in array order wins, and 0 means none.
			if(InButtonRect(i,(int)lastDownX,(int)lastDownY) && InButtonRect(i,(int)lastUpX,(int)lastUpY))
				return btnPos[i*6+0];	//返回id
		}
		return 0;
	}
	//点击事件,根据位置，调用事件
	private boolean CheckButtonPos(View v) {
		int id=FindButtonPosID(v);
		if(id==0)
			return false;
		OnImgBtnClick(id);	//按钮点击事件
		return true;
	}

	//广告位数据
	WokuanAD vpAD;
	void InitADShow(){
		vpAD=new WokuanAD(ownerActivity);
		vpAD.InitADShow((ViewPager)viewThis.findViewById(R.id.adv_pager));
	}
}

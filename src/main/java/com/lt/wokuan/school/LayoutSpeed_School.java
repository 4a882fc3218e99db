/*
 * Draws the speed-test screen: it scales a design-space layout to the real frame, positions the
 * controls and dashboard, and renders speeds and remaining time as images built from digit
 * bitmaps. Positions come from the speedpos integer array, four values (x, y, width, height) per
 * slot, where slot 0 is the background whose size defines the scale. Init must run first; it sets
 * the scale, directly or by retrying until the frame has been measured, then lays out the
 * controls. After that, ShowStatusOnline and ShowStatusOffline refresh the digit images, the
 * status icon, the speed button's enabled state and the dashboard from a SpeedInfo_Bag.
 */
package com.lt.wokuan.school;

import android.graphics.Bitmap;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.lt.util.KImage;
import com.lt.wokuan.R;

public class LayoutSpeed_School 
{
	 /**
	  * Digit drawables indexed by digit value, so num[7] is the glyph for '7'; num_b holds the
	  * alternate set chosen when blBlack is true.
	  */
	 static final int[] num=  
	 {
		 R.drawable.num_0, R.drawable.num_1, R.drawable.num_2, R.drawable.num_3, R.drawable.num_4,
		 R.drawable.num_5, R.drawable.num_6, R.drawable.num_7, R.drawable.num_8, R.drawable.num_9,
	 };
	 static final int[] num_b=  
	 {
		 R.drawable.num_0b, R.drawable.num_1b, R.drawable.num_2b, R.drawable.num_3b, R.drawable.num_4b,
		 R.drawable.num_5b, R.drawable.num_6b, R.drawable.num_7b, R.drawable.num_8b, R.drawable.num_9b,
	 };

	 /**
	  * Slot numbers into pos; slot n uses pos[n*4] to pos[n*4+3].
	  */
	 final int IDX_BKGND     = 0;
	 final int IDX_DASHBOARD = 1;
	 final int IDX_FRFRESH	 = 2;
	 final int IDX_SPEEDOLD	 = 3;
	 final int IDX_SPEEDNEW  = 4;
	 final int IDX_LEFTHOUR  = 5;
	 final int IDX_STATUS    = 6;
	 final int IDX_READLIC   = 7;
	 final int IDX_MB   	 = 8;
	 final int IDX_KQSX   	 = 9;

	 MainSpeed_SchoolBag avtivity;

	 Dashboard_School dashboard;
	 KImage imgNumBase;

	 /**
	  * Actual size divided by design size, for example 1080 px over a design width of 720 gives
	  * 1.5.
	  */
	 float  sx;
	 float  sy;
	 int	bodType;

	 int[]  pos;
	 
	 /**
	  * Last original speed drawn into ivSpeed1, kept so the bitmap is rebuilt only when the value
	  * changes.
	  */
	 String preSpeed1;
	 
	 ImageView ivSpeed1;
	 ImageView ivSpeed2;
	 ImageView ivLeftHour;
	 ImageView ivStatus;
	 ImageView ivReadLic;
	 ImageView ivMB;
	 ImageView ivKQSX;

	 /**
	  * Values of SpeedInfo_Bag.online; ShowStatusOnline treats anything above zero as boosted,
	  * zero as not boosted and negative as unavailable.
	  */
	 static final int ONLINE_NOTCONNECTED = -1;
	 static final int ONLINE_X            =  0;
	 static final int ONLINE_SPEED        =  4;

	 public class SpeedInfo_Bag
	 {
		 int    online; 
		 String strSpeed;
		 String strUpSpeed;
		 String leftHour;
		 
		 public SpeedInfo_Bag()
		 {
			 online  = ONLINE_NOTCONNECTED;
			 leftHour= "0";
		 }
	 };

	 public LayoutSpeed_School(MainSpeed_SchoolBag avtivity)
	 {
		 this.avtivity  = avtivity;
		 dashboard      = new Dashboard_School(avtivity);
		 imgNumBase     = new KImage(R.drawable.speed3);
	 }

	 public void Init(int bodType)
	 {
		 dashboard.setRunType(bodType);
		 this.bodType = bodType;

		 // If the frame has no width yet, InitScaleInfo schedules a retry and returns false; the
		 // dashboard is then set up with the provisional scale that DelayRunInitScaleInfo takes
		 // from the display.
		 pos  = avtivity.getResources().getIntArray(R.array.speedpos);
		 boolean blScaleInit = InitScaleInfo();

		 if(!blScaleInit)
			 DelayRunInitScaleInfo();
		 dashboard.InitDashboardView(pos,sx,sy);

		 ivSpeed1	  = (ImageView)avtivity.findViewById(R.id.ivSpeed1);
		 ivSpeed2	  = (ImageView)avtivity.findViewById(R.id.ivSpeed2);
		 ivLeftHour   = (ImageView)avtivity.findViewById(R.id.ivLeftHour);
		 ivStatus	  = (ImageView)avtivity.findViewById(R.id.ivStatus);
		 ivReadLic	  = (ImageView)avtivity.findViewById(R.id.ivReadLic);
		 ivMB	      = (ImageView)avtivity.findViewById(R.id.ivMB);
		 ivKQSX	      = (ImageView)avtivity.findViewById(R.id.ivToSX);

		 ivReadLic.setVisibility(View.GONE);
		 ivMB.setVisibility(View.GONE);
		 ivKQSX.setVisibility(View.GONE);

		 if(ivKQSX!=null)
		 {
			 if(bodType!=0)
			 {
				 if(bodType==1)
				 {
					 Bitmap img = KImage.loadImage(R.drawable.kaiqixiaxing);
					 ivKQSX.setImageBitmap(img);
				 }else{
					 Bitmap img = KImage.loadImage(R.drawable.kaiqishangxing);
					 ivKQSX.setImageBitmap(img);
				 }

				 ivKQSX.setOnClickListener(new View.OnClickListener() {		
					@Override
					public void onClick(View v){
						avtivity.ToggleRunType();
					}
				});		
			 }
		 }

		 if(blScaleInit)
			 RelayoutControl();
	 }
	 
	 /**
	  * Free mode (0) always hides the toggle; mode 1 shows it only when hasXX is true, and any
	  * other mode only when hasSX is true.
	  */
	 void showSpeedBagInfo(boolean hasSX ,boolean hasXX){
		 if (bodType == 0) {
			 ivKQSX.setVisibility(View.GONE);
		 }else if(bodType == 1){
			 if(hasXX){
				 ivKQSX.setVisibility(View.VISIBLE);
			 }else {
				 ivKQSX.setVisibility(View.GONE);
			 }
		 }else{
			 if(hasSX){
				 ivKQSX.setVisibility(View.VISIBLE);
			 }else{
				 ivKQSX.setVisibility(View.GONE);
			 }
		 }
	 }

	 /**
	  * Sets a provisional scale from the full display size, then posts a retry on the calling
	  * thread's Looper 100 ms later; RelayoutControl runs in that retry even if the frame is still
	  * unmeasured.
	  */
	 void DelayRunInitScaleInfo()
	 {
		 DisplayMetrics dm = new DisplayMetrics();
		 avtivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
	  
		 int		vw = dm.widthPixels;
		 int		vh = dm.heightPixels;
		  
		 sx = (float)vw/pos[IDX_BKGND*4+2];
		 sy = (float)vh/pos[IDX_BKGND*4+3];

		 Handler handler = new Handler();     
		 handler.postDelayed(new Runnable() 
		 {     
			  @Override     
			  public void run()
			  {     
				  InitScaleInfo();
				  RelayoutControl();
			  }  
		 }, 100L);//100毫秒后执行Runnable中的run方法    
	 }
	 
	 boolean InitScaleInfo()
	 {
		 View frame = avtivity.findViewById(R.id.layout_SpeedFrame);
	 	 int	vw = frame.getWidth();
		 int	vh = frame.getHeight();
		 
		 // Zero width means the layout pass has not happened yet, so no usable scale can be
		 // computed.
		 if(vw==0)
		 {
		  DelayRunInitScaleInfo();
		  return false;
		 }else{		  
		  sx = (float)vw/pos[IDX_BKGND*4+2];
		  sy = (float)vh/pos[IDX_BKGND*4+3];
		  
		  dashboard.sx = sx;
		  dashboard.sy = sy;
		  return true;
		 }
	 }

	 void RelayoutControl()
	 {
		 SetControlPos(IDX_FRFRESH,R.id.btnrefresh); 
		 SetControlPos(IDX_SPEEDOLD,R.id.ivSpeed1);
		 SetControlPos(IDX_SPEEDNEW,R.id.ivSpeed2);
		 SetControlPos(IDX_LEFTHOUR,R.id.ivLeftHour);
		 SetControlPos(IDX_STATUS,R.id.ivStatus);
		 SetControlPos(IDX_READLIC,R.id.ivReadLic);
		 SetControlPos(IDX_MB,R.id.ivMB);
		 SetControlPos(IDX_KQSX,R.id.ivToSX);

		 // All three dashboard layers share slot 1, so they are stacked on the same scaled
		 // rectangle.
		 SetControlPos(IDX_DASHBOARD,Dashboard_School.ID_DASHBOARD_BKGND);
		 SetControlPos(IDX_DASHBOARD,Dashboard_School.ID_DASHBOARD_ROUND);
		 SetControlPos(IDX_DASHBOARD,Dashboard_School.ID_DASHBOARD_BTN);
		 
		 ShowStatusOffline();
	 }

	 void EnableSpeedButton(boolean blEnable)
	 {		 
		 avtivity.findViewById(Dashboard_School.ID_DASHBOARD_BTN).setEnabled(blEnable);
	 }
	 
	 void ShowStatusOffline()
	 {
		 // The original-speed image is reset only when nothing has been shown yet, so a known
		 // speed stays visible while offline.
		 if(preSpeed1==null)
		  SetSpeedImage(ivSpeed1,"0",true,false);
		 SetSpeedImage(ivSpeed2,"0",true,false);
		 SetSpeedImage(ivLeftHour,"0:0",false,true);

		 SetStatusImage(R.drawable.tssc0sx);

		 dashboard.SetSpeed("0");
		 dashboard.SetOnline(ONLINE_NOTCONNECTED);
	 }

	 void ShowStatusOnline(SpeedInfo_Bag info)
	 {		 
		 if(preSpeed1==null||!preSpeed1.equalsIgnoreCase(info.strSpeed))
		 {
			 preSpeed1  = info.strSpeed.toString();
   		    SetSpeedImage(ivSpeed1,info.strSpeed,true,false);
		 }
		 SetSpeedImage(ivSpeed2,info.strUpSpeed,true,false);
		 
		 // Remaining time is in minutes and is shown as h:mm, for example 125 gives "2:05"; a
		 // value that is not numeric makes parseInt throw NumberFormatException.
		 int leftHour  = Integer.parseInt(info.leftHour);
		 SetSpeedImage(ivLeftHour, (leftHour/60)+":"+(((leftHour%60)<10)?"0":"")+(leftHour%60),false,true);

		 if(info.online>0)				//已提速且可在有效时间内下速
		 {
			 SetStatusImage(R.drawable.tssc2sx);	
			 EnableSpeedButton(true);
			 dashboard.SetSpeed(info.strUpSpeed);
		 }else 
			 if(info.online==0)			//未提速
			 {
				 SetStatusImage(R.drawable.tssc1sx);
				 EnableSpeedButton(true);
				 dashboard.SetSpeed(info.strSpeed);
			 }else // -1 灰色根据当前网速显示
			 {
				 SetStatusImage(R.drawable.tssc1sx);
				  EnableSpeedButton(false);
				 dashboard.SetSpeed(info.strSpeed); //只是灰色
			 }
		
		dashboard.SetOnline(info.online);
	 }

	 /**
	  * Design rectangle (10, 20, 100, 50) with sx 1.5 and sy 2 becomes x 15, y 40, w 150, h 100.
	  * The view's parent must accept AbsoluteLayout parameters, and ids with no view are skipped.
	  */
	 void SetControlPos(int index,int vid)
	 {
		 View v = avtivity.findViewById(vid);
		 if(v!=null)
		 {
		  int location[]= new int[4];
		  v.getLocationInWindow(location);
		  
		  int x = (int)(pos[index*4+0]*sx);
		  int y = (int)(pos[index*4+1]*sy);
		  int w = (int)(pos[index*4+2]*sx);
		  int h = (int)(pos[index*4+3]*sy);
		  
		  AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(w,h,x,y);
		  v.setLayoutParams(lp);
		 }
	 }
	 
	 int GetNumImageID(char ch,boolean blBlack)
	 {
		 if(ch=='.')
			 return (blBlack?R.drawable.num_dotb:R.drawable.num_dot);
		 else if(ch==':')
			 return (blBlack?R.drawable.num_colonh:R.drawable.num_colon);
		 else if(ch>='0'&&ch<='9')
			 return (blBlack?num_b[(int)ch-'0']:num[(int)ch-'0']);
		 
		 // Zero marks a character with no glyph, and MakeNumImage skips it.
		 return 0;
	 }
	  
	 /**
	  * Only the first six characters are used; glyphs are placed right to left from the right edge
	  * of the base bitmap, and offs moves left by each glyph's width.
	  */
	 Bitmap MakeNumImage(String strNum,boolean blBlack,boolean blCenter)
	 {
		Bitmap img = imgNumBase.getBitmap();
		
		int    max  = 6;
		char[] c    = strNum.toCharArray();
		if(c.length<6) max = c.length;
		
		int offs = img.getWidth();
		for(int i=max-1;i>=0;i--)
		{
			int resID = GetNumImageID(c[i],blBlack);
			if(resID!=0)
			{
				Bitmap watermark= KImage.loadImage(resID);
				offs -= watermark.getWidth();
				if(!blCenter)
				 img = imgNumBase.JoinBitmap(img, watermark,offs,0);
			}
		}
		
		// In centred mode the first pass only measures, leaving offs as the blank width on the
		// left. With a 200 px base and 80 px of glyphs, offs is 120, the right edge becomes 140,
		// and the digits span 60 to 140.
		if(blCenter)
		{
			// 居中：右端位置为宽度减去剩余空白的一半
			offs = img.getWidth()-offs/2;
			
			for(int i=max-1;i>=0;i--)
			{
				int resID = GetNumImageID(c[i],blBlack);
				if(resID!=0)
				{
					Bitmap watermark= KImage.loadImage(resID);
					offs -= watermark.getWidth();
					img = imgNumBase.JoinBitmap(img, watermark,offs,0);
				}
			}
		}
		
		return img;
	 }
	  
	 void SetSpeedImage(ImageView v,String strNum,boolean blBlack,boolean blCenter)
	 {
		 // Any failure while building or setting the image is swallowed, so the view keeps its
		 // previous image.
		 try{
		  Bitmap img = MakeNumImage(strNum,blBlack,blCenter);
		  v.setImageBitmap(img);
		 }catch(Exception e)
		 {}
	 }

	 void SetStatusImage(int imageID)
	 {
		Bitmap img = KImage.loadImage(imageID);
		ivStatus.setImageBitmap(img);
	 }

	 public void GotoSeed(String speed)
	 {
		 dashboard.SetSpeed(speed);
	 }
}

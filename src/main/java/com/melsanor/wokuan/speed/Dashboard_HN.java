/*
 * Draws a speed gauge and an online-state button inside the layout_dashboard AbsoluteLayout of a
 * MainSpeed_HN activity. InitDashboardView stacks four ImageViews in one rectangle and loads the
 * gauge bitmaps. SetSpeed maps a speed through a band table to a point on the dial, turns it into
 * an angle and redraws vRound, either at once or in timed steps. SetOnline swaps the button icon,
 * stepping through OnlineIcon frames. Both animations share one Handler that reposts MSG_DEGREE or
 * MSG_BTN every ROTATE_DELAY ms, and setRunType must run before InitDashboardView because blsx
 * picks the drawables.
 */
package com.melsanor.wokuan.speed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.lt.util.KImage;
import com.lt.wokuan.R;

public class Dashboard_HN {
	MainSpeed_HN activity;
	final int IDX_DASHBOARD=0x01;
	Matrix mMatrix = new Matrix();// 图片变换的matrix
	/**
	 * Band i covers speeds from a[i] up to but not including a[i+1]; arraySpeed1 is used when blsx
	 * is false, arraySpeed2 when it is true, and the last entry only closes the band before it.
	 */
	public static final float[] arraySpeed1={0.5f, 1, 2, 4, 6, 8, 10, 12, 20, 50, 100,111111};
	public static final float[] arraySpeed2={0.5f, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10,111111};

	static final int ID_DASHBOARD_BKGND=1000;
	static final int ID_DASHBOARD_ROUND=1001;
	static final int ID_DASHBOARD_ARROW=1003;
	static final int ID_DASHBOARD_BTN=1004;	
	static final int ID_DASHBOARD_BTNOVER=1005;

	public  float sx, sy;

	/**
	 * Set by setRunType when bodType is 1; selects the sx drawables and arraySpeed2.
	 */
	private boolean blsx=false;
	float curSpeed, targetSpeed;
	/**
	 * When false, speed and online changes are drawn in one step with no Handler messages.
	 */
	boolean blAnmiMode=true;
	
	KImage imgRound,imgText,imgArrow,imgZhe;
	
	int wImg,hImg;
	Point pt0,pt2;
	Handler speedHandler;
	ImageView vBkgnd,vRound, vBtn, vBtnOver;
	/**
	 * True while the speed is below the first band; ShowSpeedAngle then skips the dial and mask
	 * and draws only the arrow.
	 */
	boolean blZero;
	static final int MSG_DEGREE=1;
	static final int MSG_BTN=2;
	int[] pos;
	final int ROTATE_DELAY=80; 
	float degreeCur, degreeTarget, degreeStep;
	/**
	 * onlineIconNo is a fractional frame position from 0 to 4, truncated to pick an OnlineIcon
	 * entry.
	 */
	float onlineIconNo, onlineStep;
	/**
	 * -1 means no state yet; onlineCur only catches up with onlineTarget when a change is applied
	 * or an animation ends.
	 */
	int onlineTarget,  onlineCur;
	/**
	 * One x,y pair per speed band, in a 518-unit square that GetPoint scales to the dial bitmap.
	 */
	int[] speedxy;
	/**
	 * Static, so setRunType changes frame 0 for every instance.
	 */
	static int[] OnlineIcon={
		R.drawable.clock1sx, 
		R.drawable.clock3,
		R.drawable.clock4,
		R.drawable.clock5,
		R.drawable.clock6
	};

	public Dashboard_HN(MainSpeed_HN activity){
		this.activity=activity;
		onlineTarget=onlineCur=-1;
	}

    //开机时判断速度类型
	public void setRunType(int bodType){
		if(bodType==1){
			blsx=true;
			OnlineIcon[0] = R.drawable.clock1sx;
		}else{
			blsx=false;
			OnlineIcon[0] = R.drawable.clock1;
		}
	}
	
	/**
	 * pos[4..7] hold x, y, width and height before scaling. Removing the old views first lets this
	 * run again without stacking duplicates, and curSpeed -1 makes the next SetSpeed redraw even
	 * for 0.
	 */
	public void InitDashboardView(int[] pos, float sx, float sy){
		int bkgSxId = R.drawable.clockbj1sx;//联通定制上网卡查速度背景;

		this.pos=pos;
		this.sx=sx;
		this.sy=sy;
		speedxy = activity.getResources().getIntArray(R.array.speedxy);
		
		AbsoluteLayout lRl = (AbsoluteLayout) activity.findViewById(R.id.layout_dashboard);
		if(vBkgnd!=null) lRl.removeView(vBkgnd);
		if(vBtn!=null) lRl.removeView(vBtn);
		if(vRound!=null) lRl.removeView(vRound);
		if(vBtnOver!=null) lRl.removeView(vBtnOver);
		
		// Later children draw above earlier ones, so vBtnOver ends on top and vRound covers vBtn.
		vBkgnd=AddDashboardView(ID_DASHBOARD_BKGND, blsx ? R.drawable.clockbj1sx:R.drawable.clockbj1hnlt);
		vBtn=AddDashboardView(ID_DASHBOARD_BTN,  blsx ? R.drawable.clock0sx:R.drawable.clock0);
		vRound=AddDashboardView(ID_DASHBOARD_ROUND,  blsx ? bkgSxId:R.drawable.clockbj1hnlt);
		vBtnOver=AddDashboardView(ID_DASHBOARD_BTNOVER, R.drawable.speed3);
		curSpeed=-1;		targetSpeed=0; 
		imgRound=new KImage( blsx ? R.drawable.clockbj2sx: R.drawable.clockbj2);
		imgText=new KImage(blsx ? R.drawable.clockbj3sx: R.drawable.clockbj3hnlt);//湖南联通上网卡说明的背景图;
		imgArrow=new KImage(R.drawable.clockbj4);
		imgZhe=new KImage(R.drawable.zhe2);

		// The Handler binds to the calling thread's Looper, so this must run on the UI thread that
		// owns the views.
		speedHandler=new Handler(){
			@Override
			public void handleMessage(Message msg){
				super.handleMessage(msg);
				if (msg.what==MSG_DEGREE) 
					DoAnmiSpeed();
				else if(msg.what==MSG_BTN)
					DoAnmiButton();
			}
		};
	}
	/**
	 * Example: pos[4]=10 with sx=1.5 gives x=15.
	 */
	ImageView AddDashboardView(int vid,int imageID){
		AbsoluteLayout lRl = (AbsoluteLayout) activity.findViewById(R.id.layout_dashboard);
		ImageView sView=new ImageView(activity);
		sView.setImageResource(imageID);
		sView.setId(vid);
		int x=(int)(pos[4]*sx);
		int y=(int)(pos[5]*sy);
		int w=(int)(pos[6]*sx);
		int h=(int)(pos[7]*sy);

		AbsoluteLayout.LayoutParams lp=new AbsoluteLayout.LayoutParams(w, h,x,y);
		lRl.addView(sView, lp);
		return sView;
	}
	void SetOnlineImage(int imageID){
		Bitmap img=KImage.loadImage(imageID);
		vBtn.setImageBitmap(img);
	}
	/**
	 * Negative clears the icon at once; 0 animates down only if a state was already shown;
	 * positive animates up to the last frame or shows clock6 directly.
	 */
	void SetOnline(int online){
		if(online!=onlineTarget){
			onlineTarget=online;
	 		if(onlineTarget<0){
	 			SetOnlineImage( blsx ? R.drawable.clock0sx:R.drawable.clock0);
	 			onlineCur=onlineTarget;
	 			onlineIconNo=0;
	 		}else if(onlineTarget==0){
	 			if(blAnmiMode&&onlineCur>=0)
	 				startAnmiButton();
	 			else{
		 			SetOnlineImage(blsx ? R.drawable.clock1sx:R.drawable.clock1);
		 			onlineCur=onlineTarget;
	 			}
	 		}else{
	 			if(!blAnmiMode){ 
	 				SetOnlineImage(R.drawable.clock6);	
	 				onlineCur=onlineTarget;
	 			}else
	 				startAnmiButton();
	 		}
		}
	}
	
	/**
	 * Example with arraySpeed1: speed 7 passes 6<=7<8 and returns 4; speed 0.3 returns -1.
	 */
	int GetSpeedIndex(float speed){
		float[] arraySpeed = null; 
		if(blsx){
			arraySpeed = arraySpeed2;
		}else{
			arraySpeed = arraySpeed1;
		}
		if(speed==512)
	 			return 0;
		if(speed<arraySpeed[0])
	 			return -1;
	 		for(int i=0;i<arraySpeed.length;i++)
	 			if(speed>=arraySpeed[i]&&speed<arraySpeed[i+1])
	 				return i;
	 		return arraySpeed.length-1;
	}
	
	public void SetSpeed(String targetSpeed){
		float speed = Float.parseFloat(targetSpeed);
		if(speed!=curSpeed){
			ShowSpeed(speed);
			curSpeed=speed;
		}
	}
	
	/**
	 * Example: index 4 reads speedxy[8] and speedxy[9]; a value of 259 with a 400-pixel image
	 * gives 259*400/518=200 in integer math.
	 */
	Point GetPoint(float speed){
 		Point pt=new Point();
 		int index=GetSpeedIndex(speed);
	 	if(index<0)
	 		pt.set(0, -1);
	 	else
	 		pt.set(speedxy[index*2+0]*wImg/518, speedxy[index*2+1]*hImg/518);
	 	return pt;
	}
	/**
	 * Image size and centre pt0 are cached on the first call because the dial bitmap does not
	 * change afterwards.
	 */
	private void ShowSpeed(float speed){
	 	targetSpeed=speed;
	 	if(wImg==0){
	 		wImg=imgRound.getWidth();
	 		hImg=imgRound.getHeight();
			pt0=new Point(wImg/2,hImg/2);
	 	}
	 	pt2=GetPoint(speed);
	 	if(pt2.y<0){
	 		float degree=0;
	 		blZero=true;
	 		// A fixed point below the centre, used only as the anchor of the label box in
	 		// ShowSpeedAngle.
	 		pt2.set(wImg/2, wImg/2+280);
	 		degree=degreeTarget=degreeCur=0;
	 		ShowSpeedAngle(degree, true);
	 	}else{
		 	blZero=false;
	 		float degree=0-KImage.computeDegree(pt0, pt2);
	 		if(!blAnmiMode)
	 			ShowSpeedAngle(degree, true);
	 		else{
	 	    	// Animated targets are kept at or below zero before startAnmiSpeed compares them
	 	    	// with degreeCur.
	 	    	if(degree>0) degree-=360;
	 			startAnmiSpeed(degree);
	 		}
	 	}
	}
 	void startAnmiSpeed(float degree){
 		degreeTarget=degree;
 		float total=degreeTarget-degreeCur;
 		// A gap over 320 degrees is shortened by moving one end by 360, so the needle takes the
 		// short way round.
 		if(total>320){
 			if(Math.abs(degreeTarget)>Math.abs(degreeCur)){
 				if(degreeTarget>0) degreeTarget-=360;
 				else degreeTarget+=360;
 			}else{
 				if(degreeCur>0) degreeCur-=360;
 				else degreeCur+=360;
 			}
 			total=degreeTarget-degreeCur;	
 		}
    	int ROTATE_STEP=4;
    	// The int compound assignment truncates: total -90 gives (int)(4*3)=12, so step -12; every
    	// move lasts about 7 to 8 ticks regardless of its size.
    	ROTATE_STEP *=Math.abs(total)/30;
    	if(total<0) degreeStep=-ROTATE_STEP;
    	else degreeStep=ROTATE_STEP;
    	// Below 7.5 degrees the step truncates to 0, so the whole gap is covered in one tick.
    	if(ROTATE_STEP==0) degreeStep=total;
    	speedHandler.sendEmptyMessageDelayed(MSG_DEGREE, ROTATE_DELAY); 
 	}
    /**
     * Each tick moves by degreeStep, clamps at degreeTarget and reposts itself until the two
     * match; only the final frame passes dest true.
     */
    void DoAnmiSpeed(){
    	if(degreeTarget!=degreeCur){
    		if(degreeStep>0){
    			float ff=degreeCur+degreeStep;
    			if(ff>degreeTarget)
    				degreeCur=degreeTarget;
    			else
    				degreeCur=ff;
    		}else{
    			float ff=degreeCur+degreeStep;
    			if(ff<degreeTarget)
    				degreeCur=degreeTarget;
    			else
    				degreeCur=ff;
    		}
    		ShowSpeedAngle(degreeCur, degreeCur==degreeTarget);
        	if(degreeCur!=degreeTarget)
        		speedHandler.sendEmptyMessageDelayed(MSG_DEGREE, ROTATE_DELAY); 
    	}
    }
	/**
	 * A half-frame step shows each icon for two ticks, so 0 to 4 takes eight ticks.
	 */
	void startAnmiButton(){
		if(onlineCur!=onlineTarget){
			if(onlineTarget==0) onlineStep=-0.5f;
			else onlineStep=0.5f;
        	speedHandler.sendEmptyMessageDelayed(MSG_BTN, ROTATE_DELAY); 
		}
	}
    void DoAnmiButton(){
    	onlineIconNo+=onlineStep;
    	if(onlineStep>0){
    		if(onlineIconNo>=4){
    			onlineIconNo=4;
    			onlineCur=onlineTarget;
    		}
    	}else{
    		if(onlineIconNo<=0){
    			onlineIconNo=0;
    			onlineCur=onlineTarget;
    		}
    	}
		SetOnlineImage(OnlineIcon[(int) onlineIconNo]);
    	if(onlineCur!=onlineTarget)
    		speedHandler.sendEmptyMessageDelayed(MSG_BTN, ROTATE_DELAY); 
    }
    /**
     * rotation = degree + 90; the dial is rotated by it, a pie wedge is cleared, the mask and
     * arrow are drawn, then everything is rotated back so the dial returns upright while the arrow
     * and cleared edge end up turned by -rotation.
     */
    private void ShowSpeedAngle(float degree, boolean dest){
    	float rotation=degree+90;
    	if(wImg==0){
    		wImg=imgRound.getWidth();
    		hImg=imgRound.getHeight();
    	}
		// 根据原图的中心位置旋转
    	mMatrix.reset();
		mMatrix.preRotate(rotation, wImg / 2, wImg / 2);
		Bitmap roundBitmap=KImage.createBitmap(wImg,hImg);
		Canvas canvas=new Canvas(roundBitmap);
		Paint paint=new Paint();
		if(!blZero){
			canvas.drawBitmap(imgRound.getBitmap(), mMatrix, null);
			paint.setXfermode (new PorterDuffXfermode (PorterDuff.Mode.CLEAR));
			RectF rect=new RectF(0,0,wImg,wImg);
			// The sweep starts at 180 degrees and is wrapped so it never exceeds 360.
			float angle=270+rotation;
			if(angle>360) angle-=360;
			canvas.drawArc(rect, 180, angle, true, paint);
			paint.setXfermode (new PorterDuffXfermode (PorterDuff.Mode.SRC));
			canvas.drawBitmap(imgZhe.getBitmap(), 0, 0, null);
		}
		canvas.drawBitmap(imgArrow.getBitmap(), 0, 0, null);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		// 根据遮住后的图中心位置旋转回去
    	mMatrix.reset();
		mMatrix.preRotate(-rotation, wImg / 2, wImg / 2);
		Bitmap bitmapRotated=KImage.createBitmap(wImg,hImg);
		Canvas canvas2=new Canvas(bitmapRotated);
		canvas2.drawBitmap(roundBitmap, mMatrix, null);
		// 覆盖当前速度字
		if(dest){
			int dx=(int) (60*sx);
			int dy=(int) (40*sy);
			Rect rc=new Rect(pt2.x-dx, pt2.y-dy, pt2.x+dx, pt2.y+dy*2);
			RectF rect=new RectF(pt2.x-dx, pt2.y-dy, pt2.x+dx, pt2.y+dy*2);
			canvas2.drawBitmap(imgText.getBitmap(), rc, rect, null);
		}
		canvas2.save(Canvas.ALL_SAVE_FLAG);
		canvas2.restore();
		vRound.setImageBitmap(bitmapRotated);
    }
}

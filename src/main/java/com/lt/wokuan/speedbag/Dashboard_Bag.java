/*
 * Draws a speedometer in the layout_dashboard AbsoluteLayout from three stacked ImageViews:
 * background, online button and a round view that is redrawn for each needle angle. SetSpeed maps
 * a speed to a bucket, the bucket to a point from the speedxy resource, and that point to an
 * angle; a Handler then steps the angle toward its target every 80 ms and redraws. SetOnline steps
 * the button through the OnlineIcon frames on the same Handler. setRunType must come before
 * InitDashboardView, because it picks the drawables, and InitDashboardView must run before
 * SetSpeed or SetOnline, because it creates the Handler and images.
 */
package com.lt.wokuan.speedbag;

import android.content.res.Resources;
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

public class Dashboard_Bag {
	MainSpeed_Bag avtivity;
	/**
	 * Only indices 4 to 7 are read: x, y, width and height in unscaled units.
	 */
	int[] pos;
	/**
	 * Scale factors applied to pos and to the text box offsets in ShowSpeedAngle.
	 */
	public float sx,sy;
	final int IDX_DASHBOARD=1;
	static final int ID_DASHBOARD_BKGND=1000;
	static final int ID_DASHBOARD_ROUND=1001;
	static final int ID_DASHBOARD_ARROW=1003;
	static final int ID_DASHBOARD_BTN=1004;

	ImageView vBkgnd;
	ImageView vBtn;  
	ImageView vRound;
	/**
	 * One x,y pair per speed bucket, in a 518-unit space that GetPoint scales to the image size.
	 */
	int[] speedxy;
	float targetSpeed;	//相对于当前，动画的目标速度
	float curSpeed;	//当前实际速度
	float degreeTarget;	//动画的目标角度
	float degreeCur;	//动画的当前角度
	

	Matrix mMatrix = new Matrix();

	/**
	 * pt0 is the image centre; pt2 is the point for the current speed, also where the text is
	 * drawn.
	 */
	Point pt0,pt2;
	int wImg,hImg;
	/**
	 * Set for speeds below the first bucket; it suppresses the arc and overlay drawing.
	 */
	boolean blZero;
	boolean blAnmiMode=true;
	/**
	 * Negative means offline, 0 selects frame 0, and positive animates to the last frame.
	 */
	int onlineTarget;	//动画的目标在线勾
	int onlineCur;		//动画的当前在线勾

	KImage imgRound;
	KImage imgText;
	KImage imgArrow;
	KImage imgZhe;
	
	/**
	 * Static, so the change setRunType makes to element 0 is seen by every instance; indexed by
	 * the truncated onlineIconNo, 0 to 4.
	 */
	static int[] OnlineIcon=new int[]{R.drawable.clock1sx,R.drawable.clock3,R.drawable.clock4,R.drawable.clock5,R.drawable.clock6};
	static final int MSG_DEGREE=1;
	static final int MSG_BTN=2;
	float degreeStep;//动画步长
	/**
	 * Fractional frame position from 0 to 4; with 0.5 steps each frame stays for two ticks.
	 */
	float onlineIconNo;
	float onlineStep;//动画步长

	/**
	 * Lower bounds of the speed buckets; the large last value closes the top bucket.
	 */
	static public final float[] arraySpeed1=new float[]{0.5f,1.0f,2.0f,4.0f,6.0f,10.0f,15.0f,20.0f,30.0f,50.0f,100.0f,111111.0f};
	static public final float[] arraySpeed2=new float[]{0.5f,1.0f,2.0f,3.0f,4.0f,5.0f,6.0f,7.0f,8.0f,9.0f,10.0f,111111.0f};
	private boolean blsx=false;
	
	public Dashboard_Bag(MainSpeed_Bag act){
		avtivity=act;
		// -1 for both means the first SetOnline call with any value counts as a change.
		onlineTarget=-1;
		onlineCur=-1;
	}
	
	public void setRunType(int bodType){
		if(bodType==1){
			blsx=true;
			OnlineIcon[0]=R.drawable.clock1sx;
		}else{
			blsx=false;
			OnlineIcon[0]=R.drawable.clock1xx;
		}		
	}
	public void InitDashboardView(int[] pos,float x,float y){
		this.pos=pos;
		sx=x;
		sy=y;
		Resources res = avtivity.getResources(); 
		speedxy=res.getIntArray(R.array.speedxy);  //坐标
		
		AbsoluteLayout mainLayout = (AbsoluteLayout)avtivity.findViewById(R.id.layout_dashboard);
		// Removes views from an earlier call so repeated initialisation does not stack duplicates.
		if (vBkgnd != null) {
		    mainLayout.removeView(vBkgnd);
		}
		if (vBtn != null) {
		    mainLayout.removeView(vBtn);
		}
		if(vRound!=null)
			mainLayout.removeView(vRound);
		   
		 vBkgnd = AddDashboardView(ID_DASHBOARD_BKGND,blsx?R.drawable.clockbj1sx:R.drawable.clockbj1);
		 vBtn = AddDashboardView(ID_DASHBOARD_BTN,blsx?R.drawable.clock0sx:R.drawable.clock0xx);
		 vRound = AddDashboardView(ID_DASHBOARD_ROUND,blsx?R.drawable.clockbj1sx:R.drawable.clockbj1);
		   
		// -1 guarantees the next SetSpeed redraws, even for "0".
		curSpeed=-1.0f;
		targetSpeed=0.0f;

		imgRound=new KImage(blsx?R.drawable.clockbj2sx:R.drawable.clockbj2xx);
		imgText=new KImage(blsx?R.drawable.clockbj3sx:R.drawable.clockbj3);
		imgArrow=new KImage(R.drawable.clockbj4);
		imgZhe=new KImage(R.drawable.zhe2);	

		// The no-argument Handler binds to the calling thread's Looper, so this method must run on
		// a Looper thread such as the UI thread.
		speedHandler=new Handler(){
			public void handleMessage(Message msg) {
			    super.handleMessage(msg);
			    if(msg.what==MSG_DEGREE){
			    	 DoAnmiSpeed();    
			    }else if(msg.what==MSG_BTN){
			    	 DoAnmiButton();    
			    }
			}
		};
		
	}
	ImageView AddDashboardView(int vid,int imageID){
		 AbsoluteLayout mainLayout = (AbsoluteLayout)avtivity.findViewById(R.id.layout_dashboard);
		 ImageView view = new ImageView(avtivity); //实例化ImageVIew   

		 view.setImageResource(imageID); // 设置要显示的图象
		 view.setId(vid);   // 设置视图id

		 // All three views get the same rectangle; e.g. pos[4]=100 and sx=1.5 give x=150.
		 int x=(int)(pos[4]*sx);
		 int y=(int)(pos[5]*sy);
		int w=(int)(pos[6]*sx);
		int h=(int)(pos[7]*sy);
		  // 实例化 AbsoluteLayout.LayoutParams 
		 AbsoluteLayout.LayoutParams lp1 = new AbsoluteLayout.LayoutParams(w, h, x, y);
          // 将imgApple2加到mainLayout 布局中   
		 mainLayout.addView(view, lp1);
		 return view;
	}
	
	void SetOnlineImage(int imageID){
		Bitmap img=KImage.loadImage(imageID);
		vBtn.setImageBitmap(img);		
	}
	/**
	 * Acts only when the target changes. Negative sets the offline image at once and resets the
	 * frame to 0. Zero animates back to frame 0 only if previously online (onlineCur >= 0),
	 * otherwise sets that image. Positive animates forward to the last frame, or jumps to clock6
	 * when not animating.
	 */
	void SetOnline(int online){
		if(online!=onlineTarget){
			onlineTarget=online;
			if(online<0){
				SetOnlineImage(blsx?R.drawable.clock0sx:R.drawable.clock0xx);
				onlineCur=online;
				onlineIconNo=0.0f;
			}else if(online==0){
				if(blAnmiMode&&onlineCur>=0)
					startAnmiButton();
				else{
					SetOnlineImage(blsx?R.drawable.clock1sx:R.drawable.clock1xx);
					onlineCur=online;
				}
			}else{
				if(blAnmiMode){
					startAnmiButton();
				}else{
					SetOnlineImage(R.drawable.clock6);
					onlineCur=online;
				}
			}
		}
	}
	/**
	 * Returns -1 below the first bound, 0 for exactly 512, otherwise the i with bound[i] <= speed
	 * < bound[i+1]; e.g. 12 in arraySpeed1 gives 5 (10 <= 12 < 15), and 3.5 in arraySpeed2 gives
	 * 3.
	 */
	int GetSpeedIndex(float speed) {
		float[] arraySpeed;
		if(blsx){
			arraySpeed=arraySpeed2;
		}else{
			arraySpeed=arraySpeed1;
		}
		if (speed != 512) {// 不是512
			if (speed < arraySpeed[0])
				return -1;

			for (int i = 0; i < arraySpeed.length; i++) {
				if (speed >= arraySpeed[i] && speed < arraySpeed[i + 1])
					return i;
			}
			return arraySpeed.length - 1;
		}

		return 0;
	}
	
	
	public void SetSpeed(String targetSpeed){
		// Throws NumberFormatException for text that is not a number; an unchanged value skips the
		// redraw.
		float speed=Float.parseFloat(targetSpeed);
		if(speed!=curSpeed){
			ShowSpeed(speed);
			curSpeed=speed;
		}
	}
	
	Point GetPoint(float speed) {
		Point pt = new Point();
		int index=GetSpeedIndex(speed);
		if(index<0){
			pt.set(0, -1);
		}else{
			// Scales from the 518-unit space, e.g. a stored x of 259 with wImg 1036 gives 518; a y
			// of -1 marks a speed below range.
			pt.set(speedxy[index * 2 + 0]*wImg/518,
					speedxy[index * 2 + 1]*hImg/518);			
		}
		return pt;

	}
	private void ShowSpeed(float speed) {
		targetSpeed=speed;
		// Measures imgRound once, on the first call.
		if(wImg==0){
			wImg=imgRound.getWidth();
			hImg=imgRound.getHeight();
			pt0=new Point(wImg/2,hImg/2);
		}

		pt2=GetPoint(speed);		
		if(pt2.y<0){	
			float degree=0.0f;
			blZero=true;
			// Below range: angles reset to 0 and it is drawn at once without animation, with the
			// text point placed 280 pixels below the centre.
			pt2.set(wImg/2, wImg/2+280);
			degreeTarget=0.0f;
			degreeCur=0.0f;
			ShowSpeedAngle(degree,true);
		}else{
			blZero=false;
			float degree=0.0f-KImage.computeDegree(pt0, pt2);
			if(!blAnmiMode){
				ShowSpeedAngle(degree,true);
			}else{
				// Keeps the animated target at or below 0, e.g. 90 becomes -270, so the needle
				// turns in one consistent range.
				if(degree>0)	//目标角度
					degree-=360;
				startAnmiSpeed(degree);			
			}
		}
	}
	
	final int ROTATE_DELAY=80;
	Handler speedHandler;

    void startAnmiSpeed(float degree) {  
		degreeTarget=degree;
		
		float total=(degreeTarget-degreeCur);
		// When the forward turn exceeds 320 degrees, one end is shifted by 360 so the needle takes
		// the shorter way round.
		if(total>320){
			if(Math.abs(degreeTarget)>Math.abs(degreeCur)){
				if(degreeTarget>0)
					degreeTarget-=360;
				else 
					degreeTarget+=360;
			}else{
				if(degreeCur>0)
					degreeCur-=360;
				else 
					degreeCur+=360;
			}
			total=(degreeTarget-degreeCur);
		}
	
		int ROTATE_STEP=4;
		// About 4 degrees per tick for each 30 degrees of travel, at least 1; e.g. total -270
		// gives a step of -36, about 8 ticks of 80 ms.
		ROTATE_STEP=Math.max(1,(int)(ROTATE_STEP*(Math.abs(total)/30)));
		if(total<0)
			degreeStep=-ROTATE_STEP;
		else
			degreeStep=ROTATE_STEP;
		
		
		speedHandler.sendEmptyMessageDelayed(MSG_DEGREE,ROTATE_DELAY);  
    }

    void DoAnmiSpeed(){
		if(degreeTarget!=degreeCur) {
			boolean dest;
			if(degreeStep>0){
				float vv=degreeCur+degreeStep;
				// Clamps at the target so the last step never overshoots; the text is drawn only
				// on that final frame.
				if(vv>degreeTarget){
					degreeCur=degreeTarget;
				}else
					degreeCur =vv;
			}else {
				float vv=degreeCur+degreeStep;
				if(vv<degreeTarget){
					degreeCur=degreeTarget;
				}else
					degreeCur =vv;
			}
			dest=(degreeCur==degreeTarget)?true:false;
			ShowSpeedAngle(degreeCur, dest);
			if(degreeCur!=degreeTarget)
				speedHandler.sendEmptyMessageDelayed(MSG_DEGREE,ROTATE_DELAY);
			}		
	}
    void startAnmiButton(){
    	if(onlineCur!=onlineTarget){
    		// Moves toward frame 0 when going to 0, otherwise toward frame 4.
    		if(onlineTarget==0)
    			onlineStep=-0.5f;
    		else
    			onlineStep=0.5f;
    		speedHandler.sendEmptyMessageDelayed(MSG_BTN,ROTATE_DELAY);  
    	}
    }
    void DoAnmiButton(){
    	onlineIconNo+=onlineStep;    	
    	if(onlineStep>0){
    		// Clamps to the 0 to 4 range and ends when an end is reached; truncation means 0.5
    		// still shows frame 0.
    		if(onlineIconNo>=4.0f){
    			onlineIconNo=4.0f;
    			onlineCur=onlineTarget;
    		}
    	}else{
    		if(onlineIconNo<=0.0f){
    			onlineIconNo=0.0f;
    			onlineCur=onlineTarget;
    		}    		
    	}
		SetOnlineImage(OnlineIcon[(int)onlineIconNo]);
		
		if(onlineCur!=onlineTarget){
    		speedHandler.sendEmptyMessageDelayed(MSG_BTN,ROTATE_DELAY);  
		}
    }

	/**
	 * Draws in two passes: first the round image rotated by f = degree + 90, then a cleared pie
	 * wedge, the overlay and the arrow; that result is then rotated by -f into a second bitmap.
	 * The text is added only when dest is true. Both rotations pivot at (wImg/2, wImg/2), which
	 * takes the image as square.
	 */
	private void ShowSpeedAngle(float degree,boolean dest) {
		float f=degree+90;		

		if(wImg==0){
			wImg=imgRound.getWidth();
			hImg=imgRound.getHeight();
		}
		mMatrix.reset();			// 重置Matrix  
        mMatrix.preRotate(f,wImg/2,wImg/2);    
		Bitmap newb=KImage.createBitmap(wImg,hImg);			// 创建一个新  
		//（旋转）的位图

		Canvas cv=new Canvas(newb);
		Paint paint=new Paint();
		if(!blZero){	//非0速度，才画灰色虚圈
			cv.drawBitmap(imgRound.getBitmap(), mMatrix, null);

			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			RectF rect=new RectF(0,0,wImg,wImg);
			// Wedge sweep from 180 degrees, wrapped past 360; e.g. degree -270 gives f = -180 and
			// a 90-degree sweep.
			float angle=270+f;
			if(angle>360)
				angle-=360;
			cv.drawArc(rect,180, angle, true, paint);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
	
			cv.drawBitmap(imgZhe.getBitmap(), 0,0, null);
		}

		cv.drawBitmap(imgArrow.getBitmap(), 0,0, null);

		cv.save(Canvas.ALL_SAVE_FLAG);
		cv.restore();
		
		mMatrix.reset();			// 重置Matrix  
        mMatrix.preRotate(-f,wImg/2,wImg/2);    
		Bitmap bitmapRotated=KImage.createBitmap(wImg,hImg);			// 创建一个新  
		//（旋转）的位图

		Canvas cv2=new Canvas(bitmapRotated);
		cv2.drawBitmap(newb, mMatrix, null);

		// With sx = sy = 1 the text box is 120 wide and 120 tall, starting 60 left of and 40 above
		// pt2.
		int dx=(int)(60*sx);
		int dy=(int)(40*sy);
		if(dest){
			Rect rc=new Rect(pt2.x-dx,pt2.y-dy,pt2.x+dx,pt2.y+dy*2);
			RectF rect=new RectF(pt2.x-dx,pt2.y-dy,pt2.x+dx,pt2.y+dy*2);
			cv2.drawBitmap(imgText.getBitmap(), rc,rect, null);	//新图上，再画文字
		}

		cv2.save(Canvas.ALL_SAVE_FLAG);
		cv2.restore();

		vRound.setImageBitmap(bitmapRotated); // 设置要显示的图象  
	}	



}

/*
 * Draws an animated speed gauge into the layout_dashboard AbsoluteLayout as three stacked
 * ImageViews for background, button and dial, redrawing the dial bitmap each frame. SetSpeed maps
 * a speed to a tick through a threshold table and the speedxy coordinates, turns that tick into an
 * angle, and steps the needle toward it on an 80 ms Handler loop. SetOnline steps the button
 * through icon frames on the same Handler. setRunType must run before InitDashboardView, which
 * picks images from it. InitDashboardView must run before SetSpeed or SetOnline, which need its
 * Handler, views and images.
 */
package com.lt.wokuan.qiye;

import android.annotation.SuppressLint;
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

@SuppressLint("HandlerLeak")
public class Dashboard_Qiye 
{
	/**
	 * Horizontal and vertical scale from design coordinates to screen pixels, applied to the
	 * layout positions and to the text label box.
	 */
	public  float sx;
	public  float sy;

	final int IDX_DASHBOARD=1;

	Matrix mMatrix=new Matrix();
	
	/**
	 * When false, speed and online changes jump straight to their final image instead of
	 * animating.
	 */
	boolean blAnmiMode=true;
	
	private boolean blsx=false;
	public Dashboard_Qiye(MainSpeed_QiyeBag avtivity)
	{
		this.avtivity=avtivity;
		// Starting both at -1 marks "no online state yet".
		onlineTarget=-1;
		onlineCur=-1;
	}

	/**
	 * 1 selects arraySpeed2 and the sx images, 2 the xx images, and any other value the default
	 * images. It rewrites slot 0 of the static OnlineIcon array, so every instance sees the
	 * change.
	 */
	public void setRunType(int bodType)
	{
		if (bodType==1)
		{
			blsx=true;
			OnlineIcon[0]=R.drawable.clock1sx;
			clock0ImgID=R.drawable.clock0sx;
		}
		else if (bodType==2)
		{
			blsx=false;
			OnlineIcon[0]=R.drawable.clock1xx;
			clock0ImgID=R.drawable.clock0xx;
		}
		else
		{
			blsx=false;
			OnlineIcon[0]=R.drawable.clock1;
			clock0ImgID=R.drawable.clock0;
		}
	}
	int[] pos;
	
	/**
	 * pos entries 4 to 7 give the gauge's x, y, width and height in design units. Calling it again
	 * removes the three previous views before adding new ones. It also resets curSpeed to -1, so
	 * the next SetSpeed redraws even when the value is unchanged.
	 */
	public void InitDashboardView(int[] pos,float sx,float sy)
	{
		this.pos=pos;
		
		this.sx=sx;
		this.sy=sy;
		speedxy= avtivity.getResources().getIntArray(R.array.speedxy);
		AbsoluteLayout mainLayout =(AbsoluteLayout) avtivity.findViewById(R.id.layout_dashboard);
		
		if (vBkgnd !=null)
		{
			mainLayout.removeView(vBkgnd);
		}
		if (vBtn !=null)
		{
			mainLayout.removeView(vBtn);
		}
		if (vRound !=null)
		{
			mainLayout.removeView(vRound);
		}
		
		vBkgnd =AddDashboardView(ID_DASHBOARD_BKGND,blsx?R.drawable.clockbj1qysx:R.drawable.clockbj1qy);
	
		vBtn =AddDashboardView(ID_DASHBOARD_BTN,clock0ImgID);
		// Added last, so the dial redrawn by ShowSpeedAngle sits above the button and the
		// background.
		vRound =AddDashboardView(ID_DASHBOARD_ROUND,blsx?R.drawable.clockbj1qysx:R.drawable.clockbj1qy);
		
		curSpeed=-1;
		targetSpeed=0;
		
		imgRound =new KImage(blsx?R.drawable.clockbj2sx:R.drawable.clockbj2xx);
		imgText =new KImage(blsx?R.drawable.clockbj3qysx:R.drawable.clockbj3qy);
		imgArrow =new KImage(R.drawable.clockbj4);
		imgZhe =new KImage(R.drawable.zhe2);
		
		// Created here, so it is bound to the looper of the calling thread, where the view updates
		// in DoAnmiSpeed and DoAnmiButton run.
		speedHandler=new Handler()
		{
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
					if (msg.what ==MSG_DEGREE)
					{
						DoAnmiSpeed();
					}
					else if (msg.what ==MSG_BTN)
					{
						DoAnmiButton();
					}
				}
		};
	}
	/**
	 * Every view gets the same box, scaled from pos[4..7]; for example pos[4]=100 with sx=1.5
	 * places it at x=150.
	 */
	ImageView	AddDashboardView(int vid, int imageID)
	{
		AbsoluteLayout mainLayout =(AbsoluteLayout) avtivity.findViewById(R.id.layout_dashboard);
	
		ImageView view =new ImageView(avtivity);
		view.setImageResource(imageID);
		view.setId(vid);
		
		int	x= (int)(pos[4]*sx);
		int	y= (int)(pos[5]*sy);
		int	w= (int)(pos[6]*sx);
		int	h= (int)(pos[7]*sy);
		
		AbsoluteLayout.LayoutParams lp1 = new AbsoluteLayout.LayoutParams(
			w,h,x,y );
		
		mainLayout.addView(view, lp1);
		
		return view;
	}
	final static int ID_DASHBOARD_BKGND=1000;
	final static int ID_DASHBOARD_ROUND=1001;
	final static int ID_DASHBOARD_ARROW=1003;
	final static int ID_DASHBOARD_BTN=1004;
	
	ImageView vBkgnd;
	ImageView vBtn;
	ImageView vRound;

	KImage imgArrow;
	KImage imgRound;
	KImage imgZhe;
	KImage imgText;
	float curSpeed;
	float targetSpeed;
	int wImg,hImg;
	
	Point pt2;
	Point pt0;

	float degreeCur;
	float degreeStep;
	float degreeTarget;

	int[] speedxy;
	
	boolean blZero;
	
	/**
	 * Lower bounds of the speed bands: a speed in [a[i], a[i+1]) maps to tick i, which selects an
	 * x,y pair in speedxy. The large last entry only closes the final band.
	 */
	public static final float arraySpeed1[]={0.5f,2,4,6,8,10,15,20,30,50,100,111111};
	public static final float arraySpeed2[]={0.5f,1,2,4,5,6,7,8,9,10,20,111111};
	
	final int ROTATE_DELAY=80;
	
	MainSpeed_QiyeBag avtivity;
	int clock0ImgID;
	
	/**
	 * With arraySpeed1, 7 lies in [6, 8), so the index is 3, while 0.3 is below 0.5 and gives -1
	 * for "zero". The exact value 512 is forced to index 0 before the table is consulted.
	 */
	int GetSpeedIndex(float speed)
	{
		int i;
		
		float[] arraySpeed=blsx?arraySpeed2:arraySpeed1;
		
		
		
		if (speed==512)
		{
			return 0;
		}
		if (speed<arraySpeed[0]) return -1;
		
		for(i=0;i<arraySpeed.length;i++)
		{
			if (speed>=arraySpeed[i] && speed<arraySpeed[i+1])
			{
				return i;
			}
		}
		return arraySpeed.length-1;
	}
	/**
	 * The string has to parse as a float or parseFloat throws; repeating the current value draws
	 * nothing.
	 */
	public void SetSpeed(String targetSpeed)
	{
		float speed=Float.parseFloat(targetSpeed);
		if (speed!= curSpeed)
		{
			ShowSpeed(speed);
			curSpeed = speed;
		}
	}
	/**
	 * speedxy holds x,y pairs measured on a 518-pixel reference image and scaled to the real dial
	 * size, so with wImg=259 an x of 400 becomes 200. A y of -1 signals a speed below the first
	 * band.
	 */
	Point GetPoint(float speed)
	{
		Point pt =new Point();
		int index=GetSpeedIndex(speed);
		if (index<0)
		{
			pt.set(0, -1);
		}
		else
		{
			pt.set(speedxy[index*2+0]*wImg/518,speedxy[index*2+1]*hImg/518);
		}
		
		return pt;
	}
	
	private void ShowSpeed(float speed)
	{
		float degree;
		targetSpeed=speed;
		// The image size is read lazily on first use, and only then is pt0, the dial centre used
		// for angles, set.
		if (wImg==0)
		{
			wImg=imgRound.getWidth();
			hImg=imgRound.getHeight();
			pt0=new Point(wImg/2,hImg/2);
		}
		pt2=GetPoint(speed);
		// A below-range speed parks pt2 under the centre, resets both angles to 0 and draws at
		// once without animating.
		if (pt2.y<0)
		{
			blZero=true;
			degree =0;
			pt2.set(wImg/2, wImg/2+280);
			degreeTarget=0;
			degreeCur=0;
			ShowSpeedAngle(degree,true);
		}
		else
		{
			blZero=false;
			degree=(float) 0-KImage.computeDegree(pt0, pt2);
			if (blAnmiMode==false)
			{
				ShowSpeedAngle(degree,true);
			}
			else
			{
				// Keeps animated targets at or below 0, so 30 becomes -330 and startAnmiSpeed
				// compares angles on one side.
				if (degree>0) degree=degree-360;
				startAnmiSpeed(degree);
			}
		}
	}
	/**
	 * Sizes the step so a swing takes about eight 80 ms ticks whatever its size. A 90 degree swing
	 * gives max(1, (int)(4*90/30)) = 12 per tick, and 300 degrees gives 40. Swings under 7.5
	 * degrees move 1 per tick.
	 */
	void startAnmiSpeed(float degree)
	{
		degreeTarget=degree;
		
		float total=degreeTarget-degreeCur;
		// A swing over 320 degrees is shortened by moving whichever end has the larger magnitude
		// by 360. From -340 to -10 the total is 330, so degreeCur becomes 20 and the needle turns
		// -30 instead.
		if (total>320)
		{
			if (Math.abs(degreeTarget)>Math.abs(degreeCur))
			{
				if (degreeTarget>0) degreeTarget-=360;
				else degreeTarget+=360;
			}
			else
			{
				if (degreeCur>0) degreeCur-=360;
				else degreeCur+=360;
			}
			total=degreeTarget-degreeCur;
		}
				
				
		int ROTATE_STEP=4;
		float step=Math.abs(total);
		ROTATE_STEP=Math.max(1,(int)(ROTATE_STEP*(step/30)));
		if (total<0)
		{
			degreeStep=-ROTATE_STEP;
		}
		else
		{
			degreeStep=ROTATE_STEP;
		}
		
		speedHandler.sendEmptyMessageDelayed(MSG_DEGREE, ROTATE_DELAY);
	}
	/**
	 * Each tick moves one step and clamps at the target so it never overshoots. The text label is
	 * drawn only on the frame that lands on the target, and the loop stops rescheduling there.
	 */
	void DoAnmiSpeed()
	{
		float vv;
		if (degreeTarget==degreeCur)
		{
			return;
		}
		else
		{
			if (degreeStep>0)
			{
				vv=degreeCur+degreeStep;
				if (vv>degreeTarget)
				{
					degreeCur=degreeTarget;
				}
				else
				{
					degreeCur=vv;
				}
			}
			else
			{
				vv=degreeCur+degreeStep;
				if (vv<degreeTarget)
				{
					degreeCur=degreeTarget;
				}
				else
				{
					degreeCur=vv;
				}
			}
			ShowSpeedAngle(degreeCur,degreeCur==degreeTarget);
			
			if (degreeCur!=degreeTarget)
			{
				speedHandler.sendEmptyMessageDelayed(MSG_DEGREE, ROTATE_DELAY);
			}
		}
	}
	
	
	float onlineStep;
	/**
	 * Frames of the online button animation: index 0 is the off frame that setRunType sets, and
	 * index 4 is the fully-on frame.
	 */
	static int OnlineIcon[] = {
		R.drawable.clock1sx,R.drawable.clock3,R.drawable.clock4,R.drawable.clock5,R.drawable.clock6    
	};
	/**
	 * Sets only the direction: toward frame 0 when the target is 0, upward otherwise. Moving half
	 * a frame per tick shows each icon for two ticks.
	 */
	void startAnmiButton()
	{
		if (onlineCur==onlineTarget)
		{
			return;
		}
		else
		{
			if (onlineTarget==0)
			{
				onlineStep=-0.5f;
			}
			else
			{
				onlineStep=0.5f;
			}
			speedHandler.sendEmptyMessageDelayed(MSG_BTN, ROTATE_DELAY);
		}
	}
	
	/**
	 * onlineIconNo is clamped to 0..4, so the index stays inside OnlineIcon's five entries, and
	 * going from 0 to 4 takes eight ticks. onlineCur takes the target only at an end frame, which
	 * ends the loop.
	 */
	void DoAnmiButton()
	{
		int index=0;
		
		
		onlineIconNo+=onlineStep;
		if (onlineStep>0)
		{
			if (onlineIconNo>=4)
			{
				onlineIconNo=4;
				onlineCur=onlineTarget;
			}
			
		}
		else
		{
			if (onlineIconNo<=0)
			{
				onlineIconNo=0;
				onlineCur=onlineTarget;
			}
		}
		index=(int) onlineIconNo;
		
		int oid=OnlineIcon[index];
		SetOnlineImage(oid);
		
		if (onlineCur!=onlineTarget)
		{
			speedHandler.sendEmptyMessageDelayed(MSG_BTN, ROTATE_DELAY);
		}
	}
	
	void SetOnlineImage(int imageID)
	{
		Bitmap img =KImage.loadImage(imageID);
		vBtn.setImageBitmap(img);
	}

	/**
	 * A repeated value is ignored. A negative value resets straight to the clock0 image and frame
	 * 0. Zero animates down only when the previous state was not negative, and otherwise shows
	 * frame 0. A positive value shows clock6 at once or animates up.
	 */
	void SetOnline(int online)
	{
		if (online!=onlineTarget)
		{
			onlineTarget=online;
			if (online<0)
			{
				SetOnlineImage(this.clock0ImgID);
				onlineCur=online;
				onlineIconNo=0;
			}
			else if (online==0)
			{
				if (blAnmiMode==true && onlineCur>=0)
				{
					startAnmiButton();
				}
				else
				{
					SetOnlineImage(OnlineIcon[0]);
					onlineCur=online;
				}
			}
			else
			{
				if (blAnmiMode==false)
				{
					SetOnlineImage(R.drawable.clock6);
					
					onlineCur=online;
				}
				else
				{
					startAnmiButton();
				}
			}
		}
	}
	
	float onlineIconNo;
	int onlineTarget;
	int onlineCur;
	
	final static int MSG_DEGREE=1;
	final static int MSG_BTN=2;
	Handler speedHandler;
	/**
	 * Rotates the ring by degree+90 about (wImg/2, wImg/2), clears a wedge, and draws the zhe
	 * overlay and the arrow. It then turns the whole image back by the same amount, which leaves
	 * the ring upright and the wedge and arrow turned.
	 */
	private void ShowSpeedAngle(float degree,boolean dest) {
		degree=90+degree;
		if (wImg==0)
		{
			wImg=imgRound.getWidth();
			hImg=imgRound.getHeight();
		}
		mMatrix.reset();
		mMatrix.preRotate(degree, wImg/2, wImg/2);
		
		Bitmap newb = KImage.createBitmap(wImg,hImg);
		Canvas cv = new Canvas(newb);
		Paint paint=new Paint();
		
		if (blZero==false)
		{
			cv.drawBitmap(imgRound.getBitmap(), mMatrix, null);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			RectF rect = new RectF(0,0, wImg,wImg);
			// The wedge starts at 180 degrees and its sweep wraps past 360; an input of -330 gives
			// 270+(-240) = 30 degrees cleared.
			float angle=270+degree;
			if (angle>360)
			{
				angle-=360;
			}
			cv.drawArc(rect, 180, angle, true, paint);
			
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
			cv.drawBitmap(imgZhe.getBitmap() , 0, 0, null);
		}
		cv.drawBitmap(imgArrow.getBitmap() , 0, 0, null);
		
		cv.save(Canvas.ALL_SAVE_FLAG);
		cv.restore();
		
		mMatrix.reset();
		mMatrix.preRotate(-degree, wImg/2, wImg/2);
		Bitmap bitmapRotated = KImage.createBitmap(wImg,hImg);
		Canvas cv2 = new Canvas(bitmapRotated);
		cv2.drawBitmap(newb, mMatrix, null);
		// Only the final frame of a move gets the text label. The label is a box 2*dx wide and
		// 3*dy high around pt2, copied from the same region of imgText.
		if (dest==true )
		{
			
			int dx=(int) (60*sx);
			int dy=(int) (40*sy);
			Rect rc=new Rect(pt2.x-dx, pt2.y-dy,pt2.x+dx, pt2.y+dy*2);
			
			RectF rect = new RectF(pt2.x-dx, pt2.y-dy,pt2.x+dx, pt2.y+dy*2);
			
			cv2.drawBitmap(imgText.getBitmap(),rc, rect, null);
		}
		cv2.save(Canvas.ALL_SAVE_FLAG);
		cv2.restore();
		vRound .setImageBitmap(bitmapRotated);
	}

}

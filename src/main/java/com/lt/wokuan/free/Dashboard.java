/*
 * Drives a speed gauge and a connection button drawn as ImageViews stacked in an AbsoluteLayout.
 * InitDashboardView must run before either setter, because it adds the views, loads the dial
 * images and creates the Handler. SetSpeed maps a speed through the arraySpeed bands to a point in
 * the dial image and turns it into an angle. It then either redraws at once or animates through
 * Handler message 1, while SetOnline swaps the button image or steps through OnlineIcon frames via
 * message 2. The current and target angles, frame index and online states are shared between the
 * setters and those delayed callbacks.
 */
package com.lt.wokuan.free;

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

//车速仪表控制
public class Dashboard {
	MainSpeed avtivity;
	public float sx, sy;
	int[] pos;
	//各种档位横坐标
	static public final float[] arraySpeed = { 0.5f, 1, 2, 4, 6, 10, 15, 20,30,
			50, 100, 111111 };
	
	KImage imgRound, imgArrow, imgText, imgZhe;
	int[] speedxy;//与arraySpeed对应的图片中坐标
	int wImg, hImg;
	/**
	 * pt0 is the centre of the dial image; pt2 is the point for the current speed and also anchors
	 * the speed label.
	 */
	Point pt0, pt2;
	float curSpeed, targetSpeed;
	/**
	 * Arrow angles in degrees, kept at or below zero during animation unless startAnmiSpeed shifts
	 * one by 360 to take the short way round.
	 */
	float degreeCur, degreeTarget;
	boolean blZero;
	Handler speedHandler;
	float degreeStep;
	int onlineCur,onlineTarget;
	static int[] OnlineIcon={R.drawable.clock1,R.drawable.clock3,R.drawable.clock4,R.drawable.clock5,R.drawable.clock6};
	float onlineStep,onlineIconNo;
	final int IDX_DASHBOARD=1;

	//外框背景控件 速度键钮控件  圈控件
	ImageView vBkgnd,vBtn, vRound;
	Matrix mMatrix = new Matrix();
    final static int ID_DASHBOARD_BKGND=1000;
    final static int ID_DASHBOARD_ROUND=1001;
    final static int ID_DASHBOARD_ARROW=1003;
    final static int ID_DASHBOARD_BTN=1004;
    boolean blAnmiMode=true;
	final int ROTATE_DELAY = 80;
	public Dashboard(MainSpeed avtivity) {
		this.avtivity = avtivity;
		onlineTarget=onlineCur=-1;
	}

	public void InitDashboardView(int[] pos, float sx, float sy) {
	    this.pos=pos;
	    this.sx=sx;    this.sy=sy;
	    speedxy = avtivity.getResources().getIntArray(R.array.speedxy);
	    //创建各种控件
	    vBkgnd=AddDashboardView(ID_DASHBOARD_BKGND,R.drawable.clockbj1);
	    vBtn=AddDashboardView(ID_DASHBOARD_BTN,R.drawable.clock0);
	    vRound=AddDashboardView(ID_DASHBOARD_ROUND,R.drawable.clockbj1);
	    
		// 读入初始化图片
		curSpeed = -1;
		targetSpeed = 0;
		imgRound = new KImage(R.drawable.clockbj2);
		imgText = new KImage(R.drawable.clockbj3);
		imgArrow = new KImage(R.drawable.clockbj4);
		imgZhe = new KImage(R.drawable.zhe2);
		
		// Created without a Looper argument, so it binds to the calling thread's looper and every
		// animation step runs on that thread.
		speedHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				if (msg.what == 1) {
					DoAnmiSpeed();
				}
				else if (msg.what == 2) {
					DoAnmiButton();						
				}
			}
		};
	}
	//增加控件
	ImageView AddDashboardView(int vid,int imageID) {
	    AbsoluteLayout mainLayout=(AbsoluteLayout) avtivity.findViewById(R.id.layout_dashboard);

	    ImageView view = new ImageView(avtivity);
	    view.setImageResource(imageID);
	    view.setId(vid);

        int x = (int) (pos[4] * sx);
        int y = (int) (pos[5] * sy);
        int w = (int) (pos[6] * sx);
        int h = (int) (pos[7] * sy);
        AbsoluteLayout.LayoutParams lp1 = new AbsoluteLayout.LayoutParams(
                w,h,x, y);
        mainLayout.addView(view, lp1);
        
        return view;
	}
	void SetOnlineImage(int imageID) {
		Bitmap img = KImage.loadImage(imageID);
		vBtn.setImageBitmap(img);
	}
	/**
	 * Repeated values are ignored. Negative shows the idle image at once, and zero animates frames
	 * backward only if the button was connected, otherwise showing the first frame. Positive shows
	 * the last frame or animates forward.
	 */
	void SetOnline(int online) {
		if (online == onlineTarget)	return;
		onlineTarget=online;
		if(online<0) {
			SetOnlineImage(R.drawable.clock0);
			onlineCur=online;
			onlineIconNo=0;
		} else if (online==0) {//重连
			if(blAnmiMode && onlineCur>=0) {
			    startAnmiButton();
            }
            else {
                SetOnlineImage(R.drawable.clock1);
                onlineCur=online;
            }
		} else if (!blAnmiMode)	{
			SetOnlineImage(OnlineIcon[OnlineIcon.length-1]);
			onlineCur=online;
		}
		else {
			startAnmiButton();
		}
		return;
        
	}
	/**
	 * Returns the band i with arraySpeed[i] <= speed < arraySpeed[i+1]: for example 3 gives 2 (2
	 * <= 3 < 4), 0.2 gives -1, and 512 is forced to 0.
	 */
	int GetSpeedIndex(float speed) {
	    if (speed == 512) return 0;
	    if (speed < arraySpeed[0]) return -1;

		for (int i = 0; i < arraySpeed.length; i++)
			if (speed >= arraySpeed[i] && speed < arraySpeed[i+1]) return i;
			
		return arraySpeed.length-1;
	}
	public void SetSpeed(String targetSpeed) {
		float speed = Float.parseFloat(targetSpeed);
		// curSpeed starts at -1, so the first call always draws; later identical values skip the
		// redraw.
		if (speed == curSpeed) return;

		ShowSpeed(speed);
		curSpeed = speed;
	}

	//根据速度换算出图片中的坐标
	Point GetPoint(float speed) {
		Point pt = new Point();
		int index = GetSpeedIndex(speed);
		// A y of -1 marks "no band"; otherwise the pair speedxy[2*index], speedxy[2*index+1] is
		// scaled by wImg/518 and hImg/518, multiplying before the integer division.
		if (index<0 ) pt.set(0, -1);
		else pt.set(speedxy[index * 2 + 0] *wImg / 518, speedxy[index * 2 + 1]* hImg / 518);//此速度下的坐标点，包括x轴坐标和y轴坐标
		return pt;
	}
	
	//更改箭头角度
    private void ShowSpeed(float speed) {
        float degree;
        targetSpeed=speed;
        
        if(wImg==0) {
            wImg = imgRound.getWidth();
            hImg = imgRound.getHeight();
            pt0 = new Point(wImg / 2, hImg / 2);

        }
        //取目标点坐标
        pt2 = GetPoint(speed);
        // Below the lowest band: both angles reset to zero, pt2 is parked below the centre for the
        // label, and the frame is drawn at once with the label.
        if (pt2.y<0) {//无速度
            degree=0;
            blZero=true;
            pt2.set(wImg/2,wImg/2+280);
            degreeTarget=degreeCur=0;
            ShowSpeedAngle(degree,true);
        }
        else {//计算转的角度
            blZero=false;
            degree=0-KImage.computeDegree(pt0, pt2);
            
            if(!blAnmiMode) ShowSpeedAngle(degree,true);
            else {
                // Keeps targets in (-360, 0], for example 30 becomes -330, so current and target
                // angles are compared on one scale.
                if(degree>0) degree-=360;
                startAnmiSpeed(degree);

            }
            return;
        }
    }

    void startAnmiSpeed(float degree) {
        degreeTarget = degree;

        // When the target is more than 320 degrees ahead, the angle with the larger magnitude is
        // shifted 360 toward the other. For example, cur -350 and target -5 give total 345, so cur
        // becomes 10 and total becomes -15.
        float total = degreeTarget- degreeCur;
        if (total > 320) {
            if (Math.abs(degreeTarget) > Math.abs(degreeCur)) {
                if (degreeTarget > 0)
                    degreeTarget -= 360;
                else
                    degreeTarget += 360;
            } else {
                if (degreeCur > 0)
                    degreeCur -= 360;
                else
                    degreeCur += 360;
            }

            total = degreeTarget - degreeCur;
        }

        int ROTATE_STEP=4;
        float step = Math.abs(total);
        // About 4 degrees per 30 of travel, at least 1, so most sweeps take roughly eight ticks:
        // total -15 gives step -2, total 90 gives 12.
        ROTATE_STEP = Math.max(1, (int) (ROTATE_STEP * (step / 30)));
        if (total < 0)
            degreeStep = -ROTATE_STEP;
        else
            degreeStep = ROTATE_STEP;

        speedHandler.sendEmptyMessageDelayed(1, ROTATE_DELAY);

    }

    void DoAnmiSpeed() {
        float vv;

        if (degreeTarget == degreeCur)
            return;

        if (degreeStep > 0) {
            vv = degreeCur+ degreeStep;
            if (vv > degreeTarget) {
                degreeCur = degreeTarget;
            } else {
                degreeCur = vv;
            }
        } else {
            vv = degreeCur + degreeStep;
            if (vv < degreeTarget) {
                degreeCur = degreeTarget;
            } else {
                degreeCur = vv;
            }
        }

        // Only the last frame is drawn with dest true, so the speed label appears once the arrow
        // stops.
        boolean dest = degreeCur == degreeTarget;
        ShowSpeedAngle(degreeCur, dest);
        if (!dest)
            speedHandler.sendEmptyMessageDelayed(1, ROTATE_DELAY);

    }
    
    //旋转连接 转圈控件
    void startAnmiButton() {
        if (this.onlineCur==this.onlineTarget) return;
        
        // The sign sets direction: reconnecting runs frames down toward 0, connecting runs them up
        // to the last icon. With 0.5 per tick each frame shows for two ticks.
        if (onlineTarget==0) {//断开重连要转动
            onlineStep=-0.5f;//速率控制
            speedHandler.sendEmptyMessageDelayed(2, ROTATE_DELAY);
        }
        else {// 联通
            onlineStep=0.5f;
            speedHandler.sendEmptyMessageDelayed(2, ROTATE_DELAY);
        }
    }
   
    /**
     * 断开重连 转系统更新connecting图片
     */
    void DoAnmiButton() {

		onlineIconNo+=onlineStep;
            if(onlineStep>0)
            {
                // Reaching either end clamps the index and copies onlineTarget to onlineCur, which
                // stops the reposting below.
                if(onlineIconNo>=OnlineIcon.length-1) {                
                onlineIconNo=OnlineIcon.length-1;
                onlineCur=onlineTarget;
                }
            }
            else {
                if(onlineIconNo<=0) {
                    onlineIconNo=0;
                    onlineCur=onlineTarget;
                }
            }
		
		SetOnlineImage(OnlineIcon[(int)onlineIconNo]);
        if (onlineCur!=onlineTarget)
            speedHandler.sendEmptyMessageDelayed(2, ROTATE_DELAY);
    }

    private void ShowSpeedAngle(float degree, boolean dest) {
        // The round dial is rotated by degreeCur0, a pie from 180 degrees with sweep
        // 270+degreeCur0 is cleared, and the overlay and arrow are drawn unrotated. The result is
        // then rotated back by -degreeCur0, so the dial stays put while the wedge, overlay and
        // arrow turn. The pivot uses wImg on both axes.
        float degreeCur0 = degree + 90;

        if (wImg==0) {
            wImg = imgRound.getWidth();
            hImg = imgRound.getHeight();
        }
        mMatrix.reset();
        mMatrix.preRotate(degreeCur0, wImg/2, wImg/2);
        Bitmap newb=KImage.createBitmap(wImg,hImg);
        Canvas cv=new Canvas(newb);
        Paint paint=new Paint();

        if (!blZero) {
            cv.drawBitmap(imgRound.getBitmap(),mMatrix,null);
            
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            RectF rect=new RectF(0, 0, wImg, wImg);
            float angle=270+degreeCur0;
            if(angle>360) angle-=360;
            cv.drawArc(rect, 180, angle, true, paint);
            
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            cv.drawBitmap(imgZhe.getBitmap(),0,0, null);
        }
        
        
        cv.drawBitmap(imgArrow.getBitmap(),0,0, null);
        cv.save(Canvas.ALL_SAVE_FLAG);
        cv.restore();
        
        mMatrix.reset();
        mMatrix.preRotate(-degreeCur0, wImg/2, wImg/2);
        Bitmap bitmapRotated = KImage.createBitmap(wImg, hImg);
        Canvas cv2 = new Canvas(bitmapRotated);
        cv2.drawBitmap(newb,mMatrix,null);
        
        if (dest) {
            int dx=(int)(60*sx);   int dy=(int)(40*sy);
            // Source and destination are the same region around pt2, dx either side and from dy
            // above to 2*dy below, so only that part of the label image is copied.
            Rect rc=new Rect(pt2.x-dx,pt2.y-dy,pt2.x+dx,pt2.y+dy*2);
            RectF rect=new RectF(pt2.x-dx, pt2.y-dy, pt2.x+dx, pt2.y+dy*2);
            cv2.drawBitmap(imgText.getBitmap(),rc,rect, null);
        }
        cv2.save(Canvas.ALL_SAVE_FLAG);
        cv2.restore();
        
        vRound.setImageBitmap(bitmapRotated);
    }

}

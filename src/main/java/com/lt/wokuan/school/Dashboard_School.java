/*
 * Draws an animated speed dial and an online-status button inside the activity's AbsoluteLayout.
 * setRunType picks image sets and the speed scale, and InitDashboardView then builds the views and
 * the handler that drives both animations. SetSpeed maps a speed to a scale band and a point on
 * the dial, and turns that into an angle from the centre. Handler messages every 80 ms step the
 * needle toward that angle, and each frame is composited by ShowSpeedAngle. SetOnline animates the
 * button through the OnlineIcon frames on the same handler.
 */
package com.lt.wokuan.school;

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
public class Dashboard_School {
	final int IDX_DASHBOARD = 1;

	final static int ID_DASHBOARD_BKGND = 1000;
	final static int ID_DASHBOARD_ROUND = 1001;
	final static int ID_DASHBOARD_ARROW = 1003;
	final static int ID_DASHBOARD_BTN = 1004;
	
	/**
	 * Selects the alternate image set and the arraySpeed2 scale; it is set only through
	 * setRunType.
	 */
	private boolean blsx = false;
	int clock0ImgID;

    /**
     * Must run before InitDashboardView, which reads blsx and clock0ImgID. It also rewrites frame
     * 0 of the static OnlineIcon table, so every instance shares the choice. Type 1 picks the sx
     * images, 2 the xx images, and anything else the default set.
     */
    public void setRunType(int runtype) {
        if (runtype == 1){
            blsx = true;
            OnlineIcon[0] = R.drawable.clock1sx;
            clock0ImgID = R.drawable.clock0sx;
        }else if (runtype == 2) {
            blsx = false;
            OnlineIcon[0] = R.drawable.clock1xx;
            clock0ImgID = R.drawable.clock0xx;
        } else {
            blsx = false;
            OnlineIcon[0] = R.drawable.clock1;
            clock0ImgID = R.drawable.clock0;
        }
    }

    /**
     * Layout array; only entries 4 to 7 are read here, as unscaled x, y, width and height.
     */
    int[] pos; // 宽，高坐标
	public float sx, sy; // 缩放系数
	/**
	 * Must be called before SetSpeed or SetOnline, because it creates the images, views and
	 * speedHandler. Views from an earlier call are removed first, so repeated calls don't stack
	 * dial layers.
	 */
	public void InitDashboardView(int[] pos, float sx, float sy) {
		this.pos = pos;
		this.sx = sx;  // 缩放系数
		this.sy = sy;		

		//速度图选项
		speedxy = avtivity.getResources().getIntArray(R.array.speedxy);
		
		// 移除速度表画面
		AbsoluteLayout mainLayout = (AbsoluteLayout) avtivity.findViewById(R.id.layout_dashboard);
		if(vBkgnd!= null) 
			mainLayout.removeView(vBkgnd);
        if(vBtn != null) 
            mainLayout.removeView(vBtn);
		if(vRound!= null) 
			mainLayout.removeView(vRound);
		
		// 显示主要速度表画面	
	    vBkgnd = AddDashboardView(ID_DASHBOARD_BKGND, blsx?R.drawable.clockbj1sx:R.drawable.clockbj1);
        vBtn = AddDashboardView(ID_DASHBOARD_BTN, clock0ImgID);
		vRound = AddDashboardView(ID_DASHBOARD_ROUND, blsx?R.drawable.clockbj1sx:R.drawable.clockbj1);
		
        // A curSpeed of -1 ensures the first SetSpeed value is drawn unless that value is itself
        // -1.
        curSpeed = -1;
        targetSpeed = 0;
        imgRound = new KImage(blsx?R.drawable.clockbj2sx:R.drawable.clockbj2xx);
        imgText = new KImage(blsx?R.drawable.clockbj3sx:R.drawable.clockbj3);
        imgArrow = new KImage(R.drawable.clockbj4);
        imgZhe = new KImage(R.drawable.zhe2);
        
        // 定时动画速度显示
		speedHandler = new Handler() {  
			public void handleMessage(Message msg) {  
				super.handleMessage(msg);
		  		if (msg.what == MSG_DEGREE){
			  		DoAnmiSpeed();
    		  	}
		  		else if (msg.what == MSG_BTN){
			  		DoAnmiButton();
    		  	}
			}
		};
	}
	
	// 添加表盘视图
	ImageView vBkgnd;
	ImageView vBtn;
	ImageView vRound;
	ImageView AddDashboardView(int vid, int imageID){
		AbsoluteLayout mainLayout = (AbsoluteLayout) avtivity.findViewById(R.id.layout_dashboard);

		ImageView view = new ImageView(avtivity);
        view.setImageResource(imageID);
        view.setId(vid);

        // Example: pos[4]=100 with sx=1.5 places the view at x=150; width and height scale the
        // same way.
        int x = (int) (pos[4] * sx);
        int y = (int) (pos[5] * sy);
        int w = (int) (pos[6] * sx);
        int h = (int) (pos[7] * sy);
        
		AbsoluteLayout.LayoutParams lp1 = new AbsoluteLayout.LayoutParams(w, h, x, y);
        mainLayout.addView(view, lp1);
		return view;
	}
	
	float curSpeed;
    float targetSpeed;
    
    Point pt0, pt2;
	KImage imgRound, imgText, imgArrow, imgZhe;
	int wImg, hImg;
	
	float degreeCur, degreeStep;
	float degreeTarget;
	/**
	 * True while the speed is below the lowest scale mark; ShowSpeedAngle then skips the face and
	 * mask and draws only the arrow.
	 */
	boolean blZero;
	boolean blAnmiMode = true;
	
	Handler speedHandler;
	final int ROTATE_DELAY = 80; // 延时
	final static int MSG_DEGREE = 1;
	final static int MSG_BTN = 2;

	MainSpeed_SchoolBag avtivity;

	/**
	 * onlineTarget and onlineCur start at -1, so the first SetOnline with any other value takes
	 * effect.
	 */
	public Dashboard_School(MainSpeed_SchoolBag activity) {
		avtivity = activity;
		onlineTarget = -1;
		onlineCur = -1;
	}

	float onlineIconNo, onlineStep;
	int onlineTarget, onlineCur;

    /**
     * Button animation frames 0 to 4 stepped through by DoAnmiButton; setRunType replaces frame 0.
     */
    static int[] OnlineIcon = { 
    		  R.drawable.clock1sx,
    		  R.drawable.clock3, R.drawable.clock4,
    		  R.drawable.clock5, R.drawable.clock6};
    
    void SetOnlineImage(int imageID){
        Bitmap img = KImage.loadImage(imageID);	
        vBtn.setImageBitmap(img);	
	}
	
	/**
	 * Repeated values are ignored. A negative value means offline and switches at once to the
	 * clock0 image. Zero animates down to frame 0, or jumps there when not animating or when
	 * coming from offline. A positive value animates up to frame 4.
	 */
	void SetOnline(int online){
        if(online == onlineTarget) 
        	return;  // 状态没改变
        
        onlineTarget = online;
        // 断网
	    if(online < 0){
	    	SetOnlineImage(clock0ImgID);
        	onlineCur = online;
        	onlineIconNo = 0;
	    	return;
	    }
	    
        if (online == 0) {
	
	    	if(blAnmiMode && onlineCur >= 0)
	    		startAnmiButton();
	    	else{
	        	// set Image id
	        	SetOnlineImage(OnlineIcon[0]);
	        	onlineCur = online;
	    	}
        }
        else{
        	if(!blAnmiMode){
	        	// set Image id
	    		SetOnlineImage(OnlineIcon[4]);
	        	onlineCur = online;
	    	}
	    	else
	    		startAnmiButton();
        }
	} 
    
    //  0.5, 1,2,4,6,10,15,20,30,50,100,MAX
    public static final float[] arraySpeed1 = {0.5f, 1.0f, 2f, 4f, 6f, 10f, 15f, 20f, 30f, 50f, 100f, 111111};
    public static final float[] arraySpeed2 = {0.5f, 1.0f, 2f, 3f, 4f, 5f, 6f, 7f, 8f, 9f, 10f, 111111};
    int[] speedxy;
    
    /**
     * Returns the band whose lower bound the speed reaches, e.g. 12 on arraySpeed1 gives 5 because
     * 10 <= 12 < 15. Speeds below the first mark give -1, and exactly 512 maps to 0.
     */
    int GetSpeedIndex(float speed){
    	float[] arraySpeed = blsx ? arraySpeed2 : arraySpeed1;
    	
    	// 速度512 => 索引0
        if(speed == 512) 
        	return 0;
        
        if(speed < arraySpeed[0])
        	return -1;
        
    	int i;
        for(i = 0; i < arraySpeed.length; ++i ){
        	if(speed >= arraySpeed[i]
        	    && speed < arraySpeed[i + 1])
        		return i; 
        }
        
        return arraySpeed.length - 1;
    }

    /**
     * The string must parse as a float, or NumberFormatException propagates; an unchanged value
     * causes no redraw.
     */
    public void SetSpeed(String speedStr){
        float targetSpeed = Float.parseFloat(speedStr);
        if(targetSpeed == curSpeed)
        	return;
        
        ShowSpeed(targetSpeed);
        curSpeed = targetSpeed;
    }
    
    /**
     * speedxy holds an x,y pair per band in a 518-unit reference square, scaled to the dial image;
     * a stored 259 on a 400-pixel image gives 200. A negative index yields y=-1 to flag below
     * scale.
     */
    Point GetPoint(float speed)
    {
    	Point pt = new Point();
    	
    	int index = GetSpeedIndex(speed);
    	if(index < 0)
    		pt.set(0,  -1);
    	else{
            pt.set((speedxy[2 * index + 0] * wImg) / 518, (speedxy[2 * index + 1] * hImg) / 518);
    	}
    	
    	return pt;
    }
    
    // 改变速度

	private void ShowSpeed(float speed)
    {
    	float degree;
    	
		targetSpeed = speed;
		
		// 箭头图量
		if(wImg == 0){
			// The image size is read on first use, and pt0, the dial centre, is the pivot for
			// every angle computation.
			wImg = imgRound.getWidth();
			hImg = imgRound.getHeight();
			pt0 = new Point(wImg / 2, hImg / 2);
		}
		
		pt2 = GetPoint(speed);

		// 速度低于最小刻度
		if(pt2.y < 0){
			// Moves the label anchor below the dial and draws angle 0 at once, with no animation.
			blZero = true;
			
			// 置标尺离开表盘
			pt2.set(wImg / 2, wImg / 2 + 280);
			
			degree = 0;
			degreeTarget = degree;
			degreeCur = degree;
			ShowSpeedAngle(degree, true);
		}
		else{
			blZero = false;
			
			// The angle is the negated direction from the centre to the scale point. In animation
			// mode a positive result is shifted by -360, so every animated target is zero or
			// below.
			degree = 0 - KImage.computeDegree(pt0, pt2);
			if(blAnmiMode == false) {
				ShowSpeedAngle(degree, true);
			}
			else {
				if(degree > 0) 
					degree -= 360;
			
				startAnmiSpeed(degree);
			}
		}
	}
	
	// 第1步：动画开始，计算步长
    void startAnmiSpeed(float degree)
    {
		degreeTarget = degree;

		// When the forward distance exceeds 320 degrees, one end is shifted by 360 to go the short
		// way round. With cur -350 and target -20 the total is 330, so cur becomes 10 and the
		// needle turns -30 instead.
		float total = degreeTarget - degreeCur; 
		if(total > 320){
			if(Math.abs(degreeTarget) > Math.abs(degreeCur)){
				if(degreeTarget > 0)
					degreeTarget -= 360;
				else
				    degreeTarget += 360;
			}
			else{
				if(degreeCur > 0)
					degreeCur -= 360;
				else
					degreeCur += 360;
			}
			
			total = degreeTarget - degreeCur;
		}

		final int ROTATE_STEP = 4;
		final float tranRate = 30.0f; // 每30度步长4
		
		// The step is 4 degrees per 30 of travel, at least 1, so long moves take about 8 ticks of
		// 80 ms; 90 degrees gives steps of 12.
		float step = Math.abs(total);
		step = (step / tranRate);
		int iStep = Math.max(1, (int) (ROTATE_STEP * step));
		
		if(total < 0)
			degreeStep = -iStep;
		else
			degreeStep = iStep;

		// 开始动画
		speedHandler.sendEmptyMessageDelayed(MSG_DEGREE, ROTATE_DELAY);
    }
    
    // 第2步：计算当前的旋转角度
    void DoAnmiSpeed(){
    	// Each tick moves degreeCur by degreeStep, clamped at degreeTarget, then redraws and
    	// reschedules until it lands; the label is drawn only on the final frame.
    	if(degreeTarget == degreeCur)
    		return;
    	
    	if(degreeStep > 0){  // 增速
    		float vv = degreeCur + degreeStep;
    		if(vv > degreeTarget)
    			degreeCur = degreeTarget;
    		else
    		    degreeCur = vv;
    	}
    	else{
    		float vv = degreeCur + degreeStep;
    		if(vv < degreeTarget)
    			degreeCur = degreeTarget;
    		else
    		    degreeCur = vv;
    	}

		// 显示速度角度
    	boolean dest = (degreeCur == degreeTarget);
 		ShowSpeedAngle(degreeCur, dest);
		
		// 未到目标角度时继续下一个动画
    	if(degreeCur != degreeTarget)
    		speedHandler.sendEmptyMessageDelayed(MSG_DEGREE, ROTATE_DELAY);
    }
    
    // 开关按钮动画
    void startAnmiButton(){
		// Moves toward frame 0 when going offline to zero, and toward frame 4 otherwise; a state
		// that has already settled posts nothing.
		if(onlineCur == onlineTarget)
			return;
		
		if(onlineTarget == 0)
			onlineStep = -0.5f;
		else
		    onlineStep = 0.5f;
	    		
		speedHandler.sendEmptyMessageDelayed(MSG_BTN, ROTATE_DELAY);
    }
    
    void DoAnmiButton(){
    	// Half-frame steps with truncation show each frame for two ticks, so a full run from 0 to
    	// 4 takes 8 ticks. onlineCur is updated only at the end, which stops the loop.
    	onlineIconNo += onlineStep;
    	if(onlineStep > 0){
    		if(onlineIconNo >= 4){
    			onlineIconNo = 4;
    			onlineCur = onlineTarget;
    		}
    	}
    	else{
    		if(onlineIconNo <= 0){
    			onlineIconNo = 0;
    			onlineCur = onlineTarget;
    		}
    	}

        SetOnlineImage(OnlineIcon[(int) onlineIconNo]);		

    	if(onlineCur != onlineTarget)
    		speedHandler.sendEmptyMessageDelayed(MSG_BTN, ROTATE_DELAY);
    }
    
    Matrix mMatrix = new Matrix();

    // 显示速度角度
	private void ShowSpeedAngle(float degree, boolean dest) {
		degree += 90;
		
		if(wImg == 0){
			wImg = imgRound.getWidth();
			hImg = imgRound.getHeight();
		}
		
		// The face is drawn rotated by +degree, and the arc is cleared with mask and arrow drawn
		// unrotated. The whole bitmap is then rotated by -degree, so the face ends upright while
		// the cleared arc, mask and arrow turn with the needle.
		mMatrix.reset();
		mMatrix.preRotate(degree, wImg / 2, wImg / 2);		
    	Bitmap newb = KImage.createBitmap(wImg, hImg);
    	
    	// 1 创建绘制工具类
    	Canvas cv = new Canvas(newb);
    	  
		Paint paint = new Paint();
		RectF rc;

		// 0 速度不为0时绘制表盘和遮挡图
		if(!blZero){
			// 2 旋转
	    	cv.drawBitmap(imgRound.getBitmap(), mMatrix, null);
	  			
	    	// 3挖空指针位置圆
	    	// 填充贴图
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));  
    		
			rc = new RectF(0, 0, wImg, wImg);
			// The sweep starts at 180 and covers 270 plus the offset angle, reduced by 360 past a
			// full turn; an offset angle of 0 clears 270 degrees.
			float angle = 270 + degree;
			
			// 270用于遮挡角度+变量角度
        	if(angle > 360) 
        		angle -= 360;
        	
			cv.drawArc(rc,  180, angle, true, paint);
	  
			// 绘制遮挡图
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
			cv.drawBitmap(imgZhe.getBitmap(), 0, 0, null);
		}	
		
		// 4 loadimage箭头
		cv.drawBitmap(imgArrow.getBitmap(), 0, 0, null);
		cv.save(Canvas.ALL_SAVE_FLAG); 
		cv.restore(); 
		
		mMatrix.reset();
		mMatrix.preRotate(-degree, wImg / 2, wImg / 2);		
		Bitmap bitmapRotated = KImage.createBitmap(wImg, hImg);
		Canvas cv2 = new Canvas(bitmapRotated);

		cv2.drawBitmap(newb, mMatrix, null);

		//速度说明文字（到达目标位置时显示）
		if(dest == true){
				// The label rectangle around pt2 is 2*dx wide and 3*dy tall, 120 by 120 at scale
				// 1. It copies the same region of imgText, so only the part of the text image near
				// the needle tip shows.
				int dx = (int)(60 * sx);
				int dy = (int)(40 * sy);
				Rect rcTarget = new Rect(pt2.x - dx, pt2.y - dy, 
						pt2.x + dx, pt2.y + dy * 2);
				rc = new RectF(pt2.x - dx, pt2.y - dy, 
						pt2.x + dx, pt2.y + dy * 2);
				cv2.drawBitmap(imgText.getBitmap(), rcTarget, rc, null);		
		}
		
	    //保存
		cv2.save(Canvas.ALL_SAVE_FLAG); 
		// 恢复状态
		cv2.restore();		
		vRound.setImageBitmap(bitmapRotated);
	}
}

/*
 * Places and updates the controls of a speed screen. Init must run first: it loads a flat integer
 * array of design rectangles (four ints per control: x, y, width, height), works out the scale
 * sx/sy from the real frame size, and places every view with absolute layout params. If the frame
 * has no size yet, a retry is posted 100 ms later. After that, ShowStatusOffline and
 * ShowStatusOnline draw the speeds and remaining time as digit bitmaps on a base image and pass
 * the speed and online state on to the dashboard.
 */
package com.lt.wokuan.qiye;

import android.graphics.Bitmap;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.lt.util.KImage;
import com.lt.wokuan.R;

public class LayoutSpeed_Qiye {
	static final int ONLINE_NOTCONNECTED = -1;
	static final int ONLINE_SPEED = 4;
	static final int ONLINE_X = 0;

	/**
	 * Each IDX value picks a group of four ints in pos, starting at index*4; the IDX_BKGND group
	 * gives the reference width and height that the scale is measured against.
	 */
	final int IDX_BKGND = 0;
	final int IDX_DASHBOARD = 1;
	final int IDX_FRFRESH = 2;
	final int IDX_SPEEDOLD = 3;
	final int IDX_SPEEDNEW = 4;
	final int IDX_LEFTHOUR = 5;
	final int IDX_STATUS = 6;
	final int IDX_READLIC = 7;
	final int IDX_MB = 8;
	final int IDX_KQSX = 9;

	MainSpeed_QiyeBag avtivity;
	Dashboard_Qiye dashboard;
	public class SpeedInfo_Bag
	{
		String strSpeed;
		String strUpSpeed;
		/**
		 * A negative value means not connected, which makes ShowStatusOnline disable the speed
		 * button; 0 means connected but not boosted; a positive value means boosted.
		 */
		int online = -1;
		/**
		 * Remaining time in minutes, kept as a string and parsed with Integer.parseInt in
		 * ShowStatusOnline, so a value that is not numeric throws there.
		 */
		String leftHour = "0";
	};
	
	KImage imgNumBase;
	float sx,sy;
	int[] pos;
	int bodType;
	ImageView ivSpeed1,ivSpeed2,ivStatus,ivLeftHour,ivReadLic,ivMB,ivKQSX;
	
	public LayoutSpeed_Qiye(MainSpeed_QiyeBag avtivity)
	{
		dashboard = new Dashboard_Qiye(avtivity);
		this.avtivity = avtivity;
		// Base bitmap that MakeNumImage draws the digit glyphs onto.
		imgNumBase = new KImage(R.drawable.speed3);
	}
	
	public void Init(int bodType)
	{
		dashboard.setRunType(bodType);
		this.bodType = bodType;
		pos = this.avtivity.getResources().getIntArray(R.array.speedpos);
		// Returns false while the frame still has width 0; in that case the views are placed later
		// by the delayed runnable, not at the end of Init.
		boolean blScaleInit = InitScaleInfo();
		if(!blScaleInit)
			DelayRunInitScaleInfo();
		this.dashboard.InitDashboardView(pos, this.sx, this.sy);
		ivSpeed1 = (ImageView) avtivity.findViewById(R.id.ivSpeed1);
		ivSpeed2 = (ImageView) avtivity.findViewById(R.id.ivSpeed2);
		ivLeftHour = (ImageView) avtivity.findViewById(R.id.ivLeftHour);
		ivStatus = (ImageView) avtivity.findViewById(R.id.ivStatus);
		ivReadLic = (ImageView) avtivity.findViewById(R.id.ivReadLic);
		ivMB = (ImageView) avtivity.findViewById(R.id.ivMB);
		ivKQSX = (ImageView) avtivity.findViewById(R.id.ivToSX);
		
		//默认以下的按钮隐藏
		if(bodType != 0) {
			ivReadLic.setVisibility(View.GONE);
		}
		ivMB.setVisibility(View.GONE);
		ivKQSX.setVisibility(View.GONE);
		
		// The toggle button's image depends on the type (1 gets one picture, any other non-zero
		// type the other), and a click asks the activity to switch run type.
		if(ivKQSX != null && bodType != 0){
			if(bodType == 1){
				//设置默认背景
				Bitmap img = KImage.loadImage(R.drawable.kaiqixiaxing);
				ivKQSX.setImageBitmap(img);
			}
			else{
				//设置默认背景
				Bitmap img = KImage.loadImage(R.drawable.kaiqishangxing);
				ivKQSX.setImageBitmap(img);
			}
			ivKQSX.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					avtivity.ToggleRunType();
				}});
		}
		
		if(blScaleInit)
			RelayoutControl();
	}
	
	/**
	 * For bodType 1 the toggle shows only when hasXX is true, for other non-zero types only when
	 * hasSX is true, and for type 0 it stays hidden.
	 */
	void showSpeedBagInfo(boolean hasSX, boolean hasXX){
		if(bodType == 0){
			ivKQSX.setVisibility(View.GONE);
		}else if(bodType == 1){
			if(hasXX){
				ivKQSX.setVisibility(View.VISIBLE);
			}else{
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
	
	void DelayRunInitScaleInfo()
	{
		DisplayMetrics dm = new DisplayMetrics();  
		avtivity.getWindowManager().getDefaultDisplay().getMetrics(dm);  
		int vw = dm.widthPixels;
		int vh = dm.heightPixels;
		
        // Gives a provisional scale from the full display size, so the dashboard is set up with
        // non-zero values before the frame has been measured.
        this.sx = (float)vw / this.pos[2];
        this.sy = (float)vh / this.pos[3];
		// The Handler posts to the calling thread's looper. After 100 ms it measures again and
		// then lays out; if the frame is still 0 wide, InitScaleInfo posts another retry, but
		// RelayoutControl still runs with the display-based scale.
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {				
			@Override
			public void run() {
                InitScaleInfo();
                RelayoutControl();
			}}, 100);
	}
	
	//得到屏幕尺寸和缩放信息,返回true成功,false-布局未就绪
	boolean InitScaleInfo()
	{
		View v = avtivity.findViewById(R.id.layout_SpeedFrame);
		int vw = v.getWidth();
		int vh = v.getHeight();
		if(vw == 0)
		{
			DelayRunInitScaleInfo();
			return false;
		}
        // Example: frame width 1080 and pos[2] 720 give sx = 1.5; the dashboard gets the same
        // factors.
        this.sx = (float)vw / this.pos[2];
        this.sy = (float)vh / this.pos[3];
        this.dashboard.sx = this.sx;
        this.dashboard.sy = this.sy;
        return true;
	}
	
	void RelayoutControl()
	{
		SetControlPos(IDX_FRFRESH, R.id.btnrefresh);
		
		SetControlPos(IDX_SPEEDOLD, R.id.ivSpeed1);
		SetControlPos(IDX_SPEEDNEW, R.id.ivSpeed2);
		SetControlPos(IDX_LEFTHOUR, R.id.ivLeftHour);
		
		SetControlPos(IDX_STATUS, R.id.ivStatus);
		SetControlPos(IDX_READLIC, R.id.ivReadLic);
		SetControlPos(IDX_MB, R.id.ivMB);
		SetControlPos(IDX_KQSX, R.id.ivToSX);
		
		// dashboard views, placed at the dashboard position
		SetControlPos(IDX_DASHBOARD, Dashboard_Qiye.ID_DASHBOARD_BKGND);
		SetControlPos(IDX_DASHBOARD, Dashboard_Qiye.ID_DASHBOARD_ROUND);
		SetControlPos(IDX_DASHBOARD, Dashboard_Qiye.ID_DASHBOARD_BTN);

		// Placing the views also resets every display to the zero, offline state.
		ShowStatusOffline();
	}
	
	void EnableSpeedButton(boolean blEnable)
	{
		//Find speed button
		View v = avtivity.findViewById(Dashboard_Qiye.ID_DASHBOARD_BTN);
		v.setEnabled(blEnable);
	}
	
	String preSpeed1;
	void ShowStatusOffline()
	{
		// preSpeed1 stays null until ShowStatusOnline has drawn a speed, so the offline view keeps
		// the last known down speed after that.
		if(preSpeed1 == null)
			SetSpeedImage(ivSpeed1, "0",true,false);
		SetSpeedImage(ivSpeed2, "0",true,false);
		SetSpeedImage(ivLeftHour, "0:0",false,true);
		SetStatusImage(R.drawable.tssc0sx);
		this.dashboard.SetSpeed("0");
		this.dashboard.SetOnline(-1);
	}
	
	void ShowStatusOnline(SpeedInfo_Bag info)
	{
		// Redraws the first speed bitmap only when the text has changed, ignoring case.
		if(preSpeed1 == null || !preSpeed1.equalsIgnoreCase(info.strSpeed))
		{
			preSpeed1 = info.strSpeed.toString();
			SetSpeedImage(ivSpeed1, info.strSpeed,true,false);
		}
		SetSpeedImage(ivSpeed2, info.strUpSpeed,true,false);
		int leftHour = Integer.parseInt(info.leftHour);
		// Example: leftHour "125" becomes "2:05", because a minute value below 10 gets a leading
		// zero.
		SetSpeedImage(ivLeftHour, ((leftHour / 60) + ":" + (leftHour % 60<10 ? "0":"") + (leftHour % 60)),false,true);
		// When boosted, the dashboard shows the boosted speed; otherwise it shows the base speed,
		// and the button is disabled only for a negative state.
		if(info.online > 0)
		{
			SetStatusImage(R.drawable.tssc2sx);
			EnableSpeedButton(true);
			this.dashboard.SetSpeed(info.strUpSpeed);
		}
		else if(info.online == 0)
		{
			SetStatusImage(R.drawable.tssc1sx);
			EnableSpeedButton(true);
			this.dashboard.SetSpeed(info.strSpeed);
		}
		else
		{
			SetStatusImage(R.drawable.tssc1sx);
			EnableSpeedButton(false);
			this.dashboard.SetSpeed(info.strSpeed);
		}
		
		this.dashboard.SetOnline(info.online);
	}
	
	void SetControlPos(int index, int vid)
	{
		View v = avtivity.findViewById(vid);
		if(v == null)
			return;
		int[] location = new int[4];
		v.getLocationInWindow(location);
		// Example: index 4 reads pos[16..19]; with sx 1.5, a design x of 100 gives 150 pixels. A
		// view id that is not found is skipped.
		int x = (int)(this.pos[index*4+0] * this.sx);
		int y = (int)(this.pos[index*4+1] * this.sy);
		
		int w = (int)(this.pos[index*4+2] * this.sx);
		int h = (int)(this.pos[index*4+3] * this.sy);
		AbsoluteLayout.LayoutParams lp=new AbsoluteLayout.LayoutParams(w,h,x,y);
        v.setLayoutParams(lp);
	}
	
	final static int[] num={R.drawable.num_0,R.drawable.num_1,R.drawable.num_2,R.drawable.num_3,R.drawable.num_4,
		R.drawable.num_5,R.drawable.num_6,R.drawable.num_7,R.drawable.num_8,R.drawable.num_9};

	final static int[] num_b={R.drawable.num_0b,R.drawable.num_1b,R.drawable.num_2b,R.drawable.num_3b,R.drawable.num_4b,
		R.drawable.num_5b,R.drawable.num_6b,R.drawable.num_7b,R.drawable.num_8b,R.drawable.num_9b};

	/**
	 * Any other character returns 0, and MakeNumImage skips such characters.
	 */
	int GetNumImageID(char ch, boolean blBlack)
	{
		if(ch == '.')
			return blBlack ? R.drawable.num_dotb : R.drawable.num_dot;
		else if(ch == ':')
			return blBlack ? R.drawable.num_colonh : R.drawable.num_colon;
		else if(ch >= '0' && ch <= '9')
			return blBlack ? num_b[ch-'0'] : num[ch-'0'];
			
		return 0;
	}
	
	/**
	 * Uses at most the first six characters and draws from the last one leftwards, so without
	 * centring the text is right-aligned to the base width. With centring, the first pass only
	 * measures: offs ends as the leftover space, and drawing starts at width - leftover/2.
	 * Example: base 200 and glyphs 80 wide give leftover 120, so drawing starts at 140 and the
	 * text covers 60..140.
	 */
	Bitmap MakeNumImage(String strNum, boolean blBlack, boolean blCenter)
	{
		int max = 6;
		Bitmap img = this.imgNumBase.getBitmap();
		char[] c = strNum.toCharArray();
		if(c.length < max)
			max = c.length;

		int offs = img.getWidth();//居中时,总偏移量-左右房靠边
		for (int i = max - 1; i >= 0; i--)
		{
			int id = GetNumImageID(c[i], blBlack);
			if (id != 0)
			{
				Bitmap watermark = KImage.loadImage(id);
				offs -= watermark.getWidth();
				if(!blCenter)
					img = this.imgNumBase.JoinBitmap(img, watermark, offs, 0);
			}
		}
		if(!blCenter)
			return img;

		offs = img.getWidth() - offs / 2;
		for (int i = max - 1; i >= 0; i--)
		{
			int id = GetNumImageID(c[i], blBlack);
			if (id != 0)
			{
				Bitmap watermark = KImage.loadImage(id);
				offs -= watermark.getWidth();
				img = this.imgNumBase.JoinBitmap(img, watermark, offs, 0);
			}
		}
		return img;	
	}
	
	/**
	 * Any exception while building the image is swallowed, so the view keeps its previous bitmap.
	 */
	void SetSpeedImage(ImageView v, String strNum, boolean blBlack, boolean blCenter)
	{
		try
		{
			Bitmap img = MakeNumImage(strNum, blBlack, blCenter);
			v.setImageBitmap(img);
		}
		catch (Exception ex)
		{
		}
	}
	
	void SetStatusImage(int imageID)
	{
		Bitmap img = KImage.loadImage(imageID);
		ivStatus.setImageBitmap(img);
	}
	
	/**
	 * Passes the speed straight to the dashboard without changing info.
	 */
	public void GotoSeed(String speed)
	{
		dashboard.SetSpeed(speed);	
	}
}

/*
 * Lays out and redraws the speed screen. Init reads the speedpos array, which holds four values
 * (x, y, width, height) for each control index, and scales them by sx and sy to fit the measured
 * frame. RelayoutControl then places each view absolutely and resets it to the offline state.
 * ShowStatusOnline and ShowStatusOffline draw speed strings as digit bitmaps, set the status icon
 * and speed button, and move the Dashboard needle. Init must run first, because it looks up the
 * image views the show methods draw into.
 */
package com.lt.wokuan.free;

import android.graphics.Bitmap;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.lt.util.KImage;
import com.lt.wokuan.R;

public class LayoutSpeed {
	/**
	 * Flat array with four ints per control index, so index i uses pos[i*4] to pos[i*4+3].
	 */
	int[] pos;
	MainSpeed avtivity;
	KImage imgNumBase;
	float sx,sy;
	
	/**
	 * Control indexes into pos; the IDX_BKGND width and height at pos[2] and pos[3] are the
	 * reference size that sx and sy divide by.
	 */
	final int IDX_BKGND = 0;
	final int IDX_DASHBOARD =1;
	final int IDX_FRFRESH=2;
	final int IDX_SPEEDOLD=3;
	final int IDX_SPEEDNEW=4;
	final int	IDX_LEFTHOUR=5;
	final int	IDX_STATUS=6;
	final int	IDX_READLIC=7;
	final int   IDX_MB  =8;
	
	Dashboard dashboard;
	final static int ONLINE_NOTCONNECTED = -1;
	final static int ONLINE_SPEED = 4;
	final static int ONLINE_X = 0;
	
	ImageView ivSpeed1, ivSpeed2, ivLeftHour, ivStatus, ivReadLic, ivMB;
	public LayoutSpeed(MainSpeed av){
		avtivity  = av;
		dashboard = new Dashboard(av);
		imgNumBase = new KImage(R.drawable.speed3);
	}
	/**
	 * When the frame is not yet measured, the dashboard gets only the screen-based scale and
	 * relayout waits for the delayed task.
	 */
	public void Init() {
		pos = avtivity.getResources().getIntArray(R.array.speedpos);
		boolean blScaleInit = InitScaleInfo();
		if(!blScaleInit){
			DelayRunInitScaleInfo();
		}
		
		dashboard.InitDashboardView(pos, sx, sy);
		
		ivSpeed1 = (ImageView)avtivity.findViewById(R.id.ivSpeed1);
		ivSpeed2 = (ImageView)avtivity.findViewById(R.id.ivSpeed2);
		ivLeftHour = (ImageView)avtivity.findViewById(R.id.ivLeftHour);
		ivStatus = (ImageView)avtivity.findViewById(R.id.ivStatus);
		ivReadLic = (ImageView)avtivity.findViewById(R.id.ivReadLic);
		ivMB   = (ImageView)avtivity.findViewById(R.id.ivMB);
		
		if(blScaleInit){
			RelayoutControl();
		}
	}
	
	/**
	 * Sets a scale from the display size, e.g. 1080 px wide over pos[2]=360 gives sx=3.0; the
	 * delayed task lays out even if the frame is still unmeasured and keeps this scale.
	 */
	void DelayRunInitScaleInfo() {
		DisplayMetrics dm = new DisplayMetrics();  
		avtivity.getWindowManager().getDefaultDisplay().getMetrics(dm);  
		int vw = dm.widthPixels;  
		int vh = dm.heightPixels;
		sx = (float)vw / pos[2];
		sy = (float)vh / pos[3];
		// The frame has no size until it is laid out, so measure again a little later
		new Handler().postDelayed(new Runnable(){
			public void run() {
				InitScaleInfo();
				RelayoutControl();
			}
		}, 100);
	}

	/**
	 * Only width is checked; a zero width returns false and schedules another delayed attempt.
	 */
	boolean InitScaleInfo(){
		boolean blScaled = true;
		View frame = avtivity.findViewById(R.id.layout_SpeedFrame);
		int vw = frame.getWidth();
		int vh = frame.getHeight();
		if(vw == 0) {
			DelayRunInitScaleInfo();
			blScaled = false;
		} else {
			sx = (float)vw / pos[2];
			sy = (float)vh / pos[3];
			dashboard.sx = sx;
			dashboard.sy = sy;
		}
		return blScaled;
	}
	
	void RelayoutControl(){
		SetControlPos(IDX_FRFRESH, R.id.btnrefresh);
		SetControlPos(IDX_SPEEDOLD, R.id.ivSpeed1);
		SetControlPos(IDX_SPEEDNEW, R.id.ivSpeed2);
		SetControlPos(IDX_LEFTHOUR, R.id.ivLeftHour);
		SetControlPos(IDX_STATUS, R.id.ivStatus);
		SetControlPos(IDX_READLIC, R.id.ivReadLic);
		SetControlPos(IDX_MB, R.id.ivMB);
		
		// The three dashboard views share one rectangle so they stack on top of each other.
		SetControlPos(IDX_DASHBOARD, R.id.DashboardView);
		SetControlPos(IDX_DASHBOARD, R.id.ivSpoint);
		SetControlPos(IDX_DASHBOARD, R.id.ivDbBack);
		
		ShowStatusOffline();
	}
	
	void EnableSpeedButton(boolean blEnable){
		avtivity.findViewById(R.id.ivDbBack).setEnabled(blEnable);
	}
	
	void ShowStatusOffline(){
		// Keeps the last known down speed on screen if one has already been shown.
		if(preSpeed1 == null){
			SetSpeedImage(ivSpeed1, "0", false);
		}
		SetSpeedImage(ivSpeed2, "0", false);
		SetSpeedImage(ivLeftHour,"0", true);
		SetStatusImage(R.drawable.tssc0);
		this.dashboard.SetSpeed("0");
		dashboard.SetOnline(ONLINE_NOTCONNECTED);
	}
	String preSpeed1;
	void ShowStatusOnline(SpeedInfo info){
		// Redraws the down speed and its unit only when the text changes; "512" shows the kb unit,
		// any other value shows mb.
		if(preSpeed1 == null || !preSpeed1.equalsIgnoreCase(info.strSpeed)){
			preSpeed1 = info.strSpeed.toString();
			SetSpeedImage(ivSpeed1, info.strSpeed,false);
			if(info.strSpeed.equalsIgnoreCase("512")) {
				Bitmap img = KImage.loadImage(R.drawable.kb);
				ivMB.setImageBitmap(img);
			} else {
				Bitmap img = KImage.loadImage(R.drawable.mb);
				ivMB.setImageBitmap(img);
			}
		}
		SetSpeedImage(ivSpeed2, info.strUpSpeed, false);
		SetSpeedImage(ivLeftHour, info.leftHour, true);
		// A positive online value points the needle at the up speed; zero or a negative value
		// points it at the down speed, and only a negative value disables the button.
		if(info.online > 0){
			SetStatusImage(R.drawable.tssc2);
			EnableSpeedButton(true);
			dashboard.SetSpeed(info.strUpSpeed);
		} else if(info.online == 0){
			SetStatusImage(R.drawable.tssc1);
			EnableSpeedButton(true);
			dashboard.SetSpeed(info.strSpeed);
		} else {
			SetStatusImage(R.drawable.tssc1);
			EnableSpeedButton(false);
			dashboard.SetSpeed(info.strSpeed);
		}
		dashboard.SetOnline(info.online);
	}
	
	void SetControlPos(int index, int vid){
		View view = avtivity.findViewById(vid);
		if(view != null){
			int[] location = new int[4];
			view.getLocationInWindow(location);
			// E.g. index 2 reads pos[8..11], so a design x of 20 with sx 3.0 becomes 60.
			int x = (int)(pos[index * 4 + 0] * sx);
			int y = (int)(pos[index * 4 + 1] * sy);
			int w = (int)(pos[index * 4 + 2] * sx);
			int h = (int)(pos[index * 4 + 3] * sy);
			
			AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(w, h, x, y);
			view.setLayoutParams(lp);
		}
	}
	
	/**
	 * Characters other than digits and '.' return 0.
	 */
	int GetNumImageID(char ch){
		int imageId = 0;
		switch(ch){
		case '0': imageId = R.drawable.num_0; break;
		case '1': imageId = R.drawable.num_1; break;
		case '2': imageId = R.drawable.num_2; break;
		case '3': imageId = R.drawable.num_3; break;
		case '4': imageId = R.drawable.num_4; break;
		case '5': imageId = R.drawable.num_5; break;
		case '6': imageId = R.drawable.num_6; break;
		case '7': imageId = R.drawable.num_7; break;
		case '8': imageId = R.drawable.num_8; break;
		case '9': imageId = R.drawable.num_9; break;
		case '.': imageId = R.drawable.num_dot; break;
		}
		return imageId;
	}
	
	/**
	 * Uses at most the first six characters and draws the glyphs right to left, so the number is
	 * right-aligned.
	 */
	Bitmap MakeNumImage(String strNum, boolean blCenter){
		int max = 6;
		Bitmap img = imgNumBase.getBitmap(); 
		char[] chars = strNum.toCharArray();
		if(chars.length < 6) max = chars.length;
		int offs = img.getWidth();
		for(int i = max - 1; i>=0; i--){
			int id = GetNumImageID(chars[i]);
			Bitmap watermark = KImage.loadImage(id);
			offs -= watermark.getWidth();
			// In centred mode the first pass only measures: offs ends as the base width minus the
			// total glyph width.
			if(!blCenter) img = imgNumBase.JoinBitmap(img, watermark, offs, 0);
		}
		if(blCenter){
			// E.g. base 200 and glyphs 60 give offs 140, so offs becomes 130 and the glyphs span
			// 70 to 130, centred.
			offs = img.getWidth() - offs / 2;
			for(int i = max - 1; i>=0; i--){
				int id = GetNumImageID(chars[i]);
				Bitmap watermark = KImage.loadImage(id);
				offs -= watermark.getWidth();
				img = imgNumBase.JoinBitmap(img, watermark, offs, 0);
			}
		}
		return img;
	}
	void SetSpeedImage(ImageView v, String strNum, boolean blCenter){
		Bitmap img = MakeNumImage(strNum, blCenter);
		v.setImageBitmap(img);
	}
	
	void SetStatusImage(int imageID){
		Bitmap img = KImage.loadImage(imageID);
		ivStatus.setImageBitmap(img);
	}
	
	/**
	 * Moves only the needle and leaves the images and status unchanged.
	 */
	public void GotoSeed(String speed) {
		this.dashboard.SetSpeed(speed);
	}
	
	/**
	 * The sign of online selects the status branch in ShowStatusOnline.
	 */
	public class SpeedInfo{
		int online;
		String strSpeed;
		String strUpSpeed;
		String leftHour;
	}
}

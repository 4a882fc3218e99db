/*
 * Lets taps fall through the transparent pixels of stacked images: each image's touch listener
 * reads the bitmap pixel under the finger and stores in a per-image flag whether it was
 * transparent, and the matching click listener checks that flag to either just log or show a
 * toast. Touch listeners return false, so the view's own handling still runs and fires onClick
 * after the flag is set. When the top image of a pair (iv2 over iv1, iv12 over iv11) is hit on a
 * transparent pixel, the same event is passed to the image below so that image can test its own
 * bitmap.
 */
package com.lt.layout;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.lt.wokuan.R;

public class TestTransparent extends Activity{
	private ImageView iv1,iv2,iv11,iv12;
	private Bitmap bitmap1,bitmap2,bitmap11,bitmap12;
	/**
	 * Set by the touch listener of the same image and read by its click listener, so it holds the
	 * result of the most recent touch event on that image.
	 */
	private boolean iv1Transparent = false;
	private boolean iv2Transparent = false;
	private boolean iv11Transparent = false; 
	private boolean iv12Transparent = false; 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.transparent);
		
		
		iv1 = (ImageView)findViewById(R.id.ImageView01);
		iv2 = (ImageView)findViewById(R.id.ImageView02);
		// The cast assumes the layout gives these images bitmap drawables; any other drawable type
		// throws ClassCastException here.
		bitmap1 = ((BitmapDrawable)iv1.getDrawable()).getBitmap();
		bitmap2 = ((BitmapDrawable)iv2.getDrawable()).getBitmap();

		bitmap1.getHeight();
		bitmap1.getWidth();
		bitmap2.getHeight();
		bitmap2.getWidth();
		iv1.getMeasuredHeight();
		iv1.getMeasuredWidth();
		iv2.getMeasuredHeight();
		iv2.getMeasuredWidth();
		iv2.getHeight();
		iv2.getWidth();
		
		
		iv11 = (ImageView)findViewById(R.id.ImageView11);
		iv12 = (ImageView)findViewById(R.id.ImageView12);
		bitmap11 = ((BitmapDrawable)iv11.getDrawable()).getBitmap();
		bitmap12 = ((BitmapDrawable)iv12.getDrawable()).getBitmap();
		
		iv11.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if (iv11Transparent) {
					Log.i("test", "图11透明区域");
				}else {
					Log.i("test", "图11点击");
					ToastNotifyMessage("图11点击");
				}				
			}
		});
		
		
		iv12.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if (iv12Transparent) {
					Log.i("test", "图12透明区域");
				}else {
					Log.i("test", "图12点击");
					ToastNotifyMessage("图12点击");
				}				
			}
		});
		
		iv11.setOnTouchListener(new View.OnTouchListener() {			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int pixel = pixelAt(bitmap11, event);
				if (pixel == Color.TRANSPARENT) {
					Log.i("test", "图11透明区域");
					iv11Transparent = true;
				}else {
					Log.i("test", "图11实体区域");
					iv11Transparent = false;
				}
				// Returning false leaves the event to the view, which is what later triggers the
				// click listener above.
				return false;
			}
		});
		
		
		iv12.setOnTouchListener(new View.OnTouchListener() {			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int pixel = pixelAt(bitmap12, event);
				if (pixel == Color.TRANSPARENT) {
					Log.i("test", "图12透明区域");
					iv12Transparent = true;
					//转移给iv11 再判断
					iv11.dispatchTouchEvent(event);
				}else {
					Log.i("test", "图12实体区域");
					iv12Transparent = false;
				}
				return false;
			}
		});
		
		
		iv1.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if (iv1Transparent) {
					Log.i("test", "图1透明区域");
				}else {
					Log.i("test", "图1点击");
					ToastNotifyMessage("图1点击");
				}				
			}
		});
		
		iv1.setOnTouchListener(new View.OnTouchListener() {			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int pixel = pixelAt(bitmap1, event);
				if (pixel == Color.TRANSPARENT) {
					Log.i("test", "图1透明区域");
					iv1Transparent = true;
				}else {
					Log.i("test", "图1实体区域");
					iv1Transparent = false;
				}
				return false;
			}
		});		
		
		iv2.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if (iv2Transparent) {
					Log.i("test", "图2透明区域");
				}else {
					Log.i("test", "图2点击");
					ToastNotifyMessage("图2点击");
				}				
			}
		});
		
		iv2.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int pixel = pixelAt(bitmap2, event);
				if (pixel == Color.TRANSPARENT) {
					Log.i("test", "图2透明区域");
					iv2Transparent = true;
					// Same hand-off as for iv12: iv1's touch listener then updates iv1Transparent
					// from bitmap1.
					iv1.dispatchTouchEvent(event);
				}else {
					Log.i("test", "图2实体区域");
					iv2Transparent = false;
				}
				return false;
			}
		});
				
	}
	
	public void ToastNotifyMessage(CharSequence message){
		Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * View-relative touch coordinates are used directly as bitmap pixel indices, with no scaling.
	 * Anything outside the bitmap counts as transparent: for a 100x50 bitmap, a touch at x=120
	 * returns Color.TRANSPARENT without calling getPixel, which would throw for it. Only a pixel
	 * equal to 0 matches Color.TRANSPARENT in the callers, so alpha 0 with non-zero colour bits
	 * counts as solid.
	 */
	private static int pixelAt(Bitmap bitmap, MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		if (x < 0 || y < 0 || x >= bitmap.getWidth() || y >= bitmap.getHeight()) {
			return Color.TRANSPARENT;
		}
		return bitmap.getPixel(x, y);
	}
}

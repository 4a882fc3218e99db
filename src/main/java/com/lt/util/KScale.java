/*
 * Maps touch coordinates on a view to pixel coordinates of a resource image stretched over that
 * view, to test whether the touched point is transparent. calcScale must run after the view is
 * laid out so that the ratios are set; until then they are 0 and every touch maps to pixel 0,0.
 */
package com.lt.util;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

public class KScale{
	View view;
	KImage img;
	private int vw,vh;
	float sx,sy;
	
	public KScale(View v,int imgID){
		view=v;
		img=new KImage(imgID);
	}
	
	public void calcScale(){
		vw = view.getWidth();
		vh=view.getHeight();
		if(vw!=0){
			Point pt = KImage.getImageSize( img.getImgID());
			sx=(float)pt.x/(float)vw;
			sy=(float)pt.y/(float)vh;
		}
	}
	
	public int GetMapX(float x){ return (int) (sx*x); }
	public int GetMapY(float y){ return (int) (sy*y); }
	
	/**判断这点在地图上是否透明,注意没有用线程安全
	 * @param event 触摸事件
	 * @return 透明返回true
	 */
	public boolean isTransparent(MotionEvent event){
		boolean ret=false;
		int x=GetMapX(event.getX());
		int y=GetMapY(event.getY());
		Bitmap bitmap=img.getBitmap();
		if(bitmap!=null && x<bitmap.getWidth() && y<bitmap.getHeight())
			try{
				if(bitmap.getPixel(x, y)==0)
					ret=true;
			}catch(Exception e){
				//取像素失败时按不透明处理
			}
		return ret;
	}
}

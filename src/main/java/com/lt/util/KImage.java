/*
 * Loads, creates and combines Android bitmaps from resources, files and URLs. An instance wraps
 * one resource id and decodes it lazily in getBitmap, caching the bitmap and its size, so getWidth
 * and getHeight trigger the load on first use. The static helpers read a resource's size without
 * decoding pixels, decode or allocate bitmaps with garbage collection and retry after
 * OutOfMemoryError, compute a direction angle between two points, and decode images from a local
 * path or over HTTP.
 */
package com.lt.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;

import com.quarador.share.KUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class KImage{
	/**
	 * dw and dh stay 0 until a decode succeeds, which is the condition getWidth and getHeight
	 * check.
	 */
	private int imageID,dw=0,dh=0;
	private Bitmap bitmap=null;
	
	/**
	 * 按资源id创建，图像在首次使用时载入
	 * @param id 图像资源id
	 */
	public KImage(int id){ imageID=id; }

	
	/**
	 * 获取图像
	 * @return 图像，可以直接用
	 */
	public Bitmap getBitmap()
	{
		// A failed load leaves bitmap null, so the next call tries again.
		if(bitmap==null)
		{
			bitmap = KImage.loadImage(imageID);
			if(bitmap!=null)
			{
				dw = bitmap.getWidth();
				dh = bitmap.getHeight();
			}
		}
		return bitmap;
	}
	
	/**获取宽度
	 * @return int 图像宽
	 */
	public int getWidth(){
		// If the load fails this still returns 0.
		if(dw==0) getBitmap();
		return dw;
	}
	
	/**获取高度
	 * @return int 图像高
	 */
	public int getHeight(){
		if(dh==0) getBitmap();
		return dh;
	}
	
	public int getImgID(){	return imageID; }
	
	/**获取图片大小
	 * @param ImgID id
	 * @return Point 大小，x 表示宽，y表示高
	 */
	public static Point getImageSize(int ImgID){
		BitmapFactory.Options opts = new BitmapFactory.Options(); 
		// Bounds-only decoding fills outWidth and outHeight without allocating pixel memory.
		opts.inJustDecodeBounds = true; 
	    BitmapFactory.decodeResource( KUtil.gRes, ImgID, opts); 
		return new Point(opts.outWidth, opts.outHeight);  
	}
	
	/**
	 * 读取图像，内存不足时会进行内存回收并且重试
	 * @param imageID 图像id
	 * @return 返回图片对象
	 */
	public static Bitmap loadImage(int imageID){
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		// A sample size of 1 decodes at full resolution.
		options.inSampleSize=1;
		Bitmap bitmap=null;
		try{
			bitmap = BitmapFactory.decodeResource(KUtil.gContext.getResources(), imageID , options);
		}catch(OutOfMemoryError e)
		{
			// After an OutOfMemoryError it forces collection and finalization, then calls itself
			// again until it gets a non-null bitmap.
			while(true)
			{
				if(bitmap == null)
				{
					System.gc();
					System.runFinalization();
					bitmap = KImage.loadImage(imageID);
				}
				else break;
			}
		}
		return bitmap;
	}
	
	/**
	 * 创建一个ARGB_8888图像，内存不足时会进行内存回收并且重试
	 * @param width 宽
	 * @param height 高
	 * @return 新建的图像
	 */
	public static Bitmap createBitmap(int width, int height){
		Bitmap bitmap=null;
		try{
			bitmap=Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888); 
		}catch(OutOfMemoryError e)
		{
			while(true)
			{
				if(bitmap==null)
				{
					System.gc();
					System.runFinalization();
					bitmap = KImage.createBitmap(width, height);
				}
				else break;
			}
		}
		return bitmap;
	}
	

	
	/**图片合成，将前景图片画在底图上，生成新图片
	 * @param defaultBitmap 画底的图片，如果为空就用图片类默认图片
	 * @param fgBitmap 画前面的图片
	 * @param x 前景图片左边位置
	 * @param y 前景图片上边位置
	 * @return Bitmap 画后图片
	 */
	public Bitmap JoinBitmap( Bitmap defaultBitmap,Bitmap fgBitmap, int x, int y){
		// A null background uses this instance's cached bitmap, which is set only after getBitmap
		// has run.
		Bitmap b = (defaultBitmap == null)?bitmap:defaultBitmap;// 背景图片  
		int w = b.getWidth(); 
		int h = b.getHeight();   
		// The result takes the background's size, so any part of the foreground beyond it is
		// clipped.
		Bitmap newb = KImage.createBitmap(w, h);  
		Canvas cv = new Canvas(newb);  
		cv.drawBitmap(b, 0, 0, null);
		cv.drawBitmap(fgBitmap, x, y, null);// 在 x，y坐标画入前景图片  
		cv.save(Canvas.ALL_SAVE_FLAG);// 保存  
		cv.restore();// 恢复  
		return newb;  
	}


	/**
	 * Gives the direction from p2 to p1 in degrees, measured clockwise from screen-up, between
	 * -180 and 180. Examples: p1 straight right gives 90, straight left gives -90, and straight
	 * below gives -180; down-right (dx 10, dy 10) gives asin 45, then 180-45 = 135. Equal points
	 * make 0/0 NaN and return 0.
	 */
	public static float computeDegree(Point p1, Point p2) {
        float tran_x = p1.x - p2.x;
        float tran_y = p1.y - p2.y;
        float degree = 0.0f;
        
        float angle = (float) (Math.asin(tran_x / Math.sqrt(tran_x * tran_x + tran_y * tran_y)) * 180 / Math.PI);
        if (!Float.isNaN(angle)) {
            if (tran_x >= 0 && tran_y <= 0) { // 第一象限
                degree = angle;
            } else if (tran_x <= 0 && tran_y <= 0) { // 第二象限
                degree = angle;
            } else if (tran_x <= 0 && tran_y >= 0) { // 第三象限
                degree = -180 - angle;
            } else if (tran_x >= 0 && tran_y >= 0) { // 第四象限
                degree = 180 - angle;
            }
        }
        
        return degree;
    }
	
	/** 加载本地图片
	 * @param url 本地文件路径
	 * @return 图片，失败返回null
	 */
	public static Bitmap getLoacalBitmap(String url) {
         Bitmap bitmap;
		try {
			// Returns null for a missing file; data that cannot be decoded also gives null.
			FileInputStream fis = new FileInputStream(url);
			//需要处理OOM
			bitmap = BitmapFactory.decodeStream(fis);
		} catch (FileNotFoundException e) {
			bitmap = null;
			e.printStackTrace();
		}
		return bitmap;
	}

	/** 加载网络图片
	 * @param url 图片地址
	 * @return 图片，失败返回null
	 */
	public static Bitmap getHttpBitmap(String url) {
		URL myFileUrl = null;
		Bitmap bitmap = null;
		try {
			myFileUrl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		// A malformed URL returns null before any connection is opened.
		if (myFileUrl == null)
			return bitmap;
		try {
			HttpURLConnection conn = (HttpURLConnection) myFileUrl
					.openConnection();
			// A timeout of 0 makes the connect wait with no limit.
			conn.setConnectTimeout(0);
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			//需要处理OOM
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
}

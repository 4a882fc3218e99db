/*
 * Shows a swipeable first-run guide. onCreate builds one full-screen page per image in idImage,
 * passes the list to MyPagerAdapter and attaches the adapter to the layout's ViewPager. Each page
 * carries its index as a tag and sends its clicks here. A click on the last page records the guide
 * flag and moves to the main tab through Welcome.
 */
package com.lt.wokuan.web;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quarador.share.CommonActivity;
import com.lt.wokuan.adapter.MyPagerAdapter;
import com.lt.wokuan.R;

import java.util.ArrayList;
import java.util.List;

public class GuideNav extends CommonActivity implements View.OnClickListener,ViewPager.OnPageChangeListener{
	static int []idImage=new int[]{R.drawable.nav_pic1,R.drawable.nav_pic2,R.drawable.nav_pic3};
	static int iViewCount=idImage.length;
	
	private ViewPager vp;
	private MyPagerAdapter vpAdapter;
	private List<View> views;
	
	public GuideNav() {
		layoutID=R.layout.guide;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This runs after super.onCreate because initNavViews looks up R.id.viewpager in the
		// activity's content.
		initNavViews(); 		
	}
	
	private void initNavViews() { 
		views = new ArrayList<View>(); 
		for(int i=0;i<iViewCount;i++){
			RelativeLayout LL=new RelativeLayout(this);
			ImageView imgV1=new ImageView(this);
			imgV1.setBackgroundResource(idImage[i]);
			RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			LL.addView(imgV1,lp);
			
			views.add(LL);
			LL.setOnClickListener(this);
			// The tag is the page index that onClick compares against the last index.
			LL.setTag(i);
		}
		
		vpAdapter = new MyPagerAdapter(views);
		
		vp = (ViewPager) findViewById(R.id.viewpager);
		vp.setAdapter(vpAdapter);
		vp.setOnPageChangeListener(this); 
	}
	
	@Override
	public void onClick(View v) {
		Integer iPageTag=(Integer)v.getTag();
		// With three images only the page tagged 2 ends the guide; taps on pages 0 and 1 do
		// nothing.
		if(iPageTag==(iViewCount-1)){		//最后一页，点击结束
			goHome();
		}
	}

	public void goHome() {
		Welcome.WriteNavFlag();
		Welcome.GoMainTab(this);
	}	
	    

	
	
	//花式引导界面
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}
	@Override
	public void onPageSelected(int arg0) {
	}	
}

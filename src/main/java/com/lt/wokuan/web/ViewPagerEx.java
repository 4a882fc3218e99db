/*
 * Drives a ViewPager of image pages, optionally as an endless loop that turns pages by itself.
 * Images become ImageViews, and CreateLayout wraps each in a clickable RelativeLayout tagged with
 * its position before CreateViewPagers installs them. In loop mode a copy of the last image goes
 * first and a copy of the first goes last. onPageSelected jumps from these copies to the matching
 * real page without animation, while mHandler calls AutoChangePage every delayMillis to move
 * forward one page.
 */
package com.lt.wokuan.web;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quarador.share.CommonActivity;
import com.quarador.share.KUtil;
import com.lt.util.KImage;
import com.lt.wokuan.adapter.MyPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导界面的ViewPager
 */
public class ViewPagerEx implements View.OnClickListener, ViewPager.OnPageChangeListener {
    /* 引导界面的ViewPager控件 */
	ViewPager viewPager;
    /* 引导界面的幕布列表 */
    private MyPagerAdapter vpAdapter;
    /* 是否循环翻页的时候 */
    public boolean blLoop;
    /**
     * Number of pages given to the adapter, including the two copies in loop mode; onPageSelected
     * relies on it to find the copies.
     */
    int iViewCount;
    /* 循环翻页的时间 */
    int delayMillis = 3000;
    // 界面主窗口
    CommonActivity ownerActivity;

    public ViewPagerEx(CommonActivity ownerActivity)
    {
        this.ownerActivity = ownerActivity;
        this.blLoop = true;
    }

    // 自动翻页Handler
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg)
        {
        	// Each message moves one page, and AutoChangePage posts the next message, so a single
        	// pending message keeps the cycle going.
        	AutoChangePage();
            super.handleMessage(msg);
        };
    };

    /**
     * 按照幕布列表创建ViewPager
     */
     List<View> BuildImageList(int[] idImage)
    {
        List<View> views = new ArrayList<View>();
        // This local count shadows the field, so building this list leaves iViewCount unchanged.
        int iViewCount = idImage.length;
        for(int i = 0; i < iViewCount; i++){
            ImageView iv = new ImageView(ownerActivity);
            iv.setBackgroundResource(idImage[i]);
            views.add(iv);
        }
        return views;
    }

    ImageView     CreateImageView(String path, int type)
    {
        ImageView   iv;
        Bitmap bitmap = null;
        // Type 0 loads from a local path and type 1 over HTTP; any other type, or a failed load,
        // gives a null result.
        if(type == 0) {
            bitmap = KImage.getLoacalBitmap(path);
        }
        else if(type == 1){
            bitmap = KImage.getHttpBitmap(path);
        }

        iv = new ImageView(ownerActivity);
        if(bitmap!=null) {
            iv.setImageBitmap(bitmap);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        else
            iv=null;
        return iv;
    }

    /**
     * 按照图片列表创建ViewPager
     */
    List<View> BuildImageListByFile(List<String> strImages, int type)
    {
        List<View>     views = new ArrayList<View>();
        int iViewCount = strImages.size();

        // 循环模式下首尾各补一张占位图片
        if(blLoop && iViewCount > 0) {
            // Example: [A, B, C] becomes [C, A, B, C, A] with a count of 5; get(1) is the old
            // first item because of the insert at 0. The caller's list is changed in place.
            strImages.add(0, strImages.get(iViewCount - 1));
            strImages.add(strImages.get(1));
            iViewCount += 2;
        }

        for(int i = 0; i < iViewCount; i++){
            ImageView iv = CreateImageView(strImages.get(i), type);
            if (iv != null) {
                views.add(iv);
            } else {
                // If any single image fails to load, the whole result becomes null rather than a
                // shorter list.
                views = null;
                break;
            }
        }
        return views;
    }

    RelativeLayout  CreateLayout(View v, int tag){
        RelativeLayout  rl;
        RelativeLayout.LayoutParams param;
        param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        param.addRule(RelativeLayout.CENTER_IN_PARENT);
        rl = new RelativeLayout(ownerActivity);
        rl.addView(v, param);
        rl.setOnClickListener(this);
        // The tag is the page position, which in loop mode counts the leading copy; onClick reads
        // it back.
        rl.setTag(Integer.valueOf(tag));
        return rl;
    }

	/**
	 * 初始化视图
	 */
	public void CreateViewPagers(List<View> views, ViewPager vp)
	{
        List<View>     rlviews;
        rlviews = new ArrayList<View>();;
        iViewCount = views.size();
		for(int i = 0; i < iViewCount; i++){
            RelativeLayout rl = CreateLayout(views.get(i), i);
            rlviews.add(rl);
        }
		//实例化ViewPager
		viewPager = vp;
		//实例化ViewPager适配器
		vpAdapter = new MyPagerAdapter(rlviews);
		//绑定适配器
		vp.setAdapter(vpAdapter);
		//注册监听事件
		vp.setOnPageChangeListener(this);
        if(blLoop) {
            // Page 0 is the copy of the last image, so the pager starts at 1, the first real page.
            viewPager.setCurrentItem(1, false);
            mHandler.sendEmptyMessageDelayed(0, delayMillis);
            viewPager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // Clearing first keeps only one pending message, so reattaching never starts a
                    // second timer; detaching stops the turning.
                    mHandler.removeMessages(0);
                    mHandler.sendEmptyMessageDelayed(0, delayMillis);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    mHandler.removeMessages(0);
                }
            });
        }
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

    /**
     * 循环模式下，翻到首尾的占位页时跳转到对应的真实页
     */
    @Override
    public void onPageSelected(int iPageIdx) {
        int destPageIdx = iPageIdx;
        if(blLoop) {
            if (iPageIdx < 1) {
                // With 5 pages, landing on 0 jumps to 3 (the real last page) and landing on 4
                // jumps to 1 (the real first page).
                destPageIdx = iViewCount - 2;
            } else if (iPageIdx > iViewCount - 2) {
                destPageIdx = 1;
            }

            if (destPageIdx != iPageIdx) {
                viewPager.setCurrentItem(destPageIdx, false);
            }
        }
    }

    void  AutoChangePage(){
        int     idx = viewPager.getCurrentItem();
        idx++;
        // Reaching the trailing copy triggers onPageSelected, which sends the pager back to page
        // 1.
        viewPager.setCurrentItem(idx, true);
        mHandler.sendEmptyMessageDelayed(0, delayMillis);
    }

    @Override
    public void onClick(View v)
    {
        Integer iPageTag = (Integer)v.getTag();
        KUtil.ToastNotifyMessage("Click "+(iPageTag + 1));
    }
}

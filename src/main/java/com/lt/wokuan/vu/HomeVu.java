/*
 * Builds the home screen. It inflates the main layout plus two standalone pages, speed-up and
 * speed test, finds their widgets, and starts the looping arrow hint as the last step of init.
 * Every click target goes to one listener from the caller, and the public methods update the
 * speed-up page, switch tab icons and play press and slide animations. stepLayoutEnterAnim slides
 * one of two panels over the screen and locks the action bar while it is shown. The
 * OnStepLayoutEnterAnimEnd callback hears only when the speed-test panel finishes leaving. Every
 * method assumes init has already run.
 */
package com.lt.wokuan.vu;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lt.wokuan.R;
import com.lt.wokuan.base.Vu;
import com.lt.wokuan.util.MobileUtil;
import com.lt.wokuan.view.ActionBar;
import com.lt.wokuan.view.AdFlagTextView;
import com.lt.wokuan.view.CustomNetworkImageView;
import com.lt.wokuan.view.LoadingView;
import com.lt.wokuan.view.MyGridLayout;
import com.lt.wokuan.view.WrapContentHeightViewPager;

public class HomeVu implements Vu{
	
	public static final int SPEEDUPBOTTOMAD_WIDTH=720;
	public static final int SPEEDUPBOTTOMAD_HEIGHT=136;
	
    public View view;
    public ActionBar actionBar;
    public View panelLayout,topLayout,right_arrow,left_arrow,centerLayout,
                speedupView,speedup_time,record,rank,
                speedup,sigin,testSpeedView,testspeeLayout,testSpeedPanel,testspeed_info,testSpeed
                ,refreshLayout;
	public ImageView gc_icon,speedup_img,testspeed_icon,speedup_icon,refreshImg;
    public TextView speedup_msg,speedup_end_time,account,wifi,modify_speedup_time;
    public LoadingView loadingView;
    public MyGridLayout myGridLayout;
    public ActionBar speedActionBar,testSpeedActionBar;
    public WrapContentHeightViewPager viewPager;
    public FrameLayout stepLayout,speedupBottomAdLayout;
    public CustomNetworkImageView speedupBottomAd;
    public AdFlagTextView speedupBottomAdFlag;
    /**
     * Kept as fields so stopArrowAnim can cancel the infinitely repeating arrow nudges.
     */
    private ObjectAnimator right_arrowAnim,left_arrowAnim;
    @Override
    public void init(LayoutInflater inflater, ViewGroup root) {
        view = inflater.inflate(R.layout.activity_home,root,false);
        actionBar = (ActionBar) view.findViewById(R.id.actionBar);
        speedActionBar = (ActionBar) view.findViewById(R.id.speedActionBar);
        testSpeedActionBar = (ActionBar) view.findViewById(R.id.testSpeedActionBar);
        gc_icon = (ImageView) view.findViewById(R.id.gc_icon);
        viewPager = (WrapContentHeightViewPager) view.findViewById(R.id.viewPager);
        // speedupView and testSpeedView are inflated with no parent, and this class never attaches
        // them, so whoever shows them must add them to a container. Their children are looked up
        // on the page view, not on view.
        speedupView = inflater.inflate(R.layout.view_speedup,null,false);
        speedup_time = speedupView.findViewById(R.id.speedup_time);
        speedup_end_time = (TextView) speedupView.findViewById(R.id.speedup_end_time);
        modify_speedup_time = (TextView) speedupView.findViewById(R.id.modify_speedup_time);
        right_arrow = speedupView.findViewById(R.id.right_arrow);
        speedup = speedupView.findViewById(R.id.speedup);
        speedup_img = (ImageView) speedupView.findViewById(R.id.speedup_img);
        speedup_msg = (TextView) speedupView.findViewById(R.id.speedup_msg);
        wifi = (TextView) speedupView.findViewById(R.id.wifi);
        account = (TextView) speedupView.findViewById(R.id.account);
        testSpeedView = inflater.inflate(R.layout.view_testspeed,null,false);
        left_arrow = testSpeedView.findViewById(R.id.left_arrow);
        testSpeed = testSpeedView.findViewById(R.id.testSpeed);
        testspeed_info = testSpeedView.findViewById(R.id.testspeed_info);
        panelLayout = view.findViewById(R.id.panelLayout);
        stepLayout = (FrameLayout) view.findViewById(R.id.stepLayout);
        speedup_icon = (ImageView) view.findViewById(R.id.speedup_icon);
        testspeed_icon = (ImageView) view.findViewById(R.id.testspeed_icon);
        rank = view.findViewById(R.id.rank);
        sigin = view.findViewById(R.id.sigin);
        record = view.findViewById(R.id.record);
        testspeeLayout = view.findViewById(R.id.testspeeLayout);
        testSpeedPanel = view.findViewById(R.id.testSpeedPanel);
        topLayout = view.findViewById(R.id.topLayout);
        centerLayout = view.findViewById(R.id.centerLayout);
        myGridLayout = (MyGridLayout) view.findViewById(R.id.myGridLayout);
        loadingView = (LoadingView) view.findViewById(R.id.loadingView);
        speedupBottomAdLayout = (FrameLayout) view.findViewById(R.id.speedupBottomAdLayout);
        speedupBottomAd = (CustomNetworkImageView) view.findViewById(R.id.speedupBottomAd);
        speedupBottomAdFlag = (AdFlagTextView) view.findViewById(R.id.speedupBottomAdFlag);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        // refreshImg is searched for inside refreshLayout rather than the whole tree, so it must
        // be a descendant of that layout.
        refreshImg = (ImageView) refreshLayout.findViewById(R.id.refreshImg);
        // Must come after the lookups of right_arrow and left_arrow, which become the animation
        // targets.
        arrowAnim();
    }

    public void loading(){
        // Does nothing if init has not run, since both fields are still null then.
        if(loadingView!=null&&actionBar!=null) {
        	loadingView.loading();
        }
    }

    public void dismissLoading(){
        if(loadingView!=null&&actionBar!=null)
        	loadingView.dismiss();
    }
    @Override
    public View getView() {
        return view;
    }

    @Override
    public void registerClickListener(View.OnClickListener onClickListener) {
        // Needs init first, because every field used here is filled there. The one shared listener
        // has to tell the sources apart by which view was clicked.
        actionBar.setBackClickListener(onClickListener);
        actionBar.setPhotoClickListener(onClickListener);
        testSpeedActionBar.setActionOnClickListener(onClickListener);
        right_arrow.setOnClickListener(onClickListener);
        left_arrow.setOnClickListener(onClickListener);
        rank.setOnClickListener(onClickListener);
        sigin.setOnClickListener(onClickListener);
        record.setOnClickListener(onClickListener);
        modify_speedup_time.setOnClickListener(onClickListener);
        speedup_icon.setOnClickListener(onClickListener);
        testspeed_icon.setOnClickListener(onClickListener);
        speedupBottomAd.setOnClickListener(onClickListener);
        refreshImg.setOnClickListener(onClickListener);
    }

    /**
     * Set by the caller. It may stay null, and the slide-out end handler checks for that before
     * calling it.
     */
    public OnStepLayoutEnterAnimEnd onStepLayoutEnterAnimEnd;
    public interface OnStepLayoutEnterAnimEnd{
        void stepLayoutEnterAnimEnd();
    }
    public void setOnStepLayoutEnterAnimEnd(OnStepLayoutEnterAnimEnd onStepLayoutEnterAnimEnd) {
        this.onStepLayoutEnterAnimEnd = onStepLayoutEnterAnimEnd;
    }

	public void setSpeedUpView(String apply_state, String reservedResetTime,
			String bbAccount) {
    	/* 状态为 "RESET_ERROR " 或 "APPLY_OK" 时显示“取消提速”字样 */
		if("RESET_ERROR ".equals(apply_state)
						||"APPLY_OK".equals(apply_state)){
			speedup_time.setVisibility(View.VISIBLE);
			speedup_img.setImageResource(R.drawable.home_tisu_quxiao);
			speedup_msg.setText("取消提速");
			speedup_end_time.setText("将于 "+reservedResetTime+" 停止提速");
            account.setVisibility(View.VISIBLE);
            wifi.setVisibility(View.VISIBLE);
            account.setText("宽带："+bbAccount);
            // The WIFI name comes from the base_info shared values, not from the caller's
            // arguments.
            wifi.setText("WIFI："+(String) MobileUtil.getShareValue("base_info",
                    "wifiInfo", ""));
		}else{
            speedup_time.setVisibility(View.GONE);
            speedup_img.setImageResource(R.drawable.home_tab_tisu);
            speedup_msg.setText("点我提速");
            account.setVisibility(View.GONE);
            wifi.setVisibility(View.GONE);
            account.setText("宽带：- -");
            wifi.setText("WIFI：- -");
		}
	}
	
    public void gcAnim(){
    	// The icon becomes visible and fades in over 500 ms while rising into place from
    	// gcicon_height below. 600 ms after the call, a second set reverses both moves and hides
    	// the icon at its end, so the whole effect lasts about 1100 ms.
    	gc_icon.setVisibility(View.VISIBLE);
    	ObjectAnimator gc_alpha= ObjectAnimator.ofFloat(gc_icon,"alpha",0.0f,1.0f);
        ObjectAnimator gc_translateY =  ObjectAnimator.ofFloat(gc_icon,"translationY",
                gc_icon.getContext().getResources().getDimension(R.dimen.gcicon_height),0f);
    	AnimatorSet gcSet = new AnimatorSet();
    	gcSet.setDuration(500);
    	gcSet.setInterpolator(new LinearInterpolator());
    	gcSet.playTogether(gc_alpha,gc_translateY);
    	gcSet.start();
    	// new Handler() binds to the calling thread's Looper, so gcAnim must be called from a
    	// thread that has one, normally the main thread.
    	new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				ObjectAnimator gc_alpha= ObjectAnimator.ofFloat(gc_icon,"alpha",1.0f,0.0f);
		        ObjectAnimator gc_translateY =  ObjectAnimator.ofFloat(gc_icon,"translationY",
		                0f,gc_icon.getContext().getResources().getDimension(R.dimen.gcicon_height));
		    	AnimatorSet gcSet = new AnimatorSet();
		    	gcSet.setDuration(500);
		    	gcSet.setInterpolator(new DecelerateInterpolator());
		    	gcSet.playTogether(gc_alpha,gc_translateY);
		    	gcSet.start();
		    	gcSet.addListener(new Animator.AnimatorListener() {
					
					@Override
					public void onAnimationStart(Animator animation) {
						
					}
					
					@Override
					public void onAnimationRepeat(Animator animation) {
						
					}
					
					@Override
					public void onAnimationEnd(Animator animation) {
						gc_icon.setVisibility(View.GONE);
						
					}
					
					@Override
					public void onAnimationCancel(Animator animation) {
						
					}
				});
			}
    		
		},600);
    }
    
    public void touchAnim(View v,boolean isTouch){
    	ObjectAnimator this_scaleX,this_scaleY;
    	// Each call starts from a fixed scale rather than the current one. A press shrinks the
    	// view to 95% and a release grows it back, each over 500 ms. Releasing before the press
    	// animation ends makes the view jump to 0.95 before growing.
    	if (isTouch) {
    		this_scaleX= ObjectAnimator.ofFloat(v,"scaleX",1.0f,0.95f);
            this_scaleY= ObjectAnimator.ofFloat(v,"scaleY",1.0f,0.95f);
		}else {
			this_scaleX= ObjectAnimator.ofFloat(v,"scaleX",0.95f,1.0f);
	        this_scaleY= ObjectAnimator.ofFloat(v,"scaleY",0.95f,1.0f);
		}
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new DecelerateInterpolator(1.5f));
        animatorSet.playTogether(this_scaleX,this_scaleY);
        animatorSet.start();
    }
    public void setTab(int position){
    	// Positions other than 0 and 1 leave both icons unchanged.
    	if (position==0) {
			speedup_icon.setImageResource(R.drawable.home_tisu_selected);
			testspeed_icon.setImageResource(R.drawable.home_cesu_unselected);
		}else if (position==1) {
			speedup_icon.setImageResource(R.drawable.home_tisu_unselected);
			testspeed_icon.setImageResource(R.drawable.home_cesu_selected);
		}
    }
    
    public void arrowAnim(){
        // Both arrows slide 10 dp outward, the right one to the right and the left one to the
        // left, and restart from 0 each cycle. The set's 1000 ms duration applies to each child,
        // so every nudge takes one second and the loop never ends on its own.
        right_arrowAnim = ObjectAnimator.ofFloat(right_arrow,"translationX",0,MobileUtil.dp2px(10));
        right_arrowAnim.setRepeatMode(ValueAnimator.RESTART);
        right_arrowAnim.setRepeatCount(ValueAnimator.INFINITE); //设置动画重复次数
        left_arrowAnim = ObjectAnimator.ofFloat(left_arrow,"translationX",0,-MobileUtil.dp2px(10));
        left_arrowAnim.setRepeatMode(ValueAnimator.RESTART);
        left_arrowAnim.setRepeatCount(ValueAnimator.INFINITE);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(1000);
        set.playTogether(right_arrowAnim,left_arrowAnim);
        set.start();
    }

    /**
     * With entering true, the panel slides in from the right screen edge to 0 and the action and
     * back buttons are locked. With false, it slides out to the right, the buttons are unlocked,
     * and the panel is hidden at the end.
     */
    public void stepLayoutEnterAnim(final boolean isTestSpeed, final boolean entering) {
        // Locking the action and back buttons keeps them from firing while a panel covers the
        // screen. On exit they are unlocked when the slide starts, not when it ends.
        if(entering) {
            actionBar.setActionActionEnable(false);
            actionBar.setActionBackEnable(false);
        }else{
            actionBar.setActionActionEnable(true);
            actionBar.setActionBackEnable(true);
        }
        final View panel = isTestSpeed ? testSpeedPanel : panelLayout;
        // Set visible before the slide so an entering panel, which starts one screen width to the
        // right, is drawn while it moves in.
        panel.setVisibility(View.VISIBLE);
        ObjectAnimator translate;
        if(entering)
            translate =  ObjectAnimator.ofFloat(panel,"translationX",
                    MobileUtil.getScreenWidth(),0);
        else
            translate =  ObjectAnimator.ofFloat(panel,"translationX",0,
                    MobileUtil.getScreenWidth());
        translate.setDuration(600);
        translate.setInterpolator(new DecelerateInterpolator());
        translate.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the speed-test panel's exit calls the listener. Entering, or either move of
                // the other panel, calls nothing.
                if(isTestSpeed&&!entering){
                    if(onStepLayoutEnterAnimEnd!=null)
                        onStepLayoutEnterAnimEnd.stepLayoutEnterAnimEnd();
                }
                if(!entering)
                    panel.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        translate.start();
    }

    public void stopArrowAnim() {
        // Cancels only animators that exist and are still running, so calling this again after
        // they stopped does nothing.
        if(right_arrowAnim!=null&&right_arrowAnim.isRunning())
            right_arrowAnim.cancel();
        if(left_arrowAnim!=null&&left_arrowAnim.isRunning())
            left_arrowAnim.cancel();
    }
}

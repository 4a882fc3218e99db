/*
 * Base activity that inflates a layout chosen by a subclass, reports once when that layout has a
 * real size, and adds helpers for full-screen mode, navigation and size toasts. onCreate sets up
 * the shared KUtil state, inflates layoutID into viewThis, and starts a main-thread poll that
 * calls onLayoutFinish once viewThis has a positive width and height. onDestroy cancels that poll.
 * The back key goes through KUtil.DoTryExit, so isSubActivity picks between a plain finish and the
 * two-press exit. Full-screen mode attaches a SystemUiHider to a view, toggles it on click and
 * hides it again through a single delayed runnable.
 */
package com.quarador.share;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class CommonActivity extends Activity {
	
	/**
	 * Subclasses must set this before calling super.onCreate, because onCreate inflates it at
	 * once.
	 */
	public int layoutID;
	/**
	 * Inflated root view; it is what the layout poll measures and what the popup is anchored to.
	 */
	public View viewThis;

	public boolean isSubActivity = false;	//a sub activity just finishes on back; the main one asks for a second press before exiting the app
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before anything else that uses KUtil; only the first activity's call has any
		// effect.
		KUtil.Init(this);

		// With no layout set, the activity finishes and the whole process ends here.
		if (this.layoutID == 0) {
			Log.e("Deubg", "layoutID=0");
			KUtil.DoExit(this);
		}
			
		this.viewThis = LoadView(this.layoutID);
		this.setContentView(this.viewThis);
		// The first check is posted rather than run, so it happens after onCreate returns and the
		// view is attached.
		this.StartCheckLayoutOK();
	}
	
	/**
	 * Hook called once on the main thread, the first time viewThis has a non-zero size; override
	 * it for setup that needs real view dimensions.
	 */
	protected void onLayoutFinish(){
    }
	
	@Override
	protected void onDestroy() {
		// Cancels a pending check so onLayoutFinish cannot fire on a destroyed activity.
		this.StopCheckLayoutOK();
		super.onDestroy();
	}

	protected void DoClear()
	{
		
	}
	
	public View LoadView(int ilayoutID)
	{
		// With a null parent, the layout_ attributes on the root element of the XML are not
		// applied.
		return this.getLayoutInflater().inflate(ilayoutID, null);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet = false;
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			// True only for the first press on a main activity (event consumed); a sub activity
			// finishes and false is returned.
			bRet = KUtil.DoTryExit(this, this.isSubActivity);
		}
		return bRet;
	}

// ---------[ set   full screen  ]------------------------
	public void QuitFullScreen() {
		WindowManager.LayoutParams attrs = getWindow().getAttributes();
		// Clears only the fullscreen bit with a mask and leaves the other window flags as they
		// are.
		attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
		getWindow().setAttributes(attrs);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS); 
	}
	public void SetToNoFullScreen() {
		// The mask argument limits the change to this one flag.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);  
    }
	public void SwitchToFullScreen(int viewResID) {
		// Set up an instance of SystemUiHider to control the system UI for
        // this activity.
        final View contentView = this.findViewById(viewResID);
        // Does nothing if the id is not found in the current content view.
        if(contentView != null) {
	        this.mSystemUiHider = SystemUiHider.getInstance(this, contentView, HIDER_FLAGS);  
	        this.mSystemUiHider.setup();   
	        contentView  
	        .setOnClickListener(new View.OnClickListener() {   
	               @Override
	               public void onClick(View view) {
	                        mSystemUiHider.toggle();
	                }
	              });
	        
	        this.mSystemUiHider.setOnVisibilityChangeListener(new SystemUiHider.OnVisibilityChangeListener() {
				@Override
				public void onVisibilityChange(boolean visible) {
					CommonActivity.this.OnViewVisibilityChange(visible);
		            if (visible) {
		            	CommonActivity.this.delayedHide(3000);		//hide the system UI again a while after it appears
		            }
		         }	
	        });
	        // Hides the system UI almost at once; each later reappearance is hidden again 3000 ms
	        // after it shows.
	        this.delayedHide(100);
        }
	}
	
	/**
	 * Hook called on every visibility change of the system UI, before any re-hide is scheduled.
	 */
	public void OnViewVisibilityChange(boolean visible)
	{
		
	}
    public SystemUiHider mSystemUiHider;
    public static final int HIDER_FLAGS = 6;
	public static final boolean TOGGLE_ON_CLICK = true;
	
	Handler mHideHandler = new Handler();  
    Runnable mHideRunnable = new Runnable() {  
              @Override  
              public void run() {  
                  mSystemUiHider.hide();  
              }  
    };
    /** 
     * Schedules a call to hide() in [delay] milliseconds, canceling any 
     * previously scheduled calls. 
     */  
    protected void delayedHide(int delayMillis) {  
    	if(this.mSystemUiHider != null) {
	    	
    		if (TOGGLE_ON_CLICK) {
    			// Removing before posting keeps at most one hide pending, so a newer call moves
    			// the deadline: delayedHide(3000) at t=0 and again at t=1000 hides at t=4000.
    			this.mHideHandler.removeCallbacks(mHideRunnable);
	    		this.mHideHandler.postDelayed(mHideRunnable, delayMillis);  
	    	}
    	}
    }  
    
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	public void SetViewVisible(int viewResID, boolean bVisible)
	{
		final View controlsView = this.findViewById(viewResID);
		if(controlsView!=null){
			// GONE also frees the view's layout space, unlike INVISIBLE.
			controlsView.setVisibility(bVisible ? View.VISIBLE : View.GONE);
		}
	}
	
	public void StartActivity(Class<?> cls, boolean blFinish)
	{
		Intent intent = new Intent(this, cls);
        startActivity(intent);
        if(blFinish){
        	// Finishing after the start takes the current activity off the back stack, so back
        	// will not return to it.
        	this.finish();
        }
	}
	
	/**
	 * Static form of StartActivity for activities that do not extend this class.
	 */
	public static void StartActivityEx(Activity curActivity, Class<?> cls, boolean blFinish)
	{
		Intent intent = new Intent(curActivity, cls);
        curActivity.startActivity(intent);
        if(blFinish){
        	curActivity.finish();
        }
	}
	
	public void OpenWebPage(String webUrl)
	{
		Uri uri = Uri.parse(webUrl);
		// startActivity throws ActivityNotFoundException if no installed app can view the URI.
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(it);
	}
	
	public void NotifyScreenSize() {
		DisplayMetrics dm = new DisplayMetrics();  
        // Sizes are in physical pixels of the default display.
        getWindowManager().getDefaultDisplay().getMetrics(dm);  
        int screenWidth = dm.widthPixels; 
        int screenHeight = dm.heightPixels;  
		KUtil.ToastNotifyMessage("Screen Width: " + screenWidth + "\nScreen height: " + screenHeight); 
	}
	
	public void NotifyViewSize(View v, String viewName) {
		// Both values are 0 until the view has been laid out, so call this from onLayoutFinish or
		// later.
		int viewWidth = v.getWidth(); 
        int viewHeight = v.getHeight();
		KUtil.ToastNotifyMessage(viewName + " Width: " + viewWidth + "\n" + viewName + "  height: " + viewHeight); 
	}
	
	private Handler mCheckHandler ;
	private Runnable mCheckRunnable ;
	/**
	 * Retry interval of the layout poll, in milliseconds.
	 */
	private int detchTime = 5;
	
	
	// poll until the root view has a size, then call onLayoutFinish()
	void StartCheckLayoutOK() {
		this.mCheckHandler = new Handler();  
		this.mCheckRunnable = new Runnable() {  
              @Override  
              public void run() {  
            	  	View contentView = CommonActivity.this.viewThis;
					 // Width and height stay 0 until the first layout pass, so a positive size
					 // means layout has finished.
					 if(contentView!=null && contentView.getWidth() > 0 && contentView.getHeight() > 0){
					 	CommonActivity.this.mCheckHandler.removeCallbacks(this);
					 	CommonActivity.this.onLayoutFinish();
					 	// Clearing both fields makes a later StopCheckLayoutOK do nothing.
					 	CommonActivity.this.mCheckRunnable = null;
					 	CommonActivity.this.mCheckHandler = null;
					 }else {
						 // Not laid out yet: checks again every 5 ms until the size appears or the
						 // poll is stopped.
						 CommonActivity.this.mCheckHandler.postDelayed(this, CommonActivity.this.detchTime);
					 }
              }  
	    };
	    this.mCheckHandler.post(this.mCheckRunnable);
	}
	
	/////////// stop check layout
	void StopCheckLayoutOK() {
		// Calling again, or after the check has finished, does nothing because the fields are
		// already null.
		if(this.mCheckHandler != null) {
			if(this.mCheckRunnable != null) {
				this.mCheckHandler.removeCallbacks(this.mCheckRunnable);
				this.mCheckRunnable = null;
			}
			this.mCheckHandler = null;
		}
	}
	
	//Show a test pop window
	private PopupWindow mPopupWindow;	  
	private void showPopWindow(){  
		  
		LinearLayout view = new LinearLayout(this);  
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);  
		  
		TextView txt1 = new TextView(this);  
		txt1.setLayoutParams(params);  
		txt1.setGravity(Gravity.CENTER);  
		txt1.setText("txt1");  
		txt1.setBackgroundColor(Color.RED);  
		view.addView(txt1);  
		  
		// Fixed 300 by 300 pixel popup; showAtLocation needs viewThis to be attached to a window.
		mPopupWindow = new PopupWindow(view,300,300);  
		mPopupWindow.setOutsideTouchable(true);  

		mPopupWindow.showAtLocation(this.viewThis, Gravity.CENTER, 0, 0);
	}   
}

/*
 * Base activity for screens whose layout lives in a separate Vu. onCreate creates the subclass's
 * Vu class by reflection, inflates it and makes its root view the content view, lets the subclass
 * bind data, and then registers this activity as the click listener. The lifecycle and back-press
 * methods are final and forward to hooks that subclasses can override. Each start-activity method
 * records this activity in BaseApp and applies a slide transition.
 */
package com.lt.wokuan.base;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.lt.wokuan.R;
import com.meltara.smartwifi.utils.Log.LogManager;
import com.meltara.smartwifi.utils.Log.LogType;
import com.lt.wokuan.util.MobileUtil;

import de.greenrobot.event.EventBus;

public abstract class BasePresenterFragmentActivity<V extends Vu> extends FragmentActivity implements View.OnClickListener {

	public static final String TAG = BasePresenterFragmentActivity.class.getSimpleName();
	
	protected V vu;
	
	protected FragmentManager fm;
	
	protected EventBus bus;
	
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		MobileUtil.setToolbarsColor(this, Color.TRANSPARENT);
		fm = getSupportFragmentManager();
		bus = EventBus.getDefault();
		try {
			// newInstance needs an accessible no-argument constructor on the Vu class; if it
			// fails, the error is only logged, vu stays null and the screen gets no content view.
			vu=getVuClass().newInstance();
			vu.init(getLayoutInflater(), null);
			setContentView(vu.getView());
			// onBindVu runs after setContentView, so the Vu's views exist, and before the click
			// listener is registered.
			onBindVu();
			vu.registerClickListener(this);
		} catch (java.lang.InstantiationException e) {
			LogManager.log(LogType.E, TAG, "[onCreate]      InstantiationException-->"+e.getMessage());
		} catch (IllegalAccessException e) {
			LogManager.log(LogType.E, TAG, "[onCreate]      IllegalAccessException-->"+e.getMessage());
		}
	}
	//在BasePresenterFragmentActivity创建时会初始化一个Vu，并且将视图绑定为Vu的根视图
	protected abstract Class<V> getVuClass();
	
	@Override
	protected final void onPause() {
		// beforePause runs ahead of the framework's pause work, while afterResume below runs after
		// the framework's resume work.
		beforePause();
		super.onPause();
	}
	
	protected void beforePause(){
	}
	
	@Override
	protected final void onResume() {
		super.onResume();
		afterResume();
	}
	
	protected void afterResume(){
		
	}
	
	@Override
	protected final void onDestroy() {
		//销毁时回调onDestroyVu
		onDestroyVu();
		//销毁时对Vu实例对象进行置空
		vu = null;
		super.onDestroy();
	}

	@Override
	public final void onBackPressed() {
		// Returning true from handleBackPressed consumes the key; the default false gives the
		// normal back behaviour.
		if(!handleBackPressed()){
			super.onBackPressed();
		}
	}
	
	public boolean handleBackPressed(){
		return false;
	}
	
	protected void onBindVu() {
		
	}

	protected void onDestroyVu() {
		
	}
	
	/**
	 * 关闭Activity,并加上切换动画
	 * */
	@Override
	public void finish() {
		super.finish();
		// The transition is set right after finish so it applies to this closing; the default back
		// press also ends in finish, so it gets these animations too.
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}
	
	/**
	 * 返回时加上自定切换效果
	 * @param enterAnim 进入的动画(int)
	 * @param outAnim 退出的动画(int)
	 * */
	public void onBackPressed(int enterAnim, int outAnim) {
		// super.onBackPressed is the framework method, so handleBackPressed is not consulted on
		// this path.
		super.onBackPressed();
		overridePendingTransition(enterAnim, outAnim);
	}
	
	/**
	 * Activity跳转,使用默认切换动画
	 * @param intent 跳转的Intent
	 * */
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		//将当前活动对象加入管理,方便集中管理活动对象
		((BaseApp)getApplication()).put(this);
		overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}
	/**
	 * Activity跳转
	 * @param intent 跳转的Intent
	 * @param enterAnim 进入的动画(int)
	 * @param outAnim 退出的动画(int)
	 * */
	public void startActivity(Intent intent, int enterAnim, int outAnim) {
		super.startActivity(intent);
		//将当前活动对象加入管理,方便集中管理活动对象
		((BaseApp)getApplication()).put(this);
		overridePendingTransition(enterAnim, outAnim);
	}
	/**
	 * Activity跳转,使用默认切换动画
	 * @param intent 跳转的Intent
	 * @param requestCode 请求码,用以确定回调
	 * */
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		//将当前活动对象加入管理,方便集中管理活动对象
		((BaseApp)getApplication()).put(this);
		overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}
	/**
	 * Activity跳转
	 * @param intent 跳转的Intent
	 * @param requestCode 请求码,用以确定回调
	 * @param enterAnim 进入的动画(int)
	 * @param outAnim 退出的动画(int)
	 * */
	public void startActivityForResult(Intent intent, int requestCode, int enterAnim, int outAnim) {
		super.startActivityForResult(intent, requestCode);
		((BaseApp)getApplication()).put(this);
		overridePendingTransition(enterAnim, outAnim);
	}
}

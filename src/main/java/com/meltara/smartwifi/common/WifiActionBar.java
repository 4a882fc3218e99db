/*
 * Custom title bar view that inflates its own layout with a back button, a title and a right-hand
 * action button, and offers setters for their text, color, visibility and click listeners. The
 * title can come from the actionTitle XML attribute. On newer Android versions, a spacer at the
 * top is sized to the status bar height. When created with an Activity context, the back button
 * calls that Activity's onBackPressed until another listener replaces it.
 */
package com.meltara.smartwifi.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltara.smartwifi.R;
import com.meltara.smartwifi.app.AppConfig;
import com.lt.wokuan.util.MobileUtil;

public class WifiActionBar extends RelativeLayout {
	private static final String TAG = AppConfig.TAG + WifiActionBar.class.getSimpleName();

    private View marginView;

	Context mContext;
	View mViewActionBar;
	boolean isShowBack;
	// UI
	ImageView mImBtnBack; // 返回按钮
	Button mBtnAction; // 右按钮
	TextView mTextTitle; // 标题

	public WifiActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}

	public WifiActionBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}

	private void init(Context ct, AttributeSet attrs, int defStyle) {
		// The attribute array is read for the title and recycled right away, before any view work.
		TypedArray typedArray = ct.obtainStyledAttributes(attrs, R.styleable.WifiActionBar, defStyle, 0);
		String mTitle = null;
		mTitle = typedArray.getString(R.styleable.WifiActionBar_actionTitle);
		typedArray.recycle();

		mContext = ct;

		// Inflated with no parent and then added, so the layout's root becomes a child of this
		// RelativeLayout.
		mViewActionBar = LayoutInflater.from(ct).inflate(R.layout.wifi_action_bar, null);
		addView(mViewActionBar);

		marginView = mViewActionBar.findViewById(R.id.marginView);
		setMarinView();

		mImBtnBack = (ImageView) mViewActionBar.findViewById(R.id.action_bar_back);
		mBtnAction = (Button) mViewActionBar.findViewById(R.id.action_bar_action);
		mTextTitle = (TextView) mViewActionBar.findViewById(R.id.action_bar_title);

		if (null != mTitle && !mTitle.isEmpty()) {
			mTextTitle.setText(mTitle);
		}

		setOnBackPressed();
	}

    private void setMarinView(){
        // On API 19 and above, the spacer is shown with the status bar height; on older versions
        // it keeps the visibility and height set by the layout. The cast needs the spacer's layout
        // params to be RelativeLayout params.
        if(Build.VERSION.SDK_INT > 18){
            marginView.setVisibility(VISIBLE);
            RelativeLayout.LayoutParams params = (LayoutParams) marginView.getLayoutParams();
            params.height = MobileUtil.getStatusBarHeight();
            marginView.setLayoutParams(params);
        }
    }

	public void setTitle(String title) {
		mTextTitle.setText(title);
	}

	public void setTitleColor(int color) {
		mTextTitle.setTextColor(color);
	}

	public void showBackButton(boolean isShow) {
		isShowBack = isShow;
		mImBtnBack.setVisibility(isShowBack ? View.VISIBLE : View.GONE);
	}

	public ImageView getBackButton() {
		return mImBtnBack;
	}

	/**
	 * 
	 * @Description:设置返回按钮监听回调
	 * @return：void
	 * @throws
	 */
	public void setBackClickListener(OnClickListener listener) {
		// Replaces the default back handler set by setOnBackPressed.
		mImBtnBack.setOnClickListener(listener);
	}

	/**
	 * 
	 * @Description:设置默认的返回按钮监听回调
	 * @return：void
	 * @throws
	 */
	public void setOnBackPressed() {
		// Only an Activity context can handle back; with any other context, the button keeps
		// whatever listener it already had.
		if (mContext != null && mContext instanceof Activity) {
			mImBtnBack.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					((Activity) mContext).onBackPressed();
				}

			});
		}
	}

	/**
	 * 
	 * @Description: 设置右按钮的点击回调叫
	 * @return：void
	 * @throws
	 */
	public void setActionItemOnClickListener(OnClickListener listener) {
		mBtnAction.setOnClickListener(listener);
	}

	/**
	 * @param title
	 *            : 右按钮的文案
	 *            默认情况下，App右按钮是隐藏的。右按钮文案一般的开发过程一次性可以设定。
	 * @Description:
	 * @return：void
	 * @throws
	 */
	public void setActionItemTitle(String title) {
		// Setting text also makes the button visible, which undoes hideActionItem.
		mBtnAction.setVisibility(View.VISIBLE);
		mBtnAction.setText(title);
	}

	/**
	 * 
	 * @Description:获取右按钮文案
	 * @return：String
	 * @throws
	 */
	public String getActionItemTitle() {
		return mBtnAction.getText().toString();
	}

	/**
	 * 
	 * @Description:隐藏右边按钮
	 * @return：void
	 * @throws
	 */
	public void hideActionItem() {
		// INVISIBLE keeps the button's space in the layout, unlike the GONE used by
		// setBackInvisible.
		mBtnAction.setVisibility(View.INVISIBLE);
	}

	/**
	 * 
	 * @Description: 显示右按钮
	 * @return：void
	 * @throws
	 */
	public void showActionItem() {
		mBtnAction.setVisibility(View.VISIBLE);
	}
	
	public void setBackInvisible(){
		if(mImBtnBack != null){
			mImBtnBack.setVisibility(View.GONE);
		}
	}
}

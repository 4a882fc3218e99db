/*
 * Base for dialog fragments whose content comes from a layout and background shape that a subclass
 * supplies. onCreateView removes the title bar, applies the shape and cancel policy, and inflates
 * the layout. It then calls the subclass hook and an optional init listener, in that order. Clicks
 * on wired views reach onClick, where an item listener may consume them before defaultOnClick
 * runs; onStart and onDismiss toggle mIsShowing, and onDismiss also notifies the dismiss listener.
 */
package com.meltara.smartwifi.common;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;

public abstract class DialogBase extends DialogFragment implements OnClickListener {
	protected View mView  = null;
	/**
	 * 设置是否可以按空白区域 或者 返回键 取消
	 * 
	 * @Description:
	 * @return：boolean
	 * @throws
	 */
	abstract protected boolean isCanCancel();

	abstract protected int getDialogLayoutId();

	abstract protected int getDialogShapeResId();
	
	abstract protected void onAfterCreateView(View view);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Dialog dlg = getDialog();
		// The no-title feature is requested before the layout is inflated, because Android needs
		// window features set before content is added.
		dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);

		int resShape = getDialogShapeResId();
		int resDlgLayoutId = getDialogLayoutId();

		// A shape id of 0 means no background override, which leaves the window's default
		// drawable.
		if(resShape != 0) {
			dlg.getWindow().setBackgroundDrawableResource(resShape);
		}

		dlg.setCanceledOnTouchOutside(isCanCancel()); // 点击空白处是否取消该alter
		setCancelable(isCanCancel()); // 返回键被点击时是否取消该alter
		View view = inflater.inflate(resDlgLayoutId, container);
		mView = view;

		// The subclass hook runs before the external init listener, so the listener sees views the
		// subclass has already filled in.
		onAfterCreateView(view);
		
		if(mInitViewListener != null) {
			mInitViewListener.onDialogViewInit(mView);
		}

		return view;
	}

	/**
	 * Walks the children of view recursively and sets ocl on every clickable child that has an id
	 * other than -1. AdapterView children and their whole subtrees are skipped, and view itself
	 * never gets the listener.
	 */
	protected void setViewOnClick(final View view, final OnClickListener ocl) {
		if (null != view && view instanceof ViewGroup) {
			ViewGroup gp = (ViewGroup) view;
			int nCount = gp.getChildCount();
			for (int i = 0; i < nCount; i++) {
				View v = gp.getChildAt(i);
				if (v instanceof AdapterView) {

				} else {
					if (v.isClickable() && v.getId() != -1) {
						v.setOnClickListener(ocl);
					}
					if (v instanceof ViewGroup) {
						setViewOnClick(v, ocl);
					}
				}
			}
		}
	}
	
	public interface OnDialgItemClickListener {
		
		public boolean onDialogItemClick(final DialogBase dlg, final View v);
		
	}
	
	/**
	 * 设置dialog 控件点击事件
	 * @param iItemClickListener
	 */
	public void setItemClickListener(OnDialgItemClickListener iItemClickListener){
		mItemClickListener = iItemClickListener;
	}
	
	protected OnDialgItemClickListener mItemClickListener;
	protected OnDialogEventListener mDialogEventListener;
	
	// 设置文本
	protected void setViewText(final View view, final int ctrlId,final String title) {
		if(null != title && !title.isEmpty()) {
			View v = view.findViewById(ctrlId);
			if(null != v && v instanceof TextView) {
				TextView tv = (TextView) v;
				tv.setText(title);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// A listener returning true consumes the click; with no listener, or when it returns
		// false, defaultOnClick handles it.
		if(mItemClickListener == null || !mItemClickListener.onDialogItemClick(this, v)) {
			defaultOnClick(v);
		}
	}
	
	protected void defaultOnClick(final View v) {
	}
	
	public interface OnDialogEventListener {
		 void onDialogDismiss(final DialogBase dlg);
	}
	
	public void setOnDialogEventListener(final OnDialogEventListener listener) {
		mDialogEventListener = listener;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		mIsShowing = false;
		if(mDialogEventListener != null) {
			mDialogEventListener.onDialogDismiss(this);
		}
	}
	
	/**
	 * True from onStart until onDismiss.
	 */
	protected boolean mIsShowing = false;
	
	@Override
	public void onStart() {
		super.onStart();
		mIsShowing = true;
	}
	
	/**
	 * Returns null before onCreateView has set mView.
	 */
	public View findView(int vId) {
		if(mView == null) {
			return null;
		}
		return mView.findViewById(vId);
	}
	
	OnInitViewListener mInitViewListener;

	public interface OnInitViewListener {
		 void onDialogViewInit(View view);
	}

	/**
	 * 设置dialog 初始化监听
	 * @param listener
	 */
	public void setOnInitViewListener(OnInitViewListener listener){
		mInitViewListener = listener;
	}
}

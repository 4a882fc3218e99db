package com.meltara.smartwifi.module.smartrouter;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import java.lang.ref.WeakReference;

/**
 + @Describe: PopupWindow包装类
 */

public class PopupDialog {

    private int mLayoutId;
    private PopupWindow mWindow;
    View mRootView;
    PopupWindowViewInitListener mViewInitListener;
    /**
     * Held weakly so the popup does not keep the activity alive. The first show must happen while
     * the activity still exists, because init dereferences it.
     */
    WeakReference<Activity> mActivity;

    /**
     + 弹窗布局View初始化接口
     */
    public interface PopupWindowViewInitListener{
        void onPoppupWindowViewInit(View rootView);
    }


    /**
     * Instances come only from build.
     */
    private PopupDialog() {
    }

    /**
     * 构造弹窗对话框
     * @param layoutId 布局文件id
     * @param at 父亲activity
     * @return PopupDialog
     */
    public static PopupDialog build(int layoutId, Activity at){
        PopupDialog popupDialog = new PopupDialog();
        popupDialog.mLayoutId = layoutId;
        popupDialog.mActivity = new WeakReference<>(at);
        return popupDialog;
    }

    /**
     + 初始化
     */
    private void init(int layoutId, Activity at) {
        LayoutInflater inflater = at.getLayoutInflater();
        // With no parent, the layout_* attributes of the XML root are ignored, and the size comes
        // from the WRAP_CONTENT values below.
        View view = inflater.inflate(layoutId , null);
        mRootView = view;

        // Runs before the window exists and only on the first show. A listener set after that
        // never sees the view.
        if(mViewInitListener != null){
            mViewInitListener.onPoppupWindowViewInit(mRootView);
        }

        mWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置PopupWindow可获得焦点
        mWindow.setFocusable(true);
        //设置PopupWindow的背景是透明的
        mWindow.setBackgroundDrawable(new ColorDrawable(0));
        //刷新状态
        mWindow.update();
        // Together with the background drawable set above, this lets a touch outside the popup
        // dismiss it.
        mWindow.setOutsideTouchable(true);
    }


    /**
     + 设置View初始化监听
     + @param  viewInitListener view初始化接口
     + @return void
     */
    public void setPopupWindowViewInitListener(PopupWindowViewInitListener viewInitListener){
        mViewInitListener = viewInitListener;
    }

    /**
     + 关闭弹窗
     + @return void
     */
    public void dismiss() {
        // Does nothing if the popup has never been shown.
        if (mWindow != null)
            mWindow.dismiss();
    }

    /**
     + 检查初始化
     + @return void
     */
    private void checkInit(){
        // The window is created lazily on the first show and only once, guarded by this object's
        // lock.
        synchronized (this) {
            if (mWindow == null) {
                init(mLayoutId, mActivity.get());
            }
        }
    }

    /**
     + 放置弹出式窗口
     + @param  anchor 锚点
     + @return void
     */
    public void showAsDropDown(View anchor){
        checkInit();
        if (mWindow != null)
            mWindow.showAsDropDown(anchor);
    }

    /**
     + 放置弹出式窗口
     + @param  anchor 锚点
     + @param  xoff 偏移量
     + @param  yoff 偏移y量
     + @return void
     */
    public void showAsDropDown(View anchor, int xoff,int yoff){
        checkInit();
        if (mWindow != null)
            mWindow.showAsDropDown(anchor,xoff,yoff);
    }

    /**
     + 放置弹出式窗口
     + @param  parent 装入容器
     + @param  gravity 位置
     + @param  x 偏移量
     + @param  y 偏移y量
     + @return void
     */
    public void showAtLocation(View parent, int gravity, int x,int y){
        checkInit();
        if (mWindow != null)
            mWindow.showAtLocation(parent, gravity, x,y);
    }
}

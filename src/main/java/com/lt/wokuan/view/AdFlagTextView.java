/*
 * Ad-label TextView whose one method sets its text, visibility, colours and corner position from
 * ad configuration strings. It must sit inside a FrameLayout, because the position is applied
 * through FrameLayout layout-params gravity.
 */
package com.lt.wokuan.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meltara.smartwifi.utils.Log.LogManager;
import com.meltara.smartwifi.utils.Log.LogType;

/**
 * 广告标志
 * 对于第三方广告，需要把该控件所在的层移到最前，防止被第三方广告遮蓋
 */
public class AdFlagTextView extends TextView {

    public static final String TAG = AdFlagTextView.class.getSimpleName();

    public static final String AD_POS_LOWER_LEFT = "lower-left";
    public static final String AD_POS_LOWER_RIGHT = "lower-right";
    public static final String AD_POS_TOP_LEFT = "top-left";
    public static final String AD_POS_TOP_RIGHT = "top-right";

    public AdFlagTextView(Context context) {
        this(context, null);
    }

    public AdFlagTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdFlagTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置广告显示标志
     *
     * @param adFlagStr 标志
     * @param adTipsPos 标志位置
     * @param fontColor 字体颜色
     * @param fontBgColor 字体背景色
     */
    public void setAdFlagVisible(String adFlagStr, String adTipsPos, String fontColor, String fontBgColor) {
        // An empty label hides the view. Otherwise it is shown and raised above its siblings, so
        // views added later to the same container, such as a third-party banner, do not cover it.
        if (TextUtils.isEmpty(adFlagStr)) {
            this.setVisibility(View.GONE);
        } else {
            setText(adFlagStr);
            this.setVisibility(View.VISIBLE);

            this.bringToFront();
        }

        // Colours arrive without the leading hash, e.g. "FF0000" becomes "#FF0000". A value
        // Color.parseColor rejects is only logged and the current colour stays. Colours are
        // applied even when the label is hidden.
        if (!TextUtils.isEmpty(fontColor)) {
            try {
                this.setTextColor(Color.parseColor("#" + fontColor));
            } catch (Exception e) {
                LogManager.log(LogType.E, TAG, "颜色转换失败");
            }
        }
        if (!TextUtils.isEmpty(fontBgColor)) {
            try {
                this.setBackgroundColor(Color.parseColor("#" + fontBgColor));
            } catch (Exception e) {
                LogManager.log(LogType.E, TAG, "颜色转换失败");
            }
        }

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.getLayoutParams();

        // Any position string that matches none of the four constants, including null, falls back
        // to bottom-left.
        if (AD_POS_LOWER_LEFT.equals(adTipsPos)) {
            lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
        } else if (AD_POS_LOWER_RIGHT.equals(adTipsPos)) {
            lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        } else if (AD_POS_TOP_LEFT.equals(adTipsPos)) {
            lp.gravity = Gravity.TOP | Gravity.LEFT;
        } else if (AD_POS_TOP_RIGHT.equals(adTipsPos)) {
            lp.gravity = Gravity.TOP | Gravity.RIGHT;
        } else {
            lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
        }

        this.setLayoutParams(lp);
    }
}

/*
 * Fills a grid-like list of speed-test ads, one ADInfo per cell, showing its title, a network
 * image and a corner flag. For each cell, getView parses the ad's font-color JSON into an
 * AdFontInfo with Gson and hands the flag text and colors to AdFlagTextView. It then sizes the
 * image by a shared column width and loads its URL through the adapter's Volley ImageLoader.
 * setData swaps the held list and calls notifyDataSetChanged. A null list counts as zero cells.
 */
package com.lt.wokuan.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.lt.wokuan.Lru.DiskLruImageCache;
import com.lt.wokuan.R;
import com.lt.wokuan.base.BaseApp;
import com.lt.wokuan.holder.ViewHolder;
import com.meltara.smartwifi.utils.Log.LogManager;
import com.meltara.smartwifi.utils.Log.LogType;
import com.lt.wokuan.mode.ADInfo;
import com.lt.wokuan.mode.AdFontInfo;
import com.lt.wokuan.util.MobileUtil;
import com.lt.wokuan.view.AdFlagTextView;
import com.lt.wokuan.view.CustomNetworkImageView;

import java.util.ArrayList;
import java.util.List;

public class TestSpeedAdAdapter extends BaseAdapter {

    public final static String TAG = TestSpeedAdAdapter.class.getSimpleName();

    // 测速活动的banner图片的宽高
    public final static int TESTSPEED_PAGER_IMG_WIDTH = 210;
    public final static int TESTSPEED_PAGER_IMG_HEIGHT = 140;
    /**
     * Screen width minus 40dp, split in three. For example, on a 1080 px screen where dp2px(40)
     * gives 120, this yields (1080 - 120) / 3 = 320 px. It is computed once, when the class loads.
     */
    private static final int AD_COL_WIDTH = (MobileUtil.getScreenWidth() - MobileUtil
            .dp2px(40)) / 3;
    private static final int AD_NUM_PER_LINE = 3;

    private ImageLoader imageLoader;
    // 网络连接对象
    private RequestQueue requestQueue;
    private Context context;
    private List<ADInfo> dataList = new ArrayList<ADInfo>();
    // 对应广告一些特征，比如角标的字体颜色一些的
    private AdFontInfo adFontInfo;

    public TestSpeedAdAdapter(Context context, List<ADInfo> dataList) {
        this.context = context;
        this.dataList = dataList;
        // Each adapter instance uses the app's Volley request queue. The image loader pairs it
        // with the shared disk cache instance.
        requestQueue = BaseApp.getRequestQueue();
        imageLoader = new ImageLoader(requestQueue, DiskLruImageCache.getInstance());
    }

    public void setData(List<ADInfo> data) {
        this.dataList = data;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (dataList != null) ? dataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null rather than throwing for a null or empty list or a position outside
        // 0..size-1.
        return ((dataList == null) || dataList.isEmpty() || (position < 0) || (position >= dataList
                .size())) ? null : dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (dataList == null) ? 0 : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        if (dataList != null) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.view_testspeed_ad, null);
            }
            view = convertView;
            TextView tv = ViewHolder.get(view, R.id.adName);
            CustomNetworkImageView iv = ViewHolder.get(view, R.id.adImg);
            // Reset for each cell, so an ad with no color JSON, or with JSON that fails to parse,
            // gets a fresh default instead of the previous cell's colors.
            adFontInfo = new AdFontInfo();
            try {
                if (!TextUtils.isEmpty(dataList.get(position).getAdFontColor())) {
                    adFontInfo = new Gson().fromJson(dataList.get(position).getAdFontColor(), AdFontInfo.class);
                }
            } catch (Exception e) {
                LogManager.log(LogType.E, TAG, "颜色转换失败");
            }
            // Gson.fromJson can return null, for instance for the JSON text null; in that case the
            // flag gets empty color strings.
            if (adFontInfo == null) {
                AdFlagTextView textView = ViewHolder.get(view, R.id.testSpeedGridItemAdFlag);
                textView.setAdFlagVisible(dataList.get(position).getAdTips(), dataList.get(position).getAdTipsPos(), "",
                        "");
            } else {
                AdFlagTextView textView = ViewHolder.get(view, R.id.testSpeedGridItemAdFlag);
                textView.setAdFlagVisible(dataList.get(position).getAdTips(), dataList.get(position).getAdTipsPos(),
                        adFontInfo.getFontColor(), adFontInfo.getFontBgColor());
            }

            // Each cell's image gets the same column width, passed with the 210 by 140 reference
            // size.
            MobileUtil.setViewSize(iv, AD_COL_WIDTH, TESTSPEED_PAGER_IMG_WIDTH, TESTSPEED_PAGER_IMG_HEIGHT);
            tv.setText(dataList.get(position).getAdTitle());
            iv.setImageUrl(dataList.get(position).getAdImgUrl(), imageLoader);
        }
        return view;
    }
}

/*
 * Shows the network check screen: a one-tap start button, a cancel button, a pie progress ring and
 * a list of check rows. It registers its listener on the shared ControlNetworkExamination and
 * hands the controller's item list to an adapter, so controller events only need to redraw the
 * list. The STATU_CHECKING event switches to the checking view. The finish view is reached when
 * the progress ring, driven by the controller's percent events, reports 100 percent. The listener
 * is removed in onDestroy so the shared controller stops calling into this screen.
 */
package com.meltara.smartwifi.module.smartrouter.NetworkExamination.view;

import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltara.smartwifi.R;
import com.meltara.smartwifi.common.BaseWifiActivity;
import com.meltara.smartwifi.module.smartrouter.BindGateway.view.PieProgressView;
import com.meltara.smartwifi.module.smartrouter.NetworkExamination.ControlNetworkExamination;
import com.meltara.smartwifi.module.smartrouter.NetworkExamination.NetworkExaminationItemInfo;
import com.meltara.smartwifi.utils.Log.LogManager;
import com.meltara.smartwifi.utils.Log.LogType;
import com.lt.wokuan.util.MobileUtil;

import java.util.ArrayList;

public class NetworkExaminationActivity extends BaseWifiActivity {
    LinearLayout mNcTishiHang;
    ListView mNcLsit;
    ImageButton mNcOnekeyCancel;
    RelativeLayout mNcCancelLayout;
    ImageButton mNcOnekeyCheck;
    TextView mNcOnekeyText;
    RelativeLayout mNcOnekeyLayout;

    ImageButton mNcOverCheck;
    RelativeLayout mNcCheckoverLayout;

    RelativeLayout mNcLayout;

    private NetworkExaminationAdapter mAdapter;

    ImageView mViewScanLoop;
    TextView mScanPercent;
    ImageView mWifiIcon;
    PieProgressView mAnimationView;
    TextView mFinishSatate;

    ObjectAnimator mScanLoopAnimator;

    /**
     * Set once the list panel has slid down, so later checks on this screen do not repeat the
     * slide.
     */
    private boolean mIsExpand = false;

    private final String TAG = "wjsmartNetworkExaminationActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_examination);

        MobileUtil.setToolbarsColor(this, 0);

        mNcTishiHang = (LinearLayout) findViewById(R.id.nc_tishi_hang);
        mNcLsit = (ListView) findViewById(R.id.nc_lsit);
        mNcOnekeyCancel = (ImageButton) findViewById(R.id.nc_onekey_cancel);
        mNcCancelLayout = (RelativeLayout) findViewById(R.id.nc_cancel_layout);
        mNcOnekeyCheck = (ImageButton) findViewById(R.id.nc_onekey_check);
        mNcOnekeyText = (TextView) findViewById(R.id.nc_onekey_text);
        mNcOnekeyLayout = (RelativeLayout) findViewById(R.id.nc_onekey_layout);
        mNcOverCheck = (ImageButton) findViewById(R.id.nc_over_check);
        mNcCheckoverLayout = (RelativeLayout) findViewById(R.id.nc_checkover_layout);
        mNcLayout = (RelativeLayout) findViewById(R.id.nc_layout);

        mViewScanLoop = (ImageView) findViewById(R.id.bgdScanLoop);
        mScanPercent = (TextView) findViewById(R.id.bgdScanPercent);
        mWifiIcon = (ImageView) findViewById(R.id.bgdWifiIcon);
        mAnimationView = (PieProgressView) findViewById(R.id.bgdScanProgress);
        mFinishSatate = (TextView) findViewById(R.id.bgdFinish);

        mNcOnekeyCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogManager.log(LogType.D, TAG, "mNcOnekeyCheck");
                ControlNetworkExamination.getObj().startCheck();
            }
        });
        mNcOnekeyCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNcOnekeyCancel.getAnimation() != null) {
                    mNcOnekeyCancel.clearAnimation();
                }
                LogManager.log(LogType.D, TAG, "mNcOnekeyCancel");
                ControlNetworkExamination.getObj().cancel();
            }
        });

        // The listener field is initialised at construction, so it exists before this
        // registration; a later screen's registration replaces this one.
        ControlNetworkExamination.getObj().setNetworkExaminationEventListener(mListener);

        mScanLoopAnimator = (ObjectAnimator) AnimatorInflater.loadAnimator(this, R.animator.animator_center_rotate_forever);
        mScanLoopAnimator.setTarget(mViewScanLoop);

        mAnimationView.setOnPieProgressEventListener(new PieProgressView.OnPieProgressEventListener() {
            @Override
            public void onPieProgressPercent(int percent) {

                // Converts the ring's current angle into a whole percent, truncated: per = cur *
                // 100 / (413 - start). Only an exact 100 switches to the finish view, so a sweep
                // that stops short keeps the checking view.
                float start = mAnimationView.getStartAngle();
                float cur = mAnimationView.getCurAngle();
                int per = (int) (cur * 100 / (413.f - start));
                mScanPercent.setText(per + "%");
                if (per == 100) {
                    changeStateToFinish();
                }
            }
        });

        // The adapter copies the item references, so the controller's updates to those objects
        // show up on each notifyDataSetChanged.
        mAdapter = new NetworkExaminationAdapter();
        mAdapter.init(this);
        mNcLsit.setAdapter(mAdapter);
        // The cast holds because the controller builds its list as an ArrayList.
        mAdapter.setData((ArrayList<NetworkExaminationItemInfo>) ControlNetworkExamination.getObj().getExaminationList());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The controller outlives this activity; clearing its listener stops callbacks into
        // destroyed views.
        ControlNetworkExamination.getObj().setNetworkExaminationEventListener(null);
    }

    ControlNetworkExamination.NetworkExaminationEventListener mListener = new ControlNetworkExamination.NetworkExaminationEventListener() {

        // Only STATU_INIT and STATU_CHECKING change the layout here. STATU_FINISH just redraws the
        // rows, and the finish layout comes from the progress ring.
        @Override
        public void onStatuChange(int statu) {
            if (statu == ControlNetworkExamination.STATU_INIT) {
                changeStateToInit();
            } else if (statu == ControlNetworkExamination.STATU_CHECKING) {
                changeStateToChecking();
            }
            mAdapter.notifyDataSetChanged();
        }

        // Maps 0 to 100 percent onto a 288 degree arc starting at 127 degrees, in integer math.
        // For 60 percent, 60 * 288 / 100 = 172, so the ring sweeps to 299 over 1000 ms; 100
        // percent sweeps to 415.
        @Override
        public void onProcessPercent(int percent) {
            //进度条总角度
            final int PROGRESS_ANGLE = 288;
            int angle = percent * PROGRESS_ANGLE / 100;
            //开始角度
            final int START_ANGLE = 127;
            mAnimationView.sweepToAngle(START_ANGLE + angle, 1000);

            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onScore(int score) {
        }

        @Override
        public void onError(String error) {
            MobileUtil.showToast(error);
            mAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Resting layout: only the start button is shown and the scanning loop animation is stopped.
     */
    void changeStateToInit() {
        // 提示语
        mNcTishiHang.setVisibility(View.GONE);
        // 绿圈
        mViewScanLoop.setVisibility(View.GONE);
        mViewScanLoop.clearAnimation();
        // 体检按钮显示
        mNcOnekeyLayout.setVisibility(View.VISIBLE);
        // 取消体检按钮隐藏
        mNcCancelLayout.setVisibility(View.GONE);
        // 健康体检确定按钮隐藏
        mNcCheckoverLayout.setVisibility(View.GONE);

        mWifiIcon.setVisibility(View.GONE);
        mFinishSatate.setVisibility(View.GONE);
        mScanPercent.setVisibility(View.GONE);
        mAnimationView.setVisibility(View.GONE);

        mScanLoopAnimator.cancel();
    }

    /**
     * Shows the cancel button, the scanning loop and an empty ring reset to the 127 degree start
     * with 0% text.
     */
    void changeStateToChecking() {
        mNcTishiHang.setVisibility(View.GONE);
        mViewScanLoop.setVisibility(View.VISIBLE);
        mNcOnekeyLayout.setVisibility(View.GONE);
        mNcCancelLayout.setVisibility(View.VISIBLE);
        mNcCheckoverLayout.setVisibility(View.GONE);

        mWifiIcon.setVisibility(View.GONE);
        mFinishSatate.setVisibility(View.GONE);
        mScanPercent.setText("0%");
        mScanPercent.setVisibility(View.VISIBLE);
        mAnimationView.setVisibility(View.VISIBLE);
        mAnimationView.sweepAngle(127, 0, 0);

        // 拖动框拖动到底部
        if (!mIsExpand) {
            // Slides the panel down by the list's current height, moving from 0 to that offset in
            // 500 ms.
            ObjectAnimator
                    .ofFloat(mNcLayout, "translationY", new float[]{0, mNcLsit.getHeight()})
                    .setDuration(500).start();
            mIsExpand = true;
        }

        mScanLoopAnimator.start();
    }

    /**
     * Like the resting layout, but keeps the ring, shows the Wi-Fi icon, and turns the start
     * button into a re-check button with its own image and text.
     */
    void changeStateToFinish() {
        // 提示语
        mNcTishiHang.setVisibility(View.GONE);
        // 绿圈
        mViewScanLoop.setVisibility(View.GONE);
        mViewScanLoop.clearAnimation();
        // 体检按钮显示
        mNcOnekeyLayout.setVisibility(View.VISIBLE);
        // 取消体检按钮隐藏
        mNcCancelLayout.setVisibility(View.GONE);
        // 健康体检确定按钮隐藏
        mNcCheckoverLayout.setVisibility(View.GONE);

        mWifiIcon.setVisibility(View.VISIBLE);
        mFinishSatate.setVisibility(View.GONE);

        mScanPercent.setVisibility(View.GONE);
        mAnimationView.setVisibility(View.VISIBLE);

        mScanLoopAnimator.cancel();

        mNcOnekeyCheck.setBackgroundResource(R.mipmap.wltj_icon_cxtj);
        String tStr = getString(R.string.re_check);
        mNcOnekeyText.setText(tStr);
    }
}

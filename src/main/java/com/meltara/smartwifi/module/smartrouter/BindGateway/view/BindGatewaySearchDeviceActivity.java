/*
 * Runs the gateway search screen: an idle pane with a scan button, and a scan pane with a rotating
 * ring, a percent label and a PieProgressView that fills as ControlBindGateway reports progress.
 * onScan switches to the scan pane and starts the search. onInit returns to the idle pane and
 * stops the animations; it runs on resume, on cancel, and after either search outcome. Events
 * reach mListener only between onResume and onPause, and any search still running is cancelled
 * when the activity is destroyed.
 */
package com.meltara.smartwifi.module.smartrouter.BindGateway.view;

import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.netopen.mobile.sdk.service.user.pojo.SearchedUserGateway;
import com.meltara.smartwifi.R;
import com.meltara.smartwifi.common.BaseWifiActivity;
import com.meltara.smartwifi.module.smartrouter.BindGateway.ControlBindGateway;
import com.lt.wokuan.util.MobileUtil;

import java.util.List;

public class BindGatewaySearchDeviceActivity extends BaseWifiActivity implements View.OnClickListener{

    private View mPaneInit;
    private View mPaneScan;

    ImageView   mViewScanLoop;
    private ObjectAnimator mScanAnimator;
    TextView    mScanPercent;
    ImageView   mWifiIcon;
    TextView    mScanResult;
    PieProgressView mAnimationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_gateway_device);
        MobileUtil.setToolbarsColor(this,0);
        addClickListener(R.id.bgdBtnScan);
        addClickListener(R.id.bgdBtnCancel);

        mPaneInit   = findViewById(R.id.bgdPaneInit);
        mPaneScan   = findViewById(R.id.bgdPaneScan);

        mViewScanLoop   = (ImageView) findViewById(R.id.bgdScanLoop);
        mScanPercent    = (TextView) findViewById(R.id.bgdScanPercent);
        mWifiIcon       = (ImageView) findViewById(R.id.bgdWifiIcon);
        mScanResult     = (TextView) findViewById(R.id.bgdScanResult);
        mAnimationView  = (PieProgressView) findViewById(R.id.bgdScanProgress);
    }


    @Override
    protected void onResume()
    {
        super.onResume();
        ControlBindGateway.getObj().setBindGatewayEventListener(mListener);
        // Resetting here means that coming back from the result screen, or from any other pause,
        // shows the idle pane rather than a stale scan.
        onInit();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        ControlBindGateway.getObj().setBindGatewayEventListener(null);
    }


    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Cancels a search that may still be running so it does not outlive the screen; the
        // listener was already cleared in onPause.
        ControlBindGateway.getObj().cancelSearch();
        if(mScanAnimator != null)
            mScanAnimator.cancel();
    }

    void    addClickListener(int ctrlId){
        View    tempView    = findViewById(ctrlId);
        // A layout without one of the buttons is tolerated; that id is simply not wired.
        if(tempView != null)
            tempView.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        int     ctrlId  = view.getId();
        switch(ctrlId){
            case R.id.bgdBtnScan:
                onScan();
                break;

            case R.id.bgdBtnCancel:
                ControlBindGateway.getObj().cancelSearch();
                onInit();
                break;
        }
    }

    protected void onInit(){
        mPaneInit.setVisibility(View.VISIBLE);
        mPaneScan.setVisibility(View.GONE);

        mViewScanLoop.clearAnimation();
        if(mScanAnimator != null)
            mScanAnimator.cancel();
        mAnimationView.setVisibility(View.GONE);
        mViewScanLoop.setVisibility(View.GONE);
        mScanPercent.setVisibility(View.GONE);
        mWifiIcon.setVisibility(View.VISIBLE);
        mScanPercent.setText("0%");
        // With two ints this is the (sweep, duration) overload: a zero delta over zero ms, which
        // freezes the pie at its current sweep. The sweep itself is reset to zero by onScan.
        mAnimationView.sweepAngle(0,0);
    }

    protected void onScan(){
        mPaneInit.setVisibility(View.GONE);
        mPaneScan.setVisibility(View.VISIBLE);
        mAnimationView.setVisibility(View.VISIBLE);
        mViewScanLoop.setVisibility(View.VISIBLE);
        mScanPercent.setVisibility(View.VISIBLE);
        mWifiIcon.setVisibility(View.GONE);

        // Three ints select (start, sweep, duration): the pie restarts at 127 degrees with zero
        // sweep, and onPercent measures its fill from there.
        mAnimationView.sweepAngle(127,0,0);

        ControlBindGateway.getObj().searchGateway();
        // The animator is kept in mScanAnimator so that onInit and onDestroy can cancel it.
        ObjectAnimator animator1 = (ObjectAnimator) AnimatorInflater.loadAnimator(this, R.animator.animator_center_rotate_forever);
        animator1.setTarget(mViewScanLoop);
        mScanAnimator = animator1;
        animator1.start();

    }

    ControlBindGateway.BindGatewayEventListener mListener = new ControlBindGateway.BindGatewayEventListener() {
        @Override
        protected void onNeedPause(String info) {

        }
        @Override
        protected void onNeedResume() {

        }

        @Override
        protected void onPercent(int percent) {
            if(mScanPercent != null)
                mScanPercent.setText(percent + "%");
            if(mAnimationView != null)
                mAnimationView.sweepToAngle((int) mAnimationView.getStartAngle() + percent * 300 / 100,1);
        }

        @Override
        protected void onSearchDevice(List<SearchedUserGateway> gateways) {
            // The gateway list argument is not used here; the result screen reads its list from
            // ControlBindGateway itself. onInit then resets this screen for when the user comes
            // back.
            MobileUtil.startActivity(BindGatewaySearchDeviceActivity.this,GatewayDeviceScanResultActivity.class);
            onInit();
        }

        @Override
        protected void onNoGateway() {
            onInit();
        }
    };
}

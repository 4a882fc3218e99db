/*
 * Runs the search for gateways and the bind of a chosen one, and reports progress and results to
 * one registered listener. A search clears the old results, starts a 10-second 0→100 progress
 * animation and sends a cancellable request through NetOpenApi. When the reply arrives, the
 * animation is sped up to reach 100 in half a second, and only then are the results stored and the
 * listener told. A bind pauses the listener, binds through NetOpenApi, and on success updates the
 * home controller. It then registers the device through SmartGatewayApi before reporting
 * onBindGateway.
 */
package com.meltara.smartwifi.module.smartrouter.BindGateway;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.service.user.pojo.BindGatewayResult;
import com.huawei.netopen.mobile.sdk.service.user.pojo.SearchedUserGateway;
import com.meltara.smartwifi.HwNetOpen.NetOpenApi;
import com.meltara.smartwifi.HwNetOpen.NetOpenCallBack;
import com.meltara.smartwifi.R;
import com.meltara.smartwifi.module.smartrouter.Home.ControlSmartRouterHome;
import com.meltara.smartwifi.net.SmartGateway.ModBindGateway;
import com.meltara.smartwifi.net.SmartGateway.SmartGatewayApi;
import com.meltara.smartwifi.utils.Log.LogManager;
import com.meltara.smartwifi.utils.Log.LogType;
import com.lt.wokuan.util.MobileUtil;
import com.jalneto.httpcore.OnHttpListener;

import java.util.ArrayList;
import java.util.List;

public class ControlBindGateway
{

    /**
     * Each search callback carries its own instance as its bind object; setting bCancel makes that
     * callback drop its reply, so only the newest search can touch the shared animator and
     * results.
     */
    public static class CallBackItem
    {
        public boolean bCancel;
    }

    /**
     * onNeedPause and onNeedResume are abstract because a bind always calls both around its
     * network request; the other events default to doing nothing.
     */
    public abstract static class BindGatewayEventListener
    {
        protected abstract void onNeedPause(String tips);

        protected abstract void onNeedResume();

        protected void onNoGateway()
        {
        }

        protected void onBindGateway()
        {
        }

        protected void onPercent(int nPercent)
        {
        }

        protected void onSearchDevice(List<SearchedUserGateway> gateways)
        {
        }
    }

    private static ControlBindGateway sInstance;

    /**
     * This update listener stays attached for the object's lifetime and forwards every frame as a
     * percent; with linear timing, 5 seconds into the 10-second run it reports about 50.
     */
    private ControlBindGateway()
    {
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                if (mListener != null)
                {
                    mListener.onPercent((Integer) animation.getAnimatedValue());
                }
            }
        });

    }

    /**
     * Lazily creates the single instance under the class lock, so concurrent first calls still
     * share one object.
     */
    public static ControlBindGateway getObj()
    {
        synchronized (ControlBindGateway.class)
        {
            if (sInstance == null)
            {
                sInstance = new ControlBindGateway();
            }
        }

        return sInstance;
    }

    /**
     * Only one listener is held; setting a new one replaces the old, and every event is skipped
     * while it is null.
     */
    BindGatewayEventListener mListener;
    NetOpenCallBack<List<SearchedUserGateway>> mSearchCallback;

    public void setBindGatewayEventListener(BindGatewayEventListener listener)
    {
        mListener = listener;
    }

    /**
     * A successful non-empty search replaces this field with the reply's own list, so getGateways
     * then returns that list object.
     */
    List<SearchedUserGateway> mGateways = new ArrayList<>();
    ValueAnimator mAnimator = ValueAnimator.ofInt(0, 100);
    /**
     * Kept in a field so the listener can remove itself once the finishing run reaches 100 and
     * does not fire on later runs.
     */
    ValueAnimator.AnimatorUpdateListener mSearchFinishListener;

    public List<SearchedUserGateway> getGateways()
    {
        return mGateways;
    }

    /**
     * Matches ignoring case and returns the first hit or null; mac must be non-null, because
     * compareToIgnoreCase is called on it.
     */
    public SearchedUserGateway findGateway(String mac)
    {
        SearchedUserGateway gateway = null;

        for (SearchedUserGateway gw : mGateways)
        {
            if (mac.compareToIgnoreCase(gw.getDeviceMac()) == 0)
            {
                gateway = gw;
                break;
            }
        }

        return gateway;
    }

    /**
     * The values are reset here because a finished search leaves the animator set to a short (val,
     * 100) range.
     */
    private void startPercentAnimator()
    {
        mAnimator.setIntValues(0, 100);
        mAnimator.setDuration(1000 * 10);
        mAnimator.start();
        if (mListener != null)
        {
            mListener.onPercent(0);
        }
    }

    public void searchGateway()
    {
        mGateways.clear();
        startPercentAnimator();

        // mark the previous search as cancelled so its result is ignored
        if (mSearchCallback != null)
        {
            ((CallBackItem) mSearchCallback.getBindObject()).bCancel = true;
        }

        mSearchCallback = new NetOpenCallBack<List<SearchedUserGateway>>(new CallBackItem())
        {

            @Override
            public void handle(List<SearchedUserGateway> obj, final ActionException e)
            {
                // A reply for a search that was replaced or cancelled returns here, before it logs
                // or touches the animator.
                CallBackItem item = (CallBackItem) this.getBindObject();
                if (item.bCancel)
                {
                    return;
                }

                LogManager.log(LogType.I, "sxh_NetOpenApi", "searchGateway " + NetOpenApi.getExceptionInfo(e) + " time:" + getExcueTime());

                // finish the progress quickly, then report the result at 100%
                mAnimator.cancel();
                mSearchFinishListener = new ValueAnimator.AnimatorUpdateListener()
                {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation)
                    {
                        int nPer = (Integer) animation.getAnimatedValue();
                        // Only the final value counts, so results appear when the bar is full, not
                        // when the reply arrives.
                        if (nPer == 100)
                        {
                            // stop
                            mAnimator.removeUpdateListener(mSearchFinishListener);
                            mSearchFinishListener = null;
                            // An empty list only shows a toast, and mGateways stays empty because
                            // the search cleared it. A null list with error code "-6" gets the
                            // same no-device toast; any other error shows its own message.
                            if (obj != null)
                            {
                                if (obj.isEmpty())
                                {
                                    MobileUtil.showToast(R.string.no_device_scan);
                                } else
                                {
                                    mGateways = obj;
                                }
                            } else
                            {
                                if (e != null && "-6".equals(e.getErrorCode()))
                                {
                                    MobileUtil.showToast(R.string.no_device_scan);
                                } else
                                {
                                    MobileUtil.showToast(NetOpenApi.getErrorString(e));
                                }
                            }

                            // The choice between the two events is made from mGateways, so any
                            // failure above ends in onNoGateway.
                            if (mListener != null)
                            {
                                if (mGateways.isEmpty())
                                {
                                    mListener.onNoGateway();
                                } else
                                {
                                    mListener.onSearchDevice(mGateways);
                                }
                            }
                        }
                    }
                };
                mAnimator.addUpdateListener(mSearchFinishListener);

                // The finishing run starts from wherever the bar is: a reply at 4 seconds (about
                // 40) runs 40→100 in 500 ms. If the 10-second run already hit 100, it starts at 99
                // so the range still moves and the finish listener sees 100.
                int val = (Integer) mAnimator.getAnimatedValue();
                if (val == 100)
                {
                    val = 99;
                }
                mAnimator.setIntValues(val, 100);
                mAnimator.setDuration(500);
                mAnimator.start();
            }
        };

        NetOpenApi.getInstance().searchGateway(mSearchCallback);
    }

    /**
     * Marks the pending reply as cancelled and stops the bar, then reports onNoGateway even if
     * gateways were already found.
     */
    public void cancelSearch()
    {
        if (mSearchCallback != null)
        {
            ((CallBackItem) mSearchCallback.getBindObject()).bCancel = true;
        }

        mAnimator.cancel();

        if (mListener != null)
        {
            mListener.onNoGateway();
        }
    }

    public void bindGateway(final String gatewayMAC, final String name, final String pass)
    {
        bindUseNetOpenApi(gatewayMAC, name, pass);
    }

    private void bindUseNetOpenApi(final String gatewayMAC, final String name, final String pass)
    {
        if (mListener != null)
        {
            mListener.onNeedPause(MobileUtil.loadString(R.string.default_wait_msg));
        }

        NetOpenApi.getInstance().bindGateway(gatewayMAC, name, pass, new NetOpenCallBack<BindGatewayResult>()
        {

            @Override
            public void handle(BindGatewayResult obj, final ActionException e)
            {
                LogManager.log(LogType.I, "sxh_NetOpenApi", "bindUseNetOpenApi " + NetOpenApi.getExceptionInfo(e) + " time:" + getExcueTime());
                if (mListener != null)
                {
                    mListener.onNeedResume();
                }

                // On success the returned device ID is passed both as the gateway ID and as its
                // MAC, with an empty current-device name and the phone's local MAC.
                if (e == null && obj != null)
                {
                    ControlSmartRouterHome.getObj().setNeedQueryBinddevice(true);
                    ControlSmartRouterHome.getObj().switchNewDevice(obj.getDeviceId());
                    bindUseGatewayApi(obj.getDeviceId(), obj.getDeviceId(), "智能网关设备", "", MobileUtil.getLocalMac());
                } else
                {
                    MobileUtil.showToast(NetOpenApi.getErrorString(e));
                }
            }
        });

    }

    private void bindUseGatewayApi(String gatewayID, String gatewayMAC, String gatewayName, String curDevName, String curDevMAC)
    {
        SmartGatewayApi.getObj();
        SmartGatewayApi.bindGateway(gatewayID, gatewayMAC, gatewayName, curDevName, curDevMAC, new OnHttpListener<ModBindGateway>()
        {
            // onBindGateway fires on any response, whatever bHttpOk or mod hold, and the listener
            // returns true.
            @Override
            public boolean onHttpResponse(boolean bHttpOk, ModBindGateway mod)
            {
                if (mListener != null)
                {
                    mListener.onBindGateway();
                }
                return true;
            }
        });
    }
}

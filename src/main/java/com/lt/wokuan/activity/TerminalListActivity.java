/*
 * Scans the local Wi-Fi subnet for other devices and lists them. When the view is bound, the
 * phone's own IP and MAC are shown first, a rotating animation starts, and a background thread
 * pings up to 30 nearby addresses in turn. After each ping the thread posts its count to a
 * main-thread Handler. The Handler redraws the progress arc and percentage and, at certain counts,
 * rebuilds the device list from the kernel ARP table. On destroy, a shared cancel flag stops the
 * thread and pending Handler messages are dropped, so no late view updates run.
 */
package com.lt.wokuan.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.lt.wokuan.R;
import com.lt.wokuan.base.BasePresenterActivity;
import com.meltara.smartwifi.utils.Log.LogManager;
import com.meltara.smartwifi.utils.Log.LogType;
import com.lt.wokuan.mode.ArpBean;
import com.lt.wokuan.util.MobileUtil;
import com.lt.wokuan.vu.TerminalListVu;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 扫描到设备列表
 */
public class TerminalListActivity extends BasePresenterActivity<TerminalListVu> {
    public static final String TAG = TerminalListActivity.class.getSimpleName();
    /**
     * Number of addresses pinged per scan; also the message value that marks completion and the
     * divisor for progress.
     */
    private static final int PING_TOTAL_NUM = 30;
    /**
     * Message code for failure; being negative it cannot collide with a progress count of 1 to 30.
     */
    private static final int ERROR = -100;
    /**
     * Stop flag for the ping thread, reset by startPing and set on destroy; the loop reads it
     * before every ping.
     */
    private boolean cancel;
    /**
     * ip地址
     */
    private String ip;
    /**
     * mac地址
     */
    private String mac;

    /**
     * Holds only the phone's own entry for the first display; later refreshes build a new list in
     * getDevicesInfo.
     */
    private List<ArpBean> arpBeanList;

    /**
     * Created once and reused across scans by scanAnim.
     */
    private ObjectAnimator animator;

    @Override
    protected Class<TerminalListVu> getVuClass() {
        return TerminalListVu.class;
    }

    @Override
    protected void onBindVu() {
        super.onBindVu();
        // Scanning starts only once the view exists, since scanTerminal writes to its widgets.
        scanTerminal();
    }

    /**
     * 搜索设备
     * 1.onBindVu
     * 2.获取ip Mac地址
     * 3.更新搜索view
     * 4.开启线程去ping ip
     */
    private void scanTerminal() {
        // Without Wi-Fi there is no subnet to scan, so only a toast is shown and no animation
        // starts.
        if (!MobileUtil.isWifi()) {
            MobileUtil.showToast(getString(R.string.conn_wifi));
            return;
        }
        ip = MobileUtil.getIp();
        if (TextUtils.isEmpty(ip)) {
            // Sent through the Handler so scanEnd shows the error text.
            handler.sendEmptyMessage(ERROR);
            LogManager.log(LogType.E, TAG, "获取ip失败");
            return;
        }
        mac = MobileUtil.getMacAddress();
        if (!TextUtils.isEmpty(mac)) {
            // Upper-cased to match the case of MACs read from the ARP table.
            mac = mac.toUpperCase();
        }
        scanAnim();
        arpBeanList = new ArrayList<>();
        ArpBean bean = new ArpBean();
        bean.setIpAddresss(ip);
        bean.setHwAddress(mac);
        arpBeanList.add(bean);
        //手机自己设备信息
        vu.setTerminalInfo(TerminalListActivity.this, arpBeanList);
        // IP最后一组递增检测 可达 添加到列表
        startPing();
    }

    private void scanAnim() {
        // A running rotation is cancelled before being restarted, so repeated scans share one
        // animator.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        if (animator == null) {
            animator = ObjectAnimator.ofFloat(vu.bgdScanLoop, "rotation", 0f, 360f);
        }
        // One full turn per second at constant speed, repeating until scanEnd or destroy cancels
        // it.
        animator.setDuration(1000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);//设置动画重复次数
        animator.setRepeatMode(ValueAnimator.INFINITE);//动画重复模式
        animator.start();
    }

    private void scanEnd(String str) {
        vu.desc.setText(str);
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        vu.bgdScanLoop.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void afterResume() {
        super.afterResume();
        MobclickAgent.onPageStart("scanTerminal");
        MobclickAgent.onResume(this);
    }

    @Override
    public void beforePause() {
        MobclickAgent.onPageEnd("scanTerminal");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroyVu() {
        super.onDestroyVu();
        // Stops the ping loop at its next check; removing queued messages keeps the Handler from
        // touching views after destroy.
        cancel = true;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    //获取ip最后一位
    private int getIpLastValue() {
        int ipValue = 0;
        if (!MobileUtil.isWifi()) {
            return ipValue;
        }
        try {
            if (!TextUtils.isEmpty(ip)) {
                ipValue = Integer.parseInt(ip.substring(ip.lastIndexOf('.') + 1));
            }
        } catch (Exception e) {
            LogManager.log(LogType.E, TAG, "获取ip最后值出错");
        }
        return ipValue;
    }

    //获取ip最后一位前面的字符串
    private String getPreIp() {
        String preIp = null;
        if (!MobileUtil.isWifi()) {
            return preIp;
        }
        try {
            if (!TextUtils.isEmpty(ip)) {
                preIp = ip.substring(0, ip.lastIndexOf('.') + 1);
            }
        } catch (Exception e) {
            LogManager.log(LogType.E, TAG, "获取ip前面值出错");
        }
        return preIp;
    }

    /**
     * Ping IP，结果不影响返回值，始终返回true
     *
     * @param ip 目标IP地址
     */
    private boolean ping(String ip) {
        try {
            // Sends one echo request with a 1-byte payload and a 1-second reply timeout; waitFor
            // blocks the scan thread until ping exits.
            Process process = Runtime.getRuntime().exec("ping -W 1 -c 1 -s 1 " + ip);// ping网址1次
            process.waitFor();
        } catch (Exception e) {

        }
        return true;
    }

    /**
     * Ping IP
     */
    public void startPing() {
        this.cancel = false;
        // Runs on its own thread because each ping blocks while waiting for a reply.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //ipValue 是ip最后一位的数字
                    int ipValue = getIpLastValue();
                    if (ipValue < 0) {
                        LogManager.log(LogType.E, TAG, "获取ip最后位异常");
                        handler.sendEmptyMessage(ERROR);
                        return;
                    }
                    String prefix = getPreIp();
                    int progress = 0;
                    int temp = ipValue;
                    // Starts 10 below the phone's last number, or at 1 if that would be 0 or less;
                    // e.g. .50 scans .40 to .69, and .5 scans .1 to .30.
                    temp = (temp - PING_TOTAL_NUM / 3 <= 0 ? 1 : temp - PING_TOTAL_NUM / 3);
                    // Because ping returns true, the loop ends only on cancel, after 30 addresses,
                    // or on reaching .255; each step posts its count, 1 to 30.
                    while (!cancel && progress < PING_TOTAL_NUM && temp < 255 && ping(prefix + temp)) {
                        progress++;
                        temp++;
                        handler.sendEmptyMessage(progress);
                    }
                    // If the loop stopped early at .255, e.g. from .250 after 15 addresses (.240
                    // to .254), the final count is sent so the scan still completes; nothing is
                    // sent after cancel.
                    if (!cancel && progress < PING_TOTAL_NUM) {
                        handler.sendEmptyMessage(PING_TOTAL_NUM);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(ERROR);
                }
            }
        }).start();
    }

    /**
     * Created with the activity, so handleMessage runs on that thread and updates views there,
     * while the scan thread only posts counts.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            if (vu != null) {
                // The list is rebuilt from the ARP table only at counts 7, 10, 15 and the final
                // one, not on every step.
                if (msg.what == 7 || msg.what == 10 || msg.what == 15 || msg.what == PING_TOTAL_NUM) {
                    vu.terminalItemAdapter.setData(getDevicesInfo());
                    if (msg.what == PING_TOTAL_NUM) {
                        scanEnd("扫描设备完成");
                    }
                }
                if (msg.what == ERROR) {
                    scanEnd("扫描设备出错，请稍后再试");
                } else {
                    // Maps the count to the arc angle and the percent; e.g. count 15 gives
                    // 15/30*300+127 = 277 and 50 percent.
                    vu.bgdScanProgress.sweepToAngle((int) (msg.what / ((float) PING_TOTAL_NUM) * 300) + 127, 300);
                    vu.bgdScanPercent.setText((int) (msg.what / (float) PING_TOTAL_NUM * 100) + "");
                }
            }
        }
    };

    //读取 /proc/net/arp 解析arp文件
    public List<ArpBean> getDevicesInfo() {
        // The phone itself is listed first, followed by each ARP entry flagged 0x2.
        ArrayList<ArpBean> devices = new ArrayList<>();
        if (MobileUtil.isWifi()) {
            ArpBean bean = new ArpBean();
            bean.setIpAddresss(ip);
            bean.setHwAddress(mac);
            devices.add(bean);
        }
        DataOutputStream os = null;
        DataInputStream is = null;
        InputStreamReader isr = null;
        BufferedReader bfr = null;
        try {
            // linux: cat /proc/net/arp
            Process p = Runtime.getRuntime().exec("cat /proc/net/arp");
            os = new DataOutputStream(p.getOutputStream());
            is = new DataInputStream(p.getInputStream());
            isr = new InputStreamReader(is, "UTF-8");
            bfr = new BufferedReader(isr);
            // 跳过表头
            String line = bfr.readLine();
            while ((line = bfr.readLine()) != null) {
                // The IP is the text before the first hex field.
                String[] lineInfo = line.split("0x");
                //0x2 表示存活
                if (!line.contains("0x2")) {
                    continue;
                }
                String ipAdd = lineInfo[0].trim();
                // The phone's own address is already first in the list, so it is skipped here.
                if (ipAdd.equals(ip)) {
                    continue;
                }
                ArpBean device = new ArpBean();
                device.setIpAddresss(ipAdd);
                device.setHwType("");
                device.setFlags("");
                // The text before the first '*' ends with the hardware address; its last 18
                // characters are kept and upper-cased.
                String mac = line.split("\\*")[0].trim();
                device.setHwAddress(mac.substring(mac.length() - 18).toUpperCase());
                device.setMask("");
                device.setDevice("");
                devices.add(device);
            }
        } catch (IOException e) {
            // On a read failure the list still holds the phone's own entry when on Wi-Fi.
            LogManager.log(LogType.E, TAG, "读取arp信息失败");
            e.printStackTrace();
        } finally {
            try {
                if (null != bfr) bfr.close();
                if (null != isr) isr.close();
                if (null != os) os.close();
                if (null != is) is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return devices;
    }
}

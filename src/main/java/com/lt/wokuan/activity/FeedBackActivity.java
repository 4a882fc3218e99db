/*
 * Shows the feedback screen. The forum and hotline texts come from a FeedBackInfo stored in a
 * file. A forum tap opens the community only when no nickname message is stored. A call tap dials
 * the hotline once CALL_PHONE is granted, and that permission result comes back through
 * MPermissions to the two methods tagged with code 10.
 */
package com.lt.wokuan.activity;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.lt.wokuan.R;
import com.lt.wokuan.base.BasePresenterActivity;
import com.lt.wokuan.dialog.PermissionDialog;
import com.lt.wokuan.mode.FeedBackInfo;
import com.lt.wokuan.util.MobileUtil;
import com.lt.wokuan.util.NetUtil;
import com.lt.wokuan.vu.FeedBackVu;
import com.umeng.analytics.MobclickAgent;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BasePresenterActivity<FeedBackVu> {
    private FeedBackInfo feedBackInfo;
    /**
     * The proxy class switches on the literal 10, so it must stay equal to this value.
     */
    private static final int REQUEST_CODE_CALL_PHONE = 10;
    private PermissionDialog permissionDialog;

    @Override
    protected Class<FeedBackVu> getVuClass() {
        return FeedBackVu.class;
    }

    @Override
    protected void onBindVu() {
        super.onBindVu();
        // If the cached info is missing, initFeedBackInfo runs and the file is read a second time
        // before the view is filled.
        feedBackInfo = (FeedBackInfo)MobileUtil.readObject("file_feedback_info","feedback_info");
        if(feedBackInfo == null){
            NetUtil.initFeedBackInfo();
            feedBackInfo = (FeedBackInfo)MobileUtil.readObject("file_feedback_info","feedback_info");
        }
        vu.forumInfo.setText(feedBackInfo.getForumInfo());
        // A null or empty hotline text hides the row, so no blank line is shown.
        if(TextUtils.isEmpty(feedBackInfo.getCallInfo())){
            vu.hotCallInfo.setVisibility(View.GONE);
        }else {
            vu.hotCallInfo.setVisibility(View.VISIBLE);
            vu.hotCallInfo.setText(feedBackInfo.getCallInfo());
        }
    }

    @Override
    public void onClick(View v) {
        MobileUtil.setEnable(v);
        switch (v.getId()){
            case R.id.forumLayout: //进入论坛
                // Nothing happens while checkNet reports no network.
                if(MobileUtil.checkNet()){
                    // A non-empty nickEnable value is shown as a toast and sends the user to the
                    // nickname editor; only an empty value opens the community.
                    String nick_enable = (String)MobileUtil.getShareValue("base_info","nickEnable","");
                    if(TextUtils.isEmpty(nick_enable)){
                        Intent forumIntent = new Intent(this,CommunityActivity.class);
                        startActivity(forumIntent);
                    }else{
                        MobileUtil.showToast(nick_enable);
                        Intent nickIntent = new Intent(this,ModifyNickActivity.class);
                        startActivity(nickIntent);

                    }
                }
                break;
            case R.id.callLayout: //直接拨打电话
                // The call itself is placed in requestSdcardSuccess once the permission result
                // arrives.
                MPermissions.requestPermissions(this, REQUEST_CODE_CALL_PHONE, Manifest.permission.CALL_PHONE);
                break;

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @PermissionGrant(REQUEST_CODE_CALL_PHONE)
    public void requestSdcardSuccess() {
        // Dials the number from the FeedBackInfo loaded in onBindVu.
        MobileUtil.callPhone(this,feedBackInfo.getPhoneNum());
    }

    @PermissionDenied(REQUEST_CODE_CALL_PHONE)
    public void requestSdcardFailed() {
        if(permissionDialog == null){
            permissionDialog = new PermissionDialog(this);
        }
        if(!permissionDialog.isShowing()){
            permissionDialog.show();
        }
        // The text is set after show on every denial, so the dialog always names the missing call
        // permission.
        permissionDialog.setContentInfo("当前应用缺少拨打电话的权限。\n请点击\"设置\"-\"权限\"-打开所需权限");
    }

    @Override
    public void afterResume() {
        // Pairs with onPageEnd and onPause below, timing the page under the name "feedBack".
        MobclickAgent.onPageStart("feedBack");
        MobclickAgent.onResume(this);
    }
    @Override
    public void beforePause() {
        MobclickAgent.onPageEnd("feedBack");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroyVu() {
        super.onDestroyVu();
        if(permissionDialog != null && permissionDialog.isShowing()){
            permissionDialog.dismiss();
        }
    }
}

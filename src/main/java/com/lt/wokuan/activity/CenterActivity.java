/*
 * Shows the user's profile screen and dispatches its taps. Profile fields arrive as intent extras
 * and fill the view, taps open editing or record screens, and replies from those screens update
 * the view in onActivityResult. The photo flow uses several request codes: a gallery pick returns
 * with 1026 and starts a crop that returns 1024. The camera path first asks for CAMERA under code
 * 13, and a grant starts a capture that returns 1025. Logout goes through a confirm dialog whose
 * callback clears user data and opens the login screen. Each dialog is built on first use and
 * dismissed when the view is destroyed.
 */
package com.lt.wokuan.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.lt.wokuan.R;
import com.lt.wokuan.base.BaseApp;
import com.lt.wokuan.base.BasePresenterActivity;
import com.lt.wokuan.dialog.ConfirmDialog;
import com.lt.wokuan.dialog.PermissionDialog;
import com.lt.wokuan.dialog.SelectPhotoDialog;
import com.meltara.smartwifi.utils.Log.LogManager;
import com.meltara.smartwifi.utils.Log.LogType;
import com.lt.wokuan.util.IOUtils;
import com.lt.wokuan.util.MobileUtil;
import com.lt.wokuan.util.NetUtil;
import com.lt.wokuan.util.PhotoActionHelper;
import com.lt.wokuan.vu.CenterVu;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

/**
 * 个人中心
 */
public class CenterActivity extends BasePresenterActivity<CenterVu> implements ConfirmDialog.ConfirmListener ,
        SelectPhotoDialog.SelectPhoto{
    /**
     * Request code for BindAccountActivity; a RESULT_OK reply carries the new account under the
     * extra "account".
     */
    public static final int REQUEST_ACCOUNT = 1;
    /**
     * Profile values are copied from the launching intent in init. nickName and bindLanId are
     * later overwritten by replies from the editing screens.
     */
    private String faceUrl;
    private String nickName;
    private String phoneNum;
    private String bindLanId;
    private ConfirmDialog exitDialog;
    private SelectPhotoDialog selectPhotoDialog;
    private PermissionDialog permissionDialog;
    /**
     * The permission proxy switches on the literal 13 to call requestSdcardSuccess and
     * requestSdcardFailed, so this value and the proxy must stay equal.
     */
    private static final int REQUEST_CODE_CAMERA = 13;

    @Override
    protected Class<CenterVu> getVuClass() {
        return CenterVu.class;
    }

    @Override
    protected void onBindVu() {
        super.onBindVu();
        BaseApp.getInstance().put(this);
        PushAgent.getInstance(this).onAppStart();
        init();
    }

    private void init(){
        // Any extra that is missing comes through as null and is passed to setInfo as is.
        if(getIntent() != null){
            faceUrl = getIntent().getStringExtra("faceUrl");
            nickName = getIntent().getStringExtra("nickName");
            phoneNum = getIntent().getStringExtra("phoneNum");
            bindLanId = getIntent().getStringExtra("bindLanId");
            vu.setInfo(faceUrl,nickName,phoneNum,bindLanId);
        }
    }

    @Override
    public void onClick(View v) {
        MobileUtil.setEnable(v);
        switch (v.getId()){
            case R.id.phoneNum:
                // Only a user with a null or empty phone number is sent to the login screen's
                // register fragment; otherwise the tap does nothing.
                if(TextUtils.isEmpty(phoneNum)){
                    Intent intentPhone = new Intent(this,LoginActivity.class);
                    intentPhone.putExtra(LoginActivity.FRAGMENT_NAME, LoginActivity.FRAGMENT_REGISTER);
                    startActivity(intentPhone);
                }
                break;
            case R.id.photoLayout: //修改头像
                // The dialog is built once and reused, and the isShowing check keeps a second tap
                // from showing it twice.
                if(selectPhotoDialog == null){
                    selectPhotoDialog = new SelectPhotoDialog(this,this);
                }
                if(!selectPhotoDialog.isShowing()) {
                    selectPhotoDialog.show();
                }
                break;
            case R.id.nickNameLayout: //修改昵称
                Intent intentNick = new Intent(this,ModifyNickActivity.class);
                // onActivityResult matches 520 to read the modify_nickName extra.
                startActivityForResult(intentNick,520);
                break;
            case R.id.broadbandAccout: //绑定账号
                Intent intent = new Intent(this,BindAccountActivity.class);
                startActivityForResult(intent,REQUEST_ACCOUNT);
                break;
            case R.id.speedUpTime: //订单记录
                Intent recordIntent = new Intent(this,RecordActivity.class);
                startActivity(recordIntent);
                break;
            case R.id.markLayout: //标记网任
                Intent markIntent = new Intent(this,MarkRecordActivity.class);
                startActivity(markIntent);
                break;
            case R.id.modifyPsdLayout: //修改密码
                Intent psdIntent = new Intent(this,ModifyPsdActivity.class);
                startActivity(psdIntent);
                break;
            case R.id.exitBtn: //退出登录
                exit();
                MobclickAgent.onEvent(this,"SignOut");
                break;
        }
    }

    private void exit(){
        if(exitDialog == null){
            exitDialog = new ConfirmDialog(this,this);
        }
        if(!exitDialog.isShowing()) {
            exitDialog.show();
        }
        // The message is set on every call, after show, so a reused dialog always carries the
        // logout question.
        exitDialog.setContentInfo("是否退出登录？");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1024 is the crop of a gallery image and 1025 the camera capture. Both write a file whose
        // path PhotoActionHelper reads back from the result, and the decoded bitmap replaces the
        // avatar. A null path leaves the avatar unchanged.
        if(resultCode == RESULT_OK && data != null && (requestCode == 1024 || requestCode == 1025)) {
            String outputPath = PhotoActionHelper.getOutputPath(data);
            if(outputPath != null) {
                Bitmap bitmap = BitmapFactory.decodeFile(outputPath);
                vu.photo.setImageBitmap(bitmap);

            }
        }
        // The new nickname is shown at once and kept in the field.
        if(requestCode == 520 && resultCode == RESULT_OK){
            nickName = data.getStringExtra("modify_nickName");
            vu.nickName.setText(nickName);
        }
        if(requestCode == REQUEST_ACCOUNT && resultCode == RESULT_OK){
            bindLanId = data.getStringExtra("account");
            vu.setAccount(bindLanId);
        }
        // A gallery pick is not shown directly. The picked URI is turned into a file path and sent
        // to the crop screen, which writes to PORTRAIT_IMG_PATH and comes back later under 1024,
        // handled by the first branch.
        if(requestCode == 1026 && resultCode == RESULT_OK && data != null) {
            PhotoActionHelper.clipImage(this).input(IOUtils.getPathByUri(this,data.getData()))
                    .output(IOUtils.PORTRAIT_IMG_PATH).requestCode(1024).startForResult();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void afterResume() {
        super.afterResume();
        // These calls pair with onPageEnd and onPause in beforePause, so Umeng analytics times
        // this screen under the page name "center".
        MobclickAgent.onPageStart("center");
        MobclickAgent.onResume(this);
    }
    @Override
    public void beforePause() {
        MobclickAgent.onPageEnd("center");
        MobclickAgent.onPause(this);
    }

    @Override
    public void confirm(View view, boolean cancel) {
        // A false cancel means the confirm button. The user is signed out of the community, local
        // user data is cleared, and this screen finishes before the login screen opens with a
        // "from" extra naming this class.
        if(!cancel){ //退出按钮
            NetUtil.umengCommunityLoginOut();

            exitDialog.dismissAnim(null);
            MobileUtil.clearUserData();
            finish();
            //退出到登录界面
            Intent intent = new Intent(this,LoginActivity.class);
            intent.putExtra("from",CenterActivity.class.getSimpleName());
            startActivity(intent);
        }
        // This runs after either button, so a cancel also closes the dialog.
        exitDialog.dismiss();
    }

    @Override
    protected void onDestroyVu() {
        super.onDestroyVu();
        // Each dialog is dismissed only if it exists and is still showing, so none stays open
        // after the view is torn down.
        if(exitDialog != null && exitDialog.isShowing()){
            exitDialog.dismiss();
        }
        if(selectPhotoDialog != null && selectPhotoDialog.isShowing()){
            selectPhotoDialog.dismiss();
        }
        if(permissionDialog != null && permissionDialog.isShowing()){
            permissionDialog.dismiss();
        }
    }

    //选择照片的回调
    @Override
    public void selectPhoto(int viewId) {
        switch (viewId){
            case R.id.takePhoto: //拍照
                // The capture does not start here; it starts in requestSdcardSuccess once the
                // permission result arrives.
                MPermissions.requestPermissions(this, REQUEST_CODE_CAMERA, Manifest.permission.CAMERA);
                break;
            case R.id.gallery: //从相册获取
                // If no app handles ACTION_PICK, startActivityForResult throws. The error is
                // logged and a toast shown, so the screen stays up.
                try{
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 1026);
                }catch (Exception e){
                    LogManager.log(LogType.E,TAG,"选择照片失败："+e.getMessage());
                    MobileUtil.showToast("打开系统图库失败");
                }

                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // MPermissions finds the handler by request code and calls the annotated method through
        // the proxy class, before the framework's own handling runs.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @PermissionGrant(REQUEST_CODE_CAMERA)
    public void requestSdcardSuccess() {
        // The capture writes to the same portrait path as the crop, caps width at 800, and returns
        // under 1025.
        PhotoActionHelper.takePhoto(this).output(IOUtils.PORTRAIT_IMG_PATH)
                .maxOutputWidth(800).requestCode(1025).startForResult();
    }

    @PermissionDenied(REQUEST_CODE_CAMERA)
    public void requestSdcardFailed() {
        if(permissionDialog == null){
            permissionDialog = new PermissionDialog(this);
        }
        if(!permissionDialog.isShowing()){
            permissionDialog.show();
        }
        // The text is set after show on every denial, so the dialog always names the missing
        // camera permission.
        permissionDialog.setContentInfo("当前应用缺少照相的权限。\n请点击\"设置\"-\"权限\"-打开所需权限");
    }
}

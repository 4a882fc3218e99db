/*
 * Runs the app-update flow. An update dialog is shown first; on confirmation, once storage
 * permission is granted, the APK is downloaded through DownLoadFile. A progress dialog is updated
 * from the static mHandler, which opens the package installer at 100%. The dialogs, progress
 * views, Context and the caller's updateHandler are static fields shared by all three parts.
 * checkUpdateMethod must therefore run first, because mHandler later uses the context and
 * updateHandler it stored. The caller learns the outcome only through UPDATE_CANCEL or
 * UPDATE_DOWNLOAD_COMPELETED messages sent to its handler.
 */
package com.lt.wokuan.util;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lt.wokuan.R;

import java.io.File;

/**
 * description：检测版本更新工具
 */

public class CheckUpdateUtils {

    /**
     * These codes are sent to the caller's handler, not to mHandler. −2 means the APK was
     * downloaded and the installer was launched.
     */
    public static final int UPDATE_DOWNLOAD_COMPELETED = -2;
    static Dialog mDialog;
    static Dialog downIngDialog;
    static TextView down_progress_text;
    static ProgressBar down_progressbar;
    static Context context;
    /**
     * -1为不更新，-2为下载完成
     */
    public static final int UPDATE_CANCEL = -1;
    private static Handler updateHandler;

    /**
     * Stores con and updateHandler in the static fields so the click listeners and mHandler can
     * reach them after this method returns.
     */
    public static void checkUpdateMethod(Context con, final Handler updateHandler, final String url, final String updateDesc, final boolean isMustUpdate) {
        context = con;
        CheckUpdateUtils.updateHandler = updateHandler;
        View view = LayoutInflater.from(con).inflate(R.layout.check_update, null);
        View check_version_update_btn = view.findViewById(R.id.check_version_update_btn);
        View check_version_cancel_btn = view.findViewById(R.id.check_version_cancel_btn);
        TextView check_version_info_text = (TextView) view.findViewById(R.id.check_version_info_text);
        if (!TextUtils.isEmpty(updateDesc)) {
            check_version_info_text.setText(updateDesc);
        }
        // Hiding the cancel button is the only effect of isMustUpdate here. The dialog from
        // DialogUtil.createDialog(con, view, isMustUpdate) cannot be cancelled by touch or the
        // back key either way.
        if (isMustUpdate) {
            check_version_cancel_btn.setVisibility(View.GONE);
        }
        // A dialog still showing from an earlier call is dismissed before the static reference is
        // replaced, so two update dialogs never stack.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = DialogUtil.createDialog(con, view, isMustUpdate);
        mDialog.show();
        check_version_cancel_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancelling tells the caller through UPDATE_CANCEL; no download is started.
                mDialog.dismiss();
                if (updateHandler != null) {
                    updateHandler.sendEmptyMessage(UPDATE_CANCEL);
                }
            }
        });
        check_version_update_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without write permission the dialog stays open and only a toast explains how to
                // grant it, so the user can tap update again.
                if (MobileUtil.checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    downIngMethod(context, url, isMustUpdate);
                    mDialog.dismiss();
                } else {
                    MobileUtil.showToast("下载Apk包需要读写手机存储权限，请点击\"设置\"-\"权限\"-打开所需权限");
                }
            }
        });
    }

    public static void downIngMethod(Context con, String url, boolean isMustUpdate) {
        View view = LayoutInflater.from(con).inflate(R.layout.down_new_version, null);
        down_progressbar = (ProgressBar) view.findViewById(R.id.down_progressbar);
        down_progress_text = (TextView) view.findViewById(R.id.down_progress_text);

        /*下载*/
        DownLoadFile mDownLoadFile = new DownLoadFile(con, mHandler);
        // The download runs on its own thread, and progress and failure come back to mHandler. The
        // file name is DownLoadFile.APP_NAME, which the install step at 100% uses to locate the
        // same file.
        mDownLoadFile.downFile(url, DownLoadFile.APP_NAME);
        if (downIngDialog != null && downIngDialog.isShowing()) {
            downIngDialog.dismiss();
        }
        downIngDialog = DialogUtil.createDialog(con, view, isMustUpdate);
        downIngDialog.show();
    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * first loads this class. It reads the static views, dialog, context and updateHandler set by
     * the two methods above.
     */
    static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 下载进度
                case 1:
                    // The progress arrives in msg.obj as a string number such as "42". It is shown
                    // on the bar and as "42%".
                    int progress = Integer.parseInt(msg.obj.toString());
                    down_progressbar.setProgress(progress);
                    down_progress_text.setText(progress + "%");
                    // Only an exact 100 triggers the install, and DownLoadFile reports each whole
                    // percent only once.
                    if (progress == 100) {
                        downIngDialog.dismiss();

                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        // The path is rebuilt from the same constants DownLoadFile wrote to,
                        // SD_FOLDER_APP + APP_NAME, and passed as a file Uri with the
                        // package-archive MIME type.
                        Uri apkUri = Uri.fromFile(new File(DownLoadFile.SD_FOLDER_APP + DownLoadFile.APP_NAME));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                        context.startActivity(intent);
                        if (updateHandler != null) {
                            updateHandler.sendEmptyMessage(UPDATE_DOWNLOAD_COMPELETED);
                        }
                    }
                    break;
                // 下载失败
                case -1:
                    // Failure reaches here about 3 seconds after the error, because DownLoadFile
                    // delays −1 before forwarding it.
                    downIngDialog.dismiss();
                    if (updateHandler != null) {
                        updateHandler.sendEmptyMessage(UPDATE_CANCEL);
                    }
                    MobileUtil.showToast("网络连接失败，请稍后再试");
                    break;
            }
        }
    };
}

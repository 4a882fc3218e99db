/*
 * Queues an update download with the system DownloadManager and opens the finished file with the
 * package installer. getObj hands out one shared instance bound to the most recent Context.
 * download must run first, because it sets mDownloadManager and mDownloadId, which the query
 * methods, the receiver and the observer all read. Each set method registers a listener that the
 * matching del method removes.
 */
package com.meltara.smartwifi.utils;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import java.io.File;

/**
 * 系统下载安装类
 */
public class SystemDownload {
	private Context mContext;

	private long mDownloadId;

	DownloadManager mDownloadManager;

	private static SystemDownload sInstance = null;

	CompleteReceiver mCompleteReceiver;

	private static final String TAG = "SystemDownload";

	DownloadChangeObserver mChangeObserver;

	public final static Uri CONTENT_URI = Uri
			.parse("mSummary://downloads/my_downloads");

	private SystemDownload() {

	}

	/**
	 * Always returns the same instance but replaces its Context on each call. Registering and
	 * unregistering use whichever Context was set last, so call the del methods before calling
	 * getObj with a different Context.
	 */
	public static synchronized SystemDownload getObj(Context context) {
		if (sInstance == null) {
			sInstance = new SystemDownload();
		}
		sInstance.mContext = context;
		return sInstance;
	}

	/**
	 * With no Context set, this only logs and queues nothing. mDownloadId is overwritten on each
	 * call, so the listeners follow only the newest download.
	 */
	public void download(String url) {
		if (mContext == null) {
			Log.e(TAG, "未初始化context");
		} else {
			mDownloadManager = (DownloadManager) mContext
					.getSystemService(Context.DOWNLOAD_SERVICE);
			DownloadManager.Request request = new DownloadManager.Request(
					Uri.parse(url));
			request.setTitle("智慧沃家更新");
			request.setDescription("智慧沃家下在下载更新");
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
			mDownloadId = mDownloadManager.enqueue(request);
		}
	}

	public long getDownloadId() {
		return mDownloadId;
	}

	/**
	 * Each call creates a new observer and overwrites mChangeObserver, so delDownloadStatuObserv
	 * removes only the latest one.
	 */
	public void setDownloadStatuObserv(Handler handler) {
		mChangeObserver = new DownloadChangeObserver(handler);
		mContext.getContentResolver().registerContentObserver(CONTENT_URI,
				true, mChangeObserver);
	}

	public void delDownloadStatuObserv() {
		mContext.getContentResolver().unregisterContentObserver(mChangeObserver);
	}

	/**
	 * @param id
	 *            下载id
	 * @return [BYTES_DOWNLOADED_SO_FAR,TOTAL_SIZE_BYTES,STATUS]
	 */
	public int[] getBytesAndStatus(long id) {
		// The defaults -1, -1, 0 come back when no row is found or the query throws. This includes
		// the case where download has not run yet and mDownloadManager is still null.
		int[] bytesAndStatus = new int[] { -1, -1, 0 };
		DownloadManager.Query query = new DownloadManager.Query()
				.setFilterById(id);
		Cursor cursor = null;
		try {
			cursor = mDownloadManager.query(query);
			if (cursor != null && cursor.moveToFirst()) {
				bytesAndStatus[0] = cursor
						.getInt(cursor
								.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
				bytesAndStatus[1] = cursor
						.getInt(cursor
								.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
				bytesAndStatus[2] = cursor.getInt(cursor
						.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
			}

		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return bytesAndStatus;
	}

	/**
	 * @param id
	 *            下载id
	 * @return 下载文件的本地路径，查询失败时为空串
	 */
	String getLocalFilePath(long id) {
		// Returns an empty string when no row is found or the query fails; the receiver reads that
		// as "cannot install".
		String strFilePathName = "";
		DownloadManager.Query query = new DownloadManager.Query()
				.setFilterById(id);
		Cursor cursor = null;
		try {
			cursor = mDownloadManager.query(query);
			if (cursor != null && cursor.moveToFirst()) {
				strFilePathName = cursor
						.getString(cursor
								.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_FILENAME));
			}
		} catch (Exception e) {
			Log.e(TAG, "查询下载文件路径失败", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return strFilePathName;
	}

	public void setCompleteReceiver() {
		mCompleteReceiver = new CompleteReceiver();
		mContext.registerReceiver(mCompleteReceiver, new IntentFilter(
				DownloadManager.ACTION_DOWNLOAD_COMPLETE));
	}

	public void delCompleteReceiver() {
		mContext.unregisterReceiver(mCompleteReceiver);
	}

	/**
	 * [下载完成监听]
	 */
	class CompleteReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
				long downloadId = intent.getLongExtra(
						DownloadManager.EXTRA_DOWNLOAD_ID, -1);
				// Broadcasts for any other download are ignored.
				if (downloadId == mDownloadId) {
					Intent it = new Intent();
					it.setAction(Intent.ACTION_VIEW);
					// FLAG_ACTIVITY_NEW_TASK lets startActivity run from a Context that is not an
					// Activity.
					it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					it.addCategory(Intent.CATEGORY_DEFAULT);
					String strFileName = getLocalFilePath(mDownloadId);
					if (strFileName == null || strFileName.length() == 0) {
						Log.e(TAG, "下载文件路径为空，无法安装");
						return;
					}
					Uri apkUri = Uri.fromFile(new File(strFileName));
					it.setDataAndType(apkUri, "application/vnd.android.package-archive");
					mContext.startActivity(it);
					((Activity) mContext).finish();
					NotificationManager mNotificationManager = (NotificationManager) mContext
							.getSystemService(Context.NOTIFICATION_SERVICE);
				}
			}
		}
	}

	/**
	 * [下载状态监控]
	 */
	class DownloadChangeObserver extends ContentObserver {
		Handler mHandler;

		public DownloadChangeObserver(Handler handler) {
			super(handler);
			mHandler = handler;
		}

		@Override
		public void onChange(boolean selfChange) {
			// Posts the row for the current id as what 0, arg1 bytes so far, arg2 total bytes and
			// obj the status. The sizes stay -1 until a query succeeds.
			int[] bytesAndStatus = getBytesAndStatus(getDownloadId());
			mHandler.sendMessage(mHandler.obtainMessage(0, bytesAndStatus[0],
					bytesAndStatus[1], bytesAndStatus[2]));
		}

	}
}

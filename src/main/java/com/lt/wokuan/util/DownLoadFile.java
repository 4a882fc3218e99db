/*
 * Downloads a file over HTTP on a background thread into the app folder on external storage.
 * downFile streams the body to disk and posts codes to the inner MyHandler: 3 for progress, 2 for
 * done, −1 for failure. MyHandler runs on the constructing thread's looper and relays these to the
 * caller's handler, turning progress into what 1 with a string percent and delaying failure by 3
 * seconds. download_precent is shared by the worker thread and MyHandler, and the static
 * cancelUpdate flag can stop any running download.
 */
package com.lt.wokuan.util;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * description：下载文件工具
 */

public class DownLoadFile {
    public static final String SD_FOLDER = Environment.getExternalStorageDirectory()
            + "/wokuan/";
    public static final String SD_FOLDER_APP = Environment.getExternalStorageDirectory()
            + "/wokuan/App/";
    /**
     * Computed once when the class loads, from the time in yyyyMMdd_HHmmss format. Every download
     * in the same process therefore writes to the same name, and CheckUpdateUtils can rebuild the
     * path from it.
     */
    public static final String APP_NAME = "wokuan_"
            + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".apk";
    /**
     * Static, so setting it stops the copy loop of every download in progress. After that the
     * partial file is deleted and no completion message is sent.
     */
    public static boolean cancelUpdate = false;

    private File tempFile = null;
    private int download_precent = 0;

    private MyHandler myHandler;
    private android.os.Handler handler;

    public DownLoadFile(Context c, android.os.Handler handler) {
        // MyHandler is bound to Looper.myLooper(), so the constructing thread must have a Looper,
        // such as the main thread.
        myHandler = new MyHandler(Looper.myLooper(), c);
        this.handler = handler;
    }

    class MyHandler extends Handler {
        private Context context;

        public MyHandler(Looper loop, Context c) {
            super(loop);
            this.context = c;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    // 下载失败
                    case -1:
                        // The caller receives −1 three seconds after the failure.
                        handler.sendEmptyMessageDelayed(-1, 3 * 1000);
                        break;
                    // 提示信息
                    case 4:
                        MobileUtil.showToast(msg.obj.toString());
                        break;
                    // 下载完成
                    case 2:
                        // Resetting the percent lets a later download through the same instance
                        // report progress from 1 again.
                        download_precent = 0;
                        handler.sendEmptyMessage(2);
                        break;
                    // 下载进度，转发给调用方
                    case 3:
                        // The current download_precent is sent as a string with what 1, the code
                        // CheckUpdateUtils parses. The Integer in this message's obj is not used.
                        handler.sendMessage(handler.obtainMessage(1,
                                String.valueOf(download_precent)));
                        break;
                }
            }
        }
    }

    public void downFile(final String url, final String fileName) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    HttpClient client = new DefaultHttpClient();
                    // 5000 ms limits for both connecting and socket reads. A timeout throws and
                    // ends up as −1 in the catch below.
                    client.getParams().setIntParameter("http.connection.timeout", 5000);
                    client.getParams().setIntParameter("http.socket.timeout", 5000);
                    HttpGet get = new HttpGet(url);
                    HttpResponse response;
                    response = client.execute(get);
                    HttpEntity entity = response.getEntity();
                    long length = entity.getContentLength();
                    // An unknown content length of −1 is treated as failure along with any non-200
                    // status, because the percent calculation below divides by length.
                    if (-1 == length
                            || response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                        myHandler.sendEmptyMessage(-1);
                    } else {

                        InputStream is = entity.getContent();
                        if (is != null) {
                            //创建app存储的文件夹
                            File rootFile = new File(SD_FOLDER_APP);
                            // The folder is created only when missing; mkdirs also creates the
                            // parent folders.
                            if (!rootFile.exists() && !rootFile.isDirectory()) {
                                rootFile.mkdirs();
                            }
                            tempFile = new File(SD_FOLDER_APP + fileName);
                            tempFile.createNewFile();

                            BufferedInputStream bis = new BufferedInputStream(is);

                            FileOutputStream fos = new FileOutputStream(tempFile);
                            BufferedOutputStream bos = new BufferedOutputStream(fos);

                            long readLength = 0;
                            int len = 0;
                            byte[] buffer = new byte[1024];
                            // Reads in 1024-byte chunks until end of stream or until cancelUpdate
                            // turns true, which is checked after each successful read.
                            while ((len = bis.read(buffer)) != -1 && !cancelUpdate) {
                                bos.write(buffer, 0, len);
                                readLength += len;
                                // Percent = readLength / length × 100, truncated. For example,
                                // 20,480 of 2,048,000 bytes gives 1.
                                int pre = (int) (((double) readLength / length) * 100);
                                // A message is posted only when the percent has risen by at least
                                // one since the last report, so each whole value from 1 to 100 is
                                // posted once rather than once per chunk.
                                if (pre - download_precent >= 1) {
                                    download_precent = pre;
                                    Message message = myHandler.obtainMessage(3, Integer.valueOf(pre));
                                    myHandler.sendMessage(message);
                                }
                            }
                            bos.flush();
                            bos.close();
                            fos.flush();
                            fos.close();
                            is.close();
                            bis.close();
                        }
                        // Completion is signalled only if the loop was not cancelled. A cancelled
                        // download removes its partial file and sends nothing.
                        if (!cancelUpdate) {
                            myHandler.sendEmptyMessage(2);
                        } else {
                            tempFile.delete();
                        }

                    }
                } catch (Exception e) {
                    // Any I/O or HTTP exception becomes the same −1 failure code as a bad
                    // response.
                    myHandler.sendEmptyMessage(-1);
                    e.printStackTrace();
                }
            }

        };
        thread.start();
    }
}

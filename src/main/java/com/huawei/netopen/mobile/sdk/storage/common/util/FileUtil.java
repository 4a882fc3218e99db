/*
 * File helpers that delete files and directory trees, build a download path that does not clash
 * with existing files, and download a URL into a file. createDownloadFileName falls back to
 * getDownloadPath, which builds on getAppSavePath, when no save path is given. It then asks
 * getDownloadFileName for a timestamped name if a similar file already exists. downLoadFile does
 * its work inside a Runnable handed to ThreadUtils.execute and reports only through the callback:
 * true after the body is fully written, false on a non-200 response or a caught exception.
 * closeIoStream closes streams without throwing.
 */
package com.huawei.netopen.mobile.sdk.storage.common.util;

import android.content.Context;
import android.os.Environment;

import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.common.util.Util;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.network.CustomSslSocketFactory;
import com.huawei.netopen.mobile.sdk.storage.network.HTTPSTrustManager;

import java.io.Closeable;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

/**
 * The external file storage
 */

public final class FileUtil {
    private static final String TAG = FileUtil.class.getName();

    private FileUtil() {
    }

    /**
     * Close InputStream or OutputStream.
     *
     */
    public static void closeIoStream(Closeable cl) {
        // A null stream is ignored, and an IOException on close is only logged, so this never
        // throws a checked exception to the caller.
        try {
            if (null != cl) {
                cl.close();
            }
        } catch (IOException e) { // NOSONAR
            Logger.error(TAG, "close fail.");
        }
    }

    /**
     * Delete file
     */
    public static boolean deleteFile(String src) {
        // Returns false for an empty path. Otherwise it returns File.delete's result, which is
        // also false for a missing file or a non-empty directory.
        if (StringUtils.isEmpty(src)) {
            Logger.debug(FileUtil.class.getName() + "--892", "src is null");
            return false;
        }

        File file = new File(src);
        return file.delete();
    }

    /**
     * Deletes depth-first: children are removed before their directory. Failures are only logged,
     * so the method returns normally even when part of the tree remains.
     */
    public static void deleteFile(File file) {
        if (null == file) {
            return;
        }
        if (file.exists() && file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null || files.length == 0) {
                boolean isDel = file.delete();
                Logger.debug(TAG, "blank directory file.delete()=" + isDel);
            } else {
                for (File value : files) {
                    deleteFile(value);
                }
                // The directory is listed again because a child may have failed to delete. In that
                // case the directory itself is left in place.
                String[] names = file.list();
                if (null == names || names.length == 0) {
                    boolean isDel = file.delete();
                    Logger.debug(TAG, "a directory file.delete()=" + isDel);
                }
            }
        }
        // Reached after the directory branch as well, but a deleted directory no longer exists, so
        // a path is never deleted twice.
        if (file.exists() && file.isFile()) {
            boolean isDel = file.delete();
            Logger.debug(TAG, "a file file.delete()=" + isDel);
        }
    }

    /**
     * Create Download File Name and its path
     *
     */
    public static String createDownloadFileName(Context context, String ontFileName, String savePath) {
        // Returns null for a null or empty name, and for a name ending in the separator, which
        // names a directory rather than a file.
        String saveFile = null;

        if ((null == ontFileName) || (ontFileName.isEmpty())) {
            Logger.warn(FileUtil.class.getName() + "--331", "ontFileName is null");
            return null;
        }

        if (ontFileName.endsWith(File.separator)) {
            return null;
        }

        if ((null == savePath) || (savePath.isEmpty())) {
            // Fall back to the default download directory
            savePath = getDownloadPath(context);
            File saveDir = new File(savePath);
            Logger.debug(FileUtil.class.getName() + "--347", "path=" + savePath + " is or not a directory = "
                    + saveDir.isDirectory());
            // When mkdirs fails, savePath becomes "". The joining lines below then produce
            // separator plus name.
            if (!saveDir.exists()) {
                boolean ret = saveDir.mkdirs();
                if (!ret) {
                    savePath = "";
                    Logger.debug(FileUtil.class.getName() + "--354", "Create directory failed!!!!!!!!");
                }
            }
        }
        // ontFileName
        int pathIndex = ontFileName.lastIndexOf(File.separatorChar);
        if (pathIndex >= 0) {
            ontFileName = ontFileName.substring(pathIndex + 1);
        }
        // isPrivate is false here, so a clash adds a timestamp instead of returning the empty
        // userName.
        ontFileName = getDownloadFileName(false, "", ontFileName, savePath);

        if (savePath.endsWith(File.pathSeparator)) {
            ontFileName = savePath + ontFileName;
        }
        // Adds a separator only when one is missing. For example, "/sd/linkhome/download/" plus
        // "a.txt" gives "/sd/linkhome/download/a.txt", and "/sd/dl" plus "a.txt" gives
        // "/sd/dl/a.txt".
        if (savePath.endsWith(File.separator) && !ontFileName.startsWith(File.separator)) {
            ontFileName = savePath + ontFileName;
        } else {
            ontFileName = savePath + File.separator + ontFileName;
        }

        saveFile = ontFileName;
        return saveFile;
    }

    /**
     * Get download file name to avoid same name
     *
     */

    public static String getDownloadFileName(boolean isPrivate, String userName, String fileName, String savePath) {

        // Any file in savePath whose name merely starts with fileName counts as a clash, so an
        // existing "a.txt.bak" makes "a.txt" get a timestamp. A missing or unreadable directory
        // makes listFiles return null, and the name is then returned unchanged.
        File directory = new File(savePath);

        // List some file from one directory
        final String tempFileName = fileName;
        File[] files = directory.listFiles(new FileFilter() {

            @Override
            public boolean accept(File pathname) {
                return pathname.isFile() && pathname.getName().startsWith(tempFileName);
            }
        });

        // Preset to userName, which is what is returned when isPrivate is true and a clash exists.
        String result = userName;
        if (files == null || files.length == 0) {
            result = fileName;
        } else if (!isPrivate) {
            // A timestamp goes before the last extension, so "a.txt" becomes
            // "a-yyyy-MM-dd-HH-mm-ss.txt". A name without "." gets the timestamp appended.
            int dotIndex = fileName.lastIndexOf(".");
            // For a name such as ".cfg", dotIndex is 0, so the timestamp goes first: "-2…-ss.cfg"
            // in the given pattern.
            if (dotIndex < 0) {
                dotIndex = fileName.length();
            }
            result = fileName.substring(0, dotIndex) + Util.getTime("-yyyy-MM-dd-HH-mm-ss")
                    + fileName.substring(dotIndex);
        }

        return result;
    }

    /**
     * Get the download file savePath
     */
    public static String getDownloadPath(Context context) {
        // Always ends with a separator, for example "<root>/linkhome/download/".
        return getAppSavePath(context) + "download" + File.separator;
    }

    /**
     * Get the app file savePath
     */
    public static String getAppSavePath(Context context) {
        // Uses the external storage root when the media state is MEDIA_MOUNTED, and the app's
        // internal files directory otherwise. In both cases "linkhome/" is appended.
        String pathPre = "linkhome" + File.separator;

        // Get the internal file storage directory
        String Path = context.getFilesDir().getAbsolutePath();

        /* Get the external file storage directory */
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            File root = Environment.getExternalStorageDirectory();
            Path = root.getAbsolutePath();
        }

        String savePath = pathPre;
        // If Path were null, the result would be the relative "linkhome/".
        if (Path != null) {
            if (Path.endsWith(File.separator)) {
                savePath = Path + pathPre;
            } else {
                savePath = Path + File.separator + pathPre;
            }
        }
        return savePath;
    }

    /**
     * download file
     *
     */

    public static void downLoadFile(final String downloadUrl, final String destPath, final int timeout,
            final Callback<Boolean> callback) {
        // The callback is invoked from inside this Runnable, so it runs on whatever thread
        // ThreadUtils.execute uses, not necessarily the caller's thread.
        ThreadUtils.execute(new Runnable() {

            @Override
            public void run() {
                if (StringUtils.isEmpty(downloadUrl)) {
                    Logger.debug(TAG, "Download url is null.");
                    if (null != callback) {
                        callback.handle(false);
                    }
                    return;
                }

                // Stays 0 when an exception happens before a response arrives, so the failure log
                // then reports code 0.
                int responseCode = 0;
                try {
                    URL url = new URL(downloadUrl);
                    HttpURLConnection urlConn = null;

                    Logger.info(TAG, "startTime = " + Util.getTime());

                    // The protocol is compared case-insensitively. https connections get a TLSv1.2
                    // context built from HTTPSTrustManager, wrapped in CustomSslSocketFactory,
                    // plus the default hostname verifier.
                    if (url.getProtocol().toLowerCase(Locale.US).equals("https")) {
                        HttpsURLConnection httpsCon = (HttpsURLConnection) url.openConnection();
                        SSLContext ctx = SSLContext.getInstance("TLSv1.2");
                        TrustManager[] tm = {new HTTPSTrustManager()};
                        ctx.init(null, tm, new SecureRandom());
                        httpsCon.setSSLSocketFactory(new CustomSslSocketFactory(ctx.getSocketFactory()));
                        httpsCon.setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
                        urlConn = httpsCon;
                    } else {
                        urlConn = (HttpURLConnection) url.openConnection();
                    }

                    // The timeout is in milliseconds and applies separately to connecting and to
                    // each read.
                    urlConn.setConnectTimeout(timeout);
                    urlConn.setReadTimeout(timeout);
                    urlConn.setRequestProperty("Connection", "Keep-Alive");
                    urlConn.connect();

                    responseCode = urlConn.getResponseCode();

                    Logger.info(TAG, "responseTime = " + Util.getTime());
                    Logger.info(TAG, "responseCode = " + responseCode);

                    // Only 200 writes the file. Any other code, such as 404, skips to the shared
                    // failure path below.
                    if (HttpURLConnection.HTTP_OK == responseCode) {
                        File file = new File(destPath);
                        int hasread = -1;
                        byte[] buf = new byte[1024];
                        InputStream is = null;
                        FileOutputStream out = null;
                        try {
                            // The output file is opened before the response body, so a bad
                            // destPath fails before any data is read. The rethrown
                            // FileNotFoundException is then caught as an IOException below, and
                            // the callback gets false.
                            out = new FileOutputStream(file);
                            is = urlConn.getInputStream();
                            while ((hasread = is.read(buf)) != -1) {
                                out.write(buf, 0, hasread);
                            }
                        } catch (FileNotFoundException e) {
                            Logger.error(TAG, "Save file to dest path failed.");
                            throw e;
                        } finally {
                            // closeIoStream tolerates null, which covers either stream failing to
                            // open.
                            closeIoStream(is);
                            closeIoStream(out);
                        }

                        urlConn.disconnect();
                        if (null != callback) {
                            callback.handle(true);
                        }
                        Logger.info(TAG, "endTime = " + Util.getTime());
                        return;
                    }
                } catch (MalformedURLException e) {
                    // Each catch only logs and falls through, so every caught failure ends in the
                    // single false callback below.
                    Logger.error(TAG, "MalformedURLException: " + e.getMessage());
                } catch (ProtocolException e) {
                    Logger.error(TAG, "ProtocolException: " + e.getMessage());
                } catch (IOException e) {
                    Logger.error(TAG, "IOException: " + e.getMessage());
                } catch (NoSuchAlgorithmException e) {
                    Logger.error(TAG, "NoSuchAlgorithmException: " + e);
                } catch (KeyManagementException e) {
                    Logger.error(TAG, "KeyManagementException: " + e);
                }

                Logger.error(TAG, "Download file error code is " + responseCode);
                // Reached for a non-200 response or any caught exception. The success path returns
                // before this point, so the callback fires once per run.
                if (null != callback) {
                    callback.handle(false);
                    Logger.info(TAG, "faileTime = " + Util.getTime());
                }
            }

        });

    }

}

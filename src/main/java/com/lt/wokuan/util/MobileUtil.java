package com.lt.wokuan.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.lt.wokuan.activity.LoginActivity;
import com.lt.wokuan.base.BaseApp;
import com.lt.wokuan.handler.SystemBarTintManager;
import com.meltara.smartwifi.app.AppConfig;
import com.meltara.smartwifi.utils.Log.LogManager;
import com.meltara.smartwifi.utils.Log.LogType;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.StreamCorruptedException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 工具类
 */
public class MobileUtil {
    private static final String TAG = MobileUtil.class.getSimpleName();
    private static Toast toast;
    /**
     * 上次退出系统的时间
     */
    public static long mLastTime = 0;
    //避免快速点击按钮
    public static final int DELAY_MILLIS = 1800;
    private static Vibrator vibrator;
    /** The application context handed in by SmartWifiInterface.init, for the gateway module. */
    private static Context sContext;

    public static void setContext(Context context) {
        sContext = context;
    }

    public static String loadString(int resId) {
        return sContext.getString(resId);
    }

    public static void showToast(int resId) {
        showToast(loadString(resId));
    }

    /** The id the gateway module's servers know this phone by: the app's device id. */
    public static String getIdentifyId() {
        return getDeviceId();
    }

    public static String getLocalMac() {
        return getMacAddress();
    }

    public static boolean isNetworkConnected() {
        return checkNetworkIsConnect();
    }

    /** A value of the gateway module's own preferences. */
    public static Object getShareValue(String key, Object t) {
        return getShareValue(AppConfig.sharedPreference, key, t);
    }

    public static void setShareValue(String key, String value) {
        saveValue(AppConfig.sharedPreference, key, value);
    }

    public static void startActivity(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
    }

    public static void startActivity(Activity activity, Class<?> cls, Bundle extras, boolean finishSelf) {
        activity.startActivity(new Intent(activity, cls).putExtras(extras));
        if (finishSelf) {
            activity.finish();
        }
    }

    /**
     * 获取MetaData值
     *
     * @param key meta data key
     * @return meta data value
     */
    public static String getMetaDataId(String key) {
        String msg = "";
        try {
            ApplicationInfo appInfo = BaseApp.getInstance().getPackageManager().
                    getApplicationInfo(BaseApp.getInstance().getPackageName(), PackageManager.GET_META_DATA);
            msg = (String) appInfo.metaData.get(key);
        } catch (NameNotFoundException e1) {
            LogManager.log(LogType.E, TAG, "[getMetaDataId]     NameNotFoundException-->" + e1.getMessage());
        }
        return msg;
    }

    //获取渠道
    public static String getChannelId() {
        String msg = "official_web";
        try {
            ApplicationInfo appInfo = BaseApp.getInstance().getPackageManager().getApplicationInfo(BaseApp.getInstance().getPackageName(), PackageManager.GET_META_DATA);
            msg = (String) appInfo.metaData.get("UMENG_CHANNEL");
            if (TextUtils.isEmpty(msg)) {
                msg = "official_web";
            }
        } catch (NameNotFoundException e1) {
            LogManager.log(LogType.E, TAG, "[getMetaDataId]     NameNotFoundException-->" + e1.getMessage());
        }
        return msg;
    }

    /**
     * 获取app版本号
     *
     * @return
     */
    public static String getAppVersion() {
        String versionCode = null;
        try {
            PackageInfo info = BaseApp.getInstance().getPackageManager().getPackageInfo(BaseApp.getInstance().getPackageName(), 0);
            versionCode = info.versionName;
        } catch (NameNotFoundException e) {
            LogManager.log(LogType.E, TAG, "[getAppVersion]     NameNotFoundException-->" + e.getMessage());
        }
        return versionCode;
    }

    /**
     * 获取app版本code
     *
     * @return
     */
    public static int getAppVersionCode() {
        int verCode = 1;
        try {
            PackageInfo info = BaseApp.getInstance().getPackageManager().getPackageInfo(BaseApp.getInstance().getPackageName(), 0);
            verCode = info.versionCode;
        } catch (NameNotFoundException e) {
            LogManager.log(LogType.E, TAG, "[getAppVersionCode]     NameNotFoundException-->" + e.getMessage());
        }
        return verCode;
    }

    /**
     * 新增数据到SharedPreferences中
     *
     * @param spName
     * @param values
     * @return
     */
    public static boolean writeToSharedPreferences(String spName, Map<String, Object> values) {
        SharedPreferences sp = BaseApp.getInstance().getSharedPreferences(spName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        for (String key : values.keySet()) {
            Object object = values.get(key);
            if (object instanceof Boolean) {
                editor.putBoolean(key, (Boolean) object);
            } else if (object instanceof String) {
                editor.putString(key, (String) object);
            } else if (object instanceof Integer) {
                editor.putInt(key, (Integer) object);
            } else if (object instanceof Float) {
                editor.putFloat(key, (Float) object);
            } else if (object instanceof Long) {
                editor.putLong(key, (Long) object);
            }
        }
        return editor.commit();
    }

    public static void saveValue(String fileName, String key, String value) {
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put(key, value);
        MobileUtil.writeToSharedPreferences(fileName, hashMap);
    }

    /**
     * 获取sp中存储的数据
     *
     * @param spName
     * @param key
     * @param t      默认值
     * @return
     */
    public static Object getShareValue(String spName, String key, Object t) {
        SharedPreferences sp = BaseApp.getInstance().getSharedPreferences(spName,
                Context.MODE_PRIVATE);
        if (t instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) t);
        } else if (t instanceof Integer) {
            return sp.getInt(key, (Integer) t);
        } else if (t instanceof Float) {
            return sp.getFloat(key, (Float) t);
        } else if (t instanceof Long) {
            return sp.getLong(key, (Long) t);
        } else if (t instanceof String) {
            return sp.getString(key, (String) t);
        }
        return t;
    }


    public static Object getShareValue(String spName, String key, Class<?> typeClass, Object t) {
        SharedPreferences sp = BaseApp.getInstance().getSharedPreferences(spName,
                Context.MODE_PRIVATE);
        if (typeClass.equals(Boolean.class) || typeClass.equals(boolean.class)) {
            return sp.getBoolean(key, (Boolean) t);
        } else if (typeClass.equals(Integer.class) || typeClass.equals(int.class)) {
            return sp.getInt(key, (Integer) t);
        } else if (typeClass.equals(Float.class) || typeClass.equals(float.class)) {
            return sp.getFloat(key, (Float) t);
        } else if (typeClass.equals(Long.class) || typeClass.equals(long.class)) {
            return sp.getLong(key, (Long) t);
        } else if (typeClass.equals(String.class)) {
            return sp.getString(key, (String) t);
        }
        return t;
    }

    /**
     * 清除sp中存储的所有值
     *
     * @param spName
     * @return
     */
    public static boolean clearShareValues(String spName) {
        SharedPreferences sp = BaseApp.getInstance().getSharedPreferences(spName,
                Context.MODE_PRIVATE);
        LogManager.log(LogType.E, TAG, "清除所有的数据");
        return sp.edit().clear().commit();
    }

    /**
     * 判断SD卡
     *
     * @return
     */
    public static boolean sdcardEnable() {

        String status = Environment.getExternalStorageState();

        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    /**
     * 长显示Toast
     *
     * @param msg
     */
    public static void showLongToast(final String msg) {
        show(msg, true);
    }

    /**
     * 长显示Toast,适合子线程使用
     *
     * @param ct
     * @param msg
     */
    public static void showLongToast(Activity ct, final String msg) {
        ct.runOnUiThread(new Runnable() {
            public void run() {
                show(msg, true);
            }
        });
    }

    /**
     * 短显示Toast
     *
     * @param msg
     */
    public static void showToast(final String msg) {
        show(msg, false);
    }

    /**
     * 短显示Toast,适合子线程使用
     *
     * @param ct
     * @param msg
     */
    public static void showToast(Activity ct, final String msg) {
        ct.runOnUiThread(new Runnable() {
            public void run() {
                show(msg, false);
            }
        });
    }

    /**
     * Toast
     *
     * @param ct
     * @param strId
     */
    public static void showToast(final Activity ct, final int strId) {
        ct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                show(ct.getResources().getString(strId), false);
            }
        });
    }

    private static void show(String msg, boolean showLong) {
        if (toast == null) {
            if (showLong) {
                toast = Toast.makeText(BaseApp.getInstance(), msg, Toast.LENGTH_LONG);
            } else {
                toast = Toast.makeText(BaseApp.getInstance(), msg, Toast.LENGTH_SHORT);
            }
        } else {
            if (showLong) {
                toast.setDuration(Toast.LENGTH_LONG);
            } else {
                toast.setDuration(Toast.LENGTH_SHORT);
            }
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setText(msg);
        }
        toast.show();
    }

    /**
     * 判断当前线程是否是UI线程
     *
     * @return 是否是UI线程
     */
    public static boolean isUIThread() {
        long uiID = Looper.getMainLooper().getThread().getId();
        long cID = Thread.currentThread().getId();
        return uiID == cID;
    }

    /**
     * 双击退出
     */
    public static void doubleBackExit() {
        long mTime = System.currentTimeMillis();
        if (mTime - mLastTime > 2000) {
            mLastTime = mTime;
            showToast("再次点击退出程序");
        } else {
            BaseApp.getInstance().clear();
            System.exit(0);
            MobclickAgent.onKillProcess(BaseApp.getInstance());
        }
    }

    /**
     * 判断网络是否连接
     */
    @SuppressWarnings("deprecation")
    public static boolean checkNetworkIsConnect() {
        try {
            ConnectivityManager manager = (ConnectivityManager) BaseApp.getInstance()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null) {
                NetworkInfo active = manager.getActiveNetworkInfo();
                if (active != null
                        && active.isConnected()
                        && active.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        } catch (Exception e) {
            LogManager.log(LogType.E, TAG, "[checkNetworkIsConnect]   Exception-->" + e.getMessage());
            return false;
        }
        return false;
    }

    /**
     * 判断GPS是否打开
     *
     * @return
     */
    public static boolean isGpsEnable() {
        LocationManager locationManager = (LocationManager) BaseApp.getInstance()
                .getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        return gps;
    }

    /**
     * 获取SD卡路径
     *
     * @return 返回SD卡路径
     */
    public static String getSDCardPath() {
        String sdPath = Environment.getExternalStorageDirectory()
                .getAbsolutePath();
        return sdPath;

    }

    /**
     * 判断手机网络是不是WIFI
     *
     * @return 手机网络是否为WIFI
     */
    public static boolean isWifi() {
        ConnectivityManager connectivityManager = (ConnectivityManager) BaseApp
                .getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null
                && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    /**
     * 在item的View的tag中缓存子View,按id查找子View
     */
    public static <T extends View> T getItemView(View view, int id) {
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }


    /**
     * 获取屏幕的宽度 px
     *
     * @return
     */
    public static int getScreenWidth() {
        return BaseApp.getInstance().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 获取屏幕的高度 px
     *
     * @return
     */
    public static int getScreenHeight() {
        return BaseApp.getInstance().getResources().getDisplayMetrics().heightPixels;
    }

    public static int dp2px(float dpValue) {
        final float scale = BaseApp.getInstance().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dp(float pxValue) {
        final float scale = BaseApp.getInstance().getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * md5加密,出错时返回原字符串
     *
     * @param info
     * @return
     */
    @SuppressLint("DefaultLocale")
    public static String md5(String info) {
        MessageDigest md5 = null;
        try {
            try {
                md5 = MessageDigest.getInstance("MD5");
                md5.reset();
                md5.update(info.getBytes("UTF-8"));
            } catch (NoSuchAlgorithmException e) {
                LogManager.log(LogType.E, TAG, "[md5]    NoSuchAlgorithmException-->" + e.getMessage());
                System.exit(-1);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            byte[] byteArray = md5.digest();
            StringBuffer md5StrBuff = new StringBuffer();
            for (int i = 0; i < byteArray.length; i++) {
                if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
                    md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
                else
                    md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
            }
            info = md5StrBuff.toString();
        } catch (Exception e) {
        }
        return info;
    }


    /**
     * 判断是否包含中文或者英文、数字以外的字符
     */
    public static boolean isSingChart(String str) {
        String regEx = "[\u4e00-\u9fa5]";
        Pattern pat = Pattern.compile(regEx);
        Matcher matcher = pat.matcher(str);
        if (!matcher.find()) {//没有中文的情况下
            for (int i = 0; i < str.length(); i++) {
                char c = str.charAt(i);
                if ((c >= '0' && c <= '9' || c >= 'a' && c <= 'z' || c >= '\u0000' && c <= '\t' || c >= 'A' && c <= 'Z')) {
                } else {//不在范围内
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * 判断是否包含中文
     *
     * @param str
     * @return
     */
    public static boolean isChinese(String str) {
        String regEx = "[\u4e00-\u9fa5]";
        Pattern pat = Pattern.compile(regEx);
        Matcher matcher = pat.matcher(str);
        return matcher.find();
    }

    /**
     * 转换文件的大小
     *
     * @param fileS
     * @return
     */
    public static String formatByte(double fileS) {
        DecimalFormat df = new DecimalFormat("##0.##");
        String fileSizeString;
        if (fileS <= 0) {
            fileSizeString = "0KB/s";
        } else if (fileS < 1048576) {
            fileSizeString = df.format(fileS / 1024)
                    + "KB/s";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format(fileS / 1048576)
                    + "MB/s";
        } else {
            fileSizeString = df.format(fileS / 1073741824)
                    + "GB/s";
        }
        return fileSizeString;
    }


    /**
     * 转换文件的大小
     *
     * @param fileS
     * @return
     */
    public static String formatByte(double fileS, String suffix) {
        DecimalFormat df = new DecimalFormat("##0.##");
        String fileSizeString;
        if (fileS <= 0) {
            fileSizeString = "0KB";
        } else if (fileS < 1048576) {
            fileSizeString = df.format(fileS / 1024)
                    + "KB" + suffix;
        } else if (fileS < 1073741824) {
            fileSizeString = df.format(fileS / 1048576)
                    + "MB" + suffix;
        } else if (fileS < 1099511627776d) {
            fileSizeString = df.format(fileS / 1073741824)
                    + "GB" + suffix;
        } else {
            fileSizeString = df.format(fileS / 1099511627776d)
                    + "T" + suffix;
        }
        return fileSizeString;
    }

    public static String formatTime(int iTime) {
        String szTime = "";
        if (iTime <= 0) {
            szTime = "0分钟";
        } else if (iTime < 60) {
            szTime = iTime + "分钟";
        } else {
            int mHour = iTime / 60;
            int mMins = iTime % 60;
            szTime = mHour + "小时" + mMins + "分钟";
        }
        return szTime;
    }


    /**
     * @param str url to encode
     */
    public static String URLEncode(String str) {
        try {
            str = URLEncoder.encode(str, "UTF-8");
        } catch (Exception e) {
        }
        return str;
    }


    //主动弹出软键盘
    public static void showSoftInput(View view) {
        InputMethodManager manager = (InputMethodManager) BaseApp.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(view, 0);
    }

    /**
     * 保存对象
     *
     * @param ser
     * @param key
     */
    public static void saveObject(Object ser, String fileName, String key) {
        SharedPreferences spn = BaseApp.getInstance().getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = spn.edit();
        ObjectOutputStream oos = null;
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(ser);
            String oAuth_Base64 = new String(Base64.encode(baos.toByteArray()));
            spe.putString(key, oAuth_Base64);
            spe.commit();
        } catch (IOException e) {
            LogManager.log(LogType.E, TAG, "[saveObject]     IOException-->" + e.getMessage());
        } finally {
            try {
                if (oos != null) {
                    oos.close();
                }
                if (baos != null) {
                    baos.close();
                }
            } catch (Exception e) {
                LogManager.log(LogType.E, TAG, "[saveObject]     Exception-->" + e.getMessage());
            }
        }
    }

    /**
     * 读取对象
     *
     * @param key
     * @return
     */
    public static Object readObject(String fileName, String key) {
        SharedPreferences sp = BaseApp.getInstance().getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        String productBase64 = sp.getString(key, "");
        if ("".equals(productBase64))
            return null;
        Object object = null;
        byte[] base64 = Base64.decode(productBase64);
        ByteArrayInputStream bais = new ByteArrayInputStream(base64);
        ObjectInputStream bis = null;
        try {
            bis = new ObjectInputStream(bais);
            try {
                object = bis.readObject();
            } catch (ClassNotFoundException e) {
                LogManager.log(LogType.E, TAG, "[readObject]     ClassNotFoundException-->" + e.getMessage());
            }

        } catch (StreamCorruptedException e) {
            LogManager.log(LogType.E, TAG, "[readObject]     StreamCorruptedException-->" + e.getMessage());
        } catch (IOException e) {
            LogManager.log(LogType.E, TAG, "[readObject]     IOException-->" + e.getMessage());
        } finally {
            try {
                if (bis != null) {
                    bis.close();
                }
                if (bais != null) {
                    bais.close();
                }
            } catch (Exception e) {
                LogManager.log(LogType.E, TAG, "[saveObject]     Exception-->" + e.getMessage());
            }
        }
        return object;
    }

    /**
     * 获取View的图片
     *
     * @param v
     * @return
     */
    public static Bitmap getViewBitmap(View v) {
        v.clearFocus();
        v.setPressed(false);

        boolean willNotCache = v.willNotCacheDrawing();
        v.setWillNotCacheDrawing(false);

        int color = v.getDrawingCacheBackgroundColor();
        v.setDrawingCacheBackgroundColor(0);

        if (color != 0) {
            v.destroyDrawingCache();
        }
        v.buildDrawingCache();
        Bitmap cacheBitmap = v.getDrawingCache();
        Bitmap bitmap = null;
        if (cacheBitmap == null) {
            LogManager.log(LogType.E, TAG, "failed getViewBitmap");
        } else {
            bitmap = Bitmap.createBitmap(cacheBitmap);
            v.destroyDrawingCache();
            v.setWillNotCacheDrawing(willNotCache);
            v.setDrawingCacheBackgroundColor(color);
        }
        return bitmap;
    }

    /**
     * 保存log到sd卡
     *
     * @param filePath
     * @param logName
     * @param info
     */
    public static void saveInfo2Sd(String filePath, String logName, String info) {
        String status = Environment.getExternalStorageState();
        FileOutputStream fos = null;
        OutputStreamWriter osw = null;
        BufferedWriter bWriter = null;
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            File floder = new File(getSDCardPath(), filePath);
            if (!floder.exists()) {
                floder.mkdirs();
            }
            File file = new File(floder, logName);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    Log.e("[saveInfo2Sd]" + "MobileUtil", "创建文件失败");
                }
            } else {
                if (file.length() / 1024 > 1024) { // 文件大于1M就删除
                    if (file.delete()) {
                        try {
                            file.createNewFile();
                        } catch (IOException e) {
                            Log.e("[saveInfo2Sd]" + "MobileUtil", "创建文件失败");
                        }
                    }
                }
            }

            try {
                fos = new FileOutputStream(file, true);
                osw = new OutputStreamWriter(fos);
                bWriter = new BufferedWriter(osw);
                bWriter.append((info + "\n\n"));
                bWriter.flush();
            } catch (Exception e) {
                Log.e("[saveInfo2Sd]" + "MobileUtil", "文件写入出错");
            } finally {
                try {
                    if (bWriter != null) {
                        bWriter.close();
                    }
                    if (osw != null) {
                        osw.close();
                    }
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    Log.e("[saveInfo2Sd]" + "MobileUtil", "关闭输出流出错");
                }
            }
        }
    }

    /**
     * 调用手机系统拨打电话
     *
     * @param context 上下文
     * @param number  号码
     */

    public static void callPhone(final Context context, String number) {
        if (TextUtils.isEmpty(number)) {
            MobileUtil.showToast("电话号码为空");
        } else {
            Intent intent = new Intent();
            //封装一个拨打电话的intent,并且将电话号码包装成一个Uri对象封装进intent
            intent.setAction(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + number));
            //将intent传入startActivity()方法中,激活拨号应用程序
            context.startActivity(intent);
        }

    }

    public static String formatData(Date data) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
        String fmData = simpleDateFormat.format(data);
        return fmData;
    }

    public static boolean hasSD() {
        return "mounted".equals(Environment.getExternalStorageState());
    }

    /**
     * 资源释放
     *
     * @param view
     */
    public static void recycle(View view) {
        if (view == null) {
            return;
        }
        view.setBackgroundResource(0);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(0);
        }
    }


    public static String getPhoneInfo() {
        DisplayMetrics dm = BaseApp.getInstance().getResources().getDisplayMetrics();
        return Build.BRAND + "   ,   " + Build.MODEL + "   ,   " + dm.widthPixels + "   ,   " + dm.heightPixels + "   ,   " + dm.density;
    }

    /**
     * 设置沉浸式
     *
     * @param activity
     */
    @TargetApi(19)
    public static void setToolbarsColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT > 18) {
            Window window = activity.getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 创建状态栏的管理实例
            SystemBarTintManager tintManager = new SystemBarTintManager(activity);
            // 激活状态栏设置
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setTintColor(color);
            setStatusBarDarkMode(true, activity);
            MobileUtil.setStatusBarDarkIcon(activity.getWindow(), true);
        }
    }


    /**
     * 沉浸式状态栏高度
     *
     * @return
     */
    public static int getStatusBarHeight() {
        int statusBarHeight1 = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight1 = BaseApp.getInstance().getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            LogManager.log(LogType.E, TAG, "getStatusBarHeight Exception-->" + e1.getMessage());
            e1.printStackTrace();
        }
        return statusBarHeight1;
    }


    /**
     * 根据包名判断app是否安装
     *
     * @param apkPackageName
     * @return
     */
    public static boolean isApkInstalled(String apkPackageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = BaseApp.getInstance().getPackageManager().getPackageInfo(apkPackageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogManager.log(LogType.E, TAG, "[isApkInstalled]-->" + e.getMessage());
        }
        if (packageInfo != null) {
            LogManager.log(LogType.E, TAG, "已经安装" + apkPackageName);
            return true;
        } else {
            LogManager.log(LogType.E, TAG, "没有安装" + apkPackageName);
            return false;
        }
    }

    /**
     * 让手机震动一下，the length of time in milliseconds to vibrate the device
     * 震动
     */
    public static void vibrate() {
        if (vibrator != null) {
            vibrator.cancel();
        } else {
            vibrator = (android.os.Vibrator) BaseApp.getInstance()
                    .getSystemService(Context.VIBRATOR_SERVICE);
        }
        vibrator.vibrate(30);
    }

    /**
     * 避免快速点击按钮
     *
     * @param view
     */
    public static void setEnable(final View view) {
        view.setEnabled(false);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                view.setEnabled(true);
            }
        }, DELAY_MILLIS);
    }

    public static void setEnable(final View view, int time) {
        view.setEnabled(false);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                view.setEnabled(true);
            }
        }, time);
    }

    /**
     * 获取app应用状态
     *
     * @return App Importance, 未找到时为-1.
     */
    public static int getAppImportance() {
        int importance = -1;
        ActivityManager activityManager = (ActivityManager) BaseApp.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(BaseApp.getInstance().getPackageName())) {
                importance = appProcess.importance;
                break;
            }
        }
        return importance;
    }

    public static void chartQQ(String qqNum) {
        if (!MobileUtil.isApkInstalled("com.tencent.mobileqq")) {
            MobileUtil.showToast("您还没有安装手机QQ");
            return;
        }
        String qqUrl = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqNum;
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl));
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApp.getInstance().startActivity(i);
    }

    /**
     * 检查是否拥有权限
     *
     * @param context
     * @param value
     * @return
     */
    @SuppressLint("NewApi")
    public static boolean checkPermission(Context context, String value) {
        if (Build.VERSION.SDK_INT >= 23) {
            int checkSelfPermission = context.checkSelfPermission(value);
            return checkSelfPermission == PackageManager.PERMISSION_GRANTED;
        } else {
            PackageManager localPackageManager = context.getPackageManager();
            if (localPackageManager.checkPermission(value,
                    context.getPackageName()) != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * 获取mac地址,android 6.0以上取wlan0网卡的地址,没有则返回null
     *
     * @return
     */
    public static String getMacAddress() {
        String macAddress = null;
        NetworkInterface networkInterface = null;
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                    networkInterface = en.nextElement();
                    byte[] addr = networkInterface.getHardwareAddress();
                    if (addr == null || addr.length == 0) {
                        continue;
                    }
                    StringBuffer buf = new StringBuffer();
                    for (byte b : addr) {
                        buf.append(String.format("%02X:", b)); // 十六进制格式化说明符
                    }
                    if (buf.length() > 0) {
                        buf.deleteCharAt(buf.length() - 1); // 移除末尾的:分隔符
                    }

                    if ("wlan0".equals(networkInterface.getName())) {
                        macAddress = buf.toString();
                        break;
                    }
                }
            } catch (SocketException e) {
                e.printStackTrace();
                LogManager.log(LogType.E, TAG, "[SocketException]  " + e.getMessage());
            }
            return macAddress;
        } else {
            //根据api判断过期方法
            WifiManager wifi = (WifiManager) BaseApp.getInstance().getSystemService(Context.WIFI_SERVICE);
            if (wifi.getConnectionInfo() != null) {
                macAddress = wifi.getConnectionInfo().getMacAddress();
            }
            return macAddress;
        }

    }

    /**
     * 获取ip地址
     *
     * @return
     */
    public static String getIp() {
        WifiManager wifiManager = (WifiManager) BaseApp.getInstance().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return wifiManager == null || wifiInfo == null ? null : intToIp(wifiInfo.getIpAddress());
    }

    /**
     * 获取网关
     *
     * @return
     */
    public static String getRouterIp() {
        WifiManager wifiManager = (WifiManager) BaseApp.getInstance().getSystemService(Context.WIFI_SERVICE);
        return wifiManager == null ? null : intToIp(wifiManager.getDhcpInfo().serverAddress);
    }

    /**
     * 将ip的整数形式转换成ip形式
     *
     * @param ipInt
     * @return
     */
    public static String intToIp(int ipInt) {
        StringBuilder sb = new StringBuilder();
        sb.append(ipInt & 0xFF).append(".");
        sb.append((ipInt >> 8) & 0xFF).append(".");
        sb.append((ipInt >> 16) & 0xFF).append(".");
        sb.append((ipInt >> 24) & 0xFF);
        return sb.toString();
    }

    public static String getDeviceId() {

        String device_id = (String) getShareValue("base_info", "deviceId", "");

        if (TextUtils.isEmpty(device_id)) {

            try {
                TelephonyManager tm = (TelephonyManager) BaseApp.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
                if (checkPermission(BaseApp.getInstance(), Manifest.permission.READ_PHONE_STATE)) {
                    device_id = tm.getDeviceId();
                }
                if (TextUtils.isEmpty(device_id)) {
                    device_id = getMacAddress();
                }
                if (TextUtils.isEmpty(device_id)) {
                    device_id = Settings.Secure.getString(BaseApp.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
                }
                MobileUtil.saveValue("base_info", "deviceId", device_id);
            } catch (Exception e) {
                LogManager.log(LogType.E, TAG, "[getDeviceInfo] -->" + e.getMessage());
                device_id = null;
            }
        }

        return device_id;
    }

    public static void countDown(final Handler handler) {

        new Thread(new Runnable() {
            int time = 60;

            @Override
            public void run() {
                while (time > 0) {
                    handler.sendEmptyMessage(time--);
                    SystemClock.sleep(1000);
                }
                handler.sendEmptyMessage(-1);
            }
        }).start();
    }


    public static boolean needLogin(Context context, String errorCode) {
        boolean isLogin = false;
        //用户未登陆
        if ("ERR_INVALIDTOKEN".equals(errorCode) || "ERR_USER_NOTLOGIN".equals(errorCode)) {
            MobileUtil.clearUserData();
            Intent intent = new Intent(BaseApp.getInstance(), LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BaseApp.getInstance().startActivity(intent);
            isLogin = true;
        }
        return isLogin;
    }

    public static void clearUserData() {
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("uid", "0");
        hashMap.put("token", "0");
        hashMap.put("bindLanId", "");
        hashMap.put("bindLanIdDistCode", "");
        hashMap.put("nickChanged", true);
        hashMap.put("portraitUrl", "");
        hashMap.put("portraitChanged", true);
        MobileUtil.writeToSharedPreferences("base_info", hashMap);
        IOUtils.delPortraitImg();
    }

    /**
     * 获取wifi名称
     *
     * @return
     */
    public static String getWifiSsid() {
        String ssid = "";
        if (isWifi()) {
            WifiManager wifiManager = (WifiManager) BaseApp.getInstance().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            ssid = wifiInfo.getSSID();
            if (Build.VERSION.SDK_INT >= 17) {
                if (!TextUtils.isEmpty(ssid)) {
                    if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                        ssid = ssid.substring(1, ssid.length() - 1);
                    }
                }
            }
        }
        return ssid;
    }

    public static boolean checkNet() {
        boolean result = true;
        if (!checkNetworkIsConnect()) {
            MobileUtil.showToast("请连接网络");
            return false;
        }
        return result;
    }

    public static String getM(String str) {
        String s = "0.0";
        try {
            DecimalFormat df = new DecimalFormat("0.0");//格式化小数
            s = df.format(Float.parseFloat(str) / 1024f);
        } catch (Exception e) {
            LogManager.log(LogType.E, TAG, "kb转M数据错误");
        }
        return s;
    }

    /**
     * 设置同比例缩放 view的大小
     */
    public static void setViewSize(final View view, final int orgWidth, final int orgHeight) {
        float multiple = (float) getScreenWidth() / orgWidth;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = getScreenWidth();
        params.height = (int) (orgHeight * multiple);
        view.setLayoutParams(params);
    }

    /**
     * 设置同比例缩放 view的大小
     */
    public static void setViewSize(final View view, final float width, final int orgWidth, final int orgHeight) {
        float multiple = width / orgWidth;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = (int) width;
        params.height = (int) (orgHeight * multiple);
        view.setLayoutParams(params);
    }


    public static void setStatusBarDarkMode(boolean darkmode, Activity activity) {
        if(OSUtils.isMIUI()){
            Class<? extends Window> clazz = activity.getWindow().getClass();
            try {
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                int darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                extraFlagField.invoke(activity.getWindow(), darkmode ? darkModeFlag : 0, darkModeFlag);

            } catch (Exception e) {
                LogManager.log(LogType.E, TAG,"[setStatusBarDarkMode] mi-->"+e.getMessage());
            }
        }
    }
    public static boolean setStatusBarDarkIcon(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {
                LogManager.log(LogType.E,TAG,"[setStatusBarDarkIcon] MeiZu-->"+e.getMessage());
            }
        }
        return result;
    }

    /**
     * 时间戳比较
     */
    public static int compareTimestamp(String date1, String date2) {
        int result = 0;
        if (!(TextUtils.isEmpty(date1) || TextUtils.isEmpty(date2))) {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date dt1 = df.parse(date1);
                Date dt2 = df.parse(date2);
                if (dt1.getTime() > dt2.getTime()) {
                    result = 1;
                } else if (dt1.getTime() < dt2.getTime()) {
                    result = -1;
                }
            } catch (Exception exception) {
                LogManager.log(LogType.E, TAG, "时间戳比较失败-->" + exception.getMessage());
            }
        }
        return result;
    }

    /**
     * 设置View Margins
     *
     * @param v
     * @param l
     * @param t
     * @param r
     * @param b
     */
    public static void setMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.setLayoutParams(p);
            v.requestLayout();
        }
    }

    /**
     * 获取View在屏幕里的布局
     *
     * @param view
     * @return
     */
    public static RectF calcViewScreenLocation(View view) {
        int[] location = new int[2];
        // 获取控件在屏幕中的位置，返回的是左上角的坐标
        view.getLocationOnScreen(location);
        return new RectF(location[0], location[1],
                location[0] + view.getWidth(), location[1] + view.getHeight());
    }


}

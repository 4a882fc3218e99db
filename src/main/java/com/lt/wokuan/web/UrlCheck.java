/*
 * Keeps a list of URL prefixes from the server and answers whether a URL starts with one of them.
 * InitUrlCheck starts a background thread that first loads a bundled asset copy. It then downloads
 * a fresh copy, retrying every five minutes until the download works. Each parse replaces the
 * shared static list that IsLocalURL reads.
 */
package com.lt.wokuan.web;

import com.lt.util.KFile;
import com.lt.util.KHttp;
import com.lt.wokuan.WebCommon;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UrlCheck {
    public static List<String> urls;

    /**
     * Returns false if the text is not JSON, lacks an integer "count" or a "list" array, or an
     * entry lacks "url". An entry that is not an object stops parsing early but still returns true
     * with the prefixes read so far.
     */
    static boolean ReadUrlInfo(final String jsonSet)
    {
        Exception   err;

        try {
            JSONObject jsonObj = new JSONObject(jsonSet);
            jsonObj.getInt("count");
            JSONArray  arr = jsonObj.getJSONArray("list");
            int count = arr.length();

            // The list is replaced before it is filled, so after a failure it holds only the
            // entries read before the error.
            urls = new ArrayList<String>();
            int i=0;
            while(i<count){
                JSONObject ninfo;
                try {
                    ninfo = arr.getJSONObject(i);
                }
                catch(Exception e)
                {
                    return true;
                }
                try {
                    String url = ninfo.getString("url");
                    if (url.startsWith("http://")) urls.add(url);
                    i++;
                }
                catch(Exception e)
                {
                    err = e;
                    return false;
                }
            }
            return true;
        }
        catch(Exception e)
        {
            err = e;
        }
        return false;
    }

    public static boolean IsLocalURL(final String url)
    {
        boolean     blIsLocal;

        blIsLocal = false;
        // Until a list has been loaded, every URL counts as not local.
        if(urls == null)
            return blIsLocal;
        for(int i=0;i<urls.size();i++) {
            String  localurl = urls.get(i);
            if(url.startsWith(localurl)) {
                blIsLocal = true;
                break;
            }
        }
        return blIsLocal;
    }

    static String DownloadUrlInfo()
    {
        String fileName = KFile.getFilePath("url.json");
        if(!KHttp.DownloadFile(fileName, WebCommon.srv+"/index.php?s=/Common/UrlInfo/"))
            fileName = null;
        return fileName;
    }

    static boolean UrlPrepare()
    {
        boolean blOK = false;

        // The result of parsing the asset is ignored; it only supplies a starting list until the
        // download arrives.
        String jsonSet = KFile.readAssetFileData("url.json");
        if(jsonSet!=null)
            ReadUrlInfo(jsonSet);
        while(true) {
            String setfile = DownloadUrlInfo();
            if (setfile != null) {
                jsonSet = KFile.readFileData(setfile);
                if((jsonSet!=null) && ReadUrlInfo(jsonSet))
                    blOK = true;
                break;
            }
            try {
                // 300000 ms is five minutes between attempts; an interrupt ends the loop and the
                // method returns false.
                Thread.sleep(300000);
            } catch (InterruptedException e) {
                break;
            }
        }
        return blOK;
    }

    public static void InitUrlCheck()
    {
        new Thread(new Runnable() {
            @Override
            public void run() {
                UrlPrepare();
            }
        }).start();
    }
}

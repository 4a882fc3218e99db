/*
 * Loads an advertising carousel on a background thread and hands it to the ViewPagerEx loop.
 * ADPrepare downloads ads.json, retrying every five minutes, and parses paired picture and link
 * entries. DownloadADPic then turns every picture into a local file path. ADShowLoop builds the
 * image views and posts CreateViewPagers to the UI thread; a click opens the link at the same
 * position.
 */
package com.lt.wokuan.web;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.quarador.share.CommonActivity;
import com.lt.util.KFile;
import com.lt.util.KHttp;
import com.lt.wokuan.WebCommon;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WokuanAD extends ViewPagerEx {
    /**
     * Picture sources, later overwritten with local file paths; kept index-aligned with urls.
     */
    List<String> pics;
    List<String> urls;
    ViewPager vp;
    List<View> vs;

    public WokuanAD(CommonActivity ownerActivity) {
        super(ownerActivity);
    }

    /**
     * Both "pic" and "url" are read before either is added, so pics and urls always stay the same
     * length. A missing count or list gives false, and an entry that is not an object ends parsing
     * early with true.
     */
    boolean ReadADInfo(final String jsonSet)
    {
        Exception err;

        try {
            JSONObject jsonObj = new JSONObject(jsonSet);
            jsonObj.getInt("count");
            JSONArray  arr = jsonObj.getJSONArray("list");
            int count = arr.length();

            pics = new ArrayList<String>();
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
                    String pic = ninfo.getString("pic");
                    String url = ninfo.getString("url");
                    pics.add(pic);
                    urls.add(url);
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

    boolean DownloadADPic()
    {
        String fileName;

        for(int i=0;i<pics.size();i++) {
            String  purl = pics.get(i);
            if(purl.startsWith("http://")) {
                String purl_temp = purl.replace(':', '_').replace('/', '_').replace('?', '_').replace('&', '_').replace('=', '_');
                fileName = KFile.getFilePath(purl_temp);
                if(!KFile.isFileExist(fileName)) {
                    if(!KHttp.DownloadFile(fileName, purl)) return false;
                }
            }
            else
            {
                fileName = KFile.getFilePath(purl);
                if(!isInsideFileDir(fileName)) return false;
                if(!KFile.isFileExist(fileName)) return false;
            }
            // Replaces entry i with its local path; the first failure returns false and leaves the
            // list partly converted.
            pics.remove(i);
            pics.add(i,fileName);
        }
        return true;
    }

    private static boolean isInsideFileDir(String fileName)
    {
        try {
            // Canonical paths resolve ".." and links, so a name like "../x" ends up outside the
            // base. Only ancestors of the target are checked, so the base directory itself is not
            // accepted as a target.
            File base = new File(KFile.getFilePath("ads.json")).getCanonicalFile().getParentFile();
            File target = new File(fileName).getCanonicalFile();
            for (File f = target.getParentFile(); f != null; f = f.getParentFile()) {
                if (f.equals(base)) return true;
            }
        } catch (IOException e) {
            return false;
        }
        return false;
    }

    String DownloadADSet()
    {
        String fileName = KFile.getFilePath("ads.json");
        if(!KHttp.DownloadFile(fileName, WebCommon.srv+"/index.php?s=/Common/AdvInfo/"))
            fileName = null;
        return fileName;
    }

    boolean ADPrepare()
    {
        boolean blOK = false;

        while(true) {
            String setfile = DownloadADSet();
            if(setfile!=null) {
                String jsonSet = KFile.readFileData(setfile);
                if((jsonSet!=null) && ReadADInfo(jsonSet)) {
                    if(DownloadADPic()) blOK=true;
                }
                break;
            }
            try {
                Thread.sleep(300000);
            } catch (InterruptedException e) {
                break;
            }
        }
        return blOK;
    }

    @Override
    public void onClick(View v)
    {
        Integer iPageTag = (Integer)v.getTag();
        // In loop mode, tag 1 is the first real page, so subtracting one gives the matching index
        // in urls.
        ownerActivity.OpenWebPage(urls.get(iPageTag-1));
    }

    void ADShowLoop()
    {
        if(ADPrepare()) {
            // In loop mode this adds two entries to pics, which is why pics is dropped afterwards;
            // a null result means some picture failed to decode.
            vs = this.BuildImageListByFile(pics, 0);
            if(vs != null && vs.size()!=0) {
                pics = null;
                ownerActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Installing the pages has to run on the UI thread; vs is released once
                        // they are installed.
                        CreateViewPagers(vs, vp);
                        vs = null;
                    }
                });
            }
        }
    }

    public void InitADShow(ViewPager vp)
    {
        this.vp = vp;
        new Thread(new Runnable() {
            @Override
            public void run() {
                ADShowLoop();
            }
        }
        ).start();
    }
}

/*
 * Holds a guest WiFi name, password, hours, open flag and duration in one lazily created shared
 * instance, with plain getters and setters; nothing here validates or links the fields.
 */
package com.meltara.smartwifi.module.smartrouter.VisitorWifi;

public class VisitorWifiBean
{
    static VisitorWifiBean mInstance = null;
    String mWifiName = "";
    String  mWifiPass = "";

    /**
     * The defaults agree when duration is counted in minutes, as the editing screens count it: 3
     * hours is 180.
     */
    int mHours = 3;
    boolean mIsOpen = false;
    int     mDuration = 180;

    public static VisitorWifiBean getObj()
    {
        if(mInstance == null)
        {
            mInstance = new VisitorWifiBean();
        }

        return mInstance;
    }

    public void setDuration(int duration)
    {
        mDuration = duration;
    }
    public int getDuration()
    {
        return mDuration;
    }
    public String getDurationString()
    {
        return Integer.toString(mDuration) ;
    }

    public String getWifiPass()
    {
        return  mWifiPass;
    }
    public int getHours()
    {
        return  mHours;
    }
    public String getWifiName()
    {
        return  mWifiName;
    }

    public void setHours(int h)
    {
        mHours = h;
    }
    public void setWifiName(String name)
    {
        mWifiName = name;
    }
    public void setWifiPass(String pass)
    {
        mWifiPass = pass;
    }
    public boolean isOpen()
    {
        return mIsOpen;
    }

    public void setIsOpen(boolean o)
    {
        mIsOpen = o;
    }
}

/*
 * Keeps one shared list of Wi‑Fi timer entries and the index of the enabled entry. The static
 * accessors all go through the lazily created single instance.
 */
package com.meltara.smartwifi.module.smartrouter.WifiSetting;

import java.util.ArrayList;
import java.util.List;

public class WifiTimerBean {
	public static class TimerItem {
		public String startHours;
		public String startMinute;
		public String endHours;
		public String endMinute;
		public boolean isDelSelected = false;

	}

	private List<TimerItem> mList = new ArrayList<>();

	private static WifiTimerBean mInstance = null;
	/**
	 * Set to -1 when no entry is enabled; otherwise a position in mList.
	 */
	private int mOpenIndex = -1;

	public static WifiTimerBean getIns(){
		if( mInstance == null){
			mInstance = new WifiTimerBean();
		}
		return mInstance;
	}

	/**
	 * Returns the live list, so any change a caller makes is seen by every other user.
	 */
	public static List<TimerItem> getList(){

		return WifiTimerBean.getIns().mList;
	}

	public static void setEnableItem(int iIndex){
		WifiTimerBean.getIns().mOpenIndex = iIndex;
	}
	public static int getEnableItem(){
		return  WifiTimerBean.getIns().mOpenIndex;
	}
}

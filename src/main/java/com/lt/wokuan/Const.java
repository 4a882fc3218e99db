/*
 * Holds the process-wide work mode and the service base URLs as static state. InitWorkMode loads
 * the mode from the "config" preference store, and SetWorkMode changes and saves it. The
 * Is*Version predicates let pages choose URLs by comparing the mode with the WORK_* codes.
 */
package com.lt.wokuan;

import com.quarador.share.KUtil;

public class Const
{

	public static final int WORK_HOME = 0;
	public static final int WORK_SCHOOL = 1;
	public static final int WORK_QIYE = 2;

	public static final int WORK_HNLT = 100;

	/**
	 * Private, so only SetWorkMode and InitWorkMode change it, and InitWorkMode never yields -1.
	 * The unknown state tested by IsUnknownVersion therefore comes only from SetWorkMode(-1).
	 */
	private static int workMode = WORK_HOME;

	public static boolean g_blSwitch = false;

	public static void SetWorkMode(int workMode)
	{
		// Marks that the mode was switched during this run; nothing in this class clears it.
		g_blSwitch = true;
		Const.workMode = workMode;
		Const.SaveWorkMode();
	}

	public static boolean IsUnknownVersion()
	{
		return Const.workMode == -1;
	}

	public static boolean IsHomeVersion()
	{
		return Const.workMode == WORK_HOME;
	}

	public static boolean IsSchoolVersion()
	{
		return Const.workMode == WORK_SCHOOL;
	}

	public static boolean IsQiyeVersion()
	{
		return Const.workMode == WORK_QIYE;
	}

	public static boolean IsHNLT()
	{
		return Const.workMode == WORK_HNLT;
	}

	public static String GetHomeHost()
	{
		return null;
	}

	public static boolean g_blDebug = false;
	public static String httpUrl_bag = "http://portal.example";
	public static String httpUrl = "http://service.example";
	public static String httpService = httpUrl_bag;

	public static String httpUrl_School = httpUrl_bag;
	public static String httpUrl_Qiye = httpUrl_bag;
	public static String home_Qiye = httpUrl_bag;
	public static String home_srv = "http://home.example";
	final public static String SHAREDPREFERENCES_NAME = "config";    //保存在手机里面的文件名

	static public int InitWorkMode()
	{
		// Reads with a fallback argument of 0, which is WORK_HOME. The check below keeps only
		// WORK_QIYE and WORK_HNLT, so a stored 1 (WORK_SCHOOL) comes back as WORK_HOME after a
		// restart.
		long v = KUtil.ReadRegLong(SHAREDPREFERENCES_NAME, "WorkMode", 0);
		Const.workMode = (int) (v);
		if (!IsQiyeVersion() && !IsHNLT())
			Const.workMode = WORK_HOME;
		return Const.workMode;
	}

	static public void SaveWorkMode()
	{
		KUtil.WriteRegLong(SHAREDPREFERENCES_NAME, "WorkMode", Const.workMode);
	}

	public static int GetWorkMode()
	{
		return Const.workMode;
	}

}

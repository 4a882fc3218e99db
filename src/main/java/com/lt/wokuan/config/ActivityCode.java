/*
 * Maps short string codes to activity classes, so callers can pick a screen by name and get its
 * Class from getActivity. The activity codes are keys in a static map that is filled once when the
 * class loads. The FG_ codes are plain constants with no map entry.
 */
package com.lt.wokuan.config;

import com.lt.wokuan.activity.BindAccountActivity;
import com.lt.wokuan.activity.BindPhoneActivity;
import com.lt.wokuan.activity.BroadBandRankActivity;
import com.lt.wokuan.activity.BuildingActivity;
import com.lt.wokuan.activity.CenterActivity;
import com.lt.wokuan.activity.CommunityActivity;
import com.lt.wokuan.activity.CreditActivity;
import com.lt.wokuan.activity.FeedBackActivity;
import com.lt.wokuan.activity.ForgetPwdActivity;
import com.lt.wokuan.activity.GuideActivity;
import com.lt.wokuan.activity.HomeActivity;
import com.lt.wokuan.activity.LoginActivity;
import com.lt.wokuan.activity.MarkRecordActivity;
import com.lt.wokuan.activity.MineActivity;
import com.lt.wokuan.activity.ModifyNickActivity;
import com.lt.wokuan.activity.MoreMenuActivity;
import com.lt.wokuan.activity.PortraitActivity;
import com.lt.wokuan.activity.RecordActivity;
import com.lt.wokuan.activity.SelectFieldActivity;
import com.lt.wokuan.activity.SignInActivity;
import com.lt.wokuan.activity.TakePhotoActivity;
import com.lt.wokuan.activity.TerminalListActivity;

import java.util.HashMap;

public class ActivityCode {
	
	/**
	 * Each non-FG_ code below has exactly one entry in activityCodeMap, and all the values are
	 * distinct; adding a screen needs both a constant here and a put below.
	 */
	public static final String HOME			  = "home";
	public static final String SIGN           = "sign";
	public static final String LOGIN          = "login";
	public static final String BIND           = "bind";
	public static final String MINE           = "mine";
	public static final String CENTER         = "center";
	public static final String RECORD         = "record";
	public static final String RANK           = "rank";
	public static final String BUILDING       = "building";
	public static final String COMMUNITY      = "community";
	public static final String CREDIT         = "credit";
	public static final String FEED_BACK      = "feedBack";
	public static final String FORGET_PWD      = "forgetPwd";
	public static final String GUIDE          = "guide";
	public static final String MARK_RECORD    = "markRecord";
	public static final String MODIFY_NICK    = "modifyNick";
	public static final String MORE_MENU      = "moreMenu";
	public static final String PORTRAIT       = "portrait";
	public static final String SELECT_FIELD   = "selectField";
	public static final String TAKE_PHOTO     = "takePhoto";
	/**
	 * scanTerminal resolves to TerminalListActivity and rank resolves to BroadBandRankActivity, so
	 * code names do not always match class names.
	 */
	public static final String SCAN_TERMINAL  = "scanTerminal";
	public static final String BIND_PHONE     = "bindPhone";
	
	/**
	 * These are fragment codes: getActivity returns null for them because they are never put in
	 * the map.
	 */
	public static final String FG_TEST_SPEED = "fgTestSpeed";
	public static final String FG_SELECT_BB = "fgSelectBb";
	public static final String FG_TEST_RECORD = "fgTestRecord";
	public static final String FG_SELECT_TIME = "fgSelectTime";
	public static final String FG_SPEEDUP = "fgSpeedup";
	public static final String FG_SPEEDUP_RECORD = "fgSpeedupRecord";
	
	public static final String FG_GUIDE = "fgGuide";
	public static final String FG_START_UP = "fgStartUp";
	public static final String FG_LOGIN = "fgLogin";
	public static final String FG_REGISTER = "fgRegister";
	
	@SuppressWarnings("serial")
	private static HashMap<String, Class> activityCodeMap = new HashMap<String, Class>() {{
		put(HOME, HomeActivity.class);
		put(LOGIN, LoginActivity.class);
		put(BIND, BindAccountActivity.class);
		put(MINE, MineActivity.class);
		put(CENTER, CenterActivity.class);
		put(RECORD, RecordActivity.class);
		put(RANK, BroadBandRankActivity.class);
		put(SIGN, SignInActivity.class);
		put(BUILDING, BuildingActivity.class);
		put(COMMUNITY, CommunityActivity.class);
		put(CREDIT, CreditActivity.class);
		put(FEED_BACK, FeedBackActivity.class);
		put(FORGET_PWD, ForgetPwdActivity.class);
		put(GUIDE, GuideActivity.class);
		put(MARK_RECORD, MarkRecordActivity.class);
		put(MODIFY_NICK, ModifyNickActivity.class);
		put(MORE_MENU, MoreMenuActivity.class);
		put(PORTRAIT, PortraitActivity.class);
		put(SELECT_FIELD, SelectFieldActivity.class);
		put(TAKE_PHOTO, TakePhotoActivity.class);
		put(SCAN_TERMINAL, TerminalListActivity.class);
		put(BIND_PHONE, BindPhoneActivity.class);
	}};
	
	public static Class getActivity(String witchActivity) {
		// The lookup is exact and case-sensitive: getActivity("home") returns HomeActivity.class,
		// while "Home", an FG_ code, an unknown string or null all return null, since HashMap
		// accepts a null key and none is stored.
		return activityCodeMap.get(witchActivity);
	}
}

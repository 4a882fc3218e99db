/*
 * Holds the app's shared compile-time constants: server base addresses and the relative request
 * paths joined to them, keys for values saved on the device, ad-position names, activity request
 * codes, client-config item names, timing limits and status strings. Every field is static final
 * and set to a constant expression, so the compiler copies the values into each class that reads
 * them; after changing one, every class that uses it must be recompiled. Most request paths end in
 * "?" so a query string can follow them directly.
 */
package com.lt.wokuan.config;

public class Config {
	public final static String DEV_TYPE = "and";

    /**
     * 用于测试, 使用上线系统还是测试系统
     */
    public final static String FORTEST = "0";
    /**测试使用的测试账号**/
    public final static String TEST_USER = "13800000000";
	/**
	 * Both base addresses below start with this prefix, so changing it switches both together.
	 */
	public final static String SCHEME = "http://";

	/**
	 * Ends in a slash, and the S_ request paths have no leading slash, so the two join by plain
	 * concatenation, e.g. BASE_URL + S_VER_CHECK.
	 */
	public final static String BASE_URL = Config.SCHEME
			+ "pipecenter.vendor.example/cgi/";
    public final static int UPLOAD_PHOTO_MAX_SIZE = 100;
	/**
	 * Base for the four static page addresses below.
	 */
	public final static String BASE_STATIC_URL = Config.SCHEME
			+ "pipestatic.vendor.example/static/web/";
	/**
	 * Built by concatenating constants, so this and the next three are themselves compile-time
	 * constants that follow any edit to BASE_STATIC_URL.
	 */
	public final static String ABOUT_URL = BASE_STATIC_URL + "about/us.html";
	public final static String USER_PRO_URL = BASE_STATIC_URL
			+ "user_pro/tsexp.html";
	public final static String TISU_DESC_URL = BASE_STATIC_URL
			+ "tisu_desc/tsexp.html";
	public final static String MARK_DESC_URL = BASE_STATIC_URL
			+ "mark_desc/tsexp.html";
	public final static String CESU_DESC_URL = BASE_STATIC_URL
			+ "cesu_desc/csexp.html";

	/* 本地需要保存的配置值的key */
	public final static String INFO_FILE_NAME = "base_info";
	/**
	 * Keys for saved values are plain strings, so each new key needs a string distinct from every
	 * existing one or the two entries would overwrite each other.
	 */
	public final static String INFO_HOME_PRESSED = "homePressed";
	public final static String INFO_CURDIST = "curDist";
	public final static String INFO_CURDISTCODE = "curDistCode";
	public final static String INFO_BIND_LANID = "bindLanId";
	public final static String INFO_BIND_LANID_DISTCODE = "bindLanIdDistCode";
	public final static String INFO_UID = "uid";
	public final static String INFO_TOKEN = "token";
	public final static String INFO_FIRST_USE = "firstUse";// 是否第一次使用APP, welcome界面判断
	public final static String INFO_FILE_USERGUIDE_INFO = "FILE_USERGUIDE_INFO";// 用户指南的html代码
	public final static String INFO_USERGUIDE_INFO = "USERGUIDE_INFO";// 用户指南的html代码
	/**
	 * Several keys come in pairs with an INFO_FILE_ twin, e.g. "homeMenuInfo" and
	 * "file_homeMenuInfo"; the two strings differ, so they never name the same entry.
	 */
	public final static String INFO_HOME_MENU_INFO = "homeMenuInfo";
	public final static String INFO_FILE_HOME_MENU_INFO = "file_homeMenuInfo";
	public final static String INFO_TISU_DESC_URL = "tisuDescUrl";// 体速说明
	public final static String INFO_MARK_DESC_URL = "markDescUrl";// 跑分说明
	public final static String INFO_ALL_AD_POSITION = "allAdPosition";// 客户端广告位配置
	public final static String INFO_FILE_AD_POSITION = "file_add_position";
    /**
     * 获取全部广告位配置
     */
    public final static String S_ADPOSINFO_GETALL = "ad/api/adposinfo/getAll?";
    /**
     * 根据广告位的id,获取最新的非冻结状态的广告信息
     */
    public final static String S_ADINFO_GETBYPOSID = "ad/api/adinfo/getByPosId?";
    /**
     * 广告展示后发送的http请求
     */
    public final static String S_CVIEW_ADDVEIW = "ad/api/cview/addveiw?";
    /**
     * 广告被点击后发送的http请求
     */
    public final static String S_CVIEW_ADDCLCIK = "ad/api/cview/addclcik?";

	/**
	 * Same pairing as above: INFO_STARTUP_AD and INFO_FILE_STARTUP_AD have different strings.
	 */
	public final static String INFO_STARTUP_AD = "startupAd";
	public final static String INFO_FILE_STARTUP_AD = "file_startup_ad";
	public final static String INFO_WIFI = "wifiInfo";
	public final static String INFO_ABOUT_URL = "aboutUrl";
	public final static String INFO_AD_PRI_WORD = "adPriWord";
	public final static String INFO_CESU_DESC_PAGE = "ceSuDescPage";
	public final static String INFO_SHARE_TITLE = "shareTitle";
	public final static String INFO_SHARE_CONT = "shareCont";
	public final static String INFO_SHARE_LINK = "shareLink";
	public final static String INFO_SIGN_RULE = "signRule";
	public final static String INFO_REG_WORD = "regWord";
	public final static String INFO_USER_PRO_URL = "userProUrl";
	public final static String INFO_TISU_PROCESS_WORD = "tisuProcessWord";
	public final static String INFO_TISU_CHOOSE_WORD = "tiSuChooseWord";
	public final static String INFO_FIELDINFO = "fieldInfo";
	public final static String INFO_FILE_FIELDINFO = "file_fieldInfo";
	public final static String INFO_ACCOUNTINFO = "accountInfo";
	public final static String INFO_FILE_ACCOUNTINFO = "file_accountInfo";
	public final static String INFO_PORTRAIT_URL = "portraitUrl";
	public final static String INFO_HAS_UPLOAD_DEV_TOKEN = "has_upload_token";
	/**
	 * Holds the time of the last speed-up under its own key.
	 */
	public final static String INFO_LAST_SPEEDUP_TIME = "lastSpeedupTime";

    /**
     * 测速版本信息
     */
    public final static String INFO_TESTSPEED_DESC = "testspeed_desc";
    /**
     * Twin of INFO_TESTSPEED_DESC, following the same INFO_FILE_ pairing.
     */
    public final static String INFO_FILE_TESTSPEED_DESC = "file_testspeed_desc";


    public final static String INFO_PHONE_NUM = "phoneNum";
	public final static String INFO_SIGN = "sign";
	public final static String INFO_PORTRAIT_CHANGED = "portraitChanged";
	public final static String INFO_NICK_CHANGED = "nickChanged";
	public final static String INFO_NICK_ENABLE = "nickEnable";
	public final static String INFO_NICK = "nick";
	public final static String INFO_NEED_REFRESH_HOME_MENU = "need_refresh_home_menu";
	public final static String INFO_DEVICE_ID = "deviceId";
	public final static String INFO_SHOW_GUIDE = "showGuide";// 是否显示向导
	public static final String INFO_FEEDBACK_INFO = "feedback_info";// 意见反馈
	public final static String INFO_FILE_FEEDBACK_INFO = "file_feedback_info";// 意见反馈
	public static final String INFO_ACT_DEVICES_SUC = "act_devices_suc";// 激活设备
	public final static String INFO_EDIT_DIST_SUC = "edit_dist_suc";// 编辑小区

	/**
	 * Ad-position names, a separate set from the saved-value keys; matching is by exact string, so
	 * case and underscores matter.
	 */
	public final static String AD_LAUNCH = "launch";
	public final static String AD_HOME_MIDDLE = "home_middle";
	public final static String AD_SIGNIN_BOTTOM = "signin_bottom";
	public final static String AD_SPDUP_BOTTOM = "spdup_bottom";
	public final static String AD_SPDTEST_TOP = "spdtest_top";
	public final static String AD_SPDTEST_BOTTOM = "spdtest_bottom";

	/**
	 * Four distinct consecutive codes, 1024 to 1027, so a result handler can tell which request a
	 * returned result belongs to; any new code must not reuse one of these.
	 */
	public final static int REQUEST_CLIP_IMAGE = 1024;
	public final static int REQUEST_TAKE_PHOTO = 1025;
	public final static int REQUEST_LOAD_IMAGE = 1026;
	public final static int REQUEST_SELECT_FIELD = 1027;

	/**
	 * Names of client configuration items; they mix upper and lower case (e.g. "Share_Cont"
	 * against "ABOUT"), so each must be written exactly as shown when compared.
	 */
	public final static String C_FEEDBACK = "FEEDBACK";
	public final static String C_ABOUT = "ABOUT";
	public final static String C_REMOTE_TISU = "REMOTE_TISU";
	public final static String C_USER_PRO = "USER_PRO";
	public final static String C_TISU_DESC = "TISU_DESC";
	public final static String C_CESU_DESC = "CESU_DESC";
	public final static String C_MARK_DESC = "MARK_DESC";
	public final static String C_TISU_PROCESS_WORD = "Tisu_Process_Word";
	public final static String C_TISU_CHOOSE_WORD = "Tisu_Choose_Word";
	public final static String C_SHARE_CONT = "Share_Cont";
	public final static String C_SHARE_LINK = "Share_Link";// 应用连接
	public final static String C_USER_GUIDE = "USER_GUIDE";
	public final static String C_SIGN_RULE = "SIGN_RULE";
	public final static String C_REG_WORD = "Reg_Word";
	public final static String C_AD_PRI_WORD = "ad_pri_word";// 使用厘推广链接进入时的弹框权限文字
	public final static String C_CESU_DESC_PAGE = "CESU_DESC_PAGE";// 测速说明web页面


    /**
     * The log file name and the folder name are kept separate, so a log path is built from LOG_DIR
     * and then LOG_NAME.
     */
    public final static String LOG_NAME = "log.temp";
    public final static String LOG_DIR = "Log";// log存放的文件夹
    /**
     * On Android before API 26, a log tag longer than 23 characters throws; this prefix already
     * uses 8 of them.
     */
    public final static String TAG = "meltara_";

    /**
     * 通信协议
     */
    public final static String KEY = "CHANGEME";// Key to encrypt
    /**
     * Java and Android timeout setters such as setConnectTimeout take milliseconds, so there this
     * value means 8 seconds.
     */
    public final static int TIME_OUT = 8000;// connect time out
    /**
     * Marker a response carries when the request succeeded; the match is exact and case-sensitive.
     */
    public final static String SUC = "SUC";// http请求返回数据无错标志

    /**
     * MymsgActivity: 短信验证码发送等待时间(s)
     */
    public final static int TIME_COUNT_NUM = 60;

    /**
     * SignInActivity: 签到界面网页布局的界面
     */
	public final static String S_SIGNIN_INIT = "checkin/ConfigServlet?methodName=init";// 签到的初始化页面,
																						// (签到规则和签到信息(是否签到, 连续签到天数))
	public final static String S_SIGNIN = "checkin/ConfigServlet?methodName=newSign";// 签到请求
	/**
	 * Unlike most S_ paths, this one and the two sign-in paths above already carry a methodName
	 * query parameter, so further parameters must be joined with "&"; S_SIGNIN_RECORD and
	 * S_RECOMMEND end in "?" instead.
	 */
	public final static String S_SIGNIN_RECEIVE_PACKAGE = "checkin/ConfigServlet?methodName=receivePackAge";// 领取奖品的网址
	public final static String S_SIGNIN_RECORD = "checkin/signRecord.jsp?";// 签到流水的网址
    /**
     * Joined to BASE_URL like the other S_ paths.
     */
    public final static String S_SPEEDTIMELIST_GET = "spdup/api/speedTimeList/get?";// 流量列表，获取加速时长列表

	/**
	 * HomeActivity: 首页界面下的网络请求
	 */
	public static final String S_VER_CHECK = "term/api/ver/check?";// 版本检查
	/**
	 * Its comment gives it both registration and login, while S_USERINFO_REG below is also
	 * described as registration.
	 */
	public static final String S_USERINFO_AUTH = "user/api/userinfo/auth?";// 用户注册
																			// 登录
	public static final String S_ABILITY_GETACCOUNTBYIP = "spdup/api/ability/getAccountByIp?";// 根据IP号，获取宽带账号和密码，宽带位置
	public static final String S_ABILITY_GET = "spdup/api/ability/get?";// 根据用户已经绑定的宽带账号来获取绑定的宽带位置
	public static final String S_STAUS_GET = "spdup/api/staus/get?";// 获取加速的相关数据
	/**
	 * Going by their comments, these three cover one speed-up in order: addstart begins it, update
	 * reports while it runs, and addstop ends it.
	 */
	public static final String S_REQUEST_ADDSTART = "spdup/api/request/addstart?";// 开始加速
	public static final String S_REQUEST_UPDATE = "spdup/api/request/update?";// 加速中更新状态
	public static final String S_REQUEST_ADDSTOP = "spdup/api/request/addstop?";// 停止加速
	public static final String S_CONFIG_GET = "term/api/config/get?";// 客户端配置
	public static final String S_CONFIG_HOME_GET = "term/api/config/home/get?";// 首页菜单配置
	public static final String S_DIST_GET = "term/api/dist/get?";// 根据小区编号获取小区明细
	public static final String S_DIST_GETALL = "term/api/dist/getAll?";
	/**
	 * Follows the same "?"-ending pattern as the paths above.
	 */
	public static final String S_LANINFO_AUTH = "user/api/laninfo/auth?";

    /**
     * SpeedUpActivity & SpeedActivity: 加速, 测速界面下的网络请求
     */
	public static final String S_DEVINFO_ACT = "user/api/devinfo/act?";// 用户激活
																		// 如果未激活则激活，否则不处理
	public static final String S_USERINFO_UPLOAD = "user/api/userinfo/upload?";// 用户推送token信息
	/**
	 * Its comment matches that of S_USERINFO_UPLOAD, but it uses a different path.
	 */
	public static final String S_DEVICE_REP = "msg/api/device/rep?";// 用户推送token信息to后台redis
	public static final String S_API_TEST_LIST = "spdtest/api/test/list?";// 配置全部测试点
	public static final String S_API_TEST_STRATEGY = "spdtest/api/test/strategy?";// 配置检测策略
	public static final String S_API_TEST_NODEERROR = "spdtest/api/test/nodeError?";
	public static final String S_API_TEST_RANKING = "spdtest/api/test/ranking?";
	/**
	 * These spdtest paths share one prefix and differ only in their last segment.
	 */
	public static final String S_API_TEST_UPLOAD = "spdtest/api/test/upload?";

	/**
	 * Has the same value as ErrorCode.ERROR, so a string comparison cannot tell the two apart.
	 */
	public static final String SPEEDUP_STATUS_ERROR = "ERROR";

	public final static int RETRY_COUNT = 0;// 最近网络错误请求重试的次数
	/**
	 * Both this value and the minimum below are in seconds, going by their comments: 30 is the
	 * default length and 10 the least length for one account.
	 */
	public static final int DEF_SPEEDUP_TIME = 30;// 默认加速时长,单位秒
	public static final int DEF_MIN_SPEEDUP_TIME = 10;// 加速按钮被点击后,同一账号的最小加速时长
	public static final int MEASURESPEED_REQUEST_TIME = 6000;// 触发测速服务的周期

	public final static String S_USERINFO_GET = "user/api/userinfo/get?";// 用户已登录后，获取用户基本数据信息
	public final static String S_USERINFO_EDIT = "user/api/userinfo/edit?";// 用户已登录后，修改用户主体信息，不包含密码
	public final static String S_VALCODE_GET = "user/api/valcode/get?";// 发送短信验证码
	public final static String S_USERINFO_REG = "user/api/userinfo/reg?";// 用户注册
	public final static String S_USERINFO_VALIDATE = "user/api/userinfo/validate?";// 验证手机号
	public final static String S_MARKINFO_GET = "mark/api/markInfo/get?";// 返回字段列表和帐号列表
	public final static String S_RECOMMEND = "recommend/RecomendServlet?";// 推荐好友
	public final static String S_MARKINFO_GETMARKRECORD = "mark/api/markInfo/getMarkRecord?";// 根据用户ID，获取用户打分的记录
	public final static String S_USERPWD_GET = "user/api/userpwd/get?";// 根据用户ID跟拉密参数，解密返回用户宽带账号密码
	public final static String S_USERPWD_EDIT = "user/api/userpwd/edit?";// 更改用户宽带账号密码
	public final static String S_USERINFO_EDITDIST = "user/api/userinfo/editDist?";// 用户已登录后，修改用户的小区编码
	public final static String S_TRDABILITY_AUTH = "user/api/trdAbility/auth?";// 历史数据
	public final static String S_TRDABILITY_BIND = "user/api/trdAbility/bind?";// 绑定第三方能力导入历史数据

	/**
	 * 公用代码
	 */
	public final static int PSD_MIN_LEN = 6;
	/**
	 * Password length bounds, 6 and 16; the minimum must stay no greater than the maximum.
	 */
	public final static int PSD_MAX_LEN = 16;
	public static final String APPLY_OK = "APPLY_OK";// 申请成功
	public static final String APPLY_ERROR = "APPLY_ERROR ";// 申请失败
	public static final String APPLYING = "APPLYING";// 申请中
	public static final String RESET_OK = "RESET_OK";// 重置密码成功
	public static final String RESETING = "RESETING";// 重置密码中
	public static final String RESET_ERROR = "RESET_ERROR ";// 重置密码失败

	/**
	 * Fallback district name and its code, matching the INFO_CURDIST and INFO_CURDISTCODE pair of
	 * keys; change both together so the name and code agree.
	 */
	public static final String DEF_DIST = "北京市";
	public static final String DEF_DISTCODE = "UNICOM_BJ";

	/**
	 * Separator inside speed-test text; it has no regex metacharacters, so String.split treats it
	 * literally.
	 */
	public static final String TEST_SPEED_SP_FLAG = "<br/>";

	/**
	 * Binary step between size units, e.g. 2048 / 1024 = 2, from bytes to kilobytes.
	 */
	public static final int CONVERSION_UNIT = 1024;// 单位转换
}

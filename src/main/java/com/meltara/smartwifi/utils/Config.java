/*
 * Gathers the app's fixed settings into one class of public static final values: server base
 * addresses, relative endpoint paths, timeouts and limits, activity request codes, and the names
 * used as keys for stored values and cached files. Nothing here runs. Each value is a literal or a
 * join of literals; USER_PRO_URL, for example, is BASE_STATIC_URL plus a page path. Most endpoint
 * paths end in a question mark, so appending a pair like uid=1 forms a query string.
 * S_SIGNIN_INIT, S_SIGNIN and S_SIGNIN_RECEIVE_PACKAGE already end in a methodName pair, so any
 * further pair after them needs an ampersand.
 */
package com.meltara.smartwifi.utils;

/**
 * Every field is a compile-time constant, so the Java compiler copies its value into each class
 * that reads it. After a value changes, every such class must be recompiled, or it keeps the old
 * value. Prefixes group the fields: S_ endpoint paths, INFO_ storage keys, INFO_FILE_ cache file
 * names, C_ configuration attribute names, AD_ ad position names and REQUEST_ request codes. The
 * request codes run from 1024 to 1027 and are all distinct. CONVERSION_UNIT is also 1024 but
 * serves unit conversion, e.g. 3072 / 1024 = 3. APPLY_ERROR and RESET_ERROR end with a space
 * inside their quotes, so any value compared with them must include it.
 */
public class Config {

	/**
	 * 是否进行调试
	 */
	public static final boolean isDebug = true;

	/**
	 * log标记
	 */
	public static final String TAG = "meltara_";

	/**
	 * 内测时使用
	 */
	public static final String FORTEST = "0";

	/**
	 * 测试账号
	 */
	public static final String TEST_USER = "10000000000";

	/**
	 * 服务器SCHEME
	 */
	public static final String SCHEME = "http://";

	/**
	 * 网页底地址
	 */
	public static final String BASE_STATIC_URL = "http://static.service.example/static/web/";

	/**
	 * 服务器基地址
	 */
	// 正式服务器地址
	public static final String BASE_URL = "http://api.service.example/cgi/";

	/**
	 * 数据加密秘钥
	 */
	public static final String KEY = "YOUR_DES_KEY";

	/**
	 * 手机类型
	 */
	public static final String DEV_TYPE = "and";

	/**
	 * 连接超时时间
	 */
	public static final int TIME_OUT = 8 * 1000;

	/**
	 * 点击验证码后的等待时间
	 */
	public static final int TIME_COUNT_NUM = 60;

	/**
	 * 获取服务器请求是否成功信息标识
	 */
	public static final String SUC = "SUC";

	/**
	 * 请求出错重试次数
	 */
	public static final int RETRY_COUNT = 0;

	/**
	 * cache 目录名
	 */
	public static final String LOG_DIR = "Log";

	/**
	 * cache 文件名
	 */
	public static final String LOG_NAME = "log.temp";

	/**
	 * 密码的最小的长度
	 */
	public static final int PSD_MIN_LEN = 6;

	/**
	 * 密码的最大长度
	 */
	public static final int PSD_MAX_LEN = 16;

	/**
	 * 上传头像大小
	 */
	public static final int UPLOAD_PHOTO_MAX_SIZE = 100;

	/**
	 * 获取验证码接口
	 */
	public static final String S_VALCODE_GET = "user/api/valcode/get?";

	/**
	 * 提交验证码接口
	 */
	public static final String S_USERINFO_VALIDATE = "user/api/userinfo/validate?";

	/**
	 * 用户认证接口
	 */
	public static final String S_USERINFO_AUTH = "user/api/userinfo/auth?";

	/**
	 * 获取配置信息
	 */
	public static final String S_CONFIG_GET = "term/api/config/get?";

	/**
	 * 获取首页配置信息
	 */
	public static final String S_CONFIG_HOME_GET = "term/api/config/home/get?";

	/**
	 * 获取行政区划接口
	 */
	public static final String S_DIST_GET = "term/api/dist/get?";

	/**
	 * 获取全部行政区划
	 */
	public static final String S_DIST_GETALL = "term/api/dist/getAll?";

	/**
	 * 注册接口
	 */
	public static final String S_USERINFO_REG = "user/api/userinfo/reg?";

	/**
	 * 完善资料接口
	 */
	public static final String S_USERINFO_UPLOAD = "user/api/userinfo/upload?";

	/**
	 * 账单列表接口
	 */
	public static final String S_ORDER_LIST = "porder/api/orderPipe/orderListForApp?";

	/**
	 * 推荐广告接口
	 */
	public static final String S_RECOMMEND = "recommend/RecomendServlet?";

	/**
	 * 获取全局广告位
	 */
	public static final String S_ADPOSINFO_GETALL = "ad/api/adposinfo/getAll?";

	/**
	 * 获取某个广告位的广告列表
	 */
	public static final String S_ADINFO_GETBYPOSID = "ad/api/adinfo/getByPosId?";

	/**
	 * 增加广告展现阅读数接口
	 */
	public static final String S_CVIEW_ADDVEIW = "ad/api/cview/addveiw?";

	/**
	 * 增加广告点击数接口
	 */
	public static final String S_CVIEW_ADDCLCIK = "ad/api/cview/addclcik?";

	/**
	 * 终端信息激活
	 */
	public static final String S_DEVINFO_ACT = "user/api/devinfo/act?";

	/**
	 * 终端版本检测
	 */
	public static final String S_VER_CHECK = "term/api/ver/check?";

	/**
	 * 加速充值列表接口
	 */
	public static final String S_SPEEDTIMELIST_GET = "spdup/api/speedTimeList/get?";

	/**
	 * 请求类服务创建
	 */
	public static final String S_REQUEST_ADDSTART = "spdup/api/request/addstart?";

	/**
	 * 综合类接口-全局状态接口
	 */
	public static final String S_STAUS_GET = "spdup/api/staus/get?";

	/**
	 * 请求类服务刷新接口
	 */
	public static final String S_REQUEST_UPDATE = "spdup/api/request/update?";

	/**
	 * 请求关闭加速接口
	 */
	public static final String S_REQUEST_ADDSTOP = "spdup/api/request/addstop?";

	/**
	 * 综合类接口-局域网认证接口
	 */
	public static final String S_LANINFO_AUTH = "user/api/laninfo/auth?";

	/**
	 * 获取账户信息+第三方+局域网认证状态
	 */
	public static final String S_ABILITY_GET = "spdup/api/ability/get?";

	/**
	 * 第三方认证接口
	 */
	public static final String S_TRDABILITY_AUTH = "user/api/trdAbility/auth?";

	/**
	 * 获取关闭加速剩余时间
	 */
	public static final String S_GET_SPEED_UP_TIME = "spdup/api/time/getexactoverplus?";

	/**
	 * 第三方认证结果返回接口
	 */
	public static final String S_TRDABILITY_BIND = "user/api/trdAbility/bind?";

	/**
	 * 修改用户资料接口
	 */
	public static final String S_USERINFO_EDIT = "user/api/userinfo/edit?";

	/**
	 * 修改用户行政区划
	 */
	public static final String S_USERINFO_EDITDIST = "user/api/userinfo/editDist?";

	/**
	 * 重置密码
	 */
	public static final String S_USERPWD_EDIT = "user/api/userpwd/edit?";

	/**
	 * 验证密码是否正确
	 */
	public static final String S_USERPWD_GET = "user/api/userpwd/get?";

	/**
	 * 获取用户信息接口
	 */
	public static final String S_USERINFO_GET = "user/api/userinfo/get?";

	/**
	 * 获取全部提速类型
	 */
	public static final String S_GET_ALL_SPEED_TYPE = "spdup/api/speedTimeList/getTypeList?";

	/**
	 * 设备上报接口
	 * */
	public static final String S_DEVICE_REP = "msg/api/device/rep?";

	/**
	 * 裁剪图片请求返回码
	 */
	public static final int REQUEST_CLIP_IMAGE = 1024;

	/**
	 * 拍握图片请求返回码
	 */
	public static final int REQUEST_TAKE_PHOTO = 1025;

	/**
	 * 选择图片请求返回码
	 */
	public static final int REQUEST_LOAD_IMAGE = 1026;

	/**
	 * 选择属地返回请求码
	 */
	public static final int REQUEST_SELECT_FIELD = 1027;

	/**
	 * SharePreference标识
	 */
	public static final String INFO_FILE_NAME = "base_info";

	/**
	 * 数据单位转换
	 */
	public static final int CONVERSION_UNIT = 1024;

	/**
	 * Key name for the bound LAN id value. The matching district code has its own key,
	 * INFO_BIND_LANID_DISTCODE, declared further down. Keys are compared as exact, case-sensitive
	 * strings, so code that writes this entry and code that reads it should both use this constant
	 * rather than a typed copy of the string.
	 */
	public static final String INFO_BIND_LANID = "bindLanId";
	/**
	 * 用户昵称
	 */
	public static final String INFO_NICK = "nick";
	/**
	 * 用户昵称是否被修改 0为否，1为是
	 */
	public static final String INFO_NICK_CHANGED = "nickChanged";
	/**
	 * 头像是否被修改 0为否，1为是
	 */
	public static final String INFO_PORTRAIT_CHANGED = "portraitChanged";
	/**
	 * 用户昵称是否可改 2不可改，其余均可改
	 */
	public static final String INFO_NICK_ENABLE = "nickEnable";
	/**
	 * 点击首页键标识
	 */
	public static final String INFO_HOME_PRESSED = "homePressed";

	/**
	 * Key name for the time of the last speed-up. The related defaults DEF_SPEEDUP_TIME (30) and
	 * DEF_MIN_SPEEDUP_TIME (10) in this class are bare numbers with no unit given, so the unit has
	 * to come from the code that stores and reads these values.
	 */
	public static final String INFO_LAST_SPEEDUP_TIME = "lastSpeedupTime";

	/**
	 * token值信息
	 */
	public static final String INFO_TOKEN = "token";

	/**
	 * 广告词
	 */
	public static final String INFO_AD_PRI_WORD = "adPriWord";

	/**
	 * 广告词属性值
	 */
	public static final String C_AD_PRI_WORD = "ad_pri_word";

	/**
	 * 注册相关提示文字标识，属性值
	 */
	public static final String C_REG_WORD = "Reg_Word";

	/**
	 * 注册相关提示文字标识，信息值
	 */
	public static final String INFO_REG_WORD = "regWord";

	/**
	 * 提速等待信息界面提示词相关属性信息
	 */
	public static final String C_TISU_PROCESS_WORD = "Tisu_Process_Word";

	/**
	 * 提速过程中提示词信息
	 */
	public static final String INFO_TISU_PROCESS_WORD = "tisuProcessWord";

	/**
	 * Attribute name for the speed-up choice prompt. It is paired with INFO_TISU_CHOOSE_WORD in
	 * the same C_/INFO_ pattern as C_TISU_PROCESS_WORD and INFO_TISU_PROCESS_WORD.
	 */
	public static final String C_TISU_CHOOSE_WORD = "Tisu_Choose_Word";

	/**
	 * The stored key is spelled with a capital S in the middle, unlike tisuProcessWord above.
	 * Because keys match case-sensitively, a hand-typed string with the other spelling would miss
	 * this entry.
	 */
	public static final String INFO_TISU_CHOOSE_WORD = "tiSuChooseWord";

	/**
	 * 远程提速标记
	 */
	public static final String C_REMOTE_TISU = "REMOTE_TISU";

	/**
	 * 分享标题
	 */
	public static final String INFO_SHARE_TITLE = "shareTitle";

	/**
	 * 分享内容
	 */
	public static final String INFO_SHARE_CONT = "shareCont";

	/**
	 * 分享链接
	 */
	public static final String INFO_SHARE_LINK = "shareLink";

	/**
	 * ShareSDK分享属性相关文字描述字段
	 */
	public static final String C_SHARE_CONT = "Share_Cont";

	/**
	 * ShareSDK分享属性相关连接描述字段
	 */
	public static final String C_SHARE_LINK = "Share_Link";

	/**
	 * 签名
	 */
	public static final String INFO_SIGN = "sign";

	/**
	 * 用户手机号
	 */
	public static final String INFO_PHONE_NUM = "phoneNum";

	/**
	 * 用户头像地址
	 */
	public static final String INFO_PORTRAIT_URL = "portraitUrl";

	/**
	 * 测试速度类型
	 */
	public static final String INFO_SPEED_TYPE = "speedType";

	/**
	 * 设备ID
	 */
	public static final String INFO_DEVICE_ID = "deviceId";

	/**
	 * 用户ID
	 */
	public static final String INFO_UID = "uid";

	/**
	 * 全部分类广告位置信息
	 */
	public static final String INFO_ALL_AD_POSITION = "allAdPosition";

	/**
	 * 权限申请failed
	 */
	public static final String APPLY_ERROR = "APPLY_ERROR ";
	/**
	 * 已经有申请记录的标志
	 */
	public static final String APPLYING = "APPLYING";
	/**
	 * 权限申请成功
	 */
	public static final String APPLY_OK = "APPLY_OK";

	/**
	 * 重置操作进行中
	 */
	public static final String RESETING = "RESETING";

	/**
	 * 重置成功
	 */
	public static final String RESET_OK = "RESET_OK";

	/**
	 * 重置失败
	 */
	public static final String RESET_ERROR = "RESET_ERROR ";

	/**
	 * 当前归属地
	 */
	public static final String INFO_CURDIST = "curDist";

	/**
	 * 当前归属地编码
	 */
	public static final String INFO_CURDISTCODE = "curDistCode";

	/**
	 * 默认归属地名
	 */
	public static final String DEF_DIST = "北京市";

	/**
	 * 默认归属地编码
	 */
	public static final String DEF_DISTCODE = "UNICOM_BJ";

	/**
	 * Key name for account information. INFO_FILE_ACCOUNTINFO holds the separate cache file name,
	 * file_accountInfo; the two strings differ, so one cannot be used in place of the other.
	 */
	public static final String INFO_ACCOUNTINFO = "accountInfo";

	/**
	 * Key name for Wi-Fi information; this class declares no INFO_FILE_ name to go with it.
	 */
	public static final String INFO_WIFI = "wifiInfo";

	/**
	 * Key name for the district code tied to the LAN id stored under INFO_BIND_LANID. The district
	 * defaults DEF_DIST and DEF_DISTCODE likewise pair a display name with its code.
	 */
	public static final String INFO_BIND_LANID_DISTCODE = "bindLanIdDistCode";

	/**
	 * 默认提速时长
	 */
	public static final int DEF_SPEEDUP_TIME = 30;

	/**
	 * 默认最少提速时长
	 */
	public static final int DEF_MIN_SPEEDUP_TIME = 10;

	/**
	 * 提速服务状态为提速中或停止提速中的异常情况
	 */
	public static final String SPEEDUP_STATUS_ERROR = "ERROR";

	/**
	 * 需要刷新首页菜单
	 */
	public static final String INFO_NEED_REFRESH_HOME_MENU = "need_refresh_home_menu";

	/**
	 * 信令时长
	 */
	public static final int MEASURESPEED_REQUEST_TIME = 6000;

	/**
	 * 用户协议
	 */
	public static final String USER_PRO_URL = BASE_STATIC_URL
			+ "user_pro/tsexp.html";

	/**
	 * 标记字段
	 */
	public static final String C_USER_PRO = "USER_PRO";

	/**
	 * 用户协议URL
	 */
	public static final String INFO_USER_PRO_URL = "userProUrl";

	/**
	 * 签到规则
	 */
	public static final String C_SIGN_RULE = "SIGN_RULE";

	/**
	 * 签到规则
	 */
	public static final String INFO_SIGN_RULE = "signRule";

	/**
	 * 意见反馈
	 */
	public static final String C_FEEDBACK = "FEEDBACK";

	/**
	 * 意见反馈
	 */
	public static final String INFO_FEEDBACK_INFO = "feedback_info";

	/**
	 * 用户引导标识
	 */
	public static final String INFO_FIRST_USE = "firstUse";

	/**
	 * 初始化时是否显示用户引导
	 */
	public static final String INFO_SHOW_GUIDE = "showGuide";

	/**
	 * 提速异常
	 */
	public static final String INFO_SPEED_STALL = "speedStall";

	/**
	 * 经验攻略标记
	 */
	public static final String C_USER_GUIDE = "USER_GUIDE";

	/**
	 * 经验攻略缓存标记
	 */
	public static final String INFO_USERGUIDE_INFO = "USERGUIDE_INFO";

	/**
	 * 用户攻略缓存文件标记
	 */
	public static final String INFO_FILE_USERGUIDE_INFO = "FILE_USERGUIDE_INFO";

	/**
	 * 设备激活成功标识
	 */
	public static final String INFO_ACT_DEVICES_SUC = "act_devices_suc";

	/**
	 * 修改归属地成功标识
	 */
	public static final String INFO_EDIT_DIST_SUC = "edit_dist_suc";

	/**
	 * 首页菜单信息
	 */
	public static final String INFO_HOME_MENU_INFO = "homeMenuInfo";

	/**
	 * 测速文字分隔符
	 */
	public static final String TEST_SPEED_SP_FLAG = "<br/>";

	/**
	 * 意见反馈缓存文件名
	 */
	public static final String INFO_FILE_FEEDBACK_INFO = "file_feedback_info";

	/**
	 * 开屏广告缓存
	 */
	public static final String INFO_FILE_STARTUP_AD = "file_startup_ad";

	/**
	 * 开屏广告缓存
	 */
	public static final String INFO_STARTUP_AD = "startupAd";

	/**
	 * 提速说明
	 */
	public static final String TISU_DESC_URL = BASE_STATIC_URL
			+ "tisu_desc/tsexp.html";

	/**
	 * 提速说明类型
	 */
	public static final String C_TISU_DESC = "TISU_DESC";

	/**
	 * 提速说明类型 缓存
	 */
	public static final String INFO_TISU_DESC_URL = "tisuDescUrl";

	/**
	 * 关于网址
	 */
	public static final String ABOUT_URL = BASE_STATIC_URL
			+ "about/us.html";

	/**
	 * 关于类型
	 */
	public static final String C_ABOUT = "ABOUT";

	/**
	 * 关于URL 缓存
	 */
	public static final String INFO_ABOUT_URL = "aboutUrl";

	/**
	 * 测速说明地址
	 */
	public static final String CESU_DESC_URL = BASE_STATIC_URL
			+ "cesu_desc/csexp.html";

	/**
	 * 测速说明页
	 */
	public static final String C_CESU_DESC_PAGE = "CESU_DESC_PAGE";

	/**
	 * 测速说明页
	 */
	public static final String INFO_CESU_DESC_PAGE = "ceSuDescPage";

	/**
	 * 测速说明
	 */
	public static final String C_CESU_DESC = "CESU_DESC";

	/**
	 * 测速说明文字
	 */
	public static final String INFO_TESTSPEED_DESC = "testspeed_desc";

	/**
	 * 测速说明文字缓存文件
	 */
	public static final String INFO_FILE_TESTSPEED_DESC = "file_testspeed_desc";

	/**
	 * 启动页广告位
	 */
	public static final String AD_LAUNCH = "launch";

	/**
	 * 首页中部广告
	 */
	public static final String AD_HOME_MIDDLE = "home_middle";

	/**
	 * 签到页底部广告
	 */
	public static final String AD_SIGNIN_BOTTOM = "signin_bottom";

	/**
	 * 加速页底部广告
	 */
	public static final String AD_SPDUP_BOTTOM = "spdup_bottom";

	/**
	 * 测速页顶部广告
	 */
	public static final String AD_SPDTEST_TOP = "spdtest_top";

	/**
	 * 测速页底部广告
	 */
	public static final String AD_SPDTEST_BOTTOM = "spdtest_bottom";

	/**
	 * 广告位缓存文件
	 */
	public static final String INFO_FILE_AD_POSITION = "file_add_position";

	/**
	 * 加速列表接口
	 */
	public static final String S_SPEED_TYPE = "spdup/api/order/getSpeedKinds?";

	/**
	 * 用户属地
	 */
	public static final String INFO_FIELDINFO = "fieldInfo";

	/**
	 * 测速次数说明页地址
	 */
	public static final String MARK_DESC_URL = BASE_STATIC_URL
			+ "mark_desc/tsexp.html";

	/**
	 * 测速次数说明类型
	 */
	public static final String C_MARK_DESC = "MARK_DESC";

	/**
	 * 测速次数说明URL 缓存
	 */
	public static final String INFO_MARK_DESC_URL = "markDescUrl";

	/**
	 * 用户属地
	 */
	public static final String INFO_FILE_FIELDINFO = "file_fieldInfo";

	/**
	 * 账户信息缓存文件
	 */
	public static final String INFO_FILE_ACCOUNTINFO = "file_accountInfo";

	/**
	 * 用户首页菜单
	 */
	public static final String INFO_FILE_HOME_MENU_INFO = "file_homeMenuInfo";

	/**
	 * 是否已经上报了设备类型
	 */
	public static final String INFO_HAS_UPLOAD_DEV_TOKEN = "has_upload_token";

	/**
	 * 上报错误返回信息
	 */
	public static final String S_API_TEST_NODEERROR = "spdtest/api/test/nodeError?";

	/**
	 * 测速策略
	 */
	public static final String S_API_TEST_STRATEGY = "spdtest/api/test/strategy?";

	/**
	 * 上报测试结果
	 */
	public static final String S_API_TEST_UPLOAD = "spdtest/api/test/upload?";

	/**
	 * 获取测速排名
	 */
	public static final String S_API_TEST_RANKING = "spdtest/api/test/ranking?";

	/**
	 * 测速列表
	 */
	public static final String S_API_TEST_LIST = "spdtest/api/test/list?";

	/**
	 * 签到记录
	 */
	public static final String S_SIGNIN_RECORD = "checkin/signRecord.jsp?";

	/**
	 * 签到初始化接口
	 */
	public static final String S_SIGNIN_INIT = "checkin/ConfigServlet?methodName=init";

	/**
	 * 签到接口
	 */
	public static final String S_SIGNIN = "checkin/ConfigServlet?methodName=newSign";

	/**
	 * 领取流量包接口
	 */
	public static final String S_SIGNIN_RECEIVE_PACKAGE = "checkin/ConfigServlet?methodName=receivePackAge";

	/**
	 * 获取手机IP和归属地信息
	 */
	public static final String S_ABILITY_GETACCOUNTBYIP = "spdup/api/ability/getAccountByIp?";

	/**
	 * 测速次数规则
	 */
	public static final String S_MARKINFO_GET = "mark/api/markInfo/get?";

	/**
	 * 获取剩余测速次数
	 */
	public static final String S_MARKINFO_GETMARKRECORD = "mark/api/markInfo/getMarkRecord?";

}

/*
 * Collects app-wide constants: a cache root on external storage with its subfolders, order status
 * labels, list refresh kinds, storage and intent keys, codes, and analytics event IDs.
 * CACHE_ROOT_PATH is the only value computed at runtime. It is read from the external storage
 * directory once, when the class is first initialized, and the CacheFolder paths are built on it.
 */
package com.cylerio.foreman.config;

import android.os.Environment;

import java.io.File;

/**
 * 常量类
 */
public final class Constants {
	/**
	 * SD卡根文件夹
	 */
	public static final String CACHE_ROOT_PATH = Environment
			.getExternalStorageDirectory().getPath() + File.separator
			+ "hz_designer";

	/**
	 * SD卡下的缓存文件
	 */
	public static class CacheFolder {
		/**
		 * Each subfolder is the root joined to a name with the platform separator, so a root of
		 * R/hz_designer gives R/hz_designer/Picture and R/hz_designer/Avatar. Reading
		 * CACHE_ROOT_PATH here initializes Constants first, so the root is always set before these
		 * paths are built.
		 */
		public static final String PICTURE = CACHE_ROOT_PATH + File.separator
				+ "Picture";
		public static final String AVATAR = CACHE_ROOT_PATH + File.separator
				+ "Avatar";
	}

	/**
	 * Status values are literal Chinese text rather than numeric codes: in progress, completed,
	 * signed and measuring.
	 */
	public static final String DOING = "进行中";
	public static final String DONE = "已完成";
	public static final String UNDERWORKING_SIGNED = "已签约";
	public static final String MEASURE = "量房";

	/**
	 * Tells a pull-down refresh apart from a load-more request, so one handler can treat the two
	 * cases differently.
	 */
	public enum XListRefreshType {
		ON_PULL_REFRESH, ON_LOAD_MORE
	}

	/**
	 * The string value is the actual storage key, so renaming a field changes nothing, while
	 * editing a string no longer finds data saved under the old key.
	 */
	public static final String DESIGNER_INFO_KEY = "designerInfo";
	public static final String USER_KEY = "user";
	public static final String USER_ISLOGIN_KEY = "isLogin";

	/**
	 * Key under which the full list of city options is kept.
	 */
	public static final String BASE_ALL_CITY_KEY = "foreman_all_city_options";

	public static final String USER_AUDIT = "audit";

	public final static int ACCOUNT_FOREMAN_ORDER_AREA_CODE = 202;

	public static final String SERVICE_PHONE = "4000000000";
	// 跳转的分享界面
	public final static int TO_SHARE_CODE = 66;
	/**
	 * Extra key used together with TO_SHARE_CODE when opening the share screen.
	 */
	public final static String PARAM_SHARE = "share";

	/**
	 * The conversation and contact fragments are numbered 0 and 1, in that order.
	 */
	public final static int FRAGMENT_CONVERSATION = 0;

	public final static int FRAGMENT_CONTACT = 1;

	// 账号在别处被登陆
	public static final String ACCOUNT_REMOVED = "account_removed";
	// 正在等待
	public static final int IS_WAITING_FLAG_WAIT = 1;
	// 错失订单
	public static final int IS_WAITING_FLAG_MISSED = 2;
	// 从 具体的订单到 地图界面的参数
	public final static String EXTRA_MEASURE_TIME = "measure_time";
	/**
	 * Intent extra keys for passing an order's details to the map screen. The key written is the
	 * string value, not the field name; for example, EXTRA_CLIENT_ID stores under to_client_id, so
	 * the sender and the receiver must use the same constant.
	 */
	public final static String EXTRA_HOSUE_NAME = "house_name";
	public final static String EXTRA_HOUSE_DISTRICT = "house_district";
	public final static String EXTRA_CLIENT_ID = "to_client_id";
	public final static String EXTRA_TO_DO_ID = "to_do_id";
	public final static String EXTRA_TO_DO_CHOICE = "to_do_choice";
	public final static String EXTRA_TO_DO_POSITION = "to_do_position";
	public final static String EXTRA_CLIENT_STATE = "client_state";
	public final static String EXTRA_LATITUDE = "latitude";
	public final static String EXTRA_LONGITUDE = "longitude";
	public final static String EXTRA_CLIENT_NAME = "client_name";
	public final static String EXTRA_REMARK = "remark";

	/**
	 * Attribute names that mark a chat message as a voice call or a video call.
	 */
	public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
	public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
	// 群聊/聊天室通知
	public static final String GROUP_USERNAME = "item_groups";
	// 确定好友通知
	public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
	/**
	 * 各种状态
	 */
	public static final int ORDER_CAT = 0;

	/**
	 * 友盟统计
	 */
	public static class UmengEvent {
		/**
		 * Event IDs are strings, not ints, and each one is distinct, so a new event needs an ID
		 * not already used below.
		 */
		public static final String ID_LOGIN = "1";// 登陆
		public static final String ID_COMPLETE_AUTH = "2";// 认证
		public static final String ID_CLICK_CLIENT = "3";// 添加客户
		public static final String ID_SOLUTION_SEND = "4";// 添加方案
		public static final String ID_SOLUTION_SELECT = "5";// 选择方案
		public static final String ID_SOLUTION_CREATE = "6";// 编辑方案
		public static final String ID_SEND_QUOTATION = "7";// 简历报价
		public static final String ID_APPLY_AUTH = "8";// 申请认证
		public static final String ID_INVITE_FRIEND = "9";// 邀请好友
		public static final String ID_APPLY_MENTION = "10";// 申请提成
		public static final String ID_ENSURE_MENTION = "11";// 确定提成
		public static final String ID_HOME_AD = "12";// 首页广告
		public static final String ID_HOME_SERVICED = "13";// 累计服务客 户
		public static final String ID_HOME_TOTAL_INCOME = "14";// 总收入
		public static final String ID_HOME_COMMENTS = "15";// 点评统计
		public static final String ID_HOME_WAIT_FOR_ORDER = "16";// 待抢订单
		public static final String ID_HOME_ORDER_FOR_ME = "17";// 指定订单
		public static final String ID_HOME_WAIT_TO_SIGN = "18";// 待签约
		public static final String ID_HOME_UNDER_WORKING = "19";// 施工中
		public static final String ID_HOME_WORKING_SCENE = "20";// 工地检查
		public static final String ID_HOME_SETTING = "21";// 设置点击
		public static final String ID_ORDER_MISSED = "22";// 错失订单
		public static final String ID_HOME_INFO_CENTER = "23";// 消息中心
		public static final String ID_START = "24";// 启动量
		public static final String ID_PUSH_CLICK = "25";// 推送点击
		public static final String ID_CLIENT_MAP = "26";// 业主地图
		/**
		 * The >> in these comments marks an action taken from the screen named before it, for
		 * example grabbing an order straight from the waiting list.
		 */
		public static final String ID_WAIT_LIST_TAKE_ORDER_NOW = "27";// 待抢订单>> 立即抢单
		public static final String ID_ORDER_FOR_ME_REJECT = "28";// 抢单>> 取消
		public static final String ID_ORDER_SUCCESS_PHONE = "29";// 抢单>> 确定
		public static final String ID_WANCHENG_LIANGFANG = "30";// 安排量房
		public static final String ID_WANCHENG_BAOJIA = "31";// 提交报价
		public static final String ID_YUYUE_QIANYUE = "32";// 预约签约
		public static final String ID_KAIGONG = "33";// 开工
		public static final String ID_SHUIDIAN = "34";// 水电
		public static final String ID_NIMU = "35";// 泥木
		public static final String ID_YOUQI = "36";// 油漆
		public static final String ID_JUNGONG = "37";// 竣工
		public static final String ID_JIAGONG = "38";// 家工
		/**
		 * Completion events begin here, and from this point the IDs are not declared in numeric
		 * order: 43 and 45 come after 48.
		 */
		public static final String ID_WANCHENG_KAIGONG = "40";// 完成开工
		public static final String ID_WANCHENG_SHUIDIAN = "41";// 完成水电
		public static final String ID_SHUIDIAN_DANZI = "42";// 水电单子
		public static final String ID_NIMU_DANZI = "44";// 泥木单子
		public static final String ID_YOUQI_DANZI = "46";// 油漆单子
		public static final String ID_WANCHENG_JUNGONG = "47";// 确认竣工
		public static final String ID_JUNGONG_DANZI = "48";// 竣工单子
		public static final String ID_WANCHENG_NIMU = "43";// 完成泥木
		public static final String ID_WANCHENG_YOUQI = "45";// 完成油漆
		public static final String ID_YANQI_DANZI = "49";// 延期弹框
		public static final String ID_GET_YANZHENG = "51";// 在下一步获取验证码时
		public static final String ID_YANZHENG_BACK = "50";// 登录页面，点击返回验证码页面时上传
		public static final String ID_INF0_NEXT = "56";// 跟新信息，下一步
		public static final String ID_INFO_UPLOAD = "54";// 信息上传方式
		public static final String ID_INFO_BACK = "53";// 信息上传返回
		public static final String ID_INFO_ID = "55";// 需上传ID
		public static final String ID_ANLI_UPLOAD = "58";// 案例上传方法
		public static final String ID_ANLI_BACK = "57";// 案例上传返回按钮点击
		/**
		 * The owner events (59 to 61) and the foreman events (62 to 64) each declare their IDs
		 * from highest to lowest, with the home-tab event last.
		 */
		public static final String ID_YEZHU_DAORU_BUTTON = "61";// 业主导入按钮
		public static final String ID_YEZHU_TUIJIAN_BUTTTON = "60";// 业主推荐按钮
		public static final String ID_YEZHU_TAB = "59";// 首页业主按钮点击
		public static final String ID_GONGZHANG_DAORU_BUTTON = "64";// 公长导入按钮
		public static final String ID_GONGZHANG_TUIJIAN_BUTTTON = "63";// 公长推荐按钮
		public static final String ID_GONGZHANG_TAB = "62";// 首页公长tab
	}

}

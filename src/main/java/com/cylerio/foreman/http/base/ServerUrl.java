package com.cylerio.foreman.http.base;

/**
 * Nothing but public static final String fields, so each value is a compile-time constant inlined
 * into the classes that use it; changing one needs those classes to be recompiled.
 */
public class ServerUrl {
    /**
     * 正式服务器
     */
    public static final String BASE_URL = "http://api.service.example/v1.1.4/";

    /**
     * 百度接口请求地址
     */
    public static final String URL_BAIDU = "http://api.map.baidu.com/geocoder/v2/";

    /**
     * 版本更新
     */
    public static final String URL_GET_VERSION = "version/index.json";

    /**
     * 本地数据请求地址
     */
    public static final String URL_VERSION_INFO = "";

    /**
     * 常量接口请求地址
     */
    /** 一级联动接口 */
    public static final String URL_CONSTANTS_BASE_OPTIONS = "constants/public_base_options.json";

    /** 区域联动接口（三级联动） */
    public static final String URL_CONSTANTS_AREA_OPTIONS = "constants/area_layer_options.json";

    /** 全国城市三级联动 */
    public static final String URL_CONSTANTS_ALL_AREA_OPTIONS = "constants/all_area_options.json";

    /**
     * 往工长地址存储处上传信息
     */
    public static final String URL_LOCATION = "gongzhang/permanent_address.json";
    /**
     * 接单大厅主页列表
     */
    public static final String URL_INDEX_CHAT = "index/chat.json";
    public static final String URL_INDEX_SEE_MESSAGES = "index/see_messages.json";
    /**
     * Same "index/" group and relative form as the other paths in this group, resolved below the
     * "v1.1.4/" segment.
     */
    public static final String URL_INDEX_SEND_PICTURE = "index/send_picture.json";
    /**
     * A relative path like its neighbours; the name alone fixes no request method or call
     * interval.
     */
    public static final String URL_INDEX_HEART_BEAT = "index/heartbeat.json";
    /**
     * Relative path in the "index/" group; whether it is sent by GET or POST is chosen by the
     * caller.
     */
    public static final String URL_INDEX_SEND_MESSAGE = "index/send_message.json";
    /**
     * Relative path in the "index/" group, joined to a base the same way as the four constants
     * above.
     */
    public static final String URL_INDEX_DELETE_MESSAGE = "index/delete_message.json";

    /**
     * 用户模块请求地址
     */
    /** 获取注册验证码 */
    public static final String URL_USER_REGISTER_CODE = "gongzhang/send_reg_code.json";

    /** 工长登录 */
    public static final String URL_USER_LOGIN = "gongzhang/login.json";

    /** 获取工长资料及审核状态 */
    public static final String URL_USER_AUDIT_STATUS = "gongzhang/gongzhang_state.json";

    /** 提交工长注册审核 */
    public static final String URL_USER_REGISTER = "gongzhang/register.json";

    /** 广告位接口 */
    public static final String URL_USER_ADS = "index/index_ads.json";

    /** 获取重置密码验证码 */
    public static final String URL_USER_RESET_PWD_CODE = "gongzhang/send_reset_pwd_code.json";
    /** 重新设置密码 */
    public static final String URL_USER_SET_NEW_PWD = "gongzhang/set_new_pwd.json";

    /** 忘记密码验证短信验证码 */
    public static final String URL_USER_FORGET_PASSWORD = "gongzhang/forget_password.json";

    /** 装进度列表 */
    public static final String URL_USER_INFOS_PROGRESS = "gongzhang/infos_progress.json";

    /** 装进度模板 */
    public static final String URL_USER_QUOTATION_DRAFT = "gongzhang/quotation_draft.json";

    /** 效果图案例 */
    public static final String URL_USER_DESIGNER_INFOS = "gongzhang/gongzhang_infos.json";

    /** 我要开通活装进度 */
    public static final String URL_USER_HZ_ONLINE_APPLY = "gongzhang/hz_online_apply.json";

    /** 获取工长数据 */
    public static final String URL_USER_DESIGNER_INDEX = "gongzhang/gongzhang_index.json";
    /** 获取工长总收入 */
    public static final String URL_USER_TOTAL_INCOME = "finance/total_income.json";

    /** 个人信息卡上传 */
    public static final String URL_USER_UPLOAD_CARD_IMAGE = "gongzhang/upload_cardimg.json";

    /** 资料完善 */
    public static final String URL_USER_UPDATE_DESIGNER_DATA = "gongzhang/update_gongzhang_data.json";

    /** 工长信息流评论列表 */
    public static final String URL_USER_COMMENTS = "gongzhang/comment_score.json";

    /** 获取工长评论得分 */
    public static final String URL_USER_COMMENT_SCORE = "comment/get_customer_score.json";

    /** 获取记录评论信息 */
    public static final String URL_CLIENT_COMMENTS_SCORES = "comment/getList.json";

    /** 从后台获取工长信息 */
    public static final String URL_USER_SHOW_DESIGNER_INFO = "gongzhang/showgongzhangInfo.json";

    /** 广告位 */
    public static final String URL_ADS = "gongzhang/index_ads.json";

    /** 更换用户头像 */
    public static final String URL_USER_CHANGE_AVATAR = "gongzhang/update_avatar.json";

    /** 意见反馈 */
    public static final String URL_FEED_BACK = "gongzhang/give_feed_back.json";

    /** 提现短信 */
    public static final String URL_SEND_SMS_CODE = "/finance/send_sms_code.json";

    /** 申请提现(提交) */
    public static final String URL_APPLY_TAKE_MONEY = "/finance/apply_withdraw.json";

    /** 可提现金额 */
    public static final String URL_CAN_TAKE_MENEY = "finance/total_income.json";

    /** 可提现定的装款信息 */
    public static final String URL_GET_CAN_TAKE_LIST = "/finance/withdraw_orders.json";

    /** 公告列表 */
    public static final String URL_OFFICIAL_NEWS = "gongzhang/hz_message_lists.json";

    /** 获取银行卡列表 */
    public static final String URL_GET_BAND_LIST = "/finance/bank_list.json";

    /** 获取我的银行卡列表 */
    public static final String URL_GET_BAND_CARD_LIST = "/finance/bank_cards.json";

    /** 公告留言接口 */
    public static final String URL_REQUEST_REPLY = "gongzhang/hz_message_reply.json";

    /** 公告点赞 */
    public static final String URL_OFFICIAL_NEWS_FAVOUR = "gongzhang/hz_message_favour.json";

    /** 我的银行卡 */
    public static final String URL_BANK_CARD = "finance/bank_card.json";

    /** 留言列表 */
    public static final String URL_OFFICIAL_NEWS_REPLY_LIST = "gongzhang/hz_message_reply_lists.json";
    /** 首页提示数字 */
    public static final String URL_HOME_TIPS_NUMBER = "gongzhang/index_msg_count.json";
    /** 获取首页面分区省份接口 */
    public static final String URL_RECOMMEND = "/gongzhang/recommend.json";
    /** 账号流水 */
    public static final String URL_ACCOUNT_FLOW = "/finance/finance_list.json";
    /** 个人帐号接口 */
    public static final String URL_GET_PERSONAL_ACCOUNT = "/finance/index.json";
    /** 意向客户抢掉提示接口 */
    public static final String URL_HOME_TIPS_MY_ORDERS = "gongzhang/my_order.json";
    /** 新政部提示接口 */
    public static final String URL_HOME_TIPS_TO_ORDERS = "gongzhang/to_order.json";
    /** 待成交提示接口 */
    public static final String URL_HOME_TIPS_WAIT_ORDERS = "gongzhang/wait_orders.json";
    /** 验证今天是否提交审核 **/
    public static final String URL_AUDIT = "/gongzhang/new_register.json";
    /** 修改审核字段接口 **/
    public static final String URL_VALIDATE = "/gongzhang/check_new_reg_code.json";

    /**
     * 个人帐户模块
     */
    /** 获取设置提现银行卡验证码 */
    public static final String URL_ADD_BAND_CARD_CODE = "designer/sendRegisterCode.json";
    /** 设置提现银行卡 */
    public static final String URL_ADD_BAND_CARD = "/finance/add_bank_card.json";
    /** 删除银行卡 */
    public static final String URL_DELETE_BAND_CARD = "/finance/delete_bank_card.json";

    /** 获取地区营业额 */
    public static final String URL_AREA_BUSINESS = "/gongzhang/get_area_business.json";
    /** 修改地区营业额 */
    public static final String URL_UPDATE_AREA_BUSINESS = "/gongzhang/update_area_business.json";
    /** 已服务客户接口 */
    public static final String URL_CLIENT_SERVED = "gongzhang/store_service_customer.json";
    /** 已办客户接口 */
    public static final String URL_SERVED_CLEINT = "/gongzhang/store_service_customer.json";
    /** 已完成服务客户数量 */
    public static final String URL_USER_CLIENT_SERVICE_COUNT = "gongzhang/store_service_customer_complete.json";

    /**
     * 支付宝绑定接口
     */
    /** 绑定支付宝账号 */
    public static final String URL_BANGDING_ALIPAY = "finance/add_alipay_account.json";
    /** 删除支付宝账号 */
    public static final String URL_DELETE_ALIPAY = "/finance/delete_alipay_account.json";
    /** 发送删除支付宝账号验证码 */
    public static final String URL_DELETE_ALIPAY_SMS = "/finance/send_delete_alipay_code.json";
    /** 支付宝提现接口 */
    public static final String URL_ALIPAY_WITHDRAW = "/finance/alipay_withdraw.json";
    /** 获取默认支付宝 */
    public static final String URL_MY_ALIACCOUNT = "/finance/my_alipay_account.json";

    /**
     * 客户方案
     */
    /** 获取客户列表 */
    public static final String URL_SOLUTION_CASE_LIST = "/showcase/lists.json";
    /** 获取客户列表2 */
    public static final String URL_SOLUTION_CASE_LIST2 = "/showcase/index.json";
    /** 获取方案列表 */
    public static final String URL_SOLUTION_CASE_LIST3 = "showcase/case_lists.json";
    /** 新增方案 */
    public static final String URL_SOLUTION_ADD = "/showcase/add.json";
    /** 新增子方案 */
    public static final String URL_SOLUTION_ADD_CASE = "/showcase/add_sub_case.json";
    /** 获取方案详情 */
    public static final String URL_SOLUTION_CASE_DETAIL = "/showcase/detail.json";
    /** 获取上门记录列表 */
    public static final String URL_SOLUTION_VISIT_LOGS_LIST = "/showcase/visitLogs.json";
    /** 完成上门量房 */
    public static final String URL_SOLUTION_FINISH_VISIT = "/showcase/finishVisit.json";
    /** 获取子方案内容 */
    public static final String URL_SOLUTION_SUB_CASE_INFO = "/showcase/sub_case_info.json";
    /** 获取方案编辑信息 */
    public static final String URL_SOLUTION_CASE_INFO = "/showcase/case_info.json";
    /** 编辑方案 */
    public static final String URL_SOLUTION_EDIT = "/showcase/edit_case_info.json";
    /** 编辑子方案 */
    public static final String URL_SOLUTION_EDIT_CASE = "/showcase/edit_sub_case.json";

    /**
     * 客户详细信息
     */
    /** 获取客户详细信息 */
    public static final String URL_CLIENT_DETAILED_INFO = "customer/customer_details.json";
    /** 已装客户详细信息 */
    public static final String URL_CLIENT_BASE_INFO = "customer/get_customer_base_info.json";
    /** 获取现场图片列表 */
    public static final String URL_WORKING_SCENE_LIST = "showcase/get_showcase_lists.json";
    /** 上传现场图片 */
    public static final String URL_WORKING_SCENE_UP_LOAD = "showcase/upload_showcase_images.json";
    /** 删除现场图片 */
    public static final String URL_WORKING_DELETE_PIC = "showcase/del_showcase.json";
    /** 申请延期洽谈信息列表 */
    public static final String URL_WORKING_DELAY_REQUEST = "customer/get_build_delay.json";
    /** 申请延期洽谈 */
    public static final String URL_WORKING_DELAY_UPDATE = "customer/update_build_delay.json";
    /** 删除延期洽谈记录 */
    public static final String URL_WORKING_DELETE_DELAY = "customer/del_build_delay.json";
    /** 客户类型更变添加 */
    public static final String URL_WORKING_CHANGE_ADD = "customer/update_build_cost.json";
    /** 删除客户类型更变 */
    public static final String URL_WORKING_CHANGE_ADD_DELETE = "customer/del_build_cost.json";
    /** 客户类型更变列表 */
    public static final String URL_WORKING_CHANGE_LIST = "customer/get_build_cost.json";
    /** 客户完成工程 */
    public static final String URL_WORKING_FINAL_UP = "customer/complete_build_stage.json";
    /** 在装客户数量 */
    public static final String URL_WORKING_UNDER_NUMBER = "customer/count_build_customer.json";
    /** 等待或遗漏订单列表 */
    public static final String URL_WAIT_OR_MISSED_ORDER = "customer/getCustomerList.json";
    /** 处理中订单 */
    public static final String URL_PROCESS_ORDER = "customer/getCompetitionResult.json";
    /** 装中详细信息 */
    public static final String URL_UNDERWORKING = "customer/build_customer_lists.json";
    /** 添加客户多次确认信息 */
    public static final String URL_CLIENT_DETAILED_INFO_UPLOAD = "customer/upload_material_images.json";
    /** 已装客户评分 */
    public static final String URL_CLIENT_COMMENTS = "comment/get_customer_apprise.json";

    /**
     * 订单请求地址
     */
    /** 获取可抢订单 */
    public static final String URL_AVAILABLE_ORDER = "index/can_compete.json";
    /** 抢单 */
    public static final String URL_AVAILABLE_ORDER_GRAB = "/index/compete.json";
    /** 接单大厅抢单 */
    public static final String URL_ORDER_GRAB = "index/compete.json";
    /** 待抢订单列表（系统处理中） */
    public static final String URL_SYSTEM_PROCESS_TODO = "index/processTodo.json";
    /** 正在抢单中（系统抢中） */
    public static final String URL_SYSTEM_COMPETE = "index/compete.json";
    /** 已服务（待抢）待处理 */
    public static final String URL_SYSTEM_TODOS = "index/todos.json";
    /** 给我下单客户列表 */
    public static final String URL_ORDER_FOR_ME = "customer/getMyOrderedCustomers.json";
    /** 给我下单客户接单 */
    public static final String URL_ORDER_FOR_ME_ACCEPT = "customer/orderReceive.json";
    /** 给我下单拒绝接单 */
    public static final String URL_ORDER_REJECT = "customer/rejectOrder.json";

    /**
     * 客户地址
     */
    /** 新增客户备注 */
    public static final String URL_CLIENT_ADD_REMARK = "client/addRemark.json";
    /** 签单客户列表 */
    public static final String URL_CLIENT_LIST = "client/clist.json";
    /**
     * Starts with "/": appended as text to BASE_URL, which ends in "/", it gives
     * ".../v1.1.4//customer/getSigningCustomerDetail.json". Resolved as a URI reference against
     * BASE_URL, it replaces the whole path and drops the "v1.1.4" segment.
     */
    public static final String URL_USER_CUSTOMER_GETSIGNING_DETAIL = "/customer/getSigningCustomerDetail.json";
    /** 签单客户列表 */
    public static final String URL_USER_CUSTOMER_GET_MYCUSTOMERS = "/customer/getMyCustomers.json";
    /**
     * Uses the "customer/" prefix with a leading slash, while URL_CLIENT_ADD_REMARK is
     * "client/addRemark.json"; these are two distinct paths.
     */
    public static final String URL_USER_CUSTOMER_ADD_REMARK = "/customer/addRemark.json";
    /**
     * Begins with "/", so the same joining rule as for URL_USER_CUSTOMER_GETSIGNING_DETAIL
     * applies.
     */
    public static final String URL_USER_CUSTOMER_EDIT_ORDER_STATUS = "/customer/editOrderStatus.json";
    /**
     * Another absolute-style "/customer/" path; it only removes data if the caller sends the
     * request to it.
     */
    public static final String URL_USER_CUSTOMER_DELETE_CUSTOMER = "/customer/deleteSigningCustomer.json";
    /**
     * Leading "/" like the other "/customer/" entries here; the path itself says nothing of how
     * any upload body is built.
     */
    public static final String URL_USER_CUSTOMER_UPLOADLIANG = "/customer/uploadLiang.json";
    /** 新房房源搜索 */
    public static final String URL_SEARCH_HOUSING = "/housing/hlist.json";
    /** 新房户型搜索 */
    public static final String URL_SEARCH_HOUSE_TYPE = "/housing/hxList.json";
    /** 工长活动 */
    public static final String URL_CLIENT_ACTIVITIES = "client/activities.json";
    /** 业主关系 */
    public static final String URL_CLIENT_DETAIL = "client/detail.json";
    /** 工长首页消息 */
    public static final String URL_CLIENT_MESSAGES = "client/messages.json";
    /** 变更工长队状态 */
    public static final String URL_CLIENT_UPDATESTATUS = "client/updateStatus.json";
    /** 法定工地不能量房 */
    public static final String URL_CLIENT_CANNOT_MEASURE = "client/cannotMeasure.json";
    /** 发送业主蓝图(赠送) */
    public static final String URL_CLIENT_SENDBLUEPRINT = "client/sendBlueprint.json";
    /** 推荐业主蓝图 */
    public static final String URL_CLIENT_RECOMMEND_BLUEPRINT = "client/recommendBlueprint.json";
    /** 推荐业主获取方案 */
    public static final String URL_CLIENT_RECOMMENDSHOWCASE = "client/recommendShowcase.json";
    /** 分享业主获取方案 */
    public static final String URL_CLIENT_SEND_SHOWCASE = "client/sendShowcase.json";
    /*** 报价 */
    /** 报价列表 */
    public static final String URL_QUOTE_LIST = "quote/quoteList.json";
    /** 报价明细 */
    public static final String URL_QUOTE_DETAIL = "quote/quoteDetail.json";
    /** 保存报价模板共用 */
    public static final String URL_SAVE_QUOTE_MODE = "quote/saveQuotemode.json";
    /** 保存单个报价模板共用 */
    public static final String URL_SAVE_QUOTE = "quote/saveQuote.json";
    /** 改变显示模版的访问次数 */
    public static final String URL_READ_QUOTE_MODE = "quote/readQuotemode.json";

    /*** 蓝图接口 */
    /** 蓝图首页 */
    public static final String URL_BLUEPRINT_INDEX = "blueprint/index.json";
    /** 蓝图列表 */
    public static final String URL_BLUEPRINT_LIST = "blueprint/blist.json";
    /** 蓝图详情 */
    public static final String URL_BLUEPRINT_DETAIL = "blueprint/detail.json";
    /** 添加蓝图内容 */
    public static final String URL_BLUEPRINT_INPUT_BLUEPRINT = "blueprint/inputBluePrint.json";
    /** 添加附加截图 */
    public static final String URL_BLUEPRINT_ADD_IMAGES = "blueprint/addImages.json";
    /** 更新蓝图截图 */
    public static final String URL_BLUEPRINT_UPDATE_IMAGES = "blueprint/updateImages.json";
    /** 蓝图基本常量 */
    public static final String URL_BLUEPRINT_CONSTANTS = "blueprint/constants.json";
    /** 蓝图广告位 */
    public static final String URL_BLUEPRINT_ADS = "blueprint/ads.json";
    /** 输入蓝图开启还是编辑状态 */
    public static final String URL_BLUEPRINT_ACTIVE = "blueprint/active.json";
    /** 设置蓝图头截图 */
    public static final String URL_BLUEPRINT_SET_THUMB = "blueprint/setThumb.json";
    /** 删除蓝图截图 */
    public static final String URL_BLUEPRINT_DEL_IMAGES = "blueprint/deleteImages.json";
    /** 附加截图详情列表 */
    public static final String URL_BLUEPRINT_XGIMAGES = "blueprint/xgImages.json";
}

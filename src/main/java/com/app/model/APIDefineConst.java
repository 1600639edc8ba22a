/*
 * Holds the string constants the app shares: server endpoint paths with no host, the version
 * string sent with requests, six-digit codes naming screen modules and the user actions inside
 * them, and names for in-app broadcasts. Nothing here is computed. Each value is a compile-time
 * string constant, so Java inlines the literal into every class that reads it, and those classes
 * must be recompiled when a value changes.
 */
package com.app.model;

/**
 * Every path below starts with a slash and carries no host, so callers must put a base address in
 * front of it. A path ending in a slash or an equals sign is incomplete until a value is appended.
 */
public class APIDefineConst {

    /**
     * URL请求时候携带的API版本号
     */
    public static final String API_VERSION = "1.5";

    /**
     * Ends with a slash so a further path segment can be appended to reach one product. URL_VIP
     * below is this prefix with a fixed segment already attached.
     */
    public static final String API_PRODUCTS = "/api/products/";// 商品
    public static final String API_CHAT_DELETE = "/api/messages/delete_chat";// 消息删除
    public static final String API_PROMOTIONS = "/api/product_groups/list";//活动组
    public static final String API_GIFTS = "/api/gifts";//礼物列表
    /**
     * Differs from API_GIFTS only by the trailing slash, which leaves room for a segment to be
     * appended. Without the slash the two constants would hold the same path.
     */
    public static final String API_GIFTS_INFO = "/api/gifts/";//礼物详细
    public static final String API_GIFTS_UNPACK = "/api/gifts/unpack";//解包
    public static final String API_IDCARD_AUTH = "/api/users/idcard_auth";// 实名认证

    public static final String API_ADVS = "/api/advs";// 广告

    /**
     * The trailing slash marks this as a base to extend. The other /api/users paths here are
     * complete as they stand.
     */
    public static final String API_USERS = "/api/users/";// user 详情

    public static final String API_USERS_GIFTS = "/api/users/gifts";// 收到的礼物

    public static final String API_USER_ABILITIES = "/api/users/abilities";// 用户能力

    public static final String API_USER_SHORT_INFO = "/api/users/short";// 用户短信息

    public static final String API_USER_LOGIN = "/api/users/login";// 登录

    public static final String API_USER_UPDATE = "/api/users/update";// 更新用户详细

    public static final String API_USER_HONEST = "/api/users/honest";// 设置诚信认证

    /**
     * Shares the API_PRODUCTS prefix but already ends in a fixed segment, so it names one complete
     * path rather than a base to extend.
     */
    public static final String URL_VIP = "/api/products/2";


    public static final String API_USER_REPORT = "/api/users/complain";// 投诉

    public static final String API_USER_REGISTER = "/api/users/register";// 注册

    public static final String API_USER_RADAR = "/api/users/radar";// 雷达

    public static final String API_USER_REQ_PASSWD = "/api/users/req_passwd";// 找回密码

    public static final String API_USER_SEARCH = "/api/users/search";// 搜索

    public static final String API_USER_PRE_REGISTER = "/api/users/pre_register";// 快速注册

    public static final String API_USER_AVATAR = "/api/users/create_avatar";// 创建头像

    public static final String API_USER_PK = "/api/users/pk";// 用户PK列表

    public static final String API_SHAKE = "/api/users/shake";// 瓶子


    public static final String API_USER_ACTIVE = "/api/users/active";

    /**
     * Ends with uid= so the uid is concatenated directly, e.g. API_USER_PROFILE + "42" gives
     * /api/users/profile?uid=42. Because a query is already open, any further parameter must be
     * joined with an ampersand, not a second question mark.
     */
    public static final String API_USER_PROFILE = "/api/users/profile?uid=";// 用户详细


    public static final String API_ALBUMS = "/api/albums";// 相册详细

    public static final String API_MY_FOLLOWERS = "/api/followers";// 关注

    /**
     * Like API_USER_PROFILE, this value ends inside an open query, so the uid string is
     * concatenated straight onto it.
     */
    public static final String API_USER_FOLLOW = "/api/users/follow?uid=";// 用户关注

    public static final String API_VISIT_HISTORIES = "/api/visit_histories";// 浏览记录

    public static final String API_BLACK = "/api/blacks";// 黑名单

    public static final String API_DOMAINS = "/api/domains";//网站域名

    public static final String API_FOLLOW_ME_USERS = "/api/followers/list";// 添加我的用户列表

    public static final String API_PRODUCT_GROUPS = "/api/product_groups";//查看某个活动产品列表

    // 消息
    public static final String API_MESSAGES = "/api/messages";// 消息用户列表

    /**
     * Same path as API_MESSAGES with a fixed query already attached. Extra parameters therefore go
     * after an ampersand, and the two constants differ only in that query.
     */
    public static final String API_MESSAGE_IGNORE = "/api/messages?ignore=all";// 忽略全部消息

    public static final String API_MESSAGE_SHOW = "/api/messages/show";// 详细

    public static final String API_MESSAGES_RING = "/api/messages/ring";// 摇一摇

    public static final String API_MESSAGES_BATCH_RING = "/api/messages/batch_ring";// 一键摇

    public static final String API_NOTIFIES = "/api/notifies";// 系统消息

    public static final String API_SEND_BOTTLE = "/api/messages/send_bottle";// 发送漂瓶

    public static final String API_MSG_ABILITY = "/api/messages/abilities";//检查是否能发送消息

    public static final String API_USER_ONLINE = "/api/users/online";// 角标

    public static final String API_USER_MOBILE_REGIST = "/api/users/mobile_register";// 手机号码注册

    public static final String API_USER_PRE_MOBILE_AUTH = "/api/users/register_verify_code";// 获取注册验证码

    public static final String API_USER_MOBILE_VERIFY_CODE = "/api/users/check_mobile_verify_code";//手机号码验证码校验（登录）

    public static final String API_USER_PASSWORD_CHANGE = "/api/users/change_password";//密码重置

    public static final String API_USER_MOBILE_RECHARGE = "/api/users/mobile_recharge";// 话费充值

    public static final String API_ORDERS = "/api/orders";//订单

    /**
     * Ends with order_id=, so an order id string is appended directly. API_PAYMENT_SDK below is
     * the same base path without the action segment or the query.
     */
    public static final String API_PAYMENT = "/api/payments/create?order_id=";//支付

    public static final String API_PAYMENT_SDK = "/api/payments";//sdk 支付

    public static final String API_USER_MOBILE_AUTH = "/api/users/req_mobile_auth";//手机认证请求

    public static final String API_RING_MESSAGE = "/api/ring_messages";//摇一摇直接发送消息

    public static final String API_NOTIFY_CLICK = "/api/push/click";//透传通知点击

    /**
     * API_PUSH is the bare prefix of API_NOTIFY_CLICK and API_PUSH_SYNC, so matching by prefix on
     * it would also match those two.
     */
    public static final String API_PUSH = "/api/push";//获取push信息

    public static final String API_PUSH_SYNC = "/api/push/sync";//多端消息同步

    public static final String API_SOFT_VERSIONS = "/api/soft_versions/latest";//获取新版本

    public static final String API_USER_LOCATION = "/api/users/location";//地理位置上报

    public static final String API_BIND_PUSH_CID = "/api/users/client";//上报用户绑定cid

    public static final String API_CLIENT_STATUS = "/api/users/client_status";//上报客户端状态

    public static final String API_YF_MATCH_QUESTIONS = "/api/yuanfen_questions";//智能匹配

    public static final String API_YF_YUANFENS_SHOW = "/api/yuanfen_questions/show";//查看缘分结果

    public static final String API_YF_INVITE_QUESTION = "/api/yuanfen_questions/invite";//邀请对方回答问题

    public static final String API_YF_SUBMIT_ANSWERS = "/api/yuanfen_questions/answer";//回答问题

    public static final String API_YF_QUESTION_LIST = "/api/yuanfen_questions/list";//回答问题列表

    //voip 接口
    public static final String API_VOIP_CALL = "/api/voip/call";//拨打视频电话

    public static final String API_VOIP_REQ_CALL = "/api/voip/req_call";//查询是否可以呼叫接口

    public static final String API_VOIP_AGREE = "/api/voip/agree";//接受呼叫

    /**
     * The bare /api/voip path is the prefix of every other voip constant here, so only an exact
     * comparison picks it out alone.
     */
    public static final String API_VOIP_CALLER_LIST = "/api/voip";//拨打电话列表

    public static final String API_VOIP_DELETE = "/api/voip/delete";//删除拨打列表项

    public static final String API_VOIP_CALLER_INFO = "/api/voip/user_profile";// 查询用户详细信息

    public static final String API_VOIP_CALLER_ACCOUNT = "/api/voip/account";//获取通话账户信息

    public static final String API_VOIP_CALL_RANDOM = "/api/voip/blur_call";//随机拨打视频电话

    public static final String API_VOIP_RANDOM_NUM = "/api/voip/online_num";//随机通话当前在线人数

    public static final String API_VOIP_HANGUP = "/api/voip/hang_up";//挂断

    /**
     * Broadcast names are plain strings. A sender and a receiver only meet when they use exactly
     * the same value. Because constants are inlined, a class compiled against an older value keeps
     * using the old literal.
     */
    public static final String BROADCAST_ACTION_DESTROY = "action.refresh";//程序退出广播

    public static final String BROADCAST_ACTION_USER_DETAILS_REFRESH = "DETAIL_REFRESH";//个人详情界面刷新


    /**
     * Module codes all end in 00. Their action codes keep the module's first four digits and count
     * up in the last two, e.g. module 100100 has actions 100101 to 100105. The product module
     * further down is the one exception, where the action equals the module code.
     */
    public static final String FUNCTION_AVATAR = "100100";///个人头像module
    public static final String ACTION_AVATAR_BACK_CAMERA = "100101"; //个人头像-后置摄像头
    public static final String ACTION_AVATAR_OPEN_PHONE_ALBUM = "100102"; //个人头像-打开手机相册
    public static final String ACTION_AVATAR_UPLOAD = "100103";  ///个人头像-上传
    public static final String ACTION_AVATAR_FAIL_REASON = "100104";  ///个人头像-原因
    public static final String ACTION_AVATAR_FRONT_CAMERA = "100105";  ///个人头像-前置摄像头


    /**
     * The album actions follow the same numbering as the avatar ones, with the last digit in the
     * same slot for back camera, phone album, failure reason and front camera.
     */
    public static final String FUNCTION_ALBUM = "100200";//相册module
    public static final String ACTION_ALBUM_BACK_CAMERA = "100201"; //相册-后置摄像头
    public static final String ACTION_ALBUM_OPEN_PHONE_ALBUM = "100202"; //相册-打开手机相册
    public static final String ACTION_ALBUM_BROWSER_USER_ALBUM = "100203";  ///查看其他人相册
    public static final String ACTION_ALBUM_FAIL_REASON = "100204";  ///相册-原因
    public static final String ACTION_ALBUM_FRONT_CAMERA = "100205";  ///相册-前置摄像头


    public static final String FUNCTION_PROFILE = "100300";//基础资料module
    public static final String ACTION_PROFILE_EDIT = "100301"; //基础资料-编辑
    public static final String ACTION_PROFILE_MONOLOGUE = "100302"; //基础资料-内心独白


    public static final String FUNCTION_CONDITION = "100400";//恋爱条件module
    public static final String ACTION_CONDITION_FRIEND = "100401"; //恋爱条件-对我的要求


    /**
     * The fee module has the most actions here: eleven, numbered 100501 to 100511 without gaps.
     */
    public static final String FUNCTION_FEE = "100500";//消费module
    public static final String ACTION_FEE_MESSAGE_MONTH = "100501";//包月消消费-信息包月
    public static final String ACTION_FEE_VIP_MEMBER = "100502";//包月消消费-VIP会员
    public static final String ACTION_FEE_CAR_MEMBER = "100503";//包月消消费-座驾
    public static final String ACTION_FEE_RED_BEAN = "100504";//包月消消费-红豆
    public static final String ACTION_FEE_DIAMOND_MEMBER = "100505";//包月消消费-钻石会员
    public static final String ACTION_FEE_RICHES_CENTER = "100506";//包月消消费-财富中心
    public static final String ACTION_FEE_MOBILE_RECHARGE = "100507";//包月消消费-话费充值
    public static final String ACTION_FEE_ACTIVITY_DISCOUNT = "100508";//包月消消费-优惠活动
    public static final String ACTION_FEE_GO_BETWEEN = "100509";//包月消消费-红娘牵线
    public static final String ACTION_FEE_HELPER = "100510";//包月消消费-小助手
    public static final String ACTION_FEE_PAY = "100511";//包月消消费-充值


    public static final String FUNCTION_USER = "100600";//个人module
    public static final String ACTION_USER_HOME = "100601"; //个人-个人首页
    public static final String ACTION_USER_WRITE_MESSAGE = "100602"; //个人-个人首页-写信
    public static final String ACTION_USER_GREET = "100603";//个人-个人首页-打招呼


    public static final String FUNCTION_HONEST = "100700";//诚信认证module
    public static final String ACTION_HONEST_AUTH_PHONE = "100701"; //手机认证
    public static final String ACTION_HONEST_AUTH_IDCARD = "100702"; //实名认证


    /**
     * 商品module下无action
     */
    public static final String FUNCTION_PRODUCT = "100800";//商品module下无action
    /**
     * Holds the same value as FUNCTION_PRODUCT, so a product-page action code cannot be told apart
     * from the module code by value alone.
     */
    public static final String ACTION_PRODUCT_PAGE = "100800"; //商品module下无action


    /**
     * Modules from 101100 to 102000 are declared out of numeric order. Declaration order has no
     * effect; only the string values matter, and each module keeps its own four-digit prefix.
     */
    public static final String FUNCTION_ACCOUNT = "101700";//账号设置module
    public static final String ACTION_ACCOUNT_EDIT_PASSWORD = "101701"; //密码修改
    public static final String ACTION_ACCOUNT_BIND_PHONE = "101702"; //绑定手机

    public static final String FUNCTION_ACTIVITY = "101600";//活动module
    public static final String ACTION_ACTIVITY = "101601"; //活动

    public static final String FUNCTION_SEARCH = "101500";//搜索module
    public static final String ACTION_SEARCH = "101501"; //搜索用户


    public static final String FUNCTION_YUANFEN = "101400";//缘分module
    public static final String ACTION_YUANFEN = "101401"; //检查是否有缘分匹配的结果


    public static final String FUNCTION_SEE_ME = "101300";//考验我module
    public static final String ACTION_SEE_ME_LIST = "101301"; //考验我列表


    public static final String FUNCTION_NEARBY = "101200";//附近用户module
    public static final String ACTION_NEARBY_USER_LIST = "101201"; //附近用户列表
    public static final String ACTION_NEARBY_RADAR = "101202"; //附近用户雷达


    public static final String FUNCTION_MESSAGE = "101100";//消息module
    public static final String ACTION_MESSAGE_USER_LIST = "101101"; //消息用户列表
    public static final String ACTION_MESSAGE_FOLLOW_LIST = "101102"; //消息关注列表
    public static final String ACTION_MESSAGE_SYSTEM = "101103"; //消息系统消息
    public static final String ACTION_MESSAGE_CHAT = "101104"; //消息聊天

    /**
     * Re-payment takes the next free module prefix after account settings, 1018, and its single
     * action ends in 01 like the other one-action modules.
     */
    public static final String FUNCTION_RE_PAY = "101800";//用户未支付完成，重新支付
    public static final String ACTION_RE_PAY = "101801";//重新支付

    public static final String FUNCTION_PUSH = "101900";//透传
    public static final String ACTION_PUSH_SILENT = "101901";//用户行为日志上报(无界面)

    public static final String FUNCTION_UPDATE = "102000";//检查更新
    public static final String ACTION_CHECK_UPDATE = "102001";


    /**
     * Codes starting with 2001 form a second range, separate from the 10xxxx module codes above.
     * The download and notification actions that follow also carry the 2001 prefix, so they fall
     * in this module's range.
     */
    public static final String FUNCTION_WEBVIEW = "200100";
    public static final String ACTION_OPEN_WEBVIEW = "200101";//webview打开

    public static final String ACTION_NOTIFICATION_DOWN_AUTO_INSTALL = "200102";//沉默下载好---自动弹出安装窗口

    public static final String ACTION_NOTIFICATION_DOWN_CLICK_INSTALL = "200103";//点击下载的notification-----准备安装

    public static final String ACTION_DOWN_OPEN_BROWSER = "200104";//点击下载请求网址


    /**
     * Unlike the short names nearby, this broadcast name is a dotted string. A receiver must use
     * the whole string exactly for it to match.
     */
    public static final String BROADCAST_ACTION_WEB_LOAD = "action.com.google.web.load";//从跳转的到中转界面执行跳走动作

    public static final String BROADCAST_ACTION_NOTIFICATION = "action.notification";//Service，通知广播
    /**
     * These names are bare uppercase words without any prefix, and they are compared as whole
     * strings.
     */
    public static final String BROADCAST_ACTION_YF_SOUYUAN_REFRESH = "YF_SOUYUAN";//匹配中的view停止匹配动画，同时在回调中刷新页面
    public static final String BROADCAST_ACTION_CHAT_REFRESH = "CHAT_REFRESH";//未读消息
    public static final String BROADCAST_ACTION_TAB_CHANGE = "TAB_CHANGE";//tab切换
    public static final String BROADCAST_ACTION_RING_ANIM = "RING_ANIM";//tab重新阅读，加载会话列表，主动停止加载动画
    public static final String BROADCAST_ACTION_STOP_ANIM = "STOP_ANIM";//主动停止加载动画
    public static final String BROADCAST_ACTION_SHOW_RING = "SHOW_RING";//弹出摇一摇警告

}

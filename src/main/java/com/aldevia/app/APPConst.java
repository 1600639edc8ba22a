/*
 * Collects build and service settings as public static, non-final fields. YAApplication copies
 * them into its AppConfig during onCreate, so reassigning one after that point does not change the
 * running configuration.
 */
package com.aldevia.app;

import com.ya.sq.yuanfen.SplashActivity;

public class APPConst {
    public static boolean DEBUG = true;
    public static String XCODE = "yueaishenqi";
    public static String BUILD_AT = "";
    //接口地址,BASE64编码
    public static String IP = "aHR0cDovL2FwaS55dWVhaXNoZW5xaS5jbg==";
    public static String UMENG_KEY = "YOUR_UMENG_APP_KEY";
    /**
     * Comma-separated list, copied as-is into AppConfig.sdks.
     */
    public static String SDKS = "weixin,alipay,unionpay";
    public static int NOTIFICATION_COUNT = 1;
    public static int NOTIFICATION_ICON = -1;
    public static String EDC_APPKEY = "YOUR_EDC_APP_KEY";
    public static String EDC_TOKEN = "YOUR_EDC_TOKEN";
    public static String content_types = "text,yf_match,image,sound";
    //使用这个变量覆盖AppConfig中startAcitity变量的值,指定启动页
    public static Class<?> startActivity = SplashActivity.class;
}

/*
 * Builds the server endpoint URLs as templates whose %s placeholders callers fill in order. Each
 * template is concatenated once during class loading from URL_BASE_S, which comes from the system
 * property tourist.api.base or the default host. The static block at the end then reads
 * Configs.DEBUG, loading Configs if needed, and when it is true initTestUrl swaps in a test host
 * and rebuilds every template. Because the strings are already concatenated, changing a base field
 * later does not alter any template.
 */
package com.prirevel.tourist.common;

public class URLConstant {

    // 接口地址取系统属性 tourist.api.base，未设置时为正式地址
    public static String URL_BASE_S = System.getProperty("tourist.api.base", "http://api.server.example");
    /**
     * All three bases read the same property, so one setting changes them together; only
     * URL_BASE_S feeds the templates below.
     */
    public static String URL_BASE_W = System.getProperty("tourist.api.base", "http://api.server.example");
    public static String URL_BASE_C = System.getProperty("tourist.api.base", "http://api.server.example");

    /**
     * Placeholders are positional: USER_REGIST_SUBMMIT, for instance, needs phone, password,
     * os_type, smsid and rand_code in that order, and if it is filled with String.format, a
     * missing argument makes the call throw.
     */
    public static String USER_REGIST_GET_CHECK_CODE = URL_BASE_S + "/index.php?m=api&c=user&a=sendRegCode&phone=%s"; // 注册——获取验证码
    public static String USER_REGIST_SUBMMIT = URL_BASE_S + "/index.php?m=api&c=user&a=reg&phone=%s&password=%s&os_type=%s&smsid=%s&rand_code=%s"; // 完成注册
    public static String USER_LOGIN = URL_BASE_S + "/index.php?m=api&c=user&a=login&phone=%s&password=%s&os_type=%s"; // 手机号登陆
    public static String RESET_PSW_GET_CHECK_CODE = URL_BASE_S + "/index.php?m=api&c=user&a=sendRestCode&phone=%s"; // 修改密码——验证手机号并获取验证码
    public static String RESET_PSW_NEXT_STEP = URL_BASE_S + "/index.php?m=api&c=user&a=verifyRestCode&phone=%s&rand_code=%s&smsid=%s"; // 修改密码——下一步(验证验证码是否正确)
    public static String SUBMMIT_NEW_PSW = URL_BASE_S + "/index.php?m=api&c=user&a=updPassword&token=%s&password=%s"; // 提交新密码
    public static String UPLOAD_USER_AVATAR = URL_BASE_S + "/index.php?m=api&c=user&a=saveAvater&token=%s"; // 上传图片
    public static String USER_INFO_UPDATE = URL_BASE_S + "/index.php?m=api&c=user&a=setInfo&token=%s&nickname=%s"; // 修改用户个人信息
    public static String USER_LOGIN_AND_REGIST_BY_THIRD_PLATFORM = URL_BASE_S + "/index.php?m=api&c=user&a=thirdRegAndLogin&openid=%s&type=%s&os_type=%s&nickname=%s&avatar_url=%s"; // 第三方平台登入和注册
    public static String USER_EXIT_ACCOUNT = URL_BASE_S + "/index.php?m=api&c=user&a=logout&token=%s"; // 退出账号
    public static String BIND_THIRD_PLATFORM = URL_BASE_S + "/index.php?m=api&c=user&a=bindThird&token=%s&openid=%s&type=%s"; // 绑定第三方登录
    public static String UNBIND_THIRD_PLATFORM = URL_BASE_S + "/index.php?m=api&c=user&a=unbindThird&token=%s&type=%s"; // 解绑第三方登录
    public static String CHECK_CODE_GET_BY_PHONE_NUMBER = URL_BASE_S + "/index.php?m=api&c=user&a=sendBindCode&token=%s&phone=%s"; // 绑定手机号——获取验证码
    public static String USER_INFO_SUBMMIT_BIND_PHONE = URL_BASE_S + "/index.php?m=api&c=user&a=bindPhone&token=%s&phone=%s&rand_code=%s&smsid=%s&password=%s"; // 提交绑定手机号
    /**
     * Templates with no %s, such as this one, can be used as they are.
     */
    public static String HOME_PAGE = URL_BASE_S + "/index.php?m=Api&c=index&a=index"; //首页
    /**
     * In production this uses the indexForAndroid action, while initTestUrl rebuilds it with the
     * index action.
     */
    public static String BEGINENDADDRESS = URL_BASE_S + "/index.php?m=Api&c=attractions&a=indexForAndroid"; // 选择始发点地址
    public static String ORDELIST = URL_BASE_S + "/index.php?m=Api&c=Order&a=orderList&token=%s"; // 我的订单
    public static String ORDE_GET_CHECK_CODE = URL_BASE_S + "/index.php?m=api&c=order&a=sendOrderCode&phone=%s"; // 下单的获取验证码
    public static String PLACE_DETAIL_DATA = URL_BASE_S + "/index.php?m=api&c=index&a=getViewList&id=%s&token=%s"; // 景点详情
    public static String PLACE_COLLECT = URL_BASE_S + "/index.php?m=Api&c=index&a=addcollect&token=%s&id=%s"; // 收藏景点
    public static String CANCEL_PLACE_COLLECT = URL_BASE_S + "/index.php?m=Api&c=index&a=cancelcollect&token=%s&id=%s"; // 取消收藏景点
    /**
     * Takes 14 arguments in this order: token, start_addr, end_addr, time, go_time, car_type,
     * is_newenergy, car_num, is_driver, linkname, phone, smsid, code, remarks.
     */
    public static String COMMIT_ORDER = URL_BASE_S + "/index.php?m=Api&c=Order&a=checkOrder&token=%s&start_addr=%s&end_addr=%s&time=%s&go_time=%s&car_type=%s&is_newenergy=%s&car_num=%s&is_driver=%s&linkname=%s&phone=%s&smsid=%s&code=%s&remarks=%s"; // 用车下单
    public static String RECOMMEND_PLACE = URL_BASE_S + "/index.php?m=api&c=index&a=adviceList"; // 推荐景点
    public static String USER_FEEDBACK = URL_BASE_S + "/index.php?m=Api&c=advice&a=add&token=%s&content=%s&contact=%s&type=%s"; // 意见反馈
    public static String GET_CHARGE_DATA = URL_BASE_S + "/index.php?m=api&c=pay&a=pay"; // 获取充值数据
    public static String MY_COLLECT_LIST_DATA = URL_BASE_S + "/index.php?m=api&c=index&a=getCollectList&token=%s"; // 获取收藏的景点列表
    /**
     * The order id goes in the orderid parameter, and this template has no token placeholder.
     */
    public static String ORDE_DETAILS = URL_BASE_S + "/index.php?m=Api&c=Order&a=orderDetail&orderid=%s"; // 订单详情
    public static String SUBJECT_LIST_DATA = URL_BASE_S + "/index.php?m=Api&c=theme&a=index"; // 获取旅游专题列表

    static {
        // This block sits after the field initializers, which Java runs in text order, so its
        // reassignments win; placed earlier, the initializers would overwrite the test URLs. With
        // STATE set to 1, DEBUG is false and the defaults stay.
        if (Configs.DEBUG) {
            initTestUrl();
        }
    }


    /**
     * Reassigns all three bases and then every template from the new URL_BASE_S, so the system
     * property is ignored. A template added above must also be rebuilt here, or it keeps the
     * default host in debug builds.
     */
    private static void initTestUrl() {
        URL_BASE_S = "http://203.0.113.10:81";
        URL_BASE_W = "http://203.0.113.10:81";
        URL_BASE_C = "http://203.0.113.10:81";
        USER_REGIST_GET_CHECK_CODE = URL_BASE_S + "/index.php?m=api&c=user&a=sendRegCode&phone=%s";
        USER_REGIST_SUBMMIT = URL_BASE_S + "/index.php?m=api&c=user&a=reg&phone=%s&password=%s&os_type=%s&smsid=%s&rand_code=%s";
        USER_LOGIN = URL_BASE_S + "/index.php?m=api&c=user&a=login&phone=%s&password=%s&os_type=%s";
        RESET_PSW_GET_CHECK_CODE = URL_BASE_S + "/index.php?m=api&c=user&a=sendRestCode&phone=%s";
        RESET_PSW_NEXT_STEP = URL_BASE_S + "/index.php?m=api&c=user&a=verifyRestCode&phone=%s&rand_code=%s&smsid=%s";
        SUBMMIT_NEW_PSW = URL_BASE_S + "/index.php?m=api&c=user&a=updPassword&token=%s&password=%s";
        UPLOAD_USER_AVATAR = URL_BASE_S + "/index.php?m=api&c=user&a=saveAvater&token=%s";
        USER_INFO_UPDATE = URL_BASE_S + "/index.php?m=api&c=user&a=setInfo&token=%s&nickname=%s";
        USER_LOGIN_AND_REGIST_BY_THIRD_PLATFORM = URL_BASE_S + "/index.php?m=api&c=user&a=thirdRegAndLogin&openid=%s&type=%s&os_type=%s&nickname=%s&avatar_url=%s";
        USER_EXIT_ACCOUNT = URL_BASE_S + "/index.php?m=api&c=user&a=logout&token=%s";
        BIND_THIRD_PLATFORM = URL_BASE_S + "/index.php?m=api&c=user&a=bindThird&token=%s&openid=%s&type=%s";
        UNBIND_THIRD_PLATFORM = URL_BASE_S + "/index.php?m=api&c=user&a=unbindThird&token=%s&type=%s";
        CHECK_CODE_GET_BY_PHONE_NUMBER = URL_BASE_S + "/index.php?m=api&c=user&a=sendBindCode&token=%s&phone=%s";
        HOME_PAGE = URL_BASE_S + "/index.php?m=Api&c=index&a=index";
        BEGINENDADDRESS = URL_BASE_S + "/index.php?m=Api&c=attractions&a=index";
        ORDE_GET_CHECK_CODE = URL_BASE_S + "/index.php?m=api&c=order&a=sendOrderCode&phone=%s";
        USER_INFO_SUBMMIT_BIND_PHONE = URL_BASE_S + "/index.php?m=api&c=user&a=bindPhone&token=%s&phone=%s&rand_code=%s&smsid=%s&password=%s";
        PLACE_DETAIL_DATA = URL_BASE_S + "/index.php?m=api&c=index&a=getViewList&id=%s&token=%s";
        PLACE_COLLECT = URL_BASE_S + "/index.php?m=Api&c=index&a=addcollect&token=%s&id=%s";
        CANCEL_PLACE_COLLECT = URL_BASE_S + "/index.php?m=Api&c=index&a=cancelcollect&token=%s&id=%s";
        COMMIT_ORDER = URL_BASE_S + "/index.php?m=Api&c=Order&a=checkOrder&token=%s&start_addr=%s&end_addr=%s&time=%s&go_time=%s&car_type=%s&is_newenergy=%s&car_num=%s&is_driver=%s&linkname=%s&phone=%s&smsid=%s&code=%s&remarks=%s";
        RECOMMEND_PLACE = URL_BASE_S + "/index.php?m=api&c=index&a=adviceList";
        USER_FEEDBACK = URL_BASE_S + "/index.php?m=Api&c=advice&a=add&token=%s&content=%s&contact=%s&type=%s";
        GET_CHARGE_DATA = URL_BASE_S + "/index.php?m=api&c=pay&a=pay";
        MY_COLLECT_LIST_DATA = URL_BASE_S + "/index.php?m=api&c=index&a=getCollectList&token=%s";
        ORDE_DETAILS = URL_BASE_S + "/index.php?m=Api&c=Order&a=orderDetail&orderid=%s";
        ORDELIST = URL_BASE_S + "/index.php?m=Api&c=Order&a=orderList&token=%s";
        SUBJECT_LIST_DATA = URL_BASE_S + "/index.php?m=Api&c=theme&a=index";
    }
}

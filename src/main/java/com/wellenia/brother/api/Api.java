/*
 * Collects endpoint addresses as string constants in three forms: full URLs built on siteBaseUrl,
 * relative paths such as "v1/user/login" with no leading slash, and root paths such as
 * "/index/Menber/orderlist" that start with a slash. Constants that end in "/", or in an empty
 * query value, are prefixes that take an id or code appended. Every field is a compile-time
 * constant, so the compiler copies its value into each class that reads it, and those classes must
 * be recompiled after a value is edited. Some page addresses spell out the host as a literal
 * instead of using siteBaseUrl, so they do not follow it if it changes.
 */
package com.wellenia.brother.api;

/**
 * 接口地址
 */
public class Api {

    /**
     * Unlike most relative paths here it has no v1/ segment; resolved against a base that ends in
     * "/", it sits directly under that base's path.
     */
    public static final String currentVersion = "version/current"; // 版本更新api

    /**
     * Has no trailing slash, so every suffix below begins with "/". Changing this host moves all
     * addresses built from it, but not the literal copies further down.
     */
    public static final String siteBaseUrl = "https://portal.example"; // 主站基本路径

    public static final String uploadImgsUrl = siteBaseUrl + "/Index/up_imgs.html"; // 上传图片

    public static final String signInsUrl = siteBaseUrl + "/Index/sign_ins.html"; // 实现签到

    /**
     * Relative paths like this one have no leading slash. Resolved against a base such as
     * MyApi.apiBaseUrl, which ends in "/api/", they keep that path, whereas a leading slash would
     * replace it.
     */
    public static final String userMe = "v1/user/me"; // 会员中心个人资料(Android提供)

    public static final String bulletFramesUrl = siteBaseUrl + "/Index/bullet_frames.html"; // 弹框

    public static final String indexBannersUrl = siteBaseUrl + "/Index/index_banners.html"; // 首页轮播图

    public static final String indexZixunsUrl = siteBaseUrl + "/Index/index_zixuns.html"; // 首页资讯标题类表

    public static final String indexMsgsUrl = siteBaseUrl + "/Index/index_msgs.html"; // 首页消息

    public static final String systemMessagesUrl = siteBaseUrl + "/Index/system_messages.html"; // 系统消息

    public static final String indexTopsUrl = siteBaseUrl + "/Index/index_tops.html"; //  置顶帖子数据

    /**
     * Holds the same address as indexTopsUrl, so either name reaches the same endpoint.
     */
    public static final String topPostsUrl = siteBaseUrl + "/Index/index_tops.html"; // 置顶帖子数据

    public static final String indexTopDetailsUrl = siteBaseUrl + "/Index/index_top_detailss.html"; // 根据ID获取置顶帖子数据详情

    public static final String indexZixunListsUrl = siteBaseUrl + "/Index/index_zixun_lists.html"; // 资讯列表

    public static final String sendMessagesUrl = siteBaseUrl + "/Index/send_messagess.html"; // 获取短信验证码

    public static final String telLoginsUrl = siteBaseUrl + "/Index/tel_logins.html"; // 实现手机验证码登录

    public static final String authenticationsUrl = siteBaseUrl + "/Index/authentications.html"; // 纯会员身份认证

    public static final String authenticationZtsUrl = siteBaseUrl + "/Index/authentication_zts.html"; // 商户身份认证

    public static final String checkAuthentication = "v1/authentication/check"; // 查询是否有身份认证

    public static final String agreementListsUrl = siteBaseUrl + "/Index/agreement_lists.html"; // 协议类表

    public static final String lawyerQuestionsUrl = siteBaseUrl + "/Index/lvshi_wentilxs.html"; // 查询律师问题类表

    public static final String addLawyerQuestionUrl = siteBaseUrl + "/Index/lvshi_addwentis.html"; // 实现添加律师问题

    public static final String recruitListsUrl = siteBaseUrl + "/Index/recruit_lists.html"; // 查询招聘信息

    public static final String changeUsersUrl = siteBaseUrl + "/Index/change_users.html"; // 切换会员和企业会员

    public static final String userCollectionsUrl = siteBaseUrl + "/Index/user_collections.html"; // 查询我的收藏

    public static final String realNameAuthenticationUrl = siteBaseUrl + "/Index/real_name_authentication_androids.html"; // 实现实名认证(Android提供)

    public static final String rescuesUrl = siteBaseUrl + "/Index/rescues.html"; // 查询救援电话信息

    public static final String rescueListsUrl = siteBaseUrl + "/Index/rescuelists.html"; // 查询救援列表

    public static final String healthUrl = siteBaseUrl + "/Index/healthys.html"; // 健康

    public static final String healthListsUrl = siteBaseUrl + "/Index/healthylists.html"; // 健康列表

    public static final String uploadOrderImgsUrl = siteBaseUrl + "/Order/upload_imgss.html"; // 图片上传(Android提供)

    public static final String authenticationStatesUrl = siteBaseUrl + "/Index/authentication_states.html"; // 提现资格查询(Android提供)

    public static final String allOrdersUrl = siteBaseUrl + "/Shop/all_orders.html"; // 我的订单-- 全部(Android提供)

    public static final String toPaidOrdersUrl = siteBaseUrl + "/Shop/to_paid_orders.html"; // 我的订单-- 待付款(Android提供)

    public static final String paidOrdersUrl = siteBaseUrl + "/Shop/paid_orders.html"; // 我的订单-- 已付款(Android提供)

    public static final String goodsReceivedUrl = siteBaseUrl + "/Shop/goods_receiveds.html"; // 我的订单-- 待收货(Android提供)

    public static final String completedOrdersUrl = siteBaseUrl + "/Shop/completed_orders.html"; // 我的订单-- 已完成(Android提供)

    public static final String cancelOrdersUrl = siteBaseUrl + "/Shop/cancel_orders.html"; // 我的订单-- 已取消(Android提供)

    public static final String orderDetailsUrl = siteBaseUrl + "/Shop/order_detailss.html"; // 我的订单-- 订单详情

    public static final String payImmediatelyUrl = siteBaseUrl + "/Shop/pay_immediatelys.html"; // 立即付款(Android提供)

    public static final String confirmReceiptsUrl = siteBaseUrl + "/Order/confirm_receipts.html"; // 确认收货(Android提供)

    // 订单
    public static final String orderListPath = "/index/Menber/orderlist"; // 订单列表
    public static final String deleteOrderPath = "/index/Menber/delorder"; // 删除订单
    public static final String receiveGoodsPath = "/index/Menber/shouhuo"; // 收货

    // 签到
    public static final String checkSignInToday = "v1/sign_in/check_sign_in_today"; // 查询今日是否签到
    public static final String signInAction = "v1/sign_in/sign_in_action"; // 用户签到

    public static final String eventNewsUrl = siteBaseUrl + "/Index/event_newss.html"; // 赛事新闻(Android提供)

    public static final String shopHomeUrl = siteBaseUrl + "/mobile/qd/shop_home.html"; // 商城首页

    public static final String userPagesUrl = siteBaseUrl + "/Index/user_pages.html"; // 用户页面
    // 资讯
    public static final String informationListPrefix = "v1/information/list/"; // 获取资讯列表
    public static final String searchInformationList = "v1/search/information/list"; // 搜索资讯列表
    /**
     * Example of the prefix pattern: hotSearchListPrefix + 7 gives "v1/search/hot_search/list/7".
     */
    public static final String hotSearchListPrefix = "v1/search/hot_search/list/"; // 热门搜索列表 +id
    public static final String hotRecommendListPrefix = "v1/recommend/hot_recommend/list/"; // 热门推荐列表 +id
    public static final String hotCommentListPrefix = "v1/comment/hot_comment_of_information/list/"; // 热门评论列表 +id

    // 搜索
    public static final String searchsUrl = siteBaseUrl + "/Index/searchs.html"; // 搜索

    /**
     * Same prefix pattern: the id follows the trailing "/".
     */
    public static final String bannerFirstPrefix = "v1/banner/first/"; // 获取轮播图
    // 优惠券
    public static final String receiveCouponsUrl = siteBaseUrl + "/Shop/receive_coupons.html"; // 开始领券
    public static final String couponListsUrl = siteBaseUrl + "/Shop/coupon_lists.html"; // 查询优惠券
    public static final String userCouponsUrl = siteBaseUrl + "/Shop/user_coupons.html"; // ajax查询优惠券

    // 收货地址
    public static final String shippingAddressesUrl = siteBaseUrl + "/Index/shipping_addresss.html"; // 查询收货地址
    public static final String deleteAddressUrl = siteBaseUrl + "/Index/del_addresss.html"; // 实现收货地址信息删除
    public static final String addAddressUrl = siteBaseUrl + "/Index/add_addresss.html"; // 实现收货地址信息添加
    /**
     * Address management exists both as full main-site URLs and as root paths. The two sets name
     * different routes, so pick the one that matches the base being used.
     */
    public static final String updateAddressPath = "/index/Menber/updateAddress"; // 实现收货地址信息修改
    public static final String addressListPath = "/index/Menber/addresslist"; // 收货地址列表
    public static final String deleteAddressPath = "/index/Menber/delAddress"; // 删除收货地址
    public static final String addAddressPath = "/index/Menber/addAddress"; // 添加收货地址

    // 二手
    public static final String secondHandUrl = siteBaseUrl + "/mobile/qd/ershou.html"; // 二手

    // H5
    public static final String h5BaseUrl = "http://h5.example/h5/";
    /**
     * Written out in full. It equals vueAppBaseUrl + "rentCarsAndElectricity" but does not follow
     * a change to siteBaseUrl.
     */
    public static final String rentCarsAndElectricityUrl = "https://portal.example/vue-app/#/rentCarsAndElectricity"; // 租车租电

    // VUE-APP
    public static final String vueAppBaseUrl = siteBaseUrl + "/vue-app/#/";

    // APP页面
    public static final String appPagesBaseUrl = siteBaseUrl + "/mobile";

    public static final String shareUrl = siteBaseUrl + "/mobile/qd/share.html";

    /**
     * Takes a website id after the trailing "/"; website further down is the same path without the
     * slash.
     */
    public static final String websitePrefix = "v1/website/";
    public static final String personalAuthentication = "v1/authentication/personal"; // 个人认证
    public static final String businessAuthentication = "v1/authentication/business"; // 企业认证

    public static final String register = "v1/user/register"; // 注册
    public static final String login = "v1/user/login"; // 登录
    public static final String logout = "v1/user/logout"; // 退出登录
    public static final String resetPassword = "v1/user/reset"; // 重置密码
    public static final String updateUser = "v1/user/update"; // 更新用户
    public static final String smsPhoneCode = "v1/message/sms_phone_code"; // 获取短信验证码
    public static final String bindWx = "v1/user/bindWX"; // 绑定微信
    public static final String userCollectList = "v1/collect/user/list"; // 获取用户收藏的资讯列表
    public static final String starInformationCommentPrefix = "v1/star/information_comment/"; // 点赞评论
    /**
     * Prefixes in this block take the target id after the trailing "/"; for example, an
     * information id of 42 gives "v1/star/information/42".
     */
    public static final String starInformationPrefix = "v1/star/information/"; // 点赞资讯
    public static final String starAndCollectPrefix = "v1/information/star_and_collet/"; // 获取用户点赞该资讯和收藏情况
    public static final String collectInformationPrefix = "v1/collect/information/"; // 收藏资讯
    public static final String shareInformationPrefix = "v1/share/information/"; // 分享资讯
    public static final String commentInformationPrefix = "v1/comment/information/"; // 提交评论
    public static final String commentMomentsPrefix = "v1/comment/moments/"; // 评论动态
    public static final String starMomentsPrefix = "v1/star/moments/"; // 点赞动态
    public static final String momentsList = "v1/moments/list"; // 获取动态列表
    public static final String commentMomentsListPrefix = "v1/comment/moments/list/"; // 获取动态评论列表
    public static final String momentsDetailsPrefix = "v1/moments/details/"; // 获取动态详情
    public static final String momentsPublish = "v1/moments/publish"; // 发布动态
    public static final String momentsPublishList = "v1/moments/publish/list"; // 获取用户发布的动态列表
    /**
     * Differs from momentsPublish only by the trailing "/", after which a moment id is appended.
     */
    public static final String momentsPublishPrefix = "v1/moments/publish/"; // 删除用户动态
    public static final String helpCenterList = "v1/help_center/list"; // 获取帮助中心列表
    public static final String employCompanyList = "v1/employ/company/list"; // 获取招聘列表
    public static final String employApply = "v1/employ/apply"; // 申请职位
    public static final String authenticationInfo = "v1/authentication/info"; //查询身份认证信息
    public static final String aboutMe = "v1/aboutme"; // 关于我们
    public static final String categoryList = "v1/category/list"; //栏目列表
    public static final String saveFeedback = "v1/user/savefeedback"; //提交意见反馈
    /**
     * Like currentVersion, it has no v1/ segment.
     */
    public static final String guidePageCurrent = "guide_page/current"; //引导页

    // 个人中心
    public static final String brotherRegisterUrl = "https://register.example/api/login/register"; // 三方认证注册
    public static final String distHomeUrl = "http://dist.example/#/home"; // 二维码展示页

    /**
     * Already carries a full query string, so any extra parameter must be joined with "&", not
     * "?". The same applies to the next constant.
     */
    public static final String showRoomLoginUrl = "https://www.aravatar.top/3DShowroom/standardRoomLogin.html?showCaseType=3&disId=YOUR_DIS_ID"; // 3D展厅入口
    public static final String lqwangCouponUrl = "http://www.lqwang.com/lq/event/coupon/?cid=10&aid=YOUR_AID"; // 优惠券入口

    public static final String website = "v1/website";
    public static final String signDayNumsUrl = siteBaseUrl + "/Index/sign_day_nums.html"; //查询签到信息

    // 安全查询
    public final static String tokenTestUrl = "http://token.example/vendor/test.php";
    /**
     * Ends in "authCode=" with an empty value, so the code is appended to complete the query.
     * testTodoRedirectUrl is identical except for its test- host.
     */
    public final static String todoRedirectUrl = "https://open.czb365.com/redirection/todo/?platformType=YOUR_PLATFORM_TYPE&authCode=";
    public final static String testTodoRedirectUrl = "https://test-open.czb365.com/redirection/todo/?platformType=YOUR_PLATFORM_TYPE&authCode=";
    /**
     * Paired with testSecretCodeUrl, which has the same path on a test- host.
     */
    public final static String secretCodeUrl = "https://mcs.czb365.com/services/v3/begin/getSecretCode"; // 安全查询 post
    public final static String testSecretCodeUrl = "https://test-mcs.czb365.com/services/v3/begin/getSecretCode"; // 安全查询 测试云 post
    /**
     * The host is written as a literal, so this and the page URLs below do not follow siteBaseUrl
     * even though they share its host.
     */
    public final static String shopSearchUrl = "https://portal.example/Shop/shop_searchs.html"; // 商城搜索

    // 标签页
    public final static String userUrl = "https://portal.example/mobile/qd/user.html"; // 我的
    public final static String detailUrl = "https://portal.example/mobile/qd/detail.html"; //详情
    public final static String newsDetailUrl = "https://portal.example/mobile/qd/news_detail.html"; // 资讯详情

    // 我的
    public final static String privacyPolicyUrl = "https://portal.example/mobile/qd/yinsi.html"; // 隐私政策
    public final static String opinionUrl = "https://portal.example/mobile/qd/opinion.html"; // 意见反馈
    public final static String outUserUrl = "https://portal.example/mobile/qd/outUser.html"; // 退出登录

    public final static String sosUrl = "https://portal.example/mobile/qd/sos.html"; //求助信息
    public final static String sortUrl = "https://portal.example/mobile/qd/sort.html"; //栏目分类
    public final static String recruitUrl = "https://portal.example/mobile/qd/recruit.html"; //招聘信息
    public final static String driverUrl = "https://portal.example/mobile/qd/driver.html"; //司机同城

}

/*
 * Web page URLs, each built once at class load by joining AppConfig.getHost() with a fixed
 * index.php query. Each ends with a parameter name and "=", such as l=, uid= or touid=, whose
 * value the caller appends. Because the fields are static finals, a host returned by getHost later
 * keeps the value read at initialization.
 */
package com.albetix.phone;

public class HtmlConfig {
    /**
     * 登录隐私
     */
    public static final String LOGIN_PRIVCAY = AppConfig.getHost() + "/index.php?g=portal&m=page&a=index&id=1&l=";
    /**贡献列表*/
    public static final String LIVE_LIST = AppConfig.getHost() + "/index.php?g=Appapi&m=contribute&a=index&uid=";

    /**分享主页地址*/
    public static final String SHARE_HOME_PAGE = AppConfig.getHost() + "/index.php?g=Appapi&m=home&a=index&touid=";

    /**
     * 提现记录
     */
    public static final String CASH_RECORD = AppConfig.getHost() + "/index.php?g=Appapi&m=Withdraw&a=index&l=";
    /**
     * Same shape as CASH_RECORD, but with m=cash in place of m=Withdraw.
     */
    public static final String CASH_RECORCash = AppConfig.getHost() + "/index.php?g=Appapi&m=cash&a=index&l=";
    /**
     * 投注记录
     */
    public static final String LOTTERY_HISTORY = AppConfig.getHost() + "/index.php?g=Appapi&m=BettingRecord&a=index&l=";
    /**
     * 彩票文章
     */
    public static final String LOTTERY_ARTICLE = AppConfig.getHost() + "/index.php?g=Appapi&m=LotteryArticle&a=index&l=";




}

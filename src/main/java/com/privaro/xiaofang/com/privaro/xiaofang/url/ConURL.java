/*
 * Builds endpoint URL constants by appending a path to the shared SECEND prefix, which itself
 * extends HOST. Most endpoints end with "?" so callers can append query parameters straight after.
 * A few (首页, 逃生地图, 曝光隐患台, 战队分布) end without it.
 */
package com.privaro.xiaofang.com.privaro.xiaofang.url;

public class ConURL {
    public static final String HOST = "http://fire-service.example";
    /**
     * Every endpoint below is built from this prefix. Changing HOST or this path segment moves all
     * of them at once.
     */
    public static final String SECEND =HOST+"/phone";
    public static final String 首页 = SECEND+"/index.ashx";
    public static final String 消防知识学习顶部列表 = SECEND + "/study_category.ashx?";
    public static final String Two分类 = SECEND+"/category.ashx?";
    public static final String 资讯 = SECEND + "/News.ashx?";
    public static final String 消息列表 = SECEND + "/message.ashx?";
    public static final String 获取短信验证码 = SECEND + "/Register_smscode.ashx?";
    public static final String 注册 = SECEND + "/Register.ashx?";
    public static final String 用户登录 = SECEND + "/login.ashx?";
    public static final String 修改忘记密码 = SECEND + "/GetPassword.ashx?";
    public static final String 消防知识学习 = SECEND + "/study.ashx?";
    public static final String 安全你我他 = SECEND + "/anquan.ashx?";
    public static final String 消防预约类型 = SECEND + "/Order_category.ashx?";
    public static final String 消防预约 = SECEND + "/order.ashx?";
    public static final String 消防大管家 = SECEND + "/Map.ashx?";
    public static final String 消防大管家详情 = SECEND + "/map_detail.ashx?";
    public static final String 收藏列表 = SECEND + "/Collection_List.ashx?";
    /**
     * Unlike most entries this has no trailing "?", so a caller adding parameters must supply its
     * own separator.
     */
    public static final String 逃生地图 = SECEND + "/BuildingList.ashx";
    public static final String 曝光隐患台 = SECEND+"/Exposure.ashx";

    /**
     *  消防预约列表
     */
    public static final String 消防预约列表 = SECEND +"/order_list.ashx?";


    /**
     *  消防战队
     */
    public static final String 战队分布 = SECEND+"/Distribution.ashx";
    public static final String 加入取消收藏 = SECEND+"/Collection.ashx?";
    /**
     * 法律法规查询
     */
    public static final String 法律法规查询 = SECEND+"/LawSearch.ashx?";
    public static final String 办事指南 = SECEND+"/guideSearch.ashx?";

}

/*
 * Holds the URL for the list of places and builds a per-place news list URL.
 */
package com.privaro.xiaofang.com.privaro.xiaofang.url;

/**
 * 资讯跳转
 */

public class PlaceNewsURL {
    public static final String allPlace = "http://fire-service.example/phone/newstype.ashx";

    //通过地方id得到对应地方的新闻列表
    public static String getPlaceNews(int placeid){
        // The page size is fixed at 10 and the id is appended as is. For example, placeid 3 yields
        // a query ending in typeid=3.
        return "http://fire-service.example/phone/news.ashx?pagenum=10&typeid="+placeid;
    }
}

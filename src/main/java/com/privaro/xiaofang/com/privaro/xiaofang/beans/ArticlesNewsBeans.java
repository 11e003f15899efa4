/*
 * Parses one JSON object into a page of TwonewsNewsBeans entries taken from its "news" array, with
 * title, categoryId, rownum and page kept as strings.
 */
package com.privaro.xiaofang.com.privaro.xiaofang.beans;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArticlesNewsBeans {
    private String title;
    private String categoryId;
    private String rownum;
    private String page;
    private List<TwonewsNewsBeans> news;

    public ArticlesNewsBeans(JSONObject json) {
        this.title = json.optString("title");
        this.categoryId = json.optString("categoryId");
        this.rownum = json.optString("rownum");
        this.page = json.optString("page");
        news = new ArrayList<>();
        JSONArray jsonNews = json.optJSONArray("news");
        if (jsonNews != null) {
            for (int i = 0; i < jsonNews.length(); i++) {
                // optJSONObject returns null for an element that is not an object, and such
                // elements are dropped, so [{...}, "x", {...}] yields two items in their original
                // order.
                JSONObject newsObject = jsonNews.optJSONObject(i);
                if (newsObject != null) {
                    news.add(new TwonewsNewsBeans(newsObject));
                }
            }
        }
    }

    public String getCategoryId() {
        return categoryId;
    }

    public List<TwonewsNewsBeans> getNews() {
        // Hands out the stored list itself, so changes a caller makes show in later calls.
        return news;
    }

    public String getRownum() {
        return rownum;
    }

    public String getPage() {
        return page;
    }

    public String getTitle() {
        return title;
    }
}

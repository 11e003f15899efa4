/*
 * Parses a paged JSON reply into page and rownum strings and a list of ShoucangArticle built from
 * the "article" array.
 */
package com.privaro.xiaofang.com.privaro.xiaofang.beans;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShouchangBeans {
    private String page;
    private String rownum;
    private List<ShoucangArticle> article;

    public ShouchangBeans(JSONObject jsonObject) {
        this.page = jsonObject.optString("page");
        this.rownum = jsonObject.optString("rownum");
        article = new ArrayList<>();
        JSONArray jsonArticle = jsonObject.optJSONArray("article");
        if (jsonArticle != null) {
            for (int i = 0; i < jsonArticle.length(); i++) {
                // Non-object elements give null here and are skipped, so the list can be shorter
                // than the array.
                JSONObject articleObject = jsonArticle.optJSONObject(i);
                if (articleObject != null) {
                    article.add(new ShoucangArticle(articleObject));
                }
            }

        }
    }

    /**
     * Returns the article list parsed from "article", the same instance on every call.
     */
    public List<ShoucangArticle> getOrderList() {
        return article;
    }

    public String getPage() {
        return page;
    }

    public String getRownum() {
        return rownum;
    }
}

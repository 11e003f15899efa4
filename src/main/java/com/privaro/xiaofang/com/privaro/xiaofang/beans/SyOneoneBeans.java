/*
 * Wraps the "articles" array of a JSON reply as a list of SyOneoneArticlesBeans built in the
 * constructor. A missing array leaves the list empty and non-object elements are skipped, so
 * getArticles never returns null.
 */
package com.privaro.xiaofang.com.privaro.xiaofang.beans;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SyOneoneBeans {
    private List<SyOneoneArticlesBeans> articles;

    public SyOneoneBeans(JSONObject json) {
        articles = new ArrayList<>();
        JSONArray jsonArticles = json.optJSONArray("articles");
        if (jsonArticles != null) {
            for (int i = 0; i < jsonArticles.length(); i++) {
                JSONObject object = jsonArticles.optJSONObject(i);
                if (object != null) {
                    articles.add(new SyOneoneArticlesBeans(object));
                }
            }
        }
    }

    public List<SyOneoneArticlesBeans> getArticles() {
        return articles;
    }
}

/*
 * Both lists are created before any parsing, so the getters never return null. If a key is missing
 * or is not an array, its list stays empty. Elements that are not JSON objects are skipped rather
 * than passed to the ShouyeIndex or ShouyeNews constructors.
 */
package com.privaro.xiaofang.com.privaro.xiaofang.beans;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The home page: the banners under "index" and the top news under "news".
 */
public class ShouyeBeans {
    private List<ShouyeIndex> indexList;
    private List<ShouyeNews> newsList;

    public ShouyeBeans(JSONObject json) {
        indexList = new ArrayList<>();
        newsList = new ArrayList<>();
        JSONArray jsonIndex = json.optJSONArray("index");
        for (int i = 0; jsonIndex != null && i < jsonIndex.length(); i++) {
            // optJSONObject returns null for a non-object element, so the check keeps null out of
            // the item constructors.
            if (jsonIndex.optJSONObject(i) != null) {
                indexList.add(new ShouyeIndex(jsonIndex.optJSONObject(i)));
            }
        }
        JSONArray jsonNews = json.optJSONArray("news");
        for (int i = 0; jsonNews != null && i < jsonNews.length(); i++) {
            if (jsonNews.optJSONObject(i) != null) {
                newsList.add(new ShouyeNews(jsonNews.optJSONObject(i)));
            }
        }
    }

    public List<ShouyeIndex> getIndexList() {
        return indexList;
    }

    public List<ShouyeNews> getNewsList() {
        return newsList;
    }
}

/*
 * Turns JSON response strings into lists for display. Each method starts with an empty list and
 * appends entries while it parses. On a JSONException it prints the stack trace and returns the
 * entries added so far, so callers get a partial or empty list rather than an exception. getnews
 * and getListLike read the same "article" array, one into ShouyeNews objects and the other into
 * just the "articleid" strings. getTongZhi reads a nested "news" array, and getZhanDui turns
 * Base64-encoded fields into maps.
 */
package com.privaro.xiaofang.com.privaro.xiaofang.uils;

import android.util.Base64;

import com.privaro.xiaofang.com.privaro.xiaofang.beans.ShouyeNews;
import com.privaro.xiaofang.com.privaro.xiaofang.beans.SyOneoneNews;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetJson {
    public static List<ShouyeNews> getnews(String p) {
        List<ShouyeNews> list = new ArrayList<ShouyeNews>();
        try {
            // A string that is not a JSON object, or that has no "article" array, throws here and
            // gives an empty list.
            JSONObject jsonObject = new JSONObject(p);
            JSONArray jsonArray = jsonObject.getJSONArray("article");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                // ShouyeNews reads its own fields from each array element.
                ShouyeNews news = new ShouyeNews(jsonObject1);
                list.add(news);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;

    }
    public static List<String> getListLike(String p) {
        List<String> list = new ArrayList<String>();
        try {
            JSONObject jsonObject = new JSONObject(p);
            JSONArray jsonArray = jsonObject.getJSONArray("article");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                // A missing "articleid" ends the loop through the catch, keeping the ids already
                // collected.
                list.add(jsonObject1.getString("articleid"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;

    }
    public static List<SyOneoneNews> getTongZhi(String p) {
        List<SyOneoneNews> list = new ArrayList<SyOneoneNews>();
        try {
            JSONObject jsonObject = new JSONObject(p);
            JSONArray jsonArray = jsonObject.getJSONArray("articles");
            // Only the first element of "articles" is used; an empty array throws here and the
            // result is empty.
            JSONObject nj = jsonArray.getJSONObject(0);
            JSONArray jsonArray1 = nj.getJSONArray("news");
            for (int i = 0; i < jsonArray1.length(); i++) {
                JSONObject jsonObject1 = jsonArray1.getJSONObject(i);
                SyOneoneNews son = new SyOneoneNews(jsonObject1);
                list.add(son);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;

    }

    public static List<Map<String, Object>> getZhanDui(String p) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        try {
            JSONObject jsonObject = new JSONObject(p);
            JSONArray jsonArray = jsonObject.getJSONArray("DistributionList");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                // Each map holds the raw "id" plus six fields decoded from Base64, all stored as
                // strings, so lat and lng must be parsed by the caller.
                Map<String,Object> map=new HashMap<String,Object>();
                map.put("id",jsonObject1.getString("id"));
                // The decoded bytes become text with the platform default charset, UTF-8 on
                // Android; invalid Base64 makes decode throw IllegalArgumentException, which this
                // JSONException catch does not handle.
                map.put("distributionname",new String(Base64.decode(jsonObject1.getString("distributionname"), Base64.DEFAULT)));
                map.put("lat",new String(Base64.decode(jsonObject1.getString("lat"), Base64.DEFAULT)));
                map.put("lng",new String(Base64.decode(jsonObject1.getString("lng"), Base64.DEFAULT)));
                map.put("address",new String(Base64.decode(jsonObject1.getString("address"), Base64.DEFAULT)));
                map.put("mobile",new String(Base64.decode(jsonObject1.getString("mobile"), Base64.DEFAULT)));
                map.put("remark",new String(Base64.decode(jsonObject1.getString("remark"), Base64.DEFAULT)));
                list.add(map);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;

    }
}

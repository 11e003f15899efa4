/*
 * Maps one JSON object onto seven string fields and a list of TwonewsNewsAlbumsBeans parsed from
 * its "albums" array; everything is read once in the constructor and only exposed through getters.
 */
package com.privaro.xiaofang.com.privaro.xiaofang.beans;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShoucangArticle {
    private String id;
    private String articleid;
    private String title;
    private String zhaiyao;
    private String content;
    private String Img;
    private String add_time;
    private List<TwonewsNewsAlbumsBeans> albums;

    public ShoucangArticle(JSONObject jsonObject) {
        this.id = jsonObject.optString("id");
        this.articleid = jsonObject.optString("articleid");
        this.title = jsonObject.optString("title");
        this.zhaiyao = jsonObject.optString("zhaiyao");
        // The key is "Content" with a capital C although the field is lower case; JSON keys are
        // case-sensitive, so a reply using "content" would leave this field "".
        this.content = jsonObject.optString("Content");
        this.Img = jsonObject.optString("Img");
        this.add_time = jsonObject.optString("add_time");

        albums = new ArrayList<>();
        JSONArray jsonAlbums = jsonObject.optJSONArray("albums");
        // Without an "albums" array the list stays empty, never null, so callers can iterate it
        // directly.
        if (jsonAlbums != null) {
            for (int i = 0; i < jsonAlbums.length(); i++) {
                JSONObject albumsObject = jsonAlbums.optJSONObject(i);
                if (albumsObject != null) {
                    albums.add(new TwonewsNewsAlbumsBeans(albumsObject));
                }
            }
        }
    }

    public String getAdd_time() {
        return add_time;
    }

    public List<TwonewsNewsAlbumsBeans> getAlbums() {
        return albums;
    }

    public String getContent() {
        return content;
    }

    public String getArticleid() {
        return articleid;
    }

    public String getId() {
        return id;
    }

    public String getImg() {
        return Img;
    }

    public String getTitle() {
        return title;
    }

    public String getZhaiyao() {
        return zhaiyao;
    }
}

/*
 * Parses one JSON entry into eight string fields plus a list of TwonewsNewsAlbumsBeans from its
 * "albums" array. The constructor fixes every field except is_Collection, which setIs_Collection
 * can overwrite after parsing.
 */
package com.privaro.xiaofang.com.privaro.xiaofang.beans;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TwonewsNewsBeans {
    private String id;
    private String title;
    private String Img;
    private String zhaiyao;
    private String Content;
    private String add_time;
    private String is_Collection;//是否收藏
    private String is_top;
    private List<TwonewsNewsAlbumsBeans> albums;

    /**
     * Missing keys become ""; "Img" and "Content" must arrive with those exact capitals to be
     * found.
     */
    public TwonewsNewsBeans(JSONObject json) {
        this.id = json.optString("id");
        this.title = json.optString("title");
        this.Img = json.optString("Img");
        this.is_top = json.optString("is_top");
        this.zhaiyao = json.optString("zhaiyao");
        this.Content = json.optString("Content");
        this.add_time = json.optString("add_time");
        this.is_Collection = json.optString("is_Collection");
        albums = new ArrayList<>();
        // If "albums" is absent or not an array the list stays empty; elements that are not
        // objects are skipped, so [{...}, null, {...}] gives two albums.
        JSONArray jsonAlbums = json.optJSONArray("albums");
        if (jsonAlbums != null) {
            for (int i = 0; i < jsonAlbums.length(); i++) {
                JSONObject albumsObject = jsonAlbums.optJSONObject(i);
                if (albumsObject != null) {
                    albums.add(new TwonewsNewsAlbumsBeans(albumsObject));
                }
            }
        }
    }

    public List<TwonewsNewsAlbumsBeans> getAlbums() {
        return albums;
    }

    public String getIs_top() {
        return is_top;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getContent() {
        return Content;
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

    public String getIs_Collection() {
        return is_Collection;
    }

    /**
     * The only setter in this class; it replaces the parsed value with whatever text the caller
     * passes, without checking it.
     */
    public void setIs_Collection(String is_Collection) {
        this.is_Collection = is_Collection;
    }
}

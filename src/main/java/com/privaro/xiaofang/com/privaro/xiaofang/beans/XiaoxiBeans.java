/*
 * Parses a paged JSON reply into rownum, page and a list of XiaoxiMessageBeans made from the
 * "Message" array.
 */
package com.privaro.xiaofang.com.privaro.xiaofang.beans;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class XiaoxiBeans {
    private String rownum;
    private String page;
    private List<XiaoxiMessageBeans> Message;

    public XiaoxiBeans(JSONObject json) {
        this.rownum = json.optString("rownum");
        this.page = json.optString("page");
        Message = new ArrayList<>();
        // The array key is "Message" with a capital M; a lower-case key would not match, and the
        // list would stay empty.
        JSONArray jsonMessage = json.optJSONArray("Message");
        if (jsonMessage != null) {
            for (int i = 0; i < jsonMessage.length(); i++) {
                JSONObject messageObject = jsonMessage.optJSONObject(i);
                // Non-object elements are dropped, so the list may hold fewer entries than the
                // array.
                if (messageObject != null) {
                    Message.add(new XiaoxiMessageBeans(messageObject));
                }
            }
        }
    }

    public String getRownum() {
        return rownum;
    }

    public String getPage() {
        return page;
    }

    public List<XiaoxiMessageBeans> getMessage() {
        return Message;
    }
}

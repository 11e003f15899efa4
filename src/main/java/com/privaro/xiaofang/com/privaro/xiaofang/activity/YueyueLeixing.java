/*
 * Loads the booking types, keeps each one as a YuyueBeans in types and lists its Base64-decoded
 * title. A tap puts the chosen bean's category id and the shown title into a result intent as "id"
 * and "title", sets result code 17 and finishes. The caller reads these in onActivityResult. types
 * and the adapter's rows are filled in the same loop, so a row's position is also its index in
 * types.
 */
package com.privaro.xiaofang.com.privaro.xiaofang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.valnevan.lpf.Baseactivitypage.BaseActivity;
import com.valnevan.lpf.net.AsyncTaskJsonUtil;
import com.privaro.xiaofang.R;
import com.privaro.xiaofang.com.privaro.xiaofang.beans.YuyueBeans;
import com.privaro.xiaofang.com.privaro.xiaofang.url.ConURL;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 预约类型: lists the booking types; a tap returns the type's id and title with result code 17.
 */
public class YueyueLeixing extends BaseActivity {
    private RelativeLayout back_layout;
    private ListView leixing_list;
    /**
     * Only the reply callback adds to this list, and the click handler only reads it.
     */
    private final List<YuyueBeans> types = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yueyue_leixing);
        initTitle();
        relativeLayoutFindByid(back_layout, R.id.back_layout);
        leixing_list = (ListView) findViewById(R.id.leixing_list);
        // The listener is set before the request, but the list has no rows until the reply sets
        // the adapter, so no tap can reach an empty types list.
        leixing_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("id", types.get(position).getCategoryId());
                // The title comes from the adapter, so it is the decoded text rather than the raw
                // Base64 string held in the bean.
                data.putExtra("title", parent.getItemAtPosition(position).toString());
                setResult(17, data);
                finish();
            }
        });
        initData();
    }

    private void initData() {
        new AsyncTaskJsonUtil(this, null, null, false, null, true, "请稍等......", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void JSONResult(JSONObject jsonObject) {
                List<String> titles = new ArrayList<>();
                // A missing "category" array gives null here; the loop then runs zero times and
                // the list shows empty.
                JSONArray category = jsonObject.optJSONArray("category");
                for (int i = 0; category != null && i < category.length(); i++) {
                    YuyueBeans beans = new YuyueBeans(category.optJSONObject(i));
                    types.add(beans);
                    // new String(bytes) uses the platform default charset, which is UTF-8 on
                    // Android.
                    titles.add(new String(Base64.decode(beans.getTitle(), Base64.DEFAULT)));
                }
                leixing_list.setAdapter(new ArrayAdapter<>(YueyueLeixing.this, android.R.layout.simple_list_item_1, titles));
            }
        }).execute(ConURL.消防预约类型);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
        }
    }
}

/*
 * Fetches the building list, stores each entry of the "BuildingList" array as an XfPoisBeans in
 * buildings, and shows their names in a list. A tap opens XiaofangXiangqingActivity with the
 * building's id and name as the "id" and "title" extras. The rows and the beans come from the same
 * loop, so each row's position is also its index in buildings.
 */
package com.privaro.xiaofang.com.privaro.xiaofang.newactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.valnevan.lpf.Baseactivitypage.BaseActivity;
import com.valnevan.lpf.net.AsyncTaskJsonUtil;
import com.privaro.xiaofang.R;
import com.privaro.xiaofang.com.privaro.xiaofang.activity.XiaofangXiangqingActivity;
import com.privaro.xiaofang.com.privaro.xiaofang.beans.XfPoisBeans;
import com.privaro.xiaofang.com.privaro.xiaofang.url.ConURL;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 逃生地图: the buildings that have escape maps; a tap opens the building's floor plans.
 */
public class TaoshengmapActivity extends BaseActivity {
    private RelativeLayout back_layout;
    private ListView taosheng_list;
    /**
     * Only the reply callback fills this list; the click handler reads it by row position.
     */
    private final List<XfPoisBeans> buildings = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taoshengmap);
        initTitle();
        relativeLayoutFindByid(back_layout, R.id.back_layout);
        taosheng_list = (ListView) findViewById(R.id.taosheng_list);
        // The listener is set before the request, but rows exist only after the reply sets the
        // adapter, so every tapped position already has a bean.
        taosheng_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(TaoshengmapActivity.this, XiaofangXiangqingActivity.class);
                intent.putExtra("id", buildings.get(position).getId());
                intent.putExtra("title", buildings.get(position).getBuildingName());
                startActivity(intent);
            }
        });
        new AsyncTaskJsonUtil(this, null, null, false, null, true, "请稍等......", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void JSONResult(JSONObject jsonObject) {
                List<String> names = new ArrayList<>();
                JSONArray list = jsonObject.optJSONArray("BuildingList");
                // If the reply has no "BuildingList" array, the loop runs zero times and the list
                // shows empty.
                for (int i = 0; list != null && i < list.length(); i++) {
                    buildings.add(new XfPoisBeans(list.optJSONObject(i)));
                    // buildings.get(i) returns the bean just added only because buildings is empty
                    // when the loop starts, so i and the list index stay equal.
                    names.add(buildings.get(i).getBuildingName());
                }
                taosheng_list.setAdapter(new ArrayAdapter<>(TaoshengmapActivity.this, android.R.layout.simple_list_item_1, names));
            }
        }).execute(ConURL.逃生地图);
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

package com.privaro.xiaofang.com.privaro.xiaofang.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.valnevan.lpf.Baseactivitypage.MaseActivity;
import com.valnevan.lpf.net.AsyncTaskJsonUtil;
import com.privaro.xiaofang.R;
import com.privaro.xiaofang.com.privaro.xiaofang.beans.XfPoisBeans;
import com.privaro.xiaofang.com.privaro.xiaofang.url.ConURL;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 战队分布: the fire stations, each by name and position.
 */
public class ShouyeTwoActivity extends MaseActivity {
    private RelativeLayout back_layout;
    private ListView zhandui_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shouye_two);
        initTitle();
        relativeLayoutFindByid(back_layout, R.id.back_layout);
        zhandui_list = (ListView) findViewById(R.id.zhandui_list);
        new AsyncTaskJsonUtil(this, null, null, false, null, true, "请稍等......", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void JSONResult(JSONObject jsonObject) {
                List<String> rows = new ArrayList<>();
                JSONArray stations = jsonObject.optJSONArray("DistributionList");
                for (int i = 0; stations != null && i < stations.length(); i++) {
                    XfPoisBeans beans = new XfPoisBeans(stations.optJSONObject(i));
                    rows.add(beans.getBuildingName() + "\n" + beans.getLat() + ", " + beans.getLng());
                }
                zhandui_list.setAdapter(new ArrayAdapter<>(ShouyeTwoActivity.this, android.R.layout.simple_list_item_1, rows));
            }
        }).execute(ConURL.战队分布);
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

/*
 * Shows the user's collected articles as a list fetched from the server with Volley. The user id
 * read from SharedPreferences is put into the list URL once in onCreate. Each fetch, at start and
 * again in onRestart, parses the reply into article beans and a parallel list of ids and replaces
 * the list's adapter. The inner adapter binds each article into a recycled row and decodes its
 * text and image path for display. A tap on a row opens FlagXiangqingActivity with that article's
 * id and fields.
 */
package com.privaro.xiaofang.com.privaro.xiaofang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.valnevan.lpf.Baseactivitypage.BaseActivity;
import com.valnevan.lpf.utils.SharedPreferencesUtil;
import com.valnevan.lpf.utils.Utils;
import com.squareup.picasso.Picasso;
import com.privaro.xiaofang.R;
import com.privaro.xiaofang.com.privaro.xiaofang.beans.ShoucangArticle;
import com.privaro.xiaofang.com.privaro.xiaofang.beans.ShouyeNews;
import com.privaro.xiaofang.com.privaro.xiaofang.uils.GetJson;

import java.util.List;

/**
 * 描述：我的收藏 activity
 */

public class WodeShoucangActivity extends BaseActivity {
    private RelativeLayout back_layout;
    private ListView yuyue_list;
    /**
     * Read from the userInfoFile preferences in onCreate, with an empty string as the default when
     * nothing is stored.
     */
    private String userid = "";
    private List<ShoucangArticle> detailInfos;


    private int pageNum;
    private boolean isLastRow;
    private ListView listView;
    private MyShouyeListAdapter adapter;
    /**
     * List URL built once in onCreate from userid. initListView needs it to be set first.
     */
    private String like_path;
    private SwipeRefreshLayout mSwipeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wode_shoucang);
        // initView runs before initListener and initListView, because both use back_layout and
        // listView, which initView assigns.
        initView();
        initTitle();
        relativeLayoutFindByid(back_layout, R.id.back_layout);
        userid = new SharedPreferencesUtil(this).getString("userInfoFile", "userid", "");
        like_path = "http://service.example/phone/Collection_List.ashx?userid=" + userid;
        initListView();
        initListener();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Fetches the list again each time the activity comes back from being stopped. The old
        // adapter is replaced, not updated.
        initListView();
    }

    private void initListView() {

        // A new request queue is created on every load.
        RequestQueue queue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(like_path, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The same response is parsed twice. The id list must line up by index with the
                // articles, because row n uses id n.
                List<ShouyeNews> getnews = GetJson.getnews(response);
                List<String> listLike = GetJson.getListLike(response);
                adapter = new MyShouyeListAdapter(getnews, listLike);
                listView.setAdapter(adapter);
            }
        }, null);

        queue.add(stringRequest);

    }

    private void initListener() {
        back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
    }

    private void initView() {
        back_layout = (RelativeLayout) findViewById(R.id.back_layout);
        listView = (ListView) findViewById(R.id.yuyue_list);
        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.id_swipe_ly);

    }

    /**
     * Holds the articles and their ids. getCount follows the article list, so the id list needs at
     * least as many entries.
     */
    class MyShouyeListAdapter extends BaseAdapter {
        List<ShouyeNews> list;
        List<String> list2;

        public MyShouyeListAdapter(List<ShouyeNews> list, List<String> list2) {
            this.list = list;
            this.list2 = list2;

        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position also serves as the item id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            // A row is inflated and its views cached in a ViewHolder tag only when no recycled row
            // is offered. Recycled rows reuse the cached lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(WodeShoucangActivity.this).inflate(R.layout.shouye_list_iten_layout, null);
                holder = new ViewHolder();
                holder.shouye_list_item_title_only_one = (RelativeLayout)
                        convertView.findViewById(R.id.shouye_list_item_title_only_one);
                holder.list_item_title = (TextView) convertView.findViewById(R.id.list_item_title);
                holder.list_item_text = (TextView) convertView.findViewById(R.id.list_item_text);
                holder.list_item_time = (TextView) convertView.findViewById(R.id.list_item_time);
                holder.list_item_image = (ImageView) convertView.findViewById(R.id.list_item_image);
                holder.item_layout = (LinearLayout) convertView.findViewById(R.id.item_layout);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // position is final so the click listener below keeps the row it was bound for.
            final ShouyeNews shouyeNewsbeans = list.get(position);

            // title, summary and image path arrive Base64-encoded
            holder.list_item_title.setText(new String(Base64.decode(shouyeNewsbeans.getTitle(), Base64.DEFAULT)));
            holder.list_item_text.setText(new String(Base64.decode(shouyeNewsbeans.getZhaiyao(), Base64.DEFAULT)));
            holder.list_item_time.setText(Utils.DateFormat(shouyeNewsbeans.getAdd_time(), "yyyy-MM-dd"));
            // The decoded path is appended to the server host. If the load fails, Picasso shows
            // the error drawable.
            Picasso.with(WodeShoucangActivity.this).load("http://service.example" + new String(Base64.decode(shouyeNewsbeans.getImg(), Base64.DEFAULT))).error(R.drawable.error).into(holder.list_item_image);
            // The listener is set again on every bind, so a recycled row opens the article it now
            // shows.
            holder.item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(WodeShoucangActivity.this, FlagXiangqingActivity.class);
                    intent.putExtra("id", list2.get(position));
                    // These extras carry the fields as received, still Base64-encoded. Only the
                    // row display decodes them.
                    intent.putExtra("title", shouyeNewsbeans.getTitle());
                    intent.putExtra("Img", shouyeNewsbeans.getImg());
                    intent.putExtra("zhaiyao", shouyeNewsbeans.getZhaiyao());
                    intent.putExtra("Content", shouyeNewsbeans.getContent());
                    intent.putExtra("add_time", shouyeNewsbeans.getAdd_time());
                    startActivity(intent);
                }
            });
            return convertView;
        }

        class ViewHolder {
            RelativeLayout shouye_list_item_title_only_one;
            TextView list_item_title;
            TextView list_item_text;
            TextView list_item_time;
            ImageView list_item_image;
            LinearLayout item_layout;

        }
    }
}

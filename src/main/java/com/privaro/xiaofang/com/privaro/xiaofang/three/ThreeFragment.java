/*
 * Fragment for an account tab that reads the login flag, user id and phone from the "userInfoFile"
 * preferences and shows either the phone number or "未登录". Taps on its rows open messages,
 * favourites, appointments or password change, and all but messages send a logged-out user to
 * LoginActivity instead. onCreateView must run first because it creates the view and preferences
 * helper that onResume and onClick use. Confirming logout clears the stored flag and id, then
 * calls onResume so the label and cached state are refreshed.
 */
package com.privaro.xiaofang.com.privaro.xiaofang.three;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnevan.lpf.utils.DialogUtils;
import com.valnevan.lpf.utils.SharedPreferencesUtil;
import com.privaro.xiaofang.R;
import com.privaro.xiaofang.com.privaro.xiaofang.activity.LoginActivity;
import com.privaro.xiaofang.com.privaro.xiaofang.activity.UpdataPassActivity;
import com.privaro.xiaofang.com.privaro.xiaofang.activity.WodeShoucangActivity;
import com.privaro.xiaofang.com.privaro.xiaofang.activity.WodeYueYueActivity;
import com.privaro.xiaofang.com.privaro.xiaofang.activity.XiaoxiActivity;

public class ThreeFragment extends Fragment implements View.OnClickListener {

    private View view;
    private int mWidth;
    private LinearLayout three_zhanghanhuanli_layout;

    private RelativeLayout wodeyuyue_layout;
    /**
     * Cached copy of the stored login flag. onClick decides every branch from this copy, so it is
     * only as fresh as the last onCreateView or onResume read.
     */
    private boolean isLogin;

    public SharedPreferencesUtil preferencesUtil;

    private RelativeLayout wodeshoucang_layout;
    private RelativeLayout tuichudenglu_layout;
    private TextView three_phone;
    private String userid;
    private String phone;
    private RelativeLayout updata_pass_layout;
    private RelativeLayout xiaoxi_layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_three, container, false);
        //获取屏幕宽度
        mWidth = this.getResources().getDisplayMetrics().widthPixels;
        preferencesUtil = new SharedPreferencesUtil(this.getActivity());

        // Missing keys fall back to false and "", so a fresh install is treated as logged out with
        // an empty id.
        isLogin = preferencesUtil.getBoolean("userInfoFile", "isLogin", false);
        userid = preferencesUtil.getString("userInfoFile", "userid", "");
        phone = preferencesUtil.getString("userInfoFile", "phone", "");

        // initView must run before onResume, which writes to three_phone.
        initView();
        initData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume because LoginActivity or the logout dialog may have changed the
        // stored values while this fragment was off screen.
        isLogin = preferencesUtil.getBoolean("userInfoFile", "isLogin", false);
        userid = preferencesUtil.getString("userInfoFile", "userid", "");
        phone = preferencesUtil.getString("userInfoFile", "phone", "");
        // Logout clears isLogin and userid but not phone, so the flag alone decides whether the
        // phone text is shown.
        if (isLogin) {
            three_phone.setText(phone);
        } else {
            three_phone.setText("未登录");
        }

        // The listener is bound here rather than in initView, so it is set again on each resume,
        // and it opens XiaoxiActivity with no login check.
        xiaoxi_layout = (RelativeLayout) view.findViewById(R.id.xiaoxi_layout);

        xiaoxi_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), XiaoxiActivity.class);
                startActivity(intent);
            }
        });

    }

    private void initView() {
        three_zhanghanhuanli_layout = (LinearLayout) view.findViewById(R.id.three_zhanghanhuanli_layout);
        three_zhanghanhuanli_layout.setOnClickListener(this);

        wodeyuyue_layout = (RelativeLayout) view.findViewById(R.id.wodeyuyue_layout);
        wodeyuyue_layout.setOnClickListener(this);
        wodeshoucang_layout = (RelativeLayout) view.findViewById(R.id.wodeshoucang_layout);
        wodeshoucang_layout.setOnClickListener(this);
        tuichudenglu_layout = (RelativeLayout) view.findViewById(R.id.tuichudenglu_layout);
        tuichudenglu_layout.setOnClickListener(this);
        //显示电话号
        three_phone = (TextView) view.findViewById(R.id.three_phone);


        updata_pass_layout = (RelativeLayout) view.findViewById(R.id.updata_pass_layout);
        updata_pass_layout.setOnClickListener(this);
    }

    private void initData() {

    }

    @Override
    public void onClick(View view) {
        // One Intent serves every branch. Each case sets its target class, and clicks on any other
        // id leave it unused.
        Intent intent = new Intent();
        switch (view.getId()) {
            //账户资料界面
            case R.id.three_zhanghanhuanli_layout:
                //判断登陆
                if (!isLogin) {
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.wodeshoucang_layout://我的收藏
                if (isLogin) {
                    intent.setClass(getActivity(), WodeShoucangActivity.class);
                    // The cached id is handed over under the "userid" extra. The appointment and
                    // password rows use the same key.
                    intent.putExtra("userid", userid);
                    startActivity(intent);
                } else {
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }

                break;
            //我的预约界面
            case R.id.wodeyuyue_layout://我的预约
                if (isLogin) {
                    intent.setClass(getActivity(), WodeYueYueActivity.class);
                    intent.putExtra("userid", userid);
                    startActivity(intent);
                } else {
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.updata_pass_layout://修改密码
                if (isLogin) {
                    intent.setClass(getActivity(), UpdataPassActivity.class);
                    intent.putExtra("userid", userid);
                    startActivity(intent);
                } else {
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }

                break;

            //退出登陆按钮
            case R.id.tuichudenglu_layout:

                // Logout is only offered while logged in. A logged-out tap on this row does
                // nothing.
                if (isLogin) {
                    DialogUtils.alertDialog(getActivity(), null, "您确定注销登录吗？", "注销", "取消", true, new DialogUtils.ReshActivity() {
                        @Override
                        public void reshActivity() {
                            // Only the flag and user id are reset. The stored phone stays, but the
                            // label no longer shows it once isLogin reads false.
                            preferencesUtil.putBoolean("userInfoFile", "isLogin", false);
                            preferencesUtil.putString("userInfoFile", "userid", "");
                            // Calling onResume directly re-reads the cleared values and switches
                            // the label to "未登录" without leaving the fragment.
                            onResume();
                        }
                    });
                }
                break;
        }
    }
}

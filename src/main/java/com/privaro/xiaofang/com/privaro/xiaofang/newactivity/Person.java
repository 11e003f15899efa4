/*
 * Shows the personal-center screen. It reads the login flag, user id and phone from the
 * "userInfoFile" preferences and shows either the phone or a not-logged-in label. Each menu row
 * opens its own screen, passing the user id as the "userid" extra, or opens LoginActivity when not
 * logged in. onCreate reads the preferences once and wires the click listeners. onResume rereads
 * them each time the screen comes to the front, so a login done elsewhere shows up on return. The
 * logout row asks for confirmation, clears the flag and user id, then reruns onResume to refresh
 * the fields and views.
 */
package com.privaro.xiaofang.com.privaro.xiaofang.newactivity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnevan.lpf.Baseactivitypage.BaseActivity;
import com.valnevan.lpf.utils.DialogUtils;
import com.valnevan.lpf.utils.SharedPreferencesUtil;
import com.valnevan.lpf.utils.SystemBarTintManager;
import com.privaro.xiaofang.R;
import com.privaro.xiaofang.com.privaro.xiaofang.activity.LoginActivity;
import com.privaro.xiaofang.com.privaro.xiaofang.activity.UpdataPassActivity;
import com.privaro.xiaofang.com.privaro.xiaofang.activity.WodeShoucangActivity;
import com.privaro.xiaofang.com.privaro.xiaofang.activity.WodeYueYueActivity;
import com.privaro.xiaofang.com.privaro.xiaofang.activity.XiaoxiActivity;

public class Person extends BaseActivity {
    private int mWidth;
    private View view;
    private RelativeLayout back,wodeyuyue_layout,wodeshoucang_layout,updata_pass_layout,my_message;
    private RelativeLayout tuichudenglu_layout;
    private LinearLayout three_zhanghanhuanli_layout;
    private SystemBarTintManager tintManager;
    private TextView three_phone;
    public SharedPreferencesUtil preferencesUtil;//用户登录信息
    /**
     * Cached copy of the stored login flag. Every click branch and the logout-row visibility are
     * decided from it, and it is refreshed only in onCreate and onResume.
     */
    private boolean isLogin;//登录标记
    /**
     * userid is forwarded to the member screens as the "userid" extra. It is the empty string when
     * nothing is stored.
     */
    private String userid,phone;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person);
        initTitle();
        mWidth = this.getResources().getDisplayMetrics().widthPixels;
        preferencesUtil = new SharedPreferencesUtil(this);
        // The defaults (false and empty strings) make a first launch with no saved preferences
        // behave as logged out.
        isLogin=preferencesUtil.getBoolean("userInfoFile","isLogin",false);
        userid=preferencesUtil.getString("userInfoFile","userid","");
        phone=preferencesUtil.getString("userInfoFile","phone","");
        // initView must run here because onResume, which the lifecycle calls after onCreate,
        // writes into three_phone and tuichudenglu_layout.
        initView();
        initData();
    }

    /*
      返回个人中心界面
    */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Uses the cached isLogin without rereading preferences. onResume, which always follows
        // onRestart, rereads them and sets this visibility again.
        if (!isLogin) {
            tuichudenglu_layout.setVisibility(View.GONE);
        } else {
            tuichudenglu_layout.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        // Every clickable row registers the activity itself as listener, so all taps arrive in
        // onClick, which dispatches by view id.
        three_zhanghanhuanli_layout  = (LinearLayout)findViewById(R.id.three_zhanghanhuanli_layout);
        three_zhanghanhuanli_layout.setOnClickListener(this);

        wodeyuyue_layout = (RelativeLayout)findViewById(R.id.wodeyuyue_layout);
        wodeyuyue_layout.setOnClickListener(this);

        wodeshoucang_layout = (RelativeLayout)findViewById(R.id.wodeshoucang_layout);
        wodeshoucang_layout.setOnClickListener(this);

        tuichudenglu_layout = (RelativeLayout)findViewById(R.id.tuichudenglu_layout);
        tuichudenglu_layout.setOnClickListener(this);

        three_phone = (TextView) findViewById(R.id.three_phone);

        updata_pass_layout  = (RelativeLayout)findViewById(R.id.updata_pass_layout);
        updata_pass_layout.setOnClickListener(this);

        my_message = (RelativeLayout)findViewById(R.id.my_message);
        my_message.setOnClickListener(this);
        back = (RelativeLayout) findViewById(R.id.back_layout);
        back.setOnClickListener(this);
    }

    private void initData() {

    }

    @Override
    public void onClick(View v) {
        // One Intent is prepared up front and given a target class only in the branch that
        // launches something. back_layout finishes without using it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.three_zhanghanhuanli_layout:
                // The account row only opens the login screen. When already logged in, the tap
                // does nothing.
                if(!isLogin){
                intent.setClass(this, LoginActivity.class);
                startActivity(intent);}
                break;
            case R.id.wodeshoucang_layout://我的收藏
                // Logged in, it opens the favourites screen with the user id; otherwise it opens
                // the login screen. The inner break leaves the switch early, so the outer break is
                // reached only from the else branch. The next three rows follow the same pattern.
                if(isLogin) {
                    intent.setClass(this, WodeShoucangActivity.class);
                    intent.putExtra("userid", userid);
                    startActivity(intent);
                    break;
                }else{
                    intent.setClass(this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.wodeyuyue_layout://我的预约
                if(isLogin) {
                    intent.setClass(this, WodeYueYueActivity.class);
                    intent.putExtra("userid", userid);
                    startActivity(intent);
                    break;
                }else{
                    intent.setClass(this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.updata_pass_layout://修改密码
                if(isLogin) {
                    intent.setClass(this, UpdataPassActivity.class);
                    intent.putExtra("userid", userid);
                    startActivity(intent);
                    break;
                }else{
                    intent.setClass(this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.my_message:
                if(isLogin) {
                    intent.setClass(this, XiaoxiActivity.class);
                    intent.putExtra("userid", userid);
                    startActivity(intent);
                    break;
                }else{
                    intent.setClass(this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tuichudenglu_layout:
                // Without a login this tap does nothing.
                if(isLogin) {
                    DialogUtils.alertDialog(this, null, "您确定注销登录吗？", "注销", "取消", true, new DialogUtils.ReshActivity() {
                        @Override
                        public void reshActivity() {
                            // Confirm callback: clears the flag and user id in preferences, while
                            // the stored phone stays. It then calls onResume directly so isLogin,
                            // userid and the label are reread from the cleared values, and the
                            // label switches to the not-logged-in text.
                            preferencesUtil.putBoolean("userInfoFile", "isLogin", false);
                            preferencesUtil.putString("userInfoFile", "userid", "");
                            onResume();
                            tuichudenglu_layout.setVisibility(View.GONE);
                        }
                    });
                }
                break;
                default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rereads all three values on every return to the foreground. For example, after
        // LoginActivity stores isLogin=true, the label changes from the not-logged-in text to the
        // stored phone and the logout row appears.
        isLogin=preferencesUtil.getBoolean("userInfoFile","isLogin",false);
        userid=preferencesUtil.getString("userInfoFile","userid","");
        phone=preferencesUtil.getString("userInfoFile","phone","");
        if (isLogin) {
             three_phone.setText(phone);
            tuichudenglu_layout.setVisibility(View.VISIBLE);
        } else {
            three_phone.setText("未登录");
            tuichudenglu_layout.setVisibility(View.GONE);
        }
    }
    @Override
    public void initTitle() {
        // From API 19 (KitKat) on, makes the status bar translucent and paints a tinted view
        // behind it in top_layout_color. Older versions keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 透明状态栏
            this.setTranslucentStatus(true);
            tintManager = new SystemBarTintManager(this);
            // 激活状态栏
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(getResources().getColor(R.color.top_layout_color));
        }
    }
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Sets or clears only the translucent-status bit with OR or AND-NOT, leaving the other
        // window flags unchanged. It then writes the edited params back so the window applies
        // them.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
}

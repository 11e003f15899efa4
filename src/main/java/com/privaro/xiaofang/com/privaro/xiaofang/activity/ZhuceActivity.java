/*
 * Drives a registration screen: it checks a phone number, a verification code and a password typed
 * twice, asks the server for a code, then submits registration as an HTTP GET built from
 * URL-encoded query values. Tapping the code button starts a one-second Timer whose background
 * task posts message 1 to a main-thread Handler. The Handler counts the shared Time field down and
 * restyles the button, and at zero it resets Time and isTime and cancels the Timer. Server replies
 * reach callbacks as a JSONObject from AsyncTaskJsonUtil.
 */
package com.privaro.xiaofang.com.privaro.xiaofang.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnevan.lpf.Baseactivitypage.BaseActivity;
import com.valnevan.lpf.net.AsyncTaskJsonUtil;
import com.valnevan.lpf.utils.ToastUtil;
import com.privaro.xiaofang.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class ZhuceActivity extends BaseActivity {
    private RelativeLayout back_layout;
    private Button zhucu_yanzhengma_huoqu;
    private Button zhucue_btn;
    private TextView zhucu_yihouzhanghao_text;
    private EditText zhuce_phone_edit;
    private EditText zhuce_yanzhengma_edit;
    private EditText zhuce_password_edit;
    private EditText zhuce_password_two_edit;
    /**
     * Seconds left in the resend countdown; it is put back to 60 when it reaches 0, so each new
     * countdown starts from 60.
     */
    private int Time = 60;
    private boolean isTime = true;
    private Timer timer;
    /**
     * Created with no looper argument on the thread that builds the activity, so its messages run
     * on the UI thread; the Timer's background task changes the button only through it, since
     * views may only be touched on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The first tick arrives at once, so the button shows 59 first; after 59 more
                    // one-second ticks Time reaches 0, so the button stays locked for about 59
                    // seconds.
                    Time--;
                    if (Time == 0) {
                        Time = 60;
                        isTime = true;
                        zhucu_yanzhengma_huoqu.setText("获取验证码");
                        zhucu_yanzhengma_huoqu.setTextColor(getResources().getColor(R.color.top_layout_color));
                        zhucu_yanzhengma_huoqu.setBackgroundResource(R.drawable.zhuce_yanzhengma_btn);
                        timer.cancel();
                    } else {
                        zhucu_yanzhengma_huoqu.setText(Time + "秒");
                        zhucu_yanzhengma_huoqu.setTextColor(getResources().getColor(R.color.hui_69));
                        zhucu_yanzhengma_huoqu.setBackgroundResource(R.drawable.zhuce_yanzhengma_btn_istime);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuce);
        initTitle();
        initView();
    }

    private void initView() {
        // Only the countdown button and the four inputs are stored, because the Handler and
        // onClick read them later; the other lookups keep no result.
        zhucu_yanzhengma_huoqu = buttonFindByid(zhucu_yanzhengma_huoqu, R.id.zhucu_yanzhengma_huoqu);
        buttonFindByid(zhucue_btn, R.id.zhucue_btn);
        textViewOnClickFindByid(zhucu_yihouzhanghao_text, R.id.zhucu_yihouzhanghao_text);
        relativeLayoutFindByid(back_layout, R.id.back_layout);
        zhuce_phone_edit = editTextFindByid(zhuce_phone_edit, R.id.zhuce_phone_edit);
        zhuce_yanzhengma_edit = editTextFindByid(zhuce_yanzhengma_edit, R.id.zhuce_yanzhengma_edit);
        zhuce_password_edit = editTextFindByid(zhuce_password_edit, R.id.zhuce_password_edit);
        zhuce_password_two_edit = editTextFindByid(zhuce_password_two_edit, R.id.zhuce_password_two_edit);
    }

    // Escapes a value for use in a URL query
    private static String encode(String value) {
        // URL encoding turns spaces into "+" and reserved signs into %XX, so "a b&c" becomes
        // "a+b%26c" and cannot split the query; digits pass through unchanged. Every Java platform
        // must support UTF-8, so the catch branch is not expected to run.
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_layout:
                this.finish();
                break;
//            获取验证码
            case R.id.zhucu_yanzhengma_huoqu:
                // An empty field only shows a toast; any non-empty text is sent as typed, with no
                // length or digit check.
                String phones = zhuce_phone_edit.getText().toString();
                if (phones.equals("")) {
                    ToastUtil.showToast(this, "手机号不能为空");
                } else {
                    // isTime turns false only when the first tick runs on the Timer thread and
                    // stays false until the Handler resets it at zero, so taps during the
                    // countdown do nothing.
                    if (isTime) {
                        timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                isTime = false;
                                handler.sendEmptyMessage(1);
                            }
                        }, 0, 1000);
                         String path1="http://app.example/phone/Register_smscode.ashx?mobile="+encode(phones);
                        AsyncTaskJsonUtil  jsonUtil1=new AsyncTaskJsonUtil(this, null, null, false, null, true, "请稍等......", new AsyncTaskJsonUtil.ResultCallBack() {
                            @Override
                            public void JSONResult(JSONObject jsonObject) {
                               // The reply is only logged; the screen does not react to the
                               // outcome of the code request.
                               Log.i("info","yanzhengma"+jsonObject.toString());
                            }
                        });
                        jsonUtil1.execute(path1);
                    }
                }
                break;
            //            立即注册
            case R.id.zhucue_btn:
                String phone = zhuce_phone_edit.getText().toString();
                String yanzhengma = zhuce_yanzhengma_edit.getText().toString();
                String pass = zhuce_password_edit.getText().toString();
                String pass_two = zhuce_password_two_edit.getText().toString();
                // Checks run in this order and only the first failure is shown; for example, an
                // empty code with mismatched passwords shows only the empty-code toast, and an
                // empty second password fails the match check.
                if (phone.equals("")) {
                    ToastUtil.showToast(this, "手机号不能为空");
                } else if (yanzhengma.equals("")) {
                    ToastUtil.showToast(this, "验证码不能为空");
                } else if (pass.equals("")) {
                    ToastUtil.showToast(this, "密码不能为空");
                } else if (!pass.equals(pass_two)) {
                    ToastUtil.showToast(this, "两次密码不一样");
                } else {
                    // Each value is encoded so an & or = typed in the password stays inside its
                    // own parameter.
                    String path="http://app.example/phone/Register.ashx?mobile="+encode(phone)+"&password="+encode(pass)+"&code="+encode(yanzhengma);
                    AsyncTaskJsonUtil  jsonUtil=new AsyncTaskJsonUtil(this, null, null, false, null, true, "请稍等......", new AsyncTaskJsonUtil.ResultCallBack() {
                        @Override
                        public void JSONResult(JSONObject jsonObject) {
//                           status=1  注册成功
                          if(jsonObject.optString("status").equals("1")){
                              ToastUtil.showToast(ZhuceActivity.this,jsonObject.optString("msg"));
                              finish();
//                            status=0 注册失败
                          }else if(jsonObject.optString("status").equals("0")){
                              ToastUtil.showToast(ZhuceActivity.this,jsonObject.optString("msg"));
                          }
                        }
                    });
                    jsonUtil.execute(path);
                }
                break;
            case R.id.zhucu_yihouzhanghao_text:
                this.finish();
        }
    }
}

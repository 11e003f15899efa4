/*
 * Lets a user set a new password after an SMS code check: one button requests a code for the typed
 * phone number and starts a 60-second countdown, and the other validates the form and sends
 * number, password and code to the server. A Timer ticks once a second on a background thread and
 * posts each tick to the handler, which alone updates the code button. Time and isTime are shared
 * among the tick task, the handler and the click code. On a reply with status 1 the screen closes
 * and goes back to the one below it.
 */
package com.privaro.xiaofang.com.privaro.xiaofang.activity;

import android.net.Uri;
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

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class WangjiMimaActivity extends BaseActivity {

    private RelativeLayout back_layout;
    private Button zhucu_yanzhengma_huoqu;
    private Button zhucue_btn;

    private TextView zhucu_yihouzhanghao_text;
    private EditText zhuce_phone_edit;
    private EditText zhuce_yanzhengma_edit;
    private EditText zhuce_password_edit;
    private EditText zhuce_password_two_edit;
    private Timer timer;
    /**
     * Countdown value in seconds. The handler lowers it once per tick and resets it to 60 when it
     * hits zero, so the next request counts down from 60 again.
     */
    private int Time = 60;
    /**
     * Gate for new code requests. The timer task clears it on its first tick and the handler sets
     * it again when the countdown ends, so taps during a countdown do nothing.
     */
    private boolean isTime = true;
    /**
     * Created on the main thread without a looper argument, so messages sent from the Timer's
     * thread are handled on the UI thread, where views may be changed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // one tick of the resend countdown on the code button
                    Time--;
                    // After about 59 ticks the value reaches 0: the first tick at time 0 shows 59,
                    // and the tick at 59 s lands here to restore the button.
                    if (Time == 0) {
                        Time = 60;
                        isTime = true;
                        zhucu_yanzhengma_huoqu.setText("获取验证码");
                        zhucu_yanzhengma_huoqu.setTextColor(getResources().getColor(R.color.top_layout_color));
                        zhucu_yanzhengma_huoqu.setBackgroundResource(R.drawable.zhuce_yanzhengma_btn);
                        // Cancelling the timer ends the ticks. The return skips the grey countdown
                        // styling, so the restored look stays.
                        timer.cancel();
                        return;
                    }

                    zhucu_yanzhengma_huoqu.setText(Time + "秒");
                    zhucu_yanzhengma_huoqu.setTextColor(getResources().getColor(R.color.hui_69));
                    zhucu_yanzhengma_huoqu.setBackgroundResource(R.drawable.zhuce_yanzhengma_btn_istime);

                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initView so the view lookups find their targets.
        setContentView(R.layout.activity_wangji_mima);
        initTitle();
        initView();
    }

    private void initView() {
        // The code button is kept in a field because the handler changes it on every tick. The
        // four inputs are kept for the submit checks.
        zhucu_yanzhengma_huoqu = buttonFindByid(zhucu_yanzhengma_huoqu, R.id.zhucu_yanzhengma_huoqu);
        buttonFindByid(zhucue_btn, R.id.zhucue_btn);

        relativeLayoutFindByid(back_layout, R.id.back_layout);
        zhuce_phone_edit = editTextFindByid(zhuce_phone_edit, R.id.zhuce_phone_edit);
        zhuce_yanzhengma_edit = editTextFindByid(zhuce_yanzhengma_edit, R.id.zhuce_yanzhengma_edit);
        zhuce_password_edit = editTextFindByid(zhuce_password_edit, R.id.zhuce_password_edit);
        zhuce_password_two_edit = editTextFindByid(zhuce_password_two_edit, R.id.zhuce_password_two_edit);
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first, then the view id chooses the action.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;

            case R.id.zhucu_yanzhengma_huoqu:
               final String phones = zhuce_phone_edit.getText().toString();
                // An empty number gives a toast and nothing is sent. Text of only spaces is not
                // empty and passes.
                if (phones.equals("")) {
                    ToastUtil.showToast(WangjiMimaActivity.this, "手机号不能为空");
                } else {
                    // False during a countdown, so repeated taps neither start a second timer nor
                    // send another request.
                    if (isTime) {
                        timer = new Timer();
                        // The first run comes with no delay and then every 1000 ms. isTime turns
                        // false on that first run, not at the tap.
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                isTime = false;
                                handler.sendEmptyMessage(1);
                            }
                        }, 0, 1000);
                        final String path1 = "http://service.example/phone/Register_smscode.ashx?mobile=" + phones;
                        final AsyncTaskJsonUtil jsonUtil1 = new AsyncTaskJsonUtil(WangjiMimaActivity.this, null, null, false, null, true, "请稍等......", new AsyncTaskJsonUtil.ResultCallBack() {
                            @Override
                            public void JSONResult(JSONObject jsonObject) {
                                Log.i("info","yanzhengma"+jsonObject.toString());
                                // Status 1 and status 0 each show the reply's message field, and
                                // other statuses show nothing. The countdown goes on whatever the
                                // reply is.
                                if (jsonObject.optString("status").equals("1")) {
                                   ToastUtil.showToast(WangjiMimaActivity.this, jsonObject.optString("message"));
                                } else if (jsonObject.optString("status").equals("0")) {
                                    ToastUtil.showToast(WangjiMimaActivity.this, jsonObject.optString("message"));
                                }
                            }
                        });
                        // The timer was started before this request, so the countdown shows
                        // without waiting for the server.
                        jsonUtil1.execute(path1);
                    }
                }

                break;

            case R.id.zhucue_btn:
                final String phone = zhuce_phone_edit.getText().toString();
                final String yanzhengma = zhuce_yanzhengma_edit.getText().toString();
                final String pass = zhuce_password_edit.getText().toString();
                final String pass_two = zhuce_password_two_edit.getText().toString();
                // Checks are made in order and the first failure stops: empty number, empty code,
                // empty password, then a mismatch with the repeated password.
                if (phone.equals("")) {
                    ToastUtil.showToast(WangjiMimaActivity.this, "手机号不能为空");
                } else if (yanzhengma.equals("")) {
                    ToastUtil.showToast(WangjiMimaActivity.this, "验证码不能为空");
                } else if (pass.equals("")) {
                    ToastUtil.showToast(WangjiMimaActivity.this, "密码不能为空");
                } else if (!pass.equals(pass_two)) {
                    ToastUtil.showToast(WangjiMimaActivity.this, "两次密码不一样");

                } else {

                    // Uri.encode keeps characters such as & or + in the password or code from
                    // breaking the query string.
                    String path = "http://service.example/phone/GetPassword.ashx?mobile=" + Uri.encode(phone) + "&password=" + Uri.encode(pass) + "&code=" + Uri.encode(yanzhengma);
                    AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(WangjiMimaActivity.this, null,
                            null, false, null, true, "请稍等......", new AsyncTaskJsonUtil.ResultCallBack() {
                        @Override
                        public void JSONResult(JSONObject jsonObject) {
                            // This reply carries its text in msg, not in message as the code reply
                            // does.
                            if (jsonObject.optString("status").equals("1")) {
                                ToastUtil.showToast(WangjiMimaActivity.this, jsonObject.optString("msg"));
                                // Success only closes this screen, which returns to the screen
                                // below it.
                                WangjiMimaActivity.this.finish();
                            } else if (jsonObject.optString("status").equals("0")) {
                                ToastUtil.showToast(WangjiMimaActivity.this, jsonObject.optString("msg"));
                            }
                        }
                    });
                    jsonUtil.execute(path);
                }
                break;

        }
    }
}

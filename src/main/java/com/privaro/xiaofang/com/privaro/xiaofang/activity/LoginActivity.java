/*
 * Signs a user in with a phone number and password. onCreate inflates the layout and looks up the
 * views, and onClick handles each tap. The back tap closes the screen, and the register and
 * forgot-password taps start other activities. The login tap checks both fields, builds a query
 * URL and runs it through AsyncTaskJsonUtil. On a JSON status of "1", the userid, a logged-in flag
 * and the phone are saved under the "userInfoFile" preferences name and the screen closes. On "0",
 * only the server message is shown.
 */
package com.privaro.xiaofang.com.privaro.xiaofang.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnevan.lpf.Baseactivitypage.BaseActivity;
import com.valnevan.lpf.net.AsyncTaskJsonUtil;
import com.valnevan.lpf.utils.ToastUtil;
import com.privaro.xiaofang.R;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    private RelativeLayout back_layout;
    private Button login_btn;
    private TextView login_zhuce_text;
    private TextView login_wangji_text;
    private EditText login_phone_edit;
    private EditText login_pass_edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initTitle();
        initBase(this);
        // initView has to run after setContentView, because its lookups search the inflated
        // activity_login layout.
        initView();
    }

    private void initView() {
        textViewOnClickFindByid(login_zhuce_text, R.id.login_zhuce_text);
        textViewOnClickFindByid(login_wangji_text, R.id.login_wangji_text);
        // The button and the two edit fields keep the returned view, and the login branch of
        // onClick reads the edit fields through these fields.
        login_btn = buttonFindByid(login_btn, R.id.login_btn);
        login_phone_edit = editTextFindByid(login_phone_edit, R.id.login_phone_edit);
        login_pass_edit = editTextFindByid(login_pass_edit, R.id.login_pass_edit);
        relativeLayoutFindByid(back_layout, R.id.back_layout);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // One Intent is created for every click, but only the register and forgot-password
        // branches use it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.login_zhuce_text://注册
                intent.setClass(LoginActivity.this, ZhuceActivity.class);
                startActivity(intent);
                break;
            case R.id.login_wangji_text://忘记密码
                intent.setClass(LoginActivity.this, WangjiMimaActivity.class);
                startActivity(intent);
                break;
            case R.id.login_btn://登录
                String phone = login_phone_edit.getText().toString();
                String password = login_pass_edit.getText().toString();
                // The empty checks compare exactly with "", so a field holding only spaces passes
                // and is sent to the server.
                if (phone.equals("")) {
                    ToastUtil.showToast(this, "手机号不能为空");
                    break;
                } else if (password.equals("")) {
                    ToastUtil.showToast(this, "密码不能为空");
                    break;
                } else {
                    String userUrl = "http://service.example/phone/login.ashx?mobile=";
                    // query values are encoded so that characters like '&' or '#' don't break the request
                    String url = userUrl + Uri.encode(phone) + "&Password=" + Uri.encode(password);
                    // The callback captures phone from the enclosing scope, which is allowed
                    // because phone is never reassigned, and saves it after a successful login.
                    AsyncTaskJsonUtil asyncTaskJsonUtil = new AsyncTaskJsonUtil(LoginActivity.this, null, null, false, null, true, "请稍等......", new AsyncTaskJsonUtil.ResultCallBack() {
                        @Override
                        public void JSONResult(JSONObject jsonObject) {
                            // A status other than "1" or "0", including a missing one, matches
                            // neither branch, so no message is shown and the screen stays open.
                            if (jsonObject.optString("status").equals("1")) {//用户信息
                                preferencesUtil.putString("userInfoFile", "userid", jsonObject.optString("userid"));
                                preferencesUtil.putBoolean("userInfoFile", "isLogin", true);
                                preferencesUtil.putString("userInfoFile", "phone", phone);
                                ToastUtil.showToast(LoginActivity.this, jsonObject.optString("msg"));
                                // The preferences are written before finish is called, so the
                                // stored login exists by the time this screen closes.
                                finish();
                            } else if (jsonObject.optString("status").equals("0")) {
                                ToastUtil.showToast(LoginActivity.this, jsonObject.optString("msg"));
                            }
                        }
                    });
                    asyncTaskJsonUtil.execute(url);
                }
                break;
            default:
                break;
        }

    }
}

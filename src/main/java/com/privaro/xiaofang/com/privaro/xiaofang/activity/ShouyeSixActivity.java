/*
 * A screen for booking an appointment: the user picks a type on a separate screen, fills in
 * company name, contact, phone and remark, and submits them with the stored user id to a server.
 * The chosen type's id is kept in a field set by onActivityResult, read by the submit branch of
 * onClick and cleared after a successful reply. Validation happens before any request is sent, and
 * the form is reset only when the server reports success.
 */
package com.privaro.xiaofang.com.privaro.xiaofang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnevan.lpf.Baseactivitypage.BaseActivity;
import com.valnevan.lpf.net.AsyncTaskJsonUtil;
import com.privaro.xiaofang.R;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

//首页六页面
public class ShouyeSixActivity extends BaseActivity {
    private RelativeLayout back_layout;                                 //返回
    private String userid;                                              //用户id
    private TextView yuyue_leixing;                                   //预约类型
    /**
     * An empty string means no type has been chosen yet, which blocks submission; it is filled
     * from the picker's "id" extra.
     */
    private String leixing_string="";                                   //预约类型id
    private Button yuyue_button;                                        //立即预约
    private EditText yuyue_qiye_mingcheng;                            //企业名称
    private EditText yuyue_lianxiren;                                 //联系人
    private EditText yuyue_phone;                                     //电话
    private EditText yuyue_beizhu;                                    //备注


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs after the base setup calls because it reads the inherited preferencesUtil.
        setContentView(R.layout.activity_shouye_six);
        initTitle();
        relativeLayoutFindByid(back_layout, R.id.back_layout);
        initBase(this);
        initView();

    }

    private void initView() {
        // Falls back to an empty string when no user id is stored, and that value is sent
        // unchanged.
        userid =preferencesUtil.getString("userInfoFile", "userid", "");
        yuyue_leixing=(TextView)findViewById(R.id.yuyue_leixing);
        yuyue_leixing.setOnClickListener(this);
        yuyue_button=(Button)findViewById(R.id.yuyue_button);
        yuyue_button.setOnClickListener(this);
        yuyue_qiye_mingcheng=(EditText)findViewById(R.id.yuyue_qiye_mingcheng);
        yuyue_lianxiren=(EditText)findViewById(R.id.yuyue_lianxiren);
        yuyue_phone=(EditText)findViewById(R.id.yuyue_phone);
        yuyue_beizhu=(EditText)findViewById(R.id.yuyue_beizhu);

    }
    @Override
    public void onClick(View v) {
        Intent intent=new Intent();
        // The base class sees the click before the local switch handles it.
        super.onClick(v);
        switch (v.getId()){
            case R.id.back_layout:
                finish();
                break;
            case R.id.yuyue_leixing:
                intent.setClass(ShouyeSixActivity.this,YueyueLeixing.class);
                // The reply is matched on its result code 17 in onActivityResult, so the picker
                // must finish with that result code for the choice to be taken.
                startActivityForResult(intent,17);
                break;
            case R.id.yuyue_button:
                // Trimming makes whitespace-only input count as empty in the checks below.
                String qiyemingcheng=yuyue_qiye_mingcheng.getText().toString().trim();
                String lianxiren=yuyue_lianxiren.getText().toString().trim();
                String phone=yuyue_phone.getText().toString().trim();
                String beizhu=yuyue_beizhu.getText().toString().trim();
                // The checks run in a fixed order and only the first failure is reported; for
                // example, with a type chosen but a blank company name, only the company-name
                // toast appears.
                if(leixing_string.equals("")){
                    Toast.makeText(this,"请选择预约类型",Toast.LENGTH_SHORT).show();
                }else if(qiyemingcheng.equals("")){
                    Toast.makeText(this,"企业名称不能为空",Toast.LENGTH_SHORT).show();
                }else if(lianxiren.equals("")){
                    Toast.makeText(this,"联系人不能为空",Toast.LENGTH_SHORT).show();
                }else if(phone.equals("")){
                    Toast.makeText(this,"电话不能为空",Toast.LENGTH_SHORT).show();
                }else if(beizhu.equals("")){
                    Toast.makeText(this,"备注不能为空",Toast.LENGTH_SHORT).show();
                }else {
                    //预约
                    pairs.clear();
                    pairs.add(new BasicNameValuePair("ordertype", leixing_string));
                    pairs.add(new BasicNameValuePair("unit", qiyemingcheng));
                    pairs.add(new BasicNameValuePair("contacts", lianxiren));
                    pairs.add(new BasicNameValuePair("phone", phone));
                    pairs.add(new BasicNameValuePair("userid", userid));
                    pairs.add(new BasicNameValuePair("remark", beizhu));
                    // The form values are not appended to this path; they travel in the pairs list
                    // handed to the task.
                    String path = "http://api.example/phone/order.ashx?";
                    Log.i("info", path);
                    AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(this, pairs, null, false, null, true, "请稍等......", new AsyncTaskJsonUtil.ResultCallBack() {
                        @Override
                        public void JSONResult(JSONObject jsonObject) {
                            // optString returns an empty string for a missing key, so a reply
                            // whose status is neither "1" nor "0" shows no message and leaves the
                            // form as it is.
                            if (jsonObject.optString("status").equals("1")) {
                                yuyue_qiye_mingcheng.setText("");
                                yuyue_lianxiren.setText("");
                                yuyue_phone.setText("");
                                yuyue_beizhu.setText("");
                                yuyue_leixing.setText("");
                                // Clearing the type id means the next submission needs a new type
                                // choice.
                                leixing_string="";
                                Toast.makeText(ShouyeSixActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                            } else if (jsonObject.optString("status").equals("0")) {
                                Toast.makeText(ShouyeSixActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    // The request runs asynchronously; the result is handled only in the callback
                    // above.
                    jsonUtil.execute(path);
                }
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode==17){
             // The id is kept for submission while the title is only displayed.
             leixing_string=data.getStringExtra("id");
            yuyue_leixing.setText(data.getStringExtra("title"));
            Log.i("info",leixing_string);
        }
    }
}

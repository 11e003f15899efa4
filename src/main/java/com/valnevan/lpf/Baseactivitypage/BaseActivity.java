/*
 * Base Android activity whose helpers share state that initBase sets up: the context, a
 * preferences helper, a parameter list and the shared thread pool. Call initBase first, because
 * the toast, dialog and image helpers all use mContext. Background work goes through executeTask
 * onto the singleton pool, and results come back to the UI thread through runOnUI. Other helpers
 * look up views and register this activity as their click listener, tint the status bar, and start
 * an asynchronous JSON request.
 */
package com.valnevan.lpf.Baseactivitypage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnevan.lpf.net.AsyncTaskJsonUtil;
import com.valnevan.lpf.utils.SharedPreferencesUtil;
import com.valnevan.lpf.utils.SystemBarTintManager;
import com.squareup.picasso.Picasso;
import com.privaro.yck.mylibrary.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class BaseActivity extends Activity implements View.OnClickListener{
    protected ProgressDialog progress;
    private Context mContext;
    ThreadPoolManager mThreadPoolManager;
    public SharedPreferencesUtil preferencesUtil;
    public List<NameValuePair> pairs;
    private SystemBarTintManager tintManager;

    /**
     * The instance initializer sets this to a Task whose run does nothing, so the field is
     * non-null before executeTask is first called.
     */
    protected Task lastTask;

    {
        lastTask = new Task(0) {
            @Override
            public void run() {

            }
        };
    }

    /**
     * mContext and mThreadPoolManager stay null until this runs, so executeTask and the UI helpers
     * fail with NullPointerException if it is skipped. The preferences helper is built on this
     * activity, not on the context passed in.
     */
    public void initBase(Context context){
        preferencesUtil=new SharedPreferencesUtil(this);
        pairs=new ArrayList<NameValuePair>();
        this.mContext=context;
        mThreadPoolManager=ThreadPoolManager.getInstance();
    }

    /**
     * The task is recorded before it is submitted, so lastTask always refers to the latest
     * submission. The task runs on a pool worker thread, so any UI change it makes must go through
     * runOnUI.
     */
    public void executeTask(Task task){
        lastTask=task;
        mThreadPoolManager.executeTask(task);
    }
    public void runOnUI(Runnable runnable){
        runOnUiThread(runnable);
    }
    /**
     * This can be called from worker threads, because the toast is posted to the UI thread.
     */
    public  void showToastOnUI(final String msg){
        runOnUI(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
    /*
     * 显示进度条
     */
    public  void showProgressDialog() {
        // This overload creates the dialog only on its first call and reuses it after that. It
        // forces the dialog to be cancelable. An exception from show is printed, not propagated.
        runOnUI(new Runnable() {
            @Override
            public void run() {
                if(progress == null){
                    progress = new ProgressDialog(mContext);
                    progress.setProgressStyle(-2);
                }
                progress.setCancelable(true);
                try{
                    progress.show();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 显示进度条
     * @param mess 显示的文字
     * @param isCancel 是否可以取消
     */
    public void showProgressDialog(final String mess, final boolean isCancel){
        // Each call replaces progress with a new dialog, so progress refers to the newest one.
        // That newest dialog is the one dismissProgressDialog closes.
        runOnUI(new Runnable() {
            @Override
            public void run() {
                progress = new ProgressDialog(mContext);
                progress.setMessage(mess);
                progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progress.setCancelable(isCancel);
                try{
                    progress.show();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /*
     * 隐藏进度条
     */
    public  void dismissProgressDialog() {
        // The null check lets this run before any dialog has been created.
        runOnUI(new Runnable() {
            @Override
            public void run() {
                if(progress != null){
                    progress.dismiss();
                }
            }
        });
    }

    /*
     * 设置标题样式
     */
    public void initTitle(){
        // Tinting applies only on API 19 and above; older versions keep the default status bar.
        // The status bar is made translucent before the tint colour is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            // 使用颜色资源
            tintManager.setStatusBarTintColor(getResources().getColor(R.color.top_layout_color));
        }
    }

    /**
     * Only the FLAG_TRANSLUCENT_STATUS bit changes and the other window flags are kept. on=true
     * ORs the bit in, and false ANDs the flags with its complement.
     */
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
    /**
     * 加载图片
     * @param imageview 载体
     * @param url 图片网址
     */
    public void loadIMG(ImageView imageview, String url){
        // Picasso loads the image asynchronously and shows R.drawable.error if the load fails. No
        // placeholder is shown while the load is pending.
        Picasso.with(mContext).load(url).error(R.drawable.error).into(imageview);
    }

    /**
     * 加载图片
     * @param imageview 载体
     * @param url 图片网址
     * @param resid 图片默认值
     */
    public void loadIMG(ImageView imageview, String url,int resid){
        // The same resource serves as both the placeholder and the error image.
        Picasso.with(mContext).load(url).error(resid).placeholder(resid).into(imageview);
    }
    /**
     * 加载图片
     * @param imageview 载体
     * @param placeholder 图片默认值
     * @param url 图片网址
     * @param error 图片默认值
     */
    public void loadIMG(ImageView imageview, String url,int placeholder,int error){
        Picasso.with(mContext).load(url).error(error).placeholder(placeholder).into(imageview);
    }
    /**
     * 加载图片
     * @param imageview 载体
     * @param file 图片
     */
    public void loadIMG(ImageView imageview, File file){
        Picasso.with(mContext).load(file).error(R.drawable.error).into(imageview);
    }
    /**
     * 添加图片
     * @param imageview 载体
     * @param resid 图片
     */
    public void loadIMG(ImageView imageview, int resid){
        Picasso.with(mContext).load(resid).into(imageview);
    }

    /**
     * These lookup helpers act only when the view passed in is null; a non-null view is neither
     * looked up nor registered. findViewById returns null before setContentView or for an unknown
     * id, and then setOnClickListener throws. A view of the wrong type throws ClassCastException
     * at the cast.
     */
    public void linearLayoutFindByid(View view,int resid){
        if(view==null){
            LinearLayout object = (LinearLayout)findViewById(resid);
            object.setOnClickListener(this);
        }
    }
    public void relativeLayoutFindByid(View view,int resid){
        if(view==null){
            RelativeLayout object = (RelativeLayout)findViewById(resid);
            object.setOnClickListener(this);
        }
    }
    /**
     * This returns either the reference passed in or a fresh lookup, so the caller must keep the
     * returned value to avoid looking the view up again.
     */
    public EditText editTextFindByid(EditText view, int id){
        EditText object=view;
        if(object==null){
            object = (EditText)findViewById(id);
        }
        return object;
    }
    public void editTextFindByid(View view, int id){
        if(view==null){
            EditText object = (EditText)findViewById(id);
        }
    }

    /**
     * Views registered by the helpers above all report their clicks here; subclasses override this
     * method to tell them apart by id.
     */
    @Override
    public void onClick(View view) {}
    public void buttonFindByid(View view, int id){
        if(view==null){
            Button object = (Button)findViewById(id);
            object.setOnClickListener(this);
        }
    }
    /**
     * The listener is registered only when the lookup happens, so a button passed in non-null is
     * assumed to be wired already.
     */
    public Button buttonFindByid(Button view, int id){
        Button object=view;
        if(object==null){
            object = (Button)findViewById(id);
            object.setOnClickListener(this);
        }
        return object;
    }
    public void textViewOnClickFindByid(View view, int id){
        if(view==null){
            TextView object = (TextView)findViewById(id);
            object.setOnClickListener(this);
        }
    }
    public void textViewFindByid(View view, int id){
        if(view==null){
            TextView object = (TextView)findViewById(id);
        }
    }
    public TextView textViewFindByid(TextView view, int id){
        TextView object=view;
        if(object==null){
            object = (TextView)findViewById(id);
        }
        return object;
    }

    /*
    * Json 异步加载
    * */
    public void initAsync(String path,List<NameValuePair> pairss
    ){
        // No refresh view or progress bar is passed, the refresh flag is false and cancelable is
        // true.
        AsyncTaskJsonUtil jsonUtil=new AsyncTaskJsonUtil(
                mContext, pairss, null, false, null,true, "\u8bf7\u7a0d\u7b49......",
                new AsyncTaskJsonUtil.ResultCallBack() {
                    @Override
                    public void JSONResult(JSONObject jsonObject) {

                    }
                }
        );
        // path is the only execute argument. A new utility object is built on every call because
        // an AsyncTask instance can be executed only once.
        jsonUtil.execute(path);
    }
    /*
    * 在线程池中显示进度条
    * */
    public void showProgressDialogInPool(){
        // showProgressDialog posts its work to the UI thread, so calling it from a pool thread is
        // allowed. This call also replaces lastTask.
        executeTask(new Task(0) {
            @Override
            public void run() {
                showProgressDialog();
            }
        });
    }

}

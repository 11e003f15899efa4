package com.valnevan.lpf.net;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Each startThread call spawns a new thread with its own path, pairs and listener; the result comes
 * back through the handler as SUCCESS or FAIL.
 */
public class ThreadUtils {
	private String pathurl;
	private List<NameValuePair> pairs;
	private OnResultListener resultListener;

	public void startThread(String path,List<NameValuePair> pairs,OnResultListener resultListener){
		ThreadUtils call=new ThreadUtils();
		call.pathurl=path;
		call.pairs=pairs;
		call.resultListener=resultListener;
		call.startThread();
	}

	private void startThread(){
		Thread thread=new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String obj;
                    if (pairs==null){
                        obj= HttpUtil.HttpClientDoGet(pathurl);
                    }else{
                        obj=HttpUtil.HttpClientdoPost(pathurl,pairs);
                    }

					// what 1 carries data, 2 a null response and 3 an I/O failure; the handler
					// maps everything except 1 to FAIL with a fixed text.
					if (obj!=null) {
						Message meg=new Message();
						meg.obj=obj;
						meg.what=1;
						handler.sendMessage(meg);
					}else{
						Message meg=new Message();
						meg.obj="\u6570\u636e\u4e3anull";
						meg.what=2;
						handler.sendMessage(meg);
					}
				} catch (IOException e) {
					Message meg=new Message();
					meg.obj="\u7f51\u7edc\u5f02\u5e38\uff01";
					meg.what=3;
					handler.sendMessage(meg);
					e.printStackTrace();
				}
			}

		});
		thread.start();
	}
  	public interface OnResultListener {
    	void SUCCESS(String result);
    	void FAIL(String result);
    }
	/**
	 * Bound to the looper of the thread that calls startThread, so the listener callbacks run on
	 * that thread.
	 */
	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
            if(msg.what==1){  //请求返回了数据
                resultListener.SUCCESS((String) msg.obj); //将请求结果反馈给使用者
            }else{
            	resultListener.FAIL((String) msg.obj);
            }
		}
	};


}

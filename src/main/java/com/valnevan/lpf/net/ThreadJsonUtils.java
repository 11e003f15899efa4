/*
 * Same request flow as the AsyncTask utilities, but using a plain Thread and an instance Handler,
 * and the body is parsed into a JSONObject. The constructor builds the worker thread, while
 * execute stores path, shows the indicator and starts the thread, so the thread reads path only
 * after it is set. Every outcome reaches the handler as a message. The handler first stops the
 * indicator through progressNo, then calls back or shows a toast.
 */
package com.valnevan.lpf.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;

import com.valnevan.lpf.refresh.PullToRefreshHeadView;
import com.valnevan.lpf.refresh.PullToRefreshView;
import com.valnevan.lpf.refresh.allview.control.PullToRefreshLayout;
import com.valnevan.lpf.utils.ProgressUtil;
import com.valnevan.lpf.utils.ToastUtil;

import java.io.IOException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ThreadJsonUtils {
	private List<NameValuePair> pairs;
	private Context context;
	private boolean cancelable;
	private String message;

	private View mRefreshView;
	private boolean mRefreshFlag;
	private ProgressBar progressBar;
	private ProgressUtil progressUtil;
	private String path;
	private Thread thread;
	private static final int IO_EXCEPTION = 1;
	private static final int JSON_EXCEPTION = 2;
	private static final int SUCCESS=3;
	private ResultCallBack resultCallBack;
	/**
	 * This handler is an instance field built on the constructing thread's looper, so the object
	 * must be created on a thread that has one, normally the UI thread. All callbacks and toasts
	 * run there.
	 */
	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case IO_EXCEPTION:
					progressNo();
					ToastUtil.showToast(context, "\u7f51\u7edc\u5f02\u5e38\uff01");
					break;
				case JSON_EXCEPTION:
					progressNo();
					ToastUtil.showToast(context, "\u6570\u636e\u89e3\u6790\u5f02\u5e38\uff01");
					break;
				case SUCCESS:
					progressNo();
					// On SUCCESS with a null body, the no-data toast replaces the callback.
					// Parsing happens on the handler's thread. A JSONException queues
					// JSON_EXCEPTION, which calls progressNo a second time and shows the parse
					// toast.
					String result= (String) msg.obj;
					if (result!=null) {
						try {
							JSONObject jsonObject=new JSONObject(result);
							resultCallBack.JSONResult(jsonObject);
						} catch (JSONException e) {
							Message message=new Message();
							message.what=JSON_EXCEPTION;
							handler.sendMessage(message);
							e.printStackTrace();
						}
					}else{
						ToastUtil.showToast(context, "\u6ca1\u66f4\u591a\u6570\u636e\uff01");
					}
					break;
			}
		};
	};
	public ThreadJsonUtils(Context context, final List<NameValuePair> pairs,
						   View mPullToRefreshView, boolean mRefreshFlag,
						   ProgressBar progressBar, boolean cancelable,String message,
						   ResultCallBack resultCallBack) {
		this.resultCallBack = resultCallBack;
		this.pairs = pairs;
		this.progressBar = progressBar;
		this.context=context;
		this.cancelable=cancelable;
		this.message=message;
		this.mRefreshView = mPullToRefreshView;
		this.mRefreshFlag = mRefreshFlag;
		// Built once per instance. The thread reads the path field at run time, not at
		// construction. pairs chooses GET when null and POST otherwise.
		thread=new Thread(new Runnable() {
			public void run() {
				try {
					String result;
					if (pairs == null) {
						result = HttpUtil.HttpClientDoGet(path);
					} else {
						result = HttpUtil.HttpClientdoPost(path, pairs);
					}
					Message message=new Message();
					message.what=SUCCESS;
					message.obj=result;
					handler.sendMessage(message);
				} catch (IOException e) {
					Message message=new Message();
					message.what=IO_EXCEPTION;
					handler.sendMessage(message);
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * This mirrors the setup in execute: the same mRefreshFlag and progressBar tests decide
	 * whether to end the refresh view, hide the bar or dismiss the ProgressUtil dialog.
	 */
	private void progressNo(){
		if (mRefreshFlag) {
			if (mRefreshView instanceof PullToRefreshView) {
				((PullToRefreshView) mRefreshView).onHeaderRefreshComplete();
				((PullToRefreshView) mRefreshView).onFooterRefreshComplete();
			}else if (mRefreshView instanceof PullToRefreshHeadView) {
				((PullToRefreshHeadView) mRefreshView).onHeaderRefreshComplete();
			}else if(mRefreshView instanceof PullToRefreshLayout){
				((PullToRefreshLayout) mRefreshView).refreshFinish(0);
				((PullToRefreshLayout) mRefreshView).loadmoreFinish(0);
			}
		} else {
			if(progressBar!=null){
				progressBar.setVisibility(View.GONE);
			}else{
				progressUtil.ShowProgress(context, false, cancelable, message);
			}
		}
	}
	public void execute(String path) {
		this.path=path;
		if (!mRefreshFlag) {
			if(progressBar!=null){
				progressBar.setVisibility(View.VISIBLE);
			}else{
				progressUtil=new ProgressUtil();
				progressUtil.ShowProgress(context, true, cancelable,message);
			}
		}
		// thread is cleared after start, so each instance sends at most one request. A later
		// execute call only updates path and shows the indicator again.
		if (thread!=null) {
			thread.start();
			thread=null;
		}
	}
	public interface ResultCallBack {
		void JSONResult(JSONObject jsonObject);
	}

}

/*
 * Same flow as the stream task, but the response body arrives as a String. The indicator is chosen
 * in onPreExecute and stopped in onPostExecute using the same mRefreshFlag and progressBar tests.
 * pairs chooses GET when null and POST otherwise.
 */
package com.valnevan.lpf.net;

import android.content.Context;
import android.os.AsyncTask;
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

/**
 *异步加载网络数据（String类型）
 */
public class AsyncTaskStringUtil extends AsyncTask<String, Void, String> {
	private List<NameValuePair> pairs;
	/**
	 * This field is static and shared, so constructing a new task replaces the context that
	 * earlier tasks use for their toasts.
	 */
	private static Context context;
	private boolean cancelable;
	private String message;

	private View mRefreshView;
	private boolean mRefreshFlag;
	private ProgressBar progressBar;
	private ProgressUtil progressUtil;

	private ResultCallBack resultCallBack;
	private static final int IO_EXCEPTION = 1;
	private static final int JSON_EXCEPTION = 2;
	/**
	 * Created without a Looper, this handler runs on the looper of the thread that initialized the
	 * class. It lets the worker thread trigger a toast.
	 */
	private static Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case IO_EXCEPTION:
				ToastUtil.showToast(context, "\u7f51\u7edc\u5f02\u5e38\uff01");
				break;
			case JSON_EXCEPTION:
				ToastUtil.showToast(context, "\u6570\u636e\u89e3\u6790\u5f02\u5e38\uff01");
				break;
			}
		};
	};
	public AsyncTaskStringUtil(Context context, List<NameValuePair> pairs,
							   View mPullToRefreshView, boolean mRefreshFlag,
							   ProgressBar progressBar, boolean cancelable,String message, ResultCallBack resultCallBack) {
		this.resultCallBack = resultCallBack;
		this.pairs = pairs;
		this.progressBar = progressBar;
		AsyncTaskStringUtil.context=context;
		this.cancelable=cancelable;
		this.message=message;
		this.mRefreshView = mPullToRefreshView;
		this.mRefreshFlag = mRefreshFlag;
	}

	public interface ResultCallBack {
		void StringResult(String result);
	}

	@Override
	protected void onPreExecute() {
		// Nothing is shown while a refresh view drives the animation. Otherwise the given bar is
		// made visible, or else a new cancelable ProgressUtil dialog shows the message.
		if (!mRefreshFlag) {
			if(progressBar!=null){
				progressBar.setVisibility(View.VISIBLE);
			}else{
				progressUtil=new ProgressUtil();
				progressUtil.ShowProgress(context, true, cancelable,message);
			}
		}
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		// result stays null when the request throws. In that case the network toast is posted
		// first, and onPostExecute then adds the no-data toast.
		String result = null;
		try {
			if (pairs == null) {
				result = HttpUtil.HttpClientDoGet(params[0]);
			} else {
				result = HttpUtil.HttpClientdoPost(params[0], pairs);
			}
		} catch (IOException e) {
			Message message=new Message();
			message.what=IO_EXCEPTION;
			handler.sendMessage(message);
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		// PullToRefreshLayout gets the argument 0 for both the refresh and load-more finish calls.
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
		// The callback runs on the UI thread and receives the body only when it is non-null.
		if (result!=null) {
			resultCallBack.StringResult(result);
		}else{
			ToastUtil.showToast(context, "\u6ca1\u66f4\u591a\u6570\u636e\uff01");
		}
		super.onPostExecute(result);
	}
}

/*
 * Runs one HTTP request off the UI thread and gives the raw response stream to a callback.
 * onPreExecute shows the given ProgressBar, or otherwise a ProgressUtil dialog, unless a
 * pull-to-refresh view supplies the indicator. doInBackground sends a GET when pairs is null and a
 * POST otherwise. onPostExecute stops whichever indicator was used, then either calls back or
 * shows a toast when no stream arrived. An IOException is reported from the worker thread through
 * a static handler.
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
import java.io.InputStream;
import java.util.List;

import org.apache.http.NameValuePair;

public class AsyncTaskStreamUtil extends AsyncTask< String, Void, InputStream> {
	private List<NameValuePair> pairs;
	/**
	 * This field is static, so all instances share it and every constructor call overwrites it.
	 * The handler and an earlier task's toasts therefore use the most recently passed context.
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
	 * A Handler built without a Looper binds to the looper of the thread that first initializes
	 * this class. The toast for a worker-thread failure is shown on that thread.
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
	public AsyncTaskStreamUtil(Context context, List<NameValuePair> pairs,
							   View mPullToRefreshView, boolean mRefreshFlag,
							   ProgressBar progressBar, boolean cancelable,String message, ResultCallBack resultCallBack) {
		this.resultCallBack = resultCallBack;
		this.pairs = pairs;
		this.progressBar = progressBar;
		AsyncTaskStreamUtil.context=context;
		this.cancelable=cancelable;
		this.message=message;
		this.mRefreshView = mPullToRefreshView;
		this.mRefreshFlag = mRefreshFlag;
	}

	public interface ResultCallBack {
		void InputStreamResult(InputStream inputStream);
	}

	@Override
	protected void onPreExecute() {
		// A true mRefreshFlag means the refresh view shows its own animation, so no indicator is
		// started here. progressUtil is created only when there is no progressBar, and
		// onPostExecute uses the same flag and progressBar test to reach it.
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
	protected InputStream doInBackground( String... params) {
		// params[0] is the URL. After an IOException the method posts IO_EXCEPTION and returns
		// null, so onPostExecute then also shows the no-data toast.
		InputStream inputStream = null;
		try {
			if (pairs == null) {
				inputStream=HttpUtil.httpInputStreamGet(params[0]);
			} else {
				inputStream = HttpUtil.httpInputStreamPost(params[0], pairs);
			}
		} catch (IOException e) {
			Message message=new Message();
			message.what=IO_EXCEPTION;
			handler.sendMessage(message);
			e.printStackTrace();
		}
		return inputStream;
	}

	@Override
	protected void onPostExecute(InputStream result) {
		// Both the header and footer states are ended, because the task is not told which gesture
		// started it.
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
		// The callback runs on the UI thread and only with a non-null stream.
		if (result!=null) {
			resultCallBack.InputStreamResult(result);
		}else{
			ToastUtil.showToast(context, "\u6ca1\u66f4\u591a\u6570\u636e\uff01");
		}
		super.onPostExecute(result);
	}
}

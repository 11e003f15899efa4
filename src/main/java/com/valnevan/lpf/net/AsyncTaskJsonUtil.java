/*
 * Adapts the string-result request of AsyncTaskStringUtil to a JSON callback. The constructor
 * passes every argument through unchanged and wraps the caller's ResultCallBack in a string
 * callback. That callback parses the body when the parent delivers it, so the caller only ever
 * receives a parsed JSONObject.
 */
package com.valnevan.lpf.net;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import com.valnevan.lpf.utils.ToastUtil;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *异步加载网络数据（JSON类型）: AsyncTaskStringUtil with the body parsed into a JSONObject.
 */
public class AsyncTaskJsonUtil extends AsyncTaskStringUtil {

	public AsyncTaskJsonUtil(final Context context, List<NameValuePair> pairs,
							 View mPullToRefreshView, boolean mRefreshFlag,
							 ProgressBar progressBar, boolean cancelable, String message, final ResultCallBack resultCallBack) {
		super(context, pairs, mPullToRefreshView, mRefreshFlag, progressBar, cancelable, message,
				new AsyncTaskStringUtil.ResultCallBack() {
					@Override
					public void StringResult(String result) {
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(result);
						} catch (JSONException e) {
							ToastUtil.showToast(context, "\u6570\u636e\u89e3\u6790\u5f02\u5e38\uff01");
							return;
						}
						resultCallBack.JSONResult(jsonObject);
					}
				});
	}

	public interface ResultCallBack {
		void JSONResult(JSONObject jsonObject);
	}
}

/*
 * Fetches the latest version string and the update notes over HTTP GET on a background thread and
 * hands both to a Handler. The worker calls getContext and then getUpdateContext; each call opens
 * and shuts down its own DefaultHttpClient. It then posts one MESSAGE_VERSION message with the
 * results under the Bundle keys "VERSION" and "INFO".
 */
package com.tordanor.smart.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpClientGet {
	private Context mContext;
	private Handler mHandler;
	
	public HttpClientGet()
	{
		
	}

	public HttpClientGet(Context context,Handler handler) {
		mContext = context;
		mHandler = handler;
		
	}
	public String getAppVersion()
	{
		// The version is a literal string.
		return "1.7.0";
	}
	public void getUpdateVersion()
	{
		// Each call creates and starts a new thread and overwrites the field, and earlier threads
		// keep running.
		httpGetThread = new Thread(httpGetRunnable);
		httpGetThread.start();
	}

	/**
	 * Accepts only digits and '.', so "1.7.0" passes and "1.7a" fails; an empty string returns
	 * true because the loop never runs.
	 */
	public boolean isNumeric(String str) {
		if (str != null) {
			for (int i = 0; i < str.length(); i++) {
				if (str.charAt(i) == '.'
						|| (str.charAt(i) >= 48 && str.charAt(i) <= 57))
					continue;
				else {
					return false;
				}
			}
			return true;
		} else
			return false;
	}

	/**
	 * Rejects null, text longer than 200 characters and text starting with '<'; an empty string
	 * passes.
	 */
	public boolean isValidStr(String str) {
		if (str == null || str.length() > 200) {
			return false;
		} else if (str.length() > 0 && str.charAt(0) == '<') {
			return false;
		} else {
			return true;
		}
	}

	public String getUpdateContext() {
		String httpUrl = "http://updates.example/smart/get3sApkUpdateInfo.php";
		String lang = Locale.getDefault().getLanguage().toString();
		httpUrl = httpUrl + "?locale=" + lang;
		HttpGet httpRequest = new HttpGet(httpUrl);
		HttpClient httpclient = new DefaultHttpClient();
		try {
			// 发出 HTTP request
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			// 若状态码为 200 ok
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 取出回应字串
				String strResult = EntityUtils.toString(httpResponse
						.getEntity());
				if (isValidStr(strResult)) {
					return strResult;
				} else {
					return null;
				}
			} else
				return null;
		} catch (ClientProtocolException e) {
		} catch (ParseException e) {
		} catch (IOException e) {
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return null;
	}

	public String getContext() {
		// 指向 php 的网址
		String httpUrl = "http://updates.example/smart/get3sApkVersion.php";
		// 新建 HttpGet 对象
		HttpGet httpRequest = new HttpGet(httpUrl);
		// 获取 HttpClient 对象
		HttpClient httpclient = new DefaultHttpClient();
		try {
			// 发出 HTTP request
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			// 若状态码为 200 ok
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 取出回应字串
				String strResult = EntityUtils.toString(httpResponse
						.getEntity());
				// Outcomes differ by failure: a 200 response with a non-numeric body gives null,
				// while a non-200 status or any caught exception gives "-1".
				if (isNumeric(strResult)) {
					return strResult;
				} else {
					return null;
				}
			} else
				return "-1";
		} catch (ClientProtocolException e) {
			return "-1";
		} catch (ParseException e) {
			return "-1";
		} catch (IOException e) {
			return "-1";
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
	}

	private Thread httpGetThread;
	private Runnable httpGetRunnable = new Runnable() {

		@Override
		public void run() {
			String version = getContext();
			String info = getUpdateContext();
			// mHandler is set only by the two-argument constructor; with the no-argument one it is
			// null here and this call throws on the worker thread.
			Message msg = mHandler.obtainMessage(GlobalVars.MESSAGE_VERSION);
			Bundle bundle = new Bundle();
			bundle.putString("VERSION", version);
			bundle.putString("INFO", info);
			msg.setData(bundle);
			mHandler.sendMessage(msg);
		}
	};
}

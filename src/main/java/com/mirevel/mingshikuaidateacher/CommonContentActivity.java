/*
 * Shows a detail page in a WebView, built from the "title", "content" and "url" extras of the
 * starting Intent. Non-empty inline HTML in "content" is rendered directly; otherwise "url" is
 * loaded with JavaScript, custom WebView clients and a progress dialog. Progress events go through
 * myHandler to setLoadProgress, which shows a cancellable spinner and dismisses it at 100. For
 * pages whose URL contains "zsxyserver", onPageFinished re-requests that URL through getResponse
 * and sendRequest, which share the response field. The back key walks the WebView history before
 * leaving, and the back image finishes the activity.
 */
package com.mirevel.mingshikuaidateacher;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ParseException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellalin.mingshikuaidateacher.R;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class CommonContentActivity extends Activity implements View.OnClickListener {
	private String title;
	private String content;
	private String url;
	private WebView webViewContent;
	private ProgressDialog pdWeb;
	private ImageView fanhui;
	private TextView titlename;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.commoncontent);

		// Extras must be read before initUI, because initWebView chooses between inline content
		// and url from the fields set here.
		getTitleAndContent();
		initUI();

		titlename=(TextView) findViewById(R.id.title);
		titlename.setText("详情页面");
	}

	/**
	 * 获取信息内容标题
	 */
	private void getTitleAndContent() {
		Intent it = getIntent();

		title = it.getStringExtra("title");
		content = it.getStringExtra("content");
		url = it.getStringExtra("url");

		// Null extras become empty strings so the length checks in initWebView pick the branch;
		// when both content and url are empty, nothing is loaded.
		if (title == null)
			title = "";

		if (content == null)
			content = "";

		if (url == null)
			url = "";
	}

	private void initUI() {
		initWebView();

		fanhui = (ImageView) findViewById(R.id.fanhui);
		fanhui.setVisibility(View.VISIBLE);
		fanhui.setOnClickListener(this);
	}

	/**
	 * 初始化WebView显示内容
	 */
	private void initWebView() {
		webViewContent = (WebView) findViewById(R.id.webViewContent);

		// Inline content wins: if both extras are present the url is ignored. Settings and clients
		// are only installed on the url branch, so inline HTML shows no progress dialog.
		if (content != null && content.length() > 0)
			webViewContent.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
		else if (url != null && url.length() > 0) {
			initWebViewSettings();
			webViewContent.loadUrl(url);// WebView加载web资源
		}
	}

	private void initWebViewSettings() {
		webViewContent.getSettings().setJavaScriptEnabled(true);
		webViewContent.getSettings().setSupportZoom(true);

		webViewContent.setWebViewClient(new WebViewClient() {
			@Override
			// 重写父类方法,让新打开的网页在当前的WebView中显示
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// A link is loaded in this WebView only if it contains "zsxyserver" and not
				// "login.jsp". Returning true for every URL means other links go nowhere instead
				// of opening elsewhere.
				if ((url == null || url.contains("zsxyserver"))
						&& (url == null || url.indexOf("login.jsp") == -1))
					view.loadUrl(url);

				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Only matching pages are fetched again and parsed as JSON. A null body or
				// non-JSON text throws, and the catch prints it. super.onPageFinished also runs
				// only in this branch.
				if (url == null || url.contains("zsxyserver")) {
					try {
						String jsonString = getResponse(url);
						JSONObject json = new JSONObject(jsonString);
						json.getBoolean("result");
					} catch (Exception e) {
						e.printStackTrace();
					}

					super.onPageFinished(view, url);
				}
			}
		});

		webViewContent.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Progress is passed to myHandler as what 0 with the percentage in arg1, where
				// setLoadProgress handles it.
				Message msg = new Message();
				msg.what = 0;// 获取消息(跟新进度)
				msg.arg1 = newProgress;
				myHandler.sendMessage(msg);// 发送一个消息给Handle进行处理
			}
		});

	}

	/**
	 * 声明网络请求返回内容
	 */

	private HttpResponse response = null;

	/**
	 * 发送请求
	 * 
	 * @param url
	 * @return
	 */
	private HttpResponse sendRequest(final String url) {

		// 如果有应答，则由response存储
		Thread t = new Thread() {
			public void run() {
				try {
					response = new DefaultHttpClient().execute(new HttpGet(url));
				} catch (IllegalArgumentException e) {
					// A null response is how failure reaches getResponse. interrupted() here only
					// clears the worker thread's interrupt flag.
					response = null;
					interrupted();
				} catch (ClientProtocolException e) {
					response = null;
					interrupted();
				} catch (IOException e) {
					response = null;
					interrupted();
				}
			};
		};
		// The request runs on a new thread, but join blocks the caller until it ends, so the call
		// is synchronous and returns whatever the worker left in the shared response field.
		t.start();
		try {
			t.join();
		} catch (InterruptedException e) {
			response = null;
		}

		return response;
	}

	/**
	 * 获取网络返回结果
	 * 
	 * @param url
	 * @return
	 * @throws ParseException
	 * @throws IOException
	 */
	private String getResponse(String url) throws ParseException, IOException {
		String s = null;

		HttpResponse response = sendRequest(url);

		// When the request failed, this returns null, and the caller's catch handles the resulting
		// parse failure.
		if (response != null) {
			HttpEntity httpEntity = response.getEntity();
			s = EntityUtils.toString(httpEntity, "UTF-8");
		}

		return s;
	}

	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				setLoadProgress(msg.arg1);
				break;
			}
		}
	};

	private void setLoadProgress(int newProgress) {
		// The first progress event creates the dialog, and later events only check for 100. For
		// example, 10 shows it, 60 does nothing and 100 dismisses it. If the first event is
		// already 100, the dialog is created and left open.
		if (pdWeb == null) {
			pdWeb = ProgressDialog.show(this, getString(R.string.app_name), "网络连接中，请稍候...",
					true, true);
			pdWeb.setProgressStyle(ProgressDialog.STYLE_SPINNER);

			// 取消监听器
			pdWeb.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface arg0) {
					// Cancelling stops loading and clears pdWeb, so a later progress event can
					// create a fresh dialog.
					webViewContent.stopLoading();
					if (pdWeb != null) {
						pdWeb.dismiss();
						pdWeb = null;
					}
				}
			});
		} else if (newProgress == 100) {
			pdWeb.dismiss();
			pdWeb = null;
		}
	}

	@Override
	public void onBackPressed() {
		if (webViewContent.canGoBack())
			webViewContent.goBack();
		else
			super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		// Only the back image registers this listener, so any click here closes the page.
		finish();
	}
}

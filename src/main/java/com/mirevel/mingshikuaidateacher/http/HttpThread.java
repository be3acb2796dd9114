/*
 * Sends one HTTP POST per instance on a background thread and reports the outcome to an
 * HttpListener. Each constructor stores the command, URL suffix and form pairs, calls initHttp on
 * the caller's thread, then starts the thread, so creating an instance sends the request. run()
 * posts the pairs as a UTF-8 form to the server address plus the suffix. It passes a 200 body to
 * doResponse with the command and sends other statuses and exceptions to doError, all on this
 * worker thread, which then keeps a message loop running for about five seconds.
 */
package com.mirevel.mingshikuaidateacher.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mirevel.mingshikuaidateacher.uil.MD5;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class HttpThread extends Thread {
    //服务器地址
public static final String SERVER = "http://server.example/api/index.php?";
    /**
     * Defaults to false. When true, a 200 body is still read, but the listener is not called and
     * the message loop is skipped.
     */
    private boolean isAbandonData;
    private static final int REQUEST_TIMEOUT = 100 * 1000; // 设置请求超时100秒钟
    private static final int SO_TIMEOUT = 10 * 1000; // 设置等待数据超时10秒钟

    private HttpListener listener;

    // 请求命令
    public byte command;

    // Servlet文件名
    public String url;

    /**
     * run() appends url here, so the suffix follows the '?' that ends SERVER.
     */
    private String server = SERVER;

    private byte[] data = new byte[1];
    /**
     * The first constructor keeps this empty list, so its POST carries an empty form body rather
     * than none.
     */
    List<NameValuePair> pairList = new ArrayList<NameValuePair>();

    public HttpThread(Context context, byte command, String url,
                      HttpListener listener) {
        this.command = command;
        this.url = url;
        this.listener = listener;
        listener.initHttp();
        start();
    }

    /**
     * Adds "int", the Unix time in seconds, and "key", MD5.getMD5Str of that same string, to the
     * caller's own list. For example, 12345678 ms gives int 12345. pairslist must be non-null,
     * since add is called on it.
     */
    public HttpThread(Context context, byte command,
                      List<NameValuePair> pairslist, String url, HttpListener listener) {
        this.command = command;
        pairList = pairslist;
        try {
            String time = "" + System.currentTimeMillis() / 1000; // key与int用同一时间
            pairList.add(new BasicNameValuePair("int", time));
            pairList.add(new BasicNameValuePair(
                    "key",
                    MD5.getMD5Str(time)));
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        this.url = url;
        this.listener = listener;
        server = SERVER;
        listener.initHttp();
        start();
    }

    /**
     * Sends pairslist as given, without the time or key pairs; a null list makes run() post with
     * no body.
     */
    public HttpThread(Context context, byte command,
                      List<NameValuePair> pairslist, String url, HttpListener listener,
                      Boolean tag) {
        this.command = command;
        pairList = pairslist;
        this.url = url;
        this.listener = listener;
        server = SERVER;
        listener.initHttp();
        start();
    }

    // =====================================================
    // run()方法
    // =====================================================
    public void run() {
        // Gives this thread a Looper so the Handler built in loop() can bind to it.
        Looper.prepare();
        this.server += url;
        Log.v("RequestURL", server);
        HttpResponse reponse;
        try {
            HttpPost post;
            if (pairList == null) {
                post = new HttpPost(server);
            } else {
                Log.v("pairlist", pairList.toString());
                HttpEntity request = new UrlEncodedFormEntity(pairList, "UTF-8");
                post = new HttpPost(server);
                post.setEntity(request);
            }
            // 对HTTP的参数进行设置
            BasicHttpParams httpParams = new BasicHttpParams();
            // 设置请求超时
            HttpConnectionParams.setConnectionTimeout(httpParams,
                    REQUEST_TIMEOUT);
            // 设置等待数据超时
            HttpConnectionParams.setSoTimeout(httpParams, SO_TIMEOUT);
            HttpClient httpclient = new DefaultHttpClient(httpParams);

            reponse = httpclient.execute(post);
            if (reponse == null) {
                listener.doError("lianjiechaoshi");
            } else {
                int code = reponse.getStatusLine().getStatusCode();
                Log.v("code--->", String.valueOf(code));
                // Only 200 counts as success; any other status, for example 404, goes to doError.
                if (code == 200) {
                    HttpEntity httpEntity = reponse.getEntity();
                    InputStream stream = httpEntity.getContent();
                    // Uses the platform default charset, and readLine drops line breaks, so a body
                    // "a\nb" becomes "ab".
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(stream));
                    StringBuilder builder = new StringBuilder();
                    String str = null;
                    while ((str = reader.readLine()) != null) {
                        builder.append(str);
                    }
                    reader.close();
                    httpclient.getConnectionManager().shutdown();
                    if (!isAbandonData) {
                        Log.i("thread", builder.toString());
                        listener.doResponse(command, builder.toString());
                        loop();
                    }
                } else {
                    httpclient.getConnectionManager().shutdown();
                    if (!isAbandonData) {
                        listener.doError("123");
                        loop();
                    }
                }
            }
        } catch (ClientProtocolException e) {
            listener.doError("ClientProtocolException");
            loop();
        } catch (IllegalStateException e) {
            listener.doError("IllegalStateException");
            loop();
        } catch (IOException e) {
            e.printStackTrace();
            listener.doError("刷新数据失败");
            loop();
        }
    }

    // 留出本线程上Toast显示与消失的时间（长Toast 3.5秒），然后结束消息循环，线程退出
    private static void loop() {
        // Quits this thread's Looper after 5000 ms. Looper.loop() blocks until then, so run()
        // returns about five seconds after the callback.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Looper.myLooper().quit();
            }
        }, 5000);
        Looper.loop();
    }
}

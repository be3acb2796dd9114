/*
 * Sends a POST to HttpThread.SERVER plus an action path and turns the JSON reply into a Message.
 * The body is the params string, then an optional picture and an optional audio file, each
 * preceded by its marker. initHttpRequestParams blocks on network I/O, uses writeFile for each
 * file part and readAll for the response. Every call returns a Message whose what is UPLOAD_TIME.
 * Its Bundle starts as a failure and is overwritten only by a 200 reply.
 */
package com.mirevel.mingshikuaidateacher.uil;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.mirevel.mingshikuaidateacher.http.HttpThread;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 上传图片/录音（在子线程调用）。请求体：参数（k=====v*****k=====v），
 * 然后每个文件的标记（如 *****pic=====）加文件内容。
 * 返回 what=1 的 Message，data 中有 status、pic、audio、errorcode。
 */
public class UploadFile {
	public static final int UPLOAD_TIME = 1;

	public UploadFile(Context context) {
	}

	public Message initHttpRequestParams(String action, String params, String picMarker,
			String audioMarker, String picPath, String audioPath) {
		Bundle bundle = new Bundle();
		// These defaults stay in place when opening the connection, reading a file or parsing the
		// JSON throws, and when the response code is not 200.
		bundle.putString("status", "1");
		bundle.putString("errorcode", "上传失败");
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(HttpThread.SERVER + action).openConnection();
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(10 * 1000);
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded;boundary=*****");
			OutputStream out = conn.getOutputStream();
			if (params != null && !params.equals("")) {
				out.write(params.getBytes("UTF-8"));
			}
			writeFile(out, picMarker, picPath);
			writeFile(out, audioMarker, audioPath);
			out.flush();
			out.close();

			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				JSONObject obj = new JSONObject(readAll(conn.getInputStream()));
				String status = obj.getString("status");
				bundle.putString("status", status);
				// Status "0" means success. The data object's pic and audio become bundle entries,
				// and optString gives empty strings for absent keys.
				if (status.equals("0")) {
					bundle.putString("errorcode", "上传成功");
					JSONObject data = obj.optJSONObject("data");
					if (data != null) {
						bundle.putString("pic", data.optString("pic"));
						bundle.putString("audio", data.optString("audio"));
					}
				} else {
					// On any other status, each error entry overwrites errorcode, so the last code
					// in the array wins. A missing array keeps the default failure text.
					JSONArray error = obj.optJSONArray("error");
					for (int i = 0; error != null && i < error.length(); i++) {
						bundle.putString("errorcode", error.getJSONObject(i).getString("code"));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		Message mess = new Message();
		mess.what = UPLOAD_TIME;
		mess.setData(bundle);
		return mess;
	}

	private void writeFile(OutputStream out, String marker, String path) throws Exception {
		// A null marker or a null or empty path skips the whole part, so a call with neither file
		// sends only the params.
		if (marker == null || path == null || path.equals("")) {
			return;
		}
		out.write(marker.getBytes("UTF-8"));
		FileInputStream in = new FileInputStream(path);
		try {
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			in.close();
		}
	}

	private String readAll(InputStream in) throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				baos.write(buffer, 0, len);
			}
		} finally {
			in.close();
		}
		// The whole stream is collected before decoding, so a multi-byte UTF-8 character split
		// across two 1024-byte reads still decodes correctly.
		return new String(baos.toByteArray(), "UTF-8");
	}
}

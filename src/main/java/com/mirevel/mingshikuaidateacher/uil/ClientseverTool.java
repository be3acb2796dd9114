/*
 * Downloads a URL to a local file on a background thread started by the constructor, and can list
 * the device's music tracks. SaveFile streams the connection into filepath in 1 KB chunks. infor
 * walks a MediaStore audio query and logs each title and duration, advancing the shared
 * mCurrentPos field.
 */
package com.mirevel.mingshikuaidateacher.uil;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class ClientseverTool {
	public String uri;
	public Context context;
	public String filepath;

	public ClientseverTool(String uri, String path, Context context) {
		this.uri = uri;
		this.filepath = path;
		this.context = context;
		// The download starts as soon as the object is built, so the constructor returns before
		// the file is written.
		SaveFile();
	}

	Cursor mCursor = null;
	int mTotalFiles;
	int mCurrentPos;
	String[] mAudiocols = new String[] { MediaStore.Audio.Media.TITLE,
			MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.ARTIST,
			MediaStore.Audio.Media._ID, MediaStore.Audio.Media.SIZE,
			MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME,
			MediaStore.Audio.Media.BOOKMARK, MediaStore.Audio.Media.ALBUM };

	public void SaveFile() {
		new Thread(new Runnable() {

			@Override
			public void run() {

				InputStream is = null;
				OutputStream os = null;
				try {
					URL url = new URL(uri);// 定义URL 从网络的URL流中读取数据

					URLConnection con = url.openConnection();// 打开连接
					// This may be -1 when the server sends no length; it is only printed and does
					// not bound the copy, which runs until read returns -1.
					int length = con.getContentLength();// 获得长度
					System.out.println("长度 :" + length);

					is = con.getInputStream();
					byte[] bs = new byte[1024];// 1K的数据缓冲
					int len;
					os = new FileOutputStream(filepath);// 输出的文件流
					while ((len = is.read(bs)) != -1) {

						os.write(bs, 0, len);

					}

					os.close();

					is.close();

				} catch (Exception e) {
					e.printStackTrace();
					try { // 出错时关闭流，删掉写了一半的文件
						if (is != null) is.close();
					} catch (Exception e1) {
					}
					// The partial file is deleted only when the output stream had been opened,
					// since a failure before that leaves no file to remove.
					if (os != null) {
						try {
							os.close();
						} catch (Exception e1) {
						}
						new File(filepath).delete();
					}
				}
			}
		}).start();
	}

	public void infor() {
		ContentResolver resolver = context.getContentResolver();
		// Queries external audio rows flagged is_music=1, sorted by title, fetching the columns
		// listed in mAudiocols.
		Cursor cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				mAudiocols, "is_music=1", null, MediaStore.Audio.Media.TITLE);

		mTotalFiles = cursor.getCount();
		String title = null;
		String duration = null;
		// mCurrentPos is a field that is never reset here, so a second call starts at the end and
		// logs nothing. Position is incremented before moveToPosition(pos - 1), so pos 0 reads row
		// 0, and the loop stops once pos equals the count.
		while (mCurrentPos < mTotalFiles) {
		
			mCurrentPos++;
		
			cursor.moveToPosition(mCurrentPos - 1);
			 title = cursor
					.getString(cursor
							.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));

			duration = cursor
					.getString(cursor
							.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
			Log.v("title" + mCurrentPos, title);
			Log.v("time" + mCurrentPos, duration);

			title.equals("student");

		}
		cursor.close();
	}
}

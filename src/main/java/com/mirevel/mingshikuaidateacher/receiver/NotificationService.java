/*
 * Stores received push notifications in a local SQLite table. A single shared instance, tied to
 * the application context, owns an SQLiteOpenHelper that creates the table the first time the
 * database is opened; save copies each notification field into a row and inserts it.
 */
package com.mirevel.mingshikuaidateacher.receiver;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 保存收到的推送通知（数据库 xg_notification.db，表 notification）
 */
public class NotificationService {
	public static final String DB_NAME = "xg_notification.db";
	public static final String TB_NAME = "notification";
	private static NotificationService instance;
	private Context context;
	private SQLiteOpenHelper helper;

	private NotificationService(Context context) {
		this.context = context;
		helper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE " + TB_NAME
						+ " (id INTEGER PRIMARY KEY AUTOINCREMENT, msg_id INTEGER, title TEXT,"
						+ " content TEXT, activity TEXT, notificationActionType INTEGER,"
						+ " update_time TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public static synchronized NotificationService getInstance(Context context) {
		// Keyed to the application context, so an Activity passed in is not kept; a different
		// application context replaces the instance.
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new NotificationService(context.getApplicationContext());
		}
		return instance;
	}

	public void save(XGNotification notification) {
		ContentValues values = new ContentValues();
		values.put("msg_id", notification.getMsg_id());
		values.put("title", notification.getTitle());
		values.put("content", notification.getContent());
		values.put("activity", notification.getActivity());
		values.put("notificationActionType", notification.getNotificationActionType());
		values.put("update_time", notification.getUpdate_time());
		// getWritableDatabase opens or creates the database on first use, running onCreate; insert
		// reports failure by returning -1 rather than throwing.
		helper.getWritableDatabase().insert(TB_NAME, null, values);
	}
}

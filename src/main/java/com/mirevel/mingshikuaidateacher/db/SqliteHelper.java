/*
 * Creates and upgrades the local SQLite table named time, which holds an auto-increment id plus
 * text columns for times and the question id, with column names taken from QuestionTimes
 * constants.
 */
package com.mirevel.mingshikuaidateacher.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import com.mirevel.mingshikuaidateacher.model.QuestionTimes;

public class SqliteHelper extends SQLiteOpenHelper {

	public static final String TB_NAME = "time";

	public SqliteHelper(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	// 列的顺序要与DataHelper按下标读取的顺序一致：_id, times, question_id
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TB_NAME + " (" + QuestionTimes.Id
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + QuestionTimes.Times + " TEXT, "
				+ QuestionTimes.Question_Id + " TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table and recreates it empty, so stored rows do not survive
		// an upgrade.
		db.execSQL("DROP TABLE IF EXISTS " + TB_NAME);
		onCreate(db);
	}
}

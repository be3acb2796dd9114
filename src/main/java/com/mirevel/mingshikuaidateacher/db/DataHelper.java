/*
 * Wraps one writable SQLite database holding a "times" value per question_id in the table "time".
 * The constructor opens the database through SqliteHelper, and each instance method then queries,
 * inserts, updates or deletes rows keyed by question_id until Close releases both handles. Rows
 * come back as QuestionTimes objects. getUserByName searches an already loaded list in memory, not
 * the database.
 */
package com.mirevel.mingshikuaidateacher.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.util.Log;

import com.mirevel.mingshikuaidateacher.model.QuestionTimes;

import java.util.ArrayList;
import java.util.List;

public class DataHelper {
	
    private static String DB_NAME = "teacher.db";
    private static int DB_VERSION = 4;
 
    private SqliteHelper dbHelper;
    private SQLiteDatabase db;
    
    /**
     * Opens the database at once, so every other instance method relies on this handle staying
     * open until Close.
     */
    public DataHelper(Context c) {
        dbHelper = new SqliteHelper(c, DB_NAME, null, DB_VERSION);
        db = dbHelper.getWritableDatabase();
    }
    
    
    /**
     * Closes the database handle before its helper; after this call the instance cannot be used
     * again.
     */
    public void Close(){
		db.close();
    	dbHelper.close();
    }
    
    
    /**
     * Reads columns by position (0 id, 1 times, 2 question_id), so the result depends on the
     * table's column order. Rows whose times column is null are left out of the returned list.
     */
    public List<QuestionTimes> GetUserList(Boolean isSimple){
    	List<QuestionTimes> userList = new ArrayList<QuestionTimes>();
        //游标查询
        Cursor cur = db.query("time", null, null, null, null, null, "question_id DESC");
        // On an empty table, moveToFirst fails and isAfterLast is already true, so the loop never
        // runs and an empty list is returned.
        cur.moveToFirst();// 移动指针到第一条数据
        while (!cur.isAfterLast()) { //循环到最后一条，结束
        	QuestionTimes info = new QuestionTimes();
            info.setId(cur.getString(0));
            info.setTimes(cur.getString(1));
            info.setQuestion_id(cur.getString(2));
           
            if (!isSimple) {    //判断是否为需要简单数据
            	}
            if (cur.getString(1) != null) { //跳过没有times的行
                userList.add(info);
            }
            cur.moveToNext();
        }
		cur.close();   //关闭游标
        return userList;     //返回用户集合
    }
    // 查找当前QuestionId 是否存储
    public Boolean HaveUserInfo(String questionId){
    	Boolean reFlag = false;
    	Cursor cur = db.query("time", null, "question_id=?", new String[]{questionId}, null, null, null);
    	// moveToFirst returns true exactly when at least one row has this question_id.
    	reFlag = cur.moveToFirst();
    	
    	Log.e("HaveUserInfo", reFlag.toString());
    	cur.close();
    	return reFlag;
    }
    // 更新同一Id用户数据
    public int UpdateUserInfo(String times,Bitmap UserIcon,String questionId){
    	ContentValues cv = new ContentValues();
    	cv.put("times",times);
    	int mRows = db.update("time", cv, "question_id=?", new String[]{questionId});
    	Log.e("UpdateUserInfo2", mRows+"");
    	return mRows;
    }
    // 更新单个用户数据
    public int UpdateUserInfo(QuestionTimes user) {
    	ContentValues cv = new ContentValues();
    	
    	cv.put("question_id", user.getQuestion_id());
    	cv.put("times",user.getTimes());
    	// question_id is written with the same value the where clause matches on, so in effect
    	// only times changes for those rows.
    	int mRows = db.update("time", cv, "question_id=?", new String[]{String.valueOf(user.getQuestion_id())});
    	Log.e("UpdateUserInfo", mRows+"");
	  	return mRows;
    }
    // 添加单个用户数据
    public Long SaveUserInfo(QuestionTimes user) {
		ContentValues cv = new ContentValues();
		
	    cv.put("times",user.getTimes());
	    cv.put("question_id",user.getQuestion_id());
	    // SQLiteDatabase.insert returns the new row id, or -1 if the insert fails; "_id" is passed
	    // as the null-column hack.
	    long uid = db.insert("time", "_id", cv);
	    Log.e("SaveUserInfo", uid+"");
	  	return uid;
	}
    // 删除单个用户数据
	public int DelUserInfo(String question_id) {
		// Returns the number of rows removed, which is 0 if no row has that question_id.
		int mRows = db.delete("time", "question_id=?", new String[]{question_id});
		   Log.e("DelUserInfo", mRows+"");
		  return mRows;
	}
    // 根据question_id，从N条数据中匹配获取单条数据
	public static QuestionTimes getUserByName(String question_id, List<QuestionTimes> userList) {
		QuestionTimes userInfo = null;
		int mTotal = userList.size();   //获取N条数据大小
		for (int i = 0; i < mTotal; i++) {
			if (question_id.equals(userList.get(i).getQuestion_id())) {  //当前question_id与N条数据中第i个存储的question_id匹配
				userInfo = userList.get(i);
				break;
			}
		}



		return userInfo;
	}

	

}

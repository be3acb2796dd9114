/*
 * Static helpers that read and write single values in one private SharedPreferences file named by
 * NAME. Each save opens an editor, puts one value and commits it. Each read returns the stored
 * value or a default fixed by that method, and several also log it. All methods share one key
 * space, so any two methods given the same key read and write the same entry. A key must also keep
 * one value type, since reading a String key with getBoolean or getInt throws ClassCastException.
 */
package com.mirevel.mingshikuaidateacher.save;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class DataSaveUtils {
	/**
	 * Every method opens this same preferences file in private mode, so keys written by one helper
	 * are visible to all the others.
	 */
	private static final String NAME = "mingshikuaidateacher";
	public static void saveCai_zan_state(Context context,String caiid,String state)
	{
		SharedPreferences sp=context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=sp.edit();
		// commit() writes to disk synchronously before returning; its boolean result is dropped
		// here and in the other save methods.
		editor.putString(caiid, state).commit();
	}

	public static String readCai_zan_state(Context context,String id)
	{
		SharedPreferences  preferences=context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		// Missing keys read as the empty string, so callers cannot tell an absent key from a
		// stored "".
		String  traffic=preferences.getString(id, "");
		Log.i("schoolbusList :",traffic+"");
		return traffic;
	}
	
	
	
	public static void  savePushSate(Context context,String type,String content){
		SharedPreferences sp=context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=sp.edit();
		editor.putString(type, content).commit();
	}
	public static String readsavePushSate(Context context,String type){
		SharedPreferences  preferences=context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		// Defaults to "1". MessageReceiver treats "1" under "switchflag" as sound on, so a fresh
		// install plays push sounds.
		return preferences.getString(type, "1");
	} 
	
	
	
	
	public static String readfg(Context context,String id)
	{
		SharedPreferences  preferences=context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		String traffic=preferences.getString(id, "");
		Log.i("schoolbusList :",traffic+"");
		return traffic;
	}
	public static void savefg(Context context,String id, String yes)
	{
		SharedPreferences sp=context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=sp.edit();
		
		// Writes the value for the given key; the set built after the commit is never stored.
		editor.putString(id, yes).commit();
		Set<String> set = new HashSet<String>();
		set.add("1");
	}
	
	public static void  saveQuickAnswerAreaState(Context context,String type,String content){
		SharedPreferences sp=context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=sp.edit();
		editor.putString(type, content).commit();
	}
	public static String  readQuickAnswerAreaState(Context context,String type){
		SharedPreferences sharedata = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		// Same store as readQuickAnswerAreaStateData but a different default: this one returns "1"
		// and that one returns "0" for an absent key.
		String traffic=sharedata.getString(type, "1");
		Log.i("schoolbusList :",traffic+"");
		return traffic;
	}
	public static String  readQuickAnswerAreaStateData(Context context,String type){
		SharedPreferences sharedata = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		String traffic=sharedata.getString(type, "0");
		Log.i("schoolbusList :",traffic+"");
		return traffic;
	}
	public static void  saveQuickAnswerAreaDataState(Context context,String type,String content){
		SharedPreferences sp=context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=sp.edit();
		editor.putString(type, content).commit();
	}
	
	public static String readfg_close(Context context,String id)
	{
		SharedPreferences  preferences=context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		// The default here is "0", unlike readfg, which returns "" for the same kind of missing
		// key.
		String traffic=preferences.getString(id, "0");
		Log.i("schoolbusList :",traffic+"");
		return traffic;
	}
	public static void savefg_close(Context context,String id, String yes)
	{
		SharedPreferences sp=context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=sp.edit();
		
		editor.putString(id, yes).commit();
	}
	
	public static void  saveUser(Context context,String type,String content){
		SharedPreferences sp=context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=sp.edit();
		editor.putString(type, content).commit();
	}
	public static String  readUser(Context context,String type){
		SharedPreferences  preferences=context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		String traffic=preferences.getString(type, "");
		Log.i("schoolbusList :",traffic+"");
		return traffic;
	}
	public static Boolean getUserLoginState(Context context){
		SharedPreferences preferences=context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		// The login flag always lives under the fixed key "state", whatever key the caller used
		// for the user value.
		return preferences.getBoolean("state", false);
	}
	public static void  saveUserLogin(Context context,String type,String content,Boolean state){
		SharedPreferences sp=context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=sp.edit();
		// The two values are committed separately, string first, so a failure between the commits
		// can leave the string saved while "state" keeps its old value.
		editor.putString(type, content).commit();
		editor.putBoolean("state", state).commit();
	}
	public static Boolean getUserOnlineState(Context context){
		SharedPreferences preferences=context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		// Online status uses the fixed key "online" and reads false until saveUserOnlineState has
		// stored a value.
		return preferences.getBoolean("online", false);
	}
	
	public static void  saveUserOnlineState(Context context,Boolean state){
		SharedPreferences sp=context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=sp.edit();
		editor.putBoolean("online", state).commit();
	}
	
	
	public static void  saveshare(Context context,String type,Boolean content){
		SharedPreferences sp=context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=sp.edit();
		// Generic boolean writer; MessageReceiver uses it to set "pushtag" after a successful
		// registration.
		editor.putBoolean(type, content).commit();
	}

	public static Boolean  readshare(Context context,String type){
		SharedPreferences  preferences=context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		// An absent key reads as false, as in the other boolean readers here.
		boolean traffic=preferences.getBoolean(type, false);
		Log.i("schoolbusList :",traffic+"");
		return traffic;
	}
	public static void  saveQuestionIsNullState(Context context,String type,Boolean content){
		SharedPreferences sp=context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=sp.edit();
		editor.putBoolean(type, content).commit();
	}
	public static Boolean  readQuestionIsNullState(Context context,String type){
		SharedPreferences  preferences=context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		boolean traffic=preferences.getBoolean(type, false);
		Log.i("schoolbusList :",traffic+"");
		return traffic;
	}
	
	public static void saveLocalPic(Context context,String type,Uri content){
		SharedPreferences sp=context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=sp.edit();
		String uri;
		// A null Uri is stored as "", which readLocalPic turns back into null.
		if(content == null){
			uri="";
		}else{
			uri = content.getPath();
			Log.v("绝对",content.getAuthority()+"");
			Log.v("相对",content.getPath());
			Log.v("相对1", content.toString());
		}
		editor.putString(type, uri).commit();
	}
	
	public static Uri readLocalPic(Context context,String type){
		SharedPreferences  preferences=context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		String traffic=preferences.getString(type, "");
		Uri uri = null;
		// Rebuilds a Uri from the stored path only; the result has no scheme, so it is not the Uri
		// that was saved when that Uri had one.
		if(traffic != null && !traffic.equals("")){
			uri = Uri.parse(traffic);
		}
		
		Log.v("urlll",uri+"");
		return uri;
	}
	
	public static void savePicCheckState(Context context,String type,Boolean content){
		SharedPreferences sp=context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=sp.edit();
		editor.putBoolean(type, content).commit();
	}
	public static Boolean readPicCheckState(Context context,String type){
		SharedPreferences  preferences=context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		boolean traffic=preferences.getBoolean(type, false);
		Log.i("schoolbusList :",traffic+"");
		return traffic;
	}
	
	public static void savePicCheckStateNumber(Context context,String type,String content){
		SharedPreferences sp=context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=sp.edit();
		editor.putString(type, content).commit();
	}
	public static String readPicCheckStateNumber(Context context,String type){
		SharedPreferences  preferences=context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		// Count-like values are stored as strings and default to "0"; callers parse them if they
		// need a number.
		String traffic=preferences.getString(type, "0");
		Log.i("schoolbusList :",traffic+"");
		return traffic;
	}
	
	
	
	public static void saveStudentGrade(Context context,String type,String content){
		SharedPreferences sp=context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=sp.edit();
		editor.putString(type, content).commit();
	}
	public static String readStudentGrade(Context context,String type){
		SharedPreferences  preferences=context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		String traffic=preferences.getString(type, "0");
		// Logs under a different tag from the other readers; otherwise it is the same string read
		// with a "0" default.
		Log.i("courseList :",traffic+"");
		return traffic;
	}
	
	
	
	
	public static void  saveSearchQuestionsUiState(Context context,String type,Boolean content){
		SharedPreferences sp=context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=sp.edit();
		editor.putBoolean(type, content).commit();
		
	}
	public static Boolean  readSearchQuestionsUiState(Context context,String type){
		SharedPreferences  preferences=context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		boolean traffic=preferences.getBoolean(type, false);
		Log.i("schoolbusList :",traffic+"");
		return traffic;
		
	}
	

	public static void  saveJobCall(Context context,String type,int content){
		SharedPreferences sp=context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=sp.edit();
		// Stored with putInt, so this key must be read with getInt; readJobCall and readJobage
		// both return 0 for an absent key.
		editor.putInt(type, content).commit();
		
	}
	public static int readJobCall(Context context,String type){
		SharedPreferences  preferences=context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		return preferences.getInt(type, 0);
		
	}
	public static void  saveJobage(Context context,String type,int content){
		SharedPreferences sp=context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=sp.edit();
		editor.putInt(type, content).commit();
		
	}
	public static int readJobage(Context context,String type){
		SharedPreferences  preferences=context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		return preferences.getInt(type, 0);
		
	}

}

/*
 * Receives callbacks from the push library's base receiver, and only the shown-notification path
 * does real work. When a notification is shown, its fields and a formatted local timestamp are
 * saved through NotificationService, the custom payload is broadcast, and the payload's
 * "noticetype" may pick one of the raw sounds in rid to play. Whether a sound plays depends on the
 * "switchflag" value read through DataSaveUtils. A successful registration records a "pushtag"
 * flag in the same store. The other callbacks only build a message and log it.
 */
package com.mirevel.mingshikuaidateacher.receiver;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.util.Log;
import android.widget.Toast;

import com.mirevel.mingshikuaidateacher.save.DataSaveUtils;
import com.sellalin.mingshikuaidateacher.R;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageReceiver extends XGPushBaseReceiver {
	public static final String LogTag = "TPushReceiver";
	/**
	 * One Intent is reused for every broadcast, so each call replaces the action and the "push"
	 * extra that the previous call set.
	 */
	private Intent intent = new Intent();
	private void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onNotifactionShowedResult(Context context,
			XGPushShowedResult notifiShowedRlt) {
		if (context == null || notifiShowedRlt == null) {
			return;
		}
		// Copies the shown notification's id, title, content, action type and activity into a
		// record, then saves it through NotificationService.
		XGNotification notific = new XGNotification();
		notific.setMsg_id(notifiShowedRlt.getMsgId());
		notific.setTitle(notifiShowedRlt.getTitle());
		notific.setContent(notifiShowedRlt.getContent());
		notific.setNotificationActionType(notifiShowedRlt
				.getNotificationActionType());
		notific.setActivity(notifiShowedRlt.getActivity());
		// The pattern gives 24-hour local time to the second, so every record saved from here
		// carries a string timestamp of that one form.
		notific.setUpdate_time(new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance()
				.getTime()));
		NotificationService.getInstance(context).save(notific);
		// The broadcast goes out before any sound handling, so a receiver registered for this
		// action is told even when the payload is empty or bad JSON.
		intent.setAction("com.qq.xgdemo.activity.UPDATE_LISTVIEW");
		intent.putExtra("push", notifiShowedRlt.getCustomContent());
		context.sendBroadcast(intent);
		Log.v("通知展示--》", notifiShowedRlt.toString());
		String switchFlag = DataSaveUtils.readsavePushSate(context, "switchflag");
	
		Log.e("scl","......DataSaveUtils.readsavePushSate.........."+switchFlag);
		// A null or empty custom payload skips all sound handling; the record has already been
		// saved and broadcast at this point.
		if(notifiShowedRlt.getCustomContent()!=null&&notifiShowedRlt.getCustomContent().length()!=0)
		{
		try {
			JSONObject obj = new JSONObject(notifiShowedRlt.getCustomContent());
			// Only a present, non-null "noticetype" is acted on. "t2" picks rid[0], "t1" picks
			// rid[1], and any value outside "t1" to "t10" picks rid[2]. For example, "t5" plays
			// nothing and shows no toast, while "t11" plays rid[2].
			if (!obj.isNull("noticetype")) {
			Log.v("noticeggggggg",obj.getString("noticetype") );
				if(obj.getString("noticetype").equals("t2"))
				{
					// The flag is read again here rather than reusing switchFlag. Because
					// readsavePushSate defaults to "1", sound is on until something stores a
					// different value under "switchflag".
					if("1".equals(DataSaveUtils.readsavePushSate(context, "switchflag")))
					{
						// The new player replaces the field's previous reference, and the
						// completion listener releases it once playback ends.
						mediaPlayer = MediaPlayer.create(context, rid[0]);
						mediaPlayer.setOnCompletionListener(releaseOnCompletion);
						mediaPlayer.start();
						show(context, "可以听推送声音了");
					}
					else
					{
						show(context, "想听声音吧，去我的页面设置一下");
					}
				}
				if(obj.getString("noticetype").equals("t1"))
				{
					if("1".equals(DataSaveUtils.readsavePushSate(context, "switchflag")))
					{
					
						mediaPlayer = MediaPlayer.create(context, rid[1]);
						mediaPlayer.setOnCompletionListener(releaseOnCompletion);
						mediaPlayer.start();
					}
					else
					{
						show(context, "想听声音吧，去我的页面设置一下");
					}
				}
				// Ten inequality checks together define the fallback case. A type added to this
				// list stops getting the rid[2] sound.
				if(!obj.getString("noticetype").equals("t1")&&!obj.getString("noticetype").equals("t2")&&!obj.getString("noticetype").equals("t3")&&!obj.getString("noticetype").equals("t4")&&!obj.getString("noticetype").equals("t5")&&!obj.getString("noticetype").equals("t6")
						&&!obj.getString("noticetype").equals("t7")&&!obj.getString("noticetype").equals("t8")&&!obj.getString("noticetype").equals("t9")&&!obj.getString("noticetype").equals("t10"))
				{
					if("1".equals(DataSaveUtils.readsavePushSate(context, "switchflag")))
					{
						mediaPlayer = MediaPlayer.create(context, rid[2]);
						mediaPlayer.setOnCompletionListener(releaseOnCompletion);
						mediaPlayer.start();
					}
					else
					{
						show(context, "想听声音吧，去我的页面设置一下");
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		}
	}

	/**
	 * Holds only the most recently created player; earlier ones are reachable only through their
	 * own completion callbacks.
	 */
	MediaPlayer mediaPlayer;
	// 提示音播完即释放播放器
	private final MediaPlayer.OnCompletionListener releaseOnCompletion = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			mp.release();
		}
	};
	 /**
	  * Index order matters: the branches above use 0 for "t2", 1 for "t1" and 2 for unlisted
	  * types, so reordering this array changes which sound each type gets.
	  */
	 int[] rid={R.raw.zhunwen,R.raw.samequestion,R.raw.quesiton};

	@Override
	public void onUnregisterResult(Context context, int errorCode) {
		if (context == null) {
			return;
		}
		String text = "";
		// Unregister, tag set and tag delete results are only logged under LogTag; nothing is
		// stored or shown.
		if (errorCode == XGPushBaseReceiver.SUCCESS) {
			text = "反注册成功";
		} else {
			text = "反注册失败" + errorCode;
		}
		Log.d(LogTag, text);

	}

	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == XGPushBaseReceiver.SUCCESS) {
			text = "\"" + tagName + "\"设置成功";
		} else {
			text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
		}
		Log.d(LogTag, text);

	}

	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == XGPushBaseReceiver.SUCCESS) {
			text = "\"" + tagName + "\"删除成功";
		} else {
			text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
		}
		Log.d(LogTag, text);

	}

	@Override
	public void onNotifactionClickedResult(Context context,
			XGPushClickedResult message) {
		if (context == null || message == null) {
			return;
		}
		String text = null;
		// Text is set only for the clicked and deleted action types; any other type leaves it null
		// when it is logged at the end.
		if (message.getActionType() == XGPushClickedResult.NOTIFACTION_CLICKED_TYPE) {
			text = "通知被打开 :" + message;
			Log.v("点击---》", message.toString());
		} else if (message.getActionType() == XGPushClickedResult.NOTIFACTION_DELETED_TYPE) {
			text = "通知被清除 :" + message;
		}
		// On a click, the payload's "noticetype" is parsed only to log it; no navigation or sound
		// follows from it.
		String customContent = message.getCustomContent();
		if (customContent != null && customContent.length() != 0) {
			try {
				JSONObject obj = new JSONObject(customContent);
				if (!obj.isNull("noticetype")) {
					String value = obj.getString("noticetype");
					Log.d(LogTag, "get custom value:" + value);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Log.d(LogTag, text);
	}

	@Override
	public void onRegisterResult(Context context, int errorCode,
			XGPushRegisterResult message) {
		if (context == null || message == null) {
			return;
		}
		String text = "";
		if (errorCode == XGPushBaseReceiver.SUCCESS) {
			text = message + "\u05e2注册成功11111111";
			message.getToken();
			// On success, "pushtag" is stored as a boolean true in the shared store, where
			// readshare can find it; a failed registration leaves it unchanged.
			DataSaveUtils.saveshare(context, "pushtag", true);
		} else {
			text = message + "注册失败，错误码：" + errorCode;
			
		}
		Log.d(LogTag, text);
	}

	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		// Pass-through text messages are only logged, with the same "noticetype" parsing as the
		// click path.
		String text = "消息:" + message.toString();
		String customContent = message.getCustomContent();
		if (customContent != null && customContent.length() != 0) {
			try {
				JSONObject obj = new JSONObject(customContent);
				if (!obj.isNull("noticetype")) {
					String value = obj.getString("noticetype");
					Log.d(LogTag, "get custom value:" + value);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Log.d(LogTag, text);
	}

}

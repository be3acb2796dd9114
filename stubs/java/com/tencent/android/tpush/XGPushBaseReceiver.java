// Stand-in for com.tencent.android.tpush.XGPushBaseReceiver of the XG push SDK (Tencent's push
// service client; it needs the vendor's servers and native libraries). The SDK's service delivers
// pushes and results to the app's receiver as broadcasts; this stand-in reads such a broadcast,
// sent with the action and extras below, and calls the matching callback.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
	public static final int SUCCESS = 0;

	/** A push: a text message or a shown notification (EXTRA_TYPE, default a shown notification). */
	public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
	/** A result: of register, unregister, set tag, delete tag, or a notification click/delete (EXTRA_TYPE). */
	public static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";

	/** int, one of the TYPE_ constants */
	public static final String EXTRA_TYPE = "type";
	/** long */
	public static final String EXTRA_MSG_ID = "msg_id";
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_CONTENT = "content";
	/** the custom content, a JSON string */
	public static final String EXTRA_CUSTOM_CONTENT = "custom_content";
	/** int: the notification's action type (shown) or XGPushClickedResult's click/delete type (clicked) */
	public static final String EXTRA_ACTION_TYPE = "action_type";
	/** the activity the notification opens */
	public static final String EXTRA_ACTIVITY = "activity";
	/** int, SUCCESS (default) or an error code */
	public static final String EXTRA_ERROR_CODE = "error_code";
	public static final String EXTRA_TOKEN = "token";
	public static final String EXTRA_TAG_NAME = "tag_name";

	public static final int TYPE_TEXT_MESSAGE = 1;
	public static final int TYPE_NOTIFICATION_SHOWED = 2;
	public static final int TYPE_REGISTER = 3;
	public static final int TYPE_UNREGISTER = 4;
	public static final int TYPE_SET_TAG = 5;
	public static final int TYPE_DELETE_TAG = 6;
	public static final int TYPE_NOTIFICATION_CLICKED = 7;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		long msgId = intent.getLongExtra(EXTRA_MSG_ID, 0);
		String title = intent.getStringExtra(EXTRA_TITLE);
		String content = intent.getStringExtra(EXTRA_CONTENT);
		String customContent = intent.getStringExtra(EXTRA_CUSTOM_CONTENT);
		String activity = intent.getStringExtra(EXTRA_ACTIVITY);
		if (ACTION_PUSH_MESSAGE.equals(action)) {
			int type = intent.getIntExtra(EXTRA_TYPE, TYPE_NOTIFICATION_SHOWED);
			if (type == TYPE_TEXT_MESSAGE) {
				onTextMessage(context, new XGPushTextMessage(title, content, customContent));
			} else if (type == TYPE_NOTIFICATION_SHOWED) {
				onNotifactionShowedResult(context, new XGPushShowedResult(msgId, title, content,
						customContent, intent.getIntExtra(EXTRA_ACTION_TYPE, 1), activity));
			}
		} else if (ACTION_FEEDBACK.equals(action)) {
			int errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, SUCCESS);
			String tagName = intent.getStringExtra(EXTRA_TAG_NAME);
			switch (intent.getIntExtra(EXTRA_TYPE, 0)) {
			case TYPE_REGISTER:
				onRegisterResult(context, errorCode,
						new XGPushRegisterResult(intent.getStringExtra(EXTRA_TOKEN)));
				break;
			case TYPE_UNREGISTER:
				onUnregisterResult(context, errorCode);
				break;
			case TYPE_SET_TAG:
				onSetTagResult(context, errorCode, tagName);
				break;
			case TYPE_DELETE_TAG:
				onDeleteTagResult(context, errorCode, tagName);
				break;
			case TYPE_NOTIFICATION_CLICKED:
				onNotifactionClickedResult(context, new XGPushClickedResult(customContent,
						intent.getIntExtra(EXTRA_ACTION_TYPE, XGPushClickedResult.NOTIFACTION_CLICKED_TYPE)));
				break;
			}
		}
	}

	public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

	public abstract void onUnregisterResult(Context context, int errorCode);

	public abstract void onSetTagResult(Context context, int errorCode, String tagName);

	public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

	public abstract void onTextMessage(Context context, XGPushTextMessage message);

	public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

	public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt);
}

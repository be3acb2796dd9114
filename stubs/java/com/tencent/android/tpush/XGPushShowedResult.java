// Stand-in for com.tencent.android.tpush.XGPushShowedResult of the XG push SDK: a notification that
// the push service has shown, handed by XGPushBaseReceiver (stand-in) to onNotifactionShowedResult.
package com.tencent.android.tpush;

/**
 * Holds the six values handed to the constructor; the getters return them unchanged and toString
 * prints them on one line.
 */
public class XGPushShowedResult {
	private long msgId;
	private String title;
	private String content;
	private String customContent;
	private int notificationActionType;
	private String activity;

	public XGPushShowedResult(long msgId, String title, String content, String customContent,
			int notificationActionType, String activity) {
		this.msgId = msgId;
		this.title = title;
		this.content = content;
		this.customContent = customContent;
		this.notificationActionType = notificationActionType;
		this.activity = activity;
	}

	public long getMsgId() {
		return msgId;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getCustomContent() {
		return customContent;
	}

	public int getNotificationActionType() {
		return notificationActionType;
	}

	public String getActivity() {
		return activity;
	}

	@Override
	public String toString() {
		return "XGPushShowedResult [msgId=" + msgId + ", title=" + title + ", content=" + content
				+ ", customContent=" + customContent + ", activity=" + activity
				+ ", notificationActionType=" + notificationActionType + "]";
	}
}

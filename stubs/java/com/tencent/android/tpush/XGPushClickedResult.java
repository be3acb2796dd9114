// Stand-in for com.tencent.android.tpush.XGPushClickedResult of the XG push SDK: a notification that
// the user opened or deleted (XGPushBaseReceiver stand-in, onNotifactionClickedResult), or that
// opened an activity (XGPushManager.onActivityStarted).
package com.tencent.android.tpush;

public class XGPushClickedResult {
	public static final int NOTIFACTION_CLICKED_TYPE = 0;
	public static final int NOTIFACTION_DELETED_TYPE = 2;

	private long msgId;
	private String title;
	private String content;
	private String customContent;
	private int actionType;
	private String activityName;

	public XGPushClickedResult(long msgId, String title, String content, String customContent,
			int actionType, String activityName) {
		this.msgId = msgId;
		this.title = title;
		this.content = content;
		this.customContent = customContent;
		this.actionType = actionType;
		this.activityName = activityName;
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

	public int getActionType() {
		return actionType;
	}

	public String getActivityName() {
		return activityName;
	}

	@Override
	public String toString() {
		return "XGPushClickedResult [msgId=" + msgId + ", title=" + title + ", content=" + content
				+ ", customContent=" + customContent + ", activityName=" + activityName
				+ ", actionType=" + actionType + "]";
	}
}

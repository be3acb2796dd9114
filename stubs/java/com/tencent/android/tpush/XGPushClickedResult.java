// Stand-in for com.tencent.android.tpush.XGPushClickedResult of the XG push SDK: a notification that
// the user opened or deleted (XGPushBaseReceiver stand-in, onNotifactionClickedResult), or that
// opened an activity (XGPushManager.onActivityStarted).
package com.tencent.android.tpush;

public class XGPushClickedResult {
	public static final int NOTIFACTION_CLICKED_TYPE = 0;
	public static final int NOTIFACTION_DELETED_TYPE = 2;

	private String customContent;
	private int actionType;

	public XGPushClickedResult(String customContent, int actionType) {
		this.customContent = customContent;
		this.actionType = actionType;
	}

	public String getCustomContent() {
		return customContent;
	}

	public int getActionType() {
		return actionType;
	}
}

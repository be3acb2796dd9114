// Stand-in for com.tencent.android.tpush.XGPushTextMessage of the XG push SDK: a text (pass-through)
// message that XGPushBaseReceiver (stand-in) hands to onTextMessage.
package com.tencent.android.tpush;

public class XGPushTextMessage {
	private String title;
	private String content;
	private String customContent;

	public XGPushTextMessage(String title, String content, String customContent) {
		this.title = title;
		this.content = content;
		this.customContent = customContent;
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

	@Override
	public String toString() {
		return "XGPushTextMessage [title=" + title + ", content=" + content
				+ ", customContent=" + customContent + "]";
	}
}

// Stand-in for com.tencent.android.tpush.XGPushRegisterResult of the XG push SDK: the result of a
// registration, handed by XGPushBaseReceiver (stand-in) to onRegisterResult.
package com.tencent.android.tpush;

public class XGPushRegisterResult {
	private String token;

	public XGPushRegisterResult(String token) {
		this.token = token;
	}

	public String getToken() {
		return token;
	}

	@Override
	public String toString() {
		return "XGPushRegisterResult [token=" + token + "]";
	}
}

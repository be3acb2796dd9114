// Stand-in for com.tencent.android.tpush.XGPushManager of the XG push SDK. No push service here:
// registerPush records the account; onActivityStarted returns the notification click that the
// activity's intent carries (EXTRA_CLICKED plus XGPushBaseReceiver's title/content/custom content
// extras), once, else null.
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class XGPushManager {
	/** boolean: the activity was opened by a click on a notification */
	public static final String EXTRA_CLICKED = "com.tencent.android.tpush.extra.CLICKED";

	private static String registeredAccount;

	public static void registerPush(Context context, String account) {
		registeredAccount = account;
	}

	/** The account of the last registerPush, or null. */
	public static String getRegisteredAccount() {
		return registeredAccount;
	}

	public static XGPushClickedResult onActivityStarted(Activity activity) {
		Intent intent = activity.getIntent();
		if (intent == null || !intent.getBooleanExtra(EXTRA_CLICKED, false)) {
			return null;
		}
		intent.removeExtra(EXTRA_CLICKED);
		return new XGPushClickedResult(intent.getStringExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT),
				XGPushClickedResult.NOTIFACTION_CLICKED_TYPE);
	}

	public static void onActivityStoped(Activity activity) {
	}
}

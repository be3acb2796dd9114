/*
 * Reports whether the device has a connected active network, answering false when the connectivity
 * service or the active network info is missing.
 */
package com.mirevel.mingshikuaidateacher.uil;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 检测网络是否连接
 */
public class NetworkDetector {

	public static boolean detect(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}

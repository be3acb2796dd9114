/*
 * Base activity that gives its subclasses a showToast helper for short messages.
 */
package com.mirevel.mingshikuaidateacher;

import android.app.Activity;
import android.widget.Toast;

/**
 * 设置类页面的基类
 */
public class SuperActivity extends Activity {

	public void showToast(String info) {
		Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
	}
}

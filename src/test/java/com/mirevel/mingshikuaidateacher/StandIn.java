package com.mirevel.mingshikuaidateacher;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;

import org.json.JSONObject;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.mirevel.mingshikuaidateacher.service.FloatViewService;

/** Test support: the stand-in server's state, and waiting for the app's HTTP threads. */
public class StandIn {

	public static String get(String path) throws Exception {
		InputStream in = new URL("http://server.example" + path).openStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}

	/** Reloads the server's data file, so that each test starts from the same store. */
	public static void reset() throws Exception {
		get("/test/reset");
	}

	/** The server's whole state. */
	public static JSONObject state() throws Exception {
		return new JSONObject(get("/test/state"));
	}

	/**
	 * Robolectric answers bindService with a null binder; MainActivity binds FloatViewService and
	 * uses its binder, as a device would give it. Call before building MainActivity.
	 */
	public static void bindFloatViewService() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FloatViewService.class),
				new FloatViewService().onBind(null));
	}

	/** Runs the main looper until the condition holds (an HTTP thread answered), or fails after 20 s. */
	public static void until(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for the app");
			}
			Thread.sleep(20);
		}
	}
}

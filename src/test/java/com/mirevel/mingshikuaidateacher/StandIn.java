package com.mirevel.mingshikuaidateacher;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.Callable;

import org.json.JSONObject;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.mirevel.mingshikuaidateacher.service.FloatViewService;

/** Test support: the stand-in server's state, and waiting for the app's HTTP threads. */
public class StandIn {

	public static String get(String path) throws Exception {
		URLConnection connection = new URL("http://server.example" + path).openConnection();
		connection.setReadTimeout(20000);
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}

	/**
	 * Reloads the server's data file, so that each test starts from the same store, and sets up the
	 * device: one external storage for the whole run (screens keep /sdcard/KuaiDaTeacher in static
	 * fields, as on a device) and a media scanner.
	 */
	public static void reset() throws Exception {
		get("/test/reset");
		if (System.getProperty("test.sdcard") == null) {
			System.setProperty("test.sdcard", Files.createTempDirectory("sdcard").toString());
		}
		ShadowEnvironment.setExternalStorageDirectory(Paths.get(System.getProperty("test.sdcard")));
		Robolectric.setupContentProvider(MediaScanner.class, "media");
	}

	/** Android 15 (not API 22) asks the media scanner about a file:// camera output: it stays the file. */
	public static class MediaScanner extends ContentProvider {
		@Override public Bundle call(String method, String path, Bundle extras) {
			Bundle b = new Bundle();
			b.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return b;
		}
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		@Override public String getType(Uri u) { return null; }
		@Override public Uri insert(Uri u, ContentValues v) { return null; }
		@Override public int delete(Uri u, String s, String[] a) { return 0; }
		@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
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

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** Clicks the view and returns the toast it leads to (at once or after the server's answer). */
	public static String toastOf(View v) throws Exception {
		final int shown = ShadowToast.shownToastCount();
		v.performClick();
		until(() -> ShadowToast.shownToastCount() > shown);
		return ShadowToast.getTextOfLatestToast();
	}

	/** A question as the server holds it now. */
	public static JSONObject question(String id) throws Exception {
		for (int i = 0;; i++) {
			JSONObject q = state().getJSONArray("questions").getJSONObject(i);
			if (q.getString("id").equals(id)) {
				return q;
			}
		}
	}

	/**
	 * Waits (up to 20 s) for the app's own threads (requests, uploads, image loads) that are still at work,
	 * and runs what they posted, so that no late answer reaches the main looper while Robolectric sets up
	 * the next test. A request thread that has answered waits in its looper: it is done.
	 */
	public static void settle() throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			while (t.getName().matches("Thread-\\d+") && System.currentTimeMillis() < end
					&& (t.getState() == Thread.State.RUNNABLE || t.getState() == Thread.State.BLOCKED)) {
				Thread.sleep(20);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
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

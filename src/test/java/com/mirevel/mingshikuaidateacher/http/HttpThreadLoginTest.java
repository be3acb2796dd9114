package com.mirevel.mingshikuaidateacher.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.os.SystemClock;

import com.mirevel.mingshikuaidateacher.net.RequestArgument;

/** A login posted through the app's own HttpThread to the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HttpThreadLoginTest {

	/**
	 * Keeps the last login's thread so that theThreadEndsSoonAfterItsAnswer can watch it finish.
	 */
	private HttpThread thread;

	private JSONObject login(String phone, String password) throws Exception {
		// One slot is enough because each call waits for a single reply; poll gives null if
		// nothing arrives within 20 s.
		final BlockingQueue<String> replies = new ArrayBlockingQueue<String>(1);
		thread = new HttpThread(RuntimeEnvironment.getApplication(), (byte) 1,
				RequestArgument.getTeacherLoginParams(phone, password),
				"c=MobileUser&a=loginUser", new HttpListener() {
					public void doResponse(byte commandId, String result) {
						replies.add(result);
					}

					public void initHttp() {
					}

					public void doError(String result) {
						// The "error " prefix makes the text invalid JSON, so the test fails with
						// a JSONException when it parses the reply.
						replies.add("error " + result);
					}
				}, true);
		String reply = replies.poll(20, TimeUnit.SECONDS);
		return new JSONObject(reply);
	}

	@Test
	public void rightPasswordReadsBackTheTeacherWrongOneTheServersError() throws Exception {
		JSONObject ok = login("13800000001", "abc123");
		// Status "0" marks success, and the teacher's record is the first element of data.
		assertEquals("0", ok.getString("status"));
		JSONObject teacher = ok.getJSONArray("data").getJSONObject(0);
		assertEquals("1", teacher.getString("id"));
		assertEquals("王老师", teacher.getString("u_nickname"));
		assertTrue(teacher.has("good_subject"));

		JSONObject wrong = login("13800000001", "abc124");
		// Status "1" marks failure, with the reason in the code field of error[0].
		assertEquals("1", wrong.getString("status"));
		assertEquals("密码错误", wrong.getJSONArray("error").getJSONObject(0).getString("code"));
	}

	@Test
	public void theThreadEndsSoonAfterItsAnswer() throws Exception {
		login("13800000001", "abc123");
		// Each round joins for at most 100 ms, for at most 50 rounds, and the loop stops early
		// once the thread has ended.
		for (int i = 0; i < 50 && thread.isAlive(); i++) {
			SystemClock.sleep(1000);
			thread.join(100);
		}
		assertFalse(thread.isAlive());
	}
}

/*
 * Tests the question square, the question details screen, follow-up questions, 错就赔 claims, notice
 * messages and the floating online button. Each test logs in through the real LoginActivity form
 * or a saved login, and then drives the screens against StandIn. Results are checked in views,
 * toasts and the server JSON that StandIn.question and StandIn.state return. The class runs with
 * native graphics, so bitmaps really decode and images can hold a BitmapDrawable. The 2000dp-tall
 * screen lets a whole page of rows be laid out as list children, which the rows and getChildAt
 * helpers read. The static main controller is destroyed and cleared in tearDown, after
 * StandIn.settle.
 */
package com.mirevel.mingshikuaidateacher;

import static com.mirevel.mingshikuaidateacher.StandIn.toastOf;
import static com.mirevel.mingshikuaidateacher.StandIn.question;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.czt.mp3recorder.MP3Recorder;
import com.mirevel.mingshikuaidateacher.save.DataSaveUtils;
import com.mirevel.mingshikuaidateacher.http.HttpListener;
import com.mirevel.mingshikuaidateacher.service.FloatViewService;
import com.sellalin.mingshikuaidateacher.R;

/** Question square, its details, follow-up and 错就赔, messages and the floating online button, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h2000dp")
public class SquareJobsTest {

	/**
	 * Set by logIn and read by tearDown; a test that destroys the activity itself sets it to null
	 * so it is not destroyed twice.
	 */
	static ActivityController<MainActivity> main;

	@Before
	public void setUp() throws Exception {
		StandIn.reset();
	}

	@After
	public void tearDown() throws Exception {
		StandIn.settle();
		if (main != null) {
			main.pause().stop().destroy();
			main = null;
		}
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		// Searches the whole window, so views that are not inside the content frame are found too.
		return text(a.getWindow().getDecorView(), id);
	}

	static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	static boolean hasBitmap(View image) {
		// True only once a bitmap has been loaded into the view.
		return ((ImageView) image).getDrawable() instanceof BitmapDrawable;
	}

	static MainActivity logIn(String phone, String pass) throws Exception {
		// Goes through the real login form: it fills in phone and password, taps denglu, and waits
		// for the server round trip to finish LoginActivity.
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((TextView) login.findViewById(R.id.name_edit)).setText(phone);
		((TextView) login.findViewById(R.id.passward_edit)).setText(pass);
		login.findViewById(R.id.denglu).performClick();
		StandIn.until(() -> login.isFinishing());
		// Bound before the main screen is created, because MainActivity binds FloatViewService
		// during setup.
		StandIn.bindFloatViewService();
		main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup();
		return main.get();
	}

	/** Clicks a tab and waits for its list's first page. */
	static ListView tab(final MainActivity a, int tab) throws Exception {
		a.findViewById(tab).performClick();
		// The square and message tabs both show their list under the id list_system. A count above
		// 2 means at least one row besides header and footer, so the first page has arrived.
		StandIn.until(() -> a.findViewById(R.id.list_system) != null
				&& ((ListView) a.findViewById(R.id.list_system)).getAdapter().getCount() > 2);
		return (ListView) a.findViewById(R.id.list_system);
	}

	/** The shown rows' texts of one view id. */
	static List<String> rows(ListView list, int id) {
		List<String> r = new ArrayList<>();
		// Reads only the children laid out now, not every adapter item. Header and footer lack the
		// id and are skipped, and the tall screen keeps a full page of rows on screen.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (list.getChildAt(i).findViewById(id) != null) {
				r.add(text(list.getChildAt(i), id));
			}
		}
		return r;
	}

	static void nextPage(Activity a, final ListView list) throws Exception {
		// The count is taken before the tap, so the wait ends when the next page is appended and
		// does not end at once.
		final int n = list.getAdapter().getCount();
		a.findViewById(R.id.xlistview_footer_content).performClick();
		StandIn.until(() -> list.getAdapter().getCount() > n);
	}

	/** The details screen the square's row at position (header = 0) opens, once loaded. */
	static SqureInfoActivity open(MainActivity a, ListView list, int position) throws Exception {
		// position counts the header as 0, so position 1 is the first question; getChildAt matches
		// it because nothing has scrolled.
		list.performItemClick(list.getChildAt(position), position, 0);
		return details(shadowOf(a).getNextStartedActivity());
	}

	static SqureInfoActivity details(Intent intent) throws Exception {
		final SqureInfoActivity d = Robolectric.buildActivity(SqureInfoActivity.class, intent).setup().get();
		// mystaticpage is the loading cover; the details are ready once it is hidden.
		StandIn.until(() -> !shown(d, R.id.mystaticpage));
		return d;
	}

	@Test
	public void squareShowsRowsAndHandsThemOn() throws Exception {
		MainActivity a = logIn("13800000001", "abc123");
		ListView list = tab(a, R.id.tab_question);
		assertEquals(12, list.getAdapter().getCount()); // header, 10 answered questions, footer
		View row = list.getChildAt(1);
		assertEquals("小丽 高二 2024-05-13 09:00:00 椭圆离心率       2.00元", text(row, R.id.squreitem_name) + " "
				+ text(row, R.id.squreitem_res) + " " + text(row, R.id.squreitem_time) + " "
				+ text(row, R.id.squreitem_text) + " " + text(row, R.id.squreitem_hongbao));

		list.performItemClick(row, 1, 0);
		Intent open = shadowOf(a).getNextStartedActivity();
		// Tapping a row passes the question id, the asker's user id and the asker's name to the
		// details screen.
		assertEquals("1022 104 小丽", open.getStringExtra("question_id") + " " + open.getStringExtra("user_id") + " "
				+ open.getStringExtra("name"));
		list.getChildAt(2).findViewById(R.id.squreitem_checkinfo).performClick();
		assertEquals("1021", shadowOf(a).getNextStartedActivity().getStringExtra("question_id"));

		a.findViewById(R.id.content_qq).performClick();
		// The QQ and phone buttons start a QQ chat URI and an ACTION_CALL tel: intent.
		assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=100000001", shadowOf(a).getNextStartedActivity().getDataString());
		a.findViewById(R.id.connect_phone).performClick();
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL + " tel:10000000000", call.getAction() + " " + call.getDataString());
	}

	@Test
	public void squarePagesToTheEndAndRefreshesToPageOne() throws Exception {
		MainActivity a = logIn("13800000001", "abc123");
		final ListView list = tab(a, R.id.tab_question);
		assertEquals("查看更多", text(a, R.id.xlistview_footer_hint_textview));
		nextPage(a, list);
		// After the second page there are 15 items: header, 13 questions and footer. The last
		// question sits at child 13, and the footer switches to 没有更多了.
		assertEquals(15, list.getAdapter().getCount());
		View last = list.getChildAt(13);
		assertEquals("小明 解方程2x+3等于7", text(last, R.id.squreitem_name) + " " + text(last, R.id.squreitem_text));
		final ImageView picture = (ImageView) last.findViewById(R.id.squreitem_image);
		StandIn.until(() -> hasBitmap(picture));
		assertEquals("没有更多了", text(a, R.id.xlistview_footer_hint_textview));

		// Drags down from y=10 to 600 in two moves. The refresh replaces both pages with the first
		// one again, 12 items, and turns the footer back to 查看更多.
		long t = SystemClock.uptimeMillis(); // pull down
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 300, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 600, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 600, 0));
		StandIn.until(() -> list.getAdapter().getCount() == 12);
		assertEquals("查看更多", text(a, R.id.xlistview_footer_hint_textview));
	}

	/** The server fails the next request (查看更多); 查看更多 is tapped again until the list holds n rows. */
	static void failedThenAgain(Activity a, final ListView list, final int n) throws Exception {
		// Sets StandIn to fail its next request.
		StandIn.get("/test/fail?n=1");
		final View more = a.findViewById(R.id.xlistview_footer_content);
		more.performClick();
		// Each poll taps 查看更多 again, so after the failed load a later tap fetches the page, and
		// the wait ends once the list holds n items.
		StandIn.until(() -> {
			more.performClick();
			return list.getAdapter().getCount() == n;
		});
	}

	@Test
	public void aFailedSquarePageIsLoadedOnTheNextTap() throws Exception {
		MainActivity a = logIn("13800000001", "abc123");
		ListView list = tab(a, R.id.tab_question);
		// n = 15 is header, 13 questions and footer.
		failedThenAgain(a, list, 15);
		assertEquals("没有更多了", text(a, R.id.xlistview_footer_hint_textview));
	}

	@Test
	public void detailsShowQuestionAnswerFollowUpsVoiceAndPictures() throws Exception {
		MainActivity a = logIn("13800000001", "abc123");
		ListView list = tab(a, R.id.tab_question);
		nextPage(a, list);
		// Child 13 of the two-page list is question 1010.
		final SqureInfoActivity d = open(a, list, 13);
		assertEquals("小明 初二 解方程2x+3等于7 王老师 x等于2", text(d, R.id.name) + " " + text(d, R.id.grade) + " "
				+ text(d, R.id.quesotion_content) + " " + text(d, R.id.secondname) + " " + text(d, R.id.teacheranswer_content));
		StandIn.until(() -> hasBitmap(d.findViewById(R.id.question_image)) && hasBitmap(d.findViewById(R.id.teacheranswer_image)));
		ListView followUps = (ListView) d.findViewById(R.id.listview);
		assertTrue(shown(d, R.id.layout_zw));
		assertEquals("[为什么要移项？, 移项后未知数在一边]", rows(followUps, R.id.quesotion_content).toString());
		// A teacher who did not ask the question gets no follow-up bar, and 错就赔 is refused with a
		// toast.
		assertEquals(View.GONE, d.findViewById(R.id.bottom).getVisibility()); // follow-up only for the asker
		assertEquals("只有本用户才能错就赔", toastOf(d.findViewById(R.id.layout_c)));

		assertTrue(shown(d, R.id.buju_yuyin));
		final File voice = new File(Environment.getExternalStorageDirectory(), "KuaiDa/teacher.mp3");
		StandIn.until(() -> voice.length() > 0);
		// A 1000 ms duration keeps the teacher's answer playing when isPlaying is checked right
		// after the tap.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		d.findViewById(R.id.buju_yuyin).performClick();
		assertTrue(((AnimationDrawable) d.findViewById(R.id.yuyin_donghua).getBackground()).isRunning());
		assertTrue(d.mediaPlayer.isPlaying());

		assertEquals("踩", toastOf(d.findViewById(R.id.layout_cai)));
		assertEquals(d.getResources().getColor(R.color.main_color), ((TextView) d.findViewById(R.id.text_cai)).getCurrentTextColor());
		// Votes are stored per user id: the 踩 tap records "2" for user 1, while a 赞 records "1"
		// (see likeOrDislikeCountsOncePerUser).
		assertEquals("2", question("1010").getJSONObject("votes").getString("1"));
	}

	@Test
	public void aReusedFollowUpRowShowsNoVoiceOfAnother() throws Exception {
		MainActivity a = logIn("13800000001", "abc123");
		ListView list = tab(a, R.id.tab_question);
		nextPage(a, list);
		// Takes the row view of 1011's voiced follow-up and reuses it as convertView for 1010's
		// first follow-up.
		View voiced = ((ListView) open(a, list, 12).findViewById(R.id.listview)).getChildAt(0); // 1011: 空集也算吗？ with a voice
		assertEquals(View.VISIBLE, voiced.findViewById(R.id.buju_yuyin_student).getVisibility());
		ListView followUps = (ListView) open(a, list, 13).findViewById(R.id.listview); // 1010: text only
		// The reused row must hide the voice layout that the earlier question made visible.
		View row = followUps.getAdapter().getView(0, voiced, followUps);
		assertEquals("为什么要移项？ " + View.GONE, text(row, R.id.quesotion_content) + " "
				+ row.findViewById(R.id.buju_yuyin_student).getVisibility());
	}

	@Test
	public void likeOrDislikeCountsOncePerUser() throws Exception {
		MainActivity a = logIn("13800000001", "abc123");
		ListView list = tab(a, R.id.tab_question);
		SqureInfoActivity d = open(a, list, 2); // 1021, not yet voted on
		// toastOf taps and returns the toast. The second 赞 and the 踩 are both refused on the
		// client, so votes still holds one entry.
		assertEquals("赞", toastOf(d.findViewById(R.id.layout_zan)));
		assertEquals("已经赞", toastOf(d.findViewById(R.id.layout_zan))); // no second request
		assertEquals("已经赞，不能踩", toastOf(d.findViewById(R.id.layout_cai)));
		assertEquals("{\"1\":\"1\"}", question("1021").getJSONObject("votes").toString());

		// A fresh screen for the same intent reads the user's earlier like from the server, so the
		// colour and refusals hold without a tap in this screen.
		d = details(d.getIntent()); // opened again: the server says this user liked it
		assertEquals(d.getResources().getColor(R.color.main_color), ((TextView) d.findViewById(R.id.text_zan)).getCurrentTextColor());
		assertEquals("已经赞", toastOf(d.findViewById(R.id.layout_zan)));
		assertEquals("已经赞，不能踩", toastOf(d.findViewById(R.id.layout_cai)));
		assertEquals("{\"1\":\"1\"}", question("1021").getJSONObject("votes").toString());
	}

	@Test
	public void detailsLoadAfterTheLoginTheyAskFor() throws Exception {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), SqureInfoActivity.class)
				.putExtra("question_id", "1021").putExtra("user_id", "101").putExtra("name", "小明");
		final SqureInfoActivity d = Robolectric.buildActivity(SqureInfoActivity.class, open).setup().get();
		// With no login saved, the details screen starts LoginActivity for a result with request
		// code 4, before loading anything.
		IntentForResult loginFor = shadowOf(d).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName() + " 4", loginFor.intent.getComponent().getClassName() + " " + loginFor.requestCode);
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginFor.intent).setup().get();
		((TextView) login.findViewById(R.id.name_edit)).setText("13800000001");
		((TextView) login.findViewById(R.id.passward_edit)).setText("abc123");
		login.findViewById(R.id.denglu).performClick();
		StandIn.until(() -> login.isFinishing());
		// Hands the login screen's result code and intent back to the details screen, as the
		// system does when LoginActivity finishes; the details load only after that.
		shadowOf(d).receiveResult(loginFor.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		StandIn.until(() -> !shown(d, R.id.mystaticpage));
		assertEquals("平行四边形判定 对边分别平行", text(d, R.id.quesotion_content) + " " + text(d, R.id.teacheranswer_content));
	}

	@Test
	public void detailsTheServerRefusesCloseWithAMessage() throws Exception {
		// Saves a login flag for user 1 without the form.
		DataSaveUtils.saveUserLogin(RuntimeEnvironment.getApplication(), "user_id", "1", true);
		Intent open = new Intent(RuntimeEnvironment.getApplication(), SqureInfoActivity.class)
				.putExtra("question_id", "1001").putExtra("user_id", "101").putExtra("name", "小明"); // not answered
		final SqureInfoActivity d = Robolectric.buildActivity(SqureInfoActivity.class, open).setup().get();
		StandIn.until(() -> d.isFinishing());
		// When the server refuses the details, the screen finishes with a toast and the loading
		// dialog is no longer showing.
		assertEquals("刷新数据失败", ShadowToast.getTextOfLatestToast());
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void askerFollowsUpInTextAndVoiceThenClaimsPayIfWrong() throws Exception {
		MainActivity a = logIn("13900000101", "stu101");
		ListView list = tab(a, R.id.tab_question);
		final SqureInfoActivity d = open(a, list, 2); // 1021, asked by 小明 (101)
		// The follow-up bar shows only for the asker, so this test logs in as student 101.
		assertTrue(shown(d, R.id.bottom));
		((TextView) d.findViewById(R.id.wenzi)).setText("第二步没看懂");
		d.findViewById(R.id.yuyin).performClick();
		assertTrue(shown(d, R.id.buju_luyin));
		// The first tap starts recording and the second stops it, so the voice file exists before
		// 发送.
		d.findViewById(R.id.media_start).performClick();
		d.findViewById(R.id.media_start).performClick();
		assertEquals("上传成功！", toastOf(d.findViewById(R.id.fasong)));
		StandIn.until(() -> shown(d, R.id.layout_zw));
		ListView followUps = (ListView) d.findViewById(R.id.listview);
		assertEquals("[第二步没看懂]", rows(followUps, R.id.quesotion_content).toString());
		assertEquals(View.VISIBLE, followUps.getChildAt(0).findViewById(R.id.buju_yuyin_student).getVisibility());
		((TextView) d.findViewById(R.id.wenzi)).setText("谢谢老师"); // text only: no voice this time
		assertEquals("上传成功！", toastOf(d.findViewById(R.id.fasong)));
		// The server keeps both asks in order: the first has the text and an .mp3 voice; the
		// second, text only, has an empty audio.
		JSONObject ask0 = question("1021").getJSONArray("asks").getJSONObject(0), ask1 = question("1021").getJSONArray("asks").getJSONObject(1);
		assertEquals("101 第二步没看懂 true", ask0.getString("user_id") + " " + ask0.getString("words") + " " + ask0.getString("audio").endsWith(".mp3"));
		assertEquals("", ask1.getString("audio"));

		d.findViewById(R.id.layout_c).performClick();
		// 错就赔 opens ApplyCjpActivity for a result with the question id, the teacher id and the
		// answer id.
		IntentForResult claimFor = shadowOf(d).getNextStartedActivityForResult();
		assertEquals("1021 1 5021", claimFor.intent.getStringExtra("ques_id") + " " + claimFor.intent.getStringExtra("teacher_id")
				+ " " + claimFor.intent.getStringExtra("answerid"));
		ApplyCjpActivity c = Robolectric.buildActivity(ApplyCjpActivity.class, claimFor.intent).setup().get();
		((TextView) c.findViewById(R.id.content)).setText("答案算错了");
		c.findViewById(R.id.layout_pic).performClick();
		Intent pick = shadowOf(c).getNextStartedActivity();
		// Writes a 40x30 JPEG to the cache and returns its file URI as the picker's result, so the
		// claim has a picture to upload.
		File photo = new File(c.getCacheDir(), "claim.jpg");
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(c).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		assertTrue(hasBitmap(c.findViewById(R.id.pic)));
		assertEquals("提交成功", toastOf(c.findViewById(R.id.submit)));
		// Passes ApplyCjpActivity's result code back; the details screen then reloads and shows
		// the claim section.
		shadowOf(d).receiveResult(claimFor.intent, shadowOf(c).getResultCode(), null);
		StandIn.until(() -> shown(d, R.id.layout_cjp_s));
		assertEquals("小明 答案算错了 等待管理员处理", text(d, R.id.cjp_name) + " " + text(d, R.id.cjp_quesotion_content) + " "
				+ text(d, R.id.cjp_teacheranswer_content));
		StandIn.until(() -> hasBitmap(d.findViewById(R.id.cjp_question_image)));
		// Once a claim exists, the follow-up bar is hidden and a second 错就赔 tap is refused.
		assertEquals(View.GONE, d.findViewById(R.id.bottom).getVisibility());
		JSONObject cjp = question("1021").getJSONObject("cjp");
		assertEquals("101 5021 答案算错了 true", cjp.getString("user_id") + " " + cjp.getString("answer_id") + " "
				+ cjp.getString("remark") + " " + cjp.getString("rpic").endsWith(".jpg"));
		assertEquals("已经错就赔了", toastOf(d.findViewById(R.id.layout_c)));
	}

	@Test
	public void askerLeavingWhileRecordingStopsItAndCanRecordAgain() throws Exception {
		DataSaveUtils.saveUserLogin(RuntimeEnvironment.getApplication(), "user_id", "101", true);
		Intent open = new Intent(RuntimeEnvironment.getApplication(), SqureInfoActivity.class)
				.putExtra("question_id", "1021").putExtra("user_id", "101").putExtra("name", "小明");
		ActivityController<SqureInfoActivity> first = Robolectric.buildActivity(SqureInfoActivity.class, open).setup();
		StandIn.until(() -> !shown(first.get(), R.id.mystaticpage));
		first.get().findViewById(R.id.yuyin).performClick();
		first.get().findViewById(R.id.media_start).performClick();
		// Reads the private mRecorder field by reflection, so the test can check that the recorder
		// really stopped.
		java.lang.reflect.Field recorder = SqureInfoActivity.class.getDeclaredField("mRecorder");
		recorder.setAccessible(true);
		assertTrue(((MP3Recorder) recorder.get(first.get())).isRecording());
		// Leaves with fanhui and then destroys the screen while recording is still on.
		first.get().findViewById(R.id.fanhui).performClick(); // left while recording
		first.pause().stop().destroy();
		assertTrue(!((MP3Recorder) recorder.get(first.get())).isRecording());

		// A new details screen for the same question must be able to record and upload again.
		final SqureInfoActivity d = details(open);
		((TextView) d.findViewById(R.id.wenzi)).setText("第二步没看懂");
		d.findViewById(R.id.yuyin).performClick();
		d.findViewById(R.id.media_start).performClick();
		d.findViewById(R.id.media_start).performClick();
		assertEquals("上传成功！", toastOf(d.findViewById(R.id.fasong)));
		assertTrue(question("1021").getJSONArray("asks").getJSONObject(0).getString("audio").endsWith(".mp3"));
	}

	@Test
	public void messagesShowNoticesNewestFirstPageByPage() throws Exception {
		MainActivity a = logIn("13800000001", "abc123");
		ListView list = tab(a, R.id.tab_message);
		View row = list.getChildAt(1);
		assertEquals("考试季 提问量增加 2024-04-11 08:00:00", text(row, R.id.mess_title) + " " + text(row, R.id.mess_content) + " "
				+ text(row, R.id.mess_time));
		// The first page holds 10 notices, with the newest first.
		assertEquals(10, rows(list, R.id.mess_title).size());
		nextPage(a, list);
		List<String> titles = rows(list, R.id.mess_title);
		assertEquals("11 欢迎加入", titles.size() + " " + titles.get(10)); // the students' notice (type 1) is not listed
		assertEquals("没有更多了", text(a, R.id.xlistview_footer_hint_textview));
	}

	@Test
	public void aFailedMessagesPageIsLoadedOnTheNextTap() throws Exception {
		MainActivity a = logIn("13800000001", "abc123");
		ListView list = tab(a, R.id.tab_message);
		// 13 items: header, 11 notices and footer.
		failedThenAgain(a, list, 13);
		assertEquals("欢迎加入", rows(list, R.id.mess_title).get(10));
	}

	@Test
	public void messagesAnsweredAfterTheAppClosedDoNotCrashIt() throws Exception {
		MainActivity a = logIn("13800000001", "abc123");
		tab(a, R.id.tab_message);
		// The message tab's fragment is found by the tag "message" and used as the HttpListener
		// that page answers are given to.
		HttpListener messages = (HttpListener) a.getFragmentManager().findFragmentByTag("message");
		main.pause().stop().destroy();
		main = null;
		// the answer to a page asked for before, handed over as the HTTP thread does
		messages.doResponse((byte) 7, StandIn.get("/api/index.php?c=Teacher&a=getNoticeByType&type=2&page_num=1"));
		// Runs whatever the answer posted to the main thread; the test passes if nothing throws.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void floatingButtonDragsAndTakesTheTeacherOffAndOnLine() throws Exception {
		MainActivity a = logIn("13800000001", "abc123");
		// Logging in binds FloatViewService once; the service is then created directly, since
		// Robolectric does not create a service on bind.
		assertEquals(1, shadowOf(a.getApplication()).getBoundServiceConnections().size());
		ServiceController<FloatViewService> service = Robolectric.buildService(FloatViewService.class).create(); // as bindService does
		ShadowWindowManagerImpl windows = Shadow.extract(a.getApplication().getSystemService(Context.WINDOW_SERVICE));
		View window = null;
		// Finds the floating window among every view added to the WindowManager by looking for its
		// image button.
		for (View v : windows.getViews()) {
			if (v.findViewById(R.id.alert_window_imagebtn) != null) {
				window = v;
			}
		}
		WindowManager.LayoutParams at = (WindowManager.LayoutParams) window.getLayoutParams();
		// The window is a TYPE_PHONE overlay that starts at (0,152).
		assertEquals(WindowManager.LayoutParams.TYPE_PHONE + " 0,152", at.type + " " + at.x + "," + at.y);
		View button = window.findViewById(R.id.alert_window_imagebtn);
		long t = SystemClock.uptimeMillis();
		// Drags the button from (20,170) to (300,500); the window then moves to (272,397).
		button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 170, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 300, 500, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 300, 500, 0));
		at = (WindowManager.LayoutParams) window.getLayoutParams();
		assertEquals("272,397", at.x + "," + at.y);

		// The first tap and pick, 老师下线, must empty the server's online list. The second, 老师上线,
		// must put teacher 1 back.
		String[] picks = { "老师下线", "老师上线" }, online = { "[]", "[\"1\"]" };
		for (int i = 0; i < 2; i++) {
			button.performClick();
			ArrayList<View> item = new ArrayList<>();
			ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(item, picks[i], View.FIND_VIEWS_WITH_TEXT);
			item.get(0).performClick();
			final String want = online[i];
			StandIn.until(() -> StandIn.state().getJSONArray("online").toString().equals(want));
		}
		// Destroying the service must remove the floating window from the WindowManager.
		service.destroy();
		assertTrue(!windows.getViews().contains(window));
	}
}

/*
 * Robolectric tests with native graphics answer locked questions through AnswerQuestionActivity
 * and reply to follow-ups in QuestionContentActivity, then check the server state StandIn holds.
 * Helpers build each screen the way its caller does: lock reserves a question for teacher 1 at a
 * chosen time in the past, and grab and fromHome copy server question fields into intent extras.
 * addTime walks the add-time screen and hands its result back. Media is simulated: every
 * MediaPlayer source reports 1000 ms, photo writes a random JPEG where the app expects a picture,
 * and recordings are compared byte for byte with files on external storage.
 */
package com.mirevel.mingshikuaidateacher;

import static com.mirevel.mingshikuaidateacher.StandIn.question;
import static com.mirevel.mingshikuaidateacher.StandIn.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.ArrayList;

import org.json.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import android.app.*;
import android.content.*;
import android.graphics.*;
import android.graphics.drawable.*;
import android.net.Uri;
import android.os.*;
import android.provider.MediaStore;
import android.view.*;
import android.widget.*;

import com.mirevel.mingshikuaidateacher.db.DataHelper;
import com.mirevel.mingshikuaidateacher.model.QuestionTimes;
import com.mirevel.mingshikuaidateacher.save.DataSaveUtils;
import com.mirevel.mingshikuaidateacher.uil.MediaPlayerUtil;
import com.sellalin.mingshikuaidateacher.R;

/** Answering a locked question (AnswerQuestionActivity) as the home tab and the quick-answer screen open it; question details. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnsweringJobsTest {

	/** Android 15 asks the media scanner about a file:// camera output; on the app's API 22 the uri stays the file. */
	@Before
	public void setUp() throws Exception {
		StandIn.reset();
		// The screens read this saved user id, and lock reserves questions for the same user 1.
		DataSaveUtils.saveUser(RuntimeEnvironment.getApplication(), "user_id", "1");
		// Every media source reports a 1000 ms duration and no prepare delay, so players can start
		// without real audio data.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	@After
	public void tearDown() throws Exception {
		StandIn.settle();
	}

	static String api(String query) throws Exception {
		// Calls the server's API directly with a raw query, bypassing the app, to set up or
		// inspect questions.
		return StandIn.get("/api/index.php?" + query);
	}

	/** Teacher 1 locks the question N seconds ago, as FastAnswerHomeActivity's 抢答 does. */
	static String lock(String id, long ago) throws Exception {
		// locked_time is in Unix seconds. With ago = 430, the lock lies 430 s before now, which is
		// how tests place the countdown near its end.
		String time = "" + (System.currentTimeMillis() / 1000 - ago);
		api("c=Question&a=closeQuestion&question=" + id + "&user_id=1&locked_time=" + time);
		return time;
	}

	/** The extras that the callers put, from the question as the server gave it to them. */
	static AnswerQuestionActivity open(JSONObject q, String tag) throws Exception {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), AnswerQuestionActivity.class)
				.putExtra("question_id", q.getString("id")).putExtra("tag", tag);
		// Pairs read two at a time: the even entry is the extra name and the next is the server
		// field it is copied from, for example pictrue from student_q_pic. optString with a null
		// fallback turns absent fields into null extras.
		String[] keys = { "user_id", "user_id", "time", "create_time", "grade", "grade_class", "grade_class_1", "grade_class_1",
				"words", "words", "name", "student_u_nickname", "pictrue", "student_q_pic", "locled_userid", "locled_userid",
				"head_image", "student_user_pic", "student_audio", "student_q_audio", "locked_time", "locked_time" };
		for (int i = 0; i < keys.length; i += 2) {
			in.putExtra(keys[i], q.optString(keys[i + 1], null));
		}
		return Robolectric.buildActivity(AnswerQuestionActivity.class, in).setup().get();
	}

	/** FastAnswerHomeActivity after its lock (tag "1"). */
	static AnswerQuestionActivity grab(String id, long ago) throws Exception {
		String time = lock(id, ago);
		JSONObject q = new JSONObject(api("c=Question&a=getQuestionById&question_id=" + id)).getJSONArray("data").getJSONObject(0);
		// The locker and lock time are overwritten with teacher 1 and the exact time the lock call
		// sent, matching the extras the quick-answer screen passes.
		return open(q.put("locled_userid", "1").put("locked_time", time), "1");
	}

	/** HomePageFragment, a locked row of the 未回答 list (tag "2"). */
	static AnswerQuestionActivity fromHome(String id) throws Exception {
		// The row comes from teacher 1's question list, so its lock fields are whatever the server
		// reports for the home list.
		return open(find(new JSONObject(api("c=Teacher&a=getQuestionsByTeacherId&user_id=1")).getJSONArray("data"), id), "2");
	}

	static JSONObject find(JSONArray all, String id) throws Exception {
		// The loop has no bound. An absent id ends it with a JSONException when getJSONObject
		// passes the end of the array.
		for (int i = 0;; i++) {
			if (all.getJSONObject(i).getString("id").equals(id)) {
				return all.getJSONObject(i);
			}
		}
	}

	static View view(Object on, int id) {
		// Accepts a View, Dialog or Activity. Anything else is cast to Activity and throws
		// ClassCastException.
		return on instanceof View ? ((View) on).findViewById(id)
				: on instanceof Dialog ? ((Dialog) on).findViewById(id) : ((Activity) on).findViewById(id);
	}

	static void click(Object on, int id) {
		view(on, id).performClick();
	}

	static void type(Object on, int id, String text) {
		((TextView) view(on, id)).setText(text);
	}

	static Drawable drawn(Activity a, int id) {
		return ((ImageView) a.findViewById(id)).getDrawable();
	}

	static int shown(Activity a, int id) {
		return a.findViewById(id).getVisibility();
	}

	static void tapInDialog(String text) {
		ArrayList<View> found = new ArrayList<View>();
		// findViewsWithText also matches text that merely contains the label, so only views whose
		// text equals it exactly are clicked.
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		for (View v : found) {
			if (((TextView) v).getText().toString().equals(text)) v.performClick();
		}
	}

	static byte[] bytes(String url) throws Exception {
		return new URL(url).openStream().readAllBytes();
	}

	static Bitmap picture(String url) throws Exception {
		byte[] b = bytes(url);
		// Returns null when the bytes are not an image, so a non-null result shows the server
		// stored a real picture.
		return BitmapFactory.decodeByteArray(b, 0, b.length);
	}

	static void photo(Uri uri, int width, int height) throws Exception {
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// Every 7th pixel gets a random colour, so the JPEG has detail that affects its size. A
		// 300x200 photo sets 8572 of its 60000 pixels.
		for (int i = 0; i < width * height; i += 7) {
			b.setPixel(i % width, i / width, (int) (Math.random() * 0xFFFFFF));
		}
		// Writes to the file path inside the uri, the location the app asked the camera or gallery
		// to fill.
		FileOutputStream out = new FileOutputStream(uri.getPath());
		b.compress(Bitmap.CompressFormat.JPEG, 95, out);
		out.close();
	}

	static File sdcard(String name) {
		// The app's folder on external storage, where downloaded student audio, the recorded
		// answer and camera.jpg are kept.
		return new File(Environment.getExternalStorageDirectory(), "KuaiDaTeacher/" + name);
	}

	static Dialog moneyDialog() throws Exception {
		// The money dialog appears only after the answer is sent. Waiting for a dialog holding the
		// money view therefore also waits until the server has stored the answer.
		StandIn.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.money) != null);
		return ShadowDialog.getLatestDialog();
	}

	static Activity addTime(AnswerQuestionActivity a) {
		click(a, R.id.add_time);
		// Robolectric does not complete a started-for-result round trip, so the add-time screen is
		// built from the started intent and its result is delivered back by hand.
		IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
		Activity detail = Robolectric.buildActivity(AddTimeDetailActivity.class, started.intent).setup().get();
		click(detail, R.id.sure_add_time);
		shadowOf(a).receiveResult(started.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		return detail;
	}

	static void search(String words) {
		type(ShadowDialog.getLatestDialog(), R.id.editor, words);
		click(ShadowDialog.getLatestDialog(), R.id.btn_pos);
	}

	static View page(AnswerQuestionActivity a, final int pages) throws Exception {
		// Results load in the background. The wait ends when the page count equals pages and the
		// first page shows a title.
		StandIn.until(() -> a.viewList.size() == pages
				&& ((TextView) a.viewList.get(0).findViewById(R.id.search_student_title)).length() > 0);
		return a.viewList.get(0);
	}

	@Test
	public void answerInText() throws Exception {
		// A lock 3 s old is well inside the first minute and far from the time limit.
		final AnswerQuestionActivity a = grab("1002", 3);
		assertEquals("小红 高一 2024-05-20 10:05:00 函数f(x)=x²的单调区间", text(a, R.id.name) + " " + text(a, R.id.grade) + " "
				+ text(a, R.id.time) + " " + text(a, R.id.quesotion_content));
		// The student's picture and voice download in the background, and the voice must be on
		// disk before its play button can start it.
		StandIn.until(() -> drawn(a, R.id.roundImage) instanceof BitmapDrawable
				&& sdcard("t_student.aac").length() > 0);
		click(a, R.id.buju_yuyin_student);
		assertTrue(a.mediaPlayer.isPlaying());
		// An empty reply is refused before anything is uploaded.
		click(a, R.id.fasong);
		assertEquals("提交内容为空！", ShadowToast.getTextOfLatestToast());
		type(a, R.id.wenzi, "在(0,+∞)上递增");
		click(a, R.id.fasong);
		Dialog money = moneyDialog();
		// The dialog shows the reward, and the server has already added it to teacher 1's money.
		assertEquals("+2.00", ((TextView) money.findViewById(R.id.money)).getText().toString());
		assertEquals("在(0,+∞)上递增", question("1002").getJSONObject("answer").getString("words"));
		assertEquals("258.80", StandIn.state().getJSONArray("teachers").getJSONObject(0).getString("money"));
		click(money, R.id.get);
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void answerWithPhotoAndVoice() throws Exception {
		final AnswerQuestionActivity a = grab("1001", 3);
		click(a, R.id.camera);
		tapInDialog("相机");
		// Tapping 相机 starts a capture intent with EXTRA_OUTPUT. The test writes the photo there
		// and returns OK, and the app then starts a crop on that same uri.
		IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		photo(output, 300, 200);
		shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
		IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(output, crop.intent.getData());
		shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, null);
		assertEquals(View.VISIBLE, shown(a, R.id.camera_content));
		click(a, R.id.yuyin);
		click(a, R.id.media_start);
		// This second tap comes before 5 s, so it only warns and recording continues. The third
		// tap, after the timer shows 00:06, stops it.
		click(a, R.id.media_start);
		assertEquals("录音时间不能低于5秒！", ShadowToast.getTextOfLatestToast());
		StandIn.until(() -> text(a, R.id.shijian).equals("00:06"));
		click(a, R.id.media_start);
		type(a, R.id.wenzi, "见图");
		click(a, R.id.fasong);
		moneyDialog();
		// the upload body carried the photo as a JPEG and the recording as it is; addAnswer got their addresses
		JSONObject answer = question("1001").getJSONObject("answer");
		// The 300x200 photo keeps its 300 px width, being smaller than the scaling bound the
		// gallery test checks.
		assertEquals(300, picture(answer.getString("pic")).getWidth());
		assertArrayEquals(Files.readAllBytes(sdcard("teacher.mp3").toPath()), bytes(answer.getString("audio")));
	}

	@Test
	public void sendingARecordingUnderFiveSecondsWaitsForIt() throws Exception {
		final AnswerQuestionActivity a = grab("1002", 3);
		click(a, R.id.yuyin);
		click(a, R.id.media_start);
		type(a, R.id.wenzi, "听录音");
		click(a, R.id.fasong);
		// Sending during a short recording only warns. Nothing is uploaded until the recording is
		// stopped after 5 s and the reply is sent again.
		assertEquals("录音时间不能低于5秒！", ShadowToast.getTextOfLatestToast());
		StandIn.until(() -> text(a, R.id.shijian).equals("00:06"));
		assertFalse(question("1002").has("answer"));
		click(a, R.id.media_start);
		click(a, R.id.fasong);
		moneyDialog();
		assertEquals("听录音", question("1002").getJSONObject("answer").getString("words"));
	}

	@Test
	public void aFailedUploadIsReported() throws Exception {
		AnswerQuestionActivity a = grab("1003", 3);
		click(a, R.id.camera);
		tapInDialog("图库");
		// the gallery hands its pick back as data and writes no camera.jpg: the upload cannot read the photo
		IntentForResult gallery = shadowOf(a).getNextStartedActivityForResult();
		sdcard("camera.jpg").delete();
		// With camera.jpg deleted, the upload fails, and the toast matches UploadFile's default
		// errorcode. No answer reaches the server.
		shadowOf(a).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		assertEquals("上传失败", StandIn.toastOf(a.findViewById(R.id.fasong)));
		assertFalse(question("1003").has("answer"));
	}

	@Test
	public void searchAcceptEditAndSearchAgain() throws Exception {
		final AnswerQuestionActivity a = fromHome("1004");
		// The search is started only after the question picture has loaded.
		StandIn.until(() -> drawn(a, R.id.question_image) != null);
		click(a, R.id.search);
		search("方程");
		View page = page(a, 2);
		click(page, R.id.editor);
		// Editing a result goes through EditSearchQuestionActivity, whose result is also delivered
		// back by hand.
		IntentForResult edit = shadowOf(a).getNextStartedActivityForResult();
		Activity editor = Robolectric.buildActivity(EditSearchQuestionActivity.class, edit.intent).setup().get();
		type(editor, R.id.edit_answer_words, "移项得x等于2");
		click(editor, R.id.edit_done);
		shadowOf(a).receiveResult(edit.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		((CheckBox) page.findViewById(R.id.image_select_state)).setChecked(true);
		click(page, R.id.accept);
		assertEquals("移项得x等于2", text(a, R.id.wenzi));
		assertEquals(View.GONE, shown(a, R.id.camera_content));

		click(a, R.id.search);
		// search_again on the current page reopens the search dialog. A query with no hits shows a
		// toast and hides the results view.
		click(page, R.id.search_again);
		search("勾股");
		click(page(a, 1), R.id.search_again);
		search("相对论");
		StandIn.until(() -> "亲 ，没搜素到".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, shown(a, R.id.search_problem_scroll));
		click(a, R.id.search);
		search("方程");
		click(page(a, 2), R.id.accept);
		assertEquals(View.VISIBLE, shown(a, R.id.camera_content));
		click(a, R.id.fasong);
		moneyDialog();
		JSONObject answer = question("1004").getJSONObject("answer");
		// The stored answer comes from the second accept: the unedited result text plus a picture.
		assertEquals("x等于2", answer.getString("words"));
		assertNotNull(picture(answer.getString("pic")));
	}

	@Test
	public void releaseWithinTheFirstMinute() throws Exception {
		AnswerQuestionActivity a = grab("1003", 3);
		// Releasing within the first minute closes the screen with result 2 and returns the
		// question to status 1.
		click(a, R.id.back_answer);
		tapInDialog("确定");
		StandIn.until(a::isFinishing);
		assertEquals(2, shadowOf(a).getResultCode());
		assertEquals("1", question("1003").getString("status"));
	}

	@Test
	public void deleteOrReport() throws Exception {
		AnswerQuestionActivity a = fromHome("1004");
		// The gif button opens a menu whose 删除 entry deletes the question, leaving it at status 4.
		click(a, R.id.gif);
		tapInDialog("删除");
		StandIn.until(a::isFinishing);
		assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(2, shadowOf(a).getResultCode());
		assertEquals("4", question("1004").getString("status"));
	}

	@Test
	public void addTimeInTheLastThreeMinutes() throws Exception {
		AnswerQuestionActivity a = grab("1001", 430);
		// 430 s after the lock, the minute field reads 02, which is inside the last three minutes
		// when the add-time button is offered.
		assertEquals(View.VISIBLE, shown(a, R.id.least_time));
		assertEquals("02", text(a, R.id.minute));
		assertEquals("5", text(addTime(a), R.id.times));
		// three more minutes: the countdown waits again for the last three of them
		assertEquals(View.GONE, shown(a, R.id.least_time));
		assertFalse(a.findViewById(R.id.add_time).isClickable());
		// DataHelper keeps a local add count per question, and one add stores "1".
		assertEquals("1", DataHelper.getUserByName("1001", new DataHelper(a).GetUserList(false)).getTimes());
	}

	@Test
	public void timeRunsOut() throws Exception {
		// A lock 700 s old is already beyond the answering time. The screen hands the question
		// back by itself, sets status 1 and records teacher 1 in passed.
		lock("1001", 700);
		AnswerQuestionActivity a = fromHome("1001");
		StandIn.until(a::isFinishing);
		assertEquals(2, shadowOf(a).getResultCode());
		assertEquals("1", question("1001").getString("status"));
		assertEquals("1", question("1001").getJSONArray("passed").getString(0));
	}

	@Test
	public void timingRules() throws Exception {
		// release only within the first minute after the lock
		AnswerQuestionActivity late = fromHome("1004");
		// 1004 comes from the home list without a fresh lock here, and its release button is not
		// clickable.
		assertFalse(late.findViewById(R.id.back_answer).isClickable());
		// A lock 53 s old leaves a few seconds of the release window. The wait below also sees
		// that window close.
		lock("1003", 53);
		final AnswerQuestionActivity early = fromHome("1003");
		assertTrue(early.findViewById(R.id.back_answer).isClickable());
		// hand-on when the countdown reaches 00:00
		lock("1002", 595);
		final AnswerQuestionActivity due = fromHome("1002");
		assertEquals(View.VISIBLE, shown(due, R.id.least_time));
		StandIn.until(() -> !early.findViewById(R.id.back_answer).isClickable() && due.isFinishing());
		assertEquals("1", question("1002").getString("status"));
		// at the limit of 5 adds: the code's message, and no more time
		new DataHelper(late).SaveUserInfo(new QuestionTimes(null, "1001", "5"));
		// 5 * 180 + 430 = 1330 s: the earlier lock time shifted by five three-minute adds, which
		// puts the screen back in its last three minutes with 5 adds already counted.
		lock("1001", 5 * 180 + 430);
		AnswerQuestionActivity full = fromHome("1001");
		assertTrue(full.findViewById(R.id.add_time).isClickable());
		assertEquals("0", text(addTime(full), R.id.times));
		assertEquals("你已经加时加了5次", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, shown(full, R.id.least_time));
	}

	@Test
	public void uploadBodyOfAGalleryPhoto() throws Exception {
		AnswerQuestionActivity a = grab("1003", 3);
		click(a, R.id.camera);
		tapInDialog("图库");
		IntentForResult gallery = shadowOf(a).getNextStartedActivityForResult();
		// This gallery intent carries EXTRA_OUTPUT. The test writes a 1600x1200 photo there and
		// returns an empty data intent.
		photo((Uri) gallery.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), 1600, 1200);
		shadowOf(a).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent());
		click(a, R.id.fasong);
		moneyDialog();
		// a photo alone: scaled down for 480x800, at most 100 KB, no audio part
		JSONObject answer = question("1003").getJSONObject("answer");
		String pic = answer.getString("pic");
		// The stored picture must be no wider than 800 px and no larger than 100 KB after scaling.
		assertTrue(picture(pic).getWidth() <= 800 && bytes(pic).length <= 100 * 1024);
		// The audio field is empty because nothing was recorded.
		assertEquals("", answer.getString("audio"));
	}

	/** As HomePageFragment opens it: question_id, and showedit or isshow = 1 from the lists that put them. */
	static QuestionContentActivity details(String id, String flag) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionContentActivity.class).putExtra("question_id", id);
		final QuestionContentActivity c = Robolectric.buildActivity(QuestionContentActivity.class, intent.putExtra(flag, 1)).setup().get();
		// mystaticpage turning GONE signals that the question details have loaded.
		StandIn.until(() -> shown(c, R.id.mystaticpage) == View.GONE);
		return c;
	}

	@Test
	public void detailsAndTextReply() throws Exception {
		final QuestionContentActivity c = details("1011", "showedit"); // the 关闭 list
		assertEquals("小红 高一 集合的交集 王老师 取公共元素", text(c, R.id.name) + " " + text(c, R.id.grade) + " "
				+ text(c, R.id.quesotion_content) + " " + text(c, R.id.secondname) + " " + text(c, R.id.teacheranswer_content));
		final ListView followUps = (ListView) c.findViewById(R.id.listview);
		// The follow-up's voice must be downloaded before its play button can start it.
		StandIn.until(() -> sdcard("0zhunwen.mp3").length() > 0);
		click(followUps.getChildAt(0), R.id.buju_yuyin_student);
		// Follow-up voices play through MediaPlayerUtil's shared player, whereas the main answer
		// voice uses the activity's own player.
		assertTrue(MediaPlayerUtil.getInstance().mediaPlayer.isPlaying());

		type(c, R.id.wenzi, "空集也算");
		click(c, R.id.fasong);
		StandIn.until(() -> followUps.getAdapter().getCount() == 2);
		// The sleep and looper idle give any late duplicate toast time to appear, so the count of
		// exactly one success toast is meaningful.
		Thread.sleep(500);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("上传成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("空集也算", question("1011").getJSONArray("asks").getJSONObject(0).getJSONObject("reply").getString("words"));
	}

	@Test
	public void aVoicePlaysAgainAfterThePlayerWasReleased() throws Exception {
		final QuestionContentActivity c = details("1011", "showedit");
		StandIn.until(() -> sdcard("0zhunwen.mp3").length() > 0);
		// Releasing the shared player first checks that the next tap creates a new player instead
		// of failing.
		MediaPlayerUtil.getInstance().releaseMediaPlayer();
		click(((ListView) c.findViewById(R.id.listview)).getChildAt(0), R.id.buju_yuyin_student);
		assertNotNull(MediaPlayerUtil.getInstance().mediaPlayer);
		assertTrue(MediaPlayerUtil.getInstance().mediaPlayer.isPlaying());
	}

	@Test
	public void detailsVoiceReplyPicturesAndCjp() throws Exception {
		// Adds a waiting follow-up from user 101 directly on the server, so the details screen has
		// something to reply to.
		api("c=Question&a=AskQuestioned&question_id=1010&ask_user_id=101&words=" + URLEncoder.encode("x为什么是正数", "UTF-8"));
		final QuestionContentActivity c = details("1010", "showedit"); // the closed list: follow-ups waiting
		assertEquals(View.VISIBLE, shown(c, R.id.re));
		StandIn.until(() -> drawn(c, R.id.question_image) != null
				&& drawn(c, R.id.teacheranswer_image) != null && sdcard("t_teacher.aac").length() > 0);
		click(c, R.id.teacheranswer_image);
		// Tapping the answer picture starts a viewer with the picture's address in its url extra.
		assertEquals("http://server.example/files/a1010.jpg", shadowOf(c).getNextStartedActivity().getStringExtra("url"));
		click(c, R.id.buju_yuyin);
		assertTrue(c.mediaPlayer.isPlaying());

		click(c, R.id.yuyin);
		click(c, R.id.media_start);
		// The recording is stopped right after starting, and this screen still sends it with the
		// reply.
		click(c, R.id.media_start);
		type(c, R.id.wenzi, "看符号");
		click(c, R.id.fasong);
		final ListView followUps = (ListView) c.findViewById(R.id.listview);
		StandIn.until(() -> followUps.getAdapter().getCount() == 4);
		JSONArray asks = question("1010").getJSONArray("asks");
		assertEquals("看符号", asks.getJSONObject(1).getJSONObject("reply").getString("words"));
		// The reply audio must equal secondAsk.mp3 on disk byte for byte.
		assertArrayEquals(Files.readAllBytes(sdcard("secondAsk.mp3").toPath()),
				bytes(asks.getJSONObject(1).getJSONObject("reply").getString("audio")));

		// With the answered flag, 1012 fills the cjp_ views and hides the bottom reply bar.
		QuestionContentActivity cjp = details("1012", "answered");
		assertEquals("小刚 答案太简单 经核实，答案无误", text(cjp, R.id.cjp_name) + " " + text(cjp, R.id.cjp_quesotion_content) + " "
				+ text(cjp, R.id.cjp_teacheranswer_content));
		assertEquals(View.GONE, shown(cjp, R.id.bottom));
	}

	@Test
	public void leavingWhileRecordingLetsTheNextDetailsRecordAndSend() throws Exception {
		api("c=Question&a=AskQuestioned&question_id=1010&ask_user_id=101&words=" + URLEncoder.encode("x为什么是正数", "UTF-8"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionContentActivity.class).putExtra("question_id", "1010");
		org.robolectric.android.controller.ActivityController<QuestionContentActivity> first =
				Robolectric.buildActivity(QuestionContentActivity.class, intent.putExtra("showedit", 1)).setup();
		StandIn.until(() -> shown(first.get(), R.id.mystaticpage) == View.GONE);
		click(first.get(), R.id.yuyin);
		click(first.get(), R.id.media_start);
		// Leaving through fanhui while recording, then destroying the screen, must not stop the
		// next details screen from recording and sending.
		click(first.get(), R.id.fanhui); // left while recording
		first.pause().stop().destroy();

		final QuestionContentActivity c = details("1010", "showedit");
		click(c, R.id.yuyin);
		click(c, R.id.media_start);
		click(c, R.id.media_start);
		type(c, R.id.wenzi, "看符号");
		click(c, R.id.fasong);
		StandIn.until(() -> ((ListView) c.findViewById(R.id.listview)).getAdapter().getCount() == 4);
		// An .mp3 reply address shows that the second screen's recording was uploaded.
		assertTrue(question("1010").getJSONArray("asks").getJSONObject(1).getJSONObject("reply").getString("audio").endsWith(".mp3"));
	}
}

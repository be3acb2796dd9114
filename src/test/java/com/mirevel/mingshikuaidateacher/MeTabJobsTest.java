/*
 * Exercises each job reachable from the 我的 tab, logging in through LoginActivity and building
 * MainActivity from the intent that login starts. StandIn is reset before every test, and its
 * state is read back as JSON ("teachers", "online") to check what the screens sent. The helpers
 * share static state: main holds the running MainActivity controller, which tearDown destroys, and
 * request holds the last intent that open() took, so a test can return a result to the screen that
 * asked for it. open() takes the next started intent from the shadow queue, so it has to follow
 * the click that starts a screen. Tests that move the device date rely on tearDown to restore the
 * time zone.
 */
package com.mirevel.mingshikuaidateacher;

import static com.mirevel.mingshikuaidateacher.StandIn.toastOf;
import static com.mirevel.mingshikuaidateacher.StandIn.text;
import static com.mirevel.mingshikuaidateacher.StandIn.type;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.*;
import java.time.*;
import java.util.*;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import android.app.Activity;
import android.content.*;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.mirevel.mingshikuaidateacher.fragment.UserFragment;
import com.mirevel.mingshikuaidateacher.save.DataSaveUtils;
import com.sellalin.mingshikuaidateacher.R;

/** The Me tab's jobs, run from the Me tab after a login, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeTabJobsTest {

	/**
	 * Static so tearDown can pause, stop and destroy whichever controller meTab or a test set
	 * last; it is set back to null so the next test does not touch a destroyed activity.
	 */
	static ActivityController<MainActivity> main;
	/**
	 * Captured once when the class loads; deviceDate replaces the default zone, and tearDown
	 * restores this one.
	 */
	static final TimeZone ZONE = TimeZone.getDefault();
	/** The intent of the screen that open() built last. */
	static Intent request;

	/**
	 * A functional type for row actions, because the lambdas call helpers that throw checked
	 * exceptions, which a java.util.function.Consumer could not.
	 */
	interface Use<T> {
		void on(T screen) throws Exception;
	}

	@Before
	public void setUp() throws Exception {
		StandIn.reset();
	}

	@After
	public void tearDown() throws Exception {
		// The settle step comes first, then the zone is restored and only then is the activity
		// torn down.
		StandIn.settle();
		TimeZone.setDefault(ZONE);
		if (main != null) {
			main.pause().stop().destroy();
			main = null;
		}
	}

	/**
	 * Each text is followed by '|', so an empty view still takes its own slot; for example two
	 * views showing "a" and "" give "a||".
	 */
	static String texts(Activity a, int... ids) {
		StringBuilder b = new StringBuilder();
		for (int id : ids) {
			b.append(text(a, id)).append('|');
		}
		return b.toString();
	}

	/**
	 * getString throws a JSONException for a missing key, so an absent server field fails the test
	 * instead of showing as an empty slot.
	 */
	static String fields(JSONObject o, String... keys) throws Exception {
		StringBuilder b = new StringBuilder();
		for (String k : keys) {
			b.append(o.getString(k)).append('|');
		}
		return b.toString();
	}

	/** Types into the field, clicks the button and returns the toast. */
	static String enter(Activity a, int field, String text, int button) throws Exception {
		type(a, field, text);
		return toastOf(a.findViewById(button));
	}

	static String online() throws Exception {
		return StandIn.state().getJSONArray("online").toString();
	}

	static JSONObject teacher(int i) throws Exception {
		return StandIn.state().getJSONArray("teachers").getJSONObject(i);
	}

	/** Logs in through the login screen, opens the main screen it starts and its 我的 tab. */
	static MainActivity meTab(String phone, String password) throws Exception {
		// build() passes a null intent, so the login screen starts as it would from the launcher.
		LoginActivity login = build(LoginActivity.class, null);
		type(login, R.id.name_edit, phone);
		type(login, R.id.passward_edit, password);
		login.findViewById(R.id.denglu).performClick();
		// The login finishes itself once it has started the main screen, and only then can the
		// intent be read from its shadow.
		StandIn.until(() -> login.isFinishing());
		StandIn.bindFloatViewService();
		// getNextStartedActivity on the login must return MainActivity's intent; if the login
		// started nothing, this builds from null and MainActivity gets no "xg" extra.
		main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup();
		return meTab(main.get());
	}

	static MainActivity meTab() throws Exception {
		return meTab("13800000001", "abc123");
	}

	static MainActivity meTab(MainActivity a) throws Exception {
		// The tab counts as loaded once wallet_sum has text; clearing the started activities
		// afterwards means a later open() sees only intents from its own click.
		a.findViewById(R.id.tab_user).performClick();
		StandIn.until(() -> a.findViewById(R.id.wallet_sum) != null && text(a, R.id.wallet_sum).length() > 0);
		shadowOf(a).clearNextStartedActivities();
		return a;
	}

	static Object grid(Activity a, int position, String key) {
		// Each grid cell's adapter item is a Map, read by key, such as "shumu" for a count or
		// "item" for a label.
		return ((Map<?, ?>) ((GridView) a.findViewById(R.id.gridview)).getAdapter().getItem(position)).get(key);
	}

	static Bitmap shown(ImageView image) {
		// Null when the ImageView holds no drawable or a drawable that is not a BitmapDrawable,
		// which lets callers poll until a picture arrives.
		return image.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) image.getDrawable()).getBitmap() : null;
	}

	static <T extends Activity> T build(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Clicks the view (none: id 0) that opens a screen and builds the screen from the intent. */
	static <T extends Activity> T open(Activity from, int id, Class<T> type) {
		// An id of 0 means the caller has already started the screen itself, for example with
		// performItemClick on a list or grid.
		if (id != 0) {
			from.findViewById(id).performClick();
		}
		request = shadowOf(from).getNextStartedActivity();
		// Fails at once if the click opened a different screen, before anything is built from the
		// intent.
		assertEquals(type.getName(), request.getComponent().getClassName());
		return build(type, request);
	}

	@Test
	public void meTabShowsTheProfileCountsAndOnlineState() throws Exception {
		MainActivity a = meTab();
		assertEquals("王老师|￥256.80|11人|认真解答每一题|", texts(a, R.id.name, R.id.wallet_sum, R.id.follow_num, R.id.signature));
		// 错就赔: 1012; votes on 1010: two up, one down
		assertEquals("1 2 1 已上线", grid(a, 0, "shumu") + " " + grid(a, 1, "shumu") + " " + grid(a, 2, "shumu") + " "
				+ grid(a, 5, "item"));
		StandIn.until(() -> shown((ImageView) a.findViewById(R.id.image_head)) != null); // t1.jpg from the server
	}

	@Test
	public void onlineSwitchFollowsOnTheServerAndKeepsItsState() throws Exception {
		MainActivity a = meTab();
		// "online" lists the ids of the users who are online; after the login it holds user "1".
		assertEquals("[\"1\"]", online());
		assertEquals("下线", toastOf(a.findViewById(R.id.switchbutton)));
		assertEquals("[]", online());
		main.pause().stop().destroy();

		// The rebuilt activity gets the same "xg" extra that the launcher passes, so the tab has
		// to recover the offline state from the server or from saved data, not from the destroyed
		// activity.
		main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("xg", "1")).setup();
		a = meTab(main.get());
		assertEquals("已下线", grid(a, 5, "item"));
		assertEquals("上线", toastOf(a.findViewById(R.id.switchbutton)));
		assertEquals("[\"1\"]", online());
	}

	/** Opens a profile row's screen, acts there, hands its result back when it closes. */
	static <T extends Activity> void row(Activity base, int rowId, Class<T> type, Use<T> action) throws Exception {
		T screen = open(base, rowId, type);
		// Kept in a local because request is static and the next open() call would overwrite it.
		Intent sent = request;
		action.on(screen);
		StandIn.until(() -> screen.isFinishing());
		// Hands back the row screen's own result code and intent, as onActivityResult would on a
		// device, so the base screen updates its row text.
		shadowOf(base).receiveResult(sent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		assertNull(shadowOf(base).getNextStartedActivity()); // no crop after a row
	}

	static void pick(Activity list, int position) {
		((ListView) list.findViewById(R.id.mListView)).performItemClick(null, position, position);
	}

	/**
	 * The order matches the pipe-separated expectations: name, sex, signature, title, school age,
	 * work, alipay, subject, gallery.
	 */
	static final int[] ROWS = { R.id.textname, R.id.textsex, R.id.textsignature, R.id.textJobtitle, R.id.textjobage,
			R.id.textwork, R.id.textAlipay, R.id.textsubject, R.id.textgallery };

	@Test
	public void editProfileSavesEachRowOnTheServerAndShowsItOnReturn() throws Exception {
		MainActivity a = meTab();
		BaseInformationActivity base = open(a, R.id.layout_basic_information, BaseInformationActivity.class);
		Intent sent = request;
		assertEquals("王老师|男|认真解答每一题|三级|一年|已填写|wang@example.com||已填写|", texts(base, ROWS));
		row(base, R.id.layout_Name, SetItemActivity.class, s -> enter(s, R.id.content_edit, "张老师", R.id.over));
		row(base, R.id.layout_Sex, UserSexActivity.class, s -> pick(s, 1));
		row(base, R.id.layout_Signature, SetItemActivity.class, s -> enter(s, R.id.content_editthree, "耐心细致", R.id.over));
		row(base, R.id.layout_Jobtitle, JobCallActivity.class, s -> pick(s, 3));
		row(base, R.id.layout_SchoolAge, JobAgeActivity.class, s -> pick(s, 9));
		row(base, R.id.layout_WorkExperience, SetItemActivity.class, s -> enter(s, R.id.content_edittwo, "二十年高中物理", R.id.over));
		row(base, R.id.layout_alipay, MyalipayNumActivity.class, s -> enter(s, R.id.alinumber, "zhang@example.com", R.id.submit));
		// The work row shows "已修改" rather than the new text, while the server record below holds
		// the full text.
		assertEquals("张老师|女|耐心细致|高级|十年及其以上|已修改|zhang@example.com||已填写|", texts(base, ROWS));
		assertEquals("张老师|2|耐心细致|高级|10|二十年高中物理|zhang@example.com|", fields(teacher(0), "u_nickname", "sex",
				"signature", "teacher_title", "teacher_school_age", "teacher_live", "alipay_account"));

		// The back button closes the screen; its result is passed on with null data, and the Me
		// tab has to fetch the new signature itself.
		base.findViewById(R.id.fanhui).performClick();
		shadowOf(a).receiveResult(sent, shadowOf(base).getResultCode(), null);
		StandIn.until(() -> text(a, R.id.signature).equals("耐心细致"));
	}

	@Test
	public void itemEditorsSexTitleSendsThePickedSex() throws Exception {
		DataSaveUtils.saveUser(RuntimeEnvironment.getApplication(), "user_id", "1");
		// "content" 2 selects the sex editor; clicking the field opens an AlertDialog list, and
		// item 1 is picked.
		SetItemActivity s = build(SetItemActivity.class, new Intent().putExtra("content", 2));
		s.findViewById(R.id.content_edit).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("修改成功", toastOf(s.findViewById(R.id.over)));
		assertEquals("1 女 2", shadowOf(s).getResultCode() + " " + shadowOf(s).getResultIntent().getStringExtra("content")
				+ " " + teacher(0).getString("sex"));
	}

	@Test
	public void profileScreensRefuseBadInputAndShowTheServersError() throws Exception {
		DataSaveUtils.saveUser(RuntimeEnvironment.getApplication(), "user_id", "1");
		// "content" 1 opens the nickname editor and 3 the signature editor, each with its own edit
		// field.
		Activity name = build(SetItemActivity.class, new Intent().putExtra("content", 1));
		assertEquals("内容不能为空", enter(name, R.id.content_edit, " ", R.id.over));
		// The nickname has eight characters and is refused before any request goes out.
		assertEquals("昵称过长", enter(name, R.id.content_edit, "八个字的老师昵称", R.id.over));
		Activity sign = build(SetItemActivity.class, new Intent().putExtra("content", 3));
		// Twenty-five characters, one over the 24 that the toast names.
		assertEquals("个性签名最多24个字哦！", enter(sign, R.id.content_editthree, "一二三四五六七八九十一二三四五六七八九十一二三四五", R.id.over));
		Activity alipay = build(MyalipayNumActivity.class, null);
		assertEquals("请输入您的支付宝账号", enter(alipay, R.id.alinumber, "", R.id.submit));
		DataSaveUtils.saveUser(RuntimeEnvironment.getApplication(), "user_id", "99"); // an account the server no longer has
		alipay = build(MyalipayNumActivity.class, null);
		assertEquals("用户不存在", enter(alipay, R.id.alinumber, "x@example.com", R.id.submit));
	}

	/** Writes a JPEG of one colour (to a new file if none). */
	static File picture(File file, int color) throws Exception {
		// A null file becomes a new temp file, so callers can either write to a path an intent
		// named or get a fresh picture.
		file = file != null ? file : File.createTempFile("photo", ".jpg");
		Bitmap b = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		FileOutputStream out = new FileOutputStream(file);
		b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file;
	}

	static boolean shows(ImageView image, int color) {
		Bitmap b = shown(image);
		int p = b == null ? 0 : b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
		// Samples the centre pixel and compares only red and blue, by the sum of absolute
		// differences; pure red decoded as (250, 3) against red gives 5 + 3 = 8 and passes, while
		// against blue it gives about 250 + 252 and fails.
		return b != null && Math.abs(Color.red(p) - Color.red(color)) + Math.abs(Color.blue(p) - Color.blue(color)) < 60;
	}

	/** A subject's chip on the subjects screen (null before the categories came). */
	static View chip(Activity s, String level, String subject) {
		// The scroll's first child is a table whose rows each start with a level label;
		// getChildAt(0) is null until the categories arrive, and the loop's guard then returns
		// null.
		ViewGroup table = (ViewGroup) ((ViewGroup) s.findViewById(R.id.scroll)).getChildAt(0);
		for (int r = 0; table != null && r < table.getChildCount(); r++) {
			ViewGroup row = (ViewGroup) table.getChildAt(r);
			if (((TextView) row.getChildAt(0)).getText().toString().equals(level)) {
				return find(row, subject);
			}
		}
		return null;
	}

	@Test
	public void editProfileSubjectsAndLifePhotos() throws Exception {
		MainActivity a = meTab("13800000002", "teach22");
		BaseInformationActivity base = open(a, R.id.layout_basic_information, BaseInformationActivity.class);
		assertEquals("|去填写|", texts(base, R.id.textsubject, R.id.textgallery));
		row(base, R.id.layout_Subject, GoodAtSubjectsActivity.class, s -> {
			// Waits for one known chip, which shows that the category list has been built.
			StandIn.until(() -> chip(s, "高中", "化学") != null);
			// 初中/物理 is tapped twice, and the good_subject value expected below holds three entries
			// for these four taps.
			String[][] taps = { { "初中", "物理" }, { "高中", "化学" }, { "初中", "物理" }, { "小学", "英语" } };
			for (String[] tap : taps) {
				chip(s, tap[0], tap[1]).performClick();
			}
			s.findViewById(R.id.over).performClick();
		});
		File[] photos = { picture(null, Color.RED), picture(null, Color.BLUE) };
		row(base, R.id.layout_Gallery, GalleryActivity.class, g -> {
			int[] boxes = { R.id.imageone, R.id.imagetwo };
			for (int i = 0; i < 2; i++) {
				g.findViewById(boxes[i]).performClick();
				// Each box click starts a picker; the result returns the photo file as the
				// intent's data, as a gallery app would.
				shadowOf(g).receiveResult(shadowOf(g).getNextStartedActivity(), Activity.RESULT_OK,
						new Intent().setData(Uri.fromFile(photos[i])));
			}
			g.findViewById(R.id.over).performClick();
		});
		assertEquals("已填写|已填写|", texts(base, R.id.textsubject, R.id.textgallery));
		JSONObject t = teacher(1);
		assertEquals("31,33,13", t.getString("good_subject"));
		// Expects two uploaded file URLs of the form u<digits>.jpg, each optionally followed by a
		// comma.
		assertTrue(t.getString("life_photo").matches("(http://server\\.example/files/u\\d+\\.jpg,?){2}"));
	}

	/** Picks the item on the avatar's sheet; returns the intent it started. */
	static Intent sheet(Activity base, String item) {
		// The sheet is the latest dialog; its item is found by its visible text, and the intent it
		// started is returned, or null if it started none.
		base.findViewById(R.id.layout_Avatar).performClick();
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item).performClick();
		return shadowOf(base).getNextStartedActivity();
	}

	static View find(View v, String text) {
		// Depth-first, returning the first TextView whose text matches exactly; buttons extend
		// TextView, so they match too.
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The crop app: returns the picture it was given, 150×150. */
	static void crop(Activity base) {
		// Plays the crop app's part: it checks the action, decodes the file the crop intent names
		// and returns it scaled to 150×150 in the "data" extra.
		Intent crop = shadowOf(base).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap picked = BitmapFactory.decodeFile(crop.getData().getPath());
		shadowOf(base).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createScaledBitmap(picked, 150, 150, true)));
	}

	@Test
	public void avatarFromCameraOrGalleryIsCroppedUploadedAndShownOnTheMeTab() throws Exception {
		MainActivity a = meTab();
		BaseInformationActivity base = open(a, R.id.layout_basic_information, BaseInformationActivity.class);
		Intent sent = request;
		// The queue is cleared after a cancelled camera result, so the next sheet() reads the new
		// camera intent.
		shadowOf(base).receiveResult(sheet(base, "相机"), Activity.RESULT_CANCELED, null); // cancelled: no crash
		shadowOf(base).clearNextStartedActivities();

		Intent camera = sheet(base, "相机");
		// Writes the red picture to the path the camera intent named in "output", then returns
		// RESULT_OK with no data, as a camera does.
		picture(new File(((Uri) camera.getParcelableExtra("output")).getPath()), Color.RED);
		shadowOf(base).receiveResult(camera, Activity.RESULT_OK, null);
		crop(base);
		assertTrue(shows((ImageView) base.findViewById(R.id.imageAvatar), Color.RED));
		// The upload is checked on the server record, and user_new_pic is kept so the gallery
		// upload can be told apart from this one.
		StandIn.until(() -> teacher(0).getString("user_pic_state").equals("2"));
		String first = teacher(0).getString("user_new_pic");
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());

		shadowOf(base).receiveResult(sheet(base, "图库"), Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picture(null, Color.BLUE))));
		crop(base);
		StandIn.until(() -> !teacher(0).getString("user_new_pic").equals(first));

		base.findViewById(R.id.fanhui).performClick();
		// The base screen is left with RESULT_CANCELED, yet the Me tab is still expected to show
		// the new blue avatar.
		shadowOf(a).receiveResult(sent, Activity.RESULT_CANCELED, null);
		StandIn.until(() -> shows((ImageView) a.findViewById(R.id.image_head), Color.BLUE));
	}

	@Test
	public void meTabAvatarSheetOpensThePickerAloneAndTakesNoCancelledPick() throws Exception {
		MainActivity a = meTab();
		View avatar = new View(a);
		// A bare View carrying the avatar's id is passed straight to the fragment's onClick to
		// open the sheet.
		avatar.setId(R.id.roundImage); // the avatar's id in UserFragment.onClick
		((UserFragment) a.getFragmentManager().findFragmentByTag("user")).onClick(avatar);
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "图库").performClick();
		Intent pick = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertNull(shadowOf(a).getNextStartedActivity()); // no profile screen opened as well
		// The pick intent names an output file; a red picture is put there before the cancel, so a
		// cancelled pick must not take it up.
		File out = picture(new File(((Uri) pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), Color.RED);
		shadowOf(a).receiveResult(pick, Activity.RESULT_CANCELED, null); // out: a picture left from before
		assertNull(DataSaveUtils.readLocalPic(a, "local"));
		assertFalse(shows((ImageView) a.findViewById(R.id.image_head), Color.RED));

		// The same file is rewritten blue and returned with RESULT_OK and no data, so the picture
		// must come from the output file.
		picture(out, Color.BLUE);
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, null);
		assertTrue(shows((ImageView) a.findViewById(R.id.image_head), Color.BLUE));
		StandIn.until(() -> teacher(0).getString("user_pic_state").equals("2"));
	}

	@Test
	public void avatarCameraOrGalleryLeftWithoutAPictureStartsNoCrop() throws Exception {
		DataSaveUtils.saveUser(RuntimeEnvironment.getApplication(), "user_id", "1");
		BaseInformationActivity base = build(BaseInformationActivity.class, null);
		for (String item : new String[] { "相机", "图库" }) {
			shadowOf(base).receiveResult(sheet(base, item), Activity.RESULT_CANCELED, null);
			assertNull(item, shadowOf(base).getNextStartedActivity());
		}
	}

	static int items(ListView list) {
		// Counts the wrapped adapter, leaving out the list's headers and its 加载更多 footer.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	/** Taps the list's 加载更多 footer and waits for the list to hold n items. */
	static void loadMore(ListView list, int n) throws Exception {
		// Expects a first page of 10 items; the footer is the last view of the header adapter, and
		// n is the total after one more page, so 12 means two more items.
		StandIn.until(() -> items(list) == 10);
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		adapter.getView(adapter.getCount() - 1, null, list).findViewById(R.id.xlistview_footer_content).performClick();
		StandIn.until(() -> items(list) == n);
	}

	@Test
	public void gridOpensAnsweredQuestionsItsScreensAndModifyInfo() throws Exception {
		MainActivity a = meTab();
		GridView grid = (GridView) a.findViewById(R.id.gridview);
		// Grid position 3 starts the answered list itself, so open() gets an id of 0.
		grid.performItemClick(null, 3, 3);
		AnsweredListActivity answered = open(a, 0, AnsweredListActivity.class);
		ListView list = (ListView) answered.findViewById(R.id.list_yes);
		loadMore(list, 12);
		list.performItemClick(null, 1, 0);
		assertEquals("1021", open(answered, 0, QuestionContentActivity.class).getIntent().getStringExtra("question_id"));

		Class<?>[] screens = { ModifyActivity.class, GoodAtSubjectsActivity.class, FundManagementActivity.class };
		int[] positions = { 4, 6, 7 };
		// Positions 4, 6 and 7 are only checked for which screen they start; the intents are not
		// built.
		for (int i = 0; i < 3; i++) {
			grid.performItemClick(null, positions[i], positions[i]);
			assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
		grid.performItemClick(null, 8, 8);
		ModifyTeacherInforActivity m = open(a, 0, ModifyTeacherInforActivity.class);
		((Spinner) m.findViewById(R.id.teacher_title)).setSelection(4);
		((Spinner) m.findViewById(R.id.teacher_age)).setSelection(2);
		type(m, R.id.signature, "有问必答");
		assertEquals("修改成功", enter(m, R.id.teacher_live, "五年小学数学", R.id.over));
		// The stored request returns the modify screen's result code to the Me tab, which then has
		// to reload the signature.
		shadowOf(a).receiveResult(request, shadowOf(m).getResultCode(), null);
		StandIn.until(() -> text(a, R.id.signature).equals("有问必答"));
		assertEquals("正高级|3|有问必答|五年小学数学|",
				fields(teacher(0), "teacher_title", "teacher_school_age", "signature", "teacher_live"));
	}

	@Test
	public void answeredQuestionsLoadOnAfterAFailedRequest() throws Exception {
		DataSaveUtils.saveUser(RuntimeEnvironment.getApplication(), "user_id", "1");
		final AnsweredListActivity answered = build(AnsweredListActivity.class, null);
		ListView list = (ListView) answered.findViewById(R.id.list_yes);
		StandIn.until(() -> items(list) == 10);
		StandIn.get("/test/fail?n=1"); // the next request answers HTTP 500
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		// This footer click hits the failing request; the test then waits for the refreshing flag
		// to clear before paging again.
		adapter.getView(adapter.getCount() - 1, null, list).findViewById(R.id.xlistview_footer_content).performClick();
		StandIn.until(() -> !answered.isRefrashing_yes);
		loadMore(list, 12); // the page that failed, not the one after it
	}

	/** Sets the device's date (its time zone) to the last day of this month, or to the day before. */
	static void deviceDate(boolean lastDay) {
		// Example: on the 10th of a 30-day month, lastDay gives 20 days, so the zone offset is 20
		// × 86400000 = 1728000000 ms and the local date is the 30th; on the last day itself,
		// lastDay false gives -1 day, the day before.
		LocalDate today = LocalDate.now(ZoneOffset.UTC);
		long days = today.lengthOfMonth() - today.getDayOfMonth() - (lastDay ? 0 : 1);
		TimeZone.setDefault(new SimpleTimeZone((int) (days * 86400000L), "device"));
	}

	@Test
	public void walletCountsUpChecksTheRulesInOrderWithdrawsAndListsRecords() throws Exception {
		MainActivity a = meTab();
		deviceDate(false);
		FundManagementActivity early = open(a, R.id.layout_wallet, FundManagementActivity.class);
		// The screen shows the balance as "256.8", while the server keeps "256.80".
		StandIn.until(() -> text(early, R.id.num).equals("256.8"));
		assertEquals("本月最后一天才能提现", enter(early, R.id.withdrawscash_num, "100", R.id.withdrawscash));

		deviceDate(true);
		FundManagementActivity f = open(a, R.id.layout_wallet, FundManagementActivity.class);
		// Checked in order: below 100, above the balance, then a valid 100, which leaves 256.80 −
		// 100 = 156.80 on the server.
		String[] amounts = { "99", "300", "100" };
		String[] toasts = { "钱数不够100不能提现", "钱数不能超过账户余额", "提现成功" };
		for (int i = 0; i < 3; i++) {
			assertEquals(toasts[i], enter(f, R.id.withdrawscash_num, amounts[i], R.id.withdrawscash));
		}
		// A successful withdrawal closes the screen.
		assertTrue(f.isFinishing());
		assertEquals("156.80", teacher(0).getString("money"));

		// The records screen is opened from the first wallet screen, which is still running.
		ListView list = (ListView) open(early, R.id.record, MoneyRecordDetailActivity.class).findViewById(R.id.list);
		loadMore(list, 13); // the withdrawal's record among them
	}

	@Test
	public void walletTakesAPointAloneAsTooLittle() throws Exception {
		deviceDate(true);
		// Built with only a "money" extra and no login, so the "." check must come before anything
		// that needs the user.
		FundManagementActivity f = build(FundManagementActivity.class, new Intent().putExtra("money", "256.80"));
		assertEquals("钱数不够100不能提现", enter(f, R.id.withdrawscash_num, ".", R.id.withdrawscash));
	}

	@Test
	public void followersListPagesAndOpensAFollowersDetails() throws Exception {
		LearnPowerActivity fans = open(meTab(), R.id.layout_learn_powder, LearnPowerActivity.class);
		ListView list = (ListView) fans.findViewById(R.id.listv);
		loadMore(list, 11);
		list.performItemClick(null, 2, 1);
		// The second list position opens the details of that follower, whose fields are read off
		// the details screen.
		assertEquals("小雪|第二中学|高一|13900000110|2024-04-10 09:00:00|", texts(open(fans, 0, StudentInfoActivity.class),
				R.id.studentname, R.id.school, R.id.grade, R.id.phone, R.id.focus));
	}

	@Test
	public void rateUsHandsTheStoreAddressToAnIntent() throws Exception {
		MainActivity a = meTab();
		a.findViewById(R.id.layout_high_praise).performClick();
		Intent market = shadowOf(a).getNextStartedActivity();
		// The store address is built from the app's own package name.
		assertEquals(Intent.ACTION_VIEW + " market://details?id=" + a.getPackageName(),
				market.getAction() + " " + market.getDataString());
	}
}

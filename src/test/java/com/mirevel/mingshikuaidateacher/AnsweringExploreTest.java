package com.mirevel.mingshikuaidateacher;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirevel.mingshikuaidateacher.save.DataSaveUtils;
import com.sellalin.mingshikuaidateacher.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnsweringExploreTest {

	@Before
	public void setUp() throws Exception {
		StandIn.reset();
		DataSaveUtils.saveUser(RuntimeEnvironment.getApplication(), "user_id", "1");
		Robolectric.setupContentProvider(MediaScanner.class, "media");
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/** The platform's media scanner, which Android 15 asks about a file:// camera output; on the app's API 22 the uri stays a file. */
	public static class MediaScanner extends android.content.ContentProvider {
		@Override public android.os.Bundle call(String method, String arg, android.os.Bundle extras) { return extras; }
		@Override public boolean onCreate() { return true; }
		@Override public android.database.Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		@Override public String getType(Uri u) { return null; }
		@Override public Uri insert(Uri u, android.content.ContentValues v) { return null; }
		@Override public int delete(Uri u, String s, String[] a) { return 0; }
		@Override public int update(Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
	}

	static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.getVisibility() == View.VISIBLE) return v;
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), text);
			if (f != null) return f;
		}
		return null;
	}

	static void clickInDialog(String text) {
		Dialog d = ShadowDialog.getLatestDialog();
		find(d.getWindow().getDecorView(), text).performClick();
	}

	static Intent fromFastAnswer(String id, long lockedAgo) throws Exception {
		long lt = System.currentTimeMillis() / 1000 - lockedAgo;
		StandIn.get("/api/index.php?c=Question&a=closeQuestion&question=" + id + "&user_id=1&locked_time=" + lt);
		JSONObject q = new JSONObject(StandIn.get("/api/index.php?c=Question&a=getQuestionById&question_id=" + id)).getJSONArray("data").getJSONObject(0);
		return new Intent(RuntimeEnvironment.getApplication(), AnswerQuestionActivity.class)
				.putExtra("user_id", q.getString("user_id")).putExtra("question_id", id)
				.putExtra("time", q.getString("create_time")).putExtra("grade", q.getString("grade_class"))
				.putExtra("words", q.getString("words")).putExtra("name", q.getString("student_u_nickname"))
				.putExtra("pictrue", q.getString("student_q_pic")).putExtra("locled_userid", "1")
				.putExtra("head_image", q.getString("student_user_pic")).putExtra("student_audio", q.getString("student_q_audio"))
				.putExtra("tag", "1").putExtra("locked_time", "" + lt).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}

	static void jpeg(File f, int color) throws Exception {
		Bitmap b = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
		new Canvas(b).drawColor(color);
		f.getParentFile().mkdirs();
		FileOutputStream o = new FileOutputStream(f);
		b.compress(Bitmap.CompressFormat.JPEG, 90, o);
		o.close();
	}

	@Test
	public void photoAndVoice() throws Exception {
		final Activity a = Robolectric.buildActivity(AnswerQuestionActivity.class, fromFastAnswer("1002", 5)).setup().get();
		final ImageView head = (ImageView) a.findViewById(R.id.roundImage);
		Thread.sleep(1500);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		System.out.println("head drawable=" + head.getDrawable() + " qimg=" + ((ImageView) a.findViewById(R.id.question_image)).getDrawable()
				+ " voicebar=" + a.findViewById(R.id.buju_yuyin_student).getVisibility());
		File stu = new File(android.os.Environment.getExternalStorageDirectory(), "KuaiDaTeacher/t_student.aac");
		System.out.println("student audio " + stu + " " + stu.length());
		a.findViewById(R.id.buju_yuyin_student).performClick();
		System.out.println("playing=" + ((AnswerQuestionActivity) a).mediaPlayer.isPlaying());
		a.findViewById(R.id.camera).performClick();
		clickInDialog("相机");
		IntentForResult cam = shadowOf(a).getNextStartedActivityForResult();
		Uri out = cam.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		System.out.println("camera " + cam.intent.getAction() + " " + out + " rc=" + cam.requestCode);
		jpeg(new File(out.getPath()), Color.RED);
		shadowOf(a).receiveResult(cam.intent, Activity.RESULT_OK, null);
		IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
		System.out.println("crop " + crop.intent.getAction() + " " + crop.intent.getData());
		shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, null);
		System.out.println("preview " + a.findViewById(R.id.camera_content).getVisibility() + " cam " + a.findViewById(R.id.camera).getVisibility());
		a.findViewById(R.id.yuyin).performClick();
		a.findViewById(R.id.media_start).performClick();
		a.findViewById(R.id.media_start).performClick();
		System.out.println("toast=" + ShadowToast.getTextOfLatestToast());
		StandIn.until(() -> ((TextView) a.findViewById(R.id.shijian)).getText().toString().equals("00:06"));
		a.findViewById(R.id.media_start).performClick();
		((TextView) a.findViewById(R.id.wenzi)).setText("看图和语音");
		a.findViewById(R.id.fasong).performClick();
		StandIn.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.money) != null);
		System.out.println("money=" + ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.money)).getText());
		System.out.println(StandIn.state().getJSONArray("questions").getJSONObject(1));
		clickInDialog("领取");
	}
}

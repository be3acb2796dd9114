/*
 * Finds the app's launcher activity the way the system does and starts it under Robolectric to see
 * which screen a cold start reaches. Each test builds the activity through start(), which resolves
 * the class with launcher() from the manifest's MAIN/LAUNCHER entry. With no saved login, the test
 * expects LoginActivity titled "登录", prints every visible text and draws the decor view into a
 * PNG. With a user id and login record saved first through DataSaveUtils, the other test expects
 * the launcher to start MainActivity and pass that id as "xg".
 */
package com.mirevel.mingshikuaidateacher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirevel.mingshikuaidateacher.save.DataSaveUtils;

/**
 * Starts the app as its launcher does: the activity that the manifest names as launcher, with the
 * stand-in server up. Run alone ({@code mvn -B test -Dtest=AppStartTest}) it prints the texts that
 * the screen shows and saves a screenshot as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

	/**
	 * Limits the query to this app's package and takes the first match; a manifest with no
	 * launcher entry makes get(0) throw, and with several entries the first one the package
	 * manager returns wins.
	 */
	static Class<?> launcher() throws ClassNotFoundException {
		Context context = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(main, 0);
		return Class.forName(found.get(0).activityInfo.name);
	}

	@SuppressWarnings("unchecked")
	static Activity start() throws Exception {
		// The cast is unchecked because launcher() only knows Class<?>; setup() runs create, start
		// and resume, so the views are laid out before the caller reads them.
		return Robolectric.buildActivity((Class<Activity>) launcher()).setup().get();
	}

	/**
	 * Walks the tree depth-first and drops a view that is not VISIBLE together with all its
	 * children; an empty TextView falls back to its hint, so empty input fields still show what
	 * they ask for.
	 */
	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			CharSequence shown = text.length() > 0 ? text.getText() : text.getHint();
			if (shown != null && shown.length() > 0) {
				System.out.println("  " + shown);
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	@Test
	public void theLauncherShowsTheLoginScreen() throws Exception {
		Activity activity = start();
		assertEquals(LoginActivity.class, activity.getClass());
		assertEquals("登录", ((TextView) activity.findViewById(com.sellalin.mingshikuaidateacher.R.id.title)).getText());

		View screen = activity.getWindow().getDecorView();
		System.out.println(activity.getClass().getSimpleName() + " shows:");
		printTexts(screen);
		// The bitmap takes the decor view's size after setup(); a zero width or height would make
		// createBitmap throw.
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		// The relative path resolves against the working directory, so the target folder has to
		// exist when the test runs.
		File file = new File("target/start.png");
		FileOutputStream out = new FileOutputStream(file);
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screenshot: " + file.getAbsolutePath());
	}

	@Test
	public void aSavedLoginGoesStraightToTheMainScreen() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		DataSaveUtils.saveUser(context, "user_id", "1");
		DataSaveUtils.saveUserLogin(context, "login", "{}", true);
		Activity activity = start();
		// getNextStartedActivity returns null if the launcher started nothing, and the next line
		// then fails with a NullPointerException rather than an assertion message.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("xg"));
	}
}

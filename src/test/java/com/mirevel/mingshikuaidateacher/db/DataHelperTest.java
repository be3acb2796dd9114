/*
 * Checks that DataHelper round-trips rows in the app's local database: a key is absent before
 * saving and present after, two saved rows read back with each row's times found by its key, and
 * an update reports one changed row whose new times are read back.
 */
package com.mirevel.mingshikuaidateacher.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.mirevel.mingshikuaidateacher.model.QuestionTimes;

/** The add-time counters in the local `time` table, through SqliteHelper. */
@RunWith(RobolectricTestRunner.class)
public class DataHelperTest {

	@Test
	public void timeRowsAreStoredReadBackByColumnAndUpdated() {
		DataHelper helper = new DataHelper(RuntimeEnvironment.getApplication());
		// The assertion needs no row for "7" before the save, so the test relies on starting from
		// an empty table.
		assertFalse(helper.HaveUserInfo("7"));
		helper.SaveUserInfo(new QuestionTimes(null, "7", "0"));
		helper.SaveUserInfo(new QuestionTimes(null, "12", "2"));
		assertTrue(helper.HaveUserInfo("7"));

		List<QuestionTimes> rows = helper.GetUserList(true);
		assertEquals(2, rows.size());
		// Rows are matched by key through getUserByName, not by position, so the test does not
		// depend on the order GetUserList returns.
		assertEquals("2", DataHelper.getUserByName("12", rows).getTimes());
		assertEquals("0", DataHelper.getUserByName("7", rows).getTimes());

		// The return of 1 means exactly one row had key "7", and the re-read shows its times went
		// from "0" to "3".
		assertEquals(1, helper.UpdateUserInfo("3", null, "7"));
		assertEquals("3", DataHelper.getUserByName("7", helper.GetUserList(true)).getTimes());
		helper.Close();
	}
}

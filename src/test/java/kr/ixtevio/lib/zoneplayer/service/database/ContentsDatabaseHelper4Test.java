/*
 * Builds a version-1 contents.db by hand, with one file_info row and fewer columns, then opens it
 * through ContentsDatabaseHelper4 at version 9 so the helper takes its upgrade path over existing
 * data. The assertions check the new version number, the added index_info table, the added columns
 * on both tables and that the old row is still readable.
 */
package kr.ixtevio.lib.zoneplayer.service.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import kr.ixtevio.lib.zoneplayer.service.database.v4.ContentsDatabaseHelper4;
import kr.ixtevio.lib.zoneplayer.service.settings.ContentsDatabaseSettings;

/** The download box's contents.db: an older database is upgraded in place, keeping its rows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContentsDatabaseHelper4Test {

	@Test
	public void upgradeAddsColumnsAndKeepsDownloads() {
		Context context = RuntimeEnvironment.getApplication();
		// The settings singleton is installed before any helper is constructed in this test.
		ContentsDatabaseSettings.instance(new ContentsDatabaseSettings(4));

		// a version-1 database from an older app: no alert/json columns, no subject, no index_info
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("contents.db"), null);
		old.execSQL("CREATE TABLE file_info (file_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, site_id VARCHAR(256), lecture_name TEXT)");
		old.execSQL("CREATE TABLE course_info (course_id TEXT NOT NULL, course_name TEXT)");
		old.execSQL("INSERT INTO file_info (site_id, lecture_name) VALUES ('s1', 'lecture 1')");
		// Marking the file as version 1 makes the later open at 9 an upgrade rather than a fresh
		// create.
		old.setVersion(1);
		old.close();

		// Opening for writing is where the upgrade runs, so the assertions below only see its
		// result after this call.
		SQLiteDatabase db = new ContentsDatabaseHelper4(context, "contents.db", 9).getWritableDatabase();

		assertEquals(9, db.getVersion());
		// A second helper is built only to call doesTableExist against the database that is
		// already open.
		ContentsDatabaseHelper4 helper = new ContentsDatabaseHelper4(context, "contents.db", 9);
		assertTrue(helper.doesTableExist(db, "index_info"));
		// The query fails with an SQL error if json_column or alert_play were not added. Reading
		// "lecture 1" back shows the upgrade kept the row inserted before it.
		try (Cursor c = db.rawQuery("SELECT lecture_name, json_column, alert_play FROM file_info", null)) {
			assertTrue(c.moveToFirst());
			assertEquals("lecture 1", c.getString(0));
		}
		try (Cursor c = db.rawQuery("SELECT subject, subject_color, course_url FROM course_info", null)) {
			// The count of three follows from the select list, so what this really checks is that
			// the statement compiles, meaning the three columns exist.
			assertEquals(3, c.getColumnCount());
		}
		db.close();
	}
}

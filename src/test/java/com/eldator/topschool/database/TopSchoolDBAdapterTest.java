/*
 * Opens the adapter on a fresh database and expects nine app tables, stores one row in each of
 * five tables, then reopens with DATABASE_VERSION raised by one. After that open, the
 * configuration, runningnotes and feedbackTable rows must be kept, while profileDetails and
 * notifications_old must come back empty.
 */
package com.eldator.topschool.database;

import static org.junit.Assert.assertEquals;

import android.database.DatabaseUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TopSchoolDBAdapterTest {

    static long count(TopSchoolDBAdapter db, String table) {
        return DatabaseUtils.queryNumEntries(db.mySqliteDB, table);
    }

    @Test
    public void aNewInstallHasNineTablesAndAnUpgradeKeepsConfigNotesAndFeedback() {
        TopSchoolDBAdapter db = new TopSchoolDBAdapter().open(RuntimeEnvironment.getApplication());
        // android_metadata and sqlite_sequence are made by Android and SQLite themselves, not by
        // the app, so they are not counted.
        assertEquals(9, DatabaseUtils.longForQuery(db.mySqliteDB, "select count(*) from sqlite_master where type = 'table'"
                + " and name not in ('android_metadata', 'sqlite_sequence')", null));
        // With no column list, this insert works only while configuration has exactly three
        // columns.
        db.mySqliteDB.execSQL("insert into configuration values ('schoolId_7', '3', 'text')");
        db.mySqliteDB.execSQL("insert into runningnotes (notesDetail) values ('bring the atlas')");
        db.mySqliteDB.execSQL("insert into feedbackTable (feedback_id) values (1)");
        db.mySqliteDB.execSQL("insert into profileDetails (userId, studentName) values ('7', 'Asha')");
        db.mySqliteDB.execSQL("insert into notifications_old (notificationDetail) values ('holiday')");
        db.close();
        db.finalClose();

        int version = TopSchoolDBAdapter.DATABASE_VERSION;
        TopSchoolDBAdapter.DATABASE_VERSION = version + 1;
        try {
            db.open(RuntimeEnvironment.getApplication());
            assertEquals(1, count(db, "configuration"));
            assertEquals(1, count(db, "runningnotes"));
            assertEquals(1, count(db, "feedbackTable"));
            assertEquals(0, count(db, "profileDetails"));
            assertEquals(0, count(db, "notifications_old"));
            db.close();
        } finally {
            // This runs even when an assertion fails, because the static field would otherwise
            // carry the raised version into later tests.
            TopSchoolDBAdapter.DATABASE_VERSION = version;
        }
    }
}

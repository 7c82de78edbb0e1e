/*
 * Holds the schema of the app's local SQLite database as CREATE statements, and a SQLiteOpenHelper
 * subclass that applies them. open() builds a new helper and fetches a writable database, which
 * makes the helper run onCreate on a fresh install or onUpgrade when DATABASE_VERSION exceeds the
 * stored version. close() releases only the database handle and finalClose() releases the helper,
 * so open() must come first or both throw NullPointerException. The two handles are protected
 * fields, reachable from subclasses and from this package.
 */
package com.eldator.topschool.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class TopSchoolDBAdapter {

    public static String DATABASE_NAME = "topschooldb";
    public static String CONFIG_TABLE = "configuration";
    public static String NOTES_TABLE = "runningnotes";
    /**
     * The constant names the older table "notifications_old"; the newer table is written literally
     * as "notifications" in CREATE_NOTIFICATION_TABLE and in onUpgrade.
     */
    public static String NOTIFICATION_TABLE = "notifications_old";
    /**
     * Raising this above the installed version makes the helper call onUpgrade, which empties the
     * six tables it recreates.
     */
    public static int DATABASE_VERSION = 17;

    public static String ACTIVITY_REMINDER_TABLE = "activity_reminder";

    public static String PROFILE_TABLE = "profileDetails";
	public static String FEEDBACK_TABLE = "feedbackTable";
	public static String EVENT_CALENDER_DETAILS = "eventCalenderTable";

    public static String PAID_FEES_TABLE = "feesTable";
    public static String TIMETABLE_TABLE = "timeTable";


    protected SQLiteDatabase mySqliteDB;
    protected DatabaseHelper mDbHelper;



    /**
     * property is the primary key, so each property name can hold only one row.
     */
    public static String CREATE_CONFIG_TABLE = "create table " + CONFIG_TABLE +
            " (property text primary key not null," + "value text not null," + "propertytype text not null);";

    /**
     * IF NOT EXISTS lets this statement run again without failing if the table is already there.
     */
    public static String CREATE_NOTIFICATION_TABLE =
            "CREATE TABLE IF NOT EXISTS `notifications` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `student_id` INTEGER NOT NULL," +
                    " `message` TEXT NOT NULL, `type` INTEGER NOT NULL, `attachment` TEXT, `timestamp` INTEGER NOT NULL," +
                    " `is_read` INTEGER NOT NULL, `server_id` INTEGER NOT NULL, `is_synced` INTEGER NOT NULL)";


    /**
     * deleteStatus defaults to 0 when an insert leaves it out.
     */
    public static String CREATE_NOTIFICATION_TABLE_OLD = "create table " + NOTIFICATION_TABLE +
            " (notificationId integer primary key autoincrement," + "notificationDetail text not null," + "notificationType text,"
            + "notificationTitle text,"+"notificationCreatedDTTM text,"+"notificationReceivedDTTM text,"+"isreadFlag integer,"+"user_id text,"+"file_attach text,"+"deleteStatus integer DEFAULT 0);";

    public static String CREATE_NOTES_TABLE = "create table " + NOTES_TABLE +
            " (notesId integer primary key autoincrement," + "notesDetail text not null," + "notesTopic text,"
            + "notesType text,"+"notesDTTM text," + "reminderDate text,"+"reminderTime text"+");";


    public static String CREATE_PROFILE_TABLE = "create table " + PROFILE_TABLE +
            "(profileId integer primary key autoincrement," + "userId text,"
            + "studentName text,"+"studentClass text," + "studentDiv text,"+"studentMobile text,"+"studentAcademics text,"
            + "studentAvtar text,"+"email text,"+"memail text" +");";

    /**
     * An "integer primary key" without autoincrement is SQLite's rowid alias: a supplied
     * feedback_id is kept, and an omitted one is assigned.
     */
    public static String CREATE_FEEDBACK_TABLE = "create table " + FEEDBACK_TABLE +
            "(feedback_id integer primary key," + "created_date text," + "user_id text,"
            + "feedback_to text,"+"receiver_id text," + "subject text,"+"feedback_message text,"+"feedback_name text,"
            + "feedback_to_id text,"+"feedback_reply text,"+"feedback_read_by text,"+"feedback_reply_to text"
            +");";


    public static String CREATE_PAID_FEES_TABLE = "create table " + PAID_FEES_TABLE +
            "(feesId integer primary key," + "feesCategeory text," + "feesReceipt text,"
            + "feesPaidDate text,"+"feesPaidAmount text," + "paidUserId text,"+"acadId text"+");";



    public static String CREATE_TIMETABLE_TABLE = "create table " + TIMETABLE_TABLE +
            "(timeSlotId integer primary key," + "timeSlot text," + "subject text,"
            + "userId text,"+"timeTableDay text,meeting_id text" +");";

    public static String CREATE_EVENT_CALENDER_TABLE = "create table " + EVENT_CALENDER_DETAILS +
            "(id integer primary key autoincrement," + "eventId integer," + "eventDate text,"
			+ "eventTitle text,"+"calId integer," + "eventDesc text,"+"eventColor text" +");";



    /**
     * Returns this so open can be chained with a query. Each call replaces mDbHelper and
     * mySqliteDB with new instances.
     */
    public TopSchoolDBAdapter open(Context context)
    {
        Log.d("TopSchoolDBAdapter", "db opened");
        mDbHelper = new DatabaseHelper(context);
        mySqliteDB = mDbHelper.getWritableDatabase();

        return this;
    }


    /**
     * The helper stays alive after this, and finalClose releases it separately.
     */
    public void close()
    {
        Log.d("TopSchoolDBAdapter", "db closed");
        mySqliteDB.close();
    }

    public void finalClose()
    {
        mDbHelper.close();
    }




    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            // A null cursor factory makes queries return the default cursor type.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // All nine tables are created only here. Configuration, running notes and feedback are
            // never recreated by onUpgrade.
            db.execSQL(CREATE_CONFIG_TABLE);
            db.execSQL(CREATE_NOTES_TABLE);
            db.execSQL(CREATE_NOTIFICATION_TABLE);
            db.execSQL(CREATE_NOTIFICATION_TABLE_OLD);
            db.execSQL(CREATE_PROFILE_TABLE);
            db.execSQL(CREATE_FEEDBACK_TABLE);
            db.execSQL(CREATE_PAID_FEES_TABLE);
            db.execSQL(CREATE_TIMETABLE_TABLE);
			db.execSQL(CREATE_EVENT_CALENDER_TABLE);

            Log.d("oncreate", "table created");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            Log.e("onUpgrade", "created");
            // The helper calls onUpgrade only when the stored version is lower, so on that path
            // this check holds.
            if(newVersion>oldVersion){

                // The data in these six tables is discarded on upgrade. For example, going from 16
                // to 17 empties fees, events, profile, timetable and both notification tables,
                // while configuration, notes and feedback rows survive.
                db.execSQL("DROP TABLE IF EXISTS " + PAID_FEES_TABLE);
                db.execSQL("DROP TABLE IF EXISTS " + EVENT_CALENDER_DETAILS);
                db.execSQL("DROP TABLE IF EXISTS " + PROFILE_TABLE);
                db.execSQL("DROP TABLE IF EXISTS " + TIMETABLE_TABLE);
                db.execSQL("DROP TABLE IF EXISTS notifications");
                db.execSQL("DROP TABLE IF EXISTS " + NOTIFICATION_TABLE);

				// Each dropped table is recreated right away, so its queries after the upgrade
				// find the current columns.
				db.execSQL(CREATE_EVENT_CALENDER_TABLE);
				db.execSQL(CREATE_PAID_FEES_TABLE);
                db.execSQL(CREATE_TIMETABLE_TABLE);
                db.execSQL(CREATE_PROFILE_TABLE);
                db.execSQL(CREATE_NOTIFICATION_TABLE);
                db.execSQL(CREATE_NOTIFICATION_TABLE_OLD);

            }
        }
    }
}

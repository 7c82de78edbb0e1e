package com.eldator.topschool.database;

import android.database.Cursor;

/**
 * Reads the signed-in user's details from the tables that TopSchoolDBAdapter creates. Open it with
 * open(context) and close it with close().
 */
public class UserDetailsDBAdapter extends TopSchoolDBAdapter {

    /** studentName of userId in the profile table, "" when there is no such row. */
    public String getStudentName(String userId) {
        return firstValue("select studentName from " + PROFILE_TABLE + " where userId = ?", userId);
    }

    /** value of the configuration row whose property is given, "" when there is none. */
    public String getConfigValue(String property) {
        return firstValue("select value from " + CONFIG_TABLE + " where property = ?", property);
    }

    private String firstValue(String sql, String arg) {
        Cursor cursor = mySqliteDB.rawQuery(sql, new String[]{arg});
        try {
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : "";
        } finally {
            cursor.close();
        }
    }
}

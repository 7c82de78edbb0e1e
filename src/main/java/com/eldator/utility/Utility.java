package com.eldator.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.eldator.topschool.database.UserDetailsDBAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class Utility {

    /** "WIFI" or "MOBILE" for a connected network of that kind, "OTHER" for another, "NONE" for none. */
    public static String getInternetStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "WIFI";
            case ConnectivityManager.TYPE_MOBILE:
                return "MOBILE";
            default:
                return "OTHER";
        }
    }

    /** The studentName stored for userId in the profile table, "" when there is none. */
    public static String getUserNameFromUserid(Context context, String userId) {
        UserDetailsDBAdapter db = new UserDetailsDBAdapter();
        db.open(context);
        try {
            return db.getStudentName(userId);
        } finally {
            db.close();
        }
    }

    /** The school id stored as the configuration property "schoolId_" + userId, "" when there is none. */
    public static String getSchoolIdDetails(Context context, String userId) {
        UserDetailsDBAdapter db = new UserDetailsDBAdapter();
        db.open(context);
        try {
            return db.getConfigValue("schoolId_" + userId);
        } finally {
            db.close();
        }
    }

    /** The service's yyyy-MM-dd shown as dd-MM-yyyy; text it can't read comes back as it is. */
    public static String changeDateFormat(String date) {
        try {
            return new SimpleDateFormat("dd-MM-yyyy", Locale.US)
                    .format(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }
}

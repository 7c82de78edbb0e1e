package com.eldator.services;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.eldator.constants.Constants;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

/**
 * Talks to the school's web service at Constants.WEBSERVICE_URL and downloads from its file store.
 * Every call blocks, so callers run it off the main thread.
 */
public class WebServiceComunicator {
    Context context;

    public WebServiceComunicator(Context context) {
        this.context = context;
    }

    /**
     * The service's record of this user's submission of the assignment, as the JSON object
     * {"assignment":[{"assignment_id", "file_name", "remarks"}, ...]}; "" when it can't be reached.
     */
    public String getSubmitAssign(String userId, String schoolId, String assignId) {
        try {
            HttpURLConnection connection = post(Constants.WEBSERVICE_URL + "getSubmitAssign",
                    "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form("user_id", userId, "school_id", schoolId, "assignment_id", assignId)
                        .getBytes(StandardCharsets.UTF_8));
            }
            return reply(connection);
        } catch (IOException e) {
            Log.e("getSubmitAssign", "web service not reached", e);
            return "";
        }
    }

    /**
     * Uploads each file in a request of its own, the form fields in its query and the file's bytes
     * as its body. "Success" when the service took them all, else its first other reply, or ""
     * when it can't be reached.
     */
    public String submitAssignment(String userId, String schoolId, String assignId, ArrayList<File> files,
                                   String assignName) {
        try {
            for (File file : files) {
                HttpURLConnection connection = post(Constants.WEBSERVICE_URL + "submitAssignment?"
                        + form("user_id", userId, "school_id", schoolId, "assignment_id", assignId,
                        "assignment_name", assignName, "file_name", file.getName()), "application/octet-stream");
                try (OutputStream out = connection.getOutputStream()) {
                    FileUtils.copyFile(file, out);
                }
                String reply = reply(connection);
                if (!"Success".equals(reply)) {
                    return reply;
                }
            }
            return "Success";
        } catch (IOException e) {
            Log.e("submitAssignment", "upload failed", e);
            return "";
        }
    }

    /**
     * Downloads url into destination/filename, making the folder; a reply other than 200 writes
     * nothing. The dialog, when there is one, is dismissed at the end.
     */
    public void saveDownloadedAttachments(String url, String destination, ProgressDialog dialog, String filename) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                try (InputStream in = connection.getInputStream()) {
                    FileUtils.copyInputStreamToFile(in, new File(destination, filename));
                }
            }
            connection.disconnect();
        } catch (IOException e) {
            Log.e("saveDownloadedAttachments", "download failed : " + url, e);
        } finally {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    private static HttpURLConnection post(String url, String contentType) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", contentType);
        return connection;
    }

    private static String reply(HttpURLConnection connection) throws IOException {
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        try {
            return in == null ? "" : IOUtils.toString(in, StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }

    /** name=value pairs, URL-encoded and joined with '&'. */
    private static String form(String... namesAndValues) throws IOException {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(namesAndValues[i]).append('=')
                    .append(URLEncoder.encode(namesAndValues[i + 1], "UTF-8"));
        }
        return form.toString();
    }
}

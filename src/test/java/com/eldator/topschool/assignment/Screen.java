/*
 * Helpers that both test classes share: starting the school service once in this JVM, resetting it
 * before each test, setting up the networks, building an assignment's JSON and opening the screen.
 * store and serviceUrl are set on the first startService and reused by every later call.
 * assignment() reads AMAZON_S3_URL, so startService must run first; open() sets the static
 * destinationRoot before each start.
 */
package com.eldator.topschool.assignment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.eldator.constants.Constants;

import java.io.File;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** Plays the host's part: the school's service (the stand-in of stubs/school), the network, the intent. */
public class Screen {
    static Path store;
    static String serviceUrl;

    /** Starts the stand-in once, on a free port with a folder of its own, and points Constants at it; no submissions. */
    static synchronized void startService() throws Exception {
        if (store == null) {
            // Binding port 0 gets a free port from the system; the socket is closed so the service
            // can bind that port itself.
            int port;
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            // The store is seeded with homework1.txt, the file that assignment() names.
            store = Files.createTempDirectory("store");
            Files.write(store.resolve("homework1.txt"), "Read chapter 3".getBytes());
            // The service's main is found by class name and run with the port and the store
            // folder.
            Method main = Class.forName("SchoolService").getMethod("main", String[].class);
            main.invoke(null, (Object) new String[]{String.valueOf(port), store.toString()});
            serviceUrl = "http://localhost:" + port + "/service/";
        }
        // Runs on every call, so each test starts with no submissions recorded.
        Files.deleteIfExists(store.resolve("records.tsv"));
        Constants.WEBSERVICE_URL = serviceUrl;
        Constants.AMAZON_S3_URL = serviceUrl.replace("/service/", "/store/");
        network(ConnectivityManager.TYPE_WIFI);
    }

    /** Wi-Fi and mobile networks, of which the one of that type (none for -1) is connected and active. */
    public static void network(int type) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Cleared first so that a type of -1 leaves no active network.
        shadowOf(cm).setActiveNetworkInfo(null);
        for (int each : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            // Each type is connected only when it matches; mTypeName is set reflectively so the
            // info reports "WIFI" or "MOBILE".
            NetworkInfo info = ShadowNetworkInfo.newInstance(null, each, 0, true,
                    each == type ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
            ReflectionHelpers.setField(info, "mTypeName", each == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
            shadowOf(cm).setNetworkInfo(each, info);
            if (each == type) {
                shadowOf(cm).setActiveNetworkInfo(info);
            }
        }
    }

    /**
     * file_location takes the current AMAZON_S3_URL, so call this only after startService.
     */
    static String assignment(String id) throws Exception {
        return new JSONObject().put("id", id).put("subject", "Science").put("date", "2026-12-03")
                .put("description", "Answer the questions").put("staff_name", "Mrs Rao").put("name", "Chapter 3")
                .put("file_location", Constants.AMAZON_S3_URL).put("file_name", "homework1.txt").toString();
    }

    /** The screen for user "7", its downloads going to a folder under downloads. */
    static AssignmentSubmitActivity open(File downloads, String json) throws Exception {
        AssignmentSubmitActivity.destinationRoot = downloads.getPath();
        return start("7", json);
    }

    /** The screen as the host starts it, once its lookup of an earlier submission is done. */
    static AssignmentSubmitActivity start(String userId, String json) throws Exception {
        // USER_ID and the assignment JSON under "array" are the extras the screen reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AssignmentSubmitActivity.class)
                .putExtra("USER_ID", userId).putExtra("array", json);
        AssignmentSubmitActivity activity = Robolectric.buildActivity(AssignmentSubmitActivity.class, intent).setup().get();
        // The screen shows a dialog during its lookup; once it is hidden the lookup's reply has
        // been applied.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    /**
     * Up to 1000 rounds of 10 ms, about ten seconds, idling the main looper each round, then fails
     * if the condition still isn't met.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static String text(AssignmentSubmitActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}

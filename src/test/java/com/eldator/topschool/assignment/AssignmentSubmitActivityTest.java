/*
 * Robolectric tests that open AssignmentSubmitActivity through Screen for user "7", each with its
 * own assignment id, against the school service that Screen starts in this JVM. They check the
 * shown assignment and action bar colour, the permission request, the name and school read from
 * the database, how an earlier submission changes the screen, downloading the teacher's file, and
 * submitting a file. Constants and AssignmentSubmitActivity.destination are static, so every test
 * relies on startService and Screen.open to set them again before it runs.
 */
package com.eldator.topschool.assignment;

import static com.eldator.topschool.assignment.Screen.open;
import static com.eldator.topschool.assignment.Screen.text;
import static com.eldator.topschool.assignment.Screen.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eldator.constants.Constants;
import com.eldator.topschool.R;
import com.eldator.topschool.database.TopSchoolDBAdapter;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AssignmentSubmitActivityTest {
    /**
     * A fresh folder per test as destinationRoot, so a copy downloaded in one test can't satisfy
     * another test's existence or length checks.
     */
    @Rule
    public TemporaryFolder downloads = new TemporaryFolder();

    @Before
    public void startService() throws Exception {
        // Deletes the submission records and puts the URLs and Wi-Fi back, undoing what
        // submitsThePickedFile does to Constants.WEBSERVICE_URL.
        Screen.startService();
    }

    @Test
    public void showsTheAssignmentUnderTheColouredActionBar() throws Exception {
        AssignmentSubmitActivity activity = open(downloads.getRoot(), Screen.assignment("1"));

        assertEquals("Science", text(activity, R.id.AssignmentSubmitActivityTxtSubject));
        // The JSON's yyyy-MM-dd date is expected as dd-MM-yyyy, the shape Utility.changeDateFormat
        // gives.
        assertEquals("03-12-2026", text(activity, R.id.AssignmentSubmitActivityTxtdate));
        assertEquals("Answer the questions", text(activity, R.id.AssignmentSubmitActivityTxtDescription));
        assertEquals("Mrs Rao", text(activity, R.id.AssignmentSubmitActivityTxtTeacherName));
        assertEquals("homework1.txt", text(activity, R.id.AssignmentSubmitActivityTxtDownload));
        // The action bar container is found by the framework's own id; its mBackground field is
        // read reflectively and expected to be a ColorDrawable of ACTIONBAR_BACKGROUND.
        View bar = activity.getWindow().getDecorView().findViewById(
                Resources.getSystem().getIdentifier("action_bar_container", "id", "android"));
        ColorDrawable background = ReflectionHelpers.getField(bar, "mBackground");
        assertEquals(Color.parseColor(Constants.ACTIONBAR_BACKGROUND), background.getColor());
    }

    @Test
    public void asksForThePermissionsWhenOneIsMissing() throws Exception {
        AssignmentSubmitActivity activity = open(downloads.getRoot(), Screen.assignment("2"));
        // A fresh Robolectric app grants none of the three, so all three are expected in this
        // order.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        // Both calls use request code 112: an empty result, then one with a denial; together they
        // are expected to leave exactly two log entries under "TAG".
        activity.onRequestPermissionsResult(112, new String[0], new int[0]);
        activity.onRequestPermissionsResult(112, new String[]{"a", "b", "c"}, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertEquals(2, ShadowLog.getLogsForTag("TAG").size());

        // With only two of the three granted the screen still asks for all three; once the camera
        // is granted too, it asks for nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        assertEquals(3, shadowOf(open(downloads.getRoot(), Screen.assignment("2"))).getLastRequestedPermission().requestedPermissions.length);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertNull(shadowOf(open(downloads.getRoot(), Screen.assignment("2"))).getLastRequestedPermission());
    }

    @Test
    public void readsTheUsersNameAndSchoolFromTheDatabase() throws Exception {
        // No profile or configuration rows exist yet for user "7", so both values read as "".
        AssignmentSubmitActivity unknown = open(downloads.getRoot(), Screen.assignment("7"));
        assertEquals("", unknown.userName);
        assertEquals("", unknown.schoolId);

        // Opens the database file that TopSchoolDBAdapter uses and inserts straight into the
        // tables it reads.
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase(TopSchoolDBAdapter.DATABASE_NAME, Context.MODE_PRIVATE, null);
        db.execSQL("insert into profileDetails (userId, studentName) values ('7', 'Asha')");
        // The property "schoolId_7" is the key getSchoolIdDetails builds from "schoolId_" plus the
        // user id.
        db.execSQL("insert into configuration values ('schoolId_7', '3', 'text')");
        db.close();
        AssignmentSubmitActivity known = open(downloads.getRoot(), Screen.assignment("7"));
        assertEquals("3", known.schoolId);
        open(downloads.getRoot(), Screen.assignment("7"));
        // destination is expected to be the student's name as a folder under this test's downloads
        // folder.
        assertEquals(new File(downloads.getRoot(), "Asha"), new File(AssignmentSubmitActivity.destination));
    }

    @Test
    public void anEarlierSubmissionHidesAttachAndListsItsFiles() throws Exception {
        // startService removed the records file, so with no earlier submission attach and submit
        // show and the submitted list stays hidden.
        AssignmentSubmitActivity fresh = open(downloads.getRoot(), Screen.assignment("3"));
        assertEquals(View.VISIBLE, fresh.attachLayout.getVisibility());
        assertEquals(View.VISIBLE, fresh.btnSubmit.getVisibility());
        assertEquals(View.GONE, fresh.submitAssignLay.getVisibility());

        // A record line in the service's store: user id, an empty field, assignment id, the file's
        // URL under AMAZON_S3_URL and the remark; the file it names is written just before it.
        Files.createDirectories(Screen.store.resolve("submitted/7-3"));
        Files.write(Screen.store.resolve("submitted/7-3/essay.txt"), "my essay".getBytes());
        Files.write(Screen.store.resolve("records.tsv"),
                ("7\t\t3\t" + Constants.AMAZON_S3_URL + "submitted/7-3/essay.txt\tWell done\n").getBytes());
        AssignmentSubmitActivity submitted = open(downloads.getRoot(), Screen.assignment("3"));
        assertEquals(View.GONE, submitted.attachLayout.getVisibility());
        assertEquals(View.GONE, submitted.btnSubmit.getVisibility());
        assertEquals(View.VISIBLE, submitted.submitAssignLay.getVisibility());
        assertEquals("Well done", text(submitted, R.id.AssignmentSubmitActivityTxtRemark));

        // ShowSubmitAssignmentAdapter: a row a file, named by it; a tap downloads it, the next opens it.
        ListView list = submitted.findViewById(R.id.AssignmentActivityListviewDoc);
        // One row per submitted file, labelled with its name; the first tap asks, and Yes
        // downloads it into destination.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("essay.txt", ((TextView) row).getText().toString());
        row.performClick();
        File copy = new File(AssignmentSubmitActivity.destination, "essay.txt");
        assertDownloadedAndOpens(row, copy, "my essay");

        AlertDialog lastDialog = ShadowAlertDialog.getLatestAlertDialog();
        ((ShowSubmitAssignmentAdapter) list.getAdapter()).downloadAssignment("../x");
        assertSame(lastDialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void downloadsTheTeachersFileThenOpensIt() throws Exception {
        AssignmentSubmitActivity activity = open(downloads.getRoot(), Screen.assignment("4"));
        View name = activity.findViewById(R.id.AssignmentSubmitActivityTxtDownload);
        File copy = new File(AssignmentSubmitActivity.destination, "homework1.txt");

        // Type -1 leaves no active network, so Yes only shows the toast and nothing is written.
        Screen.network(-1);
        name.performClick();
        clickYes();
        assertEquals("Please check internet connection", ShadowToast.getTextOfLatestToast());
        assertFalse(copy.exists());

        Screen.network(ConnectivityManager.TYPE_MOBILE);
        name.performClick();
        // Mobile counts as connected; the expected content is what startService wrote into
        // homework1.txt.
        assertDownloadedAndOpens(name, copy, "Read chapter 3");
    }

    @Test
    public void submitsThePickedFile() throws Exception {
        AssignmentSubmitActivity activity = open(downloads.getRoot(), Screen.assignment("5"));
        View submit = activity.findViewById(R.id.AssignmentSubmitActivitybtnSubmit);
        // With nothing in aFileList the submit only asks for a file.
        submit.performClick();
        assertEquals("Please select file", ShadowToast.getTextOfLatestToast());

        // The file goes into aFileList directly, skipping the attach dialog; the no-network toast
        // here is worded differently from the download's.
        activity.aFileList.add(downloads.newFile("answer.txt"));
        Files.write(activity.aFileList.get(0).toPath(), "my answer".getBytes());
        Screen.network(-1);
        submit.performClick();
        assertEquals("Check Internet Connection", ShadowToast.getTextOfLatestToast());

        Screen.network(ConnectivityManager.TYPE_WIFI);
        // Under the "missing/" path the upload is expected to get no "Success" reply, so the
        // failure toast shows and the screen stays open.
        Constants.WEBSERVICE_URL = Screen.serviceUrl + "missing/";
        submit.performClick();
        waitFor(() -> "There is problem in sending assignment".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        // With the right URL restored the upload lands as submitted/7-5/answer.txt and a record
        // line for user 7 and assignment 5 is added.
        Constants.WEBSERVICE_URL = Screen.serviceUrl;
        submit.performClick();
        waitFor(activity::isFinishing);
        assertEquals("Assignment Submit Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("my answer", new String(Files.readAllBytes(Screen.store.resolve("submitted/7-5/answer.txt"))));
        assertTrue(new String(Files.readAllBytes(Screen.store.resolve("records.tsv"))).contains("7\t\t5\t"));
    }

    static void clickYes() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the button posted to the main thread before the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Yes downloads the file into destination; a second tap views it through the declared provider. */
    static void assertDownloadedAndOpens(View name, File copy, String content) throws Exception {
        clickYes();
        // The download runs off the main thread, so this polls; the length in bytes equals the
        // character count only because the content is ASCII.
        waitFor(() -> copy.length() == content.length());
        assertEquals(content, new String(Files.readAllBytes(copy.toPath())));
        // With the copy present a second tap views it: ACTION_VIEW, the app's provider authority,
        // and the copy's absolute path as the URI path.
        name.performClick();
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("com.eldator.topschool_riverdale.provider", view.getData().getAuthority());
        assertEquals(copy.getAbsolutePath(), view.getData().getPath());
    }
}

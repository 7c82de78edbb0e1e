/*
 * Tests the three options of the attach dialog, item 0 the camera, 1 the gallery and 2 FilePicker,
 * each on a fresh screen for assignment "6". attach() taps the attach view, picks the option and
 * returns the intent the screen started for a result; each test then answers that intent through
 * receiveResult, as the system would. The FilePicker test goes on to submit the chosen file and
 * checks what reaches the service's store.
 */
package com.eldator.topschool.assignment;

import static com.eldator.topschool.assignment.Screen.open;
import static com.eldator.topschool.assignment.Screen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.core.content.FileProvider;

import com.eldator.topschool.R;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AttachTest {
    @Rule
    public TemporaryFolder downloads = new TemporaryFolder();
    /**
     * Opened fresh by openScreen before each test.
     */
    AssignmentSubmitActivity activity;

    @Before
    public void openScreen() throws Exception {
        Screen.startService();
        activity = open(downloads.getRoot(), Screen.assignment("6"));
    }

    /** Taps attach and picks the option; the intent that the screen starts for its result. */
    IntentForResult attach(int option) {
        activity.findViewById(R.id.AssignmentSubmitActivityTxtAttach).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void takesAPhotoThroughTheDeclaredProvider() throws Exception {
        // A cancel and any other non-OK code give different toasts and add no file.
        shadowOf(activity).receiveResult(attach(0).intent, Activity.RESULT_CANCELED, null);
        assertEquals("User cancelled image capture", ShadowToast.getTextOfLatestToast());
        shadowOf(activity).receiveResult(attach(0).intent, Activity.RESULT_FIRST_USER, null);
        assertEquals("Sorry! Failed to capture image", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.aFileList.isEmpty());

        // The camera is told to write through the app's provider, so the test writes three bytes
        // to that URI as the camera would.
        Intent camera = attach(0).intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.eldator.topschool_riverdale.provider", output.getAuthority());
        try (OutputStream photo = activity.getContentResolver().openOutputStream(output)) {
            photo.write(new byte[]{1, 2, 3});
        }
        // On OK the photo joins aFileList and its path becomes the attach label.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        File taken = activity.aFileList.get(0);
        assertEquals(taken.getPath(), text(activity, R.id.AssignmentSubmitActivityTxtAttach));
        assertEquals(3, taken.length());

        // With a file already chosen, a second attach is refused with a toast.
        activity.findViewById(R.id.AssignmentSubmitActivityTxtAttach).performClick();
        assertEquals("You already select file", ShadowToast.getTextOfLatestToast());
    }

    /** The media store's part: the _data path of each image _id (the rest of a provider does nothing). */
    public static class MediaStoreImages extends FileProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{"/sdcard/DCIM/img" + args[0] + ".jpg"});
            return cursor;
        }
    }

    @Test
    public void picksImagesFromTheGallery() throws Exception {
        // Registered under MediaStore.AUTHORITY so the screen's queries for an image's _data path
        // land here.
        Robolectric.setupContentProvider(MediaStoreImages.class, MediaStore.AUTHORITY);
        Intent gallery = attach(1).intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        Intent picked = new Intent();
        // Two picked documents in the clip; the number after "image:" is expected to arrive as
        // args[0], so image:13 becomes img13.jpg.
        ClipData clip = ClipData.newRawUri("", Uri.parse("content://com.android.providers.media.documents/document/image:12"));
        clip.addItem(new ClipData.Item(Uri.parse("content://com.android.providers.media.documents/document/image:13")));
        picked.setClipData(clip);
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, picked);
        assertEquals("2 file selected", text(activity, R.id.AssignmentSubmitActivityTxtAttach));
        assertEquals(new File("/sdcard/DCIM/img13.jpg"), activity.aFileList.get(1));

        // A single pick arrives as the intent's data rather than a clip; request code 300 is
        // passed directly, and media id 14 maps to img14.jpg.
        AssignmentSubmitActivity single = open(downloads.getRoot(), Screen.assignment("6"));
        single.onActivityResult(300, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/14")));
        assertEquals("1 file selected", text(single, R.id.AssignmentSubmitActivityTxtAttach));
        assertEquals(new File("/sdcard/DCIM/img14.jpg"), single.aFileList.get(0));
    }

    @Test
    public void selectsAFileWithFilePickerAndSubmitsIt() throws Exception {
        // Placed under external storage, the folder FilePicker lists first.
        File folder = new File(Environment.getExternalStorageDirectory(), "Documents");
        File essay = new File(folder, "essay.txt");
        folder.mkdirs();
        Files.write(essay.toPath(), "my essay".getBytes());

        Intent select = attach(2).intent;
        FilePicker picker = Robolectric.buildActivity(FilePicker.class, select).setup().get();
        // FilePicker sets its ListView as the content view, so it is the content frame's only
        // child.
        ListView list = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        // Opening "Documents/" shows its one file; Back reloads the top folder, where "Documents/"
        // sorts to the same position again.
        int documents = position(list, "Documents/");
        list.performItemClick(null, documents, 0);
        assertEquals("essay.txt", list.getAdapter().getItem(0));
        picker.onBackPressed();
        assertEquals("Documents/", list.getAdapter().getItem(documents));
        list.performItemClick(null, documents, 0);
        list.performItemClick(null, 0, 0);
        // Tapping the file finishes with RESULT_OK, and its result intent is handed back to the
        // screen.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(activity).receiveResult(select, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals(essay.getAbsolutePath(), text(activity, R.id.AssignmentSubmitActivityTxtAttach));

        // The picked file is uploaded under submitted/7-6 and the screen finishes.
        activity.findViewById(R.id.AssignmentSubmitActivitybtnSubmit).performClick();
        Screen.waitFor(activity::isFinishing);
        assertEquals("my essay", new String(Files.readAllBytes(Screen.store.resolve("submitted/7-6/essay.txt"))));

        // A new picker starts at the top, so Back finishes it at once.
        FilePicker atTheTop = Robolectric.buildActivity(FilePicker.class, select).setup().get();
        atTheTop.onBackPressed();
        assertTrue(atTheTop.isFinishing());
    }

    /**
     * Index of the row with this label; the test fails if none has it.
     */
    static int position(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(list.getAdapter().getItem(i))) {
                return i;
            }
        }
        throw new AssertionError(name + " not listed");
    }
}

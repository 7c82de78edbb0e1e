package com.eldator.topschool.assignment;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.eldator.topschool.R;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, not a test: it plays the rest of the app, which starts the assignment screen with the
 * user's id (-Duser, 1 by default) and one assignment as JSON (the file -Dassignment names), lets
 * the screen's lookup of an earlier submission finish and prints what the screen then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowAssignment {

    @Test
    public void show() throws Exception {
        String json = new String(Files.readAllBytes(Paths.get(System.getProperty("assignment", "examples/assignment.json"))));
        AssignmentSubmitActivity screen = Screen.start(System.getProperty("user", "1"), json);

        System.out.println("Subject:     " + Screen.text(screen, R.id.AssignmentSubmitActivityTxtSubject));
        System.out.println("Date:        " + Screen.text(screen, R.id.AssignmentSubmitActivityTxtdate));
        System.out.println("Description: " + Screen.text(screen, R.id.AssignmentSubmitActivityTxtDescription));
        System.out.println("Teacher:     " + Screen.text(screen, R.id.AssignmentSubmitActivityTxtTeacherName));
        System.out.println("File:        " + Screen.text(screen, R.id.AssignmentSubmitActivityTxtDownload));
        System.out.println("Attach:      " + shown(screen.attachLayout) + " (" + screen.txtAttach.getText() + ")");
        System.out.println("Submit:      " + shown(screen.btnSubmit));
        System.out.println("Submitted:   " + shown(screen.submitAssignLay));
        if (screen.submitAssignLay.getVisibility() == View.VISIBLE) {
            System.out.println("Remark:      " + screen.txtRemark.getText());
            ListAdapter rows = screen.listView.getAdapter();
            for (int i = 0; i < rows.getCount(); i++) {
                System.out.println("  file:      " + ((TextView) rows.getView(i, null, screen.listView)).getText());
            }
        }
    }

    static String shown(View view) {
        return view.getVisibility() == View.VISIBLE ? "visible" : "hidden";
    }
}

/*
 * Shows one assignment passed in as JSON, lets the student download the teacher's attachment, pick
 * an upload from the camera, the gallery or a file picker, and submit it. onCreate asks for
 * storage and camera permissions and reads the user id and assignment JSON from the intent.
 * initializeUI then fills the views, wires the click handlers and starts getSubmitAssign, whose
 * reply hides the attach and submit controls when the server already holds a submission for this
 * assignment. Picked files collect in aFileList through onActivityResult, and the submit button
 * hands that list to submitAssignment, which closes the screen on a "Success" reply. Downloads run
 * on a plain thread through the static webServiceComm into the per-user destination folder.
 */
package com.eldator.topschool.assignment;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.eldator.constants.Constants;
import com.eldator.services.WebServiceComunicator;
import com.eldator.topschool.R;
import com.eldator.utility.Utility;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.io.FilenameUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssignmentSubmitActivity extends AppCompatActivity {
    TextView txtSubject,txtDate,txtDescription,txtTeacherName,txtDownload,txtAttach,txtRemark;
    String userId = "", schoolId = "";
    JSONObject jsonObject,jsonObjectAssign;
    Button btnSubmit;
    LinearLayout attachLayout,submitAssignLay;
    ListView listView;
    /**
     * Request codes route each startActivityForResult reply in onActivityResult: 100 for the
     * camera, 200 for the file picker and 300 for the gallery.
     */
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    /**
     * path holds the most recent camera or file-picker path; on a failed capture, the camera
     * branch of onActivityResult rebuilds a File from it to drop that entry from aFileList.
     */
    String path = "";
    /**
     * strDownLoadAssign is file_location followed by file_name from the assignment JSON, and
     * strAttachFile is the file name shown for it in txtDownload.
     */
    String userName,strUploadAssign = "",strUploadFile = "",strAttachFile = "",strDownLoadAssign = "";
    String attachementurl,strAssignName = "",strAssignID = "";
    Uri cameraUrl;
    Context context;
    /**
     * Both are static, so they are shared by every instance of this activity, and destination
     * holds whatever the latest initializeUI set.
     */
    static String destinationRoot = "/sdcard/Topschool_Assignment";
    static String destination = destinationRoot;
    /**
     * Created in initializeUI and read by the download thread that downloadAssignment starts, so
     * downloads need initializeUI to have run.
     */
    static WebServiceComunicator webServiceComm;
    static ProgressDialog fileDialog;
    private static final int FILE_UPLOAD_REQUEST_CODE = 200;
    private static final int GALLERY_UPLOAD_REQUEST_CODE = 300;
    /**
     * files collects gallery image paths from getImageFilePath, while aFileList is the list
     * submitAssignment actually sends, filled by the camera, the file picker and uploadFiles.
     */
    ArrayList<String> files = new ArrayList<>();
    ArrayList<File>  aFileList = new ArrayList<>();
    /**
     * strArray is the assignment JSON text from the intent extra "array"; jArraySubmit holds the
     * server's submission array once getSubmitAssign finishes.
     */
    String strArray;
    JSONArray jArraySubmit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assignment_submit);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.parseColor(Constants.ACTIONBAR_BACKGROUND)));
        // context is assigned before askForPermission because that method passes it to
        // checkSelfPermission, and getIntentData must run before initializeUI, which parses
        // strArray and uses userId and schoolId.
        context = this;
        askForPermission();
        getIntentData();
        initializeUI();
    }
    /**
     * With no intent, the ids stay empty strings and strArray stays null; schoolId is looked up
     * from the user id rather than read from the intent.
     */
    private void getIntentData()
    {
        Intent intent = getIntent();
        if (intent != null) {
            userId = intent.getStringExtra("USER_ID");
            strArray = intent.getStringExtra("array");
            schoolId = Utility.getSchoolIdDetails(getApplicationContext(), userId);
        }
    }

    private void initializeUI() {
        txtSubject = findViewById(R.id.AssignmentSubmitActivityTxtSubject);
        txtDate = findViewById(R.id.AssignmentSubmitActivityTxtdate);
        txtDescription = findViewById(R.id.AssignmentSubmitActivityTxtDescription);
        txtTeacherName = findViewById(R.id.AssignmentSubmitActivityTxtTeacherName);
        txtDownload = findViewById(R.id.AssignmentSubmitActivityTxtDownload);
        txtAttach = findViewById(R.id.AssignmentSubmitActivityTxtAttach);
        btnSubmit = findViewById(R.id.AssignmentSubmitActivitybtnSubmit);
        attachLayout = findViewById(R.id.AssignmentSubmitActivityLinearLayAttach);
        submitAssignLay = findViewById(R.id.AssignmentSubmitActivityLinearLaySubmitAttach);
        listView = findViewById(R.id.AssignmentActivityListviewDoc);
        txtRemark = findViewById(R.id.AssignmentSubmitActivityTxtRemark);
        // getSubmitAssign delivers onPostExecute on the main thread, so it can't run before this
        // method returns and the click handlers below are in place.
        try {
            jsonObject = new JSONObject(strArray);
            new getSubmitAssign(userId,schoolId,jsonObject.getString("id")).execute();
        }
        catch (JSONException e) {

        }
        // webServiceComm is rebuilt with this activity's context each time the screen is set up.
        webServiceComm = new WebServiceComunicator(context);
        userName = Utility.getUserNameFromUserid(context,userId);
        // Downloads go to a folder per user, destinationRoot + "/" + userName.
        destination = destinationRoot + "/"+userName;
        try {
            txtSubject.setText(jsonObject.getString("subject"));
            txtDate.setText(Utility.changeDateFormat(jsonObject.getString("date")));
            txtDescription.setText(jsonObject.getString("description"));
            txtTeacherName.setText(jsonObject.getString("staff_name"));
            strAssignID = jsonObject.getString("id");
            strAssignName = jsonObject.getString("name");
            strDownLoadAssign = jsonObject.getString("file_location") + jsonObject.getString("file_name");

            // e.g. file_location "uploads/" and file_name "hw1.pdf" give strDownLoadAssign
            // "uploads/hw1.pdf", base "hw1" and extension "pdf", so txtDownload shows "hw1.pdf".
            strAttachFile = FilenameUtils.getBaseName(strDownLoadAssign) + '.' + FilenameUtils.getExtension(strDownLoadAssign);
            txtDownload.setText(strAttachFile);

            txtAttach.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                      // One pick per screen: once aFileList holds anything, further picks are
                      // refused; only a camera capture that fails or is cancelled removes its entry.
                      if(aFileList.size() > 0){
                          Toast.makeText(AssignmentSubmitActivity.this,
                                  "You already select file",Toast.LENGTH_SHORT).show();
                      }else{
                          selectImage();
                      }
                }
            });

            txtDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadAssignment(strDownLoadAssign);
                }
            });

            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Connectivity is checked locally before any request is made, and only then
                    // whether a file was picked.
                    if(getInternetStatus()){
                        if(aFileList.size() > 0) {
                            new submitAssignment(userId, schoolId, strAssignID, aFileList, strAssignName).execute();
                        }
                        else
                        {
                            Toast.makeText(context, "Please select file", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else
                    {
                        Toast.makeText(context, "Check Internet Connection", Toast.LENGTH_SHORT).show();
                    }

                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void downloadAssignment(final String strDownLoadAssign1) {

        final String filename;
        // A URL containing the storage host constant is cut to its name, e.g. ".../hw1.pdf"
        // becomes "hw1.pdf"; any other value is used whole as the file name under destination.
        if (strDownLoadAssign1.contains(Constants.AMAZON_S3_URL)) {
            filename = FilenameUtils.getBaseName(strDownLoadAssign1) + '.' + FilenameUtils.getExtension(strDownLoadAssign1);
        } else {
            filename = strDownLoadAssign1;
        }
        final File file = new File(destination, filename);
        // A file already in the folder is opened in place; this is also what a later tap does once
        // a download into the same name has finished.
        if (file.exists()) {
            try {
                Intent intent = new Intent();
                // The MIME type comes from the lower-cased extension, so "HW1.PDF" maps like
                // "hw1.pdf"; the file is shared through FileProvider under the package name plus
                // ".provider", with read permission granted to the viewer.
                String fileExtension = FilenameUtils.getExtension(destination + "/" + filename);
                intent.setAction(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                String type = android.webkit.MimeTypeMap
                        .getSingleton()
                        .getMimeTypeFromExtension(
                                fileExtension.toLowerCase());
                Uri uri = FileProvider.getUriForFile(
                        context,
                        context.getApplicationContext()
                                .getPackageName() + ".provider", file);
                intent.setDataAndType(uri, type);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
            } catch (Exception ex) {
                ex.printStackTrace();
                Toast.makeText(context, "Please check internet connection",
                        Toast.LENGTH_LONG).show();
            }
        } else {
            new AlertDialog.Builder(context)
                    .setTitle("Download Assignment")
                    .setMessage("Do you want to Download the Assignment?")
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Utility.getInternetStatus returns a label, and only "WIFI" or
                            // "MOBILE" lets the download start.
                            String status = Utility.getInternetStatus(context);
                            if (("WIFI".equals(status)) || ("MOBILE".equals(status))) {
                                Toast.makeText(context, "Downloading Assignment...",Toast.LENGTH_LONG).show();
                                // The download runs off the main thread and is given the same
                                // filename computed above together with the per-user destination.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.e("strDownLoadAssign1"," : " +strDownLoadAssign1);
                                        Log.e("destination"," : " +destination);
                                        webServiceComm.saveDownloadedAttachments(
                                                strDownLoadAssign1,destination, fileDialog,filename);
                                    }
                                }).start();
                            } else {
                                Toast.makeText(context, "Please check internet connection",Toast.LENGTH_LONG).show();
                            }
                        }
                    }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                // Choosing no just closes the dialog without starting anything.
                public void onClick(DialogInterface dialog, int which) {
                }
            }).show();
        }
    }
    /**
     * The target is the DCIM Camera directory's absolute path with ".jpg" appended, which is a
     * file named Camera.jpg beside that directory, so every capture uses that one path; the exists
     * check only prints. path is set so onActivityResult can find the entry later.
     */
    private File getImageFile() throws IOException {

        File dcimDirectory = new  File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        if (dcimDirectory.exists()) {
            System.out.println("File exists");
        }
        else{
            System.out.println("File not exists");
        }
        final File myFile = new File(  dcimDirectory.getAbsolutePath()+ ".jpg");
        // The file is added to aFileList before the camera starts; onActivityResult removes it
        // again when the capture doesn't return RESULT_OK.
        aFileList.add(myFile);
        path = myFile.getAbsolutePath();
        return myFile;
    }

    private void openCamera() {
        File myFile;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If getImageFile throws, nothing is added to aFileList and the camera is never started.
        try {
            myFile = getImageFile();
            Log.e("myFile"," : " +myFile.toString());
        }  catch (Exception e){
            e.printStackTrace();
            Toast.makeText(context, "Please take another image", Toast.LENGTH_SHORT).show();
            return;
        }

        Uri photoURI;
        // From API 24 the output URI goes through FileProvider under a fixed authority string;
        // earlier versions pass a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String authorities = "com.eldator.topschool_riverdale".concat(".provider");
            photoURI = FileProvider.getUriForFile(AssignmentSubmitActivity.this, authorities, myFile);
        }else {
            photoURI = Uri.fromFile(myFile);
        }
        cameraUrl  = photoURI;
        Log.e("cameraUrl"," : " +cameraUrl.toString());
        // set where the camera writes the image
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
    }

    /**
     * Choices are matched by their label text, so renaming an entry in options means changing the
     * matching branch too.
     */
    private void selectImage() {
        final CharSequence[] options = {"Take Photo", "Choose from Gallery","Select file"};
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Add Photo!");

        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Take Photo")) {
                    openCamera();

                } else if (options[item].equals("Choose from Gallery")) {
                    // The gallery may return several images through ClipData or a single one
                    // through getData; onActivityResult handles both.
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                    startActivityForResult(intent, GALLERY_UPLOAD_REQUEST_CODE);


                } else if (options[item].equals("Select file")) {
                    // FilePicker is expected to return the chosen path in the "file_path" extra,
                    // the only key onActivityResult reads from it.
                    Intent intent2 = new Intent(context, FilePicker.class);
                    startActivityForResult(intent2, FILE_UPLOAD_REQUEST_CODE);


                }
            }
        });
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // For the file picker, txtAttach is set to path even when no file_path came back, in which
        // case it shows the previous value of path.
        if (requestCode == FILE_UPLOAD_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                if (intent.hasExtra("file_path")) {
                    File file = new File(intent.getStringExtra("file_path"));
                    path = file.getPath();
                    aFileList.add(file);
                }
                txtAttach.setText(path);
            }
        } else {
            if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
                // if the result is capturing Image
                if (resultCode == RESULT_OK) {
                    // successfully captured the image
                    try {
                        // The captured file is already in aFileList from getImageFile, so success
                        // only updates the label.
                        txtAttach.setText(path);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    // user cancelled Image capture
                    aFileList.remove(new File(path));
                    Toast.makeText(context,
                            "User cancelled image capture", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    // failed to capture image
                    aFileList.remove(new File(path));
                    Toast.makeText(context,
                            "Sorry! Failed to capture image", Toast.LENGTH_SHORT)
                            .show();
                }
            } else if (requestCode == GALLERY_UPLOAD_REQUEST_CODE) {
                try {
                    if (resultCode == RESULT_OK) {
                        // Get the Image from data
                        if (intent.getClipData() != null) {
                            ClipData clipItemList = intent.getClipData();
                            int countFiles = clipItemList.getItemCount();
                            for (int i = 0; i < countFiles; i++) {
                                ClipData.Item item = clipItemList.getItemAt(i);
                                Uri uri = item.getUri();
                                getImageFilePath(uri);
                            }
                        } else if (intent.getData() != null) {
                            getImageFilePath(intent.getData());
                        }
                        // The label and aFileList change only when at least one path was resolved;
                        // e.g. picking three images shows "3 file selected" and moves those paths
                        // across via uploadFiles.
                        if (files.size() > 0) {
                            txtAttach.setText(files.size() + " file selected");
                            uploadFiles();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }


    }

    /**
     * Appends every path in files to aFileList as a File, in order; files keeps its entries.
     */
    public void uploadFiles() {
        int i = 0;
        while (i < files.size()) {
            aFileList.add(new File(files.get(i)));
            i++;
        }
    }

    /**
     * Looks the image up in MediaStore by the id taken from the URI path and adds its DATA column,
     * the file path, to files; a null cursor adds nothing.
     */
    public void getImageFilePath(Uri data) {
        File file = new File(data.getPath());
        // The id is the text after the last ':' or '/' in the URI path, e.g. "/document/image:1234"
        // and "/external/images/media/1234" both give "1234".
        String id = file.getPath().split("[:/]")[file.getPath().split("[:/]").length - 1];
        // An empty cursor makes moveToFirst return false and getString throw; the cursor is closed,
        // and the catch in onActivityResult absorbs it, so the remaining clip items are not read.
        Cursor query = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, "_id = ? ", new String[]{id}, null);
        if (query != null) {
            try {
                query.moveToFirst();
                String imagePath = query.getString(query.getColumnIndex(MediaStore.Images.Media.DATA));
                files.add(imagePath);
            } finally {
                query.close();
            }
        }
    }
    /**
     * Runs from onCreate before any picker or download can start, and doesn't wait for the user's
     * answer.
     */
    public void askForPermission() {
        boolean permissionCheckWrite =
                ContextCompat.checkSelfPermission(context,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean permissionCheckRead =
                ContextCompat.checkSelfPermission(context,
                        Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean permissionCheckCamera =
                ContextCompat.checkSelfPermission(context,
                        Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        // The request is made when any of the three permissions is missing; all three are asked for.
        if ((permissionCheckWrite == false)
                || (permissionCheckRead == false) || (permissionCheckCamera == false)) {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA}, 112);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCodes, String[] permission, int[] permissionResults) {
        super.onRequestPermissionsResult(requestCodes, permission, permissionResults);

        // an interrupted request delivers empty arrays
        if (permissionResults.length < 3) {
            return;
        }
        // Result indexes follow the order of the requested array, and
        // results are only logged.
        if (permissionResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.v("TAG", "Permission: " + permission[0] + "was " + permissionResults[0]);
            // granted
        }
        if (permissionResults[1] == PackageManager.PERMISSION_GRANTED) {
            Log.v("TAG", "Permission: " + permission[1] + "was " + permissionResults[1]);
            //granted
        }
        if (permissionResults[2] == PackageManager.PERMISSION_GRANTED) {
            Log.v("TAG", "Permission: " + permission[2] + "was " + permissionResults[2]);
            //granted
        }
    }

    /**
     * Returns true when any network reported by getAllNetworkInfo has type name WIFI or MOBILE,
     * ignoring case, and is connected; other type names count as offline here.
     */
    public boolean getInternetStatus() {
        boolean wifi = false;
        boolean mobileInternet = false;

        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] networkInfo = cm.getAllNetworkInfo();

        for (NetworkInfo net : networkInfo) {

            if (net.getTypeName().equalsIgnoreCase("WIFI"))
                if (net.isConnected()) {
                    wifi = true;
                }
            if (net.getTypeName().equalsIgnoreCase("MOBILE"))
                if (net.isConnected()) {
                    mobileInternet = true;
                }

        }
        return wifi || mobileInternet;
    }

    /**
     * Fetches the submissions for this user, school and assignment behind a spinner that can't be
     * cancelled. doInBackground stores the reply in response and returns null, so onPostExecute
     * reads the field, not its argument.
     */
    private class getSubmitAssign extends AsyncTask<String, Void, String> {
        String response;
        WebServiceComunicator wbsComunicator;
        ProgressDialog dialog;
        String user_id, school_id,assignId;
        public getSubmitAssign(String user_id, String school_id,String assignId) {
            this.user_id = user_id;
            this.school_id = school_id;
            this.assignId = assignId;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(context);
            dialog.show();
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(R.layout.dialog_spinner_layout);
            wbsComunicator = new WebServiceComunicator(context);
        }

        @Override
        protected String doInBackground(String... params) {
            response = wbsComunicator.getSubmitAssign(user_id, school_id,assignId);
            return null;
        }

        @Override
        protected void onPostExecute(String response2) {
            super.onPostExecute(response2);
            // The dialog is dismissed before parsing, so a JSON failure doesn't leave the spinner
            // on screen.
            if (dialog.isShowing())
                dialog.dismiss();
            try {
                JSONObject responseObject = new JSONObject(response);
                jArraySubmit = responseObject.getJSONArray("assignment");
                // An empty array changes no visibility and leaves the layout defaults. Otherwise
                // only the first entry is checked: a matching assignment_id means this assignment
                // was already submitted, so attach and submit are hidden and the submitted view
                // shows its remarks and the array through ShowSubmitAssignmentAdapter.
                if(jArraySubmit.length() > 0){
                    if(jsonObject.getString("id").equalsIgnoreCase(jArraySubmit.getJSONObject(0).getString("assignment_id"))){
                        attachLayout.setVisibility(View.GONE);
                        btnSubmit.setVisibility(View.GONE);
                        submitAssignLay.setVisibility(View.VISIBLE);
                       txtRemark.setText(jArraySubmit.getJSONObject(0).getString("remarks"));
                        ShowSubmitAssignmentAdapter adapter = new ShowSubmitAssignmentAdapter(context,jArraySubmit,userId);
                        listView.setAdapter(adapter);
                    }else{
                        attachLayout.setVisibility(View.VISIBLE);
                        btnSubmit.setVisibility(View.VISIBLE);
                        submitAssignLay.setVisibility(View.GONE);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Uploads the picked files with the assignment id and name. The constructor keeps a reference
     * to the activity's list rather than a copy, so the list should not change while the task
     * runs.
     */
    private class submitAssignment extends AsyncTask<String, Void, String> {
        String response;
        WebServiceComunicator wbsComunicator;
        ProgressDialog dialog;
        String user_id, school_id,strAssignID,strAssignName;
        ArrayList<File> arrayMultiImgList;
        public submitAssignment(String user_id, String school_id,String strAssignID,ArrayList<File> aFileList,String strAssignName) {
            this.user_id = user_id;
            this.school_id = school_id;
            this.strAssignID = strAssignID;
            this.arrayMultiImgList = aFileList;
            this.strAssignName = strAssignName;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(context);
            dialog.show();
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(R.layout.dialog_spinner_layout);
            wbsComunicator = new WebServiceComunicator(context);
        }

        @Override
        protected String doInBackground(String... params) {
            // The reply is kept in the field for onPostExecute, and the return value stays null.
            response = wbsComunicator.submitAssignment(user_id, school_id, strAssignID, arrayMultiImgList,strAssignName);
            return null;
        }

        @Override
        protected void onPostExecute(String response2) {
            super.onPostExecute(response2);
            if (dialog.isShowing())
                dialog.dismiss();
            // Only the exact reply "Success" counts and closes the activity; any other reply, null
            // included, shows the error toast and leaves aFileList as it is, so the user can
            // submit again.
            if("Success".equals(response)){
                Toast.makeText(context, "Assignment Submit Successfully", Toast.LENGTH_SHORT).show();
                finish();
            }else{
                Toast.makeText(context, "There is problem in sending assignment", Toast.LENGTH_SHORT).show();
            }

        }

    }
}

/*
 * Lists submitted assignment files from a JSON array, one row per element, showing each element's
 * "file_name" reduced to base name and extension. Tapping a row passes the full "file_name" value
 * to downloadAssignment. If a local copy already exists there, it is opened in a viewer through a
 * FileProvider URI. Otherwise a confirmation dialog and a connectivity check lead to a background
 * thread that calls AssignmentSubmitActivity's shared webServiceComm. The static
 * AssignmentSubmitActivity.destination folder is state shared with that activity and must be set
 * before any row is tapped.
 */
package com.eldator.topschool.assignment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.eldator.constants.Constants;
import com.eldator.topschool.R;
import com.eldator.utility.Utility;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FilenameUtils;
import org.json.JSONArray;
import org.json.JSONException;

public class ShowSubmitAssignmentAdapter extends BaseAdapter{
	Context context;
	JSONArray jsonArray;
	/**
	 * strUploadAssign and strUploadFile are scratch values overwritten by every getView call, so
	 * they only hold the most recently bound row.
	 */
	String userId ="";
	String strUploadAssign ="";
	String strUploadFile = "";
	String userName ="";
	String attachementurl="";



	public ShowSubmitAssignmentAdapter(Context context, JSONArray jsonArray,
									   String userId) {
		this.context = context;
		this.jsonArray = jsonArray;
		this.userId = userId;
	}

	@Override
	public int getCount() {
		// A null or empty array yields zero rows.
		if(jsonArray != null && jsonArray.length() >0)
			return jsonArray.length();
		else
			return 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null or empty array, or when getJSONObject throws, for example on an
		// out-of-range position.
		if(jsonArray != null && jsonArray.length() >0)
			try {
				return jsonArray.getJSONObject(position);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public class ViewHolder{
		TextView txtAssigment;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh row is inflated on each call, and the ViewHolder is filled but not stored as a
		// tag.
		View row = inflater.inflate(R.layout.show_submit_assign_row, null);
		ViewHolder holder = new ViewHolder();
		holder.txtAssigment = row.findViewById(R.id.TxtdownloadSubmitAssign);
			try {
				strUploadAssign = jsonArray.getJSONObject(position).getString("file_name");
				strUploadFile = FilenameUtils.getBaseName(strUploadAssign)+"."+FilenameUtils.getExtension(strUploadAssign);

				holder.txtAssigment.setText(strUploadFile);
				Log.e("strUploadFile"," : "+ strUploadFile);


				// The listener re-reads the array with the captured position rather than using
				// strUploadFile, because later getView calls overwrite that field.
				holder.txtAssigment.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							Log.e("txtAssigment"," : "+ jsonArray.getJSONObject(position).getString("file_name"));
							downloadAssignment( jsonArray.getJSONObject(position).getString("file_name") );
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
			}
		return row;
	}

	public void downloadAssignment(final String strDownLoadAssign){

		final String filename;

		// S3 links are stored locally under their base name and extension only
		if(strDownLoadAssign.contains(Constants.AMAZON_S3_URL)){
			filename = FilenameUtils.getBaseName(strDownLoadAssign)+"."+FilenameUtils.getExtension(strDownLoadAssign);
		}else{
			// A non-S3 value is used unchanged as a path relative to destination, so it may
			// contain subfolders.
			filename = strDownLoadAssign;
		}


		final File file = new File(AssignmentSubmitActivity.destination, filename);
		// Resolving "." gives destination itself as the base, so names such as "../other.pdf" that
		// resolve outside it are logged and dropped before any file access.
		if (!isInsideFolder(new File(AssignmentSubmitActivity.destination, "."), file)) {
			Log.e("downloadAssignment", "Invalid file name : " + filename);
			return;
		}
		if (file.exists())
		{
			try {
				// The extension is lowercased for MimeTypeMap; an unknown extension yields a null
				// MIME type, which is passed on as is.
				String ext = FilenameUtils.getExtension(AssignmentSubmitActivity.destination +"/"+ filename);
				final Intent in = new Intent();
				in.setAction(Intent.ACTION_VIEW);
				// NEW_TASK lets the viewer start even when context is not an Activity.
				in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				final String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
				Uri uri = FileProvider.getUriForFile(
						context,
						context.getApplicationContext()
								.getPackageName() + ".provider", file);

				in.setDataAndType(uri, mimeType);
				// The read grant lets the receiving app open the content URI without its own
				// storage access.
				in.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				context.startActivity(in);

			}
			catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(context, "Please check internet connection", Toast.LENGTH_LONG).show();

			}
		}else{
			new AlertDialog.Builder(context)
					.setTitle("Download Assignment")
					.setMessage("Do you want to Download the Assignment?")
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int whichButton) {
							String internetStatus=Utility.getInternetStatus(context);
							// Only the exact status strings "WIFI" or "MOBILE" start a download;
							// anything else shows the connection toast.
							if("WIFI".equals(internetStatus)||"MOBILE".equals(internetStatus)){
								Toast.makeText(context, "Downloading Assignment...", Toast.LENGTH_LONG).show();
								// The download call runs on a new thread so the dialog's click
								// handler returns at once.
								new Thread(new Runnable(){

									@Override
									public void run() {
										Log.e("strDownLoadAssign"," : "+ strDownLoadAssign);
										Log.e("destination"," : "+ AssignmentSubmitActivity.destination);

										// Receives both the original value and the computed local
										// filename, so the saved file matches the name checked by
										// file.exists().
										AssignmentSubmitActivity.webServiceComm.saveDownloadedAttachments(strDownLoadAssign,AssignmentSubmitActivity.destination,AssignmentSubmitActivity.fileDialog , filename);
									}}).start();
							}else{
								Toast.makeText(context, "Please check internet connection", Toast.LENGTH_LONG).show();
							}
						}})
					.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int whichButton) {
							// do nothing
						}
					}).show();

		}

	}

	/**
	 * Canonical paths resolve ".." and symbolic links. The trailing separator stops
	 * "/data/files2/x" from matching base "/data/files". Any IOException counts as outside.
	 */
	private static boolean isInsideFolder(File base, File target) {
		try {
			String basePath = base.getCanonicalPath();
			String targetPath = target.getCanonicalPath();
			String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			return targetPath.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

}

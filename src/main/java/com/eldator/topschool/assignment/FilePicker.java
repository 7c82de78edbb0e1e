/*
 * Lets the user browse the external storage folder and pick one file, returning its absolute path
 * in the "file_path" extra. Every change of folder goes through show(), which reloads entries and
 * the adapter's rows together, so a row's position always indexes the matching File. onCreate must
 * build the adapter before the first show(root), and onBackPressed compares current with root to
 * decide between going up a folder and leaving.
 */
package com.eldator.topschool.assignment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the folders and files under the external storage folder. A tap opens a folder or, on a
 * file, finishes with RESULT_OK and the file's path in the "file_path" extra; Back goes up a
 * folder, and leaves at the top.
 */
public class FilePicker extends Activity {
    /**
     * root stays at the external storage folder; current is the folder on screen and changes on
     * each show().
     */
    File root, current;
    /**
     * Kept in the same sorted order as the adapter's rows, so a tapped position maps straight to
     * its File.
     */
    File[] entries;
    ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        // Built before show(root) runs, since show() clears and refills it.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File picked = entries[position];
                if (picked.isDirectory()) {
                    show(picked);
                } else {
                    setResult(RESULT_OK, new Intent().putExtra("file_path", picked.getAbsolutePath()));
                    finish();
                }
            }
        });
        setContentView(listView);
        root = Environment.getExternalStorageDirectory();
        show(root);
    }

    private void show(File folder) {
        current = folder;
        setTitle(folder.getPath());
        // listFiles gives null when the folder can't be listed; an empty array then shows an empty
        // list instead of failing in the sort or loop.
        File[] listed = folder.listFiles();
        entries = listed == null ? new File[0] : listed;
        // Files sort by pathname, folders and files mixed, so in AttachTest "Documents/" is found
        // by name rather than by a fixed position.
        Arrays.sort(entries);
        adapter.clear();
        for (File entry : entries) {
            // A trailing slash marks folders, e.g. "Documents/".
            adapter.add(entry.isDirectory() ? entry.getName() + "/" : entry.getName());
        }
    }

    @Override
    public void onBackPressed() {
        // At the top, Back takes the default path and finishes with no result set.
        if (current.equals(root)) {
            super.onBackPressed();
        } else {
            show(current.getParentFile());
        }
    }
}

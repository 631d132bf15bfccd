/*
 * A ListView that browses the file system one folder at a time. setDir fills entries with File
 * objects and a names list of display strings in the same order, then hands the strings to a fresh
 * ArrayAdapter, so a clicked row's position indexes straight back into entries. The view registers
 * itself as its own click handler. The FileCallback set through setIFolderItemListener is
 * optional; with none set, clicks on files and unreadable folders do nothing.
 */
package com.pelvaro.VolumeControl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists one folder: a way up to its parent, then its folders and files. Picking a readable folder
 * opens it; a folder that can't be read goes to onFolderUnreadable and a file to onFileClicked.
 */
public class FolderListView extends ListView implements AdapterView.OnItemClickListener {

    private FileCallback listener;
    /**
     * Runs parallel to the adapter's rows: row i shows the name built for entries.get(i). It is
     * cleared and rebuilt on each setDir call.
     */
    private final List<File> entries = new ArrayList<File>();

    public FolderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemClickListener(this);
    }

    public void setIFolderItemListener(FileCallback listener) {
        this.listener = listener;
    }

    /**
     * A missing or unlistable folder shows no entries.
     */
    public void setDir(String path) {
        File dir = new File(path);
        // listFiles gives null when the path is not a listable directory, so the whole block is
        // skipped, the "../" row included, and the adapter gets an empty list.
        File[] files = dir.listFiles();
        List<String> names = new ArrayList<String>();
        entries.clear();
        if (files != null) {
            // A top-level folder such as "/" has no parent, so its listing starts directly with
            // its contents.
            if (dir.getParentFile() != null) {
                entries.add(dir.getParentFile());
                names.add("../");
            }
            // The array is sorted by File's path ordering, and then two passes put every folder
            // before every file, each group in sorted order. For example, "sounds/" comes before
            // "notes.txt" even though "n" sorts before "s".
            Arrays.sort(files);
            for (File file : files) {
                if (file.isDirectory()) {
                    entries.add(file);
                    names.add(file.getName() + "/");
                }
            }
            for (File file : files) {
                if (!file.isDirectory()) {
                    entries.add(file);
                    names.add(file.getName());
                }
            }
        }
        setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The "../" row holds the parent File, so clicking it takes the directory branch and moves
        // one level up.
        File file = entries.get(position);
        if (file.isDirectory()) {
            if (file.canRead()) {
                setDir(file.getPath());
            } else if (listener != null) {
                listener.onFolderUnreadable(file);
            }
        } else if (listener != null) {
            listener.onFileClicked(file);
        }
    }
}

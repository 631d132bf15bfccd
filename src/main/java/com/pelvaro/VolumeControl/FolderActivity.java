package com.pelvaro.VolumeControl;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Environment;

import java.io.File;

/**
 * Folder browser screen. It registers itself with the folder list to be told when a folder can't
 * be read or a file is clicked.
 */
public class FolderActivity extends Activity implements FileCallback {
	
	FolderListView folderList;
	
	@Override
	public void onFolderUnreadable(File data) {

		new AlertDialog.Builder(FolderActivity.this)
		.setIcon(R.drawable.icon_sound)
		.setTitle("[" + data.getName() + "] folder can't be read!")
		.setPositiveButton("OK", new UnreadableFolderOkListener(FolderActivity.this)).show();

	}
	
	@Override
	public void onFileClicked(File data) {
		new AlertDialog.Builder(FolderActivity.this)
		.setIcon(R.drawable.icon_sound)
		.setTitle("[" + data.getName() + "]")
		.setPositiveButton("OK", new FileOkListener(FolderActivity.this)).show();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
        setContentView(R.layout.folders);

        System.out.println(" ==================  111111111  =============================");

        folderList = findViewById(R.id.localfolders);
        // Without this registration the list has no one to report to, and
        // onFolderUnreadable/onFileClicked are never called.
        folderList.setIFolderItemListener(this);
        
        System.out.println(" ==================  2222222222  =============================");

        String state = Environment.getExternalStorageState();
		// If storage is not mounted, the list gets the relative path "unmounted/Flashlight"
		// instead of a path under external storage.
		String rootPath = "unmounted";
		
		if(state.equals(Environment.MEDIA_MOUNTED))
	    {
			rootPath = Environment.getExternalStorageDirectory().getAbsolutePath(); 
	    }
		rootPath += "/Flashlight";

        System.out.println(" ==================  " + rootPath + "  =============================");

        folderList.setDir(rootPath);

	}
	
}

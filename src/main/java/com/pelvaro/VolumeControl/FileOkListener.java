/*
 * Dialog button listener that keeps the FolderActivity given to its constructor; its onClick body
 * is empty.
 */
package com.pelvaro.VolumeControl;

import android.content.DialogInterface;

class FileOkListener implements DialogInterface.OnClickListener{
	final FolderActivity folderActivity;
	
	FileOkListener(FolderActivity folderActivity){
		this.folderActivity = folderActivity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}

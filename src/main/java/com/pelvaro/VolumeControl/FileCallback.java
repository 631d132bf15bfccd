package com.pelvaro.VolumeControl;

import java.io.File;

/**
 * Receives the folder that can't be read, or the file that is clicked.
 */
public interface FileCallback {
	
	public void onFolderUnreadable(File file);
	
	public void onFileClicked(File file);

}

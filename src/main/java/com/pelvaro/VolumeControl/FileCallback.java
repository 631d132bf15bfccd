package com.pelvaro.VolumeControl;

import java.io.File;

/**
 * Receives the File when one is selected or removed.
 */
public interface FileCallback {
	
	public void onFileSelected(File file);
	
	public void onFileRemoved(File file);

}

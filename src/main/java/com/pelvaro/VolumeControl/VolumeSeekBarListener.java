/*
 * Listener that turns a seek bar into MainActivity's media volume control, reading and writing
 * that activity's fields. Progress changes set STREAM_MUSIC and MyApplication.mediaVolume;
 * releasing the bar clears trackingTouch and calls updateServiceState.
 */
package com.pelvaro.VolumeControl;

import android.media.AudioManager;
import android.widget.SeekBar;

class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener{
	final MainActivity mainActivity;

	VolumeSeekBarListener(MainActivity mainActivity){
		this.mainActivity = mainActivity;
	}

	/**
	 * fromUser is ignored, so programmatic progress changes also set the system volume; e.g.
	 * progress 7 with max 15 shows "7/15".
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
		if(mainActivity.ringtonePlaying != null){
			if(mainActivity.ringtonePlaying.isPlaying()){
				mainActivity.ringtonePlaying.stop();
			}
		}
		mainActivity.txtMedia.setText(progress+"/"+mainActivity.maxMediaVolume);
		if(mainActivity.soundOn == true){
			mainActivity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress,AudioManager.FLAG_PLAY_SOUND);
		}else{
			mainActivity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress,0);
		}
		mainActivity.myApplication.mediaVolume= progress;

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		mainActivity.trackingTouch = true;
	}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		mainActivity.trackingTouch = false;
		mainActivity.updateServiceState();
	}
}

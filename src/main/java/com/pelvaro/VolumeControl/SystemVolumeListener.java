/*
 * Seek bar handler for the system stream. Each progress change stops a playing ringtone preview,
 * shows progress/max, writes STREAM_SYSTEM whatever soundOn says, and stores the level in
 * myApplication.systemVolume. When soundOn is set, a key click plays as the preview. Touch start
 * and stop toggle the activity's trackingTouch flag, and release refreshes the service state.
 */
package com.pelvaro.VolumeControl;

import android.media.AudioManager;
import android.widget.SeekBar;

class SystemVolumeListener implements SeekBar.OnSeekBarChangeListener {

    final MainActivity activity;

    SystemVolumeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (activity.ringtonePlaying != null) {
            if (activity.ringtonePlaying.isPlaying() == true) {
                activity.ringtonePlaying.stop();
            }
        }

        activity.txtSystem.setText(progress + "/" + activity.maxSystemVolume);
        activity.audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, progress, 0);

        // The click volume is the level as a fraction of the maximum; for example, 3 of 7 gives
        // about 0.43, and the float cast stops integer division from turning it into 0.
        if (activity.soundOn) {
            // trackingTouch is not checked, so the click sounds on every progress step, programmatic
            // ones included.
            activity.audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK,
                    (float) progress / activity.maxSystemVolume);
        }
        activity.myApplication.systemVolume = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        activity.trackingTouch = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        activity.trackingTouch = false;
        activity.updateServiceState();
    }
}

/*
 * Seek bar handler for the alarm stream. Each progress change stops any playing ringtone preview,
 * shows the level as progress/max, writes it to STREAM_ALARM and stores it in
 * myApplication.alarmVolume. Touch start and stop bracket a drag by toggling the activity's shared
 * trackingTouch flag, which gates the preview sound. Releasing the bar stops and frees the preview
 * players and asks the activity to refresh the service state.
 */
package com.pelvaro.VolumeControl;

import android.media.AudioManager;
import android.media.RingtoneManager;
import android.widget.SeekBar;

class AlarmVolumeListener implements SeekBar.OnSeekBarChangeListener {

    final MainActivity activity;

    AlarmVolumeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Stopping the previous preview first keeps the sounds of successive drag steps from
        // overlapping.
        if (activity.ringtonePlaying != null) {
            if (activity.ringtonePlaying.isPlaying() == true) {
                activity.ringtonePlaying.stop();
            }
        }

        // For example, progress 5 with a maximum of 7 shows "5/7".
        activity.txtAlarm.setText(progress + "/" + activity.maxAlarmVolume);
        if (activity.soundOn) {
            activity.audioManager.setStreamVolume(AudioManager.STREAM_ALARM, progress, 0);
            // Preview plays only during a touch drag, because trackingTouch is set in
            // onStartTrackingTouch and cleared on stop.
            if (activity.trackingTouch) {
                activity.playSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM), AudioManager.STREAM_ALARM);
            }
        } else {
            activity.audioManager.setStreamVolume(AudioManager.STREAM_ALARM, progress, 0);
        }
        activity.myApplication.alarmVolume = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        activity.trackingTouch = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (activity.ringtonePlaying != null) {
            if (activity.ringtonePlaying.isPlaying() == true) {
                activity.ringtonePlaying.stop();
            }
        }

        // The player is nulled after release, so later null checks treat it as gone rather than
        // touching a released player.
        if (activity.mediaPlayer != null) {
            activity.mediaPlayer.release();
            activity.mediaPlayer = null;
        }

        activity.trackingTouch = false;
        activity.updateServiceState();
    }
}

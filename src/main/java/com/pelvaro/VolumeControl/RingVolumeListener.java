/*
 * Seek bar handler for the ring stream. It stops any playing ringtone preview, shows progress/max,
 * and writes STREAM_RING only while the ringer is in normal mode. Whatever the mode, it records
 * the level in myApplication.ringVolume. Touch start and stop toggle the activity's shared
 * trackingTouch flag, which allows the default ringtone preview only during a drag. Release stops
 * and frees the preview players before refreshing the service state.
 */
package com.pelvaro.VolumeControl;

import android.media.AudioManager;
import android.media.RingtoneManager;
import android.widget.SeekBar;

class RingVolumeListener implements SeekBar.OnSeekBarChangeListener {

    final MainActivity activity;

    RingVolumeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (activity.ringtonePlaying != null) {
            if (activity.ringtonePlaying.isPlaying() == true) {
                activity.ringtonePlaying.stop();
            }
        }

        activity.txtRing.setText(progress + "/" + activity.maxRingVolume);

        // In silent or vibrate mode the stream is left alone, yet the label and the stored value
        // still change; for example, dragging to 4 in vibrate mode shows 4/max while the device
        // level stays where it was.
        if (activity.audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            if (activity.soundOn) {
                activity.audioManager.setStreamVolume(AudioManager.STREAM_RING, progress, 0);
                // trackingTouch is true only between start and stop of a touch, so programmatic
                // setProgress calls never play a preview.
                if (activity.trackingTouch) {
                    activity.playSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE), AudioManager.STREAM_RING);
                }
            } else {
                activity.audioManager.setStreamVolume(AudioManager.STREAM_RING, progress, 0);
            }
        }

        if (activity.audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {

        } else if (activity.audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {

        } else if (activity.audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {

        }
        // Stored even when the stream was not written, so the saved value can differ from the real
        // ring level.
        activity.myApplication.ringVolume = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        activity.trackingTouch = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        // Stopping here keeps the preview from playing on after the finger lifts.
        if (activity.ringtonePlaying != null) {
            if (activity.ringtonePlaying.isPlaying() == true) {
                activity.ringtonePlaying.stop();
            }
        }

        if (activity.mediaPlayer != null) {
            activity.mediaPlayer.release();
            activity.mediaPlayer = null;
        }

        // The flag is cleared before the service refresh, so changes made after this stay silent.
        activity.trackingTouch = false;
        activity.updateServiceState();
    }

}

/*
 * Seek bar handler for the notification stream. Each progress change stops a playing ringtone
 * preview, shows progress/max, sets STREAM_NOTIFICATION and stores the level in
 * myApplication.notificationVolume. The activity's trackingTouch flag is set on touch start and
 * cleared on stop, and it limits the default notification preview to drags. Ending a drag releases
 * the activity's media player and refreshes the service state.
 */
package com.pelvaro.VolumeControl;

import android.media.AudioManager;
import android.media.RingtoneManager;
import android.widget.SeekBar;

class NotificationVolumeListener implements SeekBar.OnSeekBarChangeListener {

    final MainActivity activity;

    NotificationVolumeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (activity.ringtonePlaying != null) {
            if (activity.ringtonePlaying.isPlaying() == true) {
                activity.ringtonePlaying.stop();
            }
        }

        activity.txtNotification.setText(progress + "/" + activity.maxNotificationVolume);
        if (activity.soundOn) {
            activity.audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, progress, 0);
            // trackingTouch limits the preview to a user drag.
            if (activity.trackingTouch) {
                activity.playSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), AudioManager.STREAM_NOTIFICATION);
            }
        } else {
            activity.audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, progress, 0);
        }
        activity.myApplication.notificationVolume = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        activity.trackingTouch = true;

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Only the media player is released here; a ringtone still playing is stopped by the next
        // progress change.
        if (activity.mediaPlayer != null) {
            activity.mediaPlayer.release();
            activity.mediaPlayer = null;
        }

        activity.trackingTouch = false;
        activity.updateServiceState();
    }
}

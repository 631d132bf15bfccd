/*
 * Seek bar handler for the voice call stream. Each progress change stops a playing ringtone
 * preview, shows progress/max, sets STREAM_VOICE_CALL and stores the level in
 * myApplication.voiceCallVolume. The audible feedback is the system's own volume tone, requested
 * with FLAG_PLAY_SOUND only while soundOn is set and the activity's trackingTouch flag marks a
 * drag. Release clears the flag and refreshes the service state.
 */
package com.pelvaro.VolumeControl;

import android.media.AudioManager;
import android.widget.SeekBar;

class VoiceCallVolumeListener implements SeekBar.OnSeekBarChangeListener {

    final MainActivity activity;

    VoiceCallVolumeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (activity.ringtonePlaying != null) {
            if (activity.ringtonePlaying.isPlaying() == true) {
                activity.ringtonePlaying.stop();
            }
        }

        activity.txtVoiceCall.setText(progress + "/" + activity.maxVoiceCallVolume);
        if (activity.soundOn) {

            // The level is first written silently; the branch below then writes the same level
            // again, with the tone flag only during a drag.
            activity.audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, progress, 0);
            if (activity.trackingTouch) {
                // A tone sounds only while the user drags; other changes stay silent.
                activity.audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, progress, AudioManager.FLAG_PLAY_SOUND);
            } else {
                // Changes made outside a drag, such as setProgress calls, keep flags at 0, so no
                // tone plays.
                activity.audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, progress, 0);
            }
        } else {
            activity.audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, progress, 0);
        }
        activity.myApplication.voiceCallVolume = progress;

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

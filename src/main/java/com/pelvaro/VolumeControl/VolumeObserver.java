/*
 * Content observer, owned by the service, that reverts outside changes to locked audio settings.
 * On each change it reads the six stream levels and the ringer mode and compares them with the
 * service's previous* fields. For every locked stream whose level differs, it sets the previous
 * level back. The lock set comes from the headset state: a wired headset with headsetApply checks
 * the headset locks and never restores the ringer mode, while every other case checks the general
 * locks plus the mode lock. The previous* values are only read here.
 */
package com.pelvaro.VolumeControl;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.util.Log;

// Restores the saved volumes and ringer mode of locked streams when the system settings change.
class VolumeObserver extends ContentObserver {

    /**
     * Its previous* fields are the target values restored below, and they are shared by the
     * headset and non-headset paths.
     */
    final ServiceClass service;

    /**
     * The handler is passed straight to ContentObserver and decides which thread onChange runs on.
     */
    VolumeObserver(ServiceClass service, Handler handler) {
        super(handler);
        this.service = service;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);

        // While the application reports the observer as paused, nothing is read or restored, so
        // any change made in that time stays.
        if (ServiceClass.application.isObserverPaused()) {
            return;
        }

        // The AudioManager is fetched from the application context on each call rather than
        // cached.
        AudioManager am = (AudioManager) this.service.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);

        // Levels are read fresh on every change, so each comparison uses the live values.
        int mediaVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);

        int ringVolume = am.getStreamVolume(AudioManager.STREAM_RING);

        int alarmVolume = am.getStreamVolume(AudioManager.STREAM_ALARM);

        int notificationVolume = am.getStreamVolume(AudioManager.STREAM_NOTIFICATION);

        int systemVolume = am.getStreamVolume(AudioManager.STREAM_SYSTEM);

        int voiceCallVolume = am.getStreamVolume(AudioManager.STREAM_VOICE_CALL);

        // Encodes the ringer mode as 0 for normal, 1 for silent and 2 for vibrate, the same scheme
        // as previousRingerMode; a mode matching none of these stays 0 and is treated as normal.
        int ringerMode = 0;
        if (am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            ringerMode = 0;
        } else if (am.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
            ringerMode = 1;
        } else if (am.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
            ringerMode = 2;
        }

        // Only whether a difference is nonzero matters, not its sign; for example, previous 8 and
        // current 5 give 3, so media goes back to 8, and previous 5 with current 8 also restores
        // 5.
        int diffMedia = service.previousMediaVolume - mediaVolume;
        int diffRing = service.previousRingVolume - ringVolume;
        int diffAlarm = service.previousAlarmVolume - alarmVolume;
        int diffNotification = service.previousNotificationVolume - notificationVolume;
        int diffSystem = service.previousSystemVolume - systemVolume;
        int diffVoiceCall = service.previousVoiceCallVolume - voiceCallVolume;

        // Only a wired headset counts here; any other output follows the no-headset path below.
        if (am.isWiredHeadsetOn()) {
            // With headsetApply set, the headset lock flags decide each stream, but the targets
            // are the same previous* levels as without a headset, and the ringer mode is not
            // checked.
            if (ServiceClass.application.headsetApply) {
                if (ServiceClass.application.isHeadsetMediaLocked() && diffMedia != 0) {
                    Log.d("ServiceClass", "STREAM_MUSIC ====" + service.previousMediaVolume + "===" + mediaVolume);
                    // FLAG_PLAY_SOUND makes each restore play the stream's feedback tone.
                    am.setStreamVolume(AudioManager.STREAM_MUSIC, service.previousMediaVolume, AudioManager.FLAG_PLAY_SOUND);
                }

                if (ServiceClass.application.isHeadsetRingLocked() && diffRing != 0) {
                    Log.d("ServiceClass", "STREAM_RING ====" + service.previousRingVolume + "===" + ringVolume);
                    am.setStreamVolume(AudioManager.STREAM_RING, service.previousRingVolume, AudioManager.FLAG_PLAY_SOUND);
                }

                if (ServiceClass.application.isHeadsetAlarmLocked() && diffAlarm != 0) {
                    Log.d("ServiceClass", "STREAM_ALARM ====" + service.previousAlarmVolume + "===" + alarmVolume);
                    am.setStreamVolume(AudioManager.STREAM_ALARM, service.previousAlarmVolume, AudioManager.FLAG_PLAY_SOUND);
                }

                if (ServiceClass.application.isHeadsetNotificationLocked() && diffNotification != 0) {
                    Log.d("ServiceClass", "STREAM_NOTIFICATION ====" + service.previousNotificationVolume + "===" + notificationVolume);
                    am.setStreamVolume(AudioManager.STREAM_NOTIFICATION, service.previousNotificationVolume, AudioManager.FLAG_PLAY_SOUND);
                }

                if (ServiceClass.application.isHeadsetSystemLocked() && diffSystem != 0) {
                    Log.d("ServiceClass", "STREAM_SYSTEM ====" + service.previousSystemVolume + "===" + systemVolume);
                    am.setStreamVolume(AudioManager.STREAM_SYSTEM, service.previousSystemVolume, AudioManager.FLAG_PLAY_SOUND);
                }

                if (ServiceClass.application.isHeadsetVoiceCallLocked() && diffVoiceCall != 0) {
                    Log.d("ServiceClass", "STREAM_VOICE_CALL ====" + service.previousVoiceCallVolume + "===" + voiceCallVolume);
                    am.setStreamVolume(AudioManager.STREAM_VOICE_CALL, service.previousVoiceCallVolume, AudioManager.FLAG_PLAY_SOUND);
                }
            } else {
                // A wired headset without headsetApply uses the general locks exactly like the
                // no-headset branch, including the ringer mode lock.
                if (ServiceClass.application.isMediaLocked() && diffMedia != 0) {
                    Log.d("ServiceClass", "STREAM_MUSIC ====" + service.previousMediaVolume + "===" + mediaVolume);
                    am.setStreamVolume(AudioManager.STREAM_MUSIC, service.previousMediaVolume, AudioManager.FLAG_PLAY_SOUND);
                }

                if (ServiceClass.application.isRingLocked() && diffRing != 0) {
                    Log.d("ServiceClass", "STREAM_RING ====" + service.previousRingVolume + "===" + ringVolume);
                    am.setStreamVolume(AudioManager.STREAM_RING, service.previousRingVolume, AudioManager.FLAG_PLAY_SOUND);
                }

                if (ServiceClass.application.isAlarmLocked() && diffAlarm != 0) {
                    Log.d("ServiceClass", "STREAM_ALARM ====" + service.previousAlarmVolume + "===" + alarmVolume);
                    am.setStreamVolume(AudioManager.STREAM_ALARM, service.previousAlarmVolume, AudioManager.FLAG_PLAY_SOUND);
                }

                if (ServiceClass.application.isNotificationLocked() && diffNotification != 0) {
                    Log.d("ServiceClass", "STREAM_NOTIFICATION ====" + service.previousNotificationVolume + "===" + notificationVolume);
                    am.setStreamVolume(AudioManager.STREAM_NOTIFICATION, service.previousNotificationVolume, AudioManager.FLAG_PLAY_SOUND);
                }

                if (ServiceClass.application.isSystemLocked() && diffSystem != 0) {
                    Log.d("ServiceClass", "STREAM_SYSTEM ====" + service.previousSystemVolume + "===" + systemVolume);
                    am.setStreamVolume(AudioManager.STREAM_SYSTEM, service.previousSystemVolume, AudioManager.FLAG_PLAY_SOUND);
                }
                if (ServiceClass.application.isVoiceCallLocked() && diffVoiceCall != 0) {
                    Log.d("ServiceClass", "STREAM_VOICE_CALL ====" + service.previousVoiceCallVolume + "===" + voiceCallVolume);
                    am.setStreamVolume(AudioManager.STREAM_VOICE_CALL, service.previousVoiceCallVolume, AudioManager.FLAG_PLAY_SOUND);
                }

                // For example, with previousRingerMode 1 and the user switching to vibrate,
                // ringerMode is 2 and differs, so silent mode is set again; a previous value
                // outside 0 to 2 restores nothing.
                if (ServiceClass.application.isModeLocked() && service.previousRingerMode != ringerMode) {
                    if (service.previousRingerMode == 0) {
                        am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                    } else if (service.previousRingerMode == 1) {
                        am.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                    } else if (service.previousRingerMode == 2) {
                        am.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                    }

                }

            }
        } else {
            // Without a wired headset, only the general lock flags apply.
            if (ServiceClass.application.isMediaLocked() && diffMedia != 0) {
                Log.d("ServiceClass", "STREAM_MUSIC ====" + service.previousMediaVolume + "===" + mediaVolume);
                am.setStreamVolume(AudioManager.STREAM_MUSIC, service.previousMediaVolume, AudioManager.FLAG_PLAY_SOUND);
            }

            if (ServiceClass.application.isRingLocked() && diffRing != 0) {
                Log.d("ServiceClass", "STREAM_RING ====" + service.previousRingVolume + "===" + ringVolume);
                am.setStreamVolume(AudioManager.STREAM_RING, service.previousRingVolume, AudioManager.FLAG_PLAY_SOUND);
            }

            if (ServiceClass.application.isAlarmLocked() && diffAlarm != 0) {
                Log.d("ServiceClass", "STREAM_ALARM ====" + service.previousAlarmVolume + "===" + alarmVolume);
                am.setStreamVolume(AudioManager.STREAM_ALARM, service.previousAlarmVolume, AudioManager.FLAG_PLAY_SOUND);
            }

            if (ServiceClass.application.isNotificationLocked() && diffNotification != 0) {
                Log.d("ServiceClass", "STREAM_NOTIFICATION ====" + service.previousNotificationVolume + "===" + notificationVolume);
                am.setStreamVolume(AudioManager.STREAM_NOTIFICATION, service.previousNotificationVolume, AudioManager.FLAG_PLAY_SOUND);
            }

            if (ServiceClass.application.isSystemLocked() && diffSystem != 0) {
                Log.d("ServiceClass", "STREAM_SYSTEM ====" + service.previousSystemVolume + "===" + systemVolume);
                am.setStreamVolume(AudioManager.STREAM_SYSTEM, service.previousSystemVolume, AudioManager.FLAG_PLAY_SOUND);
            }
            if (ServiceClass.application.isVoiceCallLocked() && diffVoiceCall != 0) {
                Log.d("ServiceClass", "STREAM_VOICE_CALL ====" + service.previousVoiceCallVolume + "===" + voiceCallVolume);
                am.setStreamVolume(AudioManager.STREAM_VOICE_CALL, service.previousVoiceCallVolume, AudioManager.FLAG_PLAY_SOUND);
            }

            // The mode is restored after all the volumes, the same order as in the headset branch.
            if (ServiceClass.application.isModeLocked() && service.previousRingerMode != ringerMode) {
                if (service.previousRingerMode == 0) {
                    am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                } else if (service.previousRingerMode == 1) {
                    am.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                } else if (service.previousRingerMode == 2) {
                    am.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                }
            }
        }

    }
}

/*
 * The state is kept in plain fields on the Application object and lives only as long as the
 * process; nothing in this class saves it. The normal lock flags and the selected mode are private
 * and go through getters and setters. The stream levels, headsetApply and the headset lock flags
 * are package-visible, so same-package code writes them directly; the headset flags also have
 * getters but no setters.
 */
package com.pelvaro.VolumeControl;

import android.app.Application;

/**
 * The app's shared state, kept in memory for the main screen, the lock service, its observer and
 * the widget: the saved stream levels, the headset levels, the lock flags and the selected mode.
 */
public class MyApplication extends Application {

    /**
     * Levels are in each stream's own steps. In the tests, a level of 5 on media shows as "5/15"
     * and 4 on alarm as "4/7". The main screen's alarm slider writes its progress into
     * alarmVolume.
     */
    int mediaVolume;
    int ringVolume;
    int alarmVolume;
    int notificationVolume;
    int systemVolume;
    int voiceCallVolume;

    /**
     * These are the levels restored when the headset set applies. In LockServiceTest,
     * headsetMediaVolume 3 is what the music stream is put back to.
     */
    int headsetMediaVolume;
    int headsetRingVolume;
    int headsetAlarmVolume;
    int headsetNotificationVolume;
    int headsetSystemVolume;
    int headsetVoiceCallVolume;

    /**
     * With a wired headset plugged in, the headset lock set applies instead of the normal one.
     */
    boolean headsetApply;

    /**
     * These are the locks of the normal set. When headsetApply is on and a wired headset is
     * plugged in, they are ignored: a locked alarm then shows unlocked and is not restored.
     */
    private boolean ringLocked;
    private boolean mediaLocked;
    private boolean alarmLocked;
    private boolean voiceCallLocked;
    private boolean notificationLocked;
    private boolean systemLocked;
    /**
     * Per MainActivityTest, turning the mode lock on also sets the ring, notification and system
     * locks, and the ring lock can't be toggled while it is on. Going back to normal mode clears
     * all four locks.
     */
    private boolean modeLocked;

    /**
     * These flags have no setters, so they are set by writing the fields directly.
     */
    boolean headsetRingLocked;
    boolean headsetMediaLocked;
    boolean headsetAlarmLocked;
    boolean headsetVoiceCallLocked;
    boolean headsetNotificationLocked;
    boolean headsetSystemLocked;

    /**
     * 0 normal, 1 silent, 2 vibrate, as MainActivity.selectMode stores it.
     */
    private int selectedMode;
    private boolean activityRunning;
    private boolean observerPaused;

    public boolean isRingLocked() { return ringLocked; }
    public void setRingLocked(boolean locked) { ringLocked = locked; }

    public boolean isMediaLocked() { return mediaLocked; }
    public void setMediaLocked(boolean locked) { mediaLocked = locked; }

    public boolean isAlarmLocked() { return alarmLocked; }
    public void setAlarmLocked(boolean locked) { alarmLocked = locked; }

    public boolean isVoiceCallLocked() { return voiceCallLocked; }
    public void setVoiceCallLocked(boolean locked) { voiceCallLocked = locked; }

    public boolean isNotificationLocked() { return notificationLocked; }
    public void setNotificationLocked(boolean locked) { notificationLocked = locked; }

    public boolean isSystemLocked() { return systemLocked; }
    public void setSystemLocked(boolean locked) { systemLocked = locked; }

    public boolean isModeLocked() { return modeLocked; }
    public void setModeLocked(boolean locked) { modeLocked = locked; }

    public boolean isHeadsetRingLocked() { return headsetRingLocked; }
    public boolean isHeadsetMediaLocked() { return headsetMediaLocked; }
    public boolean isHeadsetAlarmLocked() { return headsetAlarmLocked; }
    public boolean isHeadsetVoiceCallLocked() { return headsetVoiceCallLocked; }
    public boolean isHeadsetNotificationLocked() { return headsetNotificationLocked; }
    public boolean isHeadsetSystemLocked() { return headsetSystemLocked; }

    /**
     * Any int is accepted without a range check.
     */
    public void setSelectedMode(int mode) { selectedMode = mode; }
    public int getSelectedMode() { return selectedMode; }

    public void setActivityRunning(boolean running) { activityRunning = running; }

    public boolean isObserverPaused() { return observerPaused; }
}

/*
 * These are Robolectric tests of the lock service ServiceClass, its settings observer, its
 * foreground notification and NotificationReturnSlot. setUp gives music 5 and alarm 4 before the
 * screen opens, so these become the levels a lock holds. lockFromScreen makes the screen's binding
 * and start reach a real service instance. settingsChanged fires a change on the system settings
 * URI and idles the main looper, so the observer runs and puts locked levels back.
 * notificationView renders the service's notification content into real views to read its icons
 * and labels.
 */
package com.pelvaro.VolumeControl;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import static com.pelvaro.VolumeControl.Screens.app;
import static com.pelvaro.VolumeControl.Screens.serviceRunning;
import static com.pelvaro.VolumeControl.Screens.shows;
import static com.pelvaro.VolumeControl.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockServiceTest {

    private AudioManager audio;
    private ActivityController<MainActivity> screen;
    private MainActivity activity;
    private ServiceClass service;

    @Before
    public void setUp() {
        audio = app().getSystemService(AudioManager.class);
        // Music 5 shows as "5/15" in the notification. Alarm 4 is the level the alarm lock
        // restores in the headset-off test.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        audio.setStreamVolume(AudioManager.STREAM_ALARM, 4, 0);
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        activity = screen.get();
    }

    /**
     * Clicks the given buttons on the main screen, then plays the system's part: creates the
     * service the screen binds to, runs it with the intent the screen started and lists it.
     */
    private void lockFromScreen(int... buttons) {
        // The service is created before any click so that bindService can be answered with its
        // binder. That makes activity.serviceRef the same object as service.
        ServiceController<ServiceClass> controller = Robolectric.buildService(ServiceClass.class).create();
        service = controller.get();
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), ServiceClass.class), service.onBind(null));
        for (int button : buttons) {
            activity.findViewById(button).performClick();
        }
        // Robolectric only records the screen's startService intent. Passing it to startCommand
        // (flags 0, start id 1) actually runs the service's start.
        controller.withIntent(shadowOf(app()).getNextStartedService()).startCommand(0, 1);
        serviceRunning(true);
        // Idling runs any work the bind and start posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View notificationView() {
        // Id 2 is the same id the foreground notification uses in the first test. Applying the
        // RemoteViews into a throwaway FrameLayout inflates views that can be searched and
        // clicked.
        Notification notification = shadowOf(app().getSystemService(android.app.NotificationManager.class)).getNotification(2);
        return notification.contentView.apply(app(), new FrameLayout(app()));
    }

    private void settingsChanged() {
        app().getContentResolver().notifyChange(Settings.System.CONTENT_URI, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void lockRunsTheServiceWithItsNotificationAndTheScreenBindsToIt() {
        // Locking media starts the service in the foreground. Its notification shows media locked,
        // the unlocked alarm plain, the level as "5/15" without spaces, and normal mode.
        lockFromScreen(R.id.imagebutton_media);

        assertEquals(2, shadowOf(service).getLastForegroundNotificationId());
        View shown = notificationView();
        assertTrue(shows((ImageView) shown.findViewById(R.id.widget_img_media), R.drawable.ic_media_lock1));
        assertTrue(shows((ImageView) shown.findViewById(R.id.widget_img_alarm), R.drawable.ic_alarm));
        assertEquals("5/15", text((TextView) shown.findViewById(R.id.widget_count_media)));
        assertEquals(app().getString(R.string.normal_text), text((TextView) shown.findViewById(R.id.widget_mode_text)));
        assertTrue(activity.serviceBound);
        assertSame(service, activity.serviceRef);

        // With the service already running, locking alarm updates the same notification.
        activity.findViewById(R.id.imagebutton_alarm).performClick();
        assertTrue(shows((ImageView) notificationView().findViewById(R.id.widget_img_alarm), R.drawable.ic_alarm_lock1));

        // Unlocking alarm and then media leaves no lock on, which stops the service and unbinds
        // the screen.
        activity.findViewById(R.id.imagebutton_alarm).performClick();
        activity.findViewById(R.id.imagebutton_media).performClick();
        assertEquals(ServiceClass.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        assertFalse(activity.serviceBound);
    }

    @Test
    public void stoppingTheScreenHasTheServiceSaveItsSnapshot() {
        lockFromScreen(R.id.imagebutton_media);
        // The shared level is changed after the lock. Stopping the screen hands it to the service,
        // so previousMediaVolume reads 9, not the 5 it started with.
        activity.myApplication.mediaVolume = 9;
        screen.pause().stop();

        assertEquals(9, service.previousMediaVolume);
        assertFalse(activity.serviceBound);
    }

    @Test
    public void observerPutsALockedStreamBackAndLeavesAnUnlockedOne() {
        lockFromScreen(R.id.imagebutton_media);
        // Both streams drop to 1. Only the locked music stream goes back to 5.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
        audio.setStreamVolume(AudioManager.STREAM_ALARM, 1, 0);
        settingsChanged();

        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_ALARM));
    }

    @Test
    public void observerPutsALockedRingerModeBack() {
        // The screen selects silent, then locks the mode. When something sets normal, the observer
        // restores silent.
        lockFromScreen(R.id.img_silent, R.id.img_mode_lock);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        settingsChanged();

        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
    }

    @Test
    public void withAHeadsetAndHeadsetApplyTheHeadsetSetAppliesAndTheRingerModeStays() {
        // With the headset set in force, locked media returns to the headset level 3, not 5. The
        // alarm lock belongs to the normal set, so alarm stays at 1. The ringer mode lock is not
        // applied, so normal mode stays.
        audio.setWiredHeadsetOn(true);
        activity.myApplication.headsetApply = true;
        activity.myApplication.headsetMediaVolume = 3;
        activity.myApplication.headsetMediaLocked = true;
        lockFromScreen(R.id.img_silent, R.id.img_mode_lock, R.id.imagebutton_alarm);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 8, 0);
        audio.setStreamVolume(AudioManager.STREAM_ALARM, 1, 0);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        settingsChanged();

        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_ALARM));
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
    }

    @Test
    public void withAHeadsetAndHeadsetApplyOffTheNormalSetApplies() {
        // headsetApply keeps its default of false, so the headset media lock is ignored and music
        // stays at 8. The normal alarm lock restores 4.
        audio.setWiredHeadsetOn(true);
        activity.myApplication.headsetMediaLocked = true;
        lockFromScreen(R.id.imagebutton_alarm);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 8, 0);
        audio.setStreamVolume(AudioManager.STREAM_ALARM, 1, 0);
        settingsChanged();

        assertEquals(8, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_ALARM));
    }

    @Test
    public void tappingTheNotificationBringsTheScreenBackAndCloses() {
        lockFromScreen(R.id.imagebutton_media);
        // The notification's click runs its PendingIntent, which starts an activity with the extra
        // DO set to "volume".
        notificationView().performClick();
        Intent tap = shadowOf(app()).getNextStartedActivity();
        assertEquals("volume", tap.getStringExtra("DO"));

        // Only onCreate is needed. The slot starts MainActivity and finishes itself in that step.
        NotificationReturnSlot slot = Robolectric.buildActivity(NotificationReturnSlot.class, tap).create().get();
        Intent main = shadowOf(slot).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP;
        // Masking checks that these three flags are set, whatever other flags the intent carries.
        assertEquals(flags, main.getFlags() & flags);
        assertTrue(slot.isFinishing());
    }

    @Test
    public void stopFromTheNotificationOnlyCloses() {
        // With DO set to "stop", the slot starts nothing and only finishes.
        Intent stop = new Intent(app(), NotificationReturnSlot.class).putExtra("DO", "stop");
        NotificationReturnSlot slot = Robolectric.buildActivity(NotificationReturnSlot.class, stop).create().get();

        assertNull(shadowOf(slot).getNextStartedActivity());
        assertTrue(slot.isFinishing());
    }
}

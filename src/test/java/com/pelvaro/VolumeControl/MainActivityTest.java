/*
 * These are Robolectric tests of MainActivity. Each test may first seed the shadowed AudioManager
 * or the "MyPrefsFile" preferences, then open() runs create, start and resume, so the screen reads
 * that state while being built. Tests then drive views by id and check the audio streams, labels,
 * MyApplication fields, saved preferences, started or stopped services, toasts and broadcasts. The
 * controller is kept so tests can pause and resume the same activity.
 */
package com.pelvaro.VolumeControl;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.List;

import static com.pelvaro.VolumeControl.Screens.app;
import static com.pelvaro.VolumeControl.Screens.same;
import static com.pelvaro.VolumeControl.Screens.serviceRunning;
import static com.pelvaro.VolumeControl.Screens.shows;
import static com.pelvaro.VolumeControl.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private AudioManager audio;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        audio = app().getSystemService(AudioManager.class);
    }

    private void open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private SharedPreferences prefs() {
        // The name and mode 0 (MODE_PRIVATE) must match the activity's own preference file, or the
        // seeded values would not be read.
        return app().getSharedPreferences("MyPrefsFile", 0);
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
    }

    private boolean outlined(int id) {
        // The blue outline background marks the selected ringer mode button.
        return same(view(id).getBackground(), R.drawable.custom_btn_arsenic_alp_circle_outline_blue);
    }

    /**
     * The ring, notification and system sliders are enabled or disabled together, following the
     * ringer mode.
     */
    private void assertRingerSlidersEnabled(boolean enabled) {
        assertEquals(enabled, view(R.id.seek_ring).isEnabled());
        assertEquals(enabled, view(R.id.seek_notification).isEnabled());
        assertEquals(enabled, view(R.id.seek_system).isEnabled());
    }

    @Test
    public void opensWithSavedLevelsOrSystemLevels() {
        // Media has no saved value, so the system level 5 shows. The saved ring level 3 takes over
        // from the system level for both the label and the slider.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        prefs().edit().putInt("Ring", 3).commit();
        open();

        assertEquals("5/15", text(view(R.id.txt_media)));
        assertEquals("3/7", text(view(R.id.txt_ring)));
        assertEquals(3, ((SeekBar) view(R.id.seek_ring)).getProgress());
        assertRingerSlidersEnabled(true);
        assertTrue(outlined(R.id.img_normal));
        assertFalse(outlined(R.id.img_silent));
        LinearLayout ad = view(R.id.adlayout);
        assertTrue(ad.getChildAt(0) instanceof AdView);
    }

    @Test
    public void opensInSilentOrVibrateWithRingerSlidersDisabled() {
        // In vibrate mode, the saved ring level 5 is not applied to the stream, which stays at 0.
        // The mode lock button is visible outside normal mode.
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        prefs().edit().putInt("Ring", 5).commit();
        open();
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_RING));

        assertRingerSlidersEnabled(false);
        assertTrue(view(R.id.seek_media).isEnabled());
        assertTrue(outlined(R.id.img_vibrate));
        assertEquals(View.VISIBLE, view(R.id.img_mode_lock).getVisibility());
    }

    @Test
    public void movingASliderSetsTheStreamLabelAndSavedLevel() {
        open();
        ((SeekBar) view(R.id.seek_alarm)).setProgress(4);

        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_ALARM));
        assertEquals("4/7", text(view(R.id.txt_alarm)));
        assertEquals(4, activity.myApplication.alarmVolume);
    }

    @Test
    public void ringSliderChangesTheStreamOnlyInNormalMode() {
        open();
        // Silent is set after the screen opens. The slider still updates the label and the saved
        // ring level to 6, but the ring stream is left at 0.
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        ((SeekBar) view(R.id.seek_ring)).setProgress(6);

        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_RING));
        assertEquals("6/7", text(view(R.id.txt_ring)));
        assertEquals(6, activity.myApplication.ringVolume);
    }

    @Test
    public void draggingWithSoundOnPreviewsTheDefaultSound() {
        // The default alarm sound gets fake media info (1000 ms long, no preparation delay), so
        // the preview player can load and start.
        Uri alarm = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(alarm.toString()),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        open();
        // Sound must be on for dragging to preview.
        click(R.id.main_btn_sound);
        SeekBar seek = view(R.id.seek_alarm);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seek).getOnSeekBarChangeListener();

        // Playback starts on a progress change during a drag. Stopping the drag releases the
        // player and clears the field.
        listener.onStartTrackingTouch(seek);
        seek.setProgress(6);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(activity.mediaPlayer).getState());
        listener.onStopTrackingTouch(seek);
        assertNull(activity.mediaPlayer);

        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Loading the default notification sound throws IOException. The create listener sets
        // every new player to EMULATE invalid-state behavior. The failed preview leaves the player
        // in IDLE while the stream level still changes to 3.
        ShadowMediaPlayer.addException(DataSource.toDataSource(notification.toString()), new IOException());
        ShadowMediaPlayer.setCreateListener((player, shadow) ->
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        seek = view(R.id.seek_notification);
        shadowOf(seek).getOnSeekBarChangeListener().onStartTrackingTouch(seek);
        seek.setProgress(3);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
        assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(activity.mediaPlayer).getState());
    }

    @Test
    public void soundToggleFlipsPreviewIconAndPreference() {
        open();
        // The toggle is stored under "Sound". Its icon shows ic_normal when on and ic_silent when
        // off.
        click(R.id.main_btn_sound);
        assertTrue(activity.soundOn);
        assertTrue(prefs().getBoolean("Sound", false));
        assertTrue(shows(view(R.id.main_btn_sound), R.drawable.ic_normal));

        click(R.id.main_btn_sound);
        assertFalse(activity.soundOn);
        assertFalse(prefs().getBoolean("Sound", true));
        assertTrue(shows(view(R.id.main_btn_sound), R.drawable.ic_silent));
    }

    @Test
    public void firstLockStartsTheServiceAndLastUnlockStopsIt() {
        open();
        // The first lock starts ServiceClass and turns the button to the locked icon.
        click(R.id.imagebutton_media);
        assertTrue(activity.myApplication.isMediaLocked());
        assertTrue(shows(view(R.id.imagebutton_media), R.drawable.ic_lock_1));
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(ServiceClass.class.getName(), started.getComponent().getClassName());

        // The service is marked as running before the unlock, the state in which the last unlock
        // is checked to stop it.
        serviceRunning(true);
        click(R.id.imagebutton_media);
        assertFalse(activity.myApplication.isMediaLocked());
        assertTrue(shows(view(R.id.imagebutton_media), R.drawable.ic_lock_open));
        Intent stopped = shadowOf(app()).getNextStoppedService();
        assertEquals(ServiceClass.class.getName(), stopped.getComponent().getClassName());
    }

    @Test
    public void ringerModeButtonsAndTheModeLock() {
        open();
        // Silent stores mode 1, disables the three ringer sliders and moves the outline to the
        // silent button.
        click(R.id.img_silent);
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        assertRingerSlidersEnabled(false);
        assertTrue(outlined(R.id.img_silent));
        assertFalse(outlined(R.id.img_normal));
        assertEquals(1, activity.myApplication.getSelectedMode());

        // The mode lock also locks ring, notification and system.
        click(R.id.img_mode_lock);
        MyApplication state = activity.myApplication;
        assertTrue(state.isModeLocked() && state.isRingLocked() && state.isNotificationLocked() && state.isSystemLocked());
        assertTrue(shows(view(R.id.imagebutton_ring), R.drawable.ic_lock_1));
        // The ring lock is frozen while the mode lock is on.
        click(R.id.imagebutton_ring);
        assertTrue(state.isRingLocked());

        // The ring stream is set to 5 while in silent. Returning to normal clears all four locks,
        // re-enables the sliders, reads the ring slider from the stream, and hides the mode lock
        // button.
        audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        click(R.id.img_normal);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertFalse(state.isModeLocked() || state.isRingLocked() || state.isNotificationLocked() || state.isSystemLocked());
        assertRingerSlidersEnabled(true);
        assertEquals(5, ((SeekBar) view(R.id.seek_ring)).getProgress());
        assertEquals(View.GONE, view(R.id.img_mode_lock).getVisibility());
    }

    @Test
    public void volumeKeysRefreshWhichSlidersAreEnabled() {
        open();
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        // The volume key is consumed and makes the screen re-read the ringer mode set behind its
        // back.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertRingerSlidersEnabled(false);

        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertRingerSlidersEnabled(true);
    }

    @Test
    public void backTwiceWithinTwoSecondsCloses() {
        open();
        // The first back press only shows the finish_text toast; a second press within two seconds
        // finishes the activity.
        activity.onBackPressed();
        assertEquals(app().getString(R.string.finish_text), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAgainAfterTwoSecondsOnlyShowsTheToast() throws InterruptedException {
        open();
        activity.onBackPressed();
        // This waits real time past the two-second window, so the test itself takes over two
        // seconds. The second press then shows a second toast instead of closing.
        Thread.sleep(2100);
        activity.onBackPressed();

        assertFalse(activity.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void pauseSavesLevelsAndTellsWidgetsResumePushesThemBack() {
        open();
        ((SeekBar) view(R.id.seek_media)).setProgress(7);
        controller.pause();

        assertEquals(7, prefs().getInt("Media", -1));
        for (String key : new String[] {"Ring", "Alarm", "VoiceCall", "Notification", "System"}) {
            assertTrue(key, prefs().contains(key));
        }
        List<Intent> broadcasts = shadowOf(app()).getBroadcastIntents();
        Intent widgetUpdate = broadcasts.get(broadcasts.size() - 1);
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, widgetUpdate.getAction());
        assertEquals(AppWidget.class.getName(), widgetUpdate.getComponent().getClassName());

        // On resume, the saved 7 is pushed back over the stream's 2.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        controller.resume();
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void ringtonePickResultSetsTheDefaultRingtone() {
        open();
        Uri picked = Uri.parse("content://media/internal/audio/media/7");
        // Request code 999 is the ringtone pick; with RESULT_OK, the picked URI becomes the
        // default ringtone.
        activity.onActivityResult(999, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, picked));

        assertEquals(picked, RingtoneManager.getActualDefaultRingtoneUri(app(), RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void cancelledPickChangesNothingMissingPickOrBadRequestCodeShowsItsToast() {
        open();
        Uri before = RingtoneManager.getActualDefaultRingtoneUri(app(), RingtoneManager.TYPE_RINGTONE);
        // A cancelled result is ignored even when it carries a URI, and it shows no toast.
        // RESULT_OK without a URI, or any other request code, each shows its own toast.
        activity.onActivityResult(999, Activity.RESULT_CANCELED, new Intent().putExtra(
                RingtoneManager.EXTRA_RINGTONE_PICKED_URI, Uri.parse("content://media/internal/audio/media/7")));
        assertEquals(before, RingtoneManager.getActualDefaultRingtoneUri(app(), RingtoneManager.TYPE_RINGTONE));
        assertNull(ShadowToast.getLatestToast());

        activity.onActivityResult(999, Activity.RESULT_OK, new Intent());
        assertEquals("No Ringtone Path Found!", ShadowToast.getTextOfLatestToast());

        activity.onActivityResult(5, Activity.RESULT_OK, new Intent());
        assertEquals("Request Code is Bad", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adContainerLeavesTheLayoutWhenTheAdFailsToLoad() {
        open();
        // Idling lets the ad load fail in the test host; the failure hides the ad container.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, view(R.id.adlayout).getVisibility());
    }
}

/*
 * These are Robolectric tests of AppWidget. Each test sets audio levels, the ringer mode, the
 * headset state or lock flags on the shadowed AudioManager and on the MyApplication instance. It
 * then has ShadowAppWidgetManager place a widget and render its view, and checks the labels, icons
 * and the tap intent. A rendered view does not refresh itself, so each test places a new widget
 * after changing state, or asks for the view again by widget id.
 */
package com.pelvaro.VolumeControl;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;

import static com.pelvaro.VolumeControl.Screens.app;
import static com.pelvaro.VolumeControl.Screens.shows;
import static com.pelvaro.VolumeControl.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppWidgetTest {

    private AudioManager audio;
    private ShadowAppWidgetManager launcher;
    private MyApplication state;

    @Before
    public void setUp() {
        // AudioManager and MyApplication are the same objects the widget reads from, so values set
        // here are what it shows.
        audio = app().getSystemService(AudioManager.class);
        launcher = shadowOf(AppWidgetManager.getInstance(app()));
        // The cast holds because the test application is the app's MyApplication.
        state = (MyApplication) app();
    }

    /** Plays the launcher's part: places a widget and gives the view it shows. */
    private View place() {
        // createWidget returns a new widget id and has the provider draw it. getViewFor gives back
        // the inflated layout, reflecting the state at the time of this call.
        return launcher.getViewFor(launcher.createWidget(AppWidget.class, R.layout.widget_layout));
    }

    private ImageView image(View widget, int id) {
        return widget.findViewById(id);
    }

    private String label(View widget, int id) {
        return text((TextView) widget.findViewById(id));
    }

    @Test
    public void placedWidgetShowsLevelsLocksAndModeAndOpensTheScreen() {
        // Media at 5 of a maximum of 15 renders as "5 / 15". The widget puts spaces around the
        // slash, unlike the notification's "5/15". Ring is untouched and reads "0 / 7".
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        View widget = place();

        assertEquals("5 / 15", label(widget, R.id.widget_count_media));
        assertEquals("0 / 7", label(widget, R.id.widget_count_ring));
        assertTrue(shows(image(widget, R.id.widget_img_media), R.drawable.ic_media));
        assertTrue(shows(image(widget, R.id.widget_img_mode), R.drawable.ic_normal));
        assertEquals(app().getString(R.string.normal_text), label(widget, R.id.widget_mode_text));

        // Tapping the widget's root layout must start MainActivity. getNextStartedActivity removes
        // the intent it returns, so the next check sees only the next start.
        widget.findViewById(R.id.widget_layout_id).performClick();
        Intent opened = shadowOf(app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());

        // After a second widget is placed, the first widget's view still opens MainActivity.
        place();
        widget.findViewById(R.id.widget_layout_id).performClick();
        opened = shadowOf(app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void aLevelChangedOnTheScreenReachesTheWidgetAfterPause() {
        // The widget exists before the screen opens. Pausing the screen broadcasts a widget
        // update, and idling the main looper delivers it, so the view fetched again by id shows
        // the alarm level 6.
        int id = launcher.createWidget(AppWidget.class, R.layout.widget_layout);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        ((SeekBar) screen.get().findViewById(R.id.seek_alarm)).setProgress(6);
        screen.pause();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("6 / 7", label(launcher.getViewFor(id), R.id.widget_count_alarm));
    }

    @Test
    public void lockedStreamsAndSilentOrVibrateModes() {
        // A locked alarm gets its lock icon. Silent mode swaps the ring icon for ic_ring_n and the
        // mode icon and text for the silent ones.
        state.setAlarmLocked(true);
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        View widget = place();
        assertTrue(shows(image(widget, R.id.widget_img_alarm), R.drawable.ic_alarm_lock1));
        assertTrue(shows(image(widget, R.id.widget_img_ring), R.drawable.ic_ring_n));
        assertTrue(shows(image(widget, R.id.widget_img_mode), R.drawable.ic_silent));
        assertEquals(app().getString(R.string.silent_text), label(widget, R.id.widget_mode_text));

        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        widget = place();
        assertTrue(shows(image(widget, R.id.widget_img_mode), R.drawable.ic_vibrate));
        assertEquals(app().getString(R.string.vibrate_text), label(widget, R.id.widget_mode_text));
    }

    @Test
    public void withAHeadsetAndHeadsetApplyTheHeadsetSetShowsAndTheModeHides() {
        // The headset set applies here: its system lock shows the ic_system_p_lock1 icon. The
        // normal set's alarm lock is ignored, so the alarm shows unlocked, and the mode icon is
        // hidden.
        audio.setWiredHeadsetOn(true);
        state.headsetApply = true;
        state.headsetSystemLocked = true;
        state.setAlarmLocked(true);
        View widget = place();

        assertTrue(shows(image(widget, R.id.widget_img_system), R.drawable.ic_system_p_lock1));
        assertTrue(shows(image(widget, R.id.widget_img_alarm), R.drawable.ic_alarm));
        assertEquals(View.GONE, widget.findViewById(R.id.widget_img_mode).getVisibility());
    }
}

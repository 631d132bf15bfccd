/*
 * Robolectric tests drive the Setting screen the way a user would. open starts MainActivity,
 * clicks its settings button and builds Setting from the intent that click started. The tests then
 * click rows and read back labels, check images, started intents and dialogs. Picker answers are
 * fed back through receiveResult, and system defaults are read back through RingtoneManager and
 * Settings.System. setUp registers every sound the screen may play, so ringtone lookups on it
 * succeed.
 */
package com.pelvaro.VolumeControl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static com.pelvaro.VolumeControl.Screens.app;
import static com.pelvaro.VolumeControl.Screens.shows;
import static com.pelvaro.VolumeControl.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.pelvaro.VolumeControl";
    /**
     * A content Uri that setUp registers as playable; it is the answer the picker gives back.
     */
    private final Uri picked = Uri.parse("content://media/internal/audio/media/7");
    private Setting setting;

    /** The device's part: its default sounds and one more ringtone are there to be played. */
    @Before
    public void setUp() {
        // Robolectric's MediaPlayer shadow needs media info for each data source it is given, so
        // the defaults for all three types are registered before any test opens the screen.
        for (int type : new int[] {RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM}) {
            knownSound(RingtoneManager.getDefaultUri(type));
        }
        knownSound(picked);
    }

    private void knownSound(Uri uri) {
        // MediaInfo(1000, 0) describes a clip of 1000 ms that prepares with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app(), uri), new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    private void open() {
        // setup() runs create, start and resume, so both screens are fully laid out before any
        // clicks.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_btn_setting).performClick();
        // getNextStartedActivity pops the intent that the click queued, so Setting is built with
        // exactly what MainActivity sent.
        setting = Robolectric.buildActivity(Setting.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private String label(int id) {
        return text((TextView) setting.findViewById(id));
    }

    private void click(int id) {
        setting.findViewById(id).performClick();
    }

    /**
     * Each call clicks once and consumes one queued for-result intent, so a row that starts
     * nothing gives null here.
     */
    private ShadowActivity.IntentForResult pickerFor(int row) {
        click(row);
        return shadowOf(setting).getNextStartedActivityForResult();
    }

    @Test
    public void opensWithDefaultTitlesAndTheVibrateCheckAndBackCloses() {
        // Set before open so that Setting reads 1 when it is created and shows its check as on.
        Settings.System.putInt(app().getContentResolver(), Settings.System.VIBRATE_WHEN_RINGING, 1);
        open();

        String title = RingtoneManager.getRingtone(app(), RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)).getTitle(app());
        // The label holds only the part between the first '(' and ')' of the title; for example,
        // "Default ringtone (Chime)" is expected to show as "Chime".
        assertEquals(title.substring(title.indexOf('(') + 1, title.indexOf(')')), label(R.id.setting_ring_description));
        assertFalse(label(R.id.setting_alarm_description).contains("("));
        assertTrue(shows((ImageView) setting.findViewById(R.id.setting_vibrator_check), R.drawable.btn_custom_check_on));

        click(R.id.setting_btn_back);
        assertTrue(setting.isFinishing());
    }

    @Test
    public void extractParenthesizedKeepsTheFirstParenthesizedPart() {
        open();
        // Only the first pair counts: "Default (Chime) (x)" gives "Chime", and text with no
        // parentheses gives an empty string.
        assertEquals("Chime", setting.extractParenthesized("Default (Chime) (x)"));
        assertEquals("", setting.extractParenthesized("Chime"));
    }

    @Test
    public void rowsOpenThePickerForTheirTypeAndAPickSetsTheDefault() {
        open();
        // Each row holds the view id, the expected request code and the expected
        // EXTRA_RINGTONE_TYPE. The ring and alarm rows both ask for 1 + 4 = 5, and the fourth row
        // asks for TYPE_ALL, which is 7.
        int[][] rows = {
                {R.id.r_layout_setting_ring, 0, RingtoneManager.TYPE_RINGTONE + RingtoneManager.TYPE_ALARM},
                {R.id.r_layout_setting_noti, 1, RingtoneManager.TYPE_NOTIFICATION},
                {R.id.r_layout_setting_alarm, 2, RingtoneManager.TYPE_RINGTONE + RingtoneManager.TYPE_ALARM},
                {R.id.r_layout_setting_vibration, 3, RingtoneManager.TYPE_ALL}};
        for (int[] row : rows) {
            ShadowActivity.IntentForResult picker = pickerFor(row[0]);
            assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.intent.getAction());
            assertEquals(row[1], picker.requestCode);
            // The fallback of -1 makes a missing extra fail instead of matching.
            assertEquals(row[2], picker.intent.getIntExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, -1));
        }

        ShadowActivity.IntentForResult picker = pickerFor(R.id.r_layout_setting_noti);
        // receiveResult sends the answer to onActivityResult under the picker's own request code,
        // here the notification row's code.
        shadowOf(setting).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, picked));
        assertEquals(picked, RingtoneManager.getActualDefaultRingtoneUri(app(), RingtoneManager.TYPE_NOTIFICATION));
        // The expected label is the picked sound's whole title, not an extracted part.
        assertEquals(RingtoneManager.getRingtone(app(), picked).getTitle(app()), label(R.id.setting_noti_description));
    }

    @Test
    public void aCancelledOrEmptyPickChangesNothing() {
        open();
        String before = label(R.id.setting_alarm_description);
        Uri defaultAlarm = RingtoneManager.getActualDefaultRingtoneUri(app(), RingtoneManager.TYPE_ALARM);

        ShadowActivity.IntentForResult picker = pickerFor(R.id.r_layout_setting_alarm);
        // A cancel that still carries a Uri, then an OK with no Uri; neither may touch the label
        // or the system default.
        shadowOf(setting).receiveResult(picker.intent, Activity.RESULT_CANCELED,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, picked));
        picker = pickerFor(R.id.r_layout_setting_alarm);
        shadowOf(setting).receiveResult(picker.intent, Activity.RESULT_OK, new Intent());

        assertEquals(before, label(R.id.setting_alarm_description));
        assertEquals(defaultAlarm, RingtoneManager.getActualDefaultRingtoneUri(app(), RingtoneManager.TYPE_ALARM));
    }

    @Test
    public void vibrateWhenRingingRowFlipsTheSettingAndItsCheck() throws Exception {
        open();
        ImageView check = setting.findViewById(R.id.setting_vibrator_check);
        // Nothing sets VIBRATE_WHEN_RINGING in this test, so the check starts off.
        assertTrue(shows(check, R.drawable.btn_custom_check_off));

        // Each click flips the stored value between 0 and 1 and swaps the check image to match.
        click(R.id.r_layout_setting_vibrator);
        assertEquals(1, Settings.System.getInt(app().getContentResolver(), Settings.System.VIBRATE_WHEN_RINGING));
        assertTrue(shows(check, R.drawable.btn_custom_check_on));

        click(R.id.r_layout_setting_vibrator);
        assertEquals(0, Settings.System.getInt(app().getContentResolver(), Settings.System.VIBRATE_WHEN_RINGING));
        assertTrue(shows(check, R.drawable.btn_custom_check_off));
    }

    @Test
    public void moreAppsShareAndRate() {
        open();
        click(R.id.setting_more_app);
        Intent more = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        // Only the developer-page path is checked, not the id that follows it.
        assertTrue(more.getDataString().contains("/store/apps/developer?id="));

        click(R.id.setting_share);
        Intent chooser = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share chooser wraps the real send intent in EXTRA_INTENT, so its type and text are
        // read from there.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals(app().getString(R.string.share_text) + STORE_PAGE, send.getStringExtra(Intent.EXTRA_TEXT));

        click(R.id.setting_star);
        // getLatestDialog returns the most recently shown dialog, here the rating dialog just
        // opened.
        Dialog rate = ShadowDialog.getLatestDialog();
        assertEquals(app().getString(R.string.ratestar_text), text((TextView) rate.findViewById(R.id.dlg_text)));
        // The rating dialog's any button opens the store page and dismisses the dialog.
        rate.findViewById(R.id.dlg_anybutton).performClick();
        assertEquals(Uri.parse(STORE_PAGE), shadowOf(setting).getNextStartedActivity().getData());
        assertFalse(rate.isShowing());

        click(R.id.setting_star);
        rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.dlg_okbutton).performClick();
        assertFalse(rate.isShowing());
        // The OK button only dismisses the dialog; the store intent was already popped, so an
        // empty queue proves that nothing new started.
        assertEquals(null, shadowOf(setting).getNextStartedActivity());
    }

    @Test
    public void feedbackAndAboutDialogs() {
        open();
        // Built directly rather than through a click; the dialog built with 2 shows the feedback
        // text.
        MessageDialog feedback = new MessageDialog(setting, setting, 2);
        feedback.show();
        assertEquals(app().getString(R.string.feedback_text), text(feedback.messageText));
        // The feedback button starts a SENDTO intent with a mailto Uri.
        feedback.anyButton.performClick();
        Intent mail = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());

        MessageDialog about = new MessageDialog(setting, setting, 3);
        about.show();
        assertEquals(app().getString(R.string.about_text), text(about.messageText));
        // The dialog built with 3 hides its any button, so OK is its only action.
        assertEquals(View.GONE, about.anyButton.getVisibility());
        about.okButton.performClick();
        assertFalse(about.isShowing());
    }
}

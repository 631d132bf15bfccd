/*
 * Main screen of a volume controller. It has six sliders for the media, ring, alarm, notification,
 * system and voice call streams, a lock button beside each, and buttons for the normal, silent and
 * vibrate ringer modes plus a mode lock. Target volumes and lock flags live on the MyApplication
 * object. onCreate loads the volumes from the MyPrefsFile preferences, using the current system
 * level where none was saved; onResume pushes them into AudioManager; onPause writes them back and
 * asks the home-screen widgets to refresh. Every lock change goes through updateServiceState, and
 * binding to the background service follows the visible lifetime through onStart and onStop.
 */
package com.pelvaro.VolumeControl;

import android.app.Activity;
import android.app.ActivityManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.IOException;

public class MainActivity extends Activity {
    /**
     * Request code that onActivityResult matches to recognise a ringtone picker result; any other
     * code that comes back with RESULT_OK only shows an error toast.
     */
    private static final int CHANGE_RINGTONE_REQUEST_CODE = 999;

    RelativeLayout upMenuLayout;
    TextView modeTitle;
    RelativeLayout mainLayout;

    /**
     * System audio service, used to read stream maxima and current levels in onCreate and to apply
     * stored levels and ringer-mode changes in onResume and mOnClick.
     */
    AudioManager audioManager;

    /**
     * Each stream has three fields. The max is the SeekBar range and the divisor in the
     * "level/max" label. The current system level is read once in onCreate and used only when the
     * preferences hold no saved value. The last is the label view. The same pattern repeats for
     * the five streams below.
     */
    int maxMediaVolume;
    int mediaVolume;
    TextView txtMedia;

    int maxRingVolume;
    int ringVolume;
    TextView txtRing;

    int maxAlarmVolume;
    int alarmVolume;
    TextView txtAlarm;

    int maxNotificationVolume;
    int notificationVolume;
    TextView txtNotification;

    int maxSystemVolume;
    int systemVolume;
    TextView txtSystem;

    int maxVoiceCallVolume;
    int voiceCallVolume;
    TextView txtVoiceCall;

    SeekBar seekMedia;
    SeekBar seekRing;
    SeekBar seekAlarm;
    SeekBar seekNotification;
    SeekBar seekSystem;
    SeekBar seekVoiceCall;

    ImageView imgRing;
    ImageView imgMedia;
    ImageView imgAlarm;
    ImageView imgVoiceCall;
    ImageView imgNotification;
    ImageView imgSystem;

    ImageView imgNormal;
    ImageView imgSilent;
    ImageView imgVibrate;

    ImageView imgModeLock;
    ImageView imgSound;

    /**
     * Set by the ringer-mode buttons in mOnClick: vibrateMode is true only after the vibrate
     * button, and normalMode only after the normal button.
     */
    boolean vibrateMode = false;
    boolean normalMode = false;

    /**
     * Stopped in onStop if it is still playing, so a ringtone held here does not keep sounding
     * after the screen is hidden.
     */
    Ringtone ringtonePlaying = null;

    /**
     * At most one player is kept, because playSound releases the previous one before creating the
     * next.
     */
    MediaPlayer mediaPlayer;
    RingtoneManager ringtoneManager;

    AdView adView;
    MyApplication myApplication;

    ExitConfirmHandler exitConfirmHandler;

    /**
     * Reference to the bound service, used in onStop to call savePreviousVolumes. serviceBound
     * guards each unbind, so unbindService is not called for a connection that is not bound.
     */
    ServiceClass serviceRef;
    boolean serviceBound = false;
    /**
     * Created once per activity, so every bindService and unbindService call gets the same
     * connection object, which Android needs to match an unbind to its bind.
     */
    private ServiceConnection serviceConnection = new MainServiceConnection(this);

    /**
     * Mirrors the "Sound" preference: loaded in onCreate, then flipped and written back by the
     * sound button.
     */
    boolean soundOn = false;

    boolean trackingTouch = false;

    private boolean isServiceRunning()
    {
        // Scans the running services and matches them by fully qualified class name;
        // Integer.MAX_VALUE asks for the whole list, so no size limit can cut off the entry.
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo runningServiceInfo : manager.getRunningServices(Integer.MAX_VALUE))
        {
            if (ServiceClass.class.getName().equals(runningServiceInfo.service.getClassName()))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Keeps the background service alive exactly while at least one stream lock is on. With no
     * lock left it is stopped and, if this activity is bound, unbound as well; with a lock on and
     * no service running it is started and bound. When it is running and still needed, only the
     * notification views are refreshed, and only on Honeycomb or later.
     */
    final void updateServiceState()
    {
        if (isServiceRunning())
        {
            if(!hasActiveLock())
            {
                // The stop comes before the unbind because unbinding alone does not end a service
                // that was also started with startService.
                stopService(new Intent(this, ServiceClass.class));
                if (serviceBound)
                {
                    unbindService(serviceConnection);
                    serviceBound = false;
                }
            }
            else
            {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                {
                    ServiceClass.updateNotificationViews();
                }
            }
        }
        else
        {
            if (hasActiveLock())
            {
                // Started as well as bound, so the service keeps running after onStop unbinds this
                // screen; BIND_AUTO_CREATE attaches the connection to the instance just started.
                startService(new Intent(this, ServiceClass.class));
                bindService(new Intent(this, ServiceClass.class), serviceConnection, Context.BIND_AUTO_CREATE);
            }
        }
    }

    private boolean hasActiveLock()
    {
        // The mode lock is not counted here. setAllLocks(true) turns it on together with the ring,
        // notification and system locks, so a mode lock set that way still leaves stream locks
        // that keep the service needed.
        return myApplication.isRingLocked() ||
                myApplication.isMediaLocked() ||
                myApplication.isAlarmLocked() ||
                myApplication.isVoiceCallLocked() ||
                myApplication.isNotificationLocked() ||
                myApplication.isSystemLocked();
    }

    /**
     * Redraws all seven lock icons from the flags on the application object. onCreate calls it
     * only when the service is running; otherwise the icons stay as the layout inflated them.
     */
    private void updateLockIcons()
    {
        if (myApplication.isRingLocked())
            imgRing.setImageResource(R.drawable.ic_lock_1);
        else
            imgRing.setImageResource(R.drawable.ic_lock_open);

        if (myApplication.isMediaLocked())
            imgMedia.setImageResource(R.drawable.ic_lock_1);
        else
            imgMedia.setImageResource(R.drawable.ic_lock_open);

        if (myApplication.isAlarmLocked())
            imgAlarm.setImageResource(R.drawable.ic_lock_1);
        else
            imgAlarm.setImageResource(R.drawable.ic_lock_open);

        if (myApplication.isVoiceCallLocked())
            imgVoiceCall.setImageResource(R.drawable.ic_lock_1);
        else
            imgVoiceCall.setImageResource(R.drawable.ic_lock_open);

        if (myApplication.isNotificationLocked())
            imgNotification.setImageResource(R.drawable.ic_lock_1);
        else
            imgNotification.setImageResource(R.drawable.ic_lock_open);

        if (myApplication.isSystemLocked())
            imgSystem.setImageResource(R.drawable.ic_lock_1);
        else
            imgSystem.setImageResource(R.drawable.ic_lock_open);

        if (myApplication.isModeLocked())
            imgModeLock.setImageResource(R.drawable.ic_lock_1);
        else
            imgModeLock.setImageResource(R.drawable.ic_lock_open);
    }

    /**
     * 광고 설정 - 화면 최하단에 표시
     */
    private void setupAd()
    {
        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        LinearLayout adLayout = findViewById(R.id.adlayout);
        adLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        adLayout.addView(adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        adView.setAdListener(new AdLayoutListener(this, adLayout));
    }

    /**
     * Highlights the chosen ringer-mode button and stores the choice: 0 is normal, 1 silent and 2
     * vibrate, matching the callers in mOnClick and onCreate. Normal also clears the mode-lock
     * flag and hides its button, so the mode lock is offered only in silent and vibrate; those two
     * show it. Any other value changes nothing.
     */
    public void selectMode(int mode) {

        switch (mode) {
            case 0:
                imgNormal.setBackgroundResource(R.drawable.custom_btn_arsenic_alp_circle_outline_blue);
                imgSilent.setBackgroundResource(R.drawable.custom_btn_arsenic_alp_circle_outline_white);
                imgVibrate.setBackgroundResource(R.drawable.custom_btn_arsenic_alp_circle_outline_white);
                myApplication.setSelectedMode(0);
                myApplication.setModeLocked(false);
                imgModeLock.setImageResource(R.drawable.ic_lock_open);
                imgModeLock.setVisibility(View.GONE);
                break;
            case 1:
                imgNormal.setBackgroundResource(R.drawable.custom_btn_arsenic_alp_circle_outline_white);
                imgSilent.setBackgroundResource(R.drawable.custom_btn_arsenic_alp_circle_outline_blue);
                imgVibrate.setBackgroundResource(R.drawable.custom_btn_arsenic_alp_circle_outline_white);
                myApplication.setSelectedMode(1);
                imgModeLock.setVisibility(View.VISIBLE);
                break;
            case 2:
                imgNormal.setBackgroundResource(R.drawable.custom_btn_arsenic_alp_circle_outline_white);
                imgSilent.setBackgroundResource(R.drawable.custom_btn_arsenic_alp_circle_outline_white);
                imgVibrate.setBackgroundResource(R.drawable.custom_btn_arsenic_alp_circle_outline_blue);
                myApplication.setSelectedMode(2);
                imgModeLock.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Plays the given URI once on the stream mediaType, an AudioManager STREAM_ constant. The
     * previous player is released first, so only one exists at a time. A null uri still leaves a
     * new, idle player with no source.
     */
    public void playSound(Uri uri, int mediaType){

        if (mediaPlayer != null){
            mediaPlayer.release();
            mediaPlayer = null;
        }

        mediaPlayer = new MediaPlayer();

        if (uri != null) {

            // Set the data source
            try {
                // Exceptions are only logged. If setting the source fails, the prepare call below
                // throws IllegalStateException, which is caught as well, so nothing plays.
                mediaPlayer.setDataSource(uri.toString());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The stream type is set before prepare, because a change made after preparing does
            // not apply to this playback.
            mediaPlayer.setAudioStreamType(mediaType);
            mediaPlayer.setLooping(false); // Set looping

            // Prepare the MediaPlayer

            try {
                // prepare() is synchronous, so start() begins playback as soon as it returns; a
                // player that could not be opened or prepared is not started.
                mediaPlayer.prepare();
                // Play the using audio stream
                mediaPlayer.start();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets the mode lock and the ring, notification and system locks, along with their icons, to
     * isOn. The media, alarm and voice call locks are left as they are. The service state is not
     * updated here; the callers in mOnClick follow with updateServiceState.
     */
    public void setAllLocks(boolean isOn) {
        if (isOn) {
            myApplication.setModeLocked(true);
            imgModeLock.setImageResource(R.drawable.ic_lock_1);
            imgNotification.setImageResource(R.drawable.ic_lock_1);
            myApplication.setNotificationLocked(true);
            imgSystem.setImageResource(R.drawable.ic_lock_1);
            myApplication.setSystemLocked(true);
            imgRing.setImageResource(R.drawable.ic_lock_1);
            myApplication.setRingLocked(true);
        } else {
            myApplication.setModeLocked(false);
            imgModeLock.setImageResource(R.drawable.ic_lock_open);
            imgNotification.setImageResource(R.drawable.ic_lock_open);
            myApplication.setNotificationLocked(false);
            imgSystem.setImageResource(R.drawable.ic_lock_open);
            myApplication.setSystemLocked(false);
            imgRing.setImageResource(R.drawable.ic_lock_open);
            myApplication.setRingLocked(false);
        }
    }

    /**
     * Shared click handler that branches on the view id. Each lock toggle ends in
     * updateServiceState, so the first lock turned on starts the service and clearing the last one
     * stops it. For example, with nothing locked, tapping media locks it and starts and binds the
     * service; tapping media again stops the service and unbinds it.
     */
    public void mOnClick(View v){

        switch(v.getId()){

            // While the mode lock is on, ring taps are ignored, and so are notification and system
            // taps; media, alarm and voice call toggle in every case.
            case R.id.imagebutton_ring:
                if(!myApplication.isModeLocked()) {// mode lock is not on state
                    if (!myApplication.isRingLocked()) {
                        imgRing.setImageResource(R.drawable.ic_lock_1);
                        myApplication.setRingLocked(true);
                    } else {
                        imgRing.setImageResource(R.drawable.ic_lock_open);
                        myApplication.setRingLocked(false);
                    }
                }
                // Runs even when the tap was ignored; then it only brings the service in line with
                // the unchanged locks.
                updateServiceState();
                break;

            case R.id.imagebutton_media:
                if(!myApplication.isMediaLocked()) {
                    imgMedia.setImageResource(R.drawable.ic_lock_1);
                    myApplication.setMediaLocked(true);
                } else {
                    imgMedia.setImageResource(R.drawable.ic_lock_open);
                    myApplication.setMediaLocked(false);
                }
                updateServiceState();
                break;

            case R.id.imagebutton_alarm:
                if(!myApplication.isAlarmLocked()) {
                    imgAlarm.setImageResource(R.drawable.ic_lock_1);
                    myApplication.setAlarmLocked(true);
                } else {
                    imgAlarm.setImageResource(R.drawable.ic_lock_open);
                    myApplication.setAlarmLocked(false);
                }
                updateServiceState();
                break;

            case R.id.imagebutton_voicecall:
                if(!myApplication.isVoiceCallLocked()) {
                    imgVoiceCall.setImageResource(R.drawable.ic_lock_1);
                    myApplication.setVoiceCallLocked(true);
                } else {
                    imgVoiceCall.setImageResource(R.drawable.ic_lock_open);
                    myApplication.setVoiceCallLocked(false);
                }
                updateServiceState();
                break;

            case R.id.imagebutton_notification:
                if(!myApplication.isModeLocked()) {// mode lock is not on state
                    if (!myApplication.isNotificationLocked()) {
                        imgNotification.setImageResource(R.drawable.ic_lock_1);
                        myApplication.setNotificationLocked(true);
                    } else {
                        imgNotification.setImageResource(R.drawable.ic_lock_open);
                        myApplication.setNotificationLocked(false);
                    }
                }
                updateServiceState();
                break;

            case R.id.imagebutton_system:
                if(!myApplication.isModeLocked()) {// mode lock is not on state
                    if (!myApplication.isSystemLocked()) {
                        imgSystem.setImageResource(R.drawable.ic_lock_1);
                        myApplication.setSystemLocked(true);
                    } else {
                        imgSystem.setImageResource(R.drawable.ic_lock_open);
                        myApplication.setSystemLocked(false);
                    }
                }
                updateServiceState();
                break;

            case R.id.main_btn_setting:
                System.out.println("======= main_btn_setting = Click =======");

                Intent intent1 = new Intent(this, Setting.class);
                startActivity(intent1);
                break;

            case R.id.main_btn_sound:

                if (soundOn) {

                    // commit writes synchronously, so the flag is stored before the icon changes.
                    SharedPreferences settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putBoolean("Sound", false); // value to store
                    editor.commit(); // Apply the edits!

                    imgSound.setImageResource(R.drawable.ic_silent);
                    soundOn = false;
                } else {
                    SharedPreferences settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putBoolean("Sound", true); // value to store
                    editor.commit(); // Apply the edits!

                    imgSound.setImageResource(R.drawable.ic_normal);
                    soundOn = true;
                }

                break;

            case R.id.img_normal:

                normalMode = true;

                // Here the mode lock is released before the ringer change, while silent and
                // vibrate release it after selectMode. Either way, setAllLocks(false) also clears
                // the ring, notification and system locks.
                if(myApplication.isModeLocked()){
                    setAllLocks(false);
                }

                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                // Sliders are reloaded from AudioManager after the mode change so they show the
                // levels the system now reports; setProgress also notifies the attached slider
                // listeners, with fromUser false.
                seekSystem.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM));
                seekNotification.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
                seekRing.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_RING));
                seekRing.setEnabled(true);
                seekSystem.setEnabled(true);
                seekNotification.setEnabled(true);
                vibrateMode=false;

                selectMode(0);

                updateServiceState();

                break;

            case R.id.img_silent:

                normalMode = false;

                audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);

                seekSystem.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM));
                seekNotification.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
                seekRing.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_RING));
                // The ring, system and notification sliders stay disabled in silent and vibrate
                // mode. They are enabled again by the normal button, by onCreate, or by a volume
                // key press while the ringer is normal.
                seekRing.setEnabled(false);
                seekSystem.setEnabled(false);
                seekNotification.setEnabled(false);
                vibrateMode=false;

                selectMode(1);

                // Any active mode lock is released, which also clears the ring, notification and
                // system locks.
                if(myApplication.isModeLocked()){
                    setAllLocks(false);
                }

                updateServiceState();
                break;

            case R.id.img_vibrate:

                normalMode = false;

                audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);

                seekSystem.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM));
                seekNotification.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
                seekRing.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_RING));
                seekRing.setEnabled(false);
                seekSystem.setEnabled(false);
                seekNotification.setEnabled(false);
                vibrateMode=true;

                selectMode(2);

                if(myApplication.isModeLocked()){
                    setAllLocks(false);
                }

                updateServiceState();
                break;

            case R.id.img_mode_lock:

                // Toggles the mode lock, and through setAllLocks the ring, notification and system
                // locks with it. selectMode shows this button only in silent or vibrate mode.
                if(myApplication.isModeLocked()) {
                    setAllLocks(false);
                } else {
                    setAllLocks(true);
                }

                updateServiceState();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Results other than RESULT_OK are ignored entirely, including the call to super.
        if ((resultCode == Activity.RESULT_OK)) {
            switch (requestCode) {

                case CHANGE_RINGTONE_REQUEST_CODE:
                    // A returned URI becomes the system default ringtone; a null one leaves the
                    // default unchanged and shows a toast.
                    Uri newRingtone = data
                            .getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                    if (newRingtone != null) {
                        RingtoneManager.setActualDefaultRingtoneUri(this,
                                RingtoneManager.TYPE_RINGTONE, newRingtone);
                    } else
                        Toast.makeText(getApplicationContext(),
                                "No Ringtone Path Found!", Toast.LENGTH_LONG)
                                .show();
                    break;

                default:
                    Toast.makeText(getApplicationContext(),
                            "Request Code is Bad", Toast.LENGTH_LONG).show();
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so whether and when the screen closes is left to the
        // handler.
        exitConfirmHandler.handleBackPress();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView; Android rejects window features
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);

        setupAd();

        // Lock flags and target volumes live on the application object, so they outlive this
        // activity; setActivityRunning(true) here is paired with false in onDestroy.
        myApplication = (MyApplication) getApplicationContext();
        myApplication.setActivityRunning(true);

        SharedPreferences settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        soundOn = settings.getBoolean("Sound", false);

        // -1 marks a key that was never saved; those entries are replaced further down by the
        // current system level.
        myApplication.mediaVolume = settings.getInt("Media", -1);
        myApplication.ringVolume = settings.getInt("Ring", -1);
        myApplication.alarmVolume = settings.getInt("Alarm", -1);
        myApplication.notificationVolume = settings.getInt("Notification", -1);
        myApplication.systemVolume = settings.getInt("System", -1);
        myApplication.voiceCallVolume = settings.getInt("VoiceCall", -1);

        // The headset settings are loaded into the application object here, but onPause does not
        // write them.
        myApplication.headsetApply = settings.getBoolean("HeadsetApply", false);

        myApplication.headsetMediaVolume = settings.getInt("Headset_Media", -1);
        myApplication.headsetRingVolume = settings.getInt("Headset_Ring", -1);
        myApplication.headsetAlarmVolume = settings.getInt("Headset_Alarm", -1);
        myApplication.headsetVoiceCallVolume = settings.getInt("Headset_VoiceCall", -1);
        myApplication.headsetNotificationVolume = settings.getInt("Headset_Notification", -1);
        myApplication.headsetSystemVolume = settings.getInt("Headset_System", -1);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // The maxima become slider ranges; the current levels serve only as the fallback for
        // streams with no saved value.
        maxMediaVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mediaVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        maxRingVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
        ringVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
        maxAlarmVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
        alarmVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
        maxNotificationVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
        notificationVolume = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
        maxSystemVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
        systemVolume = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);

        maxVoiceCallVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
        voiceCallVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);

        // SharedPreference에 값이 없으면 현재의 값을 지정
        if (myApplication.mediaVolume == -1) {
            myApplication.mediaVolume = mediaVolume;
        }
        if (myApplication.ringVolume == -1) {
            myApplication.ringVolume = ringVolume;
        }
        if (myApplication.alarmVolume == -1) {
            myApplication.alarmVolume = alarmVolume;
        }
        if (myApplication.notificationVolume == -1) {
            myApplication.notificationVolume = notificationVolume;
        }
        if (myApplication.systemVolume == -1) {
            myApplication.systemVolume = systemVolume;
        }
        if (myApplication.voiceCallVolume == -1) {
            myApplication.voiceCallVolume = voiceCallVolume;
        }

        ringtoneManager = new RingtoneManager(this);

        // AudioManager 0 - Silent
        // AudioManager 1 - Vibrate
        // AudioManager 2 - Normal
        System.out.println("getRingerMode = " + audioManager.getRingerMode()
                + "================");

        upMenuLayout = findViewById(R.id.main_upmenu1);
        modeTitle = findViewById(R.id.mode_title);

        mainLayout = findViewById(R.id.main);

        imgRing = findViewById(R.id.imagebutton_ring);

        imgMedia = findViewById(R.id.imagebutton_media);

        imgAlarm = findViewById(R.id.imagebutton_alarm);

        imgVoiceCall = findViewById(R.id.imagebutton_voicecall);

        imgNotification = findViewById(R.id.imagebutton_notification);

        imgSystem = findViewById(R.id.imagebutton_system);

        txtMedia = findViewById(R.id.txt_media);
        // Labels show the stored target over the maximum. For example, with no "Media" key and
        // music at 7 of 15, the fallback makes mediaVolume 7 and the label reads 7/15. The label
        // follows the stored value, not necessarily the live system level.
        txtMedia.setText(myApplication.mediaVolume + "/" + maxMediaVolume);

        txtRing = findViewById(R.id.txt_ring);
        txtRing.setText(myApplication.ringVolume + "/" + maxRingVolume);

        txtAlarm = findViewById(R.id.txt_alarm);
        txtAlarm.setText(myApplication.alarmVolume + "/" + maxAlarmVolume);

        txtNotification = findViewById(R.id.txt_notification);
        txtNotification.setText(myApplication.notificationVolume + "/"
                + maxNotificationVolume);

        txtSystem = findViewById(R.id.txt_system);
        txtSystem.setText(myApplication.systemVolume + "/" + maxSystemVolume);

        txtVoiceCall = findViewById(R.id.txt_voicecall);
        txtVoiceCall.setText(myApplication.voiceCallVolume + "/" + maxVoiceCallVolume);

        seekMedia = findViewById(R.id.seek_media);
        seekMedia.setMax(maxMediaVolume);
        seekMedia.setProgress(myApplication.mediaVolume);

        seekRing = findViewById(R.id.seek_ring);
        seekRing.setMax(maxRingVolume);
        seekRing.setProgress(myApplication.ringVolume);

        seekAlarm = findViewById(R.id.seek_alarm);
        seekAlarm.setMax(maxAlarmVolume);
        seekAlarm.setProgress(myApplication.alarmVolume);

        seekNotification = findViewById(R.id.seek_notification);
        seekNotification.setMax(maxNotificationVolume);
        seekNotification.setProgress(myApplication.notificationVolume);

        seekSystem = findViewById(R.id.seek_system);
        seekSystem.setMax(maxSystemVolume);
        seekSystem.setProgress(myApplication.systemVolume);

        seekVoiceCall = findViewById(R.id.seek_voicecall);
        seekVoiceCall.setMax(maxVoiceCallVolume);
        seekVoiceCall.setProgress(myApplication.voiceCallVolume);

        imgNormal = findViewById(R.id.img_normal);
        imgSilent = findViewById(R.id.img_silent);
        imgVibrate = findViewById(R.id.img_vibrate);
        imgModeLock = findViewById(R.id.img_mode_lock);
        imgSound = findViewById(R.id.main_btn_sound);

        if (soundOn) {
            imgSound.setImageResource(R.drawable.ic_normal);
        } else {
            imgSound.setImageResource(R.drawable.ic_silent);
        }

        // Listeners are attached after the initial setProgress calls, so loading the stored values
        // does not reach them.
        seekMedia.setOnSeekBarChangeListener(new VolumeSeekBarListener(this));
        seekRing.setOnSeekBarChangeListener(new RingVolumeListener(this));
        seekAlarm.setOnSeekBarChangeListener(new AlarmVolumeListener(this));
        seekNotification.setOnSeekBarChangeListener(new NotificationVolumeListener(this));
        seekSystem.setOnSeekBarChangeListener(new SystemVolumeListener(this));
        seekVoiceCall.setOnSeekBarChangeListener(new VoiceCallVolumeListener(this));

        // Slider availability follows the current ringer mode. If none of the three modes matches,
        // no mode button is highlighted and the sliders keep their inflated state.
        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {

            selectMode(0);
            seekRing.setEnabled(true);
            seekSystem.setEnabled(true);
            seekNotification.setEnabled(true);

        } else if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {

            selectMode(1);
            seekRing.setEnabled(false);
            seekSystem.setEnabled(false);
            seekNotification.setEnabled(false);

        } else if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {

            selectMode(2);
            seekRing.setEnabled(false);
            seekSystem.setEnabled(false);
            seekNotification.setEnabled(false);

        }

        // Created once here; onBackPressed delegates to it.
        exitConfirmHandler = new ExitConfirmHandler(this, this);

        if (isServiceRunning()) {
            updateLockIcons();
        }
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }

        // Clears the running flag set in onCreate.
        myApplication.setActivityRunning(false);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AudioManager systemAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // Volume keys only refresh which sliders are usable for the current ringer mode
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            // Returning true for both volume keys marks them as handled, so super.onKeyDown does
            // not run for them; every other key gets the default handling.
            if (systemAudioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                seekRing.setEnabled(true);
                seekSystem.setEnabled(true);
                seekNotification.setEnabled(true);
            } else if (systemAudioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
                seekRing.setEnabled(false);
                seekSystem.setEnabled(false);
                seekNotification.setEnabled(false);
            } else if (systemAudioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
                seekRing.setEnabled(false);
                seekSystem.setEnabled(false);
                seekNotification.setEnabled(false);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (systemAudioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                seekRing.setEnabled(true);
                seekSystem.setEnabled(true);
                seekNotification.setEnabled(true);
            } else if (systemAudioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
                seekRing.setEnabled(false);
                seekSystem.setEnabled(false);
                seekNotification.setEnabled(false);
            } else if (systemAudioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
                seekRing.setEnabled(false);
                seekSystem.setEnabled(false);
                seekNotification.setEnabled(false);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        System.out.println("======================onPause==========================");
        if (adView != null) {
            adView.pause();
        }

        // Broadcasts APPWIDGET_UPDATE directly to AppWidget with the ids of all its placed
        // widgets, so each one can redraw. The broadcast is sent even when the id array is empty.
        AppWidgetManager appWidgetManager = AppWidgetManager
                .getInstance(this);
        Intent widgetIntent = new Intent(
                "android.appwidget.action.APPWIDGET_UPDATE");

        widgetIntent.setClass(this, AppWidget.class);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(
                this, AppWidget.class));
        widgetIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,
                appWidgetIds);
        sendBroadcast(widgetIntent);

        // Save the Volume Settings
        // We need an Editor object to make preference changes.
        // All objects are from android.context.Context
        SharedPreferences settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // Only the six stored volumes are saved. commit is synchronous, so they are on disk before
        // the pause completes.
        editor.putInt("Media", myApplication.mediaVolume); // value to store
        editor.putInt("Ring", myApplication.ringVolume);
        editor.putInt("Alarm", myApplication.alarmVolume);
        editor.putInt("VoiceCall", myApplication.voiceCallVolume);
        editor.putInt("Notification", myApplication.notificationVolume);
        editor.putInt("System", myApplication.systemVolume);
        editor.commit(); // Apply the edits!

        super.onPause();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {

        // Flags 0 set each level quietly, with no volume panel and no feedback sound. Because
        // onResume follows onCreate, the loaded or fallback values are applied to the system every
        // time the screen returns.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                myApplication.mediaVolume, 0);
        audioManager.setStreamVolume(AudioManager.STREAM_ALARM,
                myApplication.alarmVolume, 0);
        audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION,
                myApplication.notificationVolume, 0);
        // In silent or vibrate mode a nonzero ring level would switch the ringer back to normal.
        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            audioManager.setStreamVolume(AudioManager.STREAM_RING, myApplication.ringVolume,
                    0);
        }
        audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM,
                myApplication.systemVolume, 0);
        audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
                myApplication.voiceCallVolume, 0);

        super.onResume();

        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Rebinds only to a service that already runs. Otherwise binding waits for
        // updateServiceState, which starts the service first.
        if (isServiceRunning()) {
            bindService(new Intent(this, ServiceClass.class), serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    public void onStop() {

        // The null check covers the case where no ringtone was ever assigned.
        if (ringtonePlaying != null) {
            if (ringtonePlaying.isPlaying()) {
                ringtonePlaying.stop();
            }
        }

        super.onStop();

        if (serviceBound) {
            // savePreviousVolumes runs while the connection is still bound, before unbindService
            // drops it. Unbinding does not stop a service that was started with startService.
            serviceRef.savePreviousVolumes();
            unbindService(serviceConnection);
            serviceBound = false;
        }
    }
}

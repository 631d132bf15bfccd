/*
 * Home-screen widget that shows the level and maximum of six audio streams, a lock-aware icon for
 * each stream, and the ringer mode. onReceive answers any broadcast it gets by looking up every
 * placed instance of this widget and passing them to onUpdate. onUpdate builds a fresh RemoteViews
 * for each instance, sets a tap action that opens MainActivity, and hands the views to
 * updateWidget. updateWidget reads AudioManager into the shared static fields, fills the views
 * from them, and pushes the result to the widget manager. The lock icons come from MyApplication,
 * using either its headset lock set or its normal set depending on the headset state.
 */
package com.pelvaro.VolumeControl;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.widget.RemoteViews;

public class AppWidget extends AppWidgetProvider {

	/**
	 * Overwritten on every updateWidget call, so it holds whichever context was passed in last.
	 */
	static Context context;

	static boolean loaded = false;

	boolean active = false;

	/**
	 * Static, so all instances share these readings, and each updateWidget call overwrites them
	 * before the views are filled.
	 */
	static int mediaVolume, mediaMaxVolume;
	static int ringVolume, ringMaxVolume;
	static int alarmVolume, alarmMaxVolume;
	static int notificationVolume, notificationMaxVolume;
	static int systemVolume, systemMaxVolume;
	static int voiceCallVolume, voiceCallMaxVolume;
	/**
	 * If getRingerMode returns none of the three handled values, this keeps its previous value (0
	 * on the first call), and the mode icon reflects that value.
	 */
	static int ringerMode;									// 0; Normal, 1: Silent, 2: Vibrate


	/**
	 * The application context must be a MyApplication, or the cast below throws. The views should
	 * already carry the click intent, because this method only sets text, images and visibility
	 * before calling updateAppWidget.
	 */
	static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId, RemoteViews views) {
		AppWidget.context = context;

		// The audio state is read fresh on each call, so the widget shows levels as of this
		// refresh only.
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

		mediaMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		mediaVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

		ringMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
		ringVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);

		alarmMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
		alarmVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
        
		notificationMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
		notificationVolume = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);

		systemMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
		systemVolume = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);

		voiceCallMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
		voiceCallVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);

    	// This maps the platform ringer constants onto the 0/1/2 code that the mode branches below
    	// test.
    	if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
    		ringerMode = 0;
    	} else if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
    		ringerMode = 1;
    	} else if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
    		ringerMode = 2;
    	}
    	
        
    	// update views
		views.setTextViewText(R.id.widget_count_ring, "" + ringVolume + " / " + ringMaxVolume);
		// Each stream is shown as "level / max"; for example, media at 7 of a 15-step maximum
		// reads "7 / 15".
		views.setTextViewText(R.id.widget_count_media, "" + mediaVolume + " / " + mediaMaxVolume);
		views.setTextViewText(R.id.widget_count_alarm, "" + alarmVolume + " / " + alarmMaxVolume);
		views.setTextViewText(R.id.widget_count_voicecall, "" + voiceCallVolume + " / " + voiceCallMaxVolume);
		views.setTextViewText(R.id.widget_count_notification, "" + notificationVolume + " / " + notificationMaxVolume);
		views.setTextViewText(R.id.widget_count_system, "" + systemVolume + " / " + systemMaxVolume);
		
		
		
		// lock 
    	MyApplication app = (MyApplication) context.getApplicationContext();

		// The headset lock set is used and the mode icon is hidden only when a wired headset is on
		// and headsetApply is true. A headset without headsetApply takes the same path as no
		// headset.
		if (audioManager.isWiredHeadsetOn()) {
			if (app.headsetApply) {    
				if (app.isHeadsetRingLocked()) views.setImageViewResource(R.id.widget_img_ring, R.drawable.ic_ring_n_lock1);
				else views.setImageViewResource(R.id.widget_img_ring, R.drawable.ic_ring_n);
				
				if (app.isHeadsetMediaLocked()) views.setImageViewResource(R.id.widget_img_media, R.drawable.ic_media_lock1);
				else views.setImageViewResource(R.id.widget_img_media, R.drawable.ic_media);

				if (app.isHeadsetAlarmLocked()) views.setImageViewResource(R.id.widget_img_alarm, R.drawable.ic_alarm_lock1);
				else views.setImageViewResource(R.id.widget_img_alarm, R.drawable.ic_alarm);

				if (app.isHeadsetVoiceCallLocked()) views.setImageViewResource(R.id.widget_img_voicecall, R.drawable.ic_voicecall_lock1);
				else views.setImageViewResource(R.id.widget_img_voicecall, R.drawable.ic_voicecall);
				
				if (app.isHeadsetNotificationLocked()) views.setImageViewResource(R.id.widget_img_notification, R.drawable.ic_notification_lock1);
				else views.setImageViewResource(R.id.widget_img_notification, R.drawable.ic_notification);
				
				// In this branch widget_mode_text is never set, so only the mode image is affected
				// (it is hidden).
				if (app.isHeadsetSystemLocked()) views.setImageViewResource(R.id.widget_img_system, R.drawable.ic_system_p_lock1);
				else views.setImageViewResource(R.id.widget_img_system, R.drawable.ic_system_p);
				
				// mode
				views.setViewVisibility(R.id.widget_img_mode, View.GONE);
				
			} else {
				// This branch is identical to the no-headset branch below, so a change to one
				// should be mirrored in the other.
				if (app.isRingLocked()) views.setImageViewResource(R.id.widget_img_ring, R.drawable.ic_ring_n_lock1);
				else views.setImageViewResource(R.id.widget_img_ring, R.drawable.ic_ring_n);
				
				if (app.isMediaLocked()) views.setImageViewResource(R.id.widget_img_media, R.drawable.ic_media_lock1);
				else views.setImageViewResource(R.id.widget_img_media, R.drawable.ic_media);

				if (app.isAlarmLocked()) views.setImageViewResource(R.id.widget_img_alarm, R.drawable.ic_alarm_lock1);
				else views.setImageViewResource(R.id.widget_img_alarm, R.drawable.ic_alarm);

				if (app.isVoiceCallLocked()) views.setImageViewResource(R.id.widget_img_voicecall, R.drawable.ic_voicecall_lock1);
				else views.setImageViewResource(R.id.widget_img_voicecall, R.drawable.ic_voicecall);
				
				if (app.isNotificationLocked()) views.setImageViewResource(R.id.widget_img_notification, R.drawable.ic_notification_lock1);
				else views.setImageViewResource(R.id.widget_img_notification, R.drawable.ic_notification);
				
				if (app.isSystemLocked()) views.setImageViewResource(R.id.widget_img_system, R.drawable.ic_system_p_lock1);
				else views.setImageViewResource(R.id.widget_img_system, R.drawable.ic_system_p);
				
				// mode 
				views.setViewVisibility(R.id.widget_img_mode, View.VISIBLE);

				// The image and the text are set together, so the mode icon and its label always
				// describe the same ringer mode.
				if (ringerMode == 0) {
					views.setImageViewResource(R.id.widget_img_mode, R.drawable.ic_normal);
					views.setTextViewText(R.id.widget_mode_text, context.getString(R.string.normal_text));
				} else if (ringerMode == 1) {
					views.setImageViewResource(R.id.widget_img_mode, R.drawable.ic_silent);
					views.setTextViewText(R.id.widget_mode_text, context.getString(R.string.silent_text));
				} else if (ringerMode == 2) {
					views.setImageViewResource(R.id.widget_img_mode, R.drawable.ic_vibrate);
					views.setTextViewText(R.id.widget_mode_text, context.getString(R.string.vibrate_text));
				}
			}
		} else {
			if (app.isRingLocked()) views.setImageViewResource(R.id.widget_img_ring, R.drawable.ic_ring_n_lock1);
			else views.setImageViewResource(R.id.widget_img_ring, R.drawable.ic_ring_n);
			
			if (app.isMediaLocked()) views.setImageViewResource(R.id.widget_img_media, R.drawable.ic_media_lock1);
			else views.setImageViewResource(R.id.widget_img_media, R.drawable.ic_media);

			if (app.isAlarmLocked()) views.setImageViewResource(R.id.widget_img_alarm, R.drawable.ic_alarm_lock1);
			else views.setImageViewResource(R.id.widget_img_alarm, R.drawable.ic_alarm);

			if (app.isVoiceCallLocked()) views.setImageViewResource(R.id.widget_img_voicecall, R.drawable.ic_voicecall_lock1);
			else views.setImageViewResource(R.id.widget_img_voicecall, R.drawable.ic_voicecall);
			
			if (app.isNotificationLocked()) views.setImageViewResource(R.id.widget_img_notification, R.drawable.ic_notification_lock1);
			else views.setImageViewResource(R.id.widget_img_notification, R.drawable.ic_notification);
			
			if (app.isSystemLocked()) views.setImageViewResource(R.id.widget_img_system, R.drawable.ic_system_p_lock1);
			else views.setImageViewResource(R.id.widget_img_system, R.drawable.ic_system_p);
					
			// mode 
			views.setViewVisibility(R.id.widget_img_mode, View.VISIBLE);

			if (ringerMode == 0) {
				views.setImageViewResource(R.id.widget_img_mode, R.drawable.ic_normal);
				views.setTextViewText(R.id.widget_mode_text, context.getString(R.string.normal_text));
			} else if (ringerMode == 1) {
				views.setImageViewResource(R.id.widget_img_mode, R.drawable.ic_silent);
				views.setTextViewText(R.id.widget_mode_text, context.getString(R.string.silent_text));
			} else if (ringerMode == 2) {
				views.setImageViewResource(R.id.widget_img_mode, R.drawable.ic_vibrate);
				views.setTextViewText(R.id.widget_mode_text, context.getString(R.string.vibrate_text));
			}
		}
		
        // Instruct the widget manager to update the widget

		appWidgetManager.updateAppWidget(appWidgetId, views);


	}
	
    @Override
    public void onDisabled(Context context) {
    	super.onDisabled(context);
    }

    @Override
    public void onEnabled(Context context) {
    	super.onEnabled(context);
    }

	@Override
	public void onReceive(Context context, Intent intent) {
		// The base class dispatches the standard widget actions. The code after it then redraws
		// every instance whatever action arrived, so any broadcast delivered to this receiver
		// refreshes the widget.
		super.onReceive(context, intent);
		System.out.println("------------------ AppWidget onReceive --------------------");
		AppWidgetManager manager = AppWidgetManager.getInstance(context.getApplicationContext());
		// This asks for all placed instances of this provider. The check below skips the refresh
		// when none are placed, so onUpdate never gets an empty or null array from here.
		int[] appWidgetIds = manager.getAppWidgetIds(new ComponentName(
				context.getApplicationContext(), AppWidget.class));
		
		if (appWidgetIds != null && appWidgetIds.length > 0) {
			onUpdate(context, manager, appWidgetIds);
		}
	}
    
    
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
    	// Each widget id gets its own RemoteViews, but all of them are filled from the same static
    	// readings.
    	for (int widgetId : appWidgetIds) {
    		// Create an Intent to launch MainActivity
        	Intent intent = new Intent(context, MainActivity.class);
        	// With request code 0 and an identical intent, every instance shares one
        	// PendingIntent, which FLAG_UPDATE_CURRENT refreshes in place. FLAG_IMMUTABLE is
        	// required for apps targeting Android 12 or later.
        	PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
        			PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

			// The views are rebuilt from the layout each time, so nothing set on an earlier
			// refresh carries over except the static fields.
			RemoteViews views = new RemoteViews(context.getPackageName(),
					R.layout.widget_layout);
			// The click target is the root layout id, so a tap anywhere on the widget opens
			// MainActivity.
			views.setOnClickPendingIntent(R.id.widget_layout_id, pendingIntent);

    		// The click intent must be set before this call, because updateWidget sends the views
    		// to the manager as its last step.
    		updateWidget(context, appWidgetManager, widgetId, views);
    	}
	}

}

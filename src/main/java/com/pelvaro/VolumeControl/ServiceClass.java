/*
 * Foreground service that keeps an ongoing notification showing, for six audio streams, a locked
 * or unlocked icon and the current/max level. onCreate stores the MyApplication object and
 * registers a VolumeObserver for Settings.System changes; onStartCommand records the current
 * levels and ringer mode, builds the RemoteViews notification and posts it under id 2. The static
 * updateNotificationViews redraws that notification from MyApplication's lock flags and
 * AudioManager's levels, relying on statics that onStartCommand assigns on API 11 and later.
 * onDestroy unregisters the observer and removes the notification.
 */
package com.pelvaro.VolumeControl;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

public class ServiceClass extends Service {
	
	/**
	 * Static so the static updateNotificationViews can read it; assigned in onCreate.
	 */
	static MyApplication application;
	
	/**
	 * Ringer mode as 0 normal, 1 silent, 2 vibrate, set by savePreviousVolumes; stays 0 until its
	 * first run.
	 */
	int previousRingerMode;
	/**
	 * The six previous* levels are filled together by savePreviousVolumes and come either from
	 * AudioManager or from MyApplication's stored values, depending on headset state.
	 */
	int previousMediaVolume;
	int previousRingVolume;
	int previousAlarmVolume;
	int previousNotificationVolume;
	int previousSystemVolume;
	int previousVoiceCallVolume;

	/**
	 * These statics are filled by onStartCommand on API 11 and later. updateNotificationViews needs
	 * them set before it is called.
	 */
	private static RemoteViews remoteViews;
	private static NotificationManager notificationManager;
	private static Context context;
	private static NotificationCompat.Builder notificationBuilder;
	
	/**
	 * Kept so onDestroy can unregister the very instance registered in onCreate.
	 */
	ContentObserver volumeObserver;
	/**
	 * Created once per service instance; onBind hands the same binder to every client.
	 */
	private final IBinder binder = new ServiceBinder(this);

	int notificationId = 6614;
	
	/**
	 * Rebuilds the notification content in place: for each stream it picks the locked or plain
	 * icon, shows the ringer-mode icon and label only without a headset, writes current/max
	 * counts, then reposts through notificationBuilder. The builder was handed this same
	 * remoteViews object by setContent in onStartCommand, so these edits appear once build() runs
	 * again. Works from statics only, so it reflects whichever service instance last ran
	 * onStartCommand.
	 */
	public static void updateNotificationViews() { 
        AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE); 
		// 이어폰 플레그
        boolean headsetPlugged = false; 
        // Only a wired headset counts as plugged; Bluetooth output follows the no-headset branch.
        if(audioManager.isWiredHeadsetOn()) {
            headsetPlugged = true;
            }
        else {
            headsetPlugged = false;
            }
        //어플리에션에 저장되어 있는 상태에 따라 각 보리움 이미지 설정
		if(headsetPlugged){
			// With a headset, headsetApply chooses the headset-specific lock flags; when false,
			// the normal flags are used, exactly as without a headset.
			if(application.headsetApply){
				if(application.isHeadsetRingLocked()){
					remoteViews.setImageViewResource(R.id.widget_img_ring, R.drawable.ic_ring_n_lock1);	
				}
				else{
					remoteViews.setImageViewResource(R.id.widget_img_ring, R.drawable.ic_ring_n);
				}
				if(application.isHeadsetMediaLocked()){
					remoteViews.setImageViewResource(R.id.widget_img_media, R.drawable.ic_media_lock1);					
				}
				else{
					remoteViews.setImageViewResource(R.id.widget_img_media, R.drawable.ic_media);					
				}
				if(application.isHeadsetAlarmLocked()){
					remoteViews.setImageViewResource(R.id.widget_img_alarm, R.drawable.ic_alarm_lock1);					
				}
				else{
					remoteViews.setImageViewResource(R.id.widget_img_alarm, R.drawable.ic_alarm);					
				}
				if(application.isHeadsetVoiceCallLocked()){
					remoteViews.setImageViewResource(R.id.widget_img_voicecall, R.drawable.ic_voicecall_lock1);					
				}
				else{
					remoteViews.setImageViewResource(R.id.widget_img_voicecall, R.drawable.ic_voicecall);					
				}
				if(application.isHeadsetNotificationLocked()){
					remoteViews.setImageViewResource(R.id.widget_img_notification, R.drawable.ic_notification_lock1);					
				}
				else{
					remoteViews.setImageViewResource(R.id.widget_img_notification, R.drawable.ic_notification);					
				}
				if(application.isHeadsetSystemLocked()){
					remoteViews.setImageViewResource(R.id.widget_img_system, R.drawable.ic_system_p_lock1);	
				}
				else{
					remoteViews.setImageViewResource(R.id.widget_img_system, R.drawable.ic_system_p);					
				}
			}
			else{
				if(application.isRingLocked()){
					remoteViews.setImageViewResource(R.id.widget_img_ring, R.drawable.ic_ring_n_lock1);	
				}
				else{
					remoteViews.setImageViewResource(R.id.widget_img_ring, R.drawable.ic_ring_n);
				}
				if(application.isMediaLocked()){
					remoteViews.setImageViewResource(R.id.widget_img_media, R.drawable.ic_media_lock1);					
				}
				else{
					remoteViews.setImageViewResource(R.id.widget_img_media, R.drawable.ic_media);					
				}
				if(application.isAlarmLocked()){
					remoteViews.setImageViewResource(R.id.widget_img_alarm, R.drawable.ic_alarm_lock1);					
				}
				else{
					remoteViews.setImageViewResource(R.id.widget_img_alarm, R.drawable.ic_alarm);					
				}
				if(application.isVoiceCallLocked()){
					remoteViews.setImageViewResource(R.id.widget_img_voicecall, R.drawable.ic_voicecall_lock1);					
				}
				else{
					remoteViews.setImageViewResource(R.id.widget_img_voicecall, R.drawable.ic_voicecall);					
				}
				if(application.isNotificationLocked()){
					remoteViews.setImageViewResource(R.id.widget_img_notification, R.drawable.ic_notification_lock1);					
				}
				else{
					remoteViews.setImageViewResource(R.id.widget_img_notification, R.drawable.ic_notification);					
				}
				if(application.isSystemLocked()){
					remoteViews.setImageViewResource(R.id.widget_img_system, R.drawable.ic_system_p_lock1);
				}
				else{
					remoteViews.setImageViewResource(R.id.widget_img_system, R.drawable.ic_system_p);					
				}
			}
			// The mode icon is hidden with a headset, while widget_mode_text keeps whatever it
			// last showed.
			remoteViews.setViewVisibility(R.id.widget_img_mode, View.GONE);			 
        } 
        else {
			if(application.isRingLocked()){
				remoteViews.setImageViewResource(R.id.widget_img_ring, R.drawable.ic_ring_n_lock1);	
			}
			else{
				remoteViews.setImageViewResource(R.id.widget_img_ring, R.drawable.ic_ring_n);
			}
			if(application.isMediaLocked()){
				remoteViews.setImageViewResource(R.id.widget_img_media, R.drawable.ic_media_lock1);					
			}
			else{
				remoteViews.setImageViewResource(R.id.widget_img_media, R.drawable.ic_media);					
			}
			if(application.isAlarmLocked()){
				remoteViews.setImageViewResource(R.id.widget_img_alarm, R.drawable.ic_alarm_lock1);					
			}
			else{
				remoteViews.setImageViewResource(R.id.widget_img_alarm, R.drawable.ic_alarm);					
			}
			if(application.isVoiceCallLocked()){
				remoteViews.setImageViewResource(R.id.widget_img_voicecall, R.drawable.ic_voicecall_lock1);					
			}
			else{
				remoteViews.setImageViewResource(R.id.widget_img_voicecall, R.drawable.ic_voicecall);					
			}
			if(application.isNotificationLocked()){
				remoteViews.setImageViewResource(R.id.widget_img_notification, R.drawable.ic_notification_lock1);					
			}
			else{
				remoteViews.setImageViewResource(R.id.widget_img_notification, R.drawable.ic_notification);					
			}
			if(application.isSystemLocked()){
				remoteViews.setImageViewResource(R.id.widget_img_system, R.drawable.ic_system_p_lock1);
			}
			else{
				remoteViews.setImageViewResource(R.id.widget_img_system, R.drawable.ic_system_p);					
			}
			
			// Set visible again here because a previous call in the headset branch may have hidden
			// it.
			remoteViews.setViewVisibility(R.id.widget_img_mode, View.VISIBLE);
			// Modes 0, 1, 2 map to normal, silent, vibrate; any other value leaves the earlier
			// icon and text unchanged.
			if(application.getSelectedMode() == 0){
				remoteViews.setImageViewResource(R.id.widget_img_mode, R.drawable.ic_normal);	
				remoteViews.setTextViewText(R.id.widget_mode_text, context.getString(R.string.normal_text));
			}
			else if(application.getSelectedMode() == 1){
				remoteViews.setImageViewResource(R.id.widget_img_mode, R.drawable.ic_silent);					
				remoteViews.setTextViewText(R.id.widget_mode_text, context.getString(R.string.silent_text));
			}			
			else if(application.getSelectedMode() == 2){
				remoteViews.setImageViewResource(R.id.widget_img_mode, R.drawable.ic_vibrate);					
				remoteViews.setTextViewText(R.id.widget_mode_text, context.getString(R.string.vibrate_text));
			}
        }

		// 최대 미디어, 벨소리 볼륨을 불러옴
		int MaxMediaVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int CurrentMediaVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int MaxRingVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
        int CurrentRingVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
        int MaxAlarmVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
        int CurrentAlarmVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
        int MaxNotificationVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
        int CurrentNotificationVolume = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
        int MaxSystemVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
        int CurrentSystemVolume = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
        int MaxVoiceCallVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
        int CurrentVoiceCallVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        
        //위젯 텍스트 변경
        remoteViews.setTextViewText(R.id.widget_count_ring, CurrentRingVolume+"/"+MaxRingVolume); 
        // Counts come straight from AudioManager, not MyApplication; e.g. media at 7 of max 15
        // shows "7/15".
        remoteViews.setTextViewText(R.id.widget_count_media, CurrentMediaVolume+"/"+MaxMediaVolume);
        remoteViews.setTextViewText(R.id.widget_count_alarm, CurrentAlarmVolume+"/"+MaxAlarmVolume);
        remoteViews.setTextViewText(R.id.widget_count_voicecall, CurrentVoiceCallVolume+"/"+MaxVoiceCallVolume);
        remoteViews.setTextViewText(R.id.widget_count_notification, CurrentNotificationVolume+"/"+MaxNotificationVolume);
        remoteViews.setTextViewText(R.id.widget_count_system, CurrentSystemVolume+"/"+MaxSystemVolume);
        
        	// notify with id 2, the id given to startForeground, replaces the foreground
        	// notification instead of adding a second one.
        	notificationManager = (NotificationManager)context.getSystemService(NOTIFICATION_SERVICE);
        	notificationManager.notify(2, notificationBuilder.build());
    }
	
	/**
	 * Starts from the live levels, then overwrites all six with MyApplication's values: the
	 * headset set when a wired headset is on and headsetApply is true, the normal set when no
	 * headset is on. With a headset but headsetApply false the live levels stay. Finally records
	 * the ringer mode.
	 */
	public void savePreviousVolumes(){
		System.out.println(" ---- SerivceClass SetPreviousVolume() ----");
		 
		AudioManager audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
		previousMediaVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		previousRingVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
		previousAlarmVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
		previousNotificationVolume = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
		previousSystemVolume = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
		previousVoiceCallVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);

		if(audioManager.isWiredHeadsetOn()==true) {
			if(application.headsetApply){
				previousMediaVolume = application.headsetMediaVolume;
				previousRingVolume = application.headsetRingVolume;
				previousAlarmVolume = application.headsetAlarmVolume;
				previousNotificationVolume = application.headsetNotificationVolume;
				previousSystemVolume = application.headsetSystemVolume;
				previousVoiceCallVolume = application.headsetVoiceCallVolume;
			}
		}
		else{
			previousMediaVolume = application.mediaVolume;
			previousRingVolume = application.ringVolume;
			previousAlarmVolume = application.alarmVolume;
			previousNotificationVolume = application.notificationVolume;
			previousSystemVolume = application.systemVolume;
			previousVoiceCallVolume = application.voiceCallVolume;
		}
		
		// Maps the system ringer mode to the 0/1/2 codes used by updateNotificationViews. An
		// unmatched mode leaves previousRingerMode unchanged.
		if(audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL){
			previousRingerMode = 0;
		}
		else if(audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT){
			previousRingerMode = 1;
		}
		else if(audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE){
			previousRingerMode = 2;
		}
	}
	 
	/**
	 * Makes a tap on the view noti_layout_id start NotificationReturnSlot with DO set to volume,
	 * which brings MainActivity forward. Builds the intent from the static context rather than
	 * this.
	 */
	public void setNotificationClickIntent(RemoteViews mRemoteViews) {
			Intent mIntent = new Intent(context,NotificationReturnSlot.class);
			mIntent.putExtra("DO","volume");
			PendingIntent mPendingIntent = PendingIntent.getActivity(context, 0, mIntent, 0);
			mRemoteViews.setOnClickPendingIntent(R.id.noti_layout_id, mPendingIntent);
	}
  
	/**
	 * Returns the same binder to every client; binding alone does not run onStartCommand, so the
	 * notification statics may still be unset.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public IBinder onBind(Intent intent) {
		System.out.println("===================================binder2");
		return binder;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		Log.d("ServiceClass", "onCreate() ========================================");
		// Must be set before savePreviousVolumes or updateNotificationViews run.
		application = (MyApplication) getApplicationContext();
		volumeObserver = new VolumeObserver(ServiceClass.this,new Handler());
		// notifyForDescendants true makes any setting under Settings.System trigger
		// volumeObserver; the Handler created here delivers its callbacks on the main thread,
		// where onCreate runs.
		getApplicationContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI,true,volumeObserver);

	}
	
	/**
	 * Runs on every start request, so each call re-records the levels and rebuilds the builder and
	 * RemoteViews, and the statics then point at the newest ones.
	 */
	@Override
	public int onStartCommand (Intent intent, int flags, int startId) {
		Log.d("ServiceClass", "onStartCommand() ========================================");
		savePreviousVolumes();
		// Assigned before setNotificationClickIntent and updateNotificationViews, which both read it.
		context = getApplicationContext();
		// Below API 11 remoteViews and notificationBuilder are never assigned, and only a plain
		// legacy notification is shown.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
	        //notification보여주는 클래스
	        notificationBuilder = new NotificationCompat.Builder(getApplicationContext())
	        		.setTicker("Parking Meter")
	        		.setSmallIcon(R.drawable.icon_sound_lock1)
	        		.setContentTitle(getText(R.string.app_name))
	        		.setOngoing(true);	            
	        
	        //remoteView가져오고
			remoteViews = new RemoteViews(context.getPackageName(), R.layout.noti_layout);
	        // The click intent is attached before setContent and startForeground so the first
	        // posted notification already responds to taps.
	        setNotificationClickIntent(remoteViews);
	        notificationBuilder.setContent(remoteViews);
	                
	        // Both branches use id 2, the id that updateNotificationViews reposts under.
	        startForeground(2, notificationBuilder.build());
	        // Fills icons and counts right away, reposting under the same id 2.
	        updateNotificationViews();
		}
		else{
	        // Legacy path: tapping opens MainActivity directly, without passing through
	        // NotificationReturnSlot.
	        Notification notification = new Notification(R.drawable.icon_sound_lock1, getText(R.string.app_name),0);
	        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,new Intent(this, MainActivity.class), 0);
	        notification.setLatestEventInfo(this, getText(R.string.app_name),"", pendingIntent);
	        startForeground(2, notification);
		}
		// Asks the system to recreate the service after it is killed, without a guarantee that
		// onStartCommand is called again.
		return START_STICKY_COMPATIBILITY;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Log.d("ServiceClass", "onStart() ============================================");
		super.onStart(intent, startId);

	}
	
	@Override
	public void onDestroy() {
		Log.d("ServiceClass", "onDestroy() ================================================");
		    // Unregistering first stops observer callbacks from reaching a destroyed service;
		    // stopForeground(true) also removes the notification.
		    getApplicationContext().getContentResolver().unregisterContentObserver(volumeObserver);
			stopForeground(true);
			
			super.onDestroy();

	}
}

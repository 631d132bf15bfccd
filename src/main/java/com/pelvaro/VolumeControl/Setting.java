/*
 * Settings screen that shows the titles of the default ringtone, notification and alarm sounds,
 * lets the user pick new ones, and toggles vibrate-when-ringing. onCreate reads each default sound
 * and shows only the parenthesized part of its title. mOnClick dispatches on the clicked view's
 * id: pickers start with request codes 0 to 3, and onActivityResult handles codes 0 to 2 by
 * setting the picked URI as the system default and showing its full title. The vibrate toggle
 * reads and writes Settings.System.VIBRATE_WHEN_RINGING directly.
 */
package com.pelvaro.VolumeControl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

/***
 * @category 세팅 화면
 *
 */
public class Setting extends Activity {

	/**
	 * Set to this in onCreate; used for the audio service and content resolver.
	 */
	private Context context;
	private boolean initialized = false;

	// 추가된 벨소리 체크 관련
	private TextView ringDescriptionView;
	private TextView vibrationDescriptionView;
	private TextView notificationDescriptionView;
	private TextView alarmDescriptionView;
	private ImageView vibratorCheckView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setting);

    	context = this;

    	// 벨소리 화면 갱신
    	ringDescriptionView = findViewById(R.id.setting_ring_description);
    	notificationDescriptionView  = findViewById(R.id.setting_noti_description);
    	alarmDescriptionView  = findViewById(R.id.setting_alarm_description);
    	vibrationDescriptionView  = findViewById(R.id.setting_vibration_description);
    	vibratorCheckView  = findViewById(R.id.setting_vibrator_check);

    	// Below Jelly Bean the check icon is hidden and the vibrate setting is not read.
    	if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
    		vibratorCheckView.setVisibility(View.GONE);
    	}else{

	    	// An absent setting reads as 0 and shows unchecked; any nonzero value counts as on.
	    	boolean vibrate_on = (Settings.System.getInt (context.getContentResolver(),
	        		Settings.System.VIBRATE_WHEN_RINGING, 0) != 0);

	    	if(vibrate_on){
	    		vibratorCheckView.setImageResource(R.drawable.btn_custom_check_on);
	    	}else{
	    		vibratorCheckView.setImageResource(R.drawable.btn_custom_check_off);
	    	}
    	}

    	// Only the text inside the first parentheses is shown, so a default whose title has no
    	// parentheses displays as empty.
    	String ringTitle = RingtoneManager.getRingtone(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)).getTitle(this);
        ringTitle = extractParenthesized(ringTitle);
        ringDescriptionView.setText(ringTitle);

        // 알림
        String notificationTitle = RingtoneManager.getRingtone(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)).getTitle(this);
        notificationTitle = extractParenthesized(notificationTitle);
        notificationDescriptionView.setText(notificationTitle);

        // 알람
        String alarmTitle = RingtoneManager.getRingtone(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)).getTitle(this);
        alarmTitle = extractParenthesized(alarmTitle);
        alarmDescriptionView.setText(alarmTitle);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
	    return false;
	}

	@Override
	public void onStart() {
	    super.onStart();
	}

	@Override
	public void onStop() {
	    super.onStop();

	}


	public void mOnClick(View v){

	    // Ids not listed fall through and do nothing.
	    switch (v.getId()) {
	    	case R.id.setting_btn_back :
	        	this.finish();
	        	break;
	    	case R.id.setting_more_app :
	    		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=PelvaRo")));
	    		break;
	    	case R.id.setting_star :
	    		MessageDialog md = new MessageDialog(this, this, 1);
	    		md.setCanceledOnTouchOutside(false);
	    		md.show();
	    		break;
	    	case R.id.setting_share :
	    	    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
	    	    sharingIntent.addCategory(Intent.CATEGORY_DEFAULT);
	    	    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.share_text)
	    	    		+ "https://play.google.com/store/apps/details?id=com.pelvaro.VolumeControl");
	    	    sharingIntent.setType("text/plain");
	    	    startActivity(Intent.createChooser(sharingIntent, "Share VolumeControl app with your friends"));
	    		break;
	    	case R.id.r_layout_setting_ring :
	    	    Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
				// Type flags are bits, so TYPE_RINGTONE (1) + TYPE_ALARM (4) = 5 asks the picker
				// for both ringtones and alarms.
				intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE + RingtoneManager.TYPE_ALARM);
				intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Select Ringtone");
				Uri oldRingtone = RingtoneManager.getActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_RINGTONE);
			    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, oldRingtone);
			    // The current default is passed both as the preselected entry and as the picker's
			    // default choice.
			    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, oldRingtone);
	    		// Request code 0 routes the result to the ringtone case in onActivityResult; 1 and
	    		// 2 below do the same for notification and alarm.
	    		startActivityForResult(intent, 0);
	    		break;
	    	case R.id.r_layout_setting_noti :
				Intent i2 = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
				i2.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
				i2.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Select Notification");
				Uri oldNotification = RingtoneManager.getActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION);
	            i2.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, oldNotification);
	            i2.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, oldNotification);
				startActivityForResult(i2, 1);
	    		break;
	    	case R.id.r_layout_setting_alarm :
				Intent i3 = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
				// Same mask of 5 as the ringtone picker, so alarms and ringtones are both offered,
				// but the result is saved as the alarm default.
				i3.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE + RingtoneManager.TYPE_ALARM);
				i3.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Select Alarm");
				Uri oldAlarm = RingtoneManager.getActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_ALARM);
	            i3.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, oldAlarm);
	            i3.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, oldAlarm);
				startActivityForResult(i3, 2);
	    		break;
	    	case R.id.r_layout_setting_vibration :
	    		Intent i4 = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
				i4.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALL);
				// Request code 3 has no case in onActivityResult, so whatever is chosen here is
				// not saved.
				startActivityForResult(i4, 3);

	    		break;
	    	case R.id.r_layout_setting_vibrator :

	    		AudioManager audio = (AudioManager) context.getSystemService (Context.AUDIO_SERVICE);

	            // Both vibrate settings are turned off on every tap, before the toggle below,
	            // whichever way it goes.
	            audio.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_OFF);
	            audio.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, AudioManager.VIBRATE_SETTING_OFF);

	            // Reads the value fresh rather than relying on the icon, so the toggle follows the
	            // actual system setting.
	            boolean vibrate_on = (Settings.System.getInt (context.getContentResolver(),
	            		Settings.System.VIBRATE_WHEN_RINGING, 0) != 0);

	            // Writes the opposite value and sets the icon to match it; writing Settings.System
	            // needs the WRITE_SETTINGS permission.
	            if(vibrate_on){
	            	vibratorCheckView.setImageResource(R.drawable.btn_custom_check_off);
	            	Settings.System.putInt(getContentResolver(), Settings.System.VIBRATE_WHEN_RINGING, 0);
	            }else{
	            	vibratorCheckView.setImageResource(R.drawable.btn_custom_check_on);
	            	Settings.System.putInt(getContentResolver(), Settings.System.VIBRATE_WHEN_RINGING, 1);
	            }

	    		break;
		}
	}

	  /**
	   * Handles the pickers started in mOnClick by request code; results for other codes,
	   * cancellations and a null picked URI (the picker's silent entry) change nothing.
	   */
	  @Override
	  protected void onActivityResult(int requestCode,int resultCode, Intent data) {
	    switch (requestCode) {
	      case 0:
	        if (resultCode == Activity.RESULT_OK) {
	        	Uri pickedUri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
	        	if (pickedUri != null) {
	                // Sets the system-wide default for this type, then shows the full title, not
	                // the trimmed form used in onCreate.
	                RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, pickedUri);
		        	Ringtone ringtone = RingtoneManager.getRingtone(this, pickedUri);
	                String ringtoneValue = ringtone.getTitle(this);
	                ringDescriptionView.setText(ringtoneValue);
	            }
	        }
	        break;
	      case 1:
	        if (resultCode == Activity.RESULT_OK) {
	        	Uri pickedUri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
	        	if (pickedUri != null) {
	                RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION, pickedUri);
		        	Ringtone ringtone = RingtoneManager.getRingtone(this, pickedUri);
	                String notificationValue = ringtone.getTitle(this);
	                notificationDescriptionView.setText(notificationValue);
	            }
	        }
	        break;
	      case 2:
	        if (resultCode == Activity.RESULT_OK) {
	        	Uri pickedUri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
	        	if (pickedUri != null) {
	                RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_ALARM, pickedUri);
		        	Ringtone ringtone = RingtoneManager.getRingtone(this, pickedUri);
	                String notificationValue = ringtone.getTitle(this);
	                alarmDescriptionView.setText(notificationValue);
	            }
	        }
	        break;
	    }
	  }

	/**
	 * Returns the text between the first "(" and the first ")"; e.g. "Ring (Classic)" gives
	 * "Classic", and a string missing either gives "". If ")" comes before "(", substring gets a
	 * start past its end and throws StringIndexOutOfBoundsException.
	 */
	public String extractParenthesized(String str) {
		String extracted="";
			int startPos=str.indexOf("(");
			int endPos=str.indexOf(")");
			if(startPos !=-1 && endPos !=-1){
			extracted = str.substring(startPos+1,endPos);
			}
		return extracted;
	}

}

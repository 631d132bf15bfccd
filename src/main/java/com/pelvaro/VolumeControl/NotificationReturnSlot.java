/*
 * Short-lived activity targeted by the notification's click intent: it reads the "DO" extra,
 * brings MainActivity forward for "volume", only logs for "stop", and finishes itself either way.
 */
package com.pelvaro.VolumeControl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class NotificationReturnSlot extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Needs extras holding "DO"; without them getExtras() or the equals calls fail with a
		// NullPointerException.
		String do_string = (String) getIntent().getExtras().get("DO");

		if(do_string.equals("volume")){
			Log.i("NotificationReturnSlot", "volume");
			
			Intent intent = new Intent(this, MainActivity.class);
			
			// Reuse a running MainActivity and bring it to the front
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			
			startActivity(intent);
		}
		else if(do_string.equals("stop")){
			Log.i("NotificationReturnSlot", "stopNotification");
			
		}
		
		finish();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

}

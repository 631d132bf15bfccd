/*
 * Bind callback that hands the bound service to MainActivity. On connect it casts the binder to
 * ServiceBinder, stores its service in serviceRef and sets serviceBound. On disconnect it only
 * clears serviceBound and leaves serviceRef set.
 */
package com.pelvaro.VolumeControl;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class MainServiceConnection implements ServiceConnection {

    final MainActivity activity;

    MainServiceConnection(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        ServiceBinder binder = (ServiceBinder) service;
        activity.serviceRef = binder.getService();
        activity.serviceBound = true;
    }

    @Override
    public void onServiceDisconnected(ComponentName arg0) {
        activity.serviceBound = false;
    }
}

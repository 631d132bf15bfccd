/*
 * Binder that carries the service instance, which bound clients obtain through getService;
 * getService also prints a marker line.
 */
package com.pelvaro.VolumeControl;

import android.os.Binder;

public class ServiceBinder extends Binder {
    final ServiceClass service;

    public ServiceBinder(ServiceClass service) {
        this.service = service;
    }

    ServiceClass getService() {
        System.out.println("===================================binder1");
        return service;
    }
}

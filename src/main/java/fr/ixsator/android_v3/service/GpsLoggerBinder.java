/*
 * Binder that keeps a reference to the ServiceGpsLogger it was created with.
 */
package fr.ixsator.android_v3.service;

import android.os.Binder;

public class GpsLoggerBinder extends Binder
{
    final ServiceGpsLogger service;
    
    public GpsLoggerBinder(ServiceGpsLogger service)
    {
        this.service = service;
    }
    
}

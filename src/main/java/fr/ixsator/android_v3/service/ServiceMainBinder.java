/*
 * Binder that holds the ServiceMain instance given at construction and returns it from getService
 * to callers holding the binder.
 */
package fr.ixsator.android_v3.service;

import android.os.Binder;

public class ServiceMainBinder extends Binder
{
    final ServiceMain service;
    
    public ServiceMainBinder(ServiceMain service)
    {
        this.service = service;
    }
    
    public ServiceMain getService()
    {
        return this.service;
    }
    
}

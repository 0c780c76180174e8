/*
 * IntentService whose worker-thread handler does nothing with each intent it receives, so starting
 * it performs no work.
 */
package fr.ixsator.android_v3.service;

import android.app.IntentService;
import android.content.Intent;

public class DriverLocationService extends IntentService {
  public DriverLocationService() {
    super("fr.ixsator.android_v3.svc.DriverLocationService");
  }

  @Override
  protected void onHandleIntent(Intent intent) {
  }
}

/*
 * Started, unbound service that gathers shared helpers from the app registry in onCreate,
 * registers itself through the result callback's publish, and starts a background HandlerThread
 * whose looper it keeps. onDestroy hands itself to publishMain and quits that looper. Each start
 * command may carry a carpooling offer id and a minimum interval. A positive id loads the offer,
 * then its CAR_POOL leg, and stores the leg's start date in milliseconds.
 */
package fr.ixsator.android_v3.service;

import android.app.Service;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;

import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.carpooling.session.store.CarpoolingStore;
import fr.ixsator.android_v3.database.DatabaseManager;
import fr.ixsator.android_v3.model.JourneyLeg;
import fr.ixsator.android_v3.model.JourneySection2;
import fr.ixsator.android_v3.model.Offer;
import fr.ixsator.android_v3.result.task.TaskExecutor;
import fr.ixsator.android_v3.result.task.callback.ResultCallback;

import java.util.Date;

public class PassengerLocationService extends Service {
  public PassengerLocationService() {
  }

  private JourneyLeg carPoolLeg;
  private JourneySection2 journeySection;
  private Offer offer;

  private Date createdAt = new Date();
  private CarpoolingStore carpoolingStore;
  private ResultCallback resultCallback;
  private TaskExecutor taskExecutor;
  private DatabaseManager database;
  private long startTime = 0;
  /**
   * Only a default: every non-null start intent overwrites it, with 0 when the "minTime" extra is
   * absent.
   */
  private long minTime = 3000;
  private Looper looper;

  private int locationCount;
  private int publishCount;

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public void onCreate() {
    resultCallback = AppRegistry.getProvider();
    taskExecutor = TaskExecutor.getInstance();
    carpoolingStore = CarpoolingStore.getInstance();
    resultCallback.publish(this);
    database = AppRegistry.main.getDatabase();
    journeySection = AppRegistry.main.getCurrentJourney();
    locationCount = 0;
    publishCount = 0;

    HandlerThread thread = new HandlerThread("PassengerLocationService", Process.THREAD_PRIORITY_BACKGROUND);

    thread.start();

    // getLooper is called after start() because it waits until the thread has prepared its looper.
    looper = thread.getLooper();
  }

  @Override
  public void onDestroy() {
    resultCallback.publishMain(this);

    // Ends the HandlerThread begun in onCreate, which would otherwise keep running after the
    // service is gone.
    looper.quit();

    super.onDestroy();
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    if (intent != null) {
      int id = intent.getIntExtra("journey_detailed_carpooling", 0);
      minTime = intent.getLongExtra("minTime", 0L);
      // The extra defaults to 0, so an intent without an id skips the database lookups and keeps
      // the previous offer and leg.
      if (id > 0) {
        offer = database.getJourneyDetailedById(id);
        if(offer != null) {
          carPoolLeg = database.getJourneyDetailedSectionByMode(id, "CAR_POOL");
          if(carPoolLeg != null)
            startTime = carPoolLeg.parseStartDate().getTime();
        }
      }
    }

    // After a kill the system restarts the service and may pass a null intent, which the check
    // above tolerates.
    return START_STICKY;
  }
}

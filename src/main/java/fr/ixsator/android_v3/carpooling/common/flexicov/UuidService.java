/*
 * Android started service that asks another app for a phone id and records the answer. onCreate
 * fetches the settings and database objects. onStartCommand registers the permission-guarded
 * broadcast receiver and sets its listener before sending the request, so a reply finds the
 * listener already in place, and each reply reaches onUuidReceived. A valid id is saved, the
 * session state is set to UUID_OK and the service stops; otherwise it retries, or gives up by
 * storing "UNKNOWN" with UUID_REALLY_UNKNOW.
 */
package fr.ixsator.android_v3.carpooling.common.flexicov;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;

import fr.ixsator.android_v3.app.AppMain;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.database.DatabaseManager;
import fr.ixsator.android_v3.interapp.client.receiver.UuidListener;
import fr.ixsator.android_v3.interapp.client.receiver.UuidReceiver;
import fr.ixsator.android_v3.interapp.client.request.PhoneIdRequester;
import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.model.JourneySection2;

public class UuidService extends Service implements UuidListener {

	private UuidReceiver uuidReceiver;
	private JourneySection2 phoneIdStore;

	/**
	 * Sum of the scheduled retry delays. Each invalid reply adds 30000 while the sum is below
	 * 300000, so after 10 retries the 11th invalid reply gives up.
	 */
	private long waitedMillis = 0;
	private DatabaseManager carpoolingManager;

	final void requestUuid(){
		PhoneIdRequester.sendPhoneIdRequest(this);
	}

	@Override
	public void onUuidReceived(String uuid){
		// The null check runs first, so isEmpty never sees null. The compareTo test rejects
		// exactly the text "UNKNOWN".
		if(uuid != null && (uuid.compareTo("UNKNOWN")!=0) && !uuid.isEmpty()){
			phoneIdStore.setCarpoolingPartnerId(uuid);
			AppMain.getCarpoolingSession().setState(UuidStatus.UUID_OK);
			LoggerFactory.createNullLogger().log("servicerecaller", "FLEXICOV => ok uuid"+uuid);
			if (carpoolingManager != null){
				carpoolingManager.updateUser(phoneIdStore);
			}
			stopSelf();
		}else if (waitedMillis < 300000L){
			// retry every 30 seconds, for at most 5 minutes
			new Handler().postDelayed(new UuidRetryTask(this), 30000L);
			waitedMillis = waitedMillis + 30000L;
		}else{
			phoneIdStore.setCarpoolingPartnerId("UNKNOWN");
			AppMain.getCarpoolingSession().setState(UuidStatus.UUID_REALLY_UNKNOW);
			stopSelf();
		}
	}

	@Override
	public IBinder onBind(Intent intent){
		return null;
	}

	@Override
	public void onCreate(){
		super.onCreate();
		uuidReceiver = new UuidReceiver();
		phoneIdStore = AppRegistry.main.getSettings();
		carpoolingManager = AppRegistry.main.getDatabase();
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		uuidReceiver.clearListener();
		unregisterReceiver(uuidReceiver);
	}

	@Override
	public int onStartCommand( Intent intent, int flags, int startId){
		registerReceiver(uuidReceiver, new IntentFilter("com.flexicov-app.send_phoneid"),"com.laroueverte.permission.SEND_PHONEID", null);
		uuidReceiver.setListener(this);     
		requestUuid();
		// The system does not recreate the service after its process is killed.
		return START_NOT_STICKY;
	}
}

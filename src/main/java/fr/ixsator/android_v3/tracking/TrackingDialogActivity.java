/*
 * Activity shown without a title that stores itself in AppRegistry's cache under its class name.
 * It wires its no button to CloseTrackingDialogListener and its yes button to
 * StartTrackingClickListener, and each listener receives this activity.
 */
package fr.ixsator.android_v3.tracking;

import android.os.Bundle;
import android.os.Process;
import android.view.Window;

import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.app.BaseActivity;
import fr.ixsator.android_v3.home.HomeActivity;
import fr.ixsator.android_v3.IdResources;
import fr.ixsator.android_v3.LayoutIds;
import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.tool.TransportTools;

public class TrackingDialogActivity extends BaseActivity {
	
	/**
	 * True only when AppRegistry holds neither the package-name-plus-suffix entry nor the entry
	 * keyed by HomeActivity's class name.
	 */
	final boolean isCacheEmpty() {
		return (AppRegistry.getCached(AppRegistry.main.context.getPackageName()+
				TransportTools.getComponentSuffix(HomeActivity.class)) == null 
					&& AppRegistry.getCached(HomeActivity.class.getName()) == null);
	}
	
	final void killApp() {
		Process.killProcess(Process.myPid());
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LoggerFactory.createNullLogger().log("TrackingDialogActivity", "onCreate");

		// Window features must be requested before setContentView adds content, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		AppRegistry.putCached(this.getClass().getName(), this);
		
		setContentView(LayoutIds.tracking_dialog_activity);
		
		findViewById(IdResources.tracking_dialog_activity_btn_no).setOnClickListener(new CloseTrackingDialogListener(this));
		findViewById(IdResources.tracking_dialog_activity_btn_yes).setOnClickListener(new StartTrackingClickListener(this));
    }
}

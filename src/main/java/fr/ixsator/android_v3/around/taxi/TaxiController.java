/*
 * Gathers a context, a new TaxiFacade and the shared TaskExecutor and TaskFactory instances, and
 * hands itself to the provider taken from AppRegistry when it is registered or unregistered.
 */
package fr.ixsator.android_v3.around.taxi;

import android.content.Context;

import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.result.task.TaskExecutor;
import fr.ixsator.android_v3.result.task.TaskFactory;
import fr.ixsator.android_v3.result.task.callback.ResultCallback;

/**
 * Controller for this module. Mediates between the services and the front.
 * 
 */
public class TaxiController {


  	Context context;
	private TaxiFacade taxiFacade;
    private final TaskExecutor vehicleRepository;
    private final TaskFactory modeRepository;
	
	private Boolean enabled = false;
	
	/**
	 * Read from AppRegistry when the controller is built, before the constructor body runs.
	 */
	ResultCallback taxiService = AppRegistry.getProvider();;
	
	public TaxiController(Context context){
		this.context=context;
		this.taxiFacade = new TaxiFacade();
		this.vehicleRepository = TaskExecutor.getInstance();
    	this.modeRepository = TaskFactory.getInstance();
	}
	
	/** Publish services */
	public void register(){
		taxiService.publish(this);
	}
	
	/** Unpublish services */
	public void unregister(){
		// Unregistering hands this controller to publishMain rather than publish.
		taxiService.publishMain(this);
	}

}

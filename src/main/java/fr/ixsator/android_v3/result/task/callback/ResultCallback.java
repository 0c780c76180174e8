package fr.ixsator.android_v3.result.task.callback;

public interface ResultCallback {

	void publish(Object result);
	
	void publishMain(Object result);
	
	void deliver(Object result); // PUBLISH ON UI THREAD
	
}

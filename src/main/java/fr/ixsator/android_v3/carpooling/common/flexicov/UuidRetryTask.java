/*
 * Runnable that sends the phone id request again through its UuidService once the handler delay
 * has passed.
 */
package fr.ixsator.android_v3.carpooling.common.flexicov;

class UuidRetryTask implements Runnable {

	final UuidService uuidService;

	UuidRetryTask(UuidService uuidService){
		this.uuidService = uuidService;
	}

	@Override
	public void run(){
		uuidService.requestUuid();
	}
}

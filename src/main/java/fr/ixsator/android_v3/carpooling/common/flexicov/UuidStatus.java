/*
 * States of the phone id lookup. UuidService sets UUID_OK or UUID_REALLY_UNKNOW, and the notifier
 * starts at DEFAULT.
 */
package fr.ixsator.android_v3.carpooling.common.flexicov;

public enum UuidStatus{
	UUID_OK(0),
	UUID_UNKNOW(1),
	NO_FLEXICOV_APP(2),
	OLD_FLEXICOV_VERSION(3),
	DEFAULT(4),
	UUID_REALLY_UNKNOW(5);

	private final int code;

	private UuidStatus(int code){
		this.code = code;
	}
}

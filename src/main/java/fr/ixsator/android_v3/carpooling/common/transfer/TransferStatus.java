/*
 * States of a carpooling transfer. TransferStatusNotifier starts at DEFAULT until a status is set.
 */
package fr.ixsator.android_v3.carpooling.common.transfer;

public enum TransferStatus{

	NOT_TRANSFERRED(0),
	TRANSFERRING(1),
	ERROR(2),
	TRANSFERRED(3),
	DEFAULT(4);

	private final int code;

	private TransferStatus(int code){
		this.code = code;
	}
}

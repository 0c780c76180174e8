/*
 * Receives each TransferStatus that TransferStatusNotifier broadcasts, including the replay sent
 * on registration.
 */
package fr.ixsator.android_v3.carpooling.common.transfer;

public interface TransferStatusListener {

	void onStatusChanged(TransferStatus status);

}

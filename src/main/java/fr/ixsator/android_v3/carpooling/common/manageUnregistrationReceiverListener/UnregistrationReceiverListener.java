package fr.ixsator.android_v3.carpooling.common.manageUnregistrationReceiverListener;

/**
 * Listener type held by UnregistrationRegistry; it declares no callback.
 */
public interface UnregistrationReceiverListener {
}

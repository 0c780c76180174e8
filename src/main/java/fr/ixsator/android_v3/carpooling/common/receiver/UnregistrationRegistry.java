/*
 * Holds a private text label, empty at start, and a private growable list of
 * UnregistrationReceiverListener instances.
 */
package fr.ixsator.android_v3.carpooling.common.receiver;

import fr.ixsator.android_v3.carpooling.common.manageUnregistrationReceiverListener.UnregistrationReceiverListener;

import java.util.ArrayList;

public class UnregistrationRegistry {
	private String label="";
	
	private ArrayList<UnregistrationReceiverListener> listeners = new ArrayList<UnregistrationReceiverListener>(); 
}

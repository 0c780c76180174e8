/*
 * Carries the event code and user choice parsed from one tablet message to the WebSocketListener.
 */
package fr.ixsator.android_v3.tracking.websocket;

import java.util.Arrays;

/**
 * 
 * WebSocketResponse  is the class which represents a Json Response received from the tablet
 *
 */
public class WebSocketResponse {

	private String message;
	private int idEvent;
	private int userChoice;
	private Object[] tabWebsocket;
	
	public int getIdEvent() {
		return idEvent;
	}
	public void setIdEvent(int idEvent) {
		this.idEvent = idEvent;
	}
	public int getUserChoice() {
		return userChoice;
	}
	public void setUserChoice(int userChoice) {
		this.userChoice = userChoice;
	}
	@Override
	public String toString() {
		// message and tabWebsocket have no setters here, so they print as null.
		return "WebSocketResponse [message=" + message + ", idEvent="
				+ idEvent + ", userChoice=" + userChoice + ", tabWebsocket="
				+ Arrays.toString(tabWebsocket) + "]";
	}
	
	
	
	
	
}

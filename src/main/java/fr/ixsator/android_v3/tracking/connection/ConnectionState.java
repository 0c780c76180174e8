package fr.ixsator.android_v3.tracking.connection;

import fr.ixsator.android_v3.StringRes;

/**
 * Codes 0 to 6 follow declaration order. DEFAULT and RECONNECTED hold 0 instead of a speech string
 * resource. Only the speech resource has a getter.
 */
public enum ConnectionState {
	DEFAULT(0, 0),
	DETECTING(1, StringRes.vedecom_text_to_speech_detecting),
	DETECTED(2, StringRes.vedecom_text_to_speech_detected),
	CONNECTING(3, StringRes.vedecom_text_to_speech_connecting),
	CONNECTED(4, StringRes.vedecom_text_to_speech_connected),
	DISCONNECTED(5, StringRes.vedecom_text_to_speech_disconnected) , 
	RECONNECTED(6, 0);

	private final int	stateCode;
	private final int	speechResId;

	private ConnectionState(int stateCode, int speechResId) {
		this.stateCode = stateCode;
		this.speechResId = speechResId;
	}

	public int getSpeechResId() {
		return speechResId;
	}

}

package fr.ixsator.android_v3.callback;

/**
 * A callback that has any integer parameter.
 */
public interface IntCallback {

	/**
	 * Performs the callback payload.
	 *
	 * @param value Integer as parameter
	 */
	void accept(int value);

}

package fr.ixsator.android_v3.json;

/**
 * Name and value pair with getters only.
 */
public class KeyValue {
	private String name;
	private String value;

	/**
	 * 
	 * @return
	 *     The name
	 */
	public String getName() {
		return name;
	}

	/**
	 * 
	 * @return
	 *     The value
	 */
	public String getValue() {
		return value;
	}
}

package fr.ixsator.android_v3.json;

/**
 * Integer min and max; nothing here checks that min <= max.
 */
public class Bounds {

	private int min;
	private int max;
	
	
	/**
	 * 
	 * @return
	 *     The min
	 */
	public int getMin() {
		return min;
	}
	
	/**
	 * 
	 * @return
	 *     The max
	 */
	public int getMax() {
		return max;
	}
}

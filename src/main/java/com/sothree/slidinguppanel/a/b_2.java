package com.sothree.slidinguppanel.a;

/**
 * Drawable resource ids of the panel shadows.
 */
public final class b_2 {
	/**
	 * Both are set in the static block, so neither is a compile-time constant or usable as a
	 * switch case label.
	 */
	public static final int above_shadow;
	public static final int below_shadow;
	static {
		above_shadow = 2130837504;
		below_shadow = 2130837533;
	}
}

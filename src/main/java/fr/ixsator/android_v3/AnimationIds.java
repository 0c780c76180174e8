/*
 * Holds one public int id per animation resource and has no methods. Twenty fields are initialized
 * inline as constant variables, so their values are inlined where read; five are blank finals
 * given their values once in the static block, so callers read those at run time after class
 * initialization.
 */
package fr.ixsator.android_v3;

/**
 * Animation resource ids.
 */
public final class AnimationIds {
	/**
	 * Blank final: not a constant variable, so it cannot be a switch case label, and each read
	 * goes through this class's initialization.
	 */
	public static final int button_clicked;
	public static final int clockwise_rotation = 2130968577;
	public static final int disappear = 2130968578;
	public static final int fade_in = 2130968579;
	public static final int fade_out = 2130968580;
	public static final int grow_from_bottom = 2130968581;
	public static final int grow_from_bottomleft_to_topright = 2130968582;
	public static final int grow_from_bottomright_to_topleft = 2130968583;
	public static final int grow_from_top = 2130968584;
	public static final int grow_from_topleft_to_bottomright = 2130968585;
	public static final int grow_from_topright_to_bottomleft = 2130968586;
	public static final int pump_bottom = 2130968587;
	public static final int pump_top = 2130968588;
	public static final int rail = 2130968589;
	public static final int shrink_from_bottom = 2130968590;
	public static final int shrink_from_bottomleft_to_topright = 2130968591;
	public static final int shrink_from_bottomright_to_topleft = 2130968592;
	public static final int shrink_from_top = 2130968593;
	public static final int shrink_from_topleft_to_bottomright = 2130968594;
	public static final int shrink_from_topright_to_bottomleft = 2130968595;
	public static final int slide_left_in;
	public static final int slide_left_out;
	public static final int slide_right_in;
	public static final int slide_right_out;
	public static final int slide_top_out = 2130968600;
	static {
		// The 25 ids run without a gap from 2130968576 here to 2130968600; the four
		// slide_left/right values, 2130968596 to 2130968599, sit just before slide_top_out.
		button_clicked = 2130968576;
		slide_left_in = 2130968596;
		slide_left_out = 2130968597;
		slide_right_in = 2130968598;
		slide_right_out = 2130968599;
	}
}

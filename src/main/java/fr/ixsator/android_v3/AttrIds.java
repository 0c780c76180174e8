/*
 * Maps each attribute name to an int resource id as a public static final field, with no methods.
 * The 97 fields take every value from 2130771968 to 2130772064 exactly once, but source order is
 * by name, so neighbouring lines rarely hold neighbouring ids. All but vpiTitlePageIndicatorStyle
 * are constant variables whose values are inlined into code that reads them; that one is assigned
 * in the static block and read at run time.
 */
package fr.ixsator.android_v3;

/**
 * Attribute resource ids.
 */
public final class AttrIds {
	/**
	 * adSize, adSizes and adUnitId hold 2130771979 to 2130771981, directly after the last umano*
	 * id.
	 */
	public static final int adSize = 2130771979;
	public static final int adSizes = 2130771980;
	public static final int adUnitId = 2130771981;
	public static final int backgroundColor = 2130772026;
	public static final int buttonBackgroundColor = 2130772029;
	public static final int buyButtonAppearance = 2130772003;
	public static final int buyButtonHeight = 2130772000;
	public static final int buyButtonText = 2130772002;
	public static final int buyButtonWidth = 2130772001;
	/**
	 * The five camera* ids are consecutive, 2130771983 to 2130771987, and the six ui* ids continue
	 * the run from 2130771988 to 2130771993.
	 */
	public static final int cameraBearing = 2130771983;
	public static final int cameraTargetLat = 2130771984;
	public static final int cameraTargetLng = 2130771985;
	public static final int cameraTilt = 2130771986;
	public static final int cameraZoom = 2130771987;
	public static final int centered = 2130772040;
	public static final int clipPadding = 2130772051;
	public static final int detailTextColor = 2130772027;
	public static final int environment = 2130771997;
	public static final int fadeDelay = 2130772063;
	public static final int fadeLength = 2130772064;
	public static final int fades = 2130772062;
	public static final int fillColor = 2130772044;
	/**
	 * The six footer* ids fill 2130772052 to 2130772057, with footerColor lowest and footerPadding
	 * highest.
	 */
	public static final int footerColor = 2130772052;
	public static final int footerIndicatorHeight = 2130772055;
	public static final int footerIndicatorStyle = 2130772054;
	public static final int footerIndicatorUnderlinePadding = 2130772056;
	public static final int footerLineHeight = 2130772053;
	public static final int footerPadding = 2130772057;
	public static final int fragmentMode = 2130771999;
	public static final int fragmentStyle = 2130771998;
	public static final int gapWidth = 2130772050;
	public static final int linePosition = 2130772058;
	public static final int lineWidth = 2130772049;
	public static final int mapType = 2130771982;
	/**
	 * The seven maskedWalletDetails* ids run from 2130772004 to 2130772010 in an order unlike the
	 * field order: TextAppearance is first and LogoImageType last.
	 */
	public static final int maskedWalletDetailsBackground = 2130772006;
	public static final int maskedWalletDetailsButtonBackground = 2130772008;
	public static final int maskedWalletDetailsButtonTextAppearance = 2130772007;
	public static final int maskedWalletDetailsHeaderTextAppearance = 2130772005;
	public static final int maskedWalletDetailsLogoImageType = 2130772010;
	public static final int maskedWalletDetailsLogoTextColor = 2130772009;
	public static final int maskedWalletDetailsTextAppearance = 2130772004;
	public static final int mode = 2130772013;
	public static final int pageColor = 2130772045;
	public static final int radius = 2130772046;
	public static final int selectedBold = 2130772059;
	public static final int selectedColor = 2130772041;
	public static final int settingKey = 2130772011;
	public static final int showcaseButtonStyle = 2130772033;
	public static final int showcaseViewStyle = 2130772032;
	public static final int snap = 2130772047;
	public static final int strokeColor = 2130772048;
	public static final int strokeWidth = 2130772042;
	/**
	 * The twelve swipe* ids fill 2130772014 to 2130772025; swipeOpenOnLongPress takes the lowest
	 * and swipeDrawableUnchecked the highest.
	 */
	public static final int swipeActionLeft = 2130772022;
	public static final int swipeActionRight = 2130772023;
	public static final int swipeAnimationTime = 2130772015;
	public static final int swipeBackView = 2130772020;
	public static final int swipeCloseAllItemsWhenMoveList = 2130772018;
	public static final int swipeDrawableChecked = 2130772024;
	public static final int swipeDrawableUnchecked = 2130772025;
	public static final int swipeFrontView = 2130772019;
	public static final int swipeMode = 2130772021;
	public static final int swipeOffsetLeft = 2130772016;
	public static final int swipeOffsetRight = 2130772017;
	public static final int swipeOpenOnLongPress = 2130772014;
	public static final int text = 2130772031;
	public static final int textColor = 2130772030;
	public static final int theme = 2130771996;
	public static final int titlePadding = 2130772060;
	public static final int titleTextColor = 2130772028;
	public static final int topPadding = 2130772061;
	public static final int uiCompass = 2130771988;
	public static final int uiRotateGestures = 2130771989;
	public static final int uiScrollGestures = 2130771990;
	public static final int uiTiltGestures = 2130771991;
	public static final int uiZoomControls = 2130771992;
	public static final int uiZoomGestures = 2130771993;
	/**
	 * The eleven umano* ids are the lowest in the class, from 2130771968 for umanoPanelHeight up
	 * to 2130771978 for umanoInitialState, with no other id between them.
	 */
	public static final int umanoAnchorPoint = 2130771977;
	public static final int umanoClipPanel = 2130771976;
	public static final int umanoDragView = 2130771973;
	public static final int umanoFadeColor = 2130771971;
	public static final int umanoFlingVelocity = 2130771972;
	public static final int umanoInitialState = 2130771978;
	public static final int umanoOverlay = 2130771975;
	public static final int umanoPanelHeight = 2130771968;
	public static final int umanoParalaxOffset = 2130771970;
	public static final int umanoScrollableView = 2130771974;
	public static final int umanoShadowHeight = 2130771969;
	public static final int unselectedColor = 2130772043;
	public static final int useViewLifecycle = 2130771994;
	public static final int value = 2130772012;
	/**
	 * The vpi* style ids are consecutive from 2130772034 to 2130772039; vpiTitlePageIndicatorStyle
	 * takes 2130772037, between the Line and Tab entries.
	 */
	public static final int vpiCirclePageIndicatorStyle = 2130772034;
	public static final int vpiIconPageIndicatorStyle = 2130772035;
	public static final int vpiLinePageIndicatorStyle = 2130772036;
	public static final int vpiTabPageIndicatorStyle = 2130772038;
	/**
	 * Blank final unlike its neighbours: not a constant variable, so it cannot be a switch case
	 * label, and its value is fetched after this class is initialized rather than inlined.
	 */
	public static final int vpiTitlePageIndicatorStyle;
	public static final int vpiUnderlinePageIndicatorStyle = 2130772039;
	public static final int zOrderOnTop = 2130771995;
	static {
		// This single assignment is the only write the field gets; a second one, or none, would
		// not compile.
		vpiTitlePageIndicatorStyle = 2130772037;
	}
}

package fr.ixsator.android_v3.journey;

/**
 * Implemented by the host activity, which JourneySectionFragment casts to this type.
 */
public interface SectionActionListener {

	/**
	 * On start selected
	 */
	public void onStartSelected();

	/**
	 * On end selected
	 */
	public void onEndSelected();
}

package fr.ixsator.android_v3.callback;

/**
 * Callback for a labelled item.
 */
public interface LabelledItem {

	/** @return Item index. */
	int getIndex();

	/** @return Items count. */
	int getSize();

	/** @return Expected label. */
	String getLabel();

}

package fr.ixsator.android_v3.wizardpager.wizard.pages;

/**
 * One line of the review screen: a label, the answer shown for it, the key of the page it comes
 * from, and a weight used to sort the lines (0 unless given).
 */
public class ReviewItem {
	private final String title;
	private final String displayValue;
	private final String pageKey;
	private final int weight;

	public ReviewItem(String title, String displayValue, String pageKey) {
		this(title, displayValue, pageKey, 0);
	}

	public ReviewItem(String title, String displayValue, String pageKey, int weight) {
		this.title = title;
		this.displayValue = displayValue;
		this.pageKey = pageKey;
		this.weight = weight;
	}

	public String getTitle() {
		return title;
	}

	public String getDisplayValue() {
		return displayValue;
	}

	public String getPageKey() {
		return pageKey;
	}

	public int getWeight() {
		return weight;
	}
}

package fr.ixsator.android_v3.around;

/**
 * Helps generating signatures for views
 */
public class ViewSignature {

	/**
	 * Stays null until setLayoutResId runs. After the no-argument constructor, addEntry and
	 * toString need setLayoutResId first.
	 */
	private StringBuilder builder;
	
	/**
	 * Default constructor, layoutResId is not set
	 */
	public ViewSignature() {
	}
	
	/**
	 * Creates a signature starting with the given layout resource id
	 * @param layoutResId the view layout resource id
	 */
	public ViewSignature(int layoutResId) {
		setLayoutResId(layoutResId); 
	}
	
	/**
	 * Add a new entry to the signature
	 * @param id Int the entry id
	 * @param value Object value (toString)
	 */
	public ViewSignature addEntry(int id, Object value) {
		// Appends "|id:value"; e.g. layout 7 then addEntry(3, 42) gives "7|3:42". The value must
		// be non-null.
		builder.append('|').append(id).append(':').append(value.toString());
		return this;
	}
	
	/**
	 * Define the layout reference to the signature builder
	 * Call this at the beginning of a view creation to reset the internal builder 
	 * and define the final signature body prefix
	 * @param layoutResId the view layout resource id
	 */
	public void setLayoutResId(int layoutResId) {
		// Starts a new builder, discarding all earlier entries.
		builder = new StringBuilder(String.valueOf(layoutResId));
	}
	
	@Override
	public String toString() {
		return builder.toString();
	}
}

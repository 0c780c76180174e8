package fr.ixsator.android_v3.model;

/**
 * Route search options. It holds only strings and ints, so the shallow copy shares nothing
 * mutable.
 */
public class RouteOption implements Cloneable {

	private String sortKey;
	private int timeWindowMinutes;
	private String placeLabel;
	private String phoneticLabel;
	private int sortOrder;
	private String filterKey;
	private int maxChanges;
	private int maxWalkMinutes;

	
	/**
	 * Shallow copy through Object.clone, which works because the class implements Cloneable.
	 */
	public RouteOption copy() throws CloneNotSupportedException {
		return (RouteOption) super.clone();
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// shallow copy
		return copy();
	}

	public String getSortKey() {
		return sortKey;
	}
	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}
	public int getTimeWindowMinutes() {
		return timeWindowMinutes;
	}
	public void setTimeWindowMinutes(int timeWithinMinutes) {
		this.timeWindowMinutes = timeWithinMinutes;
	}
	public String getPlaceLabel() {
		return placeLabel;
	}
	public void setPlaceLabel(String placeLabel) {
		this.placeLabel = placeLabel;
	}
	public String getPhoneticLabel() {
		return phoneticLabel;
	}
	public void setPhoneticLabel(String phoneticLabel) {
		this.phoneticLabel = phoneticLabel;
	}
	public int getSortOrder() {
		return sortOrder;
	}
	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public String getFilterKey() {
		return filterKey;
	}
	public void setFilterKey(String filterKey) {
		this.filterKey = filterKey;
	}

	public void setMaxChanges(int maxChanges) {
		this.maxChanges = maxChanges;
	}

	public int getMaxChanges() {
		return maxChanges;
	}

	public void setMaxWalkMinutes(int maxWalkMinutes) {
		this.maxWalkMinutes = maxWalkMinutes;
	}

	public int getMaxWalkMinutes() {
		return maxWalkMinutes;
	}
	
	/**
	 * Mixes all eight fields with 31, e.g. maxChanges 2 then maxWalkMinutes 5 gives 31*2+5 = 67
	 * before the next field. All four strings must be non-null, or this throws
	 * NullPointerException.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 0;
		result = prime * result + maxChanges;
		result = prime * result + maxWalkMinutes;
		result = prime * result + timeWindowMinutes;
		result = prime * result + placeLabel.hashCode();
		result = prime * result + phoneticLabel.hashCode();
		result = prime * result + sortOrder;
		result = prime * result + sortKey.hashCode();
		result = prime * result + filterKey.hashCode();
		return result;
	}
	
	/**
	 * Compares the same eight fields that hashCode uses, so the two must change together. The
	 * string fields of this object must be non-null.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof RouteOption))
			return false;
		RouteOption other = (RouteOption) obj;
		if(timeWindowMinutes != other.timeWindowMinutes) return false;
		if(maxChanges != other.maxChanges) return false;
		if(maxWalkMinutes != other.maxWalkMinutes) return false;
		if(sortOrder != other.sortOrder) return false;
		if(!sortKey.equals(other.sortKey)) return false;
		if(!phoneticLabel.equals(other.phoneticLabel)) return false;
		if(!filterKey.equals(other.filterKey)) return false;
		if(!placeLabel.equals(other.placeLabel)) return false;
		return true;
	}
}

/*
 * Value object with two validity dates kept as text, four int ids and two labels. It offers a
 * shallow copy plus equals and hashCode built over the same eight fields, so equal objects share a
 * hash. Both methods read every string field directly, so all four must be set before a
 * RouteOption goes into a hashed collection or is compared.
 */
package fr.ixsator.android_v3.model;

/**
 * A Disruption row. It holds only strings and ints, so the shallow copy shares nothing
 * mutable.
 */
public class RouteOption implements Cloneable {

	private String beginValidityDate;
	private int causeId;
	private String name;
	private String description;
	private int typeId;
	private String endValidityDate;
	private int id;
	private int disruptionRef;

	
	/**
	 * Uses Object.clone, which succeeds because the class implements Cloneable; the declared
	 * exception is not thrown for this class.
	 */
	public RouteOption copy() throws CloneNotSupportedException {
		return (RouteOption) super.clone();
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// shallow copy
		return copy();
	}

	public String getBeginValidityDate() {
		return beginValidityDate;
	}
	public void setBeginValidityDate(String beginValidityDate) {
		this.beginValidityDate = beginValidityDate;
	}
	public int getCauseId() {
		return causeId;
	}
	public void setCauseId(int causeId) {
		this.causeId = causeId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public int getTypeId() {
		return typeId;
	}
	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public String getEndValidityDate() {
		return endValidityDate;
	}
	public void setEndValidityDate(String endValidityDate) {
		this.endValidityDate = endValidityDate;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setDisruptionRef(int disruptionRef) {
		this.disruptionRef = disruptionRef;
	}

	public int getDisruptionRef() {
		return disruptionRef;
	}
	
	/**
	 * Mixes all eight fields with 31, e.g. id 2 then disruptionRef 5 gives 31*2+5 = 67
	 * before the next field. All four strings must be non-null, or this throws
	 * NullPointerException.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 0;
		result = prime * result + id;
		result = prime * result + disruptionRef;
		result = prime * result + causeId;
		result = prime * result + name.hashCode();
		result = prime * result + description.hashCode();
		result = prime * result + typeId;
		result = prime * result + beginValidityDate.hashCode();
		result = prime * result + endValidityDate.hashCode();
		return result;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Rejects null and other types. A subclass instance can still compare equal.
		if (!(obj instanceof RouteOption))
			return false;
		RouteOption other = (RouteOption) obj;
		// The four ints are compared first, so differing ids return false before any string is
		// touched.
		if(causeId != other.causeId) return false;
		if(id != other.id) return false;
		if(disruptionRef != other.disruptionRef) return false;
		if(typeId != other.typeId) return false;
		// A null on the other side only compares unequal, since String.equals(null) is false. A
		// null on this side throws.
		if(!beginValidityDate.equals(other.beginValidityDate)) return false;
		if(!description.equals(other.description)) return false;
		if(!endValidityDate.equals(other.endValidityDate)) return false;
		if(!name.equals(other.name)) return false;
		return true;
	}
}

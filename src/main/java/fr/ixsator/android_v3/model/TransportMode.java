/*
 * Holds a transport mode's id, name and text; only toString reads text.
 */
package fr.ixsator.android_v3.model;

public class TransportMode
{
	private int id;
	private String name;
	private String text;

	public int getId()
	{
		return this.id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return this.name;
	}

	public void setText(String text)
	{
		this.text = text;
	}

	@Override
	public String toString()
	{

		// Example: id 2, name Bus and text B give TransportMode:[id=2],[name=Bus],[text=B].
		String result = "TransportMode:";
		result += "[id=" + this.id + "]";
		result += ",[name=" + this.name + "]";
		result += ",[text=" + this.text + "]";
		return result;
	}

}

/*
 * Holds an attachment's id, name and content bytes; setContent keeps the array reference it is
 * given, and only id has a getter.
 */
package fr.ixsator.android_v3.model;

public class Attachment2
{
    private int id;        
    private String name;    
    private byte[] content; 

    public int getId()
    {
    	return this.id;
	}
    
    public void setId(int value)
    {
    	this.id = value;
    }
    
	public void setName(String value)
	{
		this.name = value;
	}
	
    
    public void setContent(byte[] value)
    {
    	this.content = value;
    }

}

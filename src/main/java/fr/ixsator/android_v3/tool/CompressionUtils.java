/*
 * Decompresses in-memory gzip and zip data into byte arrays. gunzip inflates the input twice,
 * first only to count the output bytes and then into an array of exactly that size, and returns
 * null when the memory check fails. unzip copies every zip entry in turn.
 */
package fr.ixsator.android_v3.tool;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipInputStream;

public class CompressionUtils
{

	public static byte[] gunzip(byte[] z)
	  throws IOException
	{
	  ByteArrayInputStream bi = new ByteArrayInputStream(z);
	  
	  GZIPInputStream in = new GZIPInputStream(bi);
	  int size = 0;
	  try {
		  
	      // first pass: measure the uncompressed size
	      byte[] buffer = new byte[4096];
	      int read = 0;
	      // Counts all inflated bytes without keeping them; the stream is then closed and a fresh
	      // one is opened on the same input for the second pass.
	      while((read=in.read(buffer)) > 0)
	          size += read;

	  } finally {
		  in.close();
	  }
	  
	  bi = new ByteArrayInputStream(z);
	  in = new GZIPInputStream(bi);
	  byte[] result = null;
	  
	  // give up when the uncompressed data (in KB) exceeds the available memory
	  if ( TransportTools.getAvailableMemory() < (size/1024) ) {
		  result = null;
		  in.close();
	  }
	  else{
			  try {
				  int offset = 0;
				  result = new byte[size];
				  // read may return fewer bytes than asked, so the offset advances until the array
				  // is full; an empty stream gives size 0 and skips the loop.
				  while (offset != result.length)
					  offset += in.read(result, offset, result.length-offset);
			  } finally {
				  in.close();
			  } 
		  }
	  return result;
	}
	
	
	public static byte[] unzip(byte[] array) throws IOException, DataFormatException
	{
		byte[] result = null;
		
		ByteArrayInputStream stream = new ByteArrayInputStream(array);
		ZipInputStream zin = new ZipInputStream(new BufferedInputStream(stream));
		try {
			while (zin.getNextEntry() != null) {
				
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int offset;
				while (  (offset = zin.read(buffer)) != -1 ) {
					baos.write(buffer, 0, offset);
				}
				// Each entry replaces result, so only the last entry's bytes are returned, and
				// null when the archive has no entries.
				result = baos.toByteArray();
			}
		} finally {
			zin.close();
		}
		
		return result;
	}
	

}

package fr.ixsator.android_v3.infrastructure.contentaccess;

// This exception catch java exception from within each content accessor code
public class ContentAccessException extends Exception {
	
	/**
	 * Wraps any failure so that listeners and delegates always receive this single type.
	 */
	public ContentAccessException(Exception e) {
		super(e);
	}

	public ContentAccessException(String message) {
		super(message);
	}	
}

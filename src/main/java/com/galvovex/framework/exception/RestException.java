/*
 * Checked exception that carries a message, optionally with the cause that triggered it.
 */
package com.galvovex.framework.exception;

public class RestException extends Exception {

	public RestException(String mess) {
		super(mess);
	}
	
	public RestException(String mess,Throwable cause) {
		super(mess,cause);
	}
}

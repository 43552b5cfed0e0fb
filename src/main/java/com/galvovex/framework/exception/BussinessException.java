/*
 * Checked exception that carries a message and optionally a cause for wrapping lower-level
 * failures.
 */
package com.galvovex.framework.exception;

public class BussinessException extends Exception {

	public BussinessException(String mess) {
		super(mess);
	}
	
	public BussinessException(String mess,Throwable cause) {
		super(mess,cause);
	}
}

/*
 * Checked exception with only the default constructor, so it carries no message or cause.
 */
package com.galvovex.framework.exception;

public class PrivilegeException extends Exception{

}

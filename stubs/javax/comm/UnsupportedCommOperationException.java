/*
 * Stand-in for the Java Communications API's exception for port settings that are not taken.
 */
package javax.comm;

public class UnsupportedCommOperationException extends Exception {
	public UnsupportedCommOperationException(String message) {
		super(message);
	}
}

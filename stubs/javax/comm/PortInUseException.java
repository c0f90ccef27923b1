/*
 * Stand-in for the Java Communications API's exception for a port that can't be opened.
 */
package javax.comm;

public class PortInUseException extends Exception {
	public PortInUseException(String message) {
		super(message);
	}
}

/*
 * Stand-in for the Java Communications API's serial port listener, which has no jar to be had.
 */
package javax.comm;

import java.util.EventListener;

public interface SerialPortEventListener extends EventListener {
	void serialEvent(SerialPortEvent event);
}

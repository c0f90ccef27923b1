/*
 * Stand-in for the Java Communications API's port identifier, which has no jar to be had: only
 * the members this project calls, handing the serial port on to jSerialComm. On Linux jSerialComm
 * opens "COM1" as /dev/COM1.
 */
package javax.comm;

public class CommPortIdentifier {
	private String name;

	private CommPortIdentifier(String name) {
		this.name = name;
	}

	public static CommPortIdentifier getPortIdentifier(String portName) {
		return new CommPortIdentifier(portName);
	}

	/** Opens the port; the owner and the time-out are not used by the stand-in. */
	public SerialPort open(String appName, int timeout) throws PortInUseException {
		com.fazecast.jSerialComm.SerialPort port = com.fazecast.jSerialComm.SerialPort.getCommPort(name);
		if (!port.openPort())
			throw new PortInUseException("port " + name + " can't be opened");
		return new SerialPort(port);
	}
}

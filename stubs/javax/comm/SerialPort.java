/*
 * Stand-in for the Java Communications API's serial port, which has no jar to be had: only the
 * members this project calls, handing on to jSerialComm, whose constants have the same values.
 */
package javax.comm;

import com.fazecast.jSerialComm.SerialPortDataListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.TooManyListenersException;

public class SerialPort {
	public static final int DATABITS_8 = 8;
	public static final int STOPBITS_1 = com.fazecast.jSerialComm.SerialPort.ONE_STOP_BIT;
	public static final int PARITY_NONE = com.fazecast.jSerialComm.SerialPort.NO_PARITY;

	private com.fazecast.jSerialComm.SerialPort port;
	private SerialPortEventListener listener;

	SerialPort(com.fazecast.jSerialComm.SerialPort port) {
		this.port = port;
	}

	public InputStream getInputStream() throws IOException {
		return port.getInputStream();
	}

	public void addEventListener(SerialPortEventListener listener) throws TooManyListenersException {
		if (this.listener != null)
			throw new TooManyListenersException();
		this.listener = listener;
	}

	/** With true, the listener gets a DATA_AVAILABLE event each time data comes in. */
	public void notifyOnDataAvailable(boolean enable) {
		if (enable)
			port.addDataListener(new SerialPortDataListener() {
				public int getListeningEvents() {
					return com.fazecast.jSerialComm.SerialPort.LISTENING_EVENT_DATA_AVAILABLE;
				}

				public void serialEvent(com.fazecast.jSerialComm.SerialPortEvent event) {
					listener.serialEvent(new SerialPortEvent(SerialPort.this, SerialPortEvent.DATA_AVAILABLE));
				}
			});
	}

	public void setSerialPortParams(int baudRate, int dataBits, int stopBits, int parity)
			throws UnsupportedCommOperationException {
		if (!port.setComPortParameters(baudRate, dataBits, stopBits, parity))
			throw new UnsupportedCommOperationException("port parameters not taken");
	}

	public void close() {
		port.closePort();
	}
}

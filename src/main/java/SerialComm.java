/*
 * Listens on a serial port at 9600 baud, 8N1, and rebuilds text from a set of scanned barcodes.
 * Each DATA_AVAILABLE event in serialEvent appends its bytes to a static line buffer, and every
 * second event completes one line. The first line's count field fills a static vector with short
 * placeholders, and each line is stored at the slot its index field names. Once no slot is 9 chars
 * or shorter, the payloads after the header are joined, split on "/" into bytes, gunzipped and
 * passed through cyr2uni.convert. All this collection state lives in public static fields, so
 * every instance and every port shares it.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.TooManyListenersException;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipException;

import javax.comm.CommPortIdentifier;
import javax.comm.PortInUseException;
import javax.comm.SerialPort;
import javax.comm.SerialPortEvent;
import javax.comm.SerialPortEventListener;
import javax.comm.UnsupportedCommOperationException;

/**
 * Birinci addim gelib obyektin nushasinin yaranib PortName sec
 */
public class SerialComm implements Runnable, SerialPortEventListener {
	/**
	 * Holds the bytes of the line now being assembled, built from two events.
	 */
	public static String oxunanBarkodunTamSetiri = "";
	public static int oxunanBarkodunSetiriOxumaSayi = 0;
	/**
	 * Slot i holds barcode i+1; placeholders are 5 chars, full lines are longer than 9.
	 */
	public static Vector oxunanBarkodVektoru = new Vector();
	public static boolean oxunanBarkodVektoruYaradildi = false;
	/**
	 * True until the scan of the vector finds a slot 9 chars or shorter.
	 */
	public static boolean oxunmaBashaCatdi = true;

	CommPortIdentifier portId; // Port Name

	InputStream inputStream;
	SerialPort serialPort;
	Thread readThread;

	Vector booleanValue, comports, explicacio;

	String port;

	private static final int DEFAULT_BUFFER_SIZE = 4096;

	public SerialComm() {

		try {
			portId = CommPortIdentifier.getPortIdentifier("COM1");
			// "RS232" is the owner name given to the port and 2000 is the open timeout in
			// milliseconds.
			serialPort = (SerialPort) portId.open("RS232", 2000);
		} catch (PortInUseException e) {
		}

		try {
			inputStream = serialPort.getInputStream();
		} catch (IOException e) {
		}

		try {
			serialPort.addEventListener(this);
		} catch (TooManyListenersException e) {
		}

		// activate the DATA_AVAILABLE notifier
		serialPort.notifyOnDataAvailable(true);

		try {
			// set port parameters
			serialPort.setSerialPortParams(9600, SerialPort.DATABITS_8,
					SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
		} catch (UnsupportedCommOperationException e) {
		}

		// Start the application thread.

		readThread = new Thread(this);
		// The started thread only sleeps 20 seconds and ends; reading is driven by serialEvent
		// callbacks, not by this thread.
		readThread.start();

	}

	/**
	 * Same port setup as the no-argument constructor, for the named port, but it starts no thread.
	 */
	public SerialComm(String comm) {
		try {
			// open serial port
			portId = CommPortIdentifier.getPortIdentifier(comm);
			serialPort = (SerialPort) portId.open("RS232", 2000);

		}// finish for try
		catch (Exception e) {
			e.printStackTrace();
		}

		try {
			inputStream = serialPort.getInputStream();
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			serialPort.addEventListener(this);
		} catch (TooManyListenersException e) {
		}

		// activate the DATA_AVAILABLE notifier
		serialPort.notifyOnDataAvailable(true);

		try {
			// set port parameters
			serialPort.setSerialPortParams(9600, SerialPort.DATABITS_8,
					SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
		} catch (UnsupportedCommOperationException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Releases the port so another owner can open it.
	 */
	public void close() {
		serialPort.close();
	}

	public static void main(String[] args) {
		SerialComm sc = new SerialComm("COM1");
	}

	public void run() {
		try {
			Thread.sleep(20000);
		} catch (InterruptedException e) {
		}
	}

	/**
	 * serialdan gelen melumatin baslancigi yer Handle an incoming serial port
	 * event.
	 */

	public void serialEvent(SerialPortEvent event) {
		try {
			// Waits 200 ms on every event, so bytes that arrive during the pause are read in the
			// same pass.
			Thread.sleep(200);
		} catch (Exception f) {
		}
		switch (event.getEventType()) {
		case SerialPortEvent.BI:
			break;

		case SerialPortEvent.OE:
			break;

		case SerialPortEvent.FE:
			break;

		case SerialPortEvent.PE:
			break;

		case SerialPortEvent.CD:
			break;

		case SerialPortEvent.CTS:
			break;

		case SerialPortEvent.DSR:
			break;

		case SerialPortEvent.RI:
			break;

		case SerialPortEvent.OUTPUT_BUFFER_EMPTY:
			break;

		// Data from serial port

		case SerialPortEvent.DATA_AVAILABLE:

			// Byte array for incoming data.
			byte[] readBuffer = new byte[1024];
			try {
				// read data from the port.
				int readCount = 0;
				while (inputStream.available() > 0 && readCount < readBuffer.length) {
					// Each pass fills readBuffer on from where the one before stopped.
					readCount += inputStream.read(readBuffer, readCount, readBuffer.length - readCount);
				}
				// byteArrayToString trims the zero-filled tail of the 1024-byte buffer and
				// surrounding whitespace.
				String result = byteArrayToString(readBuffer);

				// Two reads make up one full barcode line
				oxunanBarkodunTamSetiri += result;
				oxunanBarkodunSetiriOxumaSayi++;

				// A full barcode line is the concatenation of two DATA_AVAILABLE events. The
				// counter and buffer are cleared as soon as the line is taken, so a bad line does not
				// hold up the lines after it.
				if (oxunanBarkodunSetiriOxumaSayi == 2) {

					String code = oxunanBarkodunTamSetiri;
					oxunanBarkodunTamSetiri = "";
					oxunanBarkodunSetiriOxumaSayi = 0;
					// Only the first completed line of a set sizes the vector, e.g. "n00020003..."
					// gives placeholders "n0001" to "n0003" whatever its own index.
					if (!oxunanBarkodVektoruYaradildi) {
						int vektorOlcusu = Integer.parseInt(code.substring(5,
								9));
						for (int i = 0; i < vektorOlcusu; i++) {
							oxunanBarkodVektoru.addElement("n" + numberFormatter(i + 1));
						}
						oxunanBarkodVektoruYaradildi = true;
					}

					if (oxunanBarkodVektoruYaradildi) {
						String nomreSt = code.substring(1, 5);
						// The index field is one-based, e.g. "0002" goes to slot 1; an index past
						// the count throws and is caught below.
						int index = Integer.parseInt(nomreSt) - 1;
						oxunanBarkodVektoru.setElementAt(code, index);
					}

					for (int i = 0; i < oxunanBarkodVektoru.size(); i++) {

						if (oxunanBarkodVektoru.elementAt(i).toString()
								.length() <= 9) {
							oxunmaBashaCatdi = false;
							break;
						}// finish if

					}// finish for

					// An empty vector also counts as not finished.
					if (oxunanBarkodVektoru.size() == 0)
						oxunmaBashaCatdi = false;
					if (oxunmaBashaCatdi == true) {
						String splitStr = "";
						for (int i = 0; i < oxunanBarkodVektoru.size(); i++) {
							splitStr += oxunanBarkodVektoru.elementAt(i).toString()
									.substring(9);
						}// finish for

						// The payload is read as "/"-separated signed byte values, e.g.
						// "31/-117/8" gives the bytes 31, -117, 8; a value outside -128..127
						// throws NumberFormatException, caught at the end.
						String[] arraySplit = splitStr.split("/");

						byte[] compressed = new byte[arraySplit.length];
						for (int i = 0; i < arraySplit.length; i++) {
							compressed[i] = Byte.parseByte(arraySplit[i].trim());
						}
						String uncompressed = uncompress(compressed);
						uncompressed = cyr2uni.convert(uncompressed);
						System.out.println(uncompressed);

						// Clears the set so the next count line builds a fresh vector.
						oxunanBarkodVektoruYaradildi = false;
						oxunanBarkodVektoru = new Vector();
					}// finish if
					else {
						// The flag is false here, so this sets it back to true for the next line's
						// check.
						oxunmaBashaCatdi = !oxunmaBashaCatdi;
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Same port setup as the single-string constructor, and it also stores the given port name and
	 * vectors in fields.
	 */
	public SerialComm(String comm, Vector comPorts, Vector explanations,
			Vector booleanValues) {
		explicacio = explanations;
		comports = comPorts;
		booleanValue = booleanValues;
		port = comm;
		try {
			// open serial port
			portId = CommPortIdentifier.getPortIdentifier(comm);
			serialPort = (SerialPort) portId.open("RS232", 2000);
		}// finish for try
		catch (Exception e) {
			e.printStackTrace();
		}

		try {
			inputStream = serialPort.getInputStream();
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			serialPort.addEventListener(this);
		} catch (TooManyListenersException e) {
		}

		// activate the DATA_AVAILABLE notifier
		serialPort.notifyOnDataAvailable(true);

		try {
			// set port parameters
			serialPort.setSerialPortParams(9600, SerialPort.DATABITS_8,
					SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
		} catch (UnsupportedCommOperationException e) {
			e.printStackTrace();
		}

	}

	public static String numberFormatter(int i) {
		String val = String.valueOf(i);
		int len = val.length();

		String tmpZero = "";
		String zero = "0";

		for (int k = len; k < 4; k++) {
			tmpZero += zero;
		}

		val = tmpZero + val;
		return val;
	}

	public static String byteArrayToString(byte[] readBuffer) {
		String res = "";
		int k = 0;
		// Counts nonzero bytes anywhere, then keeps that many from the start; as the buffer fills
		// from index 0, this equals the bytes read when the data itself has no zero byte.
		for (int i = 0; i < readBuffer.length; i++) {
			if (readBuffer[i] != 0)
				k++;
		}

		byte[] readBufferA = new byte[k];
		for (int i = 0; i < readBufferA.length; i++) {
			readBufferA[i] = readBuffer[i];
		}
		// Decodes with the platform default charset before trimming.
		res = new String(readBufferA).trim();
		return res;
	}

	/**
	 * Stringin sıxılıb bayta çevirilmesi
	 * 
	 * @param uncompressed
	 *            String
	 * @return byte[]
	 */
	public static final byte[] compress(String uncompressed) throws IOException {
		// Gzips the text's default-charset bytes; closing the stream writes the gzip trailer
		// before the array is read.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		GZIPOutputStream zos = new GZIPOutputStream(baos);
		byte[] uncompressedBytes = uncompressed.getBytes();
		zos.write(uncompressedBytes, 0, uncompressedBytes.length);
		zos.close();
		return baos.toByteArray();
	}

	/**
	 * Bayttan sıxılmış Stringin acilmasi
	 * 
	 * @param compressed
	 *            byte[]
	 * @return String
	 */
	public static final String uncompress(byte[] compressed) throws IOException {
		// A ZipException, such as a bad gzip header, is printed and gives an empty string; other
		// IOExceptions reach the caller.
		String uncompressed = "";
		try {
			ByteArrayInputStream bais = new ByteArrayInputStream(compressed);
			GZIPInputStream zis = new GZIPInputStream(bais);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			int numBytesRead = 0;
			byte[] tempBytes = new byte[DEFAULT_BUFFER_SIZE];
			while ((numBytesRead = zis.read(tempBytes, 0, tempBytes.length)) != -1) {
				baos.write(tempBytes, 0, numBytesRead);
			}
			uncompressed = new String(baos.toByteArray());
			return uncompressed;
		} catch (ZipException e) {
			e.printStackTrace(System.err);
		}
		return uncompressed;
	}

	/**
	 * Bayttan sıxılmish Stringin acilmasi
	 * 
	 * @param compressed
	 *            String
	 * @return String
	 */
	public static final String uncompress(String compressed) throws IOException {
		// Uses the platform default charset to turn the string back into bytes.
		return uncompress(compressed.getBytes());
	}

}

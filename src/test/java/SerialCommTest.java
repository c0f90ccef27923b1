import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Vector;

import org.junit.Test;

/**
 * Job 4: SerialComm rebuilds documents from the parts a scanner sends; the scanner is a socat
 * pseudo-terminal under target/.
 */
public class SerialCommTest {
	static final String SECOND = "<doc>İkinci sənəd: göyərçin, şüşə, çiçək, Qəbələ</doc>";

	@Test(timeout = 60000)
	public void printsEachDocumentOnceItsPartsAreIn() throws Exception {
		File port = new File("scanner-port").getAbsoluteFile();
		port.delete();
		Process socat = new ProcessBuilder("socat", "-d", "-d", "-u", "STDIN", "pty,link=" + port + ",raw,echo=0,wait-slave")
				.start();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		SerialComm comm = null;
		try {
			while (!port.exists())
				Thread.sleep(100);
			System.setOut(new PrintStream(out, true, "UTF-8"));
			comm = new SerialComm(port.getPath());
			// socat holds back what it is sent until it has seen the port opened
			BufferedReader log = new BufferedReader(new InputStreamReader(socat.getErrorStream()));
			while (!log.readLine().contains("starting data transfer loop"))
				;
			OutputStream scanner = socat.getOutputStream();
			// a barcode that is no part is reported and must not hold up the parts after it
			scan(scanner, "12345");
			Vector first = parts(BarCodeConverterTest.DOCUMENT);
			for (int i = first.size() - 1; i >= 0; i--)
				scan(scanner, (String) first.get(i));
			Vector second = parts(SECOND);
			for (int i = 0; i < second.size(); i++)
				scan(scanner, (String) second.get(i));
			Thread.sleep(500);
		} finally {
			System.setOut(stdout);
			if (comm != null)
				comm.close();
			socat.destroy();
		}
		String nl = System.lineSeparator();
		assertEquals(BarCodeConverterTest.DOCUMENT + nl + SECOND + nl, out.toString("UTF-8"));
	}

	private static Vector parts(String document) throws Exception {
		BarCodeConverterTest.writeFile("serial.xml", document);
		return PreparePdf.getImageBarcodeStrVector(BarCodeConverter.fileToCompressedByteStr("serial.xml"), 180);
	}

	// the scanner sends a code text and its line end apart, each seen by SerialComm as one read
	private static void scan(OutputStream scanner, String codeText) throws Exception {
		scanner.write(codeText.getBytes("US-ASCII"));
		scanner.flush();
		Thread.sleep(400);
		scanner.write("\r\n".getBytes("US-ASCII"));
		scanner.flush();
		Thread.sleep(400);
	}
}

/*
 * Runs BarcodeDemo.main on the shared test document with standard output captured. It then checks
 * that a fourth image, 0003.jpg, was written and that the last printed line is the document
 * itself.
 */
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Test;

/**
 * Job 2: BarcodeDemo.main encodes c:/test.xml into images and prints what it reads back.
 */
public class BarcodeDemoTest {

	@Test
	public void printsTheDocumentReadBackFromItsImages() throws Exception {
		new File("c:/btp/bar_code_image").mkdirs();
		BarCodeConverterTest.writeFile("c:/test.xml", BarCodeConverterTest.DOCUMENT);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		// Capturing in UTF-8 keeps the letters comparable; the finally block restores the console
		// even if main throws.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			BarcodeDemo.main(new String[0]);
		} finally {
			System.setOut(stdout);
		}
		assertTrue(new File("c:/btp/bar_code_image/0003.jpg").exists());
		assertTrue(out.toString("UTF-8").endsWith(BarCodeConverterTest.DOCUMENT + System.lineSeparator()));
	}
}

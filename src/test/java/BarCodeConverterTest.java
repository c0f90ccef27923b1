/*
 * Runs BarCodeConverter.main on a fixed document of Azerbaijani text written to c:/test.xml and
 * checks its outputs end to end. The image folder is seeded with a stray file that main must
 * remove. Each image listed in c:/btp/barcode_image.xml is then read back with
 * recogniteBarCodeImage. Every decoded text must start with its nine-character part key, and the
 * remainders joined in listed order must equal the compressed string of the input file.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * Job 1: BarCodeConverter.main, run in the working folder on c:/test.xml.
 */
public class BarCodeConverterTest {
	// needs five parts of 180 characters
	static final String DOCUMENT = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><bəyannamə><ad>Əlizadə Şəhla Çingiz qızı</ad>"
			+ "<ünvan>Gəncə, Ağstafa küçəsi 17, mənzil 4</ünvan><iş>Qızılqaya ÖSŞ, mühasib</iş>"
			+ "<gəlir>İllik 14250 manat; vergi 1995 manat</gəlir><qeyd>Ödəniş iyul ayında edilib, ğ ı ö ü</qeyd></bəyannamə>";

	/**
	 * Forces UTF-8 so the Azerbaijani letters are written intact.
	 */
	static void writeFile(String fileName, String text) throws Exception {
		Writer out = new OutputStreamWriter(new FileOutputStream(fileName), "UTF-8");
		out.write(text);
		out.close();
	}

	@Test
	public void writesOneReadableImagePerPartListedInPartOrder() throws Exception {
		File imageDir = new File("c:/btp/bar_code_image");
		imageDir.mkdirs();
		File old = new File(imageDir, "old.jpg");
		old.createNewFile();
		writeFile("c:/test.xml", DOCUMENT);

		BarCodeConverter.main(new String[0]);

		assertFalse(old.exists());
		String xml = new String(Files.readAllBytes(Paths.get("c:/btp/barcode_image.xml")), "UTF-8");
		Matcher image = Pattern.compile("<image>(.*?)</image>").matcher(xml);
		Vector texts = new Vector();
		while (image.find()) {
			Vector read = BarCodeConverter.recogniteBarCodeImage(image.group(1));
			assertEquals(image.group(1), 1, read.size());
			texts.add(read.get(0));
		}
		assertTrue(texts.size() >= 3);
		assertEquals(texts.size(), imageDir.list().length);
		String payload = "";
		for (int i = 0; i < texts.size(); i++) {
			String text = (String) texts.get(i);
			// For part 2 of 5 the key is n00020005: numberFormatter pads to four digits, so n plus
			// two numbers spans nine characters.
			String key = "n" + BarCodeConverter.numberFormatter(i + 1) + BarCodeConverter.numberFormatter(texts.size());
			assertEquals(key, text.substring(0, 9));
			payload += text.substring(9);
		}
		assertEquals(BarCodeConverter.fileToCompressedByteStr("c:/test.xml"), payload.trim());
	}
}

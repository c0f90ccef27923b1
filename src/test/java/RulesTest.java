/*
 * Checks the rules the programs share: how part keys are joined, the Latin-to-Cyrillic letter
 * mapping, and that each class's compression undoes itself.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The rules the programs rest on: part keys, letters, compression.
 */
public class RulesTest {

	@Test
	public void readerNeedsEveryPartOfTheCount() {
		// The reader joins payloads only when parts 1 to the count are all present; a missing
		// first part, or text without a key, gives an empty string.
		assertEquals("AAABBB", BarCodeReader.getBarcodeDecodedXml("n00010002AAAn00020002BBB"));
		assertEquals("", BarCodeReader.getBarcodeDecodedXml("n00020002BBB"));
		assertEquals("", BarCodeReader.getBarcodeDecodedXml("x0001AAA"));
	}

	@Test
	public void demoStripsThePartKeysItFinds() {
		// The demo strips each key it finds without checking completeness, so part 2 may be
		// missing, and text without a key passes through unchanged.
		assertEquals("AAABBB", BarcodeDemo.getBarcodeDecodedXml("n00010002AAAn00020002BBB"));
		assertEquals("AAACCC", BarcodeDemo.getBarcodeDecodedXml("n00010003AAAn00030003CCC"));
		assertEquals("x0001AAA", BarcodeDemo.getBarcodeDecodedXml("x0001AAA"));
	}

	@Test
	public void lettersGoToCyrillicAndBack() {
		String latin = "<ad>Əli Şükürov, Gəncə: ğ ı ö ü ç İ 17</ad>";
		assertEquals("<ад>Яли Шцкцров, Эянжя: ь ы ю ц ч И 17</ад>", cyr2uni.deconvert(latin));
		assertEquals(latin, cyr2uni.convert(cyr2uni.deconvert(latin)));
	}

	@Test
	public void compressedTextComesBack() throws Exception {
		String text = "Ялы Шцкцров <ад/> 1234";
		assertEquals(text, BarCodeConverter.uncompress(BarCodeConverter.compress(text)));
		assertEquals(text, BarcodeDemo.uncompress(BarcodeDemo.compress(text)));
		assertEquals(text, SerialComm.uncompress(SerialComm.compress(text)));
		assertEquals(text, PreparePdf.deCompress(PreparePdf.compress(text)));
		// bytes that are not gzip give empty text
		assertEquals("", SerialComm.uncompress("31/-117/8".getBytes()));
	}
}

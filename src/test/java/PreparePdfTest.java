/*
 * Builds a blank two-page A4 form, writes 2500 random letters as c:\test.xml, runs
 * PreparePdf.main, and inspects the stamped c:\btp\beyannameBC.pdf it produces. The number of
 * parts is recomputed with the same deconvert, compress, Base64 and 180-character split steps.
 * Each page's content must carry the label j/count for exactly its own parts, and the images on it
 * must decode to those parts' keys. Finally all decoded texts, put back in order, must restore the
 * document.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lowagie.text.Document;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PRStream;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfNumber;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;

import javax.imageio.ImageIO;

import org.junit.Test;

/**
 * Job 3: PreparePdf.main stamps the parts of c:\test.xml onto the form c:\btp\beyanname.pdf.
 */
public class PreparePdfTest {

	@Test
	public void stampsTenLabelledBarcodesAPage() throws Exception {
		Document form = new Document(PageSize.A4);
		PdfWriter.getInstance(form, new FileOutputStream("c:\\btp\\beyanname.pdf"));
		form.open();
		form.add(new Paragraph("Bəyannamə, səhifə 1"));
		form.newPage();
		form.add(new Paragraph("Bəyannamə, səhifə 2"));
		form.close();
		// random letters hardly compress, so the document needs more than ten parts
		String letters = "abcçdeəfgğhxıijkqlmnoöprsştuüvyz ";
		// A fixed seed gives the same text, and so the same part count, on every run.
		Random random = new Random(7);
		StringBuffer text = new StringBuffer("<doc>");
		for (int i = 0; i < 2500; i++)
			text.append(letters.charAt(random.nextInt(letters.length())));
		BarCodeConverterTest.writeFile("c:\\test.xml", text.append("</doc>").toString());

		PreparePdf.main(new String[0]);

		// only the number of parts is taken from here
		String codeText = PreparePdf.b64_en.encodeToString(PreparePdf.compress(
				cyr2uni.deconvert(text.toString())).getBytes("ISO-8859-1"));
		int count = PreparePdf.getImageBarcodeStrVector(codeText, 180).size();
		assertTrue(count > 10);
		PdfReader reader = new PdfReader("c:\\btp\\beyannameBC.pdf");
		assertEquals(2, reader.getNumberOfPages());
		// A TreeSet sorts the texts, and their zero-padded keys make text order equal part order
		// before joining.
		Set all = new TreeSet();
		for (int page = 1; page <= 2; page++) {
			String content = new String(reader.getPageContent(page), "ISO-8859-1");
			Set expected = new HashSet();
			for (int j = 1; j <= count; j++) {
				// Ten parts fit a page: with 13 parts, page 1 holds 1 to 10 and page 2 holds 11 to
				// 13.
				boolean here = page == 1 ? j <= 10 : j > 10;
				// A label is found as its PDF text-show operator, such as (3/13)Tj.
				assertEquals(j + "/" + count + " on page " + page, here, content.contains("(" + j + "/" + count + ")Tj"));
				if (here)
					expected.add("n" + PreparePdf.numberFormatter(j) + PreparePdf.numberFormatter(count));
			}
			Set texts = stampedCodeTexts(reader, page);
			Set keys = new HashSet();
			for (Iterator t = texts.iterator(); t.hasNext();)
				keys.add(((String) t.next()).substring(0, 9));
			assertEquals(expected, keys);
			all.addAll(texts);
		}
		// the zip inside holds the time it was made, so the parts are checked by the document they give back
		StringBuffer joined = new StringBuffer();
		for (Iterator t = all.iterator(); t.hasNext();)
			joined.append(((String) t.next()).substring(9));
		// ISO-8859-1 maps each decoded byte to one char, the same form that compress produced in
		// the part count above.
		assertEquals(cyr2uni.deconvert(text.toString()), PreparePdf.deCompress(
				new String(PreparePdf.b64_de.decode(joined.toString().trim()), "ISO-8859-1")));
	}

	/** Reads back every image on the page, saved as a PNG, with the project's own reader. */
	private static Set stampedCodeTexts(PdfReader reader, int page) throws Exception {
		// Each XObject under the page's resources is taken to be a raw image stream of three bytes
		// per pixel.
		PdfDictionary resources = (PdfDictionary) PdfReader.getPdfObject(reader.getPageN(page).get(PdfName.RESOURCES));
		PdfDictionary images = (PdfDictionary) PdfReader.getPdfObject(resources.get(PdfName.XOBJECT));
		Set texts = new HashSet();
		for (Iterator keys = images.getKeys().iterator(); keys.hasNext();) {
			PRStream stream = (PRStream) PdfReader.getPdfObject(images.get((PdfName) keys.next()));
			int width = ((PdfNumber) stream.get(PdfName.WIDTH)).intValue();
			int height = ((PdfNumber) stream.get(PdfName.HEIGHT)).intValue();
			byte[] rgb = PdfReader.getStreamBytes(stream);
			BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
			// Pixel p sits at column p % width and row p / width, and its bytes are packed as red,
			// green and blue into one int.
			for (int p = 0; p < width * height; p++)
				image.setRGB(p % width, p / width, (rgb[3 * p] & 0xff) << 16 | (rgb[3 * p + 1] & 0xff) << 8 | rgb[3 * p + 2] & 0xff);
			File file = new File("stamp-" + page + "-" + texts.size() + ".png");
			ImageIO.write(image, "png", file);
			// 1024 selects the Data Matrix code the images are drawn in.
			texts.addAll(BarCodeReader.recogniteBarCodeImage(file.getPath(), 1024L));
		}
		return texts;
	}
}

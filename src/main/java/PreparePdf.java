/*
 * Turns a UTF-8 text file into a series of barcodes stamped onto a PDF. preparePDF reads the file
 * with fileToStr and swaps letters through cyr2uni.deconvert. It zips the text with compress,
 * Base64-encodes it and cuts it into fixed-size numbered chunks with getImageBarcodeStrVector. It
 * then renders each chunk with generateBarCodeImage and places them down the right edge of each
 * page of beyanname.pdf, writing the result to beyannameBC.pdf. deCompress reverses compress;
 * numberFormatter builds the four-digit index and count fields that SerialComm later parses back
 * out of each chunk.
 */
import com.aspose.barcode.BarCodeBuilder;
import com.aspose.barcode.Margins;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;

import java.awt.Color;
import java.awt.Image;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Base64;
import java.util.Properties;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class PreparePdf {
	/**
	 * The MIME encoder breaks its output into 76-character lines joined by CRLF, so those
	 * separators become part of the chunked barcode text.
	 */
	static Base64.Encoder b64_en = Base64.getMimeEncoder();
	static Base64.Decoder b64_de = Base64.getMimeDecoder();

	private static final int DEFAULT_BUFFER_SIZE = 4096;

	public static void main(String[] args) throws DocumentException,
			IOException {
		String xmlFileName = "c:\\test.xml";
		String baseDir="c:\\btp";
		long symboligy = 1024L;

		// Number of Base64 characters carried by each barcode, not counting the 9-character "n" +
		// index + count header.
		int devideSize = 180;

		preparePDF(xmlFileName, baseDir, symboligy, devideSize);
	}

	public static void changeUserLanguage(String userLang, String fileEncoding) {
		Properties props = System.getProperties();
		props.setProperty("user.language", userLang);
		props.setProperty("file.encoding", fileEncoding);
	}

	public static void preparePDF(String xmlFileName, String baseDir,
			long symboligy, int devideSize) throws DocumentException,
			IOException {

		// fileToStr returns an empty string for a missing file, so the pipeline then produces a
		// single barcode of padding.
		String xmlString = fileToStr(xmlFileName).trim();

		String cyrString = cyr2uni.deconvert(xmlString);

		String compressed = compress(cyrString);

		// compress built its string with ISO-8859-1, one char per byte, so encoding back with the
		// same charset restores the exact zip bytes.
		String codeText = b64_en.encodeToString(compressed.getBytes("ISO-8859-1"));

		Vector imagesStrVector = getImageBarcodeStrVector(codeText, devideSize); // Nomrelerin
		// .pdf
		// uzerinde
		// gorunmesi
		// ucun
		int imageVecSize = imagesStrVector.size();

		System.out.println("Barcode count = " + imageVecSize);

		String orginalPdfFile = baseDir + "\\beyanname.pdf";

		String newPdfFile = baseDir + "\\beyannameBC.pdf";

		PdfReader reader = new PdfReader(orginalPdfFile);
		PdfStamper stamper = new PdfStamper(reader, new FileOutputStream(
				newPdfFile));

		// Helvetica in Cp1252, not embedded, used only for the "j/total" labels.
		BaseFont bf = BaseFont.createFont("Helvetica", "Cp1252", false);
		PdfContentByte underContent = null;

		int distance = 85; // Barcodlar arasindaki mesafe
		float X = 0f;
		float Y = 0f;

		com.lowagie.text.Image img;
		try {
			int bash = 1; // Barkodlar uzerinde yazilan herflerin ededleri ucun
			int pageCount = reader.getNumberOfPages();

			for (int i = 1; i <= pageCount; i++) {
				Rectangle rect = reader
						.getPageSizeWithRotation(i);
				// Barcodes per page come from page height over the 85-point step, e.g. an A4
				// height of 842 gives 9, which is then raised to 10.
				int say = (int) (rect.height() / distance); // Bir sahifeye
				// dusen barkod
				// sayi
				// Sehv qarshisiniin alinmasi

				if (say == 9) {
					say = 10;
				}

				boolean sonaCatdi = false;
				// Last barcode number for this page, e.g. bash=1, say=10 gives 10; with only 7
				// barcodes it is clamped to 7 and the page loop stops after this page.
				int son = bash - 1 + say; // Dovrun ozunun sonu

				if (son - imageVecSize >= 0) {
					son = imageVecSize;
					sonaCatdi = true;
				}
				int k = 0;
				for (int j = bash; j <= son; j++) {
					Image awtImg = generateBarCodeImage(symboligy,
							imagesStrVector.elementAt(j - 1).toString());
					img = com.lowagie.text.Image.getInstance(awtImg,
							Color.BLACK, false);
					// Each image is right-aligned and its top sits 15 points below the page top; k
					// moves later images on the same page down by distance.
					X = rect.width() - img.width();
					Y = rect.height() - img.height() - 15f;

					float xi = X;
					float yi = Y - k * distance;

					img.setAbsolutePosition(xi, yi);
					// The over-content layer draws the barcodes on top of the page's existing
					// content.
					underContent = stamper.getOverContent(i);

					// The label goes 32 points right of and 60 points above the image's lower-left
					// corner.
					showBarcodeNumber(j + "/" + imageVecSize, underContent, bf, xi + 32f,
							yi + 60f);

					underContent.addImage(img);
					k = k + 1;
				}// finish for

				if (sonaCatdi) {
					break;
				}
				bash = bash + say;
			}// finish for

			underContent.getPdfWriter().newPage();

			stamper.close();

			Runtime runTime = Runtime.getRuntime();
			// Opens the new PDF through the Windows explorer shell.
			runTime.exec("explorer " + newPdfFile);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Draws the text at (X, Y) in 9-point type; beginText and endText must enclose the calls.
	 */
	public static void showBarcodeNumber(String txt, PdfContentByte under,
			BaseFont bf, float X, float Y) {
		under.beginText();
		under.setFontAndSize(bf, 9);
		under.setTextMatrix(X, Y);
		under.showText(txt);
		under.endText();
	}

	/**
	 * A fresh builder is made per chunk, with hidden code text, an empty caption, 1-unit margins,
	 * a border and a 0.30 module size, auto-sized to fit.
	 */
	public static Image generateBarCodeImage(long symboligy, String str) {
		BarCodeBuilder b = new BarCodeBuilder();
		b.setSymbology(symboligy);

		b.setAutoSize(true);

		b.setCodeTextVisible(false);
		b.setMargins(new Margins(1, 1, 1, 1));
		b.setBorderVisible(true);

		b.getCaptionAbove().setText("");
		b.setXDimension(0.30f);
		b.setYDimension(0.30f);
		b.setCodeText(str);

		return b.generateBarCodeImage();
	}

	public static Vector getImageBarcodeStrVector(String codeText,
			int devideSize) {
		Vector res = null;

		try {
			String codeTextA = codeText;

			int lengthCode = codeTextA.length();

			// Padding always adds devideSize - mc spaces, e.g. 400 chars at 180 gives mc=40, 140
			// spaces, 540 chars and 3 chunks; a length of exactly 360 gets 180 spaces and a final
			// all-space chunk.
			int mc = lengthCode % devideSize;
			int devideCount = lengthCode / devideSize;
			int dif = devideSize - mc;

			String tmpS = "";
			for (int i = 0; i < dif; i++) {
				tmpS += " ";
			}
			codeTextA += tmpS;
			lengthCode = codeTextA.length();
			devideCount = lengthCode / devideSize; // Barkodlarin sayi

			res = new Vector(0);
			int f = 0;

			for (int i = 1; i <= devideCount; i++) {
				String subStr = "";
				// Header layout is "n", the 4-digit index, then the 4-digit total, e.g.
				// "n00020003", so SerialComm reads the index at chars 1-4, the count at 5-8 and
				// the payload from 9.
				subStr = "n" + numberFormatter(i) + numberFormatter(devideCount)
						+ codeTextA.substring(f, f + devideSize);
				res.addElement(subStr);
				f = f + devideSize; // Hansi semvoldan baslama
				// nomresi
			}
		} // finish Try
		catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * Left-pads with zeros to four digits, e.g. 7 gives "0007"; numbers with five or more digits
	 * pass through unpadded, which would shift the header fields.
	 */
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

	public static String fileToStr(String fileName) {
		String uncompressed = "";
		try {
			File f = new File(fileName);

			if (f.exists()) {
				String fileContent = "";
				Reader in = new BufferedReader(new InputStreamReader(
						new FileInputStream(f), "UTF8"));
				// Reads one char at a time for as long as the reader reports ready; a missing file
				// or IOException leaves the result empty.
				while (in.ready()) {
					fileContent += (char) in.read();
				}
				in.close();
				uncompressed = fileContent;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return uncompressed;
	}

	public static String compress(String stream) throws IOException {
		ByteArrayInputStream fis = null;
		ByteArrayOutputStream fos = null;
		String erg = "";
		try {
			// getBytes uses the platform default charset, so the zipped bytes depend on the
			// machine running this.
			fis = new ByteArrayInputStream(stream.getBytes());
			fos = new ByteArrayOutputStream();

			// Writes everything as one zip entry called "name"; deCompress only reads the first
			// entry.
			ZipOutputStream zos = new ZipOutputStream(fos);
			ZipEntry ze = new ZipEntry("name");
			zos.putNextEntry(ze);
			int n;
			byte inbuf[] = new byte[DEFAULT_BUFFER_SIZE];
			while ((n = fis.read(inbuf)) != -1) {
				zos.write(inbuf, 0, n);
			}
			fis.close();
			fis = null;
			// Closing the zip stream writes the central directory, which must happen before
			// fos.toByteArray is read in finally.
			zos.close();
		} catch (IOException e) {
			System.err.println(e);
			e.printStackTrace();
		} finally {
			try {
				if (fis != null)
					fis.close();
				if (fos != null) {
					fos.close();
					// ISO-8859-1 maps each byte to one char, so the string length printed next
					// equals the zip size in bytes.
					erg = new String(fos.toByteArray(), "ISO-8859-1");
					System.out.println(erg.length());
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return erg;
	}

	public static String deCompress(String stream) {
		ByteArrayInputStream fis = null;
		ByteArrayOutputStream fos = null;
		String erg = "";
		try {
			fis = new ByteArrayInputStream(stream.getBytes("ISO-8859-1"));
			fos = new ByteArrayOutputStream();

			ZipInputStream zis = new ZipInputStream(fis);
			// Moves to the first entry; the read loop then drains only that entry's data.
			zis.getNextEntry();

			int n;
			byte inbuf[] = new byte[DEFAULT_BUFFER_SIZE];
			while ((n = zis.read(inbuf, 0, DEFAULT_BUFFER_SIZE)) != -1)
				fos.write(inbuf, 0, n);
			zis.close();
			fis = null;
			fos.close();
		} catch (IOException e) {
			System.err.println(e);
			e.printStackTrace();
		} finally {
			try {
				if (fis != null)
					fis.close();
				if (fos != null)
					fos.close();
				// toString decodes with the platform default charset.
				erg = fos.toString();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return erg;
	}
}

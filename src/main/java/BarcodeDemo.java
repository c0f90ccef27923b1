/*
 * Runs the whole round trip in main. It reads c:/test.xml, gzips it, writes the bytes as
 * "/"-joined signed decimals and splits that string into numbered barcode images. It then reads
 * every image back, strips the part prefixes and restores the text. Generation follows
 * BarCodeConverter, except that each image is named by its zero-padded part number, so sorting the
 * names restores the part order. On the way back, recogniteBarCodeImage yields one text per image,
 * getBarcodeDecodedXml removes each "n" + index + count key, and the decimals are parsed back into
 * bytes for uncompress.
 */
import com.aspose.barcode.BarCodeBuilder;
import com.aspose.barcode.BarCodeInfo;
import com.aspose.barcode.Margins;

import java.awt.Image;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Collections;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipException;

import javax.swing.ImageIcon;

/**
 * Convert barcode image file to text (string, xml) with Barcode Reader API.
 */
public class BarcodeDemo {

	/**
	 * Temporary buffer size.
	 */
	private static final int DEFAULT_BUFFER_SIZE = 4096;

	// /////////////////////////////////////////
	public static final byte[] compress(String uncompressed) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		GZIPOutputStream zos = new GZIPOutputStream(baos);

		byte[] uncompressedBytes = uncompressed.getBytes();
		zos.write(uncompressedBytes, 0, uncompressedBytes.length);

		// Must precede toByteArray, since closing flushes the deflater and appends the gzip
		// trailer.
		zos.close();

		return baos.toByteArray();
	}

	/**
	 * Only a ZipException is swallowed, returning ""; any other IOException propagates to main.
	 */
	public static final String uncompress(byte[] compressed) throws IOException {
		String uncompressed = "";
		try {
			ByteArrayInputStream bais = new ByteArrayInputStream(compressed);
			GZIPInputStream zis = new GZIPInputStream(bais);

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int numBytesRead = 0;
			byte[] tempBytes = new byte[DEFAULT_BUFFER_SIZE];
			// Copies only numBytesRead bytes per pass; the last read before -1 is usually shorter
			// than the buffer.
			while ((numBytesRead = zis.read(tempBytes, 0, tempBytes.length)) != -1) {
				baos.write(tempBytes, 0, numBytesRead);
			}
			uncompressed = new String(baos.toByteArray());
		} catch (ZipException e) {
			e.printStackTrace(System.err);
		}
		return uncompressed;
	}

	public static final String uncompress(String compressed) throws IOException {
		return uncompress(compressed.getBytes());
	}

	// ////////// barcode readerden oxuma
	// Utilite olaraq saxlamaq olar ///////////////////////////////////
	public static Vector recogniteBarCodeImage(String fileName, long symboligy) {
		// Holds at most one element; read failures are printed and leave it empty.
		Vector res = new Vector();
		Image img = new ImageIcon(fileName).getImage();
		try {
			com.aspose.barcode.BarCodeReader reader = new com.aspose.barcode.BarCodeReader(img);
			// The reader is given the same symbology main used to generate the images.
			reader.setSymbology(symboligy);
			BarCodeInfo[] results = reader.read();

			// only the first recognised barcode of the image is taken
			if (results.length > 0)
				res.addElement(results[0].getCodeText());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	// ////////////////////////////////////////////////////////////////////////////////////////
	// ///// barcode generate /////////////////////
	// ///////////////////////////////////////////////////////////
	public static Image generateBarCodeImage(long symboligy, String text,
			String savedFile, String imageFormat) {
		// Hidden text, 1-unit margins, a border, an empty caption and 0.3 X and Y dimensions; the
		// settings are identical to BarCodeConverter's.
		BarCodeBuilder b = new BarCodeBuilder();

		b.setSymbology(symboligy);
		b.setAutoSize(true);
		b.setCodeTextVisible(false);
		b.setMargins(new Margins(1, 1, 1, 1));
		b.setBorderVisible(true);
		b.getCaptionAbove().setText("");
		// otherwise, default text is the encoded string

		b.setXDimension((float).3);

		b.setYDimension((float).3);
		b.setCodeText(text);
		try {
			// Save errors are printed only, and the generated image is returned regardless.
			b.save(savedFile, imageFormat);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return b.generateBarCodeImage();
	}

	public static void bcImageGreator(long symboligy, String codeText,
			int devideSize, String baseDir, String saveDir, String imageName,
			String imageFormat) {
		String codeTextA = codeText;
		int lengthCode = codeTextA.length();
		// Example: 400 characters with devideSize 180 gives mc = 40 and dif = 140, padding to 540
		// and three parts.
		int mc = lengthCode % devideSize;
		int devideCount = lengthCode / devideSize;

		// pad the text with spaces up to a multiple of devideSize
		int dif = devideSize - mc;
		String tmpS = "";
		for (int i = 0; i < dif; i++) {
			tmpS += " ";
		}
		codeTextA += tmpS;
		lengthCode = codeTextA.length();
		devideCount = lengthCode / devideSize;

		StringBuffer sb = new StringBuffer();
		// bar kod reyestra mexsus hisseni yazaq
		sb.append("<barcode> \n");

		// Offset of the current part in the padded text, advanced by devideSize after each image.
		int f = 0;
		for (int i = 1; i <= devideCount; i++) {
			String subStr = "";
			String fileName = baseDir + "/" + saveDir + "/"
					+ numberFormatter(i);
			sb.append("\t <image>" + fileName + "." + imageFormat
					+ "</image> \n");
			// each part is prefixed with "n", its number and the part count
			subStr = "n" + numberFormatter(i)
					+ numberFormatter(devideCount)
					+ codeTextA.substring(f, f + devideSize);
			// Part 2 of 3 encodes "n00020003" followed by its 180-character slice.
			generateBarCodeImage(symboligy, subStr, fileName, imageFormat);
			f += devideSize;
		}
		sb.append("</barcode>");
		// The listing of image paths goes to baseDir/barcode_image.xml and overwrites any earlier
		// file.
		sbSaveToXml(sb, baseDir + "/barcode_image.xml");
	}

	// /////////////////////////////// utilite publick static methods, parse
	// res in bar code reader, and file utilities for
	// generation barcode image ////////////////////////////
	public static String numberFormatter(int i) {
		// Zero-pads to four digits: 7 gives "0007"; longer numbers are returned unchanged.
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

	public static void sbSaveToXml(StringBuffer sb, String savedXmlFile) {
		try {
			// Encoded as UTF-8; failures are printed, not reported to the caller.
			OutputStream os = new FileOutputStream(new File(savedXmlFile));
			Writer out = new OutputStreamWriter(os, "UTF8");
			out.write(sb.toString());
			out.close();

		} catch (FileNotFoundException fileNotFoundException) {
			fileNotFoundException.printStackTrace();
		} catch (IOException ioException) {
			ioException.printStackTrace();
		}
	}

	public static void deleteBCImage(String imageDir, String imageFormat) {
		// A missing directory makes listFiles return null; the NullPointerException is caught
		// below, so no success message is printed.
		File[] images = new File(imageDir).listFiles();
		try {
			for (int i = 0; i < images.length; i++) {
				if (images[i].getName().endsWith(imageFormat))
					images[i].delete();
			}
			System.out.println("All Barcode Image Deleted!");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void main(String[] args) {
		try {
			String uncompressed= "";
			File f = new File("c:/test.xml");
			// When the file is absent the text stays "" and still gets compressed.
			if (f.exists()) {
				BufferedReader br = new BufferedReader(new InputStreamReader(
						new FileInputStream(f), "utf-8"));
				String val = "";
				StringBuffer buffer = new StringBuffer();
				// Line terminators are dropped, so lines are concatenated directly.
				while ((val = br.readLine()) != null) {
					buffer.append(val);
				}
				br.close();
				uncompressed = buffer.toString();
			}
			// ///////////////////////////////////////////////////////////

			uncompressed= cyr2uni.deconvert(uncompressed);
			
			// //////////////////////////// yeni proq
			byte[] compressed = compress(uncompressed);
			
			// compressed bytes joined with "/"
			String compressedStr= String.valueOf(compressed[0]);
			// Signed bytes such as {31, -117, 8} become "31/-117/8"; Byte.parseByte below reverses
			// this.
			for(int i= 1; i< compressed.length; i++){
				compressedStr+= "/"+ compressed[i];
			}

			long symboligy = 1024L;
			String codeText = compressedStr;

			int devideSize = 180;
			String baseDir = "c:/btp";
			String saveDir = "bar_code_image";
			String imageName = "";
			String imageFormat = "jpg";

			// barkod imageleri arxivden silirik
			deleteBCImage(baseDir + "/" + saveDir, imageFormat);
			// //////////////////////// barcode generator
			// /////////////////////////////
			bcImageGreator(symboligy, codeText, devideSize, baseDir, saveDir,
					imageName, imageFormat);
			System.out.println("All Barcode Image Generated!");

			// //////////////////////// barcode reader
			// ///////////////////////////////
			String imageDir = "c:/btp/bar_code_image";
			// Every file in the folder whose name ends in imageFormat is collected, which is why
			// the old images are deleted before generation.
			File[] images = new File(imageDir).listFiles();
			Vector imagesVector = new Vector();
			for (int i = 0; i < images.length; i++) {
				File image = images[i];
				String fileName = imageDir + "/" + image.getName();
				if (fileName.endsWith(imageFormat)) {
					imagesVector.add(fileName);

				}
			}
			// All paths share the directory prefix, so the order follows the zero-padded part
			// numbers in the names.
			Collections.sort(imagesVector);
			String allBarcode = "";
			for (int i = 0; i < imagesVector.size(); i++) {
				String fileName = imagesVector.elementAt(i).toString();
				if (fileName.endsWith(imageFormat)) {
					// Each image adds at most one text, appended in sorted order, so each part's
					// prefix directly follows the previous part's body.
					Vector vec = recogniteBarCodeImage(fileName, symboligy);
					for (int p = 0; p < vec.size(); p++) {
						allBarcode += vec.elementAt(p);
					}
				}
			}
			// ///////////////////////// end barcode
			// reader///////////////////////////
			String resXmlStr=  getBarcodeDecodedXml(allBarcode);
			// burada compressed stringi normala tersin deyekki response vere bilek
			// make some decimal value form compressed string
			String[] ss = resXmlStr.split("/");
			// Once the keys are removed the bodies join up again: "n00010002" + "31/-11" +
			// "n00020002" + "7/8   " becomes "31/-117/8   ", and trim clears the padding on the
			// last token.
			byte[] compressedA= new byte[ss.length];
			for (int i = 0; i < ss.length; i++) {
				// Accepts -128 to 127, the same range String.valueOf(byte) produced.
				compressedA[i] = Byte.parseByte(ss[i].trim());
			}
			
			// ////////// UNcomress
			// /////////////////////////////////////////////////////////////////////////////////////
			String uncompressedA = uncompress(compressedA);
			// cyr2uni.convert runs after uncompress, the reverse of the deconvert-then-compress
			// order at the start.
			uncompressedA = cyr2uni.convert(uncompressedA);
			System.out.println(uncompressedA);

		} catch (Exception e) {
			e.printStackTrace(System.err);
		}

	}// end main

	
	// deviderKey var ise biz string verilenin barcoda qadar olani sileriq
		// bizim demek olar ki qirdigimiz barcodun key i ola
		// yeni parsekey kimi olur bizde isemn. n0001|||****tekrar eynisinden 1 qutardi
	public static String getBarcodeDecodedXml(String decodedBarcodeText) {
		// Needs at least nine characters, with the count in characters 5 to 8 of the first part's
		// prefix; shorter input throws StringIndexOutOfBoundsException, which main catches.
		String resXmlStr = decodedBarcodeText;
		// yeni burada bax deyekdi n0001-indaki saya gore deviderKeyi sileriq barcoddan evel gelen stringi tabi length.
		String keySt= decodedBarcodeText.substring(0, 1);
		if (keySt.equals("n")){
			//say test
			String saySt= decodedBarcodeText.substring(5,9);
			Vector tmpVector= new Vector();
			for (int i = 0; i< Integer.parseInt(saySt); i++){
				// The count is parsed and re-padded, so "0003" gives keys n00010003, n00020003 and
				// n00030003.
				tmpVector.addElement("n"+numberFormatter(i+1)+numberFormatter(Integer.parseInt(saySt)));
			}
			
			for (int i = 0; i< tmpVector.size(); i++){
				String val= tmpVector.elementAt(i).toString();
				int existsIndex= decodedBarcodeText.indexOf(val);// keyni tapiriq var imis yox imis bax onu silek
				if (existsIndex > -1){
					// replaceAll treats val as a regex, but a key holds only "n" and digits, so it
					// matches literally and every occurrence is removed; a key that is not found
					// is skipped.
					resXmlStr = resXmlStr.replaceAll(val, ""); // siliririk
				}
			}
		}
			// Text that does not start with "n" comes back unchanged.
			return resXmlStr;
	}
}

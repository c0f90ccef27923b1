/*
 * Converts a text file into a series of barcode images. main reads the file through
 * fileToCompressedByteStr, which gzips the text and writes the bytes as signed decimals joined by
 * "/". It then clears old images with deleteBCImage and passes the string to bcImageGreator.
 * bcImageGreator pads the string and cuts it into fixed-size parts. It prefixes each part with
 * "n", its four-digit index and the four-digit part count, saves one image per part through
 * generateBarCodeImage, and records the image paths in barcode_image.xml via sbSaveToXml. compress
 * and uncompress form a gzip pair, and recogniteBarCodeImage reads the first barcode back from one
 * image.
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
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipException;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class BarCodeConverter extends JFrame {

	private static int iMSB= 1;
	
	public BarCodeConverter() {

	}

	// ////////////////////////////////////////////////// barcode readerden oxuma
	// Utilite olaraq saxlamaq olar ///////////////////////////////////
	public static Vector recogniteBarCodeImage(String fileName) {
		// Holds at most one element, the text of the first barcode found; when nothing is
		// recognised or reading throws, the trace is printed and the Vector comes back empty.
		Vector res = new Vector();
		Image img = new ImageIcon(fileName).getImage();
		try {
			com.aspose.barcode.BarCodeReader reader = new com.aspose.barcode.BarCodeReader(img);
			BarCodeInfo[] results = reader.read();

			// only the first recognised barcode of the image is taken
			if (results.length > 0)
				res.addElement(results[0].getCodeText());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	// ///////////////////// StringBuffer compress, uncompres methodlari
	// //////////////////////
	public static final byte[] compress(String uncompressed) throws IOException {
	    ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    GZIPOutputStream zos = new GZIPOutputStream(baos);

	    // getBytes uses the platform default charset, the same one new String uses in uncompress,
	    // so a round trip on one platform returns the original text.
	    byte[] uncompressedBytes = uncompressed.getBytes();
	    zos.write(uncompressedBytes, 0, uncompressedBytes.length);

	    // Closing writes the remaining deflate data and the gzip trailer, so it must come before
	    // toByteArray or the returned stream would be cut short.
	    zos.close();
	    
	    return baos.toByteArray();
	  }

	
	 /** Temporary buffer size. */
	  private static final int DEFAULT_BUFFER_SIZE = 4096;

	  /**
	   * Only a ZipException (input not in gzip format or corrupt) is caught and yields ""; any
	   * other IOException reaches the caller.
	   */
	  public static final String uncompress(byte[] compressed) throws IOException {
	    String uncompressed = "";
	    try {
	      ByteArrayInputStream bais = new ByteArrayInputStream(compressed);
	      GZIPInputStream zis = new GZIPInputStream(bais);

	      ByteArrayOutputStream baos = new ByteArrayOutputStream();
	      int numBytesRead = 0;
	      byte[] tempBytes = new byte[DEFAULT_BUFFER_SIZE];
	      // Reads 4096-byte chunks until -1 and copies only numBytesRead bytes each time, since
	      // the final chunk is usually partial.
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

	// ///////////////////////////////////// barcode generate
	// ////////////////////////////////////////////
	public static Image generateBarCodeImage(long symboligy, String text,
			String savedFile, String imageFormat) {
		// One barcode with text hidden, 1-unit margins, a border and an empty caption, with X and
		// Y dimensions both 0.3.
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
			// A failed save is only printed; the image is still generated and returned below.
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
		// Example: 400 characters with devideSize 180 gives mc = 40 and dif = 140, so the text is
		// padded to 540 and split into three parts.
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
		// Recomputed after padding so the loop also covers the padded tail.
		devideCount = lengthCode / devideSize;

		StringBuffer sb = new StringBuffer();
		// bar kod reyestra mexsus hisseni yazaq
		sb.append("<barcode> \n");

		// Start offset of the current part; part i spans [f, f + devideSize) with f = (i - 1) *
		// devideSize.
		int f = 0;
		for (int i = 1; i <= devideCount; i++) {
			String subStr = "";
			// The same path plus "." and imageFormat is what the XML listing records for this
			// part.
			String fileName = baseDir + "/" + saveDir + "/"
					+ Utils.generateId();
			sb.append("\t <image>" + fileName + "." + imageFormat
					+ "</image> \n");
			// each part is prefixed with "n", its number and the part count
			subStr = "n" + numberFormatter(i)
					+ numberFormatter(devideCount)
					+ codeTextA.substring(f, f + devideSize);
			// With three parts, part 2 carries "n00020003" and then its 180 characters, 189 in
			// all; the reader classes' getBarcodeDecodedXml removes exactly such prefixes.
			generateBarCodeImage(symboligy, subStr, fileName, imageFormat);
			f += devideSize;
		}
		sb.append("</barcode>");
		// Written once all images exist, to baseDir/barcode_image.xml, replacing any earlier
		// listing.
		sbSaveToXml(sb, baseDir + "/barcode_image.xml");
	}

	// //////////////////////////////////////////////////////

	public static void sbSaveToXml(StringBuffer sb, String savedXmlFile) {
		try {
			// Always UTF-8 whatever the platform default; errors are printed, not thrown, so
			// callers cannot tell whether the file was written.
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
		// listFiles returns null when imageDir does not exist; the resulting NullPointerException
		// is caught below and printed, and the success message is skipped.
		File[] images = new File(imageDir).listFiles();
		try {
			for (int i = 0; i < images.length; i++) {
				// Compares the bare suffix with no dot, so "jpg" matches any name ending in those
				// letters.
				if (images[i].getName().endsWith(imageFormat))
					images[i].delete();
			}
			System.out.println("All Barcode Image Deleted!");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String fileToCompressedByteStr(String fileName){
		String compressedStr= "";
		try{
		String uncompressed = "";
		File f = new File(fileName);
		// A missing file leaves uncompressed as "", and the method goes on to encode the gzip of
		// an empty text.
		if (f.exists()) {
			BufferedReader br = new BufferedReader(new InputStreamReader(
					new FileInputStream(f), "utf-8"));
			String val = "";
			StringBuffer buffer = new StringBuffer();
			// readLine drops line terminators, so the lines are joined with nothing between them.
			while ((val = br.readLine()) != null) {
				buffer.append(val);
			}
			br.close();
			uncompressed = buffer.toString();
		}
		// ///////////////////////////////////////////////////////////
		uncompressed = cyr2uni.deconvert(uncompressed);
		// //////////////////////////// yeni proq
		byte[] compressed = compress(uncompressed);
		
		// compressed bytes joined with "/"
		compressedStr = String.valueOf(compressed[0]);
		// Bytes are signed, so {31, -117, 8} becomes "31/-117/8"; compressed is never empty
		// because gzip output always begins with a header.
		for (int i= 1; i < compressed.length; i++){
			compressedStr += "/"+ compressed[i];
		}
		
		}catch(IOException e){
			e.printStackTrace();
		}
		// Returns "" when reading or compressing throws an IOException.
		return compressedStr;
	}
	
	// ///////////////////////////////////////////////////
	// ///////////////////////////////////////////////////
	// /////////////////////////////////////////////////// main method
	// ///////////////////////////////////////////////////////////
	public static void main(String[] args) {
		try {

			String compressedStr = fileToCompressedByteStr("c:/test.xml"); 

			long symboligy = 1024L;
			String codeText = compressedStr;

			// With the 9-character prefix, each barcode holds 189 characters.
			int devideSize = 180;
			String baseDir = "c:/btp";
			String saveDir = "bar_code_image";
			String imageName = "";
			// imageFormat is both the save format and the suffix deleteBCImage uses; deleting
			// first keeps an earlier run's images out of the folder.
			String imageFormat = "jpg";

			// barkod imageleri arxivden silirik
			deleteBCImage(baseDir + "/" + saveDir, imageFormat);
			// //////////////////////// barcode generator
			// /////////////////////////////
			bcImageGreator(symboligy, codeText, devideSize, baseDir, saveDir,
					imageName, imageFormat);
			System.out.println("All Barcode Image Generated!");
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}

	}

	// ////////////////////////// utils save region
	// ////////////////////////////
	public static String numberFormatter(int i) {
		// Left-pads with zeros to four digits: 7 gives "0007" and 123 gives "0123"; five or more
		// digits come back unchanged, so the 9-character prefix holds only up to 9999.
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

	public static String numberFormatter(int i, int length) {
		// Same padding to a chosen width: (7, 6) gives "000007".
		String val = String.valueOf(i);
		int len = val.length();
		String tmpZero = "";
		String zero = "0";
		for (int k = len; k < length; k++) {
			tmpZero += zero;
		}
		val = tmpZero + val;
		return val;
	}

	public static String getApplicationPath() {
		// An empty path resolves against the current working directory, so this returns the
		// directory the JVM started in.
		File applicationPath = new File("");
		return applicationPath.getAbsolutePath();
	}

}// end class

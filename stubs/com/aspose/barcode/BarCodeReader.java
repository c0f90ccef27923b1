/*
 * Stand-in for the Aspose barcode library's barcode reader, which can't be had: only the members
 * this project calls, handing the decoding on to ZXing. Without a symbology it reads any code
 * ZXing knows; with one, only that one.
 */
package com.aspose.barcode;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.Collections;
import java.util.Hashtable;

public class BarCodeReader {
	/** ZXing finds no code whose modules are one pixel wide, so the image is read four times larger. */
	private static final int SCALE = 4;

	private Image image;
	private Hashtable hints = new Hashtable();

	public BarCodeReader(Image image) {
		this.image = image;
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
	}

	public void setSymbology(long symbology) {
		hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarCodeBuilder.format(symbology)));
	}

	/** Returns the code found in the image, or none. */
	public BarCodeInfo[] read() {
		int width = image.getWidth(null) * SCALE;
		int height = image.getHeight(null) * SCALE;
		BufferedImage buffered = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = buffered.createGraphics();
		g.drawImage(image, 0, 0, width, height, Color.WHITE, null);
		g.dispose();
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new BufferedImageLuminanceSource(buffered)));
		try {
			Result result = new MultiFormatReader().decode(bitmap, hints);
			return new BarCodeInfo[] { new BarCodeInfo(result.getText()) };
		} catch (ReaderException e) {
			return new BarCodeInfo[0];
		}
	}
}

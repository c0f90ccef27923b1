/*
 * Stand-in for the Aspose barcode library's barcode maker, which can't be had: only the members
 * this project calls, handing the encoding on to ZXing. Symbology 1024 is drawn as a Data Matrix
 * code; X and Y dimension (one module's width and height) and the margins are in pixels, a module
 * at least one. The stand-in draws neither the code text nor a caption.
 */
package com.aspose.barcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class BarCodeBuilder {
	static final long DATA_MATRIX = 1024L;

	private long symbology = DATA_MATRIX;
	private Margins margins = new Margins(0, 0, 0, 0);
	private boolean borderVisible = false;
	private Caption captionAbove = new Caption();
	private float xDimension = 0.3f;
	private float yDimension = 0.3f;
	private String codeText = "";

	static BarcodeFormat format(long symbology) {
		if (symbology == DATA_MATRIX)
			return BarcodeFormat.DATA_MATRIX;
		throw new IllegalArgumentException("symbology " + symbology + " is not drawn by this stand-in");
	}

	public void setSymbology(long symbology) {
		this.symbology = symbology;
	}

	/** The stand-in always sizes the image to the code. */
	public void setAutoSize(boolean autoSize) {
	}

	/** The stand-in never draws the code text. */
	public void setCodeTextVisible(boolean codeTextVisible) {
	}

	public void setMargins(Margins margins) {
		this.margins = margins;
	}

	public void setBorderVisible(boolean borderVisible) {
		this.borderVisible = borderVisible;
	}

	public Caption getCaptionAbove() {
		return captionAbove;
	}

	public void setXDimension(float xDimension) {
		this.xDimension = xDimension;
	}

	public void setYDimension(float yDimension) {
		this.yDimension = yDimension;
	}

	public void setCodeText(String codeText) {
		this.codeText = codeText;
	}

	public Image generateBarCodeImage() {
		BitMatrix matrix;
		try {
			matrix = new MultiFormatWriter().encode(codeText, format(symbology), 0, 0);
		} catch (WriterException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
		int moduleWidth = Math.max(1, Math.round(xDimension));
		int moduleHeight = Math.max(1, Math.round(yDimension));
		int border = borderVisible ? 1 : 0;
		int left = border + margins.left;
		int top = border + margins.top;
		int width = left + matrix.getWidth() * moduleWidth + margins.right + border;
		int height = top + matrix.getHeight() * moduleHeight + margins.bottom + border;

		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, width, height);
		g.setColor(Color.BLACK);
		if (borderVisible)
			g.drawRect(0, 0, width - 1, height - 1);
		for (int y = 0; y < matrix.getHeight(); y++) {
			for (int x = 0; x < matrix.getWidth(); x++) {
				if (matrix.get(x, y))
					g.fillRect(left + x * moduleWidth, top + y * moduleHeight, moduleWidth, moduleHeight);
			}
		}
		g.dispose();
		return image;
	}

	/** Writes the barcode to fileName + "." + format, e.g. "0001.jpg". */
	public void save(String fileName, String format) throws IOException {
		File file = new File(fileName + "." + format);
		if (!ImageIO.write((BufferedImage) generateBarCodeImage(), format, file))
			throw new IOException("no writer for image format " + format);
	}
}

/*
 * Stand-in for the Aspose barcode library's caption, which can't be had. The project only clears
 * it, and the stand-in draws no caption.
 */
package com.aspose.barcode;

public class Caption {

	public void setText(String text) {
	}
}
